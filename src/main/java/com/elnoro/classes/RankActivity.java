/*
 * Shows a rate prompt as a dialog with no layout behind it. Rate switches the PRF_RANK_SHOW_EN
 * flag off, opens the store link from resources and closes. Later closes and leaves the flag as it
 * was.
 */
package com.elnoro.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elnoro.hushgallery.R;
import com.elnoro.utils.util_sharedprf;

/**
 * Asks the user to rate the app. Rating opens the store page and stops further prompts; later
 * only closes.
 */
public class RankActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		alertDialogBuilder.setTitle(GetConstantString(R.string.RANK_T));
		// The dialog is made non-cancelable below, so back cannot dismiss it and one of the two
		// buttons must end the activity.
		alertDialogBuilder
				.setMessage(GetConstantString(R.string.RANK_MSG))
				.setCancelable(false)
				.setPositiveButton(GetConstantString(R.string.BTN_RATE),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The flag is written before the store is opened, so it is off
								// even if the store page then fails to open or the user leaves it
								// at once.
								util_sharedprf.SetBooleanSharedPreferences(RankActivity.this,
										GetConstantString(R.string.PRF_RANK_SHOW_EN), false);
								startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse(GetConstantString(R.string.google_play_install_path))));
								RankActivity.this.finish();
							}
						})
				.setNegativeButton(GetConstantString(R.string.BTN_LATER),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Nothing is written here, so whatever asks for this prompt still
								// finds PRF_RANK_SHOW_EN as it was and may show it again.
								dialog.cancel();
								RankActivity.this.finish();
							}
						});
		alertDialogBuilder.create().show();
	}

	/**
	 * Resolves a string resource; used for every title, label and preference key in this class.
	 */
	private String GetConstantString(int id) {
		return getResources().getString(id);
	}
}
