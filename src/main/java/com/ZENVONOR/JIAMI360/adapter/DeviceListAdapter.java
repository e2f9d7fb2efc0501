package com.ZENVONOR.JIAMI360.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.JALBERO.DrawManager.ERP_DrawDetailActivity;
import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.api.EquipmentHomeCache;
import com.ZENVONOR.JIAMI360.protocol.CategoryGoods;

/**
 * The ERP index's list: the device groups as HomeListAdapter shows them; a group's name opens its
 * drawing (ERP_DrawDetailActivity, drawId = the group's id).
 */
public class DeviceListAdapter extends HomeListAdapter {
    public DeviceListAdapter(Activity activity, EquipmentHomeCache dataModel) {
        super(activity, dataModel);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = super.getView(position, convertView, parent);
        final CategoryGoods group = getItem(position);
        cell.findViewById(R.id.group_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ERP_DrawDetailActivity.class);
                intent.putExtra("drawId", group.categoryGoodsId);
                activity.startActivity(intent);
            }
        });
        return cell;
    }
}
