/*
 * ViewPager subclass adding no behaviour; its two constructors let it be built in code or inflated
 * from XML.
 */
package com.elnoro.gallery_master.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager of full-screen pages.
 */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
