/*
 * Drop-down filter popup that lists DistanceBean options in a grid and reports the tapped one
 * through Listener. The constructor copies the options, inflates the content and wires up the grid
 * click, but the PopupWindow itself is built lazily in show, which also tells FilterInterface that
 * the filter opened. Closing it by a grid tap, a touch on the content or dismiss() clears
 * mPopupWindow and reports the close through onDismiss, so the next show rebuilds it.
 * mStrLastSelector, set on each show, decides which row the adapter paints red.
 */
package com.beltetec.kashen.widget.sale;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.FilterInterface;
import com.beltetec.kashen.R;

import java.util.ArrayList;
import java.util.List;

public class SalePopupWindowDistance {
    private Context mContext;
    private LayoutInflater mInflater;
    private GridView mGridView;
    private View mLayout;
    private View mContentView;
    private PopupWindow mPopupWindow;
    private int mType;
    /**
     * The popup's own list; the constructor copies into it only when the given list is non-null
     * and non-empty, otherwise the grid stays empty.
     */
    private List<DistanceBean> mList = new ArrayList<DistanceBean>();
    private String mStrLastSelector;

    public interface Listener {
        public void onTypeSelected(int typeId, String typeValue);
    }

    public static class DistanceBean {
        int id;
        String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public DistanceBean() {
			super();
		}

		public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public DistanceBean(int id, String name) {
            super();
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return "Type [id=" + id + ", name=" + name + "]";
        }
    }

    /**
     * Rows are reused through the ViewHolder tag. A row is red when its name equals
     * mStrLastSelector, so names are compared rather than ids, and two beans with the same name
     * would both be red.
     */
    private BaseAdapter mAdapterType = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_sale_filter_item, parent, false);
                holder = new ViewHolder();
                holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_sale_filter_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DistanceBean type = getItem(position);
            holder.nameTextView.setText(type.name);
            if (type.name.equals(mStrLastSelector)) {
            	holder.nameTextView.setTextColor(mContext.getResources().
						getColor(R.color.app_red));
            } else {
            	holder.nameTextView.setTextColor(mContext.getResources().
						getColor(R.color.app_black_title));
            }
            return convertView;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // An out-of-range position yields null instead of throwing; the click handler checks for
        // that null.
        @Override
        public DistanceBean getItem(int position) {
            if (position >= 0 && position < mList.size()) {
                return mList.get(position);
            } else {
                return null;
            }

        }

        @Override
        public int getCount() {
            return mList.size();
        }

    };

    private class ViewHolder {
       public TextView nameTextView;
    }

    /**
     * type is stored as mType and passed to FilterInterface.operation when the popup opens and
     * closes.
     */
    public SalePopupWindowDistance(Context context, final Listener listener, int type,
            List<DistanceBean> list) {
        super();
        this.mContext = context;
        this.mType = type;
        this.mInflater = LayoutInflater.from(mContext);
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
        }
        mContentView = mInflater.inflate(R.layout.view_sale_filter_distance, null);
        mLayout = mContentView.findViewById(R.id.rel_distance_layout);
        mGridView = (GridView) mContentView.findViewById(R.id.gridview_sale_filter_distance);
        mGridView.setAdapter(mAdapterType);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position,this);
            	// Forwards the bean's id and name, then dismisses even when the bean or listener
            	// is null; any exception is only printed.
            	try {
            		DistanceBean bean = (DistanceBean) mAdapterType.getItem(position);
            		if (bean != null && listener != null) {
            			listener.onTypeSelected(bean.getId(), bean.getName());
            		}
            		mPopupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
            	NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    public void show(View anchor, final View anchorArrowView, final FilterInterface callbackInterface,String strLastSelector) {
        // Setup runs only when no popup exists, so a repeat call while it is showing skips
        // straight to updating the selector and showing. The popup fills the screen and takes
        // focus.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent_black)));
            mPopupWindow.setAnimationStyle(R.style.DropDownList);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field here makes the next show build a fresh popup and
                    // re-register these listeners.
                    mPopupWindow = null;
                    anchorArrowView.setBackgroundResource(R.drawable.icon_arrow_gray);
                    callbackInterface.operation(mType, false);
                }
            });
            // Consumes every touch on the content view. ACTION_DOWN closes the popup, and
            // onDismiss reports the close.
            mContentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mPopupWindow.dismiss();
                    }
                    return true;
                }
            });

            // The grid area starts hidden and is made visible with the drop-down animation 10 ms
            // later, after the popup has appeared.
            mLayout.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayout.setVisibility(View.VISIBLE);
                    mLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.drop_down_list_in));
                }
            }, 10);
            anchorArrowView.setBackgroundResource(R.drawable.icon_arrow_red);
        }
        // Set before showAsDropDown so the rows drawn for this show compare against the new
        // selection.
        mStrLastSelector = strLastSelector;
        // Reports open on every show; onDismiss later reports false with the same mType.
        callbackInterface.operation(mType, true);
        mPopupWindow.showAsDropDown(anchor, 0, 0);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Expects a popup to exist. Its dismiss fires onDismiss, which already clears the field and
     * reports the close, so the null assignment here repeats that.
     */
    public void dismiss() {
        mPopupWindow.dismiss();
        mPopupWindow = null;
    }
}
