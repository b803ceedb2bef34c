/*
 * Static get and set pairs for strings, ints and booleans, all in one private preferences file, so
 * a value one screen writes is what the others read under the same key. Keys come from callers,
 * mostly as string resources.
 */
package com.elnoro.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one preferences file, so that what one screen stores the
 * others read.
 */
public class util_sharedprf {

	/**
	 * Every method uses this one name; a key written through another file name would not be seen
	 * here.
	 */
	private static final String PRF_FILE = "hushgallery_prf";

	private static SharedPreferences GetPrf(Context c) {
		return c.getSharedPreferences(PRF_FILE, Context.MODE_PRIVATE);
	}

	public static String GetSharedPreferences(Context c, String key, String defValue) {
		return GetPrf(c).getString(key, defValue);
	}

	public static void SetSharedPreferences(Context c, String key, String value) {
		// commit writes before returning, unlike apply, so a read straight after a set sees the
		// new value. All three setters work this way.
		GetPrf(c).edit().putString(key, value).commit();
	}

	public static int GetIntSharedPreferences(Context c, String key, int defValue) {
		return GetPrf(c).getInt(key, defValue);
	}

	public static void SetIntSharedPreferences(Context c, String key, int value) {
		GetPrf(c).edit().putInt(key, value).commit();
	}

	public static boolean GetBooleanSharedPreferences(Context c, String key, boolean defValue) {
		return GetPrf(c).getBoolean(key, defValue);
	}

	public static void SetBooleanSharedPreferences(Context c, String key, boolean value) {
		GetPrf(c).edit().putBoolean(key, value).commit();
	}
}
