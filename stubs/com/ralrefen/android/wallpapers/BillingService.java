package com.ralrefen.android.wallpapers;

/** Stand-in for the store's billing service: answers unpaid; only a test's own call sets paid. */
public class BillingService {

	static boolean paid;

	public static boolean purchase(String productId) {
		return paid;
	}
}
