/*
 * Binds three parallel string lists of search results to list rows, each showing a name and a line
 * built from city plus address. The name list alone decides the row count, so the city and address
 * lists must hold entries at every position the name list has. Rows are recycled, with a
 * ViewHolder stored in each view's tag.
 */
package com.altetia.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altetia.parking.R;

import java.util.List;

public class SearchPoiAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private List<String> cityLists, nameLists, addrLists;

	public SearchPoiAdapter(Context context, List<String> cityList,
			List<String> nameList, List<String> addrList) {
		this.cityLists = cityList;
		this.nameLists = nameList;
		this.addrLists = addrList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null name list gives an empty list instead of an exception.
		return nameLists == null ? 0 : nameLists.size();
	}

	@Override
	public Object getItem(int position) {
		return nameLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row inflates the layout and looks up its two text views; a recycled row
		// reuses the holder kept in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.searchcontent_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTxt = (TextView) convertView
					.findViewById(R.id.searchName);
			viewHolder.addrTxt = (TextView) convertView
					.findViewById(R.id.searchDetail);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameTxt.setText(nameLists.get(position));
		// City and address are joined with no separator, e.g. "North District" and "5 Elm Road"
		// show as "North District5 Elm Road".
		viewHolder.addrTxt.setText(cityLists.get(position)
				+ addrLists.get(position));

		return convertView;
	}

	private static class ViewHolder {
		public TextView nameTxt;
		public TextView addrTxt;
	}

}
