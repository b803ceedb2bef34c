/*
 * Pager adapter whose page count is the url list's size and whose pages are their own key objects.
 * Subclasses must make and add each page in instantiateItem, and destroyItem removes it from the
 * pager again.
 */
package com.elnoro.gallery_master.GalleryWidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages over local file urls; subclasses make each page's view in instantiateItem and load its
 * image there, so the loader and options are not kept here.
 */
public class FilePagerAdapter extends BasePagerAdapter {

	public FilePagerAdapter(Context context, List<String> resources, ImageLoader imageLoader,
			DisplayImageOptions disoptions) {
		super(context, resources);
	}

	@Override
	public int getCount() {
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds only if instantiateItem returns the same view it added to the container.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		// The cast relies on the same rule: the key object handed back here is the page view.
		collection.removeView((View) view);
	}
}
