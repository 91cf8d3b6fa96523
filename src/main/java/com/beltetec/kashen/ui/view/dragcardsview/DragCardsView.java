package com.beltetec.kashen.ui.view.dragcardsview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A stack of cards from an adapter: the first item lies on top. The top card is dragged sideways
 * with a finger or thrown by {@link #getTopCardListener()}; a card thrown out to the left or right
 * is reported to the {@link onFlingListener}, which removes it from the adapter, and a tap on the
 * top card to the {@link OnItemClickListener}.
 */
public class DragCardsView extends AdapterView<Adapter> {

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    /** Throws the top card out to one side. */
    public class TopCardListener {
        public void selectLeft() {
            exit(false);
        }

        public void selectRight() {
            exit(true);
        }
    }

    private static final int MAX_VISIBLE = 3;
    private static final int CARD_OFFSET_DP = 8;

    private Adapter adapter;
    private OnItemClickListener itemClickListener;
    private onFlingListener flingListener;
    private final TopCardListener topCardListener = new TopCardListener();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };
    private float downX;
    private float downY;
    private boolean dragging;

    public DragCardsView(Context context) {
        this(context, null);
    }

    public DragCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setFlingListener(onFlingListener listener) {
        flingListener = listener;
    }

    public TopCardListener getTopCardListener() {
        return topCardListener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureCard(getChildAt(i));
        }
    }

    private void measureCard(View card) {
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        card.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int count = Math.min(MAX_VISIBLE, adapter.getCount());
        int offset = (int) (CARD_OFFSET_DP * getResources().getDisplayMetrics().density);
        // The deepest card goes in first, so the first item ends on top.
        for (int position = count - 1; position >= 0; position--) {
            View card = adapter.getView(position, null, this);
            addViewInLayout(card, -1, generateDefaultLayoutParams(), true);
            measureCard(card);
            int cardTop = getPaddingTop() + position * offset;
            card.layout(getPaddingLeft(), cardTop, getPaddingLeft() + card.getMeasuredWidth(), cardTop + card.getMeasuredHeight());
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = getSelectedView();
        if (top == null) {
            return false;
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                top.setRotation(dx / Math.max(1, getWidth()) * 15);
                if (flingListener != null) {
                    flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / Math.max(1, getWidth() / 2f))));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dx) > getWidth() / 4f) {
                    exit(dx > 0);
                } else {
                    top.setTranslationX(0);
                    top.setRotation(0);
                    if (!dragging && Math.abs(dx) < 10 && itemClickListener != null && adapter != null && adapter.getCount() > 0) {
                        itemClickListener.onItemClicked(0, adapter.getItem(0));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                top.setTranslationX(0);
                top.setRotation(0);
                return true;
            default:
                return true;
        }
    }

    private void exit(boolean right) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        Object item = adapter.getItem(0);
        if (flingListener != null) {
            if (right) {
                flingListener.onRightCardExit(item);
            } else {
                flingListener.onLeftCardExit(item);
            }
            flingListener.removeFirstObjectInAdapter();
            flingListener.onAdapterAboutToEmpty(adapter.getCount());
        }
        requestLayout();
    }
}
