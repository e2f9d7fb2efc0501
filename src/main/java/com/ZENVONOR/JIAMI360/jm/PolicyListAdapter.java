package com.ZENVONOR.JIAMI360.jm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.protocol.ResponseWrapper;
import com.external.alipay.PayAlixActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The rows of PolicyapplyActivity, by mode: 1 audits, 2 policies to confirm, 3 operation logs,
 * 4 finished policies, 5 policies to add. A row's action goes to the screen through `handler`
 * (what 5 approve after a confirm, what 2 the other changes), or, for a policy still to be paid,
 * opens the payment with request code 10. Only a user who may change policies gets the actions.
 */
public class PolicyListAdapter extends BaseAdapter {
    public ArrayList<ResponseWrapper> dataList;
    public Handler handler;
    private final Context context;
    private final int mode;

    public PolicyListAdapter(Context context, ArrayList<ResponseWrapper> dataList, int mode) {
        this.context = context;
        this.dataList = dataList;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.policy_list_item, parent, false);
        final ResponseWrapper row = dataList.get(position);
        ((TextView) view.findViewById(R.id.policy_title)).setText(row.title);
        ((TextView) view.findViewById(R.id.policy_time)).setText(row.time);
        TextView statusView = view.findViewById(R.id.policy_status);
        statusView.setVisibility(mode == 3 ? View.GONE : View.VISIBLE);
        statusView.setText(statusText(row.status));
        Button action = view.findViewById(R.id.policy_action);
        final int label = PolicyapplyActivity.CanAlterPolicy ? actionLabel(row) : 0;
        action.setVisibility(label == 0 ? View.GONE : View.VISIBLE);
        if (label != 0) {
            action.setText(label);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act(label, row);
                }
            });
        }
        return view;
    }

    private String statusText(String status) {
        switch (status) {
            case "-1": return context.getString(R.string.status_cancelled);
            case "0": return context.getString(R.string.status_pending);
            case "1": return context.getString(R.string.status_applied);
            case "3": return context.getString(R.string.status_received);
            default: return status;
        }
    }

    /** The row's action in this mode, 0 for none. */
    private int actionLabel(ResponseWrapper row) {
        if (mode == 1 && row.status.equals("0")) {
            return R.string.row_approve;
        } else if (mode == 2 && row.status.equals("0")) {
            return R.string.row_affirm;
        } else if (mode == 4 && row.status.equals("1")) {
            return R.string.row_cancel;
        } else if (mode == 5 && row.status.equals("0")) {
            return unpaid(row) ? R.string.row_pay : R.string.row_apply;
        }
        return 0;
    }

    private static boolean unpaid(ResponseWrapper row) {
        try {
            return new BigDecimal(row.orderInfo.order_amount).signum() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void act(int label, ResponseWrapper row) {
        if (label == R.string.row_pay) {
            Intent intent = new Intent(context, PayAlixActivity.class);
            intent.putExtra(PayAlixActivity.ORDER_INFO, row.orderInfo);
            ((Activity) context).startActivityForResult(intent, 10);
        } else if (label == R.string.row_approve) {
            handler.sendMessage(handler.obtainMessage(5, row));
        } else if (label == R.string.row_cancel) {
            ResponseWrapper cancel = new ResponseWrapper();
            cancel.id = row.id;
            cancel.status = "-1";
            cancel.orderInfo = row.orderInfo;
            handler.sendMessage(handler.obtainMessage(2, cancel));
        } else {
            handler.sendMessage(handler.obtainMessage(2, row));
        }
    }
}
