/*
 * Builds a horizontal strip of tappable text options, each with a selector-driven arrow icon,
 * framed by 1px dividers above and below. init() creates the vertical frame once, and setOptions()
 * then fills the inner horizontal container with option views and a vertical divider after each.
 * onClick keeps at most one option selected through selectedView and reports each selection change
 * to the registered OnChildSelectListener. Options are found again by an id derived from their
 * index, which setOptionText relies on.
 */
package com.beltetec.kashen.widget.commoptionView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.R;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.utils.DrawableUtils;

/**
 * 公共的选择项
 */
@NBSInstrumented
public class OptionSelectView extends LinearLayout implements View.OnClickListener {

    private static final String           COLOR_DIVIDER         = "#dddddd";

    private static final String           COLOR_TEXT_NORMAL     = "#222222";
    private static final String           COLOR_TEXT_SELECTED   = "#f24c50";

    private static final int                ICON_ARROW_RED = R.drawable.icon_arrow_red;
    private static final int                ICON_ARROW_GRAY = R.drawable.icon_arrow_gray;

    /**
     * Horizontal row that holds the option TextViews and their dividers, filled by setOptions.
     */
    private LinearLayout                    optionContainer;

    /**
     * The option currently selected, or null when none is; onClick uses it to deselect the
     * previous option when another is tapped.
     */
    private View                            selectedView;
    private OnChildSelectListener           listener;

    public OptionSelectView(Context context) {
        this(context, null);
    }

    public OptionSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OptionSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // 顶部分割线
        addView(createDivider(0));
        // option view容器
        optionContainer = new LinearLayout(getContext());
        // Weight 100 makes the container take the vertical space left after the two 1px dividers.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 100);
        optionContainer.setLayoutParams(params);
        optionContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Clicks on the container itself carry no Integer tag, so onClick ignores them.
        optionContainer.setOnClickListener(this);
        addView(optionContainer);
        // 底部分割线
        addView(createDivider(0));
    }

    public void setOnChildSelectListener(OnChildSelectListener listener) {
        this.listener = listener;
    }

    public interface OnChildSelectListener {
        public void onChildSelect(int index, boolean isSelected);
    }

    /**
     * Each call appends to the existing row, and indices restart at 0, so calling it twice yields
     * duplicate tags and ids. The null colour list and null drawable fall back to the built-in red
     * and gray selectors.
     */
    public OptionSelectView setOptions(String[] options, ColorStateList colorSelectedStateList,
            StateListDrawable drawable) {
        int i = 0;
        for (String string : options) {
            // The id is the hash of the index as a string, e.g. index 3 gives "3".hashCode() = 51;
            // setOptionText recomputes it the same way to find the view.
            int optionId = (i + "").hashCode();
            TextView optionView = new TextView(getContext());
            // The Integer tag is what onClick reports as the option's index.
            optionView.setTag(Integer.valueOf(i));
            optionView.setOnClickListener(this);
            optionView.setId(optionId);
            optionView.setGravity(Gravity.CENTER);
            optionView.setText(string);
            optionView.setSingleLine();
            optionView.setEllipsize(TextUtils.TruncateAt.END);
            optionView.setPadding(WIKUtils.dip2px(getContext(), 10),
                    WIKUtils.dip2px(getContext(), 8), WIKUtils.dip2px(getContext(), 10),
                    WIKUtils.dip2px(getContext(), 8));
            optionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            optionView
                    .setTextColor(colorSelectedStateList != null ? colorSelectedStateList
                            : DrawableUtils.createColorSelect(COLOR_TEXT_NORMAL, COLOR_TEXT_SELECTED,
                                    COLOR_TEXT_SELECTED, COLOR_TEXT_SELECTED));
            optionView.setBackgroundColor(Color.parseColor("#00ffffff"));
            // 设置箭头图标
            StateListDrawable iconSelected;
            if (drawable != null) {
                // Copying the drawable through its constant state and mutating it gives each
                // option its own instance, so one option's selected state does not change the
                // arrow shown on the others.
                iconSelected = (StateListDrawable) drawable.getConstantState()
                        .newDrawable(getResources()).mutate();
            } else {
                iconSelected = DrawableUtils.createDrawableSelect(ICON_ARROW_GRAY, ICON_ARROW_RED, ICON_ARROW_RED, ICON_ARROW_RED);
            }
            iconSelected.setBounds(0, 0, WIKUtils.dip2px(getContext(), 12),
                    WIKUtils.dip2px(getContext(), 8));
            optionView.setCompoundDrawables(null, null, iconSelected, null);

            // Zero width with equal weight 4 shares the row evenly among options, while each
            // divider keeps its 1px width.
            LayoutParams optionParams = new LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 4);
            optionContainer.addView(optionView, optionParams);
            // 添加分隔线
            View divider = createDivider(1);
            optionContainer.addView(divider);

            i++;
        }
        setBackgroundColor(Color.parseColor("#fdfdfd"));

        return this;
    }

    /**
     * Orientation 0 gives a full-width 1px horizontal line and 1 a full-height 1px vertical line;
     * any other value leaves the view without layout params.
     */
    private View createDivider(int orientation) {
        View v = new View(getContext());
        v.setBackgroundColor(Color.parseColor(COLOR_DIVIDER));
        LayoutParams params = null;
        if (orientation == 0) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        } else if (orientation == 1) {
            params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
            v.setPadding(0, 5, 0, 5);
        }
        if (params != null) {
            v.setLayoutParams(params);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Object tag = v.getTag();
        if (tag != null && tag instanceof Integer) {
            // Tapping the currently selected option toggles it off, reports it, and leaves nothing
            // selected.
            if (selectedView != null && selectedView == v) {
                v.setSelected(!v.isSelected());
                if (selectedView.isSelected()) {
                    selectedView = null;
                }
                if (listener != null) {
                    listener.onChildSelect((Integer) tag, v.isSelected());
                }
                selectedView = null;
            } else {
                // A new option is toggled and reported first, and then the previous selection is
                // toggled off and reported. For example, with 0 selected, tapping 2 calls
                // onChildSelect(2, true) and then onChildSelect(0, false).
                v.setSelected(!v.isSelected());
                if (listener != null) {
                    listener.onChildSelect((Integer) tag, v.isSelected());
                }
                if (selectedView != null) {
                    selectedView.setSelected(!selectedView.isSelected());
                    if (listener != null) {
                        Object s = selectedView.getTag();
                        if (s != null && s instanceof Integer) {
                            listener.onChildSelect((Integer) s, selectedView.isSelected());
                        }
                    }
                }
                selectedView = v;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Deselects without calling the listener.
     */
    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView = null;
        }
    }

    /**
     * The index must belong to a view added by setOptions; otherwise findViewById returns null and
     * setText throws a NullPointerException.
     */
    public void setOptionText(int index,String text) {
    	int optionId = (index + "").hashCode();
        TextView optionView = (TextView) this.findViewById(optionId);
        optionView.setText(text);
    }
    
}
