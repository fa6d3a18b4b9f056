// Stand-in for Google Play's in-app billing service interface; the project only declares a field of it.
package com.android.vending.billing;

/**
 * Empty here, while the real interface declares the billing calls.
 */
public interface IInAppBillingService {
}
