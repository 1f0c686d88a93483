// Stand-in for the in-app billing helper, written for this app: billing is unavailable, no purchase is ever reported.
package com.example.android.trivialdrivesample.util;

/** Always empty: nothing can be added to it. */
public class Inventory {
	Inventory() {}

	public boolean hasPurchase(String sku) {
		return false;
	}
}
