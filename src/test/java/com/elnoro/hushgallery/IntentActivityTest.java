/*
 * Drives the share-target activity with SEND and SEND_MULTIPLE intents. It checks the confirm
 * dialog, the hidden name made from parent folder and file name, the pro gate for videos, the
 * error toast when nothing could be hidden, and how often the interstitial follows an exit.
 * Storage is cleared before each test.
 */
package com.elnoro.hushgallery;

import static com.elnoro.hushgallery.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.elnoro.classes.UpgradeActivity;
import com.elnoro.utils.util_files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IntentActivityTest {

	@Before
	public void setUp() {
		clean();
	}

	/**
	 * Creates the file under a folder of the external storage root; the folder name becomes the
	 * prefix of the hidden name.
	 */
	private static File shared(String folder, String name) throws Exception {
		return file(Environment.getExternalStorageDirectory() + "/" + folder + "/" + name, 1000);
	}

	private static ActivityController<IntentActivity> share(String type, File f) {
		Intent i = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		return Robolectric.buildActivity(IntentActivity.class, i).setup();
	}

	private static ActivityController<IntentActivity> shareAll(File... files) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (File f : files)
			uris.add(Uri.fromFile(f));
		// The multiple share uses a wildcard type, so photos and videos have to be told apart per
		// file rather than by the intent's type.
		Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
				.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		return Robolectric.buildActivity(IntentActivity.class, i).setup();
	}

	@Test
	public void hideOnePhotoAfterYes() throws Exception {
		File src = shared("DCIM/Camera", "pic.jpg");
		IntentActivity a = share("image/jpeg", src).get();
		assertEquals(str(R.string.INTENT_HIDE_FILE), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// DCIM/Camera/pic.jpg becomes Camera_pic.jpg: the parent folder name, an underscore, then
		// the file name.
		File hidden = new File(util_files.p_SDFolderPhotos, "Camera_pic.jpg");
		assertTrue(hidden.exists());
		assertFalse(src.exists());
		// A .nomedia file is created in the photos folder, and the old path goes to the media
		// scanner so the system drops its entry.
		assertTrue(new File(util_files.p_SDFolderPhotos, ".nomedia").exists());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(src.getAbsolutePath()));
		assertEquals(str(R.string.INTENT_OK), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		// a photo on another volume, where it can't be renamed into the hidden folder, is moved too
		File other = file("/dev/shm/hush-test/pic.jpg", 1000);
		try {
			share("image/jpeg", other);
			clickDialog(AlertDialog.BUTTON_POSITIVE);
			// The file from /dev/shm gets the same naming rule, hush-test_pic.jpg, and the source
			// is removed; the finally block deletes what remains.
			assertTrue(new File(util_files.p_SDFolderPhotos, "hush-test_pic.jpg").exists());
			assertFalse(other.exists());
		} finally {
			other.delete();
			other.getParentFile().delete();
		}
	}

	@Test
	public void noLeavesThePhoto() throws Exception {
		File src = shared("DCIM/Camera", "pic.jpg");
		IntentActivity a = share("image/jpeg", src).get();
		// No leaves the file in place, and nothing is created in the hidden folder.
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(src.exists());
		assertFalse(new File(util_files.p_SDFolderPhotos, "Camera_pic.jpg").exists());
		assertTrue(a.isFinishing());
	}

	@Test
	public void videoNeedsPro() throws Exception {
		File src = shared("Movies", "clip.mp4");
		IntentActivity a = share("video/mp4", src).get();
		// A free user sharing a video gets the upgrade dialog, and the file stays where it was.
		assertEquals(str(R.string.INTENT_UPGRADE_T), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(UpgradeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(src.exists());

		upgradeToPro();
		share("video/mp4", src);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Once pro, the same share hides into the videos folder as Movies_clip.mp4.
		assertTrue(new File(util_files.p_SDFolderVideos, "Movies_clip.mp4").exists());
		assertFalse(src.exists());
	}

	@Test
	public void hideSeveral() throws Exception {
		File a1 = shared("DCIM/Camera", "a.jpg"), b = shared("Pictures", "b.png");
		final IntentActivity a = shareAll(a1, b).get();
		// The message is built from two strings around the count: " 2 " for two files.
		assertEquals(str(R.string.INTENT_HIDE_FILES_1) + " 2 " + str(R.string.INTENT_HIDE_FILES_2),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Several files are hidden in the background, so the test waits for the activity to finish
		// before checking the files.
		waitFor(() -> a.isFinishing());
		assertTrue(new File(util_files.p_SDFolderPhotos, "Camera_a.jpg").exists());
		assertTrue(new File(util_files.p_SDFolderPhotos, "Pictures_b.png").exists());
		assertEquals(str(R.string.INTENT_OK), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void severalWithVideoNeedFreeUsersToUpgradeAndNoneHiddenGivesError() throws Exception {
		File photo = shared("DCIM/Camera", "a.jpg"), video = shared("video", "v.mp4");
		shareAll(photo, video);
		// One video among the files is enough to stop a free user at the upgrade dialog before any
		// file is moved.
		assertEquals(str(R.string.INTENT_UPGRADE_T), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(photo.exists());

		final IntentActivity a = shareAll(new File(Environment.getExternalStorageDirectory(), "gone/x.jpg")).get();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> a.isFinishing());
		// A share whose only file does not exist hides nothing and ends with the error toast.
		assertEquals("Error: Process not completed", ShadowToast.getTextOfLatestToast());
	}

	private static Intent hideAndExit(int n) throws Exception {
		// Each call hides a new n.jpg and then destroys the activity; the started activity it
		// returns is the ad screen or null.
		ActivityController<IntentActivity> c = share("image/jpeg", shared("DCIM", n + ".jpg"));
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		c.pause().stop().destroy();
		return shadowOf(c.get()).getNextStartedActivity();
	}

	@Test
	public void adsOnThirdThenEverySecondHidingExitForFreeUsersOnly() throws Exception {
		// an exit that hid nothing does not count
		ActivityController<IntentActivity> none = share("image/jpeg", shared("DCIM", "n.jpg"));
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		// The activity is taken through pause, stop and destroy, the same exit path that
		// hideAndExit checks for the ad.
		assertNull(shadowOf(none.pause().stop().destroy().get()).getNextStartedActivity());
		// Counting hiding exits from one, ads follow the third, fifth and seventh, that is index 2
		// and every second index after it.
		boolean[] expected = { false, false, true, false, true, false, true };
		for (int n = 0; n < expected.length; n++) {
			Intent i = hideAndExit(n);
			assertEquals("exit " + n, expected[n], i != null && i.getComponent().getClassName().equals(ADSActivity.class.getName()));
		}
		upgradeToPro();
		// For a pro user no exit starts an ad, however many hidings are done.
		for (int n = 10; n < 14; n++)
			assertNull(hideAndExit(n));
	}

	@Test
	public void interstitialShowsAndClosesBack() {
		ADSActivity a = Robolectric.buildActivity(ADSActivity.class).setup().get();
		// Idling runs the ad's load callback, which shows it as a dialog.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertFalse(a.isFinishing());
		// Dismissing the ad dialog triggers onAdClosed, which finishes the activity.
		ad.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
