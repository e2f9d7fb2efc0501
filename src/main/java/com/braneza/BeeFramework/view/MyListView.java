package com.braneza.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.external.maxwin.view.XListView;

/**
 * The pull-to-refresh list of the home screens; its header s is the banner, which keeps its own
 * horizontal drags.
 */
public class MyListView extends XListView {
    public View s;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (s != null && s.getParent() == this && ev.getY() >= s.getTop() && ev.getY() < s.getBottom()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
