/*
 * Turns a stored numeric language choice into a two-letter language code and forces the app's
 * resources to that locale. SetCurrentLanguage reads the choice from shared preferences and maps
 * it to one of the LAN_ codes. SetLanguage then writes that code into the resources'
 * configuration, so strings and layouts loaded from those resources afterwards come out in that
 * language.
 */
package com.elnoro.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.elnoro.hushgallery.R;

import java.util.Locale;

public class util_Language {

	/**
	 * Two-letter ISO 639 language codes passed to new Locale; Hebrew is given as "iw", its older
	 * ISO code, rather than "he".
	 */
	public final static String LAN_English = "en";
	public final static String LAN_Hebrew = "iw";
	public final static String LAN_Russian = "ru";
	public final static String LAN_Arabic = "ar";
	public final static String LAN_French = "fr";
	public final static String LAN_Italian = "it";
	public final static String LAN_Spanish = "es";
	public final static String LAN_Portuguese = "pt";
	public final static String LAN_Chinese = "zh";
	public final static String LAN_German = "de";
	public final static String LAN_Indonesian = "id";
	public final static String LAN_Japanese = "ja";
	public final static String LAN_Catalan = "ca";
	public final static String LAN_Croatian = "hr";
	public final static String LAN_Czech = "cs";
	public final static String LAN_Danish = "da";
	public final static String LAN_Dutch = "nl";
	public final static String LAN_Filipino = "tl";
	public final static String LAN_Galician = "gl";
	public final static String LAN_Greek = "el";
	public final static String LAN_Norwegian = "no";
	public final static String LAN_Polish = "pl";
	public final static String LAN_Thai = "th";
	public final static String LAN_Turkish = "tr";
	public final static String LAN_Ukrainian = "uk";

	// applies the language stored in the preferences to the given context.
	public static void SetCurrentLanguage(Context c) {
		// The preference value picks a code by position, e.g. 9 selects LAN_Chinese "zh". Both 0
		// and any value outside 1 to 25, negative ones included, fall through to the device's
		// current default language.
		int iLAN = util_sharedprf.GetIntSharedPreferences(c, c.getResources()
				.getString(R.string.PRF_ST_LAN), 0);

		// 0:default device's language, 1:English, 2:Hebrew, 3:Russian, 4:Arabic,
		// 5:French, 6:Italian
		// 7:Spanish, 8:Portuguese, 9:Chinese, 10:German, 11:Indonesian 12:Japanese
		// 13:Catalan, 14:Croatian, 15:Czech, 16:Danish, 17:Dutch, 18:Filipino, 19:Galician

		// 20:Greek, 21:Norwegian, 22:Polish, 23:Thai, 24:Turkish, 25:Ukrainian

		if (iLAN == 0)
			SetLanguage(c, Locale.getDefault().getLanguage());
		else if (iLAN == 1)
			SetLanguage(c, LAN_English);
		else if (iLAN == 2)
			SetLanguage(c, LAN_Hebrew);
		else if (iLAN == 3)
			SetLanguage(c, LAN_Russian);
		else if (iLAN == 4)
			SetLanguage(c, LAN_Arabic);
		else if (iLAN == 5)
			SetLanguage(c, LAN_French);
		else if (iLAN == 6)
			SetLanguage(c, LAN_Italian);
		else if (iLAN == 7)
			SetLanguage(c, LAN_Spanish);
		else if (iLAN == 8)
			SetLanguage(c, LAN_Portuguese);
		else if (iLAN == 9)
			SetLanguage(c, LAN_Chinese);
		else if (iLAN == 10)
			SetLanguage(c, LAN_German);
		else if (iLAN == 11)
			SetLanguage(c, LAN_Indonesian);
		else if (iLAN == 12)
			SetLanguage(c, LAN_Japanese);
		else if (iLAN == 13)
			SetLanguage(c, LAN_Catalan);
		else if (iLAN == 14)
			SetLanguage(c, LAN_Croatian);
		else if (iLAN == 15)
			SetLanguage(c, LAN_Czech);
		else if (iLAN == 16)
			SetLanguage(c, LAN_Danish);
		else if (iLAN == 17)
			SetLanguage(c, LAN_Dutch);
		else if (iLAN == 18)
			SetLanguage(c, LAN_Filipino);
		else if (iLAN == 19)
			SetLanguage(c, LAN_Galician);
		else if (iLAN == 20)
			SetLanguage(c, LAN_Greek);
		else if (iLAN == 21)
			SetLanguage(c, LAN_Norwegian);
		else if (iLAN == 22)
			SetLanguage(c, LAN_Polish);
		else if (iLAN == 23)
			SetLanguage(c, LAN_Thai);
		else if (iLAN == 24)
			SetLanguage(c, LAN_Turkish);
		else if (iLAN == 25)
			SetLanguage(c, LAN_Ukrainian);
		else
			SetLanguage(c, Locale.getDefault().getLanguage());
	}

	/**
	 * Replaces the locale on the context's Resources configuration and pushes it back with
	 * updateConfiguration, keeping the current display metrics. Only resources read after the call
	 * reflect the change; nothing already on screen is reloaded here.
	 */
	public static void SetLanguage(Context c, String language_code) {
		Resources res = c.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// Only the language is set, with no country or variant, so "pt" gives Portuguese without
		// any region.
		conf.locale = new Locale(language_code);
		res.updateConfiguration(conf, dm);
	}
}
