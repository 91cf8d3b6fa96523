/*
 * Renders a block of short text lines, each with a small icon, plus today's day of the month;
 * tapping it opens an in-app web page. setData copies the strings, hides the view when there are
 * none, and calls updateUI, which discards and rebuilds the whole inflated layout each time. Taps
 * on the line area or the "more" text log an analytics event and open a web URL that carries the
 * last selected city id.
 */
package com.beltetec.kashen.widget.sale;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.ScrollViewContainsListView;

import java.util.ArrayList;

public class SaleQuickPayView extends FrameLayout implements View.OnClickListener{

    /**
     * Runs as a field initializer after the super constructor, so getContext() is already set.
     */
    private LayoutInflater      mInflater = LayoutInflater.from(getContext());
    private ScrollViewContainsListView listView;

    /**
     * Created lazily in setData, and updateUI runs only after setData has filled it.
     */
    private ArrayList<String> quickPayList;

    public SaleQuickPayView(Context context) {
        this(context, null);
    }

    public SaleQuickPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateUI(){
        // Clearing first keeps repeated setData calls from stacking one layout on top of another.
        removeAllViews();
        // Passing this as the parent gives correct layout params, while attach=false defers adding
        // until the end of the method.
        View view = mInflater.inflate(R.layout.view_sale_quick_pay_layout, SaleQuickPayView.this, false);

        LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.llSaleQuickPay);
        TextView tvSaleQuickPayMore = (TextView) view.findViewById(R.id.tvSaleQuickPayMore);
        TextView tvSaleQuickPayDate = (TextView) view.findViewById(R.id.tvSaleQuickPayDate);


        for(String content : quickPayList){
            LinearLayout itemLayout = new LinearLayout(getContext());
            parentLayout.addView(itemLayout);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemLayout.setLayoutParams(lp);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);

            ImageView imageView = new ImageView(getContext());
            TextView textView   = new TextView(getContext());
            itemLayout.addView(imageView);
            itemLayout.addView(textView);
            textView.setPadding(WIKUtils.dip2px(getContext(), 10), WIKUtils.dip2px(getContext(), 6), 0, WIKUtils.dip2px(getContext(), 6));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WIKUtils.dip2px(getContext(), 15), WIKUtils.dip2px(getContext(), 15));
            int margain = WIKUtils.dip2px(getContext(), 10);
            params.setMargins(margain, 0, 0, 0);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.icon_sale_quick_pay_shan);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            textView.setText(content);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);

        }

        // Time uses the default time zone here; monthDay is 1–31, so on the 7th the date view
        // shows "7".
        Time time = new Time();
        time.set(System.currentTimeMillis());
        tvSaleQuickPayDate.setText(time.monthDay+"");
        // The rows have no click listeners of their own, so taps on them fall through to this
        // parent layout's listener.
        parentLayout.setOnClickListener(this);
        tvSaleQuickPayMore.setOnClickListener(this);

        addView(view);
    }

    public void setData(ArrayList<String> strList) {
        // With null or empty input the view is hidden and keeps its previous children;
        // quickPayList is left untouched.
        if(strList == null || strList.size() == 0){
            setVisibility(GONE);
            return;
        }else{
            setVisibility(VISIBLE);
        }
        if(quickPayList == null){
            quickPayList = new ArrayList<String>();
        }
        quickPayList.clear();
        quickPayList.addAll(strList);
        updateUI();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch(v.getId()){
        case R.id.llSaleQuickPay:
        case R.id.tvSaleQuickPayMore:
            // The event id is looked up from the hosting context's class, so the same tap logs
            // under different ids on different screens.
            WIKAnalyticsManager.getInstance().onEvent(getContext(), WIKAnalyticsManager.getInstance().getEventId(getContext().getClass()), "特惠—云闪付");
            // Casts the context to Activity, so this view must be hosted directly by an Activity.
            // The city id is appended as the only query parameter, for example "?cityId=12".
            UIUtils.openWebViewInApp((Activity) getContext(), "云闪付特惠", WIKConfigManager.WEB_URL.PREFERENTIAL_QUICKPAYL + "?cityId=" + WIKLocationManager.getInstance().getLastSelectedCityId(), null);
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
