/*
 * A pop-up list picker that writes the chosen entry's text into a target view and stores its value
 * as that view's tag. In single-list mode one tap picks and closes. showYearMonth sets up a
 * two-step mode: first a year list, then a month list, with the result turned into a timestamp by
 * getTime. The fields lists, adapter, isYearPage, fromDoubleList and click_view are shared by
 * every handler, so one of the show methods must run first to inflate the layout and create the
 * adapter. The back key and the back text both return from the month list to the year list.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TextValueEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类 说 明  下拉菜单选择器
 */
public class ListDialog extends Dialog implements AdapterView.OnItemClickListener,View.OnClickListener{
	private Context mContext  = null;
	private TextView tv_back=null;
	private ListView lisView = null;
	/**
	 * Holds the items currently shown. onItemClick indexes this by position, so it must hold the
	 * same entries as the adapter's data.
	 */
	private List<TextValueEntity> lists = null;
	/**
	 * The target view that receives the chosen text and value; when it is null, nothing is
	 * written.
	 */
	private View click_view = null;
	private TextView tv_title=null;
    private OnListDialogItemClickListener mOnListDialogItemClickListener;
	
    /**
     * True only in the year/month mode set by showYearMonth, where it selects two-step picking in
     * onItemClick.
     */
    private boolean fromDoubleList=false;
    
