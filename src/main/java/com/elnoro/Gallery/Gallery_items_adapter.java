package com.elnoro.Gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoro.hushgallery.MyApplication;
import com.elnoro.hushgallery.R;
import com.elnoro.utils.util_files;
import com.elnoro.utils.util_screen;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class Gallery_items_adapter extends ArrayAdapter<Gallery_Item_class> {
	Context						context;
	int							layoutResID;
	List<Gallery_Item_class>	data;
	Point						m_Screen;

	protected ImageLoader		m_imageLoader	= ImageLoader.getInstance();
	private DisplayImageOptions	m_Disoptions;

	/**
	 * The screen width is divided by this to size each cell and the thumbnail limit.
	 */
	private static float		SIZE_FACTOR		= 3f;

	float						m_Bitmap_size;

	public Gallery_items_adapter(final Context context,
			final int layoutResourceID,
			final List<Gallery_Item_class> data) {
		super(context, layoutResourceID, data);
		this.context = context;
		this.data = data;
		this.layoutResID = layoutResourceID;
		m_Screen = util_screen.GetScreenSize((Activity) context);
		final float d = util_screen.Density();
		// For example, a 1080 px wide screen at density 3 gives 1080 / 3 / 3 = 120 as the image's
		// maximum width and height.
		m_Bitmap_size = m_Screen.x / SIZE_FACTOR / d;
		m_Disoptions = MyApplication.initImageLoaderDisplayOptions(true, false);
	}

	/**
	 * Does nothing; this grid shows selection through each item's isChecked flag instead.
	 */
	public void setSelectedItem(final int idx) {

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Gallery_Item_class getItem(final int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position,
			View convertView,
			final ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;

		if (row == null) {
			final LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			holder = new ViewHolder();
			row = inflater.inflate(layoutResID, parent, false);

			holder.image = (ImageView) row.findViewById(R.id.image);

			// Sizing happens only at inflation, because recycled rows keep the size they were
			// given.
			util_screen.SetViewSizeXY(row, m_Screen.x, m_Screen.x,
					SIZE_FACTOR, 0);
			holder.video_image = (ImageView) row
					.findViewById(R.id.id_select_video);
			holder.text = (TextView) row.findViewById(R.id.id_text);
			holder.ly = (LinearLayout) row.findViewById(R.id.id_select_ly);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// The text view is hidden and the image shown on every bind, whatever state the recycled
		// row had.
		holder.text.setVisibility(View.GONE);
		holder.image.setVisibility(View.VISIBLE);

		final Gallery_Item_class dItem = data.get(position);

		holder.image.setMaxHeight((int) m_Bitmap_size);
		holder.image.setMaxWidth((int) m_Bitmap_size);
		final ImageAware imageAware = new ImageViewAware(holder.image, true);

		// The item's folder name "V" marks a video; every other item is treated as a picture.
		if (util_files.GetFolderName(dItem.getUrl()).equals("V")) {
			// A picture load still pending for this recycled view must not land on the video item.
			m_imageLoader.cancelDisplayTask(imageAware);

			// Reuse the cached video thumbnail when the view already shows this url
			final ViewBitmap o = (ViewBitmap) holder.image.getTag();
			if (o == null)
				new asyncLoadingVideoThumbnail(holder.image, dItem.getUrl())
						.execute();
			else {
				// A tag for a different URL means the view was reused, so a new task starts; for
				// the same URL the stored bitmap is shown, and it is still null while that URL's
				// task is running.
				if (!o.url.equals(dItem.getUrl()))
					new asyncLoadingVideoThumbnail(holder.image,
							dItem.getUrl()).execute();
				else
					holder.image.setImageBitmap(o.b);
			}

			// The video badge is set for video items and cleared for pictures, since rows are
			// recycled between the two kinds.
			holder.video_image.setImageResource(R.drawable.ic_video);
			holder.video_image.setVisibility(View.VISIBLE);
		} else {
			// A video thumbnail still pending for this recycled view must not land on the picture.
			holder.image.setTag(null);
			m_imageLoader.displayImage("file://" + dItem.getUrl(), imageAware,
					m_Disoptions, null);

			holder.video_image.setImageBitmap(null);
			holder.video_image.setVisibility(View.GONE);
		}

		// Both branches set the background; 0xFFFFFF has a zero alpha byte, so unchecked cells get
		// a fully transparent background.
		if (dItem.isChecked())
			holder.ly.setBackgroundResource(R.drawable.shape_with_borders_select);
		else
			holder.ly.setBackgroundColor(0xFFFFFF);

		return row;
	}

	class ViewHolder {
		ImageView	image;
		ImageView	video_image;
		LinearLayout ly;
		TextView	text;
	}

	/**
	 * Builds a MICRO_KIND thumbnail off the UI thread. The ImageView is tagged with the url at the
	 * start and given the bitmap at the end, only if it still shows that url, so getView can reuse
	 * it.
	 */
	class asyncLoadingVideoThumbnail extends AsyncTask<String, String, String> {
		/**
		 * The thumbnail made in the background, passed to the view in onPostExecute.
		 */
		Bitmap		b;
		ImageView	image		= null;
		String		url;

		public asyncLoadingVideoThumbnail(final ImageView _image,
				final String _url) {
			image = _image;
			url = _url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The tag is placed on the UI thread before any background work, so a later getView
			// for another URL can replace it and make this task's result stale.
			final ViewBitmap o = new ViewBitmap();
			o.url = url;
			image.setTag(o);
		}

		@Override
		protected String doInBackground(final String... args) {
			// ThumbnailUtils returns null when no frame can be extracted, and the view then shows
			// no image.
			b = ThumbnailUtils.createVideoThumbnail(url,
					MediaStore.Video.Thumbnails.MICRO_KIND);
			return "";
		}

		@Override
		protected void onPostExecute(final String sResult) {
			final ViewBitmap o = (ViewBitmap) image.getTag();
			// The view was rebound to another URL, or its tag was cleared for a picture, so the
			// bitmap is dropped.
			if (o == null || !o.url.equals(url))
				return;
			// Storing the bitmap in the tag lets getView show it again for this URL without
			// running a new task.
			o.b = b;
			image.setImageBitmap(b);
		}
	}

	/**
	 * Holder attached as the ImageView's tag: the URL the view is showing and, once its task has
	 * finished, that URL's thumbnail.
	 */
	class ViewBitmap {
		Bitmap	b	= null;
		String	url	= "";
	}

}
