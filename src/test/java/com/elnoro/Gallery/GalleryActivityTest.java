/*
 * Runs the gallery screen under Robolectric. Each test unlocks it through open(), then checks the
 * grid order, the videos tab's pro gate, the empty-folder prompt, multi-select share, unhide and
 * delete, the inactivity lock and the banner. Files are created by TestUtil helpers and cleared
 * before each test, so counts and titles depend only on what each test makes. Loading completes
 * later, so results are awaited with waitFor instead of read at once.
 */
package com.elnoro.Gallery;

import static com.elnoro.hushgallery.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.elnoro.classes.UpgradeActivity;
import com.elnoro.hushgallery.R;
import com.elnoro.hushgallery.hide.HideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	@Before
	public void setUp() {
		// Files left by an earlier test would change grid counts and titles, so storage is reset
		// first.
		clean();
	}

	/** Opens the gallery as the user does: it asks for the PIN, which answers unlocked. */
	static ActivityController<GalleryActivity> open() throws Exception {
		// setup drives create, start and resume, after which the gallery has already asked for the
		// PIN.
		ActivityController<GalleryActivity> c = Robolectric.buildActivity(GalleryActivity.class).setup();
		GalleryActivity g = c.get();
		// The gallery's first started activity must be the PIN screen; anything else fails here
		// before any grid check.
		Intent pin = shadowOf(g).getNextStartedActivity();
		assertEquals("com.elnoro.hushgallery.PinActivity", pin.getComponent().getClassName());
		// Answering RESULT_OK is how the gallery learns it is unlocked and starts loading.
		shadowOf(g).receiveResult(pin, Activity.RESULT_OK, new Intent());
		// Loading ends in one of two states: a title with a count such as "(3)", or the no-files
		// dialog. Waiting for either lets open() serve both the full and the empty case.
		waitFor(() -> g.getActionBar().getTitle().toString().contains("(") || ShadowAlertDialog.getLatestAlertDialog() != null);
		return c;
	}

	private static GridView grid(Activity g) {
		return g.findViewById(R.id.id_select_items_grid);
	}

	/**
	 * Items are Gallery_Item_class, so the url read here is the full file path the grid was built
	 * from.
	 */
	private static String url(Activity g, int i) {
		return ((Gallery_Item_class) grid(g).getAdapter().getItem(i)).getUrl();
	}

	@Test
	public void gridShowsHiddenPhotosNewestFirst() throws Exception {
		// The second argument orders the grid: 3000000 must come first and 1000000 last, whatever
		// the file names or the order of creation.
		File old = hiddenPhoto("DCIM_old.jpg", 1000000);
		File mid = hiddenPhoto("DCIM_mid.png", 2000000);
		File newest = hiddenPhoto("DCIM_new.jpg", 3000000);
		GalleryActivity g = open().get();
		assertEquals(str(R.string.GAL_GALLERY) + " (3)", g.getActionBar().getTitle());
		assertEquals(3, grid(g).getAdapter().getCount());
		assertEquals(newest.getAbsolutePath(), url(g, 0));
		assertEquals(mid.getAbsolutePath(), url(g, 1));
		assertEquals(old.getAbsolutePath(), url(g, 2));
		// Tapping position 1 must open the viewer at index 1, so the viewer has to list files in
		// this same newest-first order.
		grid(g).performItemClick(null, 1, 1);
		Intent view = shadowOf(g).getNextStartedActivity();
		assertEquals(GalleryFileActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(1, view.getIntExtra(GalleryFileActivity.IMG_IDX, -1));
		// the thread that hands the load to the screen ends
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(f -> f.getClassName().startsWith(GalleryActivity.class.getName() + "$"))));
	}

	@Test
	public void videosTabNeedsPro() throws Exception {
		hiddenPhoto("DCIM_a.jpg", 1000000);
		// Two videos whose second arguments are 1000 and 500, so video is expected at index 0 and
		// older at index 1.
		File video = file(new File(com.elnoro.utils.util_files.p_SDFolderVideos, "Movies_v.mp4").getPath(), 1000);
		File older = file(new File(com.elnoro.utils.util_files.p_SDFolderVideos, "Movies_w.mp4").getPath(), 500);
		GalleryActivity g = open().get();
		GridView header = g.findViewById(R.id.id_select_header_grid);
		header.performItemClick(null, 1, 1);
		assertEquals(str(R.string.GAL_UPGRADE_T), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(UpgradeActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());

		upgradeToPro();
		GalleryActivity pro = open().get();
		((GridView) pro.findViewById(R.id.id_select_header_grid)).performItemClick(null, 1, 1);
		// Switching tabs reloads the grid later, so the count is polled until both videos are
		// listed.
		waitFor(() -> grid(pro).getAdapter().getCount() == 2);
		assertEquals(video.getAbsolutePath(), url(pro, 0));
		grid(pro).performItemClick(null, 0, 0);
		// A video cell opens the viewer with VIDEO_FILE and its path, not with an index.
		assertEquals(video.getAbsolutePath(), shadowOf(pro).getNextStartedActivity().getStringExtra(GalleryFileActivity.VIDEO_FILE));

		// a cell scrolled to another video and back before that one's thumbnail came keeps its own
		PausedExecutorService tasks = new PausedExecutorService();
		// Thumbnail AsyncTasks now wait in this executor until runAll, so the test controls when
		// each result arrives.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		// Binding position 1 into a new cell queues the thumbnail task for older.
		View cell = grid(pro).getAdapter().getView(1, null, grid(pro));
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// The same cell is bound to 0 and back to 1 while both tasks wait. When both finish, the
		// tag must still name older, so the result for video, which arrives late, must not take
		// over a cell that moved on.
		grid(pro).getAdapter().getView(0, cell, grid(pro));
		grid(pro).getAdapter().getView(1, cell, grid(pro));
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(older.getAbsolutePath(), ((Gallery_items_adapter.ViewBitmap) cell.findViewById(R.id.image).getTag()).url);
	}

	@Test
	public void noHiddenFilesOffersHideHelp() throws Exception {
		// With no hidden files the dialog appears instead of a grid; its positive button closes
		// the gallery and opens HideActivity.
		GalleryActivity g = open().get();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.GAL_NO_FILES_TITLE), shadowOf(d).getTitle());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(g.isFinishing());
		assertEquals(HideActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void multiSelectSharesDeletesUnhidesAndBackEnds() throws Exception {
		File c = hiddenPhoto("DCIM_c.jpg", 1000000);
		File b = hiddenPhoto("DCIM_b.jpg", 2000000);
		File a = hiddenPhoto("DCIM_a.jpg", 3000000);
		GalleryActivity g = open().get();
		GridView grid = grid(g);
		// A long click starts selection with item 0 checked. Each tap on 1 then flips it: 2
		// selected, 1, then 2 again, leaving a and b checked.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		grid.performItemClick(null, 1, 1);
		assertEquals("2 " + str(R.string.GAL_SELECTED), g.getActionBar().getTitle());
		// The bottom bar with the file tools appears only while a selection exists.
		assertEquals(View.VISIBLE, g.findViewById(R.id.id_ly_down).getVisibility());
		grid.performItemClick(null, 1, 1);
		assertEquals("1 " + str(R.string.GAL_SELECTED), g.getActionBar().getTitle());
		grid.performItemClick(null, 1, 1);

		g.findViewById(R.id.id_btn_share).performClick();
		// The share goes out through a chooser; the wrapped SEND_MULTIPLE lists the checked files
		// in grid order, a (3000000) before b (2000000).
		Intent send = chosen(shadowOf(g).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, uris.size());
		assertEquals(Uri.fromFile(a), uris.get(0));
		assertEquals(Uri.fromFile(b), uris.get(1));

		// unhide the first two
		g.findViewById(R.id.id_btn_unhide).performClick();
		g.findViewById(R.id.id_btn_unhide_ok).performClick();
		// Unhidden files go to a HushGallery folder under the public DCIM directory with their
		// names unchanged.
		File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "HushGallery");
		// One of three files remains, so the title counter must also drop to (1).
		waitFor(() -> grid(g).getAdapter().getCount() == 1);
		assertTrue(new File(dcim, a.getName()).exists());
		assertTrue(new File(dcim, b.getName()).exists());
		assertFalse(a.exists());
		assertEquals(str(R.string.GAL_GALLERY) + " (1)", g.getActionBar().getTitle());

		// delete the last one
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		g.findViewById(R.id.id_btn_delete).performClick();
		g.findViewById(R.id.id_btn_delete_ok).performClick();
		waitFor(() -> grid(g).getAdapter().getCount() == 0);
		// Delete removes the file itself rather than moving it.
		assertFalse(c.exists());

		// back ends a selection and keeps the gallery open
		hiddenPhoto("DCIM_d.jpg", 1000000);
		// A result from the viewer makes the gallery read the folder again, which is how the new
		// file d shows up.
		g.onActivityResult(GalleryActivity.ACTIVITY_CODE_VIEW, Activity.RESULT_OK, null);
		waitFor(() -> grid(g).getAdapter().getCount() == 1);
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertTrue(((Gallery_Item_class) grid.getAdapter().getItem(0)).isChecked());
		// onKeyDown returns true, so back is used up by clearing the selection: the item is
		// unchecked, the title goes back to the count and the activity keeps running.
		assertTrue(g.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(((Gallery_Item_class) grid.getAdapter().getItem(0)).isChecked());
		assertEquals(str(R.string.GAL_GALLERY) + " (1)", g.getActionBar().getTitle());
		assertFalse(g.isFinishing());
	}

	@Test
	@Config(instrumentedPackages = "com.elnoro")
	public void closesWhenResumedMoreThanAMinuteAfterPause() throws Exception {
		hiddenPhoto("DCIM_a.jpg", 1000000);
		ActivityController<GalleryActivity> c = open();
		// The viewer's test runs the same helper, so both screens must follow one timeout rule.
		assertLocksAfterAMinute(c);
	}

	@Test
	public void bannerForFreeUsersOnly() throws Exception {
		hiddenPhoto("DCIM_a.jpg", 1000000);
		GalleryActivity g = open().get();
		LinearLayout ads = g.findViewById(R.id.id_ly_ads);
		// For a free user the ad layout is shown with a single child, the banner view, together
		// with its close button.
		assertEquals(View.VISIBLE, ads.getVisibility());
		assertEquals(1, ads.getChildCount());
		View close = g.findViewById(R.id.id_btn_close_ad);
		assertEquals(View.VISIBLE, close.getVisibility());
		// The close button does not just hide the banner; it leads to the upgrade screen.
		close.performClick();
		assertEquals(UpgradeActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());

		upgradeToPro();
		GalleryActivity pro = open().get();
		// After upgrading no banner is created at all: the layout is gone and empty, not merely
		// hidden.
		assertEquals(View.GONE, pro.findViewById(R.id.id_ly_ads).getVisibility());
		assertEquals(0, ((LinearLayout) pro.findViewById(R.id.id_ly_ads)).getChildCount());
		assertEquals(View.GONE, pro.findViewById(R.id.id_btn_close_ad).getVisibility());
	}
}
