/*
 * Shows a list of keyword entities as wrapped, tappable chips inside an inflated layout. When the
 * list is empty it shows an empty-state text instead. A delete icon opens a confirm dialog that
 * clears every keyword. Callers feed it through setData or setBrandListData; setBrandListData
 * first turns brand entries into keyword entities. Both paths end in showKeywords, which rebuilds
 * every chip from the keywords field. Chip taps and the confirmed clear are reported to the single
 * registered OnKeywordsClickListener; with none registered they only change the view.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.KeywordsEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryLayout extends FrameLayout {

    /**
     * Callback for chip taps and for the confirmed clear-all.
     */
    public interface OnKeywordsClickListener {

        /**
         * 点击搜索关键字
         *
         * @param position 关键字序号，从0开始
         * @param view     关键字View
         */
        void onClick(int position, View view);

        /**
         * Called only after the confirm button has emptied the list and the view has switched to
         * its empty state.
         */
        void onHistoryCleared();
    }

    /**
     * The list the chips are built from. After setData with a non-empty list, this is the caller's
     * own list object, not a copy.
     */
    private ArrayList<KeywordsEntity> keywords = new ArrayList<>();
    private FlexboxLayout historyFlexbox;
    private TextView emptyView;
    private ImageView deleteView;
    private OnKeywordsClickListener keywordsClickListener;

    public SearchHistoryLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SearchHistoryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SearchHistoryLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated with a null parent, so the XML root's layout attributes are dropped, and
        // addView gives it FrameLayout's default params instead.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.search_history_layout, null);
        historyFlexbox = (FlexboxLayout) rootView.findViewById(R.id.flexbox_search_history);
        emptyView = (TextView) rootView.findViewById(R.id.tv_search_history_empty);
        deleteView = (ImageView) rootView.findViewById(R.id.iv_search_hisroty_delete);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click-trace enter and exit calls wrap the whole handler body, with the exit call
                // after all other work.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                new WIKDialog.Builder(getContext())
                        .setMessage("确认删除全部历史记录？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing in place also empties the list object last passed to
                                // setData, since it is held by reference. setData then sees an
                                // empty list and shows the empty state.
                                keywords.clear();
                                setData(keywords);
                                // The listener is told only after the view has already been
                                // updated.
                                if (keywordsClickListener != null) {
                                    keywordsClickListener.onHistoryCleared();
                                }
                            }
                        })
                        .create()
                        .show();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        addView(rootView);
    }

    /**
     * data must not be null, because isEmpty is called on it directly. A non-empty list replaces
     * the field by reference; an empty one clears the current field list in place. Either way
     * every chip is rebuilt.
     */
    public void setData(ArrayList<KeywordsEntity> data) {
        if (!data.isEmpty()) {
            keywords = data;
        } else {
            keywords.clear();
        }
        showKeywords(keywords);
    }

    /**
     * Maps each brand to a keyword entity in order: brand id becomes id and brand name becomes
     * keyword text. A null or empty list yields an empty list, so setData shows the empty state
     * instead of failing.
     */
    public void setBrandListData(ArrayList<BrandEntity> data) {
        ArrayList<KeywordsEntity> keywordsEntities = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                BrandEntity brandEntity = data.get(i);
                KeywordsEntity keywordsEntity = new KeywordsEntity();
                keywordsEntity.setId(brandEntity.getBrandId());
                keywordsEntity.setKeyWords(brandEntity.getName());
                keywordsEntities.add(keywordsEntity);
            }
        }
        setData(keywordsEntities);
    }

    public void setOnKeywordsClickListener(OnKeywordsClickListener keywordsClickListener) {
        this.keywordsClickListener = keywordsClickListener;
    }

    /**
     * Starts from scratch on every call; old chips are removed first, so repeated calls never
     * stack duplicates.
     */
    private void showKeywords(List<KeywordsEntity> keywords) {
        historyFlexbox.removeAllViews();
        // With an empty list only the empty text is visible; the flexbox and delete icon are
        // hidden, so there is nothing to clear.
        if (keywords.isEmpty()) {
            emptyView.setVisibility(VISIBLE);
            historyFlexbox.setVisibility(GONE);
            deleteView.setVisibility(GONE);
            return;
        } else {
            emptyView.setVisibility(GONE);
            historyFlexbox.setVisibility(VISIBLE);
            deleteView.setVisibility(VISIBLE);
        }
        for (int i = 0; i < keywords.size(); i++) {
            KeywordsEntity keywordsEntity = keywords.get(i);
            // Copied into a final local so each click listener captures its own index; for
            // example, the third chip reports position 2.
            final int position = i;
            TextView tvKeyword = new TextView(getContext());
            tvKeyword.setGravity(Gravity.CENTER);
            tvKeyword.setTextSize(14f);
            // Added before its params are read, because addView gives the new TextView
            // FlexboxLayout params. Before that, getLayoutParams returns null.
            historyFlexbox.addView(tvKeyword);
            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) tvKeyword.getLayoutParams();
            // A margin of 5, passed through WIKUtils.dip2px, is set on all four sides of the
            // params object in place.
            int margin = WIKUtils.dip2px(getContext(), 5f);
            lp.setMargins(margin, margin, margin, margin);
            tvKeyword.setBackgroundResource(R.drawable.bg_search_history_keywords);
            tvKeyword.setText(keywordsEntity.getKeyWords());
            // The entity is stored as the tag, so a listener can read it back from the View passed
            // to onClick.
            tvKeyword.setTag(keywordsEntity);
            tvKeyword.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // position is the chip's index in the list as it stood when the chips were
                    // last built.
                    if (keywordsClickListener != null) {
                        keywordsClickListener.onClick(position, v);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }
}
