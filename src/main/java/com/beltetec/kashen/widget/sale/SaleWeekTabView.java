/*
 * Draws one row of day cells for a week, each showing a weekday label and a day number, and marks
 * one cell as selected. setDate picks the date, or today in GMT+8 when an argument is out of
 * range. It gets a three-row grid from DateTimeUtils: row 0 holds day numbers, row 1 the labels,
 * and row 2 the strings handed to the listener as stamps. It then rebuilds cells sized to the
 * screen width minus padding and the optional right view. setSelected and setInitSelected share
 * lastSelectedView and differ only in which callback they fire. setRightView, setCalendarView and
 * setSelectedListener are read by setDate, so they must be called first, or the initial
 * onInitSelected is missed.
 */
package com.beltetec.kashen.widget.sale;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.utils.DateUtils;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

public class SaleWeekTabView extends LinearLayout{
    private DisplayMetrics mDisplayMetrics;
    private OnSelectedListener mListener;
    private SaleCalendarView mCalendarView;
    private Context mContext;
    private int mWeekSize = 14;
    /**
     * Replaced wholesale in setDate. Its rows are indexed [row][column], with one column per
     * displayed day.
     */
    private String[][] daysWeek = new String[3][7];
    private LayoutInflater      mInflater;
    /**
     * Year and month of the last setDate, passed unchanged to the listener. When they come from
     * Time the month is 0-based, and month 0 passes the range check in setDate.
     */
    private int theYear;
    private int theMonth;
    private View lastSelectedView;
    /**
     * 10 hours is 36,000,000 ms and 6 days is 518,400,000 ms. Both are used only by the
     * grid-source test in setDate.
     */
    private long hour_10 = 10 * 60 * 60 * 1000l;
    private long day_6 = 6 * 24 * 60 * 60 * 1000l;
    private View rightView;
    private int parentLeftPadding;
    private int parentRightPadding;
    
    public interface OnSelectedListener {
        void onSelected(int index,String timeStemp, int theYear, int theMonth, int theWeek);
        void onInitSelected(int index,String timeStemp, int theYear, int theMonth, int theWeek);
    }

    public SaleWeekTabView(Context context) {
        super(context);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        mInflater = LayoutInflater.from(mContext);
    }

