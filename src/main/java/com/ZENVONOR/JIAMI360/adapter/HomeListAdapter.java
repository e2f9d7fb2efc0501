package com.ZENVONOR.JIAMI360.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.api.EquipmentHomeCache;
import com.ZENVONOR.JIAMI360.component.TwoGoodItemCell;
import com.ZENVONOR.JIAMI360.protocol.CategoryGoods;

/**
 * The device list of the index: each group of dataModel.equipments under its name, four devices a
 * row (TwoGoodItemCell, where a tap switches a device).
 */
public class HomeListAdapter extends BaseAdapter {
    protected final Activity activity;
    protected final EquipmentHomeCache dataModel;

    public HomeListAdapter(Activity activity, EquipmentHomeCache dataModel) {
        this.activity = activity;
        this.dataModel = dataModel;
    }

    private static int rowsOf(CategoryGoods group) {
        return (group.goods.size() + 3) / 4;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (CategoryGoods group : dataModel.equipments) {
            count += rowsOf(group);
        }
        return count;
    }

    /** The group that row `position` shows. */
    @Override
    public CategoryGoods getItem(int position) {
        for (CategoryGoods group : dataModel.equipments) {
            if (position < rowsOf(group)) {
                return group;
            }
            position -= rowsOf(group);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TwoGoodItemCell cell = convertView != null ? (TwoGoodItemCell) convertView
                : (TwoGoodItemCell) LayoutInflater.from(activity).inflate(R.layout.two_good_item_cell, parent, false);
        CategoryGoods group = getItem(position);
        int row = position;
        while (row > 0 && getItem(row - 1) == group) {
            row--;
        }
        int from = (position - row) * 4;
        TextView name = cell.findViewById(R.id.group_name);
        name.setText(group.name);
        name.setVisibility(from == 0 ? View.VISIBLE : View.GONE);
        cell.bindItems(group.goods.subList(from, Math.min(from + 4, group.goods.size())));
        return cell;
    }
}