	private TextValueAdapter adapter = null;
	public ListDialog(Context context) {
		super(context , R.style.dialog_style);
		this.mContext= context;
	}
	public interface OnListDialogItemClickListener {
        public void onItemClick(int position, TextValueEntity textValueEntity);
    }
	/** 显示对话框*/
	public void showDialog(Context context, List<TextValueEntity> list , View v, String title){
		setContentView(R.layout.view_dialog_list_layout);
		getWindow().setWindowAnimations(R.style.load_anim);
		lisView = (ListView) findViewById(R.id.lv_listview);
		tv_title = (TextView) findViewById(R.id.tv_select_title);
		tv_back = (TextView) findViewById(R.id.tv_back);
		adapter = new TextValueAdapter(context, list);
		lisView.setAdapter(adapter);
		lisView.setOnItemClickListener(this);
		tv_back.setOnClickListener(this);
		click_view = v;
		lists = list;
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}
		fromDoubleList = false;
		try {
		    show();			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 显示对话框*/
	public void showDialog( List<TextValueEntity> list , String title, OnListDialogItemClickListener listDialogItemClickListener){
	    this.mOnListDialogItemClickListener = listDialogItemClickListener;
	    setContentView(R.layout.view_dialog_list_layout);
	    getWindow().setWindowAnimations(R.style.load_anim);
	    lisView = (ListView) findViewById(R.id.lv_listview);
	    tv_title = (TextView) findViewById(R.id.tv_select_title);
	    tv_back = (TextView) findViewById(R.id.tv_back);
	    adapter = new TextValueAdapter(mContext, list);
	    lisView.setAdapter(adapter);
	    lisView.setOnItemClickListener(this);
	    tv_back.setOnClickListener(this);
	    lists = list;
	    if(!TextUtils.isEmpty(title)){
	        tv_title.setText(title);
	    }
	    fromDoubleList = false;
	    try {
	        show();           
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/** 显示[年][月]分开的2个列表对话框*/
	public void showYearMonth(Context context, View v, String title){
		setContentView(R.layout.view_dialog_list_layout);
		getWindow().setWindowAnimations(R.style.load_anim);
		lisView = (ListView) findViewById(R.id.lv_listview);
		tv_title = (TextView) findViewById(R.id.tv_select_title);
		tv_back = (TextView) findViewById(R.id.tv_back);
		// The adapter and lists each get their own getYears result, equal in content, so indexing
		// lists matches what the adapter shows.
		adapter = new TextValueAdapter(context, getYears());
		lisView.setAdapter(adapter);
		lisView.setOnItemClickListener(this);
		tv_back.setOnClickListener(this);
		click_view = v;
		lists = getYears();
		fromDoubleList = true;
		// The year page is set again here, so this mode always opens on the year list.
		isYearPage = true;
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}
		try {
		    show();			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isYearPage = true;
	private TextValueEntity textValueYear,textValueMonth;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// When the back key is released on the month page, the event is consumed and the year list
		// returns. On the year page, or for any other key or action, the default Dialog handling
		// runs.
		if(event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode()==KeyEvent.KEYCODE_BACK ){
			if(!isYearPage ){
				lists = getYears();
				adapter.refreshData(lists);
				isYearPage = true;
				tv_back.setVisibility(View.GONE);
			}else{
				return super.dispatchKeyEvent(event);
			}
		}else{
			return super.dispatchKeyEvent(event);
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that no view inside the dialog consumed reaches this handler and closes the
		// dialog.
		if(event.getAction() == MotionEvent.ACTION_DOWN && this.isShowing()){
			dismiss();
		}
		return super.onTouchEvent(event);
	}	
	
	public void dismiss() {
		try {
			// Exceptions from the framework dismiss are printed instead of propagating to the
			// caller.
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
	    NBSEventTraceEngine.onClickEventEnter(v, this);
		switch(v.getId()){
		    // Performs the same page switch as the back key. On the year page, a tap does nothing.
		    case R.id.tv_back:
		        if(!isYearPage ){
		            lists = getYears();
		            adapter.refreshData(lists);
		            isYearPage = true;
		            tv_back.setVisibility(View.GONE);
		        }
		        break;
	    }
	    NBSEventTraceEngine.onClickEventExit();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    NBSEventTraceEngine.onItemClickEnter(view, position, this);
	    // The listener, if set, hears every tap, including taps on the year page. Example: tapping
	    // index 3 on the year page stores the 2017 entry and swaps in the months. Tapping index 1
	    // next writes the year text followed by the month text and tags the target with
	    // getTime(2017, 1), a February timestamp. In single-list mode the tapped entry's text and
	    // value go straight to the target.
	    TextValueEntity item = lists.get(position);
	    if (null != mOnListDialogItemClickListener) {
            mOnListDialogItemClickListener.onItemClick(position, item);
        }
	    if(fromDoubleList){
	        if(isYearPage ){
	            textValueYear = item;
	            lists = getMonths();
	            adapter.refreshData(lists);
	            isYearPage = false;
	            tv_back.setVisibility(View.VISIBLE);
	        }else{
	            textValueMonth = item;
	            setText(click_view ,textValueYear.text+textValueMonth.text);
	            setClickViewTag(getTime(textValueYear.value, textValueMonth.value));
	            dismiss();
	        }
        }else{
            setText(click_view ,item.text);
            setClickViewTag(item.value);
            dismiss();
        }
	    NBSEventTraceEngine.onItemClickExit();
	}
	
	private void setClickViewTag(Object obj){
	    if(click_view != null){
	        click_view.setTag(obj);
	    }
	}
	/**
	 * The custom field types are checked first because they are LinearLayouts with their own
	 * setContentText. Any other TextView, EditText included, gets setText, and other views are
	 * left untouched.
	 */
	private void setText(View view,String text){
	    if(view != null){
	        if(view instanceof NormalEditViewUnit){
	            NormalEditViewUnit normalEditViewUnit = (NormalEditViewUnit)view;
	            normalEditViewUnit.setContentText(text);
            }else if(view instanceof NormalEditView){
                NormalEditView normalEditView= (NormalEditView)view;
                normalEditView.setContentText(text);
            }else if(view instanceof NormalSelectView){
                NormalSelectView normalSelectView = (NormalSelectView)view;
                normalSelectView.setContentText(text);
            }else if(view instanceof TextView){
                TextView textView = (TextView)view;
                textView.setText(text);
            }
	    }
	}
	/**
	 * getItem returns the position, not the entity, which is why onItemClick reads the entry from
	 * lists.
	 */
	private class TextValueAdapter extends BaseAdapter{
		private  List<TextValueEntity> textValueObjList = null;
		private LayoutInflater inflater;
		public TextValueAdapter(Context context,List<TextValueEntity> list) {
			inflater = LayoutInflater.from(context);
			textValueObjList = list;
		}
		@Override
		public int getCount() {
			return textValueObjList == null ? 0 : textValueObjList.size();
		}
		@Override
		public Object getItem(int postion) {
			return postion;
		}
		@Override
		public long getItemId(int potion) {
			return potion;
		}
		/**
		 * Swaps the backing list and redraws. Callers point lists at the same list so that
		 * positions stay aligned.
		 */
		public void refreshData(List<TextValueEntity> list){
			this.textValueObjList = list;
			notifyDataSetChanged();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row is reused through its ViewHolder tag, so findViewById runs only when
			// a row is first inflated. The entry's value is also stored as the label's tag.
			TextValueEntity bank = textValueObjList.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_dialog_list_item,
						null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.textName = (TextView) convertView
						.findViewById(R.id.text_name);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			

			holder.textName.setText(bank.text);
			holder.textName.setTag(bank.value);
			return convertView;
		}

		class ViewHolder {
			TextView textName;
		}
	}
	
	/**
	 * 获取年
	 * @return
	 */
	private List<TextValueEntity> getYears(){
		// Builds 37 entries, one for each year from 2014 to 2050 inclusive, each labelled through
		// the year_args format string.
		List<TextValueEntity> list = new ArrayList<TextValueEntity>();
		int strYear = 2014;
		int endYear = 2050;
		for(int i =strYear ; i <= endYear ;i++){
			list.add(new TextValueEntity(i, mContext.getString(R.string.year_args, i)));
		}
		return list;
	}
	
	/**
	 * 获取月份
	 * @return
	 */
	private List<TextValueEntity> getMonths(){
		List<TextValueEntity> list = new ArrayList<TextValueEntity>();
		TextValueEntity bank = null;
		// Values run from 0 to 11 to match Calendar's zero-based MONTH field, while the labels
		// show 1 to 12.
		for(int i =0 ; i < 12 ;i++){
			bank = new TextValueEntity(i, mContext.getString(R.string.month_args, i+1));
			list.add(bank);
		}
		return list;
	}
	
	private long getTime(int year, int mounth){
		// Day of month and time of day are kept from the current moment, the day limited to the
		// length of the picked month. Only the year and month are replaced.
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Moving to day 1 before the year and month change keeps a current day such as 31 from
		// rolling the lenient Calendar into the next month. For example, on the 31st, picking
		// February 2021 gives day min(31, 28) = 28.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, mounth);
		cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return cal.getTimeInMillis();
	}
}
