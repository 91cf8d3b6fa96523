/*
 * Lets the user type a keyword or tap a hot keyword, and routes the search to a result screen
 * chosen by the entry point. initDataAfterOnCreate reads the city, sale type and entry-point code
 * from the launching intent, sets the search hint for that entry point, and fills the grid with
 * hot keywords split from the cached global config. When no hot keywords are cached, it asks the
 * server for the global config and refills the grid from the cache once the request calls back.
 * Clicks are also reported to the analytics manager through addFilterMTJStr.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.CacheDataEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.SaleSearchAdapter;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 搜索页面
 */
public class SaleSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys read from the launching intent; SALE_SEARCH_KEY_WORD is instead written onto the
     * intents this screen starts.
     */
    public static final String SALE_SEARCH_CITY_TAG = "SALE_SEARCH_CITY_TAG";
    public static final String SALE_SEARCH_TYPE_TAG = "SALE_SEARCH_TYPE_TAG";
    public static final String SALE_SEARCH_FROM_TYPE_TAG = "SALE_SEARCH_FROM_TYPE_TAG";
    public static final String SALE_SEARCH_KEY_WORD = "SALE_SEARCH_KEY_WORD";

    /** 从信卡门户的搜索入口进入 */
    public static final int SALE_SEARCH_ALL_FROM_TYPE = 200;
    /** 从“附近”页面的搜索入口进入 */
    public static final int SALE_SEARCH_NEARSHOP_FROM_TYPE = 201;
    /** 从“我喜欢”页面的搜索入口进入 */
    public static final int SALE_SEARCH_MINE_FROM_TYPE = 202;
    /** 从“折扣”页面的搜索入口进入 */
    public static final int SALE_SEARCH_DISCOUNTL_FROM_TYPE = 203;
    /** 从“活动广场”页面的搜索入口进入 */
    public static final int SALE_SEARCH_SEARCH_FROM_TYPE = 204;

    private GridView gridview_sale_search;
    private ImageView iv_sale_search_back;
    private TextView tv_sale_search;
    private Intent intent;
    private CityEntity mCityEntity;
    private SaleSearchAdapter mAdapter;

    private List<String> mList = new ArrayList<String>(); // 热门词
    private EditText et_sale_search_keyword; // 搜索框
    /**
     * Sale type forwarded to every result screen; it keeps its default of 2 only when reading the
     * intent extras fails before it is assigned.
     */
    private int type = 2;

    /**
     * Entry-point code that picks both the hint text and the result screen for typed searches.
     */
    private int fromType = SALE_SEARCH_SEARCH_FROM_TYPE; // 活动广场搜索

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sale_search);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAfterOnCreate() {

        iv_sale_search_back = (ImageView) findViewById(R.id.iv_sale_search_back);
        et_sale_search_keyword = (EditText) findViewById(R.id.et_sale_search_keyword);
        tv_sale_search = (TextView) findViewById(R.id.tv_sale_search);
        gridview_sale_search = (GridView) findViewById(R.id.gridview_sale_search);

        iv_sale_search_back.setOnClickListener(this);
        tv_sale_search.setOnClickListener(this);

        Drawable drawable = getResources().getDrawable(R.drawable.bbs_home_search);
        drawable.setBounds(0, 0, WIKUtils.dip2px(mContext, 15), WIKUtils.dip2px(mContext, 15));
        et_sale_search_keyword.setCompoundDrawables(drawable, null, null, null);
        // A hot keyword tap opens the square result list with that keyword and records the keyword
        // as the analytics label, passing the grid position where addFilterMTJStr expects a view
        // id.
        gridview_sale_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mList != null && mList.size() > 0) {
                    gotoSaleSquareUI(mList.get(position));
                }
                addFilterMTJStr(position, mList.get(position));
            }
        });

        et_sale_search_keyword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = et_sale_search_keyword.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    changeEditTextContent();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initDataAfterOnCreate() {
        if (getIntent() != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without the type or from-type
            // key sets that field to 0; a fromType of 0 leaves the hint unset and makes the search
            // button do nothing after its analytics event.
            try {
                mCityEntity = (CityEntity) getIntent().getExtras().get(SALE_SEARCH_CITY_TAG);
                type = getIntent().getExtras().getInt(SALE_SEARCH_TYPE_TAG);

                fromType = getIntent().getExtras().getInt(SALE_SEARCH_FROM_TYPE_TAG);
            } catch (Exception e) {
                LogController.e("Get CityInfo failed !!!", e);
                mCityEntity = new CityEntity();
                mCityEntity.setCityId("110100");
                mCityEntity.setCityName("北京市");

            }
        }
        changeEditTextContent();
        mAdapter = new SaleSearchAdapter(this);

        // initSearchDate returns an empty list rather than null when nothing is cached, so this
        // emptiness check is what triggers the network fetch.
        mList = initSearchDate();
        if (mList == null || mList.size() <= 0) {
            // The post defers the request until after this method returns, so the grid is first
            // bound below with the current, possibly empty, list.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    WIKRequestManager manager = new WIKRequestManager(SaleSearchActivity.this,
                            new WIKRequestManager.OnRequestCallBackListener() {

                                @Override
                                public void onProcess(int process) {

                                }

                                @Override
                                public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object obj) {
                                    mList = initSearchDate();
                                    gridview_sale_search.setAdapter(mAdapter);
                                    mAdapter.refreshData(mList);
                                }
                            });
                    manager.requestGlobalConfig();

                }
            });
        }
        gridview_sale_search.setAdapter(mAdapter);
        mAdapter.refreshData(mList);

    }

    private void changeEditTextContent() {
        // Entry points that share a hint still differ in where a typed search goes; see onClick.
        switch (fromType) {
            case SALE_SEARCH_ALL_FROM_TYPE:
                et_sale_search_keyword.setHint("搜索喜欢的银行活动");
                break;

            case SALE_SEARCH_NEARSHOP_FROM_TYPE:
                et_sale_search_keyword.setHint("搜索喜欢的商户");
                break;

            case SALE_SEARCH_MINE_FROM_TYPE:
                et_sale_search_keyword.setHint("搜索喜欢的银行活动、商户、专题");
                break;

            case SALE_SEARCH_DISCOUNTL_FROM_TYPE:
                et_sale_search_keyword.setHint("搜索喜欢的商户");
                break;

            case SALE_SEARCH_SEARCH_FROM_TYPE:
                et_sale_search_keyword.setHint("搜索喜欢的银行活动、商户、专题");
                break;

            default:
                break;
        }
    }

    /**
     * Builds one entry per comma-separated item of the cached hot-keys string, in order; for
     * example "a,b,c" gives [a, b, c]. Items are not trimmed, so "a, b" gives "a" and " b".
     */
    private List<String> initSearchDate() {
        CacheDataEntity cacheDataEntity = WIKDbManager.getInstance().queryCacheData(
                CacheDataEntity.CacheType.GLOBAL_CONFIG, LoginUserDbUtils.getInstance().getLoginUserId());
        List<String> mList = new ArrayList<String>();
        if (cacheDataEntity != null && cacheDataEntity.getGlobalConfigRspEntity() != null
                && cacheDataEntity.getGlobalConfigRspEntity().getGlobalConfigEntity() != null) {
            String str = cacheDataEntity.getGlobalConfigRspEntity().getGlobalConfigEntity().getSaleHotKeys();
            String[] searchKeyWordArray = str.split(",");
            for (int i = 0; i < searchKeyWordArray.length; i++) {
                mList.add(searchKeyWordArray[i]);
            }
            return mList;
        } else {
            return mList;
        }
    }

    /**
     * Opens the square-style result list; used for hot keyword taps and for typed keywords from
     * the mine and square entry points. The activity-level intent field is overwritten on each
     * launch.
     */
    private void gotoSaleSquareUI(String keyword) {
        intent = new Intent(this, SaleSearchResutlListActivity.class);
        intent.putExtra("NEW_SALE_TYPE", type);
        intent.putExtra("NEW_SALE_USER_CITY", mCityEntity);
        intent.putExtra(SALE_SEARCH_KEY_WORD, keyword);
        WIKUtils.toLeftAnim(mContext, intent, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        case R.id.iv_sale_search_back:
            SaleSearchActivity.this.finish();
            // The analytics event is sent after finish(), which only schedules closing, so it
            // still runs.
            addFilterMTJStr(R.id.iv_sale_search_back, "");
            break;

        // The analytics event is recorded before the empty check, so a search tap with an empty
        // box is still counted; the early return also skips super.onClick.
        case R.id.tv_sale_search:
            addFilterMTJStr(R.id.tv_sale_search, "");
            String keyword = et_sale_search_keyword.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.showToast(this, R.string.toast_sale_search_keyword_empty);
                return;
            }
            switch (fromType) {
                case SALE_SEARCH_ALL_FROM_TYPE:
                    // This route uses plain startActivity rather than WIKUtils.toLeftAnim, and
                    // passes the type under its own extra key.
                    Intent intent = new Intent(this, SaleActivitySearchListActivity.class);
                    intent.putExtra("NEWSALE_MINE_TYPE_TAG", type);
                    intent.putExtra(SALE_SEARCH_KEY_WORD, keyword);

                    startActivity(intent);
                    break;

                case SALE_SEARCH_NEARSHOP_FROM_TYPE:
                    UIUtils.openSaleSearchShopResultActivity(this, type, keyword);
                    break;

                case SALE_SEARCH_MINE_FROM_TYPE:
                    gotoSaleSquareUI(keyword);
                    break;

                case SALE_SEARCH_DISCOUNTL_FROM_TYPE:
                    UIUtils.openSaleSearchShopResultActivity(this, type, keyword);
                    break;

                case SALE_SEARCH_SEARCH_FROM_TYPE:
                    gotoSaleSquareUI(keyword);
                    break;

                default:
                    break;
            }
            break;

        default:
            break;
        }
        super.onClick(view);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * @Description MTJ filter接入，用于区分点击的标签
     * @param viewId
     *            点击控件的id或热门词的位置
     * @param filterStr
     *            点击的按钮标签、名称等
     */
    private void addFilterMTJStr(int viewId, String filterStr) {

        // Back and search clicks replace any passed label with the fixed names RETURN and SEARCH;
        // any other id, such as a hot keyword position, keeps the given label. The event name
        // comes from a string resource, so all clicks on this screen share one event and differ
        // only by label.
        switch (viewId) {
        case R.id.iv_sale_search_back:
            filterStr = "RETURN";
            break;

        case R.id.tv_sale_search:
            filterStr = "SEARCH";
            break;

        default:
            break;
        }
        WIKAnalyticsManager.getInstance().onEvent(this,
                getResources().getString(R.string.saleactivitySearch_btnClick), filterStr);
    }
}
