/*
 * Robolectric test that util_Language.SetCurrentLanguage turns the stored language index into the
 * app's locale, or the device default when no language matches the index. languageFor stores an
 * index and then applies it. restore puts back the JVM default locale, which the test changes.
 */
package com.elnoro.utils;

import static org.junit.Assert.*;

import android.content.Context;

import com.elnoro.hushgallery.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilLanguageTest {

	private final Locale saved = Locale.getDefault();

	@After
	public void restore() {
		Locale.setDefault(saved);
	}

	private String languageFor(Context c, int index) {
		util_sharedprf.SetIntSharedPreferences(c, c.getString(R.string.PRF_ST_LAN), index);
		util_Language.SetCurrentLanguage(c);
		return c.getResources().getConfiguration().locale.getLanguage();
	}

	@Test
	public void storedIndexSelectsLanguageElseDeviceDefault() {
		// a device default with a region, not English, so the fallback is told apart from index 1
		Locale.setDefault(Locale.FRANCE);
		Context c = RuntimeEnvironment.getApplication();
		// Compared through new Locale("iw") because Java versions differ in which code getLanguage
		// reports for it.
		assertEquals(new Locale("iw").getLanguage(), languageFor(c, 2));
		assertEquals("fr", languageFor(c, 0));
		assertEquals("tl", languageFor(c, 18));
		// Index 26 is one past the last entry, 25, so it falls back to French, like 0 and -1.
		assertEquals("fr", languageFor(c, 26));
		assertEquals("uk", languageFor(c, 25));
		assertEquals("fr", languageFor(c, -1));
	}
}
