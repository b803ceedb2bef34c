/*
 * Configures the shared Universal Image Loader singleton when the application process starts and
 * provides static helpers to build display options and to load an image into an ImageView.
 * initImageLoader must run before any displayImage call, which onCreate arranges. The class also
 * carries one Boolean flag exposed through a getter and a setter.
 */
package com.elnoro.hushgallery;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elnoro.utils.util_screen;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public	class MyApplication extends Application {
	/**
	 * False by default; read and written only through the accessors below.
	 */
	private Boolean m_FinishByTimeDiff = false;
	@Override
	public void onCreate() {
		super.onCreate();
		// The application context keeps the loader from holding on to a short-lived activity.
		initImageLoader(getApplicationContext());
	}

	// Initialize ImageLoader
	
	public static void initImageLoader(Context context) {
		// Loader threads run two levels below normal priority, the newest queued tasks load first,
		// disc cache file names are MD5 hashes, and the disc cache holds at most 50 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.discCacheFileCount(50).build();
		ImageLoader.getInstance().init(config);
	}

	// *****************************************************************************
	// ************ initImageLoaderDisplayOptions *************
	// * @param
	// * iscache - caching to disk and memory
	// * createLargeImage - affected on image quality
	// *****************************************************************************
	public static DisplayImageOptions initImageLoaderDisplayOptions(
			Boolean iscache, Boolean createLargeImage) {
		DisplayImageOptions disoptions;
		// The two branches differ only in bitmap config: ARGB_8888 uses 4 bytes per pixel and
		// RGB_565 uses 2, so a 1000 by 1000 image takes about 4 MB versus 2 MB.
		if (createLargeImage == true) {
			disoptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.no_photo)
					.showImageOnFail(R.drawable.no_photo).resetViewBeforeLoading(true)
					.cacheOnDisc(iscache).cacheInMemory(iscache)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.considerExifParams(true).showImageOnLoading(R.drawable.image_loading)
					.displayer(new FadeInBitmapDisplayer(50))
					.build();
		} else {
			disoptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.no_photo)
					.showImageOnFail(R.drawable.no_photo).resetViewBeforeLoading(true)
					.cacheOnDisc(iscache).cacheInMemory(iscache)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) 
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true).showImageOnLoading(R.drawable.image_loading)
					.displayer(new FadeInBitmapDisplayer(50))
					.build();
		}
		return disoptions;
	}

	/**
	 * Empties both the disc cache and the memory cache of the shared loader.
	 */
	public void ClearCache() {
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}
    
	public static void LoadRecToImage(ImageView image,String imageUri)
	{
		// Defaults to memory and disc caching, RGB_565 options and a scale of 1.
		LoadRecToImage(image, imageUri, initImageLoaderDisplayOptions(true,false), 1f);
	}
	public static void  LoadRecToImage(ImageView image,String imageUri, DisplayImageOptions imageOptions,float scale) 
	{
        // ****** get height and width******
     int w = image.getWidth();
     // Each cap is the view's pixel size divided by util_screen.Density(), times scale; a 300 px
     // wide view with a Density() of 2 and a scale of 1 gives a max width of 150.
     float Bitmap_size = w/util_screen.Density()*scale;
     int h = image.getHeight();
   	 float Bitmap_size_h = h/util_screen.Density()*scale;
     image.setMaxHeight((int) Bitmap_size_h);
     image.setMaxWidth((int)Bitmap_size);
     // Wraps the view in ImageViewAware with true as the second argument and passes a null
     // listener, so no load callbacks are delivered.
     ImageAware imageAware = new ImageViewAware(image, true);
     ImageLoader.getInstance().displayImage(imageUri,imageAware , imageOptions, null);
}
	public Boolean isM_FinishByTimeDiff() {
		return m_FinishByTimeDiff;
	}
	public void setM_FinishByTimeDiff(Boolean m_FinishByTimeDiff) {
		this.m_FinishByTimeDiff = m_FinishByTimeDiff;
	}
	
	
	
	
		

}
