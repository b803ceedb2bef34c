/*
 * Robolectric tests that start MainActivity through the launcher intent and check what the screen
 * shows and which screens or intents its buttons and settings popup start. Each check reads a
 * started intent back from the activity's shadow, and each read takes that intent out of the
 * queue. The helpers launch, started and popup wrap these steps. State stored by one launch, such
 * as the language index, the launch count behind the rank prompt or the pro upgrade, carries into
 * later launches in the same test, and the tests rely on that.
 */
package com.elnoro.hushgallery;

import static com.elnoro.hushgallery.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.elnoro.classes.LanActivity;
import com.elnoro.classes.RankActivity;
import com.elnoro.classes.UpgradeActivity;
import com.elnoro.utils.util_sharedprf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Same intent the home screen sends, so MainActivity takes the normal launcher path.
	 */
	private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	private MainActivity launch() {
		// setup runs create, start and resume, so anything the activity starts while opening, such
		// as the rank prompt, is already queued when the test reads it.
		return Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup().get();
	}

	private static String started(Activity a) {
		// getNextStartedActivity takes the intent out of the queue, so null means nothing more was
		// started since the last read.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void launchShowsLogoAndButtonsInStoredLanguage() {
		// Stored before launch so the new activity reads it; the locale assertion below ties index
		// 5 to French.
		util_sharedprf.SetIntSharedPreferences(RuntimeEnvironment.getApplication(), str(R.string.PRF_ST_LAN), 5);
		MainActivity a = launch();
		assertFalse(a.isFinishing());
		assertTrue(a.getApplication() instanceof MyApplication);
		assertEquals("fr", a.getResources().getConfiguration().locale.getLanguage());
		assertNotNull(a.findViewById(R.id.id_image_welcome));
		// Each click is read right away, so each started intent is tied to the button that started
		// it.
		a.findViewById(R.id.id_main_btn_gallery).performClick();
		assertEquals("com.elnoro.Gallery.GalleryActivity", started(a));
		a.findViewById(R.id.id_main_btn_hide).performClick();
		assertEquals("com.elnoro.hushgallery.hide.HideActivity", started(a));
		a.findViewById(R.id.id_main_btn_upgrade).performClick();
		assertEquals(UpgradeActivity.class.getName(), started(a));
	}

	@Test
	public void secondLauncherStartFinishes() {
		// Built but not created, so the shadow's task-root flag can be set before onCreate runs.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, LAUNCHER);
		shadowOf(c.get()).setIsTaskRoot(false);
		// create alone is enough: a start that is not the task root is already finishing once
		// onCreate returns.
		assertTrue(c.create().get().isFinishing());
	}

	@Test
	public void shareSendsTextWithStoreLink() {
		MainActivity a = launch();
		a.findViewById(R.id.id_main_btn_share).performClick();
		// Sharing goes through a chooser, so the send intent comes from the chooser's extra, by
		// way of chosen.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chosen(chooser);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(str(R.string.SHARE_CAPTION), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The exact text is two newlines, the body, two newlines, then the store link.
		assertEquals("\n\n" + str(R.string.SHARE_BODY) + "\n\n" + str(R.string.google_play_install_path),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Opens the popup from the action_st options item, then calls the popup's own click listener
	 * with the item found by id, and returns the intent that item started, or null.
	 */
	private Intent popup(MainActivity a, int item) {
		shadowOf(a).clickMenuItem(R.id.action_st);
		PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
		MenuItem mi = p.getMenu().findItem(item);
		shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(mi);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void settingsPopupOpensEachItem() {
		MainActivity a = launch();
		// Each popup call opens the popup again, so every item is tried on the same activity one
		// after another.
		assertEquals(RankActivity.class.getName(), popup(a, R.id.popup_rank).getComponent().getClassName());
		Intent more = popup(a, R.id.popup_more);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(str(R.string.google_play_developer), more.getDataString());
		Intent help = popup(a, R.id.popup_help);
		assertEquals("mailto:" + str(R.string.elnoro_mail), help.getDataString());
		assertEquals(str(R.string.APP_NAME) + " Support", help.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(str(R.string.xda_post), popup(a, R.id.popup_xda).getDataString());
		assertEquals(LanActivity.class.getName(), popup(a, R.id.popup_langauge).getComponent().getClassName());
	}

	@Test
	public void languagePickStoresIndexAndNextMainScreenUsesIt() {
		LanActivity lan = Robolectric.buildActivity(LanActivity.class).setup().get();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(26, d.getListView().getAdapter().getCount());
		// The view may be null here; position and id 10 are enough for the click to store the
		// index.
		d.getListView().performItemClick(null, 10, 10);
		assertEquals(10, util_sharedprf.GetIntSharedPreferences(lan, str(R.string.PRF_ST_LAN), 0));
		assertTrue(lan.isFinishing());
		assertEquals("de", launch().getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void rankPromptOnEveryFourthLaunchUntilRated() {
		for (int round = 0; round < 2; round++) {
			for (int i = 1; i <= 3; i++)
				assertNull(started(launch()));
			assertEquals(RankActivity.class.getName(), started(launch()));
		}
		// later only closes and keeps prompting
		RankActivity later = Robolectric.buildActivity(RankActivity.class).setup().get();
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(later.isFinishing());
		assertNull(shadowOf(later).getNextStartedActivity());
		// rating opens the store page and stops the prompts
		RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(rank).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(str(R.string.google_play_install_path), store.getDataString());
		assertTrue(rank.isFinishing());
		// After rating, these are launches 9 to 13, which include launch 12, which would have
		// prompted without a rating.
		for (int i = 0; i < 5; i++)
			assertNull(started(launch()));
	}

	@Test
	public void proNeverPromptsAndUpgradeButtonIsEmptyCircle() {
		// Goes through UpgradeActivity with the billing stub answering paid, as a real purchase
		// would.
		upgradeToPro();
		// Five launches include a fourth launch, the one that would prompt an unpaid user.
		for (int i = 0; i < 5; i++)
			assertNull(started(launch()));
		MainActivity a = launch();
		ImageView upgrade = a.findViewById(R.id.id_main_btn_upgrade);
		// performClick returning false means the pro upgrade button no longer has a click
		// listener.
		assertEquals(R.drawable.shape_btn_empty_circle, shadowOf(upgrade.getBackground()).getCreatedFromResId());
		assertFalse(upgrade.performClick());
	}
}
