package com.beltetec.kashen.ui.view.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of one item among the adapter's rows: the current row is highlighted, tapping a row
 * makes it current, and each change is told to the changing listeners.
 */
public class WheelView extends LinearLayout {

    private static final int HIGHLIGHT = Color.rgb(0xF5, 0xF5, 0xF5);

    private AbstractWheelTextAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private int firstItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int next = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
        int old = currentItem;
        currentItem = next;
        rebuild();
        if (old != next) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, next);
            }
        }
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = Math.min(viewAdapter.getItemsCount(), Math.max(visibleItems, 1));
        firstItem = Math.max(0, Math.min(viewAdapter.getItemsCount() - count, currentItem - count / 2));
        for (int i = 0; i < count; i++) {
            View row = viewAdapter.getItem(firstItem + i, null, this);
            final int index = firstItem + i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(row);
        }
        highlight();
    }

    private void highlight() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i + firstItem == currentItem ? HIGHLIGHT : Color.TRANSPARENT);
        }
    }
}
