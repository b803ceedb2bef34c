/*
 * Robolectric tests of the PIN screens: PinActivity checks the stored PIN and PinChangeActivity
 * sets a new one. The saved PIN is read back through storedPin, where the default "null" marks
 * that nothing was saved. newPin and unlock fill a fresh screen's fields and press OK. newPin
 * counts an entry as accepted when the screen finishes with RESULT_OK. A rejected PIN is checked
 * by the screen staying open and the PIN_ERROR toast.
 */
package com.elnoro.hushgallery;

import static com.elnoro.hushgallery.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.elnoro.utils.util_sharedprf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String storedPin() {
		return util_sharedprf.GetSharedPreferences(RuntimeEnvironment.getApplication(), str(R.string.PRF_PIN), "null");
	}

	/** Enters a new PIN twice; true when the screen accepted it. */
	private static boolean newPin(String pin, String again) {
		PinChangeActivity c = Robolectric.buildActivity(PinChangeActivity.class).setup().get();
		type(c, R.id.id_pin_edit_pin, pin);
		type(c, R.id.id_pin_edit_reenter_pin, again);
		c.findViewById(R.id.id_pin_ok).performClick();
		// A rejected entry leaves the screen open, so the entry counts as accepted only when the
		// screen is finishing and its result is RESULT_OK.
		return c.isFinishing() && shadowOf(c).getResultCode() == Activity.RESULT_OK;
	}

	private static PinActivity unlock(String pin) {
		PinActivity p = Robolectric.buildActivity(PinActivity.class).setup().get();
		type(p, R.id.id_pin_edit_pin, pin);
		p.findViewById(R.id.id_pin_ok).performClick();
		return p;
	}

	@Test
	public void firstPinIsSetThenUnlocks() {
		PinActivity p = Robolectric.buildActivity(PinActivity.class).setup().get();
		// With no PIN stored, opening PinActivity at once starts PinChangeActivity for a result.
		ShadowActivity.IntentForResult next = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(PinChangeActivity.class.getName(), next.intent.getComponent().getClassName());
		// A fresh change screen titled PIN_NEW shows the first-time wording, unlike the PIN_CHANGE
		// title after a correct current PIN.
		assertEquals(str(R.string.PIN_NEW), Robolectric.buildActivity(PinChangeActivity.class).setup().get().getActionBar().getTitle());
		assertTrue(newPin("1234", "1234"));
		assertEquals("1234", storedPin());
		// The result is handed back by hand on the original request's intent, so PinActivity
		// reacts as if the change screen had returned.
		shadowOf(p).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

		PinActivity ok = unlock("1234");
		assertTrue(ok.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
	}

	@Test
	public void newPinNeedsTwoEqualFourDigitEntries() {
		// The entries are too short, two different values and empty; none is saved, so the stored
		// value stays "null".
		assertFalse(newPin("123", "123"));
		assertFalse(newPin("1234", "1243"));
		assertFalse(newPin("", ""));
		assertEquals("null", storedPin());
		// Only the latest toast is checked, which comes from the empty entry.
		assertEquals(str(R.string.PIN_ERROR), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongOrShortPinDoesNotUnlock() {
		util_sharedprf.SetSharedPreferences(RuntimeEnvironment.getApplication(), str(R.string.PRF_PIN), "1234");
		for (String pin : new String[] { "4321", "123", "" }) {
			// Cleared each round, so each toast comes from its own entry: a wrong PIN, three
			// digits, and empty.
			ShadowToast.reset();
			PinActivity p = unlock(pin);
			assertFalse(p.isFinishing());
			assertEquals(str(R.string.PIN_ERROR), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void changeAsksCurrentPinFirst() {
		util_sharedprf.SetSharedPreferences(RuntimeEnvironment.getApplication(), str(R.string.PRF_PIN), "1234");
		PinActivity p = Robolectric.buildActivity(PinActivity.class).setup().get();
		// With a PIN already stored, opening the screen starts nothing.
		assertNull(shadowOf(p).getNextStartedActivity());
		p.findViewById(R.id.id_pin_change).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.PIN_CURRENT), shadowOf(d).getTitle());
		// The dialog's custom view is the EditText for the current PIN.
		EditText current = (EditText) shadowOf(d).getView();
		current.setText("9999");
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(str(R.string.PIN_ERROR), ShadowToast.getTextOfLatestToast());
		// A wrong current PIN shows the error and opens no change screen.
		assertNull(shadowOf(p).getNextStartedActivity());

		p.findViewById(R.id.id_pin_change).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("1234");
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(PinChangeActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		// After a correct current PIN, the change screen is titled PIN_CHANGE.
		assertEquals(str(R.string.PIN_CHANGE), Robolectric.buildActivity(PinChangeActivity.class).setup().get().getActionBar().getTitle());
		assertTrue(newPin("5678", "5678"));
		assertEquals("5678", storedPin());
	}
}
