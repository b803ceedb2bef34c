/*
 * Robolectric test of HideActivity: two header tabs, each listing three numbered steps, and an
 * options popup with WhatsApp, gallery and close items. assertSteps builds every row from the
 * grid's adapter and checks its number and text. popup opens the menu from the select_action_ok
 * item and runs the chosen item's listener directly.
 */
package com.elnoro.hushgallery.hide;

import static com.elnoro.hushgallery.TestUtil.str;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elnoro.hushgallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HideActivityTest {

	private static void assertSteps(GridView grid, int... texts) {
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			// A null convertView makes the adapter build a fresh row each time.
			View row = grid.getAdapter().getView(i, null, grid);
			// Rows number from 1, so position 0 shows "1".
			assertEquals(Integer.toString(i + 1), ((TextView) row.findViewById(R.id.id_order)).getText());
			assertEquals(str(texts[i]), ((TextView) row.findViewById(R.id.id_text)).getText());
		}
	}

	private static void popup(HideActivity a, int item) {
		shadowOf(a).clickMenuItem(R.id.select_action_ok);
		PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
	}

	@Test
	public void twoTabsOfThreeNumberedStepsAndPopup() {
		HideActivity a = Robolectric.buildActivity(HideActivity.class).setup().get();
		assertEquals(str(R.string.HIDE_LABEL), a.getActionBar().getTitle());
		GridView grid = a.findViewById(R.id.id_select_items_grid);
		assertSteps(grid, R.string.HIDE_WAPP1, R.string.HIDE_WAPP2, R.string.HIDE_WAPP3);
		((GridView) a.findViewById(R.id.id_select_header_grid)).performItemClick(null, 1, 1);
		// The grid is looked up again after header position 1 switches the tab.
		grid = a.findViewById(R.id.id_select_items_grid);
		assertSteps(grid, R.string.HIDE_GAL1, R.string.HIDE_GAL2, R.string.HIDE_GAL3);

		popup(a, R.id.popup_wapp);
		// No WhatsApp is installed under Robolectric, so its item only shows this fixed toast.
		assertEquals("Can't run WhatsApp , Open it from home screen", ShadowToast.getTextOfLatestToast());
		popup(a, R.id.popup_gal);
		Intent gal = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, gal.getAction());
		assertEquals("content://media/internal/images/media", gal.getDataString());
		// The gallery item starts a viewer but leaves the screen open; only close finishes it.
		assertFalse(a.isFinishing());
		popup(a, R.id.popup_close);
		assertTrue(a.isFinishing());
	}
}
