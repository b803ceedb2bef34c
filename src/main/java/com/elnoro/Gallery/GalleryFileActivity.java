/*
 * Shows hidden gallery items full screen: either one video, whose path arrives in the VIDEO_FILE
 * extra and plays in a VideoView, or every file of the photo folder paged through a
 * GalleryViewPager. onResume picks the mode on each resume, and in photo mode SetAdapter reloads
 * the list through getFiles and builds a FilesPagerAdapter. The adapter's page-change callback
 * calls SetImageData, which keeps m_iCurrentPosition and the position and time labels in step.
 * Share, edit, delete and unhide all act on m_saFiles at m_iCurrentPosition; delete and unhide
 * first go through one confirm bar that swaps with the bottom bar. Tapping a page toggles the top
 * and bottom bars and the ad strip, and a pause longer than LOCK_TIME_DIFF makes the next resume
 * close the activity.
 */
package com.elnoro.Gallery;

import static com.elnoro.utils.util_files.TYPE_PHOTO;
import static com.elnoro.utils.util_files.TYPE_VIDEO;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.elnoro.classes.UpgradeActivity;
import com.elnoro.classes.myAdMobClass;
import com.elnoro.gallery_master.GalleryWidget.BasePagerAdapter;
import com.elnoro.gallery_master.GalleryWidget.FilePagerAdapter;
import com.elnoro.gallery_master.GalleryWidget.GalleryViewPager;
import com.elnoro.gallery_master.TouchView.UrlTouchImageView;
import com.elnoro.hushgallery.MyApplication;
import com.elnoro.hushgallery.R;
import com.elnoro.utils.util_files;
import com.elnoro.utils.util_sharedprf;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryFileActivity extends Activity {

	public static final String	IMG_FILE					= "img-file";
	/**
	 * Extra holding the path of a single video; when it is present, onResume plays that file and
	 * never builds the photo pager.
	 */
	public static final String	VIDEO_FILE					= "video-file";
	/**
	 * Extra holding the page to open first; onCreate copies it into m_ShareIdx and the following
	 * onResume applies it.
	 */
	public static final String	IMG_IDX						= "img-idx";

	private GalleryViewPager	mViewPager;
	private VideoView			mVideoView;
	private FilePagerAdapter	pagerAdapter;

	/**
	 * File Uri strings kept at the same indexes as m_saFiles; this list is what the pager adapter
	 * loads pages from.
	 */
	private List<String>		m_saImageUrls;
	/**
	 * Files now on screen; the entry at m_iCurrentPosition is the one that share, edit, delete and
	 * unhide use.
	 */
	private List<File>			m_saFiles;

	protected ImageLoader		m_imageLoader				= ImageLoader
																	.getInstance();
	private TextView			txtImagePos;
	private TextView			txtImageTime;

	private LinearLayout		m_layUP;
	private LinearLayout		m_layDOWN;

	private DisplayImageOptions	m_Disoptions;
	/**
	 * Count cached by getFiles; SetAdapter uses it to wrap the start page, and SetImageData shows
	 * it as the total.
	 */
	private int					m_iNumberOfFiles;
	private boolean				m_isPro						= false;
	private myAdMobClass		mMyAdMobClass				= null;
	protected MyApplication		app;
	/**
	 * Page index that the next onResume reopens; it is set from IMG_IDX and from the current page
	 * before leaving for another screen, and reset to 0 after each onResume.
	 */
	private int					m_ShareIdx					= 0;
	private String				m_VideoFilePath				= null;
	/**
	 * Index of the visible page; only SetImageData and the wrap in SetAdapter change it.
	 */
	private int					m_iCurrentPosition;

	private int					mFileType					= TYPE_PHOTO;
	private LinearLayout		m_View_ADMobLayout;
	private ImageButton			m_View_ADMobClose;

	/**
	 * Time of the last onPause in milliseconds; 0 means onResume has no pause to check.
	 */
	private long				m_CurrentTime				= 0;

	public static final int		ACTIVITY_CODE_SHARE_EDIT	= 10;

	/**
	 * 1000 * 60 * 1 = 60000 ms, so a pause longer than one minute closes the viewer.
	 */
	public static final long	LOCK_TIME_DIFF				= 1000 * 60 * 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = ((MyApplication) getApplication());
		getActionBar().hide();
		m_isPro = util_sharedprf.GetBooleanSharedPreferences(this,
				getResources().getString(R.string.PRF_IS_PRO), false);

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras, m_ShareIdx keeps its value 0 and the first page opens.
			m_ShareIdx = extras.getInt(IMG_IDX);
			m_VideoFilePath = extras.getString(VIDEO_FILE);
		}
		setContentView(R.layout.gallery_pager);
		txtImagePos = (TextView) findViewById(R.id.id_image_pos_text);
		txtImageTime = (TextView) findViewById(R.id.id_txt_time);
		m_layUP = (LinearLayout) findViewById(R.id.id_lay_up);
		m_layDOWN = (LinearLayout) findViewById(R.id.id_ly_down);
		final LinearLayout lay_delete = (LinearLayout) findViewById(R.id.id_ly_delete);
		m_imageLoader = ImageLoader.getInstance();

		m_Disoptions = MyApplication.initImageLoaderDisplayOptions(true, false);

		mViewPager = (GalleryViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one built, so nearby swipes need no
		// reload.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setVisibility(View.VISIBLE);

		mVideoView = (VideoView) findViewById(R.id.videoView1);
		// Stays hidden unless onResume switches to video mode.
		mVideoView.setVisibility(View.GONE);

		final Button backButton = (Button) findViewById(R.id.id_btn_back);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		final ImageView shareButton = (ImageView) findViewById(R.id.id_btn_share);
		shareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Remembers the page so that the onResume after the chooser returns reopens it
				// rather than the first page.
				m_ShareIdx = m_iCurrentPosition;
				final Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);

				// The MIME type follows mFileType, which only onResume sets to TYPE_VIDEO, in
				// video mode.
				if (mFileType == TYPE_PHOTO) {
					sharingIntent.setType("image/*");
				} else {
					sharingIntent.setType("video/*");
				}
				// Share and Edit send a file Uri built from the File at the current index.
				sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
						Uri.fromFile(m_saFiles.get(m_iCurrentPosition)));
				startActivity(Intent.createChooser(sharingIntent, ""));
			}
		});

		final ImageView shareEdit = (ImageView) findViewById(R.id.id_btn_edit);
		shareEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Unlike share, edit leaves the index at 0, so coming back from the editor reopens
				// the first page.
				m_ShareIdx = 0;
				final Intent sharingIntent = new Intent(Intent.ACTION_EDIT);
				if (mFileType == TYPE_PHOTO) {
					sharingIntent.setDataAndType(Uri
							.fromFile(m_saFiles.get(m_iCurrentPosition)),
							"image/*");
				} else {
					sharingIntent.setDataAndType(Uri
							.fromFile(m_saFiles.get(m_iCurrentPosition)),
							"video/*");
				}
				startActivity(Intent.createChooser(sharingIntent, null));
			}
		});

		final Button delete_ok = (Button) findViewById(R.id.id_btn_delete_ok);
		delete_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// SetAdapter then re-reads the folder, so the deleted file drops out; for example,
				// with 5 files, deleting index 4 leaves 4, so pos 4 >= 4 wraps to 0, and if none
				// are left the activity finishes.
				m_saFiles.get(m_iCurrentPosition).delete();
				// Video mode has no pager to rebuild, so the viewer simply closes.
				if (mFileType == TYPE_VIDEO) {
					finish();
				} else {
					SetAdapter(m_iCurrentPosition);
					lay_delete.setVisibility(View.GONE);
					m_layDOWN.setVisibility(View.VISIBLE);
				}
			}
		});

		final Button unhide_ok = (Button) findViewById(R.id.id_btn_unhide_ok);
		unhide_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The Boolean result is unboxed by the if below.
				Boolean isok = util_files.UnHideFile(GalleryFileActivity.this,
						m_saFiles.get(m_iCurrentPosition).getAbsolutePath(),
						mFileType);
				if (isok) {
					if (mFileType == TYPE_VIDEO) {
						finish();
						return;
					} else {
						SetAdapter(m_iCurrentPosition);
					}
				}
				// The confirm bar closes whether or not unhiding worked; only a successful video
				// unhide has already returned.
				lay_delete.setVisibility(View.GONE);
				m_layDOWN.setVisibility(View.VISIBLE);
			}
		});

		final Button delete_no = (Button) findViewById(R.id.id_btn_delete_no);
		delete_no.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lay_delete.setVisibility(View.GONE);
				m_layDOWN.setVisibility(View.VISIBLE);
			}
		});
		final ImageView delete = (ImageView) findViewById(R.id.id_btn_delete);
		delete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Delete and unhide share one confirm bar, and the OK button left visible decides
				// which action runs.
				delete_ok.setVisibility(View.VISIBLE);
				unhide_ok.setVisibility(View.GONE);

				m_layDOWN.setVisibility(View.GONE);
				lay_delete.setVisibility(View.VISIBLE);
			}
		});
		final ImageView unhide = (ImageView) findViewById(R.id.id_btn_unhide);
		unhide.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				delete_ok.setVisibility(View.GONE);
				unhide_ok.setVisibility(View.VISIBLE);
				m_layDOWN.setVisibility(View.GONE);
				lay_delete.setVisibility(View.VISIBLE);
			}
		});

		m_View_ADMobLayout = (LinearLayout) findViewById(R.id.id_ly_ads);
		m_View_ADMobClose = (ImageButton) findViewById(R.id.id_btn_close_ad);
		mMyAdMobClass = new myAdMobClass(this, m_View_ADMobLayout,
				m_View_ADMobClose);

		// The close button opens the upgrade screen instead of only hiding the ad, and the page is
		// remembered for the return.
		m_View_ADMobClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				m_ShareIdx = m_iCurrentPosition;
				final Intent i = new Intent(GalleryFileActivity.this,
						UpgradeActivity.class);
				startActivity(i);
			}
		});
	}

	@Override
	public void onPause() {
		// The time is stored before super so that onResume can measure how long the activity was
		// away.
		m_CurrentTime = System.currentTimeMillis();
		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();

		// Close the viewer when the app was in the background too long
		if (m_CurrentTime > 0) {
			if ((System.currentTimeMillis() - m_CurrentTime) > LOCK_TIME_DIFF) {
				// The flag is set on the shared application object before the activity closes.
				app.setM_FinishByTimeDiff(true);

				finish();
			}
			// Cleared so that a later resume without a new pause does not measure against an old
			// time.
			m_CurrentTime = 0;
		}

		// Video mode is rebuilt on every resume: a one-entry file list for the time label, the
		// pager hidden and the VideoView started on the path.
		if (m_VideoFilePath != null) {
			mFileType = TYPE_VIDEO;
			m_saFiles = new ArrayList<File>(1);
			m_saFiles.add(new File(m_VideoFilePath));
			SetImageData(0);
			// A single video has no meaningful position, so only the time label stays.
			txtImagePos.setVisibility(View.GONE);
			m_saImageUrls = new ArrayList<String>(1);
			m_saImageUrls.add("file://" + m_VideoFilePath);
			mViewPager.setVisibility(View.GONE);
			mVideoView.setVisibility(View.VISIBLE);

			mVideoView.setVideoPath(m_VideoFilePath);
			mVideoView.setMediaController(new MediaController(this));
			mVideoView.requestFocus();
			mVideoView.start();
		} else if (m_ShareIdx >= 0) {
			// The pager is rebuilt from the folder on every resume, at the remembered page.
			SetAdapter(m_ShareIdx);
		}
		m_ShareIdx = 0;

		// Read again on each resume so that a change to the pro flag made elsewhere takes effect
		// here.
		m_isPro = util_sharedprf.GetBooleanSharedPreferences(this,
				getResources().getString(R.string.PRF_IS_PRO), false);

		if (mMyAdMobClass != null && !m_isPro) {
			mMyAdMobClass.CreateAds();
		} else if (mMyAdMobClass != null && m_isPro) {
			mMyAdMobClass.DestroyAds();
			// In pro mode the ads are removed and the bottom bar is pinned to the bottom of its
			// RelativeLayout parent.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_layDOWN
					.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			m_layDOWN.setLayoutParams(lp);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMyAdMobClass != null)
			mMyAdMobClass.DestroyAds();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// In portrait, ads are destroyed and then created again unless the user is pro; in
		// landscape they are only destroyed.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mMyAdMobClass != null)
				mMyAdMobClass.DestroyAds();
			if (mMyAdMobClass != null && !m_isPro) {
				mMyAdMobClass.CreateAds();
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mMyAdMobClass != null)
				mMyAdMobClass.DestroyAds();
		}
	}

	private void SetAdapter(int pos) {
		// getFiles refreshes both lists; a null or empty folder closes the viewer.
		if (getFiles() <= 0) {
			finish();
			return;
		}

		// An index past the end wraps to the first page, for example after the last file was
		// deleted or unhidden.
		if (pos >= m_iNumberOfFiles) {
			pos = 0;
			m_iCurrentPosition = 0;
		}
		// A new adapter over the freshly built URL list replaces the old one, so pages for removed
		// files vanish.
		pagerAdapter = new FilesPagerAdapter(this, m_saImageUrls, m_imageLoader,
				m_Disoptions);
		pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

			public void onItemChange(int currentPosition) {
				SetImageData(currentPosition);
			}
		});
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(pos);
		// The labels for the starting page are set directly here, as well as by the change
		// callback on later swipes.
		SetImageData(pos);
	}

	private int getFiles() {
		// Always lists the photo folder, whatever mFileType holds.
		m_saFiles = util_files
				.getFilesFromFolder(util_files.GetFolder(TYPE_PHOTO), TYPE_PHOTO);
		if (m_saFiles != null) {
			m_iNumberOfFiles = m_saFiles.size();

			m_saImageUrls = new ArrayList<String>();

			// Each Uri string is decoded before storing, so paths with escaped characters reach
			// the loader in readable form.
			for (int i = 0; i < m_saFiles.size(); i++) {
				final Uri uri = Uri.fromFile(m_saFiles.get(i));
				// Stores the decoded form of the file Uri, which the image loader in the pager
				// reads as a plain path.
				m_saImageUrls.add(Uri.decode(uri.toString()));
			}
		} else {
			m_iNumberOfFiles = 0;
		}

		return m_iNumberOfFiles;
	}

	/**
	 * Moves the current index and fills both labels; for pos 2 of 10 the position text reads "3 -
	 * 10", and the time shows the file's last-modified time relative to now.
	 */
	private void SetImageData(final int pos) {
		m_iCurrentPosition = pos;
		CharSequence strTime;
		// pos must be a valid index into m_saFiles.
		final long time = m_saFiles.get(m_iCurrentPosition).lastModified();
		strTime = DateUtils.getRelativeTimeSpanString(time,
				System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
		txtImagePos.setText(Integer.toString(m_iCurrentPosition + 1) + " - "
				+ Integer.toString(m_iNumberOfFiles));
		txtImageTime.setText(strTime);
	}

	/**
	 * Inner class, so that each page can reach the activity's bars, ad views, pro flag and display
	 * options.
	 */
	public class FilesPagerAdapter extends FilePagerAdapter {

		public FilesPagerAdapter(final Context context,
				final List<String> resources,
				final ImageLoader imageLoader,
				final DisplayImageOptions disoptions) {

			super(context, resources, imageLoader, disoptions);
		}

		@Override
		public Object instantiateItem(final ViewGroup collection,
				final int position) {
			final UrlTouchImageView iv = new UrlTouchImageView(mContext, 800,
					800);

			// mResources is the URL list passed to the constructor, so position indexes it as it
			// indexes m_saFiles.
			iv.setUrl(mResources.get(position), m_Disoptions);
			iv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			iv.getImageView().setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {
					// The top bar's visibility decides the toggle: hiding removes both bars and
					// the ad strip, while showing brings the ad back only for non-pro users once
					// an ad has loaded.
					if (m_layUP.getVisibility() == View.VISIBLE) {
						m_View_ADMobLayout.setVisibility(View.GONE);
						m_View_ADMobClose.setVisibility(View.GONE);
						m_layUP.setVisibility(View.GONE);
						m_layDOWN.setVisibility(View.GONE);
					} else {
						if (!m_isPro) {
							if (mMyAdMobClass != null
									&& mMyAdMobClass.isLoaded() == true) {
								m_View_ADMobLayout.setVisibility(View.VISIBLE);
								m_View_ADMobClose.setVisibility(View.VISIBLE);
							}
						}
						m_layUP.setVisibility(View.VISIBLE);
						m_layDOWN.setVisibility(View.VISIBLE);
					}
				}
			});
			collection.addView(iv, 0);
			return iv;
		}
	}
}
