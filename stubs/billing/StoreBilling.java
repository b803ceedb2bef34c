/*
 * Stand-in for the app store's billing service (not the real service): no store is reached and
 * nothing is charged. Every purchase answers unpaid; only a test's own call to setPaid changes
 * that.
 */
package billing;

import android.app.Activity;

public final class StoreBilling {

	private static boolean sPaid = false;

	private StoreBilling() {
	}

	/** For tests only: makes later purchases answer paid (true) or unpaid (false). */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	/** Asks the store to buy the item; true when it was paid. */
	public static boolean purchase(Activity activity, String sku) {
		return sPaid;
	}
}
