/*
 * Shows a full-width dropdown list of TypeEntity rows just below an anchor view. Builder collects
 * the list, anchor, preselected id and listener, then creates the window on build() or on its
 * first show(). show() redraws the rows, sizes the popup to fill the screen under the anchor and
 * places it there. A row tap moves the highlight from id matching to position matching, redraws
 * and hands the tapped entity to the listener. A touch that reaches the content view dismisses the
 * popup.
 */
package com.beltetec.kashen.ui.activity.credit.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.util.AppUtils;

import java.util.List;

/**
 * 列表弹出窗口
 *
 */
@NBSInstrumented
public class ListMenuWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private static final String TAG = "WIKListMenuWindow";

    private ListView listView;
    private MenuAdapter menuAdapter;
    private LayoutInflater inflater;
    private Context context;
    private List<TypeEntity> typeList;
    /**
     * While non-null, rows are highlighted by matching typeId. The first row tap sets it to null
     * for good, and selectedIndex takes over.
     */
    private String selectedTypeId;
    private View anchorView;
    private MenuItemClickListener listener;
    /**
     * Read only when selectedTypeId is null. With no preselected id, the default 0 highlights the
     * first row.
     */
    private int selectedIndex = 0;
    private RelativeLayout categoryLayout;

    protected ListMenuWindow(Context context, List<TypeEntity> typeList, String selectedTypeId, View anchorView, MenuItemClickListener listener) {
        // The 100dp height is only a starting value; show() replaces it with the space left below
        // the anchor.
        super(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dip2px(context, 100.0F));

        this.context = context;
        this.typeList = typeList;
        this.selectedTypeId = selectedTypeId;
        this.anchorView = anchorView;
        this.listener = listener;

        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        View contentView = inflater.inflate(R.layout.view_list_popupwindow_layout, null);
        listView = (ListView) contentView.findViewById(R.id.listview_popupwindow);
        categoryLayout = (RelativeLayout) contentView.findViewById(R.id.rel_category_layout);
        menuAdapter = new MenuAdapter();
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(this);
        listView.setDividerHeight(0);

        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.DropDownList);

        // A touch that reaches the content view closes the popup. Returning false means this
        // listener does not report the touch as consumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
    }
    
    
    
    public void show() {
        if (this.menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        // The popup top sits one pixel below the anchor's bottom edge. For example, an anchor at
        // screen y=200 with height 48 gives 249, and on a 1920px screen the height becomes
        // 1920-249 = 1671.
        int height = loc[1] + anchorView.getHeight() + 1;
        this.setHeight(AppUtils.getScreenHeight(context) - height);
        this.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, 0, height);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Clearing the id makes getView highlight by position from now on, so the tapped row
        // becomes the only highlighted one.
        selectedTypeId = null;
        this.selectedIndex = position;
        menuAdapter.notifyDataSetChanged();
        if (listener != null) {
            // Only this listener call receives the entity, taken from the adapter at the tapped
            // position.
            TypeEntity selected = menuAdapter.getItem(position);
            listener.onItemClick(parent, view, position, id, selected);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    public static class Builder {

        private Context context;
        private List<TypeEntity> typeList;
        private String selectedTypeId;
        private View anchorView;
        private MenuItemClickListener listener;
        private ListMenuWindow window;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call creates a new window and replaces the stored one. Setter calls made after
         * building do not reach an existing window.
         */
        public ListMenuWindow build() {
            window = new ListMenuWindow(context, typeList, selectedTypeId, anchorView, listener);
            return window;
        }

        public ListMenuWindow getWindow() {
            return window;
        }

        public Builder setSelectedTypeId(String selectedTypeId) {
            this.selectedTypeId = selectedTypeId;
            return this;
        }

        public Builder setData(List<TypeEntity> typeList, View anchorView) {
            this.typeList = typeList;
            this.anchorView = anchorView;
            return this;
        }

        public Builder setListener(MenuItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Reuses a window from an earlier build(), so builder settings changed since then are not
         * applied.
         */
        public void show() {
            if (window == null) {
                build();
            }
            window.show();
        }
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows as an empty popup, with no rows to tap.
            return typeList == null ? 0 : typeList.size();
        }

        @Override
        public TypeEntity getItem(int position) {
            return typeList == null ? null : typeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to onItemClick carries nothing; use
            // position or the entity.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows keep their TextViews in the tag, so findViewById runs only when a row
            // is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_popupwindow, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_pw_title);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_pw_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TypeEntity entity = getItem(position);
            holder.titleView.setText(entity.getTypeName());
            holder.contentView.setText(entity.getAttr());

            // With an id set, each entity's getTypeId() must be non-null, because equals is called
            // on it. Every row's selected state is set on both branches, so a recycled view never
            // keeps a stale highlight.
            if (selectedTypeId != null) {
                if (entity.getTypeId().equals(selectedTypeId)) {
                    holder.titleView.setSelected(true);
                } else {
                    holder.titleView.setSelected(false);
                }
            } else {
                if (position == selectedIndex) {
                    holder.titleView.setSelected(true);
                } else {
                    holder.titleView.setSelected(false);
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView contentView;
        }
    }


    /**
     * Same arguments as AdapterView.OnItemClickListener, plus the tapped entity.
     */
    public static interface MenuItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id, TypeEntity entity);
    }

}
