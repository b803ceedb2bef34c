/*
 * Runs the full-screen viewer under Robolectric with three photos made newest first, so index 0 is
 * newest, 1 is mid and 2 is old. Tests start it with an IMG_IDX or a VIDEO_FILE extra and check
 * the page counter, the bar toggle, share and edit, delete and unhide moving to the next page,
 * video mode, the inactivity lock and the banner.
 */
package com.elnoro.Gallery;

import static com.elnoro.hushgallery.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.elnoro.gallery_master.GalleryWidget.GalleryViewPager;
import com.elnoro.gallery_master.TouchView.UrlTouchImageView;
import com.elnoro.hushgallery.MyApplication;
import com.elnoro.hushgallery.R;
import com.elnoro.utils.util_files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryFileActivityTest {

	private File newest, mid, old;

	@Before
	public void setUp() throws Exception {
		clean();
		old = hiddenPhoto("DCIM_old.jpg", 1000000);
		mid = hiddenPhoto("DCIM_mid.jpg", 2000000);
		newest = hiddenPhoto("DCIM_new.jpg", 3000000);
	}

	/**
	 * IMG_IDX must arrive as an int and VIDEO_FILE as a string; a value of any other type fails
	 * the String cast.
	 */
	private static ActivityController<GalleryFileActivity> view(String key, Object value) {
		Intent i = new Intent();
		if (value instanceof Integer)
			i.putExtra(key, (Integer) value);
		else
			i.putExtra(key, (String) value);
		return Robolectric.buildActivity(GalleryFileActivity.class, i).setup();
	}

	private static String pos(GalleryFileActivity a) {
		return ((TextView) a.findViewById(R.id.id_image_pos_text)).getText().toString();
	}

	@Test
	public void pagesFromTappedPhotoWithCounterTimeAndTools() throws Exception {
		// Index 1 opens on mid. The counter is 1-based position, a dash, then the total: "2 - 3".
		GalleryFileActivity a = view(GalleryFileActivity.IMG_IDX, 1).get();
		GalleryViewPager pager = a.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2 - 3", pos(a));
		assertTrue(((TextView) a.findViewById(R.id.id_txt_time)).getText().length() > 0);
		// Paging updates the counter without reopening the screen: moving to index 2 gives "3 -
		// 3".
		pager.setCurrentItem(2);
		assertEquals("3 - 3", pos(a));
		pager.setCurrentItem(1);

		// a tap hides the bars, a second tap shows them
		UrlTouchImageView page = (UrlTouchImageView) pager.getChildAt(0);
		page.getImageView().performClick();
		assertEquals(View.GONE, a.findViewById(R.id.id_lay_up).getVisibility());
		page.getImageView().performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.id_lay_up).getVisibility());

		a.findViewById(R.id.id_btn_share).performClick();
		Intent send = chosen(shadowOf(a).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Share sends only the current page's file, mid, as a single stream.
		assertEquals(Uri.fromFile(mid), send.getParcelableExtra(Intent.EXTRA_STREAM));
		a.findViewById(R.id.id_btn_edit).performClick();
		Intent edit = chosen(shadowOf(a).getNextStartedActivity());
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals("file://" + mid.getAbsolutePath(), edit.getDataString());
	}

	@Test
	public void deleteShowsNextAndLastOneCloses() {
		GalleryFileActivity a = view(GalleryFileActivity.IMG_IDX, 1).get();
		// Delete first shows a confirm panel; nothing is removed until delete_ok.
		a.findViewById(R.id.id_btn_delete).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.id_ly_delete).getVisibility());
		a.findViewById(R.id.id_btn_delete_ok).performClick();
		assertFalse(mid.exists());
		// After mid is deleted, index 1 now holds old and the total is 2, so the counter reads "2
		// - 2". Deleting old leaves newest alone at "1 - 1".
		assertEquals("2 - 2", pos(a));
		a.findViewById(R.id.id_btn_delete).performClick();
		a.findViewById(R.id.id_btn_delete_ok).performClick();
		assertFalse(old.exists());
		assertEquals("1 - 1", pos(a));
		a.findViewById(R.id.id_btn_delete).performClick();
		a.findViewById(R.id.id_btn_delete_ok).performClick();
		assertFalse(newest.exists());
		// Deleting the last remaining file closes the viewer.
		assertTrue(a.isFinishing());
	}

	@Test
	public void unhideMovesToDcim() {
		GalleryFileActivity a = view(GalleryFileActivity.IMG_IDX, 0).get();
		a.findViewById(R.id.id_btn_unhide).performClick();
		a.findViewById(R.id.id_btn_unhide_ok).performClick();
		File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "HushGallery");
		// Unhiding newest at index 0 moves it to DCIM/HushGallery. mid slides into index 0, so the
		// counter reads "1 - 2".
		assertTrue(new File(dcim, newest.getName()).exists());
		assertFalse(newest.exists());
		assertEquals("1 - 2", pos(a));
		// The bottom tools are visible again after the move.
		assertEquals(View.VISIBLE, a.findViewById(R.id.id_ly_down).getVisibility());
	}

	@Test
	public void videoPlaysAloneAndDeleteOrUnhideCloses() throws Exception {
		File v1 = file(util_files.p_SDFolderVideos + "/Movies_a.mp4", 1000);
		File v2 = file(util_files.p_SDFolderVideos + "/Movies_b.mp4", 1000);
		GalleryFileActivity a = view(GalleryFileActivity.VIDEO_FILE, v1.getAbsolutePath()).get();
		// A VIDEO_FILE extra shows the video view and hides the pager completely.
		assertEquals(View.VISIBLE, a.findViewById(R.id.videoView1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.pager).getVisibility());
		a.findViewById(R.id.id_btn_delete).performClick();
		a.findViewById(R.id.id_btn_delete_ok).performClick();
		assertFalse(v1.exists());
		// A video is viewed alone, so deleting or unhiding it leaves nothing to show and the
		// viewer finishes.
		assertTrue(a.isFinishing());

		GalleryFileActivity b = view(GalleryFileActivity.VIDEO_FILE, v2.getAbsolutePath()).get();
		b.findViewById(R.id.id_btn_unhide).performClick();
		b.findViewById(R.id.id_btn_unhide_ok).performClick();
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "HushGallery/" + v2.getName()).exists());
		assertTrue(b.isFinishing());
	}

	@Test
	@Config(instrumentedPackages = "com.elnoro")
	public void closesAndLocksGalleryWhenResumedMoreThanAMinuteAfterPause() {
		ActivityController<GalleryFileActivity> c = view(GalleryFileActivity.IMG_IDX, 0);
		assertLocksAfterAMinute(c);
		// Besides closing, the viewer sets the application flag, which the test name ties to
		// locking the gallery as well.
		assertTrue(((MyApplication) c.get().getApplication()).isM_FinishByTimeDiff());
	}

	@Test
	public void bannerForFreeUsersOnly() {
		GalleryFileActivity a = view(GalleryFileActivity.IMG_IDX, 0).get();
		// The banner appears only in the ad's load callback, so pending main-thread work must run
		// before visibility is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.id_ly_ads).getVisibility());
		a.findViewById(R.id.id_btn_close_ad).performClick();
		assertEquals("com.elnoro.classes.UpgradeActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		upgradeToPro();
		GalleryFileActivity pro = view(GalleryFileActivity.IMG_IDX, 0).get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, pro.findViewById(R.id.id_ly_ads).getVisibility());
	}
}
