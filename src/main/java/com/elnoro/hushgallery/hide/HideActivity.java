/*
 * Shows a two-tab help screen made of step-by-step pictures. The header grid holds two labels;
 * tapping one marks it selected and refills m_current_griditems through getGalleryPhotos with
 * three image-and-caption steps for that tab, shown in the single-column m_view_Gallery. The items
 * adapter wraps that same list, so the list is cleared and refilled in place rather than replaced.
 * The action bar item opens a popup that launches another app by package name, opens the platform
 * image viewer, or closes the screen.
 */
package com.elnoro.hushgallery.hide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.elnoro.Gallery.GalleryFolders_items_adapter;
import com.elnoro.Gallery.Gallery_Item_class;
import com.elnoro.elnoro_lib.views.ExpandableHeightGridView;
import com.elnoro.hushgallery.R;
import com.elnoro.utils.util_screen;

import java.util.ArrayList;
import java.util.List;

public class HideActivity extends Activity {
	
	private ExpandableHeightGridView m_view_FoldersItems;
	GalleryFolders_items_adapter m_FoldersAdapter;
	/**
	 * Tab labels: position 0 is HIDE_WAPP and position 1 is HIDE_GAL, matching the type argument
	 * that getGalleryPhotos branches on.
	 */
	List<Gallery_Item_class> m_Folders = new ArrayList<Gallery_Item_class>();
	
	private GridView m_view_Gallery;
	Hide_Items_adapter m_ItemsAdapter;	
	/**
	 * Backing list for the current tab's steps, handed to Hide_Items_adapter and changed in place.
	 */
	List<Hide_Items_class> m_current_griditems = new ArrayList<Hide_Items_class>();  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setHomeButtonEnabled(false);
		getActionBar().setTitle(GetConstantString( R.string.HIDE_LABEL) );
		setContentView( R.layout.activity_grid_select);
		
		Gallery_Item_class item = new Gallery_Item_class();
		item.setLabel( GetConstantString(R.string.HIDE_WAPP) );
		m_Folders.add(item);
		Gallery_Item_class item1 = new Gallery_Item_class();
		item1.setLabel( GetConstantString(R.string.HIDE_GAL) );
		m_Folders.add(item1);
		
        m_FoldersAdapter = new GalleryFolders_items_adapter(HideActivity.this, R.layout.item_select_header_item, m_Folders);
                    
        m_view_FoldersItems = (ExpandableHeightGridView)findViewById(R.id.id_select_header_grid);

		m_view_FoldersItems.setExpanded( false );
		m_view_FoldersItems.setAdapter(m_FoldersAdapter);
		m_view_FoldersItems.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
				// Empties the shared list and the adapter, marks the tapped header, refills the
				// list for position 0 or 1, then attaches a fresh adapter over the same list.
				m_current_griditems.clear();
				m_ItemsAdapter.clear();
				m_FoldersAdapter.setSelectedItem(position);
				m_FoldersAdapter.notifyDataSetChanged();
				
