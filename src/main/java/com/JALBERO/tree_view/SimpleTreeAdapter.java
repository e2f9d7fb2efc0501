/*
 * Renders each row of a tree ListView. The base TreeListViewAdapter supplies the inflater and
 * calls getConvertView for a Node. That method reuses a cached row view, shows the node's own icon
 * and name, and loads a second icon from the app's assets. The asset is chosen from an object type
 * looked up through EPLMMainActivity by the node's kind. For one type the choice also depends on
 * the expand level passed to the constructor, and for another on the file extension found in the
 * node's name.
 */
package com.JALBERO.tree_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.JALBERO.tree.bean.Node;
import com.JALBERO.tree.bean.TreeListViewAdapter;
import com.ZENVONOR.JIAMI360.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T>
{
	private Context mContext;
	/**
	 * Kept after it is passed to super because getConvertView also uses it to pick the suffix icon
	 * for object type 1.
	 */
	private int defaultExpandLevelPmOrPdm;
	
	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevelPmOrPdm) throws IllegalArgumentException,
			IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevelPmOrPdm);
		this.mContext = context;
		this.defaultExpandLevelPmOrPdm = defaultExpandLevelPmOrPdm;
	}

	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent)
	{
		// Child views are inflated and cached in a ViewHolder only when no recycled row is given.
		// Recycled rows carry their holder in the tag set below, so findViewById runs once per row
		// view.
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.id_treenode_icon);
			viewHolder.suffixIcon = (ImageView) convertView
					.findViewById(R.id.id_treenode_suffix_icon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.id_treenode_label);
			viewHolder.button = (ImageView) convertView
					.findViewById(R.id.id_treenode_btn);

			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Indexes the shared children list by the node's kind; the resulting type selects the icon
		// branch below.
		int objType = EPLMMainActivity.getRelaTreeChildren_PC_Model.relaTreeChildren_PC_list.get(node.getobjKind()).h;
		
		int id = 0;	/**使用的IcoTyp返回值*/
		InputStream is = null;
		if (node.getIcon() == -1)	/**如果节点图标返回值为-1则隐藏*/
		{
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else
		{
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}
		// Example: type 1 with expand level 2 gives id 30000, so ico/30000.bmp is loaded. Levels
		// 0, 1 and any level other than 2 or 3 give 3.
		if (objType == 1)	/**根据默认展开级别获取图标样式*/
		{
			if(defaultExpandLevelPmOrPdm == 1 || defaultExpandLevelPmOrPdm == 0)
			{
				id = 3;
			}else if(defaultExpandLevelPmOrPdm == 2)
			{
				id = 30000;
			}else if(defaultExpandLevelPmOrPdm == 3)
			{
				id = 3000;
			}else
			{
				id = 3;
			}
		} else if (objType == 2)	/**获取统一默认的图标样式*/
		{
			id = 5;
		}else if (objType == 3 || objType == 3)	/**获取统一默认的图标样式*/
		{
			id = 6;
		}else if (objType == 4)	/**根据文件后缀配置显示的图标样式*/
		{
			// Matching uses indexOf, so the text may appear anywhere in the name, not only at its
			// end, and the first matching branch wins. Example: part.bmp gives 69 and photo.jpg
			// gives 79.
			if (node.getName().indexOf(".bmp") >= 0 || node.getName().indexOf(".gif") >= 0)
			{
				id = 69;
			} else if (node.getName().indexOf(".jpg") >= 0 || node.getName().indexOf(".png") >= 0)
			{
				id = 79;
			} else if (node.getName().indexOf("") >= 0)
			{
				id = 89;
			} else if (node.getName().indexOf(".pdf") >= 0)
			{
				id = 99;
			} else if (node.getName().indexOf("") >= 0)
			{
				id = 109;
			} else if (node.getName().indexOf(".doc") >= 0)
			{
				id = 119;
			} else if (node.getName().indexOf("") >= 0 || node.getName().indexOf("") >= 0)
			{
				id = 39;
			} else if (node.getName().indexOf(".sldasm") >= 0 || node.getName().indexOf(".SLDASM") >= 0)
			{
				id = 49;
			} else if (node.getName().indexOf("") >= 0 || node.getName().indexOf("") >= 0)
			{
				id = 59;
			} else if (node.getName().indexOf(".txt") >= 0)
			{
				id = 129;
			} else if (node.getName().indexOf("") >= 0)
			{
				id = 139;
			} else if (node.getName().indexOf("") >= 0)
			{
				id = 169;
			} else if (node.getName().indexOf("") >= 0)
			{
				id = 888;
			} else if (node.getName().indexOf("") >= 0)
			{
				id = 889;
			}
		}else if (objType == 1109)	/**获取统一默认的图标样式*/
		{
			id = 419;
		}
		// This is a separate if, not part of the chain, so it sets 429 for type 1110 after the
		// chain has run.
		if(objType == 1110)	/**获取统一默认的图标样式*/
		{
			id = 429;
		}
		// If no branch set id, it stays 0 and the asset path becomes ico/0.bmp.
		viewHolder.suffixIcon.setVisibility(View.VISIBLE);
		// If the asset cannot be opened, the trace is printed and is stays null, but decoding and
		// closing below still run.
		try
		{
			is = mContext.getAssets().open("ico/" + id + ".bmp");
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		try
		{
			// The stream is closed right after decoding, since the Bitmap no longer needs it; the
			// null check covers a failed open.
			if (is != null)
				is.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		viewHolder.suffixIcon.setImageBitmap(bitmap);
		viewHolder.label.setText(node.getName());
		return convertView;
	}

	/**
	 * Per-row cache of child views, stored in the row view's tag.
	 */
	private final class ViewHolder
	{
		ImageView icon,suffixIcon;
		TextView label;
		ImageView button;
	}
}
