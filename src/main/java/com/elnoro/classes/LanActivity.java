/*
 * Shows a language picker as a bare dialog. The picked index is saved, util_Language is asked to
 * apply it, and the activity closes. Cancelling the dialog closes the activity as well.
 */
package com.elnoro.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elnoro.hushgallery.R;
import com.elnoro.utils.util_Language;
import com.elnoro.utils.util_sharedprf;

/**
 * Lists the device default and util_Language's languages; picking entry N stores N under
 * PRF_ST_LAN and applies it.
 */
public class LanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity never sets a content view, so this dialog is all the user sees, and every
		// way out of it must call finish.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		alertDialogBuilder.setTitle(getResources().getString(R.string.LAN_T));
		alertDialogBuilder
				.setItems(R.array.languages, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The index is saved exactly as the dialog reports it, so the order of
						// R.array.languages is the stored value's meaning. Reordering that array
						// changes which language an existing saved index selects.
						util_sharedprf.SetIntSharedPreferences(LanActivity.this,
								getResources().getString(R.string.PRF_ST_LAN), which);
						util_Language.SetCurrentLanguage(LanActivity.this);
						LanActivity.this.finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Back or a tap outside the list only cancels the dialog; without this finish
					// the empty activity would stay on screen.
					public void onCancel(DialogInterface dialog) {
						LanActivity.this.finish();
					}
				});
		alertDialogBuilder.create().show();
	}
}
