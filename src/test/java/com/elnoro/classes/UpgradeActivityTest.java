/*
 * Checks both outcomes of the upgrade dialog against the stored PRF_IS_PRO flag, read with default
 * false.
 */
package com.elnoro.classes;

import static com.elnoro.hushgallery.TestUtil.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.elnoro.hushgallery.R;
import com.elnoro.utils.util_sharedprf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

	private static boolean isPro() {
		return util_sharedprf.GetBooleanSharedPreferences(RuntimeEnvironment.getApplication(), str(R.string.PRF_IS_PRO), false);
	}

	@Test
	public void unpaidStaysFreeAndSaysSoPaidMakesPro() {
		UpgradeActivity a = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		// With no purchase made, the positive button reports UPG_NOT_PAID, leaves the user free
		// and finishes.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(str(R.string.UPG_NOT_PAID), ShadowToast.getTextOfLatestToast());
		assertFalse(isPro());
		assertTrue(a.isFinishing());

		Robolectric.buildActivity(UpgradeActivity.class).setup();
		// Later writes nothing, so the flag stays false.
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(isPro());

		upgradeToPro();
		// UPG_OK is shown only when the purchase returns true, so the toast proves the helper went
		// through the paid path.
		assertTrue(isPro());
		assertEquals(str(R.string.UPG_OK), ShadowToast.getTextOfLatestToast());
	}
}