    public SaleWeekTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        mInflater = LayoutInflater.from(mContext);
    }
    
    public void setRightView(View view) {
        if (view != null) {
            rightView = view;
        }
    }

    public String setDate(final int year, final int month, final int day) {
        // Fixed to GMT+8, so "today" follows that offset regardless of the device time zone.
        Time time = new Time("GMT+8");
        int theYearTemp;
        int theMonthTemp;
        int theDayTemp;
        // Any one argument out of range makes all three come from today; for example, (0, 5, 10)
        // ignores 5 and 10.
        if(year <= 0 || month <= -1 || day <= 0) {
            time.setToNow();
            theYearTemp = time.year;
            theMonthTemp = time.month;
            theDayTemp = time.monthDay;
        } else {
            theYearTemp = year;
            theMonthTemp = month;
            theDayTemp = day;
        }
        // The arguments are second, minute, hour, monthDay, month, year, so time becomes midnight
        // of the chosen day.
        time.set(0, 0, 0, theDayTemp, theMonthTemp, theYearTemp);
        theYear = theYearTemp;
        theMonth = theMonthTemp;
        // The grid comes from the chosen date unless a calendar view is set, its getBigStemp() is
        // at least 10 hours, and it exceeds this midnight plus 6 days by at most 10 hours. For
        // example, a stamp exactly at midnight + 6 days gives a difference of 0, so getWeekGrid is
        // used.
        if(mCalendarView == null || (mCalendarView.getBigStemp() - (time.toMillis(true) + day_6)) > hour_10 
                || mCalendarView.getBigStemp() < hour_10) {
            daysWeek = DateTimeUtils.getWeekGridForDate(theYearTemp, theMonthTemp, theDayTemp);
        }else {
            daysWeek = DateTimeUtils.getWeekGrid(mCalendarView.getBigStemp());
        }
        removeAllViews();
        setOrientation(VERTICAL);
        int rightViewWidth = 0;
        // The right view's layout params width is used as a plain pixel count, so it needs layout
        // params with a fixed width.
        if (rightView != null) {
            // get rightview width for layout
            rightViewWidth = rightView.getLayoutParams().width;
        }
        LogController.i("rightView:" + rightViewWidth);
        LinearLayout view = new LinearLayout(mContext);
        view.setOrientation(HORIZONTAL);

        // Padding is read on every call, so changes made between setDate calls are picked up.
        parentLeftPadding = getPaddingLeft();
        parentRightPadding = getPaddingRight();
        
        int currentSelectedIndex = 0;
        // For example, a 1080 px screen with a 120 px right view and no padding leaves 960 px.
        // Across 7 cells that is 137 px each, and integer division drops the remainder.
        int linearLayoutWidth = mDisplayMetrics.widthPixels - rightViewWidth -parentLeftPadding - parentRightPadding ;
        int itemWidth = linearLayoutWidth / daysWeek[0].length;
        for (int i = 0; i < daysWeek[0].length; i++) {
            final String week = daysWeek[1][i];
            final String weekDay = daysWeek[0][i];
            final int position = i;
            final View weekView = mInflater.inflate(R.layout.view_sale_week_outer_item, view, false);
            // Each cell's width is its share minus the inflated item's horizontal margins, and its
            // height is 9/8 of that width; 137 px with no margins gives 154 px.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) weekView.getLayoutParams();
            // set width
            weekView.getLayoutParams().width = itemWidth - lp.leftMargin - lp.rightMargin;
            // set height
            weekView.getLayoutParams().height = (itemWidth - lp.leftMargin - lp.rightMargin)*9/8;
            
            TextView weekTv = (TextView) weekView.findViewById(R.id.sale_week_outer_tv);
            TextView dateTv = (TextView) weekView.findViewById(R.id.sale_week_outer_date_tv);
            weekTv.setText(week);
            dateTv.setText(weekDay);
            
            weekView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // daysWeek is read when the tap happens, not when the cell is built. The day
                    // number is parsed with 0 as the fallback and passed as the week argument.
                    setSelected(weekView, position, daysWeek[2][position], theYear, theMonth, WIKUtils.formatStringToInteger(weekDay, 0));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            //给默认选项
            if (theDayTemp == WIKUtils.formatStringToInteger(weekDay, 0)) {
                // Only the cell whose day number equals the requested day is preselected. If none
                // matches, no cell is selected and index 0 is still returned.
                setInitSelected(weekView, position, daysWeek[2][position], theYear, theMonth, WIKUtils.formatStringToInteger(weekDay, 0));
                currentSelectedIndex = position;
            }
            view.addView(weekView);
        }
        addView(view);
        // Returns the row-2 string of the preselected cell, or of the first cell when none
        // matched.
        return daysWeek[2][currentSelectedIndex];
    }

    /**
     * 清除选择
     */
    public void clearSelectStatus(){
        // Only resets the selected flag and the colours; lastSelectedView keeps pointing at the
        // old view.
        if(lastSelectedView != null) {
            lastSelectedView.setSelected(false);
            TextView weekTv = (TextView) lastSelectedView.findViewById(R.id.sale_week_outer_tv);
            TextView dateTv = (TextView) lastSelectedView.findViewById(R.id.sale_week_outer_date_tv);
            weekTv.setTextColor(getResources().getColor(
                    R.color.sale_week_item_textcolor_unselected));
            dateTv.setTextColor(getResources().getColor(
                    R.color.sale_week_item_textcolor_unselected));
        }
    }
    /**
     * A null view still clears the previous selection but fires no callback.
     */
    public void setSelected(final View v,final int position,final String stemp,
            final int year,final int month,final int week) {
        clearSelectStatus();
        if(v != null){
            v.setSelected(true);
            TextView weekTv = (TextView) v.findViewById(R.id.sale_week_outer_tv);
            TextView dateTv = (TextView) v.findViewById(R.id.sale_week_outer_date_tv);
            weekTv.setTextColor(getResources().getColor(
                    R.color.sale_week_item_textcolor_selected));
            dateTv.setTextColor(getResources().getColor(
                    R.color.sale_date_item_textcolor_selected));
            lastSelectedView = v;
            if (mListener != null) {
                mListener.onSelected(position, stemp, year, month, week);
            }
        }
    }
    
    /**
     * Same steps as setSelected, but it reports through onInitSelected so listeners can tell a
     * setDate preselection from a user tap.
     */
    public void setInitSelected(final View v, final int position,final String stemp,
            final int year,final int month,final int week) {
        clearSelectStatus();
        if(v != null){
            v.setSelected(true);
            TextView weekTv = (TextView) v.findViewById(R.id.sale_week_outer_tv);
            TextView dateTv = (TextView) v.findViewById(R.id.sale_week_outer_date_tv);
            weekTv.setTextColor(getResources().getColor(
                    R.color.sale_week_item_textcolor_selected));
            dateTv.setTextColor(getResources().getColor(
                    R.color.sale_date_item_textcolor_selected));
            lastSelectedView = v;
            if (mListener != null) {
                mListener.onInitSelected(position, stemp, year, month, week);
            }
        }
    }

    /**
     * A null argument is ignored, so an existing calendar view cannot be removed through this
     * setter.
     */
    public void setCalendarView(final SaleCalendarView view) {
        if (view != null) {
            this.mCalendarView = view;
        }
    }

    /**
     * Set the Selected Listener
     * @param listener
     */
    public void setSelectedListener(OnSelectedListener listener) {
        // A null listener is logged and ignored, so the previous listener stays in place.
        if (listener != null) {
            this.mListener = listener;
        } else {
            LogController.e("WeekOuterView,setSelectedListener is null");
        }
    }
}
