/*
 * Full-screen page holding one ImageView that fills the frame and keeps the image's aspect ratio.
 * setUrl hands the url to the shared Universal Image Loader. Callers attach tap handling through
 * getImageView.
 */
package com.elnoro.gallery_master.TouchView;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * A pager page that shows the image at a url, decoded at most maxWidth x maxHeight pixels.
 */
public class UrlTouchImageView extends FrameLayout {

	private final ImageView mImageView;

	public UrlTouchImageView(Context context, int maxWidth, int maxHeight) {
		super(context);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageView.setMaxWidth(maxWidth);
		mImageView.setMaxHeight(maxHeight);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setUrl(String imageUrl, DisplayImageOptions options) {
		// The true flag lets the loader use the view's actual measured size when it picks the
		// decode size, so the bitmap follows the page's size.
		ImageLoader.getInstance().displayImage(imageUrl, new ImageViewAware(mImageView, true), options);
	}

	public ImageView getImageView() {
		return mImageView;
	}
}
