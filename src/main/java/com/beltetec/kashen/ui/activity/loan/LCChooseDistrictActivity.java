/*
 * Android screen for picking a district inside the city passed in the launch intent, returning the
 * choice to the caller. Once created, it requests the district list for the city's pid and cid;
 * the response callback sorts the list, hands it to the adapter and copies back the adapter's
 * letter sections and first-position index. Users pick by scrolling, by typing into the search box
 * (the adapter's filter) or by touching the letter sidebar, which jumps the list and briefly shows
 * the letter in a floating overlay window. Tapping a row writes the district name and id into the
 * city entity and finishes with RESULT_OK. Responses that arrive while the screen is paused are
 * dropped and the request is repeated on resume.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.AreaDistrictEntity;
import com.beltetec.kashen.entity.respone.common.CommonAreaGetListRspEntity;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.contacts.AddressComparator;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.LetterListView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LCChooseDistrictActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener, AdapterView.OnItemClickListener {
    /**
     * Public name of an extra key; the code shown neither reads nor writes it.
     */
    public final static String CHOOSE_ADDRESS_IS_SHOW_QUANBU = "isShowQuanbuItem";

    private ListView            mLvChooseCity;
    private LetterListView      mLetterListView;
    private TextView            mTvOverlay;                                                           // 覆盖的TextView
    private EditText            mEtChooseCity;                                                        // 搜索框
    /**
     * Sorted by AddressComparator in callBack before it reaches the adapter; null until the first
     * successful response.
     */
    private List<AreaDistrictEntity> mCities;    // 所有的城市信息集合
    private View                mHeardView;                                                           // 列表头部视图
    private WIKTitlebar         mTitlebar;
    private EmptyView           emptyView;
    private WindowManager       windowManager;

    private CityListAdapter     mCityListAdapter;

    /**
     * The city from the "city" extra; it supplies pid and cid for the request and is returned,
     * with the district fields overwritten, as the result.
     */
    private AreaDistrictEntity area;
    private AddressComparator   mComparator;

    /**
     * Same array object as the adapter's sections, with one first letter per list row (not one per
     * distinct letter); it is indexed by the positions stored in alphaIndexer.
     */
    private String[]            mSections;
    /**
     * Same map object as the adapter's; it maps each uppercase first letter to the row of the
     * first district with that letter, and it stays null until refreshCities runs, so the sidebar
     * does nothing before data arrives.
     */
    private HashMap<String, Integer> alphaIndexer;
    private OverlayThread       mOverlayThread;
    private Handler             mHandler;

    private WIKRequestManager   mWIKRequestManager;
    /**
     * isPause and isReloadNeeded together defer a response that arrives while the screen is
     * paused: callBack sets isReloadNeeded, and onResume clears it and requests again.
     */
    private boolean             isPause;
    private boolean             isReloadNeeded;

    /**
     * Launches for result with request code 97; the caller receives the updated entity under
     * "city_selected".
     */
    public static void startActivity(Activity activity, AreaDistrictEntity city) {
        Intent intent = new Intent(activity, LCChooseDistrictActivity.class);
        intent.putExtra("city", city);
        activity.startActivityForResult(intent, 97);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lc_choose_address);
        initView();
        // initView may already have called finish() when the extra is missing; the request manager
        // only exists in that method's non-null branch, so getData must not run then.
        if (area != null) {
            getData();
        }
    }

    private void initView() {
        mHandler = new Handler();
        mComparator = new AddressComparator();

        area = (AreaDistrictEntity) getIntent().getSerializableExtra("city");
        if(area == null){
            ToastUtil.showToast(this, "请您选择有效的城市信息");
            finish();
        } else {
            mWIKRequestManager = new WIKRequestManager(this, this);
            mTitlebar = (WIKTitlebar) findViewById(R.id.lccooseaddressbar);
            mTitlebar.setTitlebarTitle("选择区/县");
            mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
            mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

                @Override
                public void onRightViewClick(Object v) {

                }

                @Override
                public void onLeftViewClick(Object v) {
                    // The overlay lives in its own window and must be removed before finishing, or
                    // the window stays attached to the destroyed activity.
                    windowManager.removeView(mTvOverlay);
                    finish();
                }
            });

            mEtChooseCity = (EditText) findViewById(R.id.lc_choose_address_edi_key);
            mLvChooseCity = (ListView) findViewById(R.id.lc_choose_address_listview);// init the city list view

            mLetterListView = (LetterListView) findViewById(R.id.lc_choose_address_sitbar);
            mLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

            mLvChooseCity.setOnItemClickListener(this);
            mEtChooseCity.setHint("请输入区/县中文名或首字母");
            mEtChooseCity.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The adapter is built a few lines further down, so this guard only matters if
                    // text changes before then.
                    if (mCityListAdapter != null) {
                        String searchText = s.toString().trim();
                        mCityListAdapter.getFilter().filter(searchText);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            mCityListAdapter = new CityListAdapter(this);
            mLvChooseCity.setAdapter(mCityListAdapter);
            // The overlay window must exist before any sidebar touch, because the letter listener
            // writes into mTvOverlay without a null check.
            initOverlay();
            // 列表没有数据时显示空页面
            emptyView = new EmptyView(this);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((ViewGroup) mLvChooseCity.getParent()).addView(emptyView);
            emptyView.enableActionView(false);
            mLvChooseCity.setEmptyView(emptyView);
            
            // Starts in the loading state; callBack switches to the no-data state on failure or an
            // empty list.
            emptyToLoadingView();
        }
    }

    private void initOverlay() {
        mTvOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.view_toast_city_choice, null);
        mTvOverlay.setVisibility(View.INVISIBLE);
        // A separate application-type window that cannot take focus or touches, so it floats over
        // the list without catching the user's sidebar gestures.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(mTvOverlay, lp);
    }

    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            // Nothing happens for letters with no district, or before data is loaded.
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                // The position is the first row with this letter in the full loaded list, while
                // row below is searched in the adapter's current (possibly filtered) rows.
                // Example: pinyins "anqu","baohe","beiqu" give sections ["A","B","B"] and B→1, so
                // touching B shows mSections[1] = "B".
                int position = alphaIndexer.get(s);
                int row = getRowForLetter(s);
                if (row >= 0) {
                    mLvChooseCity.setSelection(row);
                }
                mTvOverlay.setText(mSections[position]);
                mTvOverlay.setVisibility(View.VISIBLE);
                // Cancels any pending hide and schedules a new one, so the overlay stays visible
                // until 1.5 seconds after the last letter change.
                mHandler.removeCallbacks(mOverlayThread);
                mHandler.postDelayed(mOverlayThread, 1500);
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // getView tags each row with its entity under this key, so the click reads the row's
        // entity straight from the view rather than looking the position up in the list.
        Object obj = view.getTag(R.string.key_tag_choose_city_item);
        if (obj != null && obj instanceof AreaDistrictEntity) {
            AreaDistrictEntity info = (AreaDistrictEntity) obj;
            onItemClickAndSetResult(info);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            mTvOverlay.setVisibility(View.GONE);
        }
    }

    private final class ViewHolder {
        TextView tvChooseCityItemChar;
        TextView tvChooseCityItemName;
        View     viewChooseCityItemLine;
    }

    /**
     * Holds the rows currently displayed in list; filtering replaces that reference, while
     * filterList keeps a snapshot of the full data taken on the first filter pass.
     */
    private class CityListAdapter extends BaseAdapter implements SectionIndexer, Filterable {
        private final Object          mLock = new Object();
        private LayoutInflater        inflater;
        private List<AreaDistrictEntity> list;
        private String[]              sections;
        private ArrayList<AreaDistrictEntity> filterList;
        private CityFilter            myFilter;
        private HashMap<String, Integer> alphaIndexer;

        public CityListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            alphaIndexer = new HashMap<String, Integer>();
        }

        public void setData(List<AreaDistrictEntity> lists) {
            if (list == null) {
                list = new ArrayList<AreaDistrictEntity>();
            }
            list.clear();
            if (lists != null && lists.size() > 0) {
                list.addAll(lists);
                // One entry per row, holding the uppercase first letter of its pinyin;
                // alphaIndexer keeps only the first index where each letter appears, so a sorted
                // input yields the start row of each letter group.
                sections = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    String nameIndex = list.get(i).getPinyin().substring(0, 1).toUpperCase();
                    sections[i] = nameIndex;
                    if (!alphaIndexer.containsKey(nameIndex)) {
                        alphaIndexer.put(nameIndex, i);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public HashMap<String, Integer> getAlphaIndexer() {
            return alphaIndexer;
        }

        @Override
        public int getCount() {
            return (list != null) ? list.size() : 0;
        }

        @Override
        public AreaDistrictEntity getItem(int position) {
            // Returns null for out-of-range positions; getRowForLetter relies on this by checking
            // for null.
            return (list != null && list.size() > position && position >= 0) ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return (list != null && list.size() > position) ? position : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_choice, null, false);
                holder = new ViewHolder();
                holder.tvChooseCityItemChar = (TextView) convertView.findViewById(R.id.tvChooseCityItemChar);
                holder.viewChooseCityItemLine =  convertView.findViewById(R.id.viewChooseCityItemLine);
                holder.tvChooseCityItemName = (TextView) convertView.findViewById(R.id.tvChooseCityItemName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AreaDistrictEntity cityinfo = getItem(position);
            String name = cityinfo.getdName();
            // Stored under a separate key from the ViewHolder tag so that both can live on the
            // same recycled view.
            convertView.setTag(R.string.key_tag_choose_city_item, cityinfo);
            holder.tvChooseCityItemName.setText(name);
            String currentStr = list.get(position).getPinyin().substring(0, 1).toUpperCase();
            // Row 0 is compared against a blank, so it always shows its letter header; later rows
            // show one only when their first letter differs from the previous row's, e.g. "baohe"
            // after "anqu" shows "B" but "beiqu" after "baohe" does not.
            String previewStr = (position - 1) >= 0 ? (list.get(position - 1).getPinyin().substring(0, 1).toUpperCase()) : " ";
            if (currentStr != null && !previewStr.equals(currentStr)) {
                holder.tvChooseCityItemChar.setVisibility(View.VISIBLE);
                holder.viewChooseCityItemLine.setVisibility(View.VISIBLE);
                holder.tvChooseCityItemChar.setText(currentStr);
            } else {
                holder.tvChooseCityItemChar.setVisibility(View.GONE);
                holder.viewChooseCityItemLine.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public int getPositionForSection(int section) {
            // The section index is a row index into the per-row sections array; the lookup gives
            // the first row with that row's letter.
            String sectionName = sections[section];
            return alphaIndexer.get(sectionName);
        }

        @Override
        public int getSectionForPosition(int position) {
            String key = list.get(position).getPinyin().substring(0, 1).toUpperCase();
            // Returns the first index whose letter matches, which is the start of that letter
            // group, or 0 if none matches.
            for (int i = 0; i < sections.length; i++) {
                if (sections[i].equals(key)) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public Object[] getSections() {
            return sections;
        }

        @Override
        public Filter getFilter() {
            if (myFilter == null) {
                myFilter = new CityFilter();
            }
            return myFilter;
        }

        class CityFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The snapshot is taken once, from the list present at the first filter call;
                // every later search filters this snapshot, so clearing the text restores all rows
                // rather than narrowing the last result.
                if (filterList == null) {
                    synchronized (mLock) {
                        filterList = new ArrayList<AreaDistrictEntity>(list);
                    }
                }
                if (constraint == null || constraint.length() == 0) {
                    synchronized (mLock) {
                        results.values = filterList;
                        results.count = filterList.size();
                    }
                } else {
                    if (filterList.size() != 0) {
                        // The key is lowercased here, so isContainsCity compares the district
                        // fields against a lowercase key.
                        String prefixString = constraint.toString().toLowerCase();
                        ArrayList<AreaDistrictEntity> tempCityList = filterList;// filterList里面装的是所有的AreaDistrictEntity
                        final int count = tempCityList.size();
                        final ArrayList<AreaDistrictEntity> newCityLIst = new ArrayList<AreaDistrictEntity>(count);
                        AreaDistrictEntity entity;
                        for (int i = 0; i < count; i++) {
                            entity = tempCityList.get(i);
                            if (null != entity) {
                                if (isContainsCity(entity, prefixString)) {
                                    newCityLIst.add(entity);
                                }
                            }
                        }
                        results.values = newCityLIst;
                        results.count = newCityLIst.size();
                    }
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the displayed list with the result; a count of zero calls
                // notifyDataSetInvalidated so the list shows the empty view.
                list = (List<AreaDistrictEntity>) results.values;// 将过滤的结果赋值给list，那么在getView()的时候，list是经过过滤的集合
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * A match is any of three tests: the all-first-letters string starts with the key, dName with
     * spaces removed contains the key, or pinyin contains the key.
     */
    private boolean isContainsCity(AreaDistrictEntity entity, String key) {
        // The tests run in order and stop at the first one that matches; a field that is null or
        // empty skips its test.
        boolean isContains = false;
        if (!TextUtils.isEmpty(entity.getAllFirstLetter()) && entity.getAllFirstLetter().startsWith(key)) {
            isContains = true;
        } else if (!TextUtils.isEmpty(entity.getdName()) && entity.getdName().replaceAll(" ", "").contains(key)) {
            isContains = true;
        } else if (!TextUtils.isEmpty(entity.getPinyin()) && entity.getPinyin().contains(key)) {
            isContains = true;
        }
        return isContains;
    }

    /**
     * Linear search over the adapter's current rows, so after a search it finds the letter only
     * among the matching districts; returns -1 when there is none, and the caller then leaves the
     * scroll position alone.
     */
    private int getRowForLetter(String letter) {
        for (int i = 0; i < mCityListAdapter.getCount(); i++) {
            AreaDistrictEntity item = mCityListAdapter.getItem(i);
            if (item != null && item.getPinyin().substring(0, 1).toUpperCase().equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        // The overlay may already have been removed by the back button or a row click; the parent
        // check skips removal when it is no longer attached.
        if (windowManager != null && mTvOverlay != null && mTvOverlay.getParent() != null) {
            windowManager.removeView(mTvOverlay);
        }
        super.onDestroy();
    }

    private void getData() {
        // With no network only a toast is shown, so the empty view stays in its loading state.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(LCChooseDistrictActivity.this, R.string.net_fail);
        } else {
            // The reply arrives in callBack with action code COMMON_AREA_GET_LIST.
            mWIKRequestManager.requestCommonAreaGetList(area.getPid(), area.getCid());
        }
    }
    
    @Override
    protected void onPause() {
        // Set before super.onPause so that any callback arriving from now on is deferred.
        isPause = true;
        super.onPause();
    }
    
    @Override
    public void onResume() {
        isPause = false;
        super.onResume();
        // Repeats the request that callBack skipped while paused; the flag is cleared first so the
        // reload runs only once.
        if (isReloadNeeded) {
            isReloadNeeded = false;
            getData();
        }
    }

    @Override
    public void onProcess(int process) {
    }
    
    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object obj) {
        // A response that arrives while paused is dropped and requested again in onResume.
        if (isPause) {
            isReloadNeeded = true;
            return;
        }
        if(params != null && resultCode == WIKNetConfig.ResultCode.SUCCEED){
            // Other action codes, or a missing or wrong-typed payload, are ignored on success.
            if(params.getActionCode() == WIKNetConfig.ActionCode.COMMON_AREA_GET_LIST && netData != null && netData instanceof CommonAreaGetListRspEntity){
                CommonAreaGetListRspEntity entity = (CommonAreaGetListRspEntity)netData;
                mCities = entity.getAreaList();
                if (mCities != null) {
                    // Sorting here, before setData, makes each letter's rows contiguous, which
                    // both alphaIndexer's first-position index and the letter headers in getView
                    // depend on.
                    Collections.sort(mCities, mComparator);
                }
                // refreshCities also shows a failure toast when the list is null or empty, and the
                // next check then switches the empty view to no data.
                refreshCities();
                if(mCities == null || mCities.size() == 0){
                    // 如果默认进来的list没有数据，给出空页面展示
                    emptyToNoDataView();
                }
            }
        } else {
            ToastUtil.showToast(LCChooseDistrictActivity.this, "获取城市信息失败");
            emptyToNoDataView();
        }
        
    }
    
    private void emptyToLoadingView(){
        if(emptyView != null){
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }
    
    private void emptyToNoDataView() {
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }

    /**
     * setData must run before sections and the indexer are read, because it builds the arrays; the
     * overlay hide task is created here too, so the sidebar listener has one to post.
     */
    private void refreshCities() {
        if (mCities != null && !mCities.isEmpty()) {
            mCityListAdapter.setData(mCities);
            mSections = (String[]) mCityListAdapter.getSections();
            alphaIndexer = mCityListAdapter.getAlphaIndexer();
            mOverlayThread = new OverlayThread();
        } else {
            ToastUtil.showToast(LCChooseDistrictActivity.this, "获取城市信息失败");
        }
    }

    private void onItemClickAndSetResult(AreaDistrictEntity info) {
        if (info != null) {
            // Only the district fields are overwritten, so the returned entity keeps the city
            // fields (such as pid and cid) it arrived with.
            area.setdName(info.getdName());
            area.setDid(info.getDid());
            Intent intent = new Intent();
            intent.putExtra("city_selected", area);
            setResult(Activity.RESULT_OK, intent);
            windowManager.removeView(mTvOverlay);
            finish();
        }
    }

}
