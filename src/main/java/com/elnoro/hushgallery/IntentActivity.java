/*
 * Receives images and videos shared from other apps and moves each one into the gallery's hidden
 * storage. onCreate reads the share action, the MIME type and the stored pro flag, then routes to
 * a confirmation dialog for one file or for several. For users without pro, any video input leads
 * to an upgrade prompt instead. Confirmed files go through HideFile, which relies on the
 * mfile_type field being set for the current file before it is called. A successful hide sets
 * m_isShowAds, which onDestroy uses to advance a persisted counter that opens the ads screen, and
 * every dialog path ends by finishing the activity.
 */
package com.elnoro.hushgallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.elnoro.classes.UpgradeActivity;
import com.elnoro.utils.util_files;
import com.elnoro.utils.util_sharedprf;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class IntentActivity extends Activity {
	/**
	 * Media kind passed to util_files when resolving, naming and scanning a file; it is reassigned
	 * before each HideFile call.
	 */
	private int mfile_type = util_files.TYPE_PHOTO;
	/**
	 * Read once in onCreate from shared preferences, and false when the key has never been stored.
	 */
	private Boolean m_isPro = false;
	/**
	 * Becomes true only after at least one file is hidden, so closing without hiding never counts
	 * toward ads.
	 */
	private Boolean m_isShowAds = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_isPro = util_sharedprf.GetBooleanSharedPreferences(
				IntentActivity.this,
				getResources().getString(R.string.PRF_IS_PRO), false);
		// **************************************************************************
		// ***** Get the intent that started this activity and extract the
		// ****string
		// **************************************************************************
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		// **************************************************************************
		// ***** handle single item
		// **************************************************************************
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			// Only the MIME prefix is checked, so image/jpeg and image/png both take the photo
			// path; any other type shows nothing here.
			if (type.startsWith("image/")) {
				mfile_type = util_files.TYPE_PHOTO;
				handleSendImage(intent); // Handle single image being sent
			} else if (type.startsWith("video/")) {
				// A single video needs pro; otherwise the upgrade dialog is shown in place of the
				// hide dialog.
				if (!m_isPro)
					UpgradeForVideo();
				else {
					mfile_type = util_files.TYPE_VIDEO;
					handleSendImage(intent); // Handle single video being sent
				}
			}
			// **************************************************************************
			// ***** Handle multiple items
			// **************************************************************************
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
			// Starts true so pro users skip the scan below and go straight to the batch dialog.
			Boolean isVideoEn = true;
			if (!m_isPro) {
				// The URI path, not the MIME type, decides what counts as video here; a batch of
				// three photos and one stream whose path contains video hides nothing for a
				// non-pro user and shows the upgrade prompt instead.
				ArrayList<Uri> imageUris = intent
						.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				// check if have videos in the list
				for (int i = 0; i < imageUris.size(); i++) {
					mfile_type = util_files.TYPE_PHOTO;
					if (imageUris.get(i).getPath().contains("video"))
						isVideoEn = false;
				}
				if (!isVideoEn)
					UpgradeForVideo();
			}
			// check if user can handle multiple files
			if (isVideoEn)
				handleSendMultipleImages(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Counter trace: stored values go 0 to 1, then 1 to 2; at 2 the ads screen opens, the key
		// is reset and 1 is stored. Ads therefore open on the third qualifying close and on every
		// second one after that.
		if (!m_isPro && m_isShowAds) {
			// *************************************************************************
			// *********** open ads after each 2 open/close
			// ***********************
			// *************************************************************************
			int iVal = util_sharedprf.GetIntSharedPreferences(
					IntentActivity.this,
					getResources().getString(R.string.PRF_SHOW_ADS_COUNT), 0);
			if (iVal >= 2) {
				Intent i = new Intent(IntentActivity.this, ADSActivity.class);
				startActivity(i);
				util_sharedprf.SetIntSharedPreferences(IntentActivity.this,
						getResources()
								.getString(R.string.PRF_SHOW_ADS_COUNT), 0);
				// Resetting the local as well makes the increment below store 1 after an ad, not
				// 3.
				iVal = 0;
			}
			iVal++;
			util_sharedprf.SetIntSharedPreferences(IntentActivity.this,
					getResources().getString(R.string.PRF_SHOW_ADS_COUNT),
					iVal);
		}
		super.onDestroy();
	}

	/**
	 * ******************************************************************************
	 * *************
	 * 
	 * @function UpgradeForVideo Ask user if he want to upgrade his version
	 *           upgrade
	 * 
	 *           *****************************
	 *           ************************************************
	 */
	void UpgradeForVideo() {
		// Asking user if he want to upgrade to "PRO" version
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		// The dialog is not cancelable, so the user must pick a button; either choice finishes the
		// activity, and only Upgrade opens UpgradeActivity first.
		alertDialogBuilder.setTitle(GetConstantString(R.string.INTENT_UPGRADE_T));
		alertDialogBuilder
				.setMessage(
						GetConstantString(R.string.INTENT_UPGRADE_MSG))
				.setCancelable(false)
				.setPositiveButton(GetConstantString(R.string.BTN_UPGRADE),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent i = new Intent(IntentActivity.this,
										UpgradeActivity.class);
								startActivity(i);
								IntentActivity.this.finish();
							}
						})
				.setNegativeButton(GetConstantString(R.string.BTN_LATER),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								IntentActivity.this.finish();
							}
						});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}

	/**
	 * ******************************************************************************
	 * *************
	 * 
	 * @function handleSendImage Handle hide single file.
	 * 
	 *           *****************************
	 *           ************************************************
	 */
	void handleSendImage(Intent intent) {
		// May be null when the sender supplied no stream; the Yes button then hides nothing and
		// shows no toast, but still finishes.
		final Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		alertDialogBuilder.setTitle(GetConstantString(R.string.INTENT_TITLE));
		alertDialogBuilder
				.setMessage(GetConstantString(R.string.INTENT_HIDE_FILE))
				.setCancelable(false)
				.setPositiveButton(GetConstantString(R.string.BTN_YES),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								if (imageUri != null) {
									// HideFile runs on the UI thread here, unlike the batch path,
									// which uses HideMultiFiles.
									if (HideFile(imageUri))
										Toast.makeText(
												IntentActivity.this,
												GetConstantString(R.string.INTENT_OK),
												Toast.LENGTH_SHORT).show();
									else
										Toast.makeText(
												IntentActivity.this,
												"Error: Process not completed",
												Toast.LENGTH_LONG).show();
								}
								IntentActivity.this.finish();
							}
						})
				.setNegativeButton(GetConstantString(R.string.BTN_NO),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
								IntentActivity.this.finish();
							}
						});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}

	/**
	 * ******************************************************************************
	 * *************
	 * 
	 * @function handleSendMultipleImages Handle hide multi files.
	 * 
	 *           *****************************
	 *           ************************************************
	 */
	void handleSendMultipleImages(final Intent intent) {
		final ArrayList<Uri> imageUris = intent
				.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// Read without a null check, so this path requires the share to carry an EXTRA_STREAM
		// list; with 5 streams the message reads the first string, 5, then the second string.
		final int size = imageUris.size();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		alertDialogBuilder.setTitle(GetConstantString(R.string.INTENT_TITLE_M));
		alertDialogBuilder
				.setMessage(
						GetConstantString(R.string.INTENT_HIDE_FILES_1)
								+ " " + size + " "
								+ GetConstantString(R.string.INTENT_HIDE_FILES_2))
				.setCancelable(false)
				.setPositiveButton(GetConstantString(R.string.BTN_YES),
						new DialogInterface.OnClickListener() {
							// This button does not finish the activity;
							// HideMultiFiles.onPostExecute does that once all files are processed.
							public void onClick(DialogInterface dialog,
									int id) {
								// start background process for heavy tasks
								new HideMultiFiles(intent).execute();
							}
						})
				.setNegativeButton(GetConstantString(R.string.BTN_NO),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
								IntentActivity.this.finish();
							}
						});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}

	// ****************************************************************************
	// ******* handle hide multiple files in background process *******
	// ****************************************************************************
	public class HideMultiFiles extends AsyncTask<Void, Void, Void> {
		/**
		 * Read again from the intent in the constructor; a null list skips the loop, leaves the
		 * count at zero and ends in the error toast.
		 */
		ArrayList<Uri> imageUris;
		ProgressDialog progressDialog;
		/**
		 * Number of successful hides, read in onPostExecute to choose the toast.
		 */
		int hideFiles = 0;

		public HideMultiFiles(Intent intent) {
			imageUris = intent
					.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		}

		@Override
		protected void onPreExecute() {
			// Shown before the background work starts; setCancelable(false) keeps it up until
			// onPostExecute dismisses it.
			progressDialog = new ProgressDialog(IntentActivity.this,
					AlertDialog.THEME_HOLO_LIGHT);
			progressDialog
					.setMessage(GetConstantString(R.string.INTENT_TITLE_M));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (imageUris != null) {
				// The bar's maximum is the file count, and each iteration reports its zero-based
				// index.
				progressDialog.setMax(imageUris.size());
				for (int i = 0; i < imageUris.size(); i++) {
					// Each file's type is reset to photo and switched to video if its URI path
					// contains video, because HideFile reads the shared mfile_type field.
					mfile_type = util_files.TYPE_PHOTO;
					if (imageUris.get(i).getPath().contains("video"))
						mfile_type = util_files.TYPE_VIDEO;
					if (HideFile(imageUris.get(i)))
						hideFiles++;
					progressDialog.setProgress(i);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// The success toast shows when at least one file was hidden, the error toast when
			// not a single file was.
			if (hideFiles > 0)
				Toast.makeText(IntentActivity.this,
						GetConstantString(R.string.INTENT_OK), Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(IntentActivity.this,
						"Error: Process not completed", Toast.LENGTH_LONG)
						.show();
			IntentActivity.this.finish();
		}
	}

	/**
	 * ******************************************************************************
	 * *************
	 * 
	 * @function HideFile Hide single file
	 * 
	 *           *****************************
	 *           ************************************************
	 */
	private Boolean HideFile(Uri imageUri) {
		Date lastModDate = new Date();
		File f;
		File new_f;
		// Resolving the URI to a filesystem path depends on mfile_type; a URI that cannot be
		// resolved returns false before any file is touched.
		String path = util_files.GetFilePathFromUri(imageUri,
				IntentActivity.this, mfile_type);
		if (path == null)
			return false;
		f = new File(path);
		try {
			// The destination comes from util_files using the original name and path; an
			// IOException here aborts before any move.
			new_f = util_files.createImageFile(f.getName(),
					f.getAbsolutePath(), mfile_type);
			// renameTo signals failure by returning false rather than throwing, and a false result
			// falls through to the copy fallback below.
			if (f.renameTo(new_f)) {
				// The moved file's timestamp is set to the moment of hiding.
				new_f.setLastModified(lastModDate.getTime());
				// Both branches pass the original, now vacated path to util_files.scanFile
				// together with true.
				util_files.scanFile(IntentActivity.this, f.getAbsolutePath(),
						true, mfile_type);
				m_isShowAds = true;
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// rename failed, fall back to copying the file and deleting the original
		try {
			if (!util_files.moveByCopy(f, new_f))
				return false;
			util_files.scanFile(IntentActivity.this, f.getAbsolutePath(),
					true, mfile_type);
			m_isShowAds = true;
			return true;
		} catch (IOException e) {
			return false;
		}

	}
/************************************************************************************
 * ***************							************************************
 * @function GetConstantString
 * @param	id from resources
 ***************							*********************************************/
private String GetConstantString(int id)
{
	// Resource string lookup used for dialog titles, messages and button labels.
	return getResources().getString(id);
}
}
