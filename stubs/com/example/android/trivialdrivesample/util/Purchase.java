// Stand-in for the in-app billing helper, written for this app: billing is unavailable, no purchase is ever reported.
package com.example.android.trivialdrivesample.util;

/** Never created by this stand-in; exists for the listener signature. */
public class Purchase {
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
