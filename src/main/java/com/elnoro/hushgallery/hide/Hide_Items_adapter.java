/*
 * Binds help steps to a grid, one row per Hide_Items_class. getView inflates layoutResID only when
 * no recycled view is offered, sizes the row from the screen size captured at construction, and
 * caches the image and both text views in a ViewHolder tag. Each call then loads the step's
 * drawable through MyApplication.LoadRecToImage and sets the caption and a one-based step number.
 */
package com.elnoro.hushgallery.hide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoro.hushgallery.MyApplication;
import com.elnoro.hushgallery.R;
import com.elnoro.utils.util_screen;

import java.util.List;

public class Hide_Items_adapter extends ArrayAdapter<Hide_Items_class> {
	
	Context context;
	int layoutResID;
	List<Hide_Items_class> data;
	int m_SelectedItem = -1;
	private static float SIZE_FACTOR =1.f; 
	
	float m_Bitmap_size ;
	Point m_Screen ;
	 
	public Hide_Items_adapter( Context context, int layoutResourceID, List<Hide_Items_class> data ) {

		super(context, layoutResourceID, data);

		this.context = context;
		this.data = data;
		this.layoutResID = layoutResourceID;
		// The context must be an Activity, here and for the inflater in getView, or the cast
		// throws ClassCastException.
		m_Screen = util_screen.GetScreenSize( (Activity)context );
	}
	
	public void setSelectedItem( int idx )
	{
		m_SelectedItem = idx ;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Hide_Items_class getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View newView = convertView;
		ViewHolder holder = null;

		if (null == convertView ) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			holder = new ViewHolder();
			
			newView = inflater.inflate(layoutResID, parent,false);
    		holder.image = (ImageView) newView.findViewById(R.id.image);
    		
    		// Sizing runs only on fresh inflation; recycled rows keep the size they were given
    		// then.
    		util_screen.SetViewSizeXY(newView, m_Screen.x, m_Screen.y, SIZE_FACTOR, 0);
			
    		holder.txt = (TextView) newView.findViewById(R.id.id_text);
    		holder.order = (TextView) newView.findViewById(R.id.id_order);
    		
			newView.setTag(holder);
		
		} else {

			holder = (ViewHolder) newView.getTag();
		}

		Hide_Items_class dItem = data.get(position);

		MyApplication.LoadRecToImage(holder.image,  "drawable://" + dItem.getDrawable_id()) ;

		holder.txt.setText(dItem.getTxt());
		// Step numbers are one-based, so position 0 shows "1".
		holder.order.setText(Integer.toString( position + 1 ));

		return newView;
	}

	static class ViewHolder {

		ImageView image;
		TextView txt ;
		TextView order;

	}
}