				getGalleryPhotos(position);				
				m_ItemsAdapter = new Hide_Items_adapter(HideActivity.this,R.layout.item_hide_grid_item, m_current_griditems);
				m_view_Gallery.setAdapter( m_ItemsAdapter );
            }
        });		
        
        // Created before getGalleryPhotos(0) runs, because that call notifies this adapter.
        m_ItemsAdapter = new Hide_Items_adapter(HideActivity.this,R.layout.item_hide_grid_item, m_current_griditems);

		m_view_Gallery = (GridView)findViewById(R.id.id_select_items_grid);
		m_view_Gallery.setAdapter( m_ItemsAdapter );
		m_view_Gallery.setNumColumns(1);
		m_view_Gallery.setLongClickable( true);
		m_view_Gallery.setVerticalSpacing(util_screen.dpToPx(5));
		
		
		// Opens on the first tab; its header item is not marked through setSelectedItem here.
		getGalleryPhotos(0);
	}
	
	
	public void onDestroy() {
		   super.onDestroy();  

			m_current_griditems.clear();

		   m_ItemsAdapter.clear();
			
			System.gc();
	 }	
		

	@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
		 // Clears any existing items before inflating, so repeated calls do not duplicate entries.
		 menu.clear();
		 
		 getMenuInflater().inflate( R.menu.hide_action_bar_menu, menu);
	        
	        return true;
	    }		 
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

		// Anchors the popup to the action bar view with id select_action_ok. Every item selection
		// opens this same popup.
		final View menuItemView = findViewById(R.id.select_action_ok); // SAME ID AS MENU ID
	    PopupMenu popup = new PopupMenu(HideActivity.this, menuItemView);
	    // Inflating the Popup using xml file
	    popup.getMenuInflater().inflate(R.menu.popup_menu_hide, popup.getMenu());
	    
	    // registering popup with OnMenuItemClickListener
	    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	     public boolean onMenuItemClick(MenuItem item) {
	    		if (item.getItemId() == R.id.popup_wapp) {
	    			
	    			
	    		    // Failures to start the returned intent are caught and reported with a toast
	    		    // instead of ending the activity.
	    		    Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(
	    		            "com.whatsapp");
	    		    try{
	    		    	startActivity(LaunchIntent);
	    		    } catch ( Exception ex )
	    		    {
	    		    	Toast.makeText( HideActivity.this, "Can't run WhatsApp , Open it from home screen",Toast.LENGTH_SHORT ).show();
	    		    }
	    		}
	    		else if (item.getItemId() == R.id.popup_gal) {
	    			
	    			// ACTION_VIEW on the internal image media collection. If no activity handles
	    			// it, startActivity throws and the catch shows a toast.
	    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( "content://media/internal/images/media" ) );

	    			try{
	    			startActivity(intent);
	    		    } catch ( Exception ex )
	    		    {
	    		    	Toast.makeText( HideActivity.this, "Can't run gallery , Open it from home screen",Toast.LENGTH_SHORT ).show();
	    		    }
	    			
	    		}
	    		else if (item.getItemId() == R.id.popup_close) {
	    			
	    			finish();
	    		}
	      // Every popup choice is reported as consumed.
	      return true;
	     }
	    });

	    popup.show();
		
		// The selection is still passed to the superclass after the popup is shown.
		return super.onOptionsItemSelected(item);

    }	

    
	/**
	 * Type 0 builds the first tab's three help steps, and any other value builds the second tab's
	 * three. The list is cleared first, so it always holds exactly three items afterwards, and the
	 * current adapter is then notified.
	 */
	private void getGalleryPhotos( int type ) {
	
  		m_current_griditems.clear();

		if(type == 0)
		{
			Hide_Items_class item = new Hide_Items_class();
			item.setDrawable_id(R.drawable.help_wapp_1);
			item.setTxt(GetConstantString(R.string.HIDE_WAPP1));
	  		m_current_griditems.add(item);
	  		Hide_Items_class item1 = new Hide_Items_class();
	  		item1.setDrawable_id(R.drawable.help_wapp_2);
	  		item1.setTxt(GetConstantString(R.string.HIDE_WAPP2));
			m_current_griditems.add(item1);
			Hide_Items_class item2 = new Hide_Items_class();
			item2.setDrawable_id(R.drawable.help_wapp_3);
			item2.setTxt(GetConstantString(R.string.HIDE_WAPP3));
			m_current_griditems.add(item2);
	
		}
		else
		{
			
			Hide_Items_class item = new Hide_Items_class();
			item.setDrawable_id(R.drawable.help_gal_1);
			item.setTxt(GetConstantString(R.string.HIDE_GAL1));
	  		m_current_griditems.add(item);
	  		Hide_Items_class item1 = new Hide_Items_class();
	  		item1.setDrawable_id(R.drawable.help_gal_2);
	  		item1.setTxt(GetConstantString(R.string.HIDE_GAL2));
			m_current_griditems.add(item1);
			Hide_Items_class item2 = new Hide_Items_class();
			item2.setDrawable_id(R.drawable.help_gal_3);
			item2.setTxt(GetConstantString(R.string.HIDE_GAL3));
			m_current_griditems.add(item2);
			
			
		}

		m_ItemsAdapter.notifyDataSetChanged();
	
		
	}
	   private String GetConstantString( int s) {
			return getResources().getString( s );
		}		
	
}
