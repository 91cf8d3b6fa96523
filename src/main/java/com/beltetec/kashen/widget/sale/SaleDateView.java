/*
 * Builds one month as a title line and rows of seven day cells, sized from the screen width.
 * setDate does the whole build and registers each selectable day in a map shared with the caller.
 * Tapping a day marks it selected and reports year, month and day through DateOnClickListener; the
 * listener must clear any other selection. setClickListener should follow setDate, because it
 * forwards the auto-selected cell through initSelected. The view also records the timestamp of the
 * month's last day.
 */
package com.beltetec.kashen.widget.sale;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.Map;

public class SaleDateView extends LinearLayout
{

    /**
     * onClick receives the tapped cell and its date with a 0-based month; initSelected receives
     * the cell setDate chose automatically.
     */
    public interface DateOnClickListener
    {
        public void onClick(TextView dataTextView, int year, int month, int day);

        public void initSelected(TextView date6TextView);
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private int parentLeftPadding;
    private int parentRightPadding;
    /**
     * The cell setDate selected automatically, or null; setClickListener reads it.
     */
    private TextView defaultSelectedTextView;
    private int year;
    private int month;

    /**
     * Milliseconds at 00:00:00 GMT+8 on this month's last day, set when setDate reaches the final
     * cell.
     */
    private long bigStemp;
    private int selectedDay;
    private DateOnClickListener mListener;
    
    public SaleDateView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Sets mContext and mInflater here too, as setDate needs both.
     */
    public SaleDateView(Context context)
    {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends views without removing existing ones, so it should run once per view; month is
     * 0-based as in Time. Days before today are shown in the unuse color and ignore taps only when
     * year and month are the current ones in GMT+8.
     */
    public void setDate(int year, int month, boolean autoSelected, int selectedDay, Map<String, TextView> dateTexts)
    {
        setOrientation(LinearLayout.VERTICAL);
        
        boolean isLimit = false;
        int currentDay = 0;
        Time nowTime = new Time("GMT+8");
        nowTime.setToNow();
        int nowYear = nowTime.year;
        int nowMonth = nowTime.month;
        this.year = year;
        this.month = month;
        this.selectedDay = selectedDay ;
        if(nowYear == year && nowMonth == month)
        {
            isLimit = true;
            currentDay = nowTime.monthDay;
        }

        parentLeftPadding = getPaddingLeft();
        parentRightPadding = getPaddingRight();
        int calendarWidth = WIKUtils.getScreenWidth(mContext)
                - parentLeftPadding - parentRightPadding;
        // A 1080px width gives cells 154 wide and 135 tall, before the margins are subtracted.
        int itemWidth = (calendarWidth) / 7;
        int itemHeight = (calendarWidth) / 8;

        // Weekday position of the first day of the month
        int firstDayWeek = DateTimeUtils.getFirstDayOfWeekOfMonth(year, month);
        // Number of days in the month
        int monthDay = DateTimeUtils.getMaxDayOfMonth(year, month);

        // title
        LinearLayout titleLayout = new LinearLayout(mContext);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(mContext);
        title.setPadding(0, WIKUtils.dip2px(mContext, 7), 0,
                WIKUtils.dip2px(mContext, 7));
        // month + 1 because month is 0-based.
        title.setText(year + "年" + (month + 1) + "月");
        titleLayout.addView(title);
        addView(titleLayout);

        // First row of day cells
        LinearLayout rowLayout = new LinearLayout(mContext);
        TextView inflater;
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Leading blank cells plus the days of the month
        int maxWeekDays = (monthDay + firstDayWeek - 1);
        // firstDayWeek is the 1-based column of day 1, so firstDayWeek - 1 blank cells come first.
        // With firstDayWeek 4 and 30 days, that is 3 blanks and 32 cells.
        for (int i = 0; i < maxWeekDays; i++)
        {
            inflater = (TextView) mInflater.inflate(
                    R.layout.view_sale_week_inner_item, rowLayout, false);
            LayoutParams params = (LayoutParams) inflater
                    .getLayoutParams();
            inflater.getLayoutParams().width = itemWidth
                    - params.leftMargin - params.rightMargin;
            // The height also subtracts the horizontal margins, the same amounts as the width.
            inflater.getLayoutParams().height = itemHeight
                    - params.leftMargin - params.rightMargin;

            // The empty listener makes blank cells take taps without effect.
            if (i + 1 < firstDayWeek)
            {
                inflater.setText("");
                inflater.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Blank cell, not clickable
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            else
            {
                // Day number from the cell index: with firstDayWeek 4, i = 3 gives 3 + 2 - 4 = 1.
                final int day = i + 2 - firstDayWeek;
                final TextView weekText = inflater;
                inflater.setText(String.valueOf(day));
                // Days before today in the current month cannot be chosen
                if (isLimit
                        && day < currentDay)
                {
                    inflater.setTextColor(getResources().getColor(
                            R.color.sale_week_item_textcolor_unuse));
                    inflater.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
                else
                {
                    // mListener is normally still null here, so marking the cell fires no onClick;
                    // setClickListener reports the cell later instead.
                    if (autoSelected && day == selectedDay)
                    {
                        setSelected(inflater, day);
                        defaultSelectedTextView = inflater;
                    }
                    else
                    {
                        inflater.setTextColor(getResources().getColor(
                                R.color.sale_week_item_textcolor_unselected));
                    }

                    inflater.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View textView)
                        {
                            NBSEventTraceEngine.onClickEventEnter(textView, this);
                            setSelected(weekText, day);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    // Only selectable days enter the map, keyed year-month-day with an unpadded
                    // 0-based month. Several grids share the map, so the key includes year and
                    // month.
                    dateTexts.put(year + "-" + month + "-" + day, weekText);
                }
            }
            rowLayout.addView(inflater);
            // On the last cell, i + 2 - firstDayWeek equals monthDay, so bigStemp is the last day.
            // continue matters when maxWeekDays is a multiple of 7: the row would otherwise be
            // added twice, and addView rejects a child that already has a parent.
            if (i + 1 == maxWeekDays)
            {
                addView(rowLayout);
                Time tempTime = new Time("GMT+8");
                tempTime.set(0, 0, 0, i + 2 - firstDayWeek, month, year);
                bigStemp = tempTime.toMillis(true);
                continue;
            }
            // Every seventh cell ends a row, and a fresh row starts.
            if ((i + 1) % 7 == 0)
            {
                addView(rowLayout);
                rowLayout = new LinearLayout(mContext);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
        }
    }

    /**
     * A null listener is logged and ignored. Handing the default cell to initSelected lets the
     * listener track it without treating it as a tap.
     */
    public void setClickListener(DateOnClickListener clickListener)
    {
    	if(clickListener != null)
    	{
    		mListener = clickListener;
    		if(defaultSelectedTextView != null)
    		{
    			mListener.initSelected(defaultSelectedTextView);
    		}
    	}
    	else
    	{
    		LogController.e("DateView setClickListener is null");
    	}
    }
    
    /**
     * Highlights the cell and reports it but never clears other cells, so only the listener can
     * keep a single selection.
     */
    @SuppressWarnings("deprecation")
    public void setSelected(TextView textView, int day)
    {
        if (textView != null)
        {
            textView.setSelected(true);
            textView.setTextColor(getResources().getColor(R.color.white));

            if(mListener != null)
            {
                mListener.onClick(textView, year, month, day);
            }
        }
    }

    public long getBigStemp()
    {
        return bigStemp;
    }
    
}
