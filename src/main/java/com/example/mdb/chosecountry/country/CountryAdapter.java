/*
 * Supplies country rows to an adapter view and answers section lookups by the first letter of each
 * entry's sortKey. getView shows the letter header only on the first row of each letter group. It
 * finds that row by mapping a position to its section and back, so the grouping holds only when
 * the list is already ordered by sortKey.
 */
package com.example.mdb.chosecountry.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.mdb.chosecountry.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryAdapter extends BaseAdapter implements SectionIndexer {

	private List<CountryEntry> items;
	private Context context;

	/**
	 * 构造方法
	 */
	public CountryAdapter(Context context, List<CountryEntry> items) {
		this.context = context;
		// A null list becomes an empty one, so getCount and getItem never see null.
		if (items == null) {
			items = new ArrayList<CountryEntry>();
		}
		this.items = items;
	}

	/**
	 * 设置新内容
	 * 
	 * @param items
	 */
	public void setItems(List<CountryEntry> items) {
		if (items == null) {
			items = new ArrayList<CountryEntry>();
		}
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// '*' maps to the top of the list. Otherwise the first row whose upper-cased sortKey
		// starts with that character wins, and -1 means no row does.
		if (sectionIndex == '*')
			return 0;

		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).sortKey.toUpperCase(Locale.CHINESE);
			char firstChar = sortStr.charAt(0);

			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the raw first char of sortKey as an int; for example, 'B' gives 66.
		return items.get(position).sortKey.charAt(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountryEntry country = items.get(position);
		ViewHolder holder = null;
		View view = convertView;

		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.choseaddress_list_item_countryselect, null);
			holder.letterView = (TextView) view.findViewById(R.id.firstLetterText);
			holder.nameView = (TextView) view.findViewById(R.id.countryName);
			holder.codeView = (TextView) view.findViewById(R.id.countryCode);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			view = convertView;
		}

		// With sortKeys A, A, B: row 1 maps to 'A', whose first row is 0, so its header is hidden.
		// Row 2 maps to 'B', first found at 2, so its header shows.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(country.sortKey);
		} else {
			holder.letterView.setVisibility(View.GONE);
		}

		holder.nameView.setText(items.get(position).name);
		holder.codeView.setText(items.get(position).dialCode);
		return view;
	}

	public static class ViewHolder {
		public TextView letterView;
		public TextView nameView;
		public TextView codeView;
	}

}
