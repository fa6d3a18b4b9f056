/*
 * Single-method hook that receives an AsObject.
 */
package com.cyrinix.g1.channel;

public interface Callback {
	void callback(AsObject param);
}
