package common.files.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ZENVONOR.JIAMI360.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One-line rows: either fixed labels, or the names of the files whose extension is one of exts.
 */
public class GroupListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final int layoutRes;
	private final List<String> labels = new ArrayList<String>();
	private int selectedPosition = -1;

	public GroupListAdapter(Context context, String[] items, int layoutRes) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		if (items != null) {
			labels.addAll(Arrays.asList(items));
		}
	}

	/** exts without their dot ("jpg"); files may be null (unreadable folder). */
	public GroupListAdapter(Context context, String[] exts, File[] files, int layoutRes) {
		this(context, (String[]) null, layoutRes);
		if (exts == null || files == null) {
			return;
		}
		List<String> wanted = Arrays.asList(exts);
		for (File file : files) {
			String name = file.getName();
			int dot = name.lastIndexOf(".");
			if (file.isFile() && dot >= 0 && wanted.contains(name.substring(dot + 1).toLowerCase())) {
				labels.add(name);
			}
		}
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(layoutRes, parent, false);
		((TextView) view.findViewById(R.id.group_name)).setText(labels.get(position));
		view.setActivated(position == selectedPosition);
		return view;
	}
}
