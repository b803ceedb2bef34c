/*
 * Static helpers shared by the app's Robolectric tests: string lookup, making and removing files
 * in the app's hidden folders, running the main looper, pressing dialog buttons, making the paid
 * upgrade, checking the one-minute lock, and unpacking a chooser. Several helpers work on shared
 * state: the main looper, the latest AlertDialog, the StoreBilling paid flag and the hidden
 * folders on storage. Their effects therefore carry on to whatever the test does next.
 */
package com.elnoro.hushgallery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.elnoro.classes.UpgradeActivity;
import com.elnoro.utils.util_files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import billing.StoreBilling;

/** Shared steps of the app's tests. */
public class TestUtil {

	public static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Writes a small file, with its parent folders, last modified at the given time. */
	public static File file(String path, long lastModified) throws Exception {
		File f = new File(path);
		// The path must have a parent folder, or getParentFile gives null.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// The content is the path itself, so no two files written here are alike.
		out.write(path.getBytes());
		out.close();
		// Set after the write and close, because writing would change the modification time again.
		f.setLastModified(lastModified);
		return f;
	}

	/** Removes the app's hidden folders, which outlive a test. */
	public static void clean() {
		delete(new File(util_files.p_SDFolder));
	}

	private static void delete(File f) {
		File[] files = f.listFiles();
		// listFiles gives null for a plain file or a missing folder, which ends the recursion;
		// children go first because a folder must be empty before delete works.
		if (files != null)
			for (File c : files)
				delete(c);
		f.delete();
	}

	public static File hiddenPhoto(String name, long lastModified) throws Exception {
		return file(util_files.p_SDFolderPhotos + File.separator + name, lastModified);
	}

	/** Runs the main looper until the condition holds, for work that other threads post to it. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after at most 500 rounds of 10 ms, about 5 s, and the final assert then reports
		// the failure.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}

	public static void clickDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs what the click posted to the main looper, so the dialog's effects have
		// happened when this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The paid upgrade as the user makes it: the store answers paid to the upgrade screen. */
	public static void upgradeToPro() {
		// The finally block turns the paid flag off again even if the click fails, so later tests
		// start unpaid.
		StoreBilling.setPaid(true);
		try {
			Robolectric.buildActivity(UpgradeActivity.class).setup();
			clickDialog(AlertDialog.BUTTON_POSITIVE);
		} finally {
			StoreBilling.setPaid(false);
		}
	}

	/** The one-minute lock: a screen stays open after 59 s away and closes after 61 s. */
	public static void assertLocksAfterAMinute(ActivityController<? extends Activity> c) {
		// Each pause, clock jump and resume stands for time away. The screen must survive 59 s and
		// close after 61 s, which puts the limit between the two.
		c.pause();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
		c.resume();
		assertFalse(c.get().isFinishing());
		c.pause();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		c.resume();
		assertTrue(c.get().isFinishing());
	}

	/** The activity that the chooser started by the last startActivity call offers. */
	public static Intent chosen(Intent chooser) {
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
