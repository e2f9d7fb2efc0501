package common.files.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velreren.info.ShopInfo;

import java.util.List;

/**
 * Rows of the shop list: name and address.
 */
public class ShopListAdapter extends BaseAdapter {
	private final List<ShopInfo> list;
	private final LayoutInflater inflater;

	public ShopListAdapter(List<ShopInfo> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		ShopInfo info = list.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(info.name);
		((TextView) view.findViewById(android.R.id.text2)).setText(info.address);
		return view;
	}
}
