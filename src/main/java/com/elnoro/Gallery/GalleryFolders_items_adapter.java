/*
 * Binds folder labels to list rows and highlights one selected row. setSelectedItem only stores
 * the index; the highlight changes when getView next binds the rows, by comparing each row's
 * position with that index. The context must be an Activity, because getView casts it to get a
 * layout inflater.
 */
package com.elnoro.Gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnoro.hushgallery.R;

import java.util.List;

public class GalleryFolders_items_adapter extends ArrayAdapter<Gallery_Item_class> {
	Context						context;
	int							layoutResID;
	List<Gallery_Item_class>	data;

	/**
	 * Index of the highlighted row; the first row is highlighted until setSelectedItem is called.
	 */
	private int					m_SelectedItem	= 0;

	public GalleryFolders_items_adapter(final Context context,
			final int layoutResourceID,
			final List<Gallery_Item_class> m_gridTagitems) {
		super(context, layoutResourceID, m_gridTagitems);
		this.context = context;
		this.data = m_gridTagitems;
		this.layoutResID = layoutResourceID;
	}

	public void setSelectedItem(final int idx) {
		m_SelectedItem = idx;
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

		// A new row is inflated only when there is no view to recycle, and its TextView is cached
		// in a ViewHolder on the row's tag.
		if (row == null) {
			final LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			holder = new ViewHolder();
			row = inflater.inflate(layoutResID, parent, false);

			holder.name = (TextView) row.findViewById(R.id.id_tag_item_name);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		final Gallery_Item_class dItem = data.get(position);
		holder.name.setText(dItem.getLabel());

		// Both branches set the background and the text colour, because a recycled row still
		// carries the look of the row it showed before.
		if (m_SelectedItem == position) {
			row.setBackgroundResource(R.drawable.shape_with_under_line_btn);
			holder.name.setTextColor(Color.WHITE);
		} else {
			row.setBackgroundColor(0x20000000);
			holder.name.setTextColor(0x60FFFFFF);
		}

		return row;
	}

	static private class ViewHolder {
		TextView	name;
	}
}
