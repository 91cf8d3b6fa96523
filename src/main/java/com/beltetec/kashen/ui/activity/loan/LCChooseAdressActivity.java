/*
 * Lets the user pick an area one level at a time: each instance asks the server for the area list
 * under its pid and cid, then shows it in a filterable list with a letter side bar. Picking a row
 * either opens a deeper instance of this activity or returns the chosen ids. Levels chain through
 * startActivityForResult with request code 97, and onActivityResult passes a RESULT_OK back up
 * through every open level to the first caller. Server replies reach callBack, which hands the
 * list to refreshCities; that method loads the adapter and copies its sections and letter index
 * for the side bar. A floating TextView in the WindowManager shows the touched letter, and each
 * exit path removes it.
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
import com.beltetec.kashen.widget.LetterListView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LCChooseAdressActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,
        AdapterView.OnItemClickListener {
    private List<AreaDistrictEntity> mCities;
    private WIKRequestManager mWIKRequestManager;
    public static final String CHOOSE_ADDRESS_IS_SHOW_QUANBU = "isShowQuanbuItem";

    /**
     * Request code 97 is the value onActivityResult checks. pid and cid decide which list getData
     * requests and which name field getView shows.
     */
    public static void startActivity(Activity activity, String Pid, String Cid) {

        Intent intent = new Intent(activity, LCChooseAdressActivity.class);
        intent.putExtra("pid", Pid);
        intent.putExtra("cid", Cid);

        activity.startActivityForResult(intent, 97);
    }

    private WIKTitlebar    mTitlebar;
    private View           mHeardView;
    private String pid;   // 父id
    private String cid; // 子id
    private String did; // 次子id
    private EditText       mEtChooseCity;                        // 搜索

    private ListView       mLvChooseCity;                        // 搜索列表
    private LetterListView mLetterListView;                      // A-Z listview

    /**
     * Set in onPause and cleared in onResume. callBack drops any reply that arrives while this is
     * true, so a reply received during a pause leaves the list unloaded.
     */
    private boolean isPause;
    private CityListAdapter mCityListAdapter;

    private WindowManager windowManager;
    private TextView      mTvOverlay;
    private OverlayThread mOverlayThread;
    private Handler       mHandler;

    /**
     * Copied from the adapter in refreshCities. Both stay null until data arrives, and that null
     * check stops the letter listener from acting earlier.
     */
    private String[]                mSections;
    private HashMap<String, Integer> alphaIndexer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lc_choose_address);
        // Created in onCreate and used only to post and cancel the delayed hiding of the letter
        // overlay.
        mHandler = new Handler();
        initView();
        getData();
    }

    private void initView() {
        Intent intent = getIntent();
        pid = intent.getStringExtra("pid");
        cid = intent.getStringExtra("cid");

        mWIKRequestManager = new WIKRequestManager(this, this);

        mTitlebar = (WIKTitlebar) findViewById(R.id.lccooseaddressbar);
        mTitlebar.setTitlebarTitle("选择省/市");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object data) {
            }

            @Override
            public void onLeftViewClick(Object data) {
                removeOverlay();
                finish();
            }
        });

        mEtChooseCity = (EditText) findViewById(R.id.lc_choose_address_edi_key);
        mLvChooseCity = (ListView) findViewById(R.id.lc_choose_address_listview);
        mLetterListView = (LetterListView) findViewById(R.id.lc_choose_address_sitbar);
        mLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        mLvChooseCity.setOnItemClickListener(this);
        mEtChooseCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mCityListAdapter != null) {
                    // Each edit trims the text and reruns the adapter filter. The Filter matches
                    // on a worker thread and publishes its results on the main thread.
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

        initOverlay();
    }

    /**
     * 初始化浮动窗口
     */
    private void initOverlay() {
        // Inflated without a parent because it goes into its own window rather than this
        // activity's layout. It stays invisible until a letter is touched.
        mTvOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.view_toast_city_choice, null);
        mTvOverlay.setVisibility(View.INVISIBLE);

        // The overlay is made not touchable and not focusable, so touches and keys still reach the
        // activity beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(mTvOverlay, lp);
    }

    private void removeOverlay() {
        // A removed view has no parent, so this check lets the several exit paths call this method
        // repeatedly without error.
        if (mTvOverlay != null && mTvOverlay.getParent() != null) {
            windowManager.removeView(mTvOverlay);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Reads the entity that getView stored under this keyed tag. The plain tag on the same row
        // holds the ViewHolder instead.
        Object obj = view.getTag(R.string.key_tag_choose_city_item);
        if (obj != null) {
            if (obj instanceof AreaDistrictEntity) {
                AreaDistrictEntity info = (AreaDistrictEntity) obj;
                onItemClickAndSetResult(info);
            }
        }
            NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * 选择区域后进入下一级区域选择
     * @param info 区域
     */
    private void onItemClickAndSetResult(AreaDistrictEntity info) {
        // Picking a row opens another level with the chosen pid and cid. A non-empty did sets
        // RESULT_OK with the chosen ids and finishes this instance, so it reaches the previous
        // level.
        if(info != null) {
            pid = info.getPid();
            cid = info.getCid();
            did = info.getDid();
            // An id equal to the text "null" becomes empty. The isEmpty check below, and getView
            // in the next level, then treat that id as absent.
            if (cid.equals("null")) {
                cid = "";
            }
            if (did.equals("null")) {
                did = "";
            }
            if (!TextUtils.isEmpty(did)) {
                Intent intent = new Intent();
                intent.putExtra("pid", pid);
                intent.putExtra("cid", cid);
                intent.putExtra("did", did);
                setResult(Activity.RESULT_OK, intent);
                removeOverlay();
                finish();
                return;
            }

            // Only this level's overlay is removed here. The next level adds its own in
            // initOverlay.
            removeOverlay();
            startActivity(this, pid, cid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from a deeper level is forwarded unchanged, so the deepest pid, cid and
        // did reach the original caller. Any other result, such as backing out, leaves this level
        // open.
        if (requestCode == 97) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                removeOverlay();
                finish();
            }
        }
    }

    private void refreshCities() {
        // A null or empty list only shows a toast. In that case the adapter, sections and letter
        // index stay as they were.
        if (mCities == null
                || mCities.isEmpty()) {
            ToastUtil.showToast(this, "获取城市信息失败");
            return;
        }
        mCityListAdapter.setData(mCities);
        mSections = (String[]) mCityListAdapter.getSections();
        alphaIndexer = mCityListAdapter.getAlphaIndexer();
        // Created only once data exists. The letter listener cannot post it earlier because
        // alphaIndexer is still null until this point.
        mOverlayThread = new OverlayThread();

    }

    /**
     * A-Z listview滑动监听
     */
    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // A letter jumps only when it equals one of the getPinyin values stored as keys. For
            // example, if "B" maps to 2, the list selects row 2 and the overlay shows sections[2].
            if (alphaIndexer != null
                    && alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mLvChooseCity.setSelection(position);
                mTvOverlay.setText(mSections[position]);
                mTvOverlay.setVisibility(View.VISIBLE);
                // The pending hide is cancelled before a new one is posted. As the finger slides
                // across letters, the overlay therefore stays up until 1.5 s after the last
                // change.
                mHandler.removeCallbacks(mOverlayThread);
                // 延迟1.5秒后执行，让overlay为不可见
                mHandler.postDelayed(mOverlayThread, 1500);

            }
        }

    }


    /**
     * 设置overlay不可见
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            // This hides the overlay but leaves it attached. A later letter touch can show it
            // again, and removeOverlay detaches it.
            mTvOverlay.setVisibility(View.GONE);
        }
    }

    // true为包含关键字
    private boolean isContainsCity(AreaDistrictEntity entity, String key) {
        // The key arrives already lowercased from CityFilter. An entity matches if its
        // all-first-letter string starts with the key, such as key "sh" against "shx", or if
        // getpName contains the key. When both fields are empty, the entity never matches.
        boolean isContains = false;
        if (!TextUtils.isEmpty(entity.getAllFirstLetter())
                && entity.getAllFirstLetter().startsWith(key)) {
            isContains = true;
        } else if (!TextUtils.isEmpty(entity.getpName())
                && entity.getpName().contains(key)) {
            isContains = true;
        }
        return isContains;
    }

    @Override
    public void onDestroy() {
        removeOverlay();
        super.onDestroy();
    }

    private void getData() {
        // With no network, no request is sent and the list stays empty.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
            return;
        } else {
            mWIKRequestManager.requestCommonAreaGetList(pid, cid);
        }
    }

    @Override
    public void onProcess(int process) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netConfig, Object msg, Object attach) {
        // Replies that arrive while paused, or that carry no params, are ignored. Only a
        // successful COMMON_AREA_GET_LIST reply with the expected entity type loads data.
        if (isPause
                || netConfig == null) {
            return;
        }
        if (resultCode == WIKNetConfig.ResultCode.SUCCEED
                && netConfig.getActionCode() == WIKNetConfig.ActionCode.COMMON_AREA_GET_LIST) {
            if (msg != null
                    && msg instanceof CommonAreaGetListRspEntity) {
                CommonAreaGetListRspEntity entity = (CommonAreaGetListRspEntity) msg;
                mCities = entity.getAreaList();
                refreshCities();
            }
        }
    }

    @Override
    protected void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        isPause = false;
        super.onResume();
    }

    /**
     * Caches the row's child views in the plain tag so recycled rows skip findViewById.
     */
    private final class ViewHolder {
        TextView tvChooseCityItemName;
        TextView tvChooseCityItemChar;
        View     viewChooseCityItemLine;
    }

    /**
     * list is what the ListView shows, and filter results replace it. filterList holds the full
     * list as it was at the first filter, and every later filter searches that copy.
     */
    private class CityListAdapter extends BaseAdapter implements SectionIndexer, Filterable {

        private LayoutInflater           inflater;
        private List<AreaDistrictEntity> list;
        private ArrayList<AreaDistrictEntity> filterList;         // 过滤列表
        private HashMap<String, Integer> alphaIndexer;
        private String[]                 sections;
        private CityFilter myFilter;
        private final Object mLock = new Object();

        public CityListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            alphaIndexer = new HashMap<String, Integer>();
        }

        public void setData(List<AreaDistrictEntity> lists) {
            // sections gets one entry per row holding that row's getPinyin value. alphaIndexer
            // keeps the first row for each value; for example, values A, A, B give {A:0, B:2}.
            // alphaIndexer is never cleared, so keys from an earlier setData call remain.
            if (list == null) {
                list = new ArrayList<AreaDistrictEntity>();
            }
            list.clear();
            if (lists != null
                    && lists.size() > 0) {
                list.addAll(lists);
                sections = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    String nameIndex = list.get(i).getPinyin();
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
            return list != null ? list.size() : 0;
        }

        @Override
        public AreaDistrictEntity getItem(int position) {
            return list != null
                    && list.size() > position
                    && position >= 0 ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Both branches return position, so the id always equals the row index.
            return list != null
                    && list.size() > position ? position : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_choice, null, false);
                holder = new ViewHolder();
                holder.tvChooseCityItemChar = (TextView) convertView.findViewById(R.id.tvChooseCityItemChar);
                holder.viewChooseCityItemLine = convertView.findViewById(R.id.viewChooseCityItemLine);
                holder.tvChooseCityItemName = (TextView) convertView.findViewById(R.id.tvChooseCityItemName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AreaDistrictEntity cityinfo = getItem(position);
            String name = "";
            // The level decides which name is shown. With no pid, a row shows the province name;
            // with a pid but no cid, the city name; with both, the district name.
            if (TextUtils.isEmpty(pid)) {
                name = cityinfo.getpName();
            } else if (TextUtils.isEmpty(cid)){
                name = cityinfo.getcName();
            } else {
                name = cityinfo.getdName();
            }
            // The row stores the entity for onItemClick, and the ViewHolder stays under the plain
            // tag.
            convertView.setTag(R.string.key_tag_choose_city_item, cityinfo);
            holder.tvChooseCityItemName.setText(name);
            holder.tvChooseCityItemChar.setVisibility(View.GONE);//不要分类显示
            holder.viewChooseCityItemLine.setVisibility(View.GONE);//不要分类显示
            return convertView;
        }

        @Override
        public int getPositionForSection(int section) {
            // Looks up the first row whose getPinyin equals the value stored at this section
            // index.
            String sectionName = sections[section];
            return alphaIndexer.get(sectionName);
        }

        @Override
        public int getSectionForPosition(int position) {
            // Every position reports section 0.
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
                // The first filter call copies list while it is still unfiltered. Later calls
                // reuse that copy, because publishResults replaces list with filtered rows.
                if (filterList == null) {
                    synchronized (mLock) {
                        filterList = new ArrayList<AreaDistrictEntity>(list);
                    }
                }
                // An empty query restores the full snapshot.
                if (constraint == null || constraint.length() == 0) {
                    synchronized (mLock) {
                        results.values = filterList;
                        results.count = filterList.size();
                    }
                } else {
                    // The constraint is lowercased before matching. Entity fields are compared as
                    // they are stored.
                    String prefixString = constraint.toString().toLowerCase();
                    final ArrayList<AreaDistrictEntity> tempCityList = filterList;
                    final int count = tempCityList.size();
                    final ArrayList<AreaDistrictEntity> newCityLIst = new ArrayList<AreaDistrictEntity>(count);

                    AreaDistrictEntity entity;
                    for (int i = 0; i < count; i++) {
                        entity = tempCityList.get(i);
                        if (entity != null) {
                            if (isContainsCity(entity, prefixString)) {
                                newCityLIst.add(entity);
                            }
                        }
                    }

                    results.values = newCityLIst;
                    results.count = newCityLIst.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                list = (List<AreaDistrictEntity>) results.values;
                // An empty result invalidates the data set instead of only signalling a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
