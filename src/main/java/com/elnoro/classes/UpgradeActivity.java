/*
 * Asks the user to upgrade through a non-cancelable dialog. Upgrade hands SKU_PRO to
 * StoreBilling.purchase and treats its boolean as the whole answer: true stores PRF_IS_PRO and
 * shows UPG_OK, false shows UPG_NOT_PAID. Both buttons end in finish.
 */
package com.elnoro.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.elnoro.hushgallery.R;
import com.elnoro.utils.util_sharedprf;

import billing.StoreBilling;

/**
 * Offers the pro upgrade and asks the store to buy it. Only a paid answer stores PRF_IS_PRO.
 */
public class UpgradeActivity extends Activity {

	/**
	 * Product id passed to StoreBilling; it must match the pro product defined in the store.
	 */
	private static final String SKU_PRO = "com.elnoro.hushgallery.pro";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		alertDialogBuilder.setTitle(GetConstantString(R.string.UPG_T));
		alertDialogBuilder
				.setMessage(GetConstantString(R.string.UPG_MSG))
				.setCancelable(false)
				.setPositiveButton(GetConstantString(R.string.BTN_UPGRADE),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The positive button does not close the dialog itself; Upgrade
								// finishes the activity on both outcomes.
								Upgrade();
							}
						})
				.setNegativeButton(GetConstantString(R.string.BTN_LATER),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								UpgradeActivity.this.finish();
							}
						});
		alertDialogBuilder.create().show();
	}

	private void Upgrade() {
		// The result is read right away, so this code treats purchase as blocking. A false result
		// leaves PRF_IS_PRO untouched, so a free user stays free.
		if (StoreBilling.purchase(this, SKU_PRO)) {
			util_sharedprf.SetBooleanSharedPreferences(this,
					GetConstantString(R.string.PRF_IS_PRO), true);
			Toast.makeText(this, GetConstantString(R.string.UPG_OK), Toast.LENGTH_SHORT).show();
		} else
			Toast.makeText(this, GetConstantString(R.string.UPG_NOT_PAID), Toast.LENGTH_LONG).show();
		// Runs on both branches, so each answer returns to the screen that started the upgrade.
		finish();
	}

	private String GetConstantString(int id) {
		return getResources().getString(id);
	}
}
