/*
 * Base adapter for a pager over url strings. It keeps the list it was given, not a copy, and turns
 * ViewPager's setPrimaryItem calls into one onItemChange per change of the current page.
 */
package com.elnoro.gallery_master.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a list of urls. It tells its OnItemChangeListener when the page shown
 * changes.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

	protected final Context mContext;
	protected final List<String> mResources;
	/**
	 * -1 matches no page, so the very first setPrimaryItem, even at position 0, is reported.
	 */
	private int mCurrentPosition = -1;
	private OnItemChangeListener mOnItemChangeListener;

	public BasePagerAdapter(Context context, List<String> resources) {
		mContext = context;
		mResources = resources;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// ViewPager calls setPrimaryItem again on each layout pass for the same page; this check
		// reports only real changes.
		if (mCurrentPosition == position)
			return;
		mCurrentPosition = position;
		// The listener is optional; with none set the position is still tracked, so setting one
		// later reports only the next change.
		if (mOnItemChangeListener != null)
			mOnItemChangeListener.onItemChange(position);
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		mOnItemChangeListener = listener;
	}

	public static interface OnItemChangeListener {
		public void onItemChange(int currentPosition);
	}
}
