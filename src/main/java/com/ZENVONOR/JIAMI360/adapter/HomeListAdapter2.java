package com.ZENVONOR.JIAMI360.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ZENVONOR.JIAMI360.api.EquipmentHomeCache;
import com.ZENVONOR.JIAMI360.protocol.DeviceInfo;

/**
 * The home tab's list: the home devices of the home data, each with its name and its user.
 */
public class HomeListAdapter2 extends BaseAdapter {
    private final Activity activity;
    private final EquipmentHomeCache dataModel;

    public HomeListAdapter2(Activity activity, EquipmentHomeCache dataModel) {
        this.activity = activity;
        this.dataModel = dataModel;
    }

    @Override
    public int getCount() {
        return dataModel.homeEquipments.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return dataModel.homeEquipments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        DeviceInfo device = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(device.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(device.userName);
        return convertView;
    }
}
