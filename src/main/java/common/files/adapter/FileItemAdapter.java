package common.files.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.JIAMI360.R;

import common.files.config.Constants;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Rows of a file list. Each row is a map: "txt" the label, "file" the File, "img" a drawable id
 * or the path of a picture or video whose thumbnail is shown. The list is the caller's own, so
 * its changes show after notifyDataSetChanged.
 */
public class FileItemAdapter extends BaseAdapter {
	public List<Map<String, Object>> items;
	public File directory;
	private final LayoutInflater inflater;
	private final int layoutRes;
	private final boolean thumbnails;
	private int selectedPosition = -1;

	/** thumbnails: show pictures and videos by their own image, else by their kind's icon. */
	public FileItemAdapter(Context context, List<Map<String, Object>> items, int layoutRes, boolean thumbnails) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutRes = layoutRes;
		this.thumbnails = thumbnails;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void clearSelection() {
		selectedPosition = -1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(layoutRes, parent, false);
		Map<String, Object> item = items.get(position);
		((TextView) view.findViewById(R.id.file_name)).setText((String) item.get("txt"));
		ImageView icon = view.findViewById(R.id.file_icon);
		Object img = item.get("img");
		if (img instanceof Integer) {
			icon.setImageResource((Integer) img);
		} else {
			String path = (String) img;
			boolean video = Constants.movTypes.contains(path.substring(path.lastIndexOf(".")).toLowerCase());
			Bitmap thumb = null;
			if (thumbnails) {
				try {
					thumb = video ? EPLMUtiles.createVideoThumbnail(path, 96, 96, MediaStore.Images.Thumbnails.MINI_KIND)
							: EPLMUtiles.createImageThumbnail(path, 96, 96);
				} catch (Exception e) {
					thumb = null;
				}
			}
			if (thumb != null) {
				icon.setImageBitmap(thumb);
			} else {
				icon.setImageResource(video ? Constants.icons[3] : Constants.icons[2]);
			}
		}
		view.setActivated(position == selectedPosition);
		return view;
	}
}
