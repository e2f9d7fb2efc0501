package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list that refreshes when pulled down at its top and loads more from a footer at its end.
 * The listener is told with the id it was set with.
 */
public class XListView extends ListView {
    private static final int PULL_DISTANCE = 120;

    public interface IXListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    private IXListViewListener listener;
    private int listenerId;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;
    private boolean headerAdded;
    private final TextView header;
    private final TextView footer;
    private String refreshTime = "";

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setPadding(0, 16, 0, 16);
        header.setVisibility(View.GONE);
        footer = new TextView(context);
        footer.setPadding(0, 24, 0, 24);
        footer.setText("More");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!headerAdded) {
            addHeaderView(header, null, false);
            headerAdded = true;
        }
        if (getFooterViewsCount() == 0) {
            addFooterView(footer, null, false);
        }
        footer.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener, int id) {
        this.listener = listener;
        this.listenerId = id;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** Notes the time of this refresh, shown the next time the list is pulled. */
    public void setRefreshTime() {
        refreshTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** Stops the refresh. */
    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(View.GONE);
    }

    /** Stops the loading of more. */
    public void stopLoadMore() {
        loading = false;
        footer.setText("More");
    }

    // every DOWN passes here, also one on a row that takes clicks; the list sees the rest once it intercepts
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && ev.getRawY() - downY > 0) {
                    header.setVisibility(View.VISIBLE);
                    header.setText(ev.getRawY() - downY > PULL_DISTANCE ? "Release to refresh" : "Pull to refresh " + refreshTime);
                }
                break;
            default:
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && downY >= 0
                        && ev.getRawY() - downY > PULL_DISTANCE) {
                    startRefresh();
                } else if (!refreshing) {
                    header.setVisibility(View.GONE);
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        header.setVisibility(View.VISIBLE);
        header.setText("Refreshing…");
        if (listener != null) {
            listener.onRefresh(listenerId);
        }
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading) {
            loading = true;
            footer.setText("Loading…");
            if (listener != null) {
                listener.onLoadMore(listenerId);
            }
        }
    }
}
