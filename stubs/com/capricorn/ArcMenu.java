/*
 * Stand-in for the ArcMenu widget (com.capricorn), a library not served from Maven Central. A
 * round button in the corner; a tap fans the items out on a quarter arc, a second tap folds them
 * away. Tapping an item folds the menu and runs the item's listener.
 */
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ArcMenu extends ViewGroup {
    private final ImageView hint;
    private boolean expanded;

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        hint = new ImageView(context);
        hint.setImageResource(android.R.drawable.ic_input_add);
        hint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
        addView(hint);
    }

    public void addItem(View item, final OnClickListener listener) {
        item.setVisibility(expanded ? VISIBLE : GONE);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(false);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        addView(item);
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expand ? VISIBLE : GONE);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            size = Math.max(size, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        int radius = size * 3;
        setMeasuredDimension(resolveSize(radius + size, widthMeasureSpec), resolveSize(radius + size, heightMeasureSpec));
    }

    /** The button sits in the bottom-left corner; the items lie on the arc around it. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int size = hint.getMeasuredWidth();
        hint.layout(0, height - hint.getMeasuredHeight(), size, height);
        int items = getChildCount() - 1;
        int radius = Math.min(r - l, height) - size;
        for (int i = 1; i <= items; i++) {
            View child = getChildAt(i);
            double angle = items == 1 ? 0 : Math.PI / 2 * (i - 1) / (items - 1);
            int x = (int) (radius * Math.sin(angle));
            int y = height - child.getMeasuredHeight() - (int) (radius * Math.cos(angle));
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
