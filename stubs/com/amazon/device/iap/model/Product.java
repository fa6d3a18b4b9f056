// Stand-in for the Amazon Appstore IAP SDK's product; the project only keys products by SKU.
package com.amazon.device.iap.model;

/**
 * Empty here, while the SDK's Product carries SKU, price, title and description.
 */
public class Product {
}
