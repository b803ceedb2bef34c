/*
 * Shows a PIN-gated gallery of hidden photo or video files, with a two-entry folder strip above a
 * three-column grid. onCreate builds the views and launches PinActivity, and only a RESULT_OK from
 * it leads to LoadFiles, which rebuilds m_current_griditems and refreshes the grid. A long click
 * enters multi-select mode; after that, clicks toggle items and m_iNumOfSelectedItems tracks how
 * many are checked. The bottom bar then offers share, delete and unhide for the checked files.
 * onPause stores the time in m_CurrentTime, and resuming more than a minute later closes the
 * activity. Video browsing and hiding the ads both depend on a pro flag read from shared
 * preferences.
 */
package com.elnoro.Gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnoro.classes.UpgradeActivity;
import com.elnoro.classes.myAdMobClass;
import com.elnoro.elnoro_lib.views.ExpandableHeightGridView;
import com.elnoro.hushgallery.MyApplication;
import com.elnoro.hushgallery.PinActivity;
import com.elnoro.hushgallery.R;
import com.elnoro.hushgallery.hide.HideActivity;
import com.elnoro.utils.util_files;
import com.elnoro.utils.util_sharedprf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int ACTIVITY_CODE_PIN		= 10;     
	public static final int ACTIVITY_CODE_VIEW		= 20; 
	public static final int ACTIVITY_CODE_SHARE		= 30; 
	/**
	 * Milliseconds (one minute) the activity may stay paused; CalcTime finishes it on resume if
	 * this is exceeded.
	 */
	public static final long LOCK_TIME_DIFF			= 60000;

	private myAdMobClass 	mMyAdMobClass 			= null;
	private LinearLayout 	mView_ADMobLayout;
	private ImageButton 	mView_ADMobClose;
	private Handler handler;
	GalleryFolders_items_adapter m_FoldersAdapter;
	Gallery_items_adapter m_ItemsAdapter;
	/**
	 * Two entries, photos then videos; the folder click tells them apart by comparing each label
	 * with the string resources.
	 */
	List<Gallery_Item_class> m_Folders=new ArrayList<Gallery_Item_class>();
	/**
	 * Shared backing list of the grid adapter; LoadFiles and UnHideMultiFiles rebuild it, and
	 * selection lives in each item's checked flag.
	 */
	List<Gallery_Item_class> m_current_griditems=new ArrayList<Gallery_Item_class>();
	private ExpandableHeightGridView m_view_FoldersItems;
	private GridView m_view_Gallery;
    /**
     * Decides whether a grid click opens the file or toggles it, and which menu
     * onCreateOptionsMenu inflates.
     */
    private Boolean m_isMultiSelect = false; 
	private Menu m_Menu = null;
	private int mFileType = util_files.TYPE_PHOTO;
	private LinearLayout m_layDOWN;
	private LinearLayout m_lay_delete;
	protected MyApplication app;
	private boolean m_isPro 				= false;

	/**
	 * Pause timestamp; 0 means there is nothing to check. onActivityResult runs before onResume,
	 * so clearing it there for the viewer keeps time spent viewing a file from locking the
	 * gallery.
	 */
	private long m_CurrentTime 				= 0;
	/**
	 * Number of checked items, updated per toggle; reset to 0 when selection ends or files reload.
	 */
	private int m_iNumOfSelectedItems 		= 0;
	/**
	 * Size of the last successful file listing; shown in the title and used to show the no-files
	 * dialog only while nothing has been loaded yet.
	 */
	private int m_NumOfFiles 				= 0;
	
  	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read here so the ad views can be hidden at the end of onCreate; onResume reads it again
		// on every resume.
		m_isPro = util_sharedprf.GetBooleanSharedPreferences(this, getResources().getString(R.string.PRF_IS_PRO), false);

		app = (MyApplication)this.getApplication();

  		setContentView(R.layout.activity_gallery);

  		getActionBar().setDisplayHomeAsUpEnabled(false);
  		getActionBar().setDisplayShowHomeEnabled(false); 
  		getActionBar().setHomeButtonEnabled(false); 
  		
  		getActionBar().setTitle(GetConstantString(R.string.GAL_GALLERY));	

		getActionBar().setIcon(null);
  		
      	m_lay_delete = (LinearLayout) findViewById(R.id.id_ly_delete);

        m_layDOWN = (LinearLayout) findViewById(R.id.id_ly_down);
        m_layDOWN.setVisibility(View.GONE);
  		
        // create folders    
    	Gallery_Item_class fol_class = new Gallery_Item_class(); 
    	fol_class.setLabel(GetConstantString(R.string.GAL_PHOTOS));
    	m_Folders.add(fol_class);
    	fol_class = new Gallery_Item_class(); 
    	fol_class.setLabel(GetConstantString(R.string.GAL_VIDEOS));
    	m_Folders.add(fol_class);

		m_FoldersAdapter = new GalleryFolders_items_adapter(this, R.layout.item_select_header_item, m_Folders);
		m_view_FoldersItems= (ExpandableHeightGridView)findViewById(R.id.id_select_header_grid);   
		m_view_FoldersItems.setExpanded(false);
		m_view_FoldersItems.setAdapter(m_FoldersAdapter);
		// The grid is cleared before the type check, so a non-pro tap on videos leaves an empty
		// grid with the photo type still set while the upgrade dialog shows.
		m_view_FoldersItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		        // select a folder
				m_current_griditems.clear();
				m_ItemsAdapter.clear();
				
			    m_FoldersAdapter.setSelectedItem(position);
			    m_FoldersAdapter.notifyDataSetChanged();	
			    if(m_Folders.get(position).getLabel().equals(GetConstantString(R.string.GAL_PHOTOS))){
			        mFileType = util_files.TYPE_PHOTO;
			    }else{
			    	if(!m_isPro){
			    		UpgradeForVideo();
				 		return;	
			    	}
			        mFileType = util_files.TYPE_VIDEO;
			    }
				// LoadFiles only posts the load, so the new adapter below is set first; it wraps
				// the same m_current_griditems list that the posted load then fills and
				// invalidates.
				LoadFiles();
				
	  			m_ItemsAdapter = new Gallery_items_adapter(GalleryActivity.this, R.layout.item_select_grid_item, m_current_griditems);
	  			m_view_Gallery.setAdapter(m_ItemsAdapter);
			}
		});
    
		// photo grid
  		m_ItemsAdapter = new Gallery_items_adapter(this, R.layout.item_select_grid_item, m_current_griditems);
        m_view_Gallery = (GridView) findViewById(R.id.id_select_items_grid);
        m_view_Gallery.setAdapter(m_ItemsAdapter);
        m_view_Gallery.setNumColumns(3);
        m_view_Gallery.setLongClickable(true);
        
        m_view_Gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
            	
            	// Videos pass their file path to the viewer, photos only their grid position.
            	if (!m_isMultiSelect) {
					Intent i = new Intent(GalleryActivity.this, GalleryFileActivity.class);
					if(mFileType == util_files.TYPE_VIDEO)
						i.putExtra(GalleryFileActivity.VIDEO_FILE, m_current_griditems.get(position).getUrl()); 
					else
						i.putExtra(GalleryFileActivity.IMG_IDX, position);			
					startActivityForResult(i, ACTIVITY_CODE_VIEW);
            	}else{
                    // view mode multi select
            		m_current_griditems.get(position).setChecked();
            		// The counter follows the checked state read back after the call: checking a
            		// first item moves it from 0 to 1 and shows the bar, and unchecking the last
            		// moves it back to 0 and leaves multi-select.
            		Boolean isChecked = m_current_griditems.get(position).isChecked();
    			    if (isChecked) m_iNumOfSelectedItems++;
    			    else m_iNumOfSelectedItems--;
    			    if(m_iNumOfSelectedItems>0){
    	                // Ads are hidden while the action bar at the bottom is visible;
    	                // SetSelectionState(false) shows them again.
    	                m_layDOWN.setVisibility(View.VISIBLE);
    	
    			    	mView_ADMobLayout.setVisibility(View.GONE);
    			    	mView_ADMobClose.setVisibility(View.GONE);
    					SetSelectionOnBar();
    			        m_ItemsAdapter.notifyDataSetChanged();
    			    }else
    			    	SetSelectionState(false);
    			   
                    // id -1 comes only from the long-click handler when it switches into
                    // multi-select.
                    if (id < 0) { // this is for mark going from single mode to multi mode only
            			m_ItemsAdapter.setSelectedItem(position);
            			m_view_Gallery.setSelection(position);
                    }
                  
            	}
            	// Any grid click hides the delete/unhide confirmation bar.
            	m_lay_delete.setVisibility(View.GONE);
            }
        });

        m_view_Gallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

		  	    // The first long click turns on multi-select and replays a click with id -1, so
		  	    // the pressed item becomes the first checked one; later long clicks replay a plain
		  	    // toggle with id 0.
		  	    if(!m_isMultiSelect){
				    m_isMultiSelect = true;
			    	SetSelectionState(true);	
			    	m_view_Gallery.performItemClick(m_view_Gallery.getChildAt(position), position, -1);
			    }else
			    	m_view_Gallery.performItemClick(m_view_Gallery.getChildAt(position), position, 0);
			
                return true;
            }
        });

		ImageView btn_share = (ImageView)findViewById(R.id.id_btn_share);
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Collects file URIs of the checked items only; the MIME type follows the current
				// file type.
				ArrayList<Uri> imageUris = new ArrayList<Uri>();

				for(int i=0;i<m_current_griditems.size();i++){
					if(m_current_griditems.get(i).isChecked()){
						File f = new File(m_current_griditems.get(i).getUrl());
						imageUris.add(Uri.fromFile(f));
					}	
				}
				
				Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				if(mFileType == util_files.TYPE_PHOTO)
					shareIntent.setType("image/*");
				else
					shareIntent.setType("video/*");		
				shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
				// The chooser result is matched in onActivityResult, which ends multi-select once
				// sharing returns.
				startActivityForResult(Intent.createChooser(shareIntent,""), ACTIVITY_CODE_SHARE);
			}
		});			
		
		// Deletes every checked file and then reloads; getGalleryPhotos ends with
		// SetSelectionState(false), which hides the bar shown just above.
		final Button delete_ok = (Button)findViewById(R.id.id_btn_delete_ok);
		delete_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				for(int i=0;i<m_current_griditems.size();i++){
					if(m_current_griditems.get(i).isChecked()){
						File f = new File(m_current_griditems.get(i).getUrl()); 
						f.delete(); 
					}	
				}
				m_lay_delete.setVisibility(View.GONE);
                m_layDOWN.setVisibility(View.VISIBLE);
                
    			LoadFiles();
			}
		});
		
		final Button unhide_ok = (Button)findViewById(R.id.id_btn_unhide_ok);
		unhide_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unhiding runs in UnHideMultiFiles so the file work happens off the UI thread
				// behind a progress dialog.
				new UnHideMultiFiles().execute();	
			}
		});

		Button delete_no = (Button)findViewById(R.id.id_btn_delete_no);
		delete_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				m_lay_delete.setVisibility(View.GONE);
                m_layDOWN.setVisibility(View.VISIBLE);
                
			}
		});
		
		ImageView btn_unhide = (ImageView)findViewById(R.id.id_btn_unhide);
		btn_unhide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete and unhide share one confirmation bar; each button shows only its own OK
				// button so the bar's confirm action matches the request.
				delete_ok.setVisibility(View.GONE);
				unhide_ok.setVisibility(View.VISIBLE);
                m_layDOWN.setVisibility(View.GONE);
				m_lay_delete.setVisibility(View.VISIBLE);
			}
		});		

		ImageView btn_delete = (ImageView)findViewById(R.id.id_btn_delete);
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				delete_ok.setVisibility(View.VISIBLE);
				unhide_ok.setVisibility(View.GONE);
			    m_layDOWN.setVisibility(View.GONE);
				m_lay_delete.setVisibility(View.VISIBLE);
			}
		});		
		
		mView_ADMobLayout = (LinearLayout) findViewById(R.id.id_ly_ads);
		mView_ADMobClose  = (ImageButton) findViewById(R.id.id_btn_close_ad);
		mMyAdMobClass = new myAdMobClass(this, mView_ADMobLayout, mView_ADMobClose);
		// The close-ad button opens the upgrade screen instead of only hiding the ad.
		mView_ADMobClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(GalleryActivity.this, UpgradeActivity.class);
				startActivity(i);
			}
		});

		if(m_isPro){
			mView_ADMobLayout.setVisibility(View.GONE);
			mView_ADMobClose.setVisibility(View.GONE);
		}

		// Cleared before the PIN screen; after the file viewer returns, onActivityResult reads it
		// to decide whether to finish.
		app.setM_FinishByTimeDiff(false);
		
		// pin activity
		Intent i = new Intent(this, PinActivity.class);
		// The PIN screen comes first; files load only when it returns RESULT_OK, and any other
		// result closes the gallery.
		startActivityForResult(i, ACTIVITY_CODE_PIN);
	}

    @Override
	public void onPause(){
		// Records when the user left, for CalcTime on the next resume.
		m_CurrentTime = System.currentTimeMillis();
		super.onPause();
    }
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Checked first, so a lock timeout finishes the activity before any ad work.
		CalcTime();
			
	    m_isPro = util_sharedprf.GetBooleanSharedPreferences(this, getResources().getString(R.string.PRF_IS_PRO), false);

		// Ads are created for non-pro users and torn down once the pro flag is set.
		if (mMyAdMobClass != null && m_isPro == false) {
			mMyAdMobClass.CreateAds();
		}
		else {
			if (mMyAdMobClass != null && m_isPro == true) {
				mMyAdMobClass.DestroyAds();
			}
		}
	}
		
	/**
	 * Example: paused at t and resumed at t+90000, the difference 90000 is above 60000, so the
	 * activity finishes; resumed at t+30000 it stays. The stamp is reset to 0 either way.
	 */
	private void CalcTime(){
		if(m_CurrentTime>0){
			long TimeDiff = System.currentTimeMillis() - m_CurrentTime;
			if(TimeDiff>LOCK_TIME_DIFF){
			    finish();
			}
			m_CurrentTime = 0;
		}
	}	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
		if (requestCode == ACTIVITY_CODE_PIN) {
			if (resultCode == Activity.RESULT_OK) {
			    LoadFiles();			    
			}else
				finish();
		}
		if (requestCode == ACTIVITY_CODE_VIEW) {
		  	m_CurrentTime = 0;
			// When the viewer ended through its own time check, the gallery closes too; otherwise
			// the list is reloaded to reflect changes made there.
			if(app.isM_FinishByTimeDiff())
			    finish();
			else
			    LoadFiles();				
		}		
		if (requestCode == ACTIVITY_CODE_SHARE) 
		    SetSelectionState(false);
	}	
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		if (mMyAdMobClass != null) {
			mMyAdMobClass.DestroyAds();
		}
		m_current_griditems.clear();
		m_ItemsAdapter.clear();
    	System.gc(); 
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
	        // Back in multi-select only clears the selection; otherwise the default handling
	        // closes the activity.
	        if(m_isMultiSelect){
				SetSelectionState(false);
	        	return true;
	        }
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	        // Runs again after each invalidateOptionsMenu, so the menu follows the current mode.
	        // m_Menu is kept so SetSelectionOnBar knows a menu exists.
	        menu.clear();
		if(m_isMultiSelect)
	            getMenuInflater().inflate(R.menu.gallery_action_bar_menu_multi, menu);
		else
		    getMenuInflater().inflate(R.menu.action_bar_menu_general, menu);
			
		m_Menu = menu;
	        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    switch (item.getItemId()) {
		    
	    case R.id.action_close:
			finish();
			break;    	
		case android.R.id.home:
			break;
	    case R.id.select_action_ok:
	    	SetSelectionState(false);
			break;
	    default:
	            return super.onOptionsItemSelected(item);
	    }
	    return true;

	}
	
	/**
	 * Offered when no file list could be read: the positive button closes the gallery and opens
	 * HideActivity, while the negative button or back just close it.
	 */
	private void ShowNoFilesMessage(){
			
		String sMessage = GetConstantString(R.string.GAL_NO_FILES_MSG);

		final  AlertDialog ad = new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_dialog_info)
		.setTitle(GetConstantString(R.string.GAL_NO_FILES_TITLE))
		.setMessage(sMessage)
		.setPositiveButton(GetConstantString(R.string.BTN_YES), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
				Intent i = new Intent(GalleryActivity.this, HideActivity.class);
				startActivity(i);
			}
		})
		.setNegativeButton(GetConstantString(R.string.BTN_CLOSE), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		})
		.show();
		
	    ad.setOnKeyListener(new DialogInterface.OnKeyListener() {
	        @Override
	        public boolean onKey(DialogInterface dialog, int keyCode,
	        KeyEvent event) {
	            if (keyCode == KeyEvent.KEYCODE_BACK) {
	                ad.dismiss();
	    			finish();
	                return true;
	            } else
	                return false;
	        }
	    });		
	}
	
    /**
     * The worker thread only prepares a looper and posts to a handler made on the calling thread,
     * so getGalleryPhotos runs on the caller's thread after this method returns. Nothing is posted
     * to the worker's own looper, so it is quit before it loops and the thread ends.
     */
    private void LoadFiles() {
	     
     	handler = new Handler();  
     	Thread t = new Thread() { 
    	  
             @Override  
             public void run() {  
                   
                 Looper.prepare();  
                 // the handler was created on the UI thread, so the load runs there
                 handler.post(new Runnable() {  
                     public void run() {  
                    	 getGalleryPhotos();
                     }  
                 });   
                 Looper.myLooper().quit();
                 Looper.loop();
             }  
         };   
    
         // Callers run on the UI thread, so the load happens after their remaining statements,
         // such as the adapter swap in the folder click.
         t.start();
       		
	}    
	
    /**
     * Resets the count and empties the list before reading the folder for mFileType. A null
     * listing leaves the grid empty; otherwise each file becomes one unchecked item whose URL and
     * id are its absolute path.
     */
    private void getGalleryPhotos() {
    	
    	m_iNumOfSelectedItems = 0;
    	
    	m_current_griditems.clear();

    	final List<File> files = util_files.getFilesFromFolder(util_files.GetFolder(mFileType), mFileType);
		
    	if(files==null){
    		if(m_NumOfFiles == 0)
    		    ShowNoFilesMessage();  
    		return;
    	}

    	// Saved before building items so that SetSelectionState(false) at the end puts the new
    	// count in the title.
    	m_NumOfFiles = files.size();	

        for( int i = 0; i < files.size(); i++){  
          
      	    Gallery_Item_class item = new Gallery_Item_class();   
	  	    item.setUrl(files.get(i).getAbsolutePath());
	  	    item.setId(files.get(i).getAbsolutePath());
			item.setChecked(false);
            m_current_griditems.add(item);     	
			
        }  
        
        m_ItemsAdapter.notifyDataSetInvalidated();
        SetSelectionState(false);
    }
    
	/**
	 * Sets the title to the count plus the selected label, e.g. 3 gives "3 " followed by
	 * GAL_SELECTED. It does nothing before the menu exists or when the count is 0.
	 */
	private void SetSelectionOnBar()
	{
		if(m_Menu == null)
			return;

		int num = m_iNumOfSelectedItems;
    			
		if(num>0)
			getActionBar().setTitle(Integer.toString(num) + " " + GetConstantString(R.string.GAL_SELECTED));
	}
	
	/**
	 * Leaving multi-select unchecks all items and resets the count. It restores the "Gallery (N)"
	 * title and hides both bars. Ads come back only for non-pro users whose ad has loaded.
	 * Entering it only rebuilds the menu and the title.
	 */
	private void SetSelectionState(Boolean isMultiSelect) {
		
		m_isMultiSelect = isMultiSelect;    	
		
		if (!isMultiSelect) { 		
			m_iNumOfSelectedItems = 0;
            for(int i = 0;i<m_current_griditems.size();i++)
            	m_current_griditems.get(i).setChecked(false);  
            m_ItemsAdapter.notifyDataSetInvalidated();

            invalidateOptionsMenu();
    		getActionBar().setDisplayShowHomeEnabled(false); 
      		getActionBar().setHomeButtonEnabled(false); 
			getActionBar().setTitle(GetConstantString(R.string.GAL_GALLERY) + " (" + Integer.toString(m_NumOfFiles) + ")");	
		
            m_layDOWN.setVisibility(View.GONE);    	
			m_lay_delete.setVisibility(View.GONE);
			
			if (!m_isPro && mMyAdMobClass != null && mMyAdMobClass.isLoaded() == true) {
		    	mView_ADMobLayout.setVisibility(View.VISIBLE);
		    	mView_ADMobClose.setVisibility(View.VISIBLE);
			}
		}
		else {
      		getActionBar().setDisplayShowHomeEnabled(false); 
      		getActionBar().setHomeButtonEnabled(false); 
			invalidateOptionsMenu();
			SetSelectionOnBar();
		}		
	}
    
    /**
     * The dialog cannot be dismissed by back or an outside tap; only Upgrade (opens
     * UpgradeActivity) or Later closes it.
     */
    void UpgradeForVideo() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
 
        // set title
        alertDialogBuilder.setTitle(GetConstantString(R.string.GAL_UPGRADE_T));
        
        // set dialog message
        alertDialogBuilder.setMessage(GetConstantString(R.string.GAL_UPGRADE_MSG))
                .setCancelable(false)
                .setPositiveButton(GetConstantString(R.string.BTN_UPGRADE),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, open the upgrade screen
        				Intent i = new Intent(GalleryActivity.this, UpgradeActivity.class);
        				startActivity(i);
                    }
                  })
                .setNegativeButton(GetConstantString(R.string.BTN_LATER),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });
 
        AlertDialog alertDialog = alertDialogBuilder.create();
 
        // show it
        alertDialog.show();
    }
	/**
	 * onPreExecute shows a non-cancelable progress dialog on the UI thread. doInBackground unhides
	 * each checked file and records the index of each success. onPostExecute rebuilds the list
	 * from disk, so the grid ends up matching the folder.
	 */
	public class UnHideMultiFiles extends AsyncTask<Void, Void, Void>{
		ProgressDialog progressDialog;
	    int hideFiles = 0;
	    
	    @Override
	    protected void onPreExecute() {
			// set progress bar message
			progressDialog = new ProgressDialog(GalleryActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage(GetConstantString(R.string.GAL_UNHIDE));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.show();
	    }
		
	    @Override
	    protected Void doInBackground(Void... params) {
			//set progress max
			progressDialog.setMax(m_current_griditems.size());
			int i;
            List<Integer> removes = new ArrayList<>();
			for(i=0;i<m_current_griditems.size();i++){
				if(m_current_griditems.get(i).isChecked()){
					// unhide the file
					Boolean unhide = util_files.UnHideFile(GalleryActivity.this, m_current_griditems.get(i).getUrl(), mFileType);
					if(unhide) removes.add(i);
				}
                progressDialog.setProgress(i);
			}
			for(i=0;i<removes.size();i++){
                m_current_griditems.remove(removes.get(i));
			}
	        return null;
	    }
	    
	    @Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
	        
	        // Reloading also ends multi-select via getGalleryPhotos before the confirmation bar
	        // and dialog are closed.
	        LoadFiles();
	        m_lay_delete.setVisibility(View.GONE);
			progressDialog.dismiss();
	    }	
	}    
	
	// helpers
	private String GetConstantString(int s){
		
		return getResources().getString(s);
	}

}
