package com.braneza.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.external.maxwin.view.XListView;

/**
 * The pull-to-refresh list of the home screens; its header view banner keeps its own
 * horizontal drags. A vertical drag on the banner goes to the list.
 */
public class MyListView extends XListView {
    public View banner;
    private float downX;
    private float downY;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && banner != null && banner.getParent() == this
                && downY >= banner.getTop() && downY < banner.getBottom() && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
