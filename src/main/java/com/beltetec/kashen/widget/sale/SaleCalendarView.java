/*
 * Shows six month grids, starting with the current month in GMT+8, inflated from
 * view_sale_calendar. The layout's shadow view and its saleCalendarColse image both hide this
 * whole view when tapped. init must run after construction; it fills six SaleDateView grids that
 * share one map of day text views. Each grid reports taps through DateOnClickListener. This view
 * keeps lastSelectedTextView so that one day across all months stays highlighted, then forwards
 * year, month and day to CalendarSelectedListener.
 */
package com.beltetec.kashen.widget.sale;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.utils.DateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.HashMap;
import java.util.Map;

public class SaleCalendarView extends LinearLayout implements SaleDateView.DateOnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private int mWeekSize = 14;
	private DisplayMetrics mDisplayMetrics;
	private int parentLeftPadding;
	private int parentRightPadding;
	/**
	 * Day text views keyed by "year-month-day"
	 */
	private Map<String, TextView> dateTexts = new HashMap<String, TextView>();
	/**
	 * The highlighted day across all six grids, or null; set by initSelected, onClick and
	 * setSelectedDate.
	 */
	private TextView lastSelectedTextView;
	/**
	 * Midnight GMT+8 on the last day of the sixth month, copied from that grid at the end of init.
	 */
	private long bigStemp;
	
	private CalendarSelectedListener mSelectedListener;
	
	public interface CalendarSelectedListener
	{
		public void onCalendarSelected(int year, int month, int day);
	}
	
	public SaleCalendarView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets mContext, mDisplayMetrics and mInflater, which init relies on.
	 */
	public SaleCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mDisplayMetrics = context.getResources().getDisplayMetrics();
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Rebuilds everything on each call. A zero in year, month or day means none was given, and
	 * today is used. Only the day number is passed on, and only the first grid auto-selects it.
	 */
	public void init(int year, int month, int day) {
		removeAllViews();
		Time now = new Time("GMT+8");
		now.setToNow();
		int[] selectedData = new int[3];
		if(year == 0 || month == 0 || day == 0)
		{
			selectedData[0] = now.year;
			selectedData[1] = now.month;
			selectedData[2] = now.monthDay;
		}
		else
		{
			selectedData[0] = year;
			selectedData[1] = month;
			selectedData[2] = day;
		}
		int[] todayDate = new int[3];
		todayDate[0] = now.year;
		todayDate[1] = now.month;
		todayDate[2] = now.monthDay;
		
		setOrientation(LinearLayout.VERTICAL);
		parentLeftPadding = getPaddingLeft();
		parentRightPadding = getPaddingRight();
		// Calendar width
		int calendarWidth = WIKUtils.getScreenWidth(mContext)
				- parentLeftPadding - parentRightPadding;
		// A 1080px screen with no padding gives calendarWidth 1080 and itemWidth 120, which
		// becomes the inner calendar layout's height below.
		int itemWidth = calendarWidth / 9;

		// Build Calendar
		View calendarView = mInflater.inflate(R.layout.view_sale_calendar,
				this, false);
		ScrollView saleCalendarScrollLayout = (ScrollView) calendarView
				.findViewById(R.id.saleCalendarScrollLayout);
		LinearLayout saleCalendarLayout = (LinearLayout) calendarView
				.findViewById(R.id.saleCalendarLayout);

		View saleCalendarShadow = (View) calendarView
				.findViewById(R.id.saleCalendarShadow);
		// Hides this whole view and logs an analytics event whose id is looked up from the
		// context's class.
		saleCalendarShadow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				setVisibility(View.GONE);
				WIKAnalyticsManager.getInstance().onEvent(
						mContext,
						WIKAnalyticsManager.getInstance().getEventId(mContext.getClass()),
						"关闭卡历");
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		ImageView saleCalendarColse = (ImageView) calendarView
				.findViewById(R.id.saleCalendarColse);
		saleCalendarColse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				setVisibility(View.GONE);
				WIKAnalyticsManager.getInstance().onEvent(
						mContext,
						WIKAnalyticsManager.getInstance().getEventId(mContext.getClass()),
						"关闭卡历");
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		saleCalendarLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks inside the calendar must not close it
				NBSEventTraceEngine.onClickEventEnter(v, this);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		SaleDateView date1 = (SaleDateView) calendarView
				.findViewById(R.id.saleDate1);
		// A day number earlier than today leaves nothing selected, because SaleDateView skips past
		// days. setDate must run before setClickListener, which then passes the auto-selected cell
		// to initSelected.
		date1.setDate(todayDate[0], todayDate[1], true, selectedData[2], dateTexts);
		date1.setClickListener(this);


		SaleDateView date2 = (SaleDateView) calendarView
				.findViewById(R.id.saleDate2);
		// Months are 0-based, and each later grid wraps past 11 into the next year: month 10 plus
		// 2 gives 12, so the grid gets year + 1 and month 0.
		date2.setDate(todayDate[1] + 1 >= 12 ? todayDate[0] + 1 : todayDate[0], 
				todayDate[1] + 1 >= 12 ? todayDate[1] + 1 - 12 : todayDate[1] + 1, false, selectedData[2], dateTexts);
		date2.setClickListener(this);

		SaleDateView date3 = (SaleDateView) calendarView
				.findViewById(R.id.saleDate3);
		date3.setDate(todayDate[1] + 2 >= 12 ? todayDate[0] + 1 : todayDate[0], 
				todayDate[1] + 2 >= 12 ? todayDate[1] + 2 - 12 : todayDate[1] + 2, false, selectedData[2], dateTexts);
		date3.setClickListener(this);

		SaleDateView date4 = (SaleDateView) calendarView.findViewById(R.id.saleDate4);
		date4.setDate(todayDate[1] + 3 >= 12 ? todayDate[0] + 1 : todayDate[0], 
				todayDate[1] + 3 >= 12 ? todayDate[1] + 3 - 12 : todayDate[1] + 3, false, selectedData[2], dateTexts);
		date4.setClickListener(this);

		SaleDateView date5 = (SaleDateView) calendarView.findViewById(R.id.saleDate5);
		date5.setDate(todayDate[1] + 4 >= 12 ? todayDate[0] + 1 : todayDate[0], 
				todayDate[1] + 4 >= 12 ? todayDate[1] + 4 - 12 : todayDate[1] + 4, false, selectedData[2], dateTexts);
		date5.setClickListener(this);

		SaleDateView date6 = (SaleDateView) calendarView.findViewById(R.id.saleDate6);
		date6.setDate(todayDate[1] + 5 >= 12 ? todayDate[0] + 1 : todayDate[0], 
				todayDate[1] + 5 >= 12 ? todayDate[1] + 5 - 12 : todayDate[1] + 5, false, selectedData[2], dateTexts);
		date6.setClickListener(this);
		
		ViewGroup.LayoutParams calendarLayoutParams = saleCalendarLayout
				.getLayoutParams();
		// The params are changed in place before calendarView is added, so the first layout uses
		// this height.
		calendarLayoutParams.height = itemWidth;
		addView(calendarView);

		ViewGroup.LayoutParams saleCalendarLayoutParams = saleCalendarScrollLayout
				.getLayoutParams();
		// The scroll area is 10/11 of the width with integer division: 1080 * 10 / 11 = 981px.
		saleCalendarLayoutParams.height = (WIKUtils
				.getScreenWidth(mContext) - parentLeftPadding - parentRightPadding)*10/11;

		bigStemp = date6.getBigStemp();
	}
	
	/**
	 * Resets the previous day's look but keeps the reference; callers replace lastSelectedTextView
	 * themselves.
	 */
	@SuppressWarnings("deprecation")
	public void clearSelectStatus()
	{
		if(lastSelectedTextView != null)
		{
			lastSelectedTextView.setSelected(false);
			lastSelectedTextView.setTextColor(getResources().getColor(R.color.sale_week_item_textcolor_unselected));
		}
		
	}
	
	/**
	 * Highlights the day stored under the key DateUtils.getYear_Month_Day returns. A key missing
	 * from dateTexts, such as a past day, changes nothing. The new day is marked first and the old
	 * one cleared after, so choosing the same day again only repaints it.
	 */
	public void setSelectedDate(String date)
	{
		String yyyymmDd = DateUtils.getYear_Month_Day(date);
		TextView textView = dateTexts.get(yyyymmDd);
		if(textView != null)
		{
			textView.setSelected(true);
			textView.setTextColor(getResources().getColor(R.color.white));
			if(lastSelectedTextView != textView)
			{
				clearSelectStatus();
				lastSelectedTextView = textView;
			}
		}
	}
	
	public long getBigStemp()
	{
		return bigStemp;
	}

	/**
	 * SaleDateView has already highlighted textView before calling here. This method only clears
	 * the previous day and forwards the date, with the month 0-based.
	 */
	@Override
	public void onClick(TextView textView, int year, int month, int day) {
		// Only one day can be selected at a time
		if(lastSelectedTextView != textView)
		{
			clearSelectStatus();
			lastSelectedTextView = textView;
		}
		if(mSelectedListener != null)
		{
			mSelectedListener.onCalendarSelected(year, month, day);
		}
	}
	
	/**
	 * A null listener is logged and ignored, keeping any earlier one.
	 */
	public void setOnCalendarSelectedListener(CalendarSelectedListener listener)
	{
		if(listener != null)
		{
			mSelectedListener = listener;
		}
		else
		{
			LogController.e("CalendarView setOnCalendarSelectedListener is null");
		}
	}

	/**
	 * Called from SaleDateView.setClickListener with the grid's auto-selected cell, so the first
	 * tap on another day clears that cell.
	 */
	@Override
	public void initSelected(TextView date6TextView) {
		lastSelectedTextView = date6TextView;
	}
}
