/*
 * Shows a pull-to-refresh list of shop sale activities for the bank id passed in the intent under
 * CARD_BANK_ID. Each request reads the last stored location for lat, lng and city, then asks
 * WIKRequestManager for the page held in pageNum. The callback clears the adapter when
 * isPullDownToRefresh is set, appends a non-empty page and advances pageNum. Pulling down, or the
 * retry button of the no-network empty view, restarts from page 1 with clearing; pulling up asks
 * for the next page only while the last response reported more data. Tapping a row opens the sale
 * detail for that row's shop.
 */
package com.beltetec.kashen.ui.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.respone.ShopSaleListRspEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.CardDetailSaleAdapter;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.TitleBarWithImageAndText;

public class CardDetailSaleActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnLastItemVisibleListener,PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{
    /**
     * Intent extra key read in initDataAfterOnCreate; when the extra is absent getStringExtra
     * returns null and replaces the "" default.
     */
    public final static String CARD_BANK_ID = "CARD_BANK_ID";
    private TitleBarWithImageAndText mTitlebar;
    private PullToRefreshListView pullToRefreshListView;
    private CardDetailSaleAdapter mAdapter;
    private ShopSaleEntity shopSaleEntity ;
    private EmptyView emptyView;
    /**
     * Next page to request, starting at 1; it is incremented only after a page with at least one
     * item, and reset to 1 on refresh, on retry, or when the adapter ends up empty.
     */
    private int pageNum = 1;
    /**
     * Copied from each successful response; onPullUpToRefresh requests more only while this is
     * true.
     */
    private boolean isHadNext = false;
    /**
     * When true, the next successful response clears the adapter before appending, so a refresh
     * replaces the list instead of extending it; only a pull-up sets it back to false.
     */
    private boolean isPullDownToRefresh = false;
    private String bankId = "";
    /**
     * Passed unchanged as the first argument of requestShopSaleList, as radius is for its distance
     * argument; neither changes in this class.
     */
    private int type = 2;
    /**
     * lat, lng and cityId are refilled from the last effective location before each request; with
     * no stored location they keep earlier values, initially 0 and "".
     */
    private double lat;
    private double lng;
    private String cityId = "";
    private int radius = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_manager_detail_sale);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initViewAfterOnCreate() {
        emptyView = new EmptyView(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh through OnRefreshListener2.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        mAdapter = new CardDetailSaleAdapter(this);
        pullToRefreshListView.setAdapter(mAdapter);
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(true);
        pullToRefreshListView.setOnItemClickListener(this);
        // The action button stays hidden until failNetworkShowEmptyView enables it;
        // emptyToNoDataView never disables it again, it only relabels it.
        emptyView.enableActionView(false);
        pullToRefreshListView.setEmptyView(emptyView);
        mTitlebar = new TitleBarWithImageAndText(this, R.id.titlebarCreditManagerDetailSale);
        mTitlebar.setTitle("优惠活动");
        mTitlebar.setActionViewResources(R.drawable.all_back_down, "");
        mTitlebar.setTitleBarListener(new TitleBarWithImageAndText.ImgAndTextTitleBarListener() {
            
            @Override
            public void onTextViewClick(View textView) {
                
            }
            
            @Override
            public void onImgViewClick(View imgView) {
                finish();
            }
        });
    }
    
    @Override
    protected void initDataAfterOnCreate() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_collect");
        if (getIntent()!=null) {
            bankId = getIntent().getStringExtra(CARD_BANK_ID);
        }
        // The first load shows the progress dialog and asks for page 1.
        requestData();
    }
    
    private void requestData(){
        requestData(true);
    }
    
    private void requestData(boolean isShowProgressDialog){
        if (isShowProgressDialog) {
            showProgressDialog();
        }
        LocationEntity location = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
        if (location!=null) {
            lat = location.getLat();
            lng = location.getLng();
            cityId = location.getCityCode();
        }
        WIKRequestManager requestManager = new WIKRequestManager(this,new WIKRequestManager.OnRequestCallBackListener() {

            @Override
            public void onProcess(int process) {

            }

            @Override
            public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams,
                    Object netData, Object extra) {
                // The dialog and the pull indicator are dismissed on every callback, whatever the
                // result, so a failed or unmatched response still ends the spinner.
                cancelProgressDialog();
                pullToRefreshListView.onRefreshComplete();
                if (netParams!=null) {
                    if (resultCode == WIKNetConfig.ResultCode.SUCCEED) {
                        // Only SHOPSALE_LIST responses carrying a ShopSaleListRspEntity are used;
                        // result codes other than SUCCEED and ERROR_NO_NETWORK change nothing
                        // visible beyond ending the refresh.
                        if (netParams.getActionCode() == WIKNetConfig.ActionCode.SHOPSALE_LIST
                                && netData!=null && netData instanceof ShopSaleListRspEntity) {
                            ShopSaleListRspEntity entity = (ShopSaleListRspEntity) netData;
                            if (entity!=null) {
                                if ("200".equals(entity.getCode())) {
                                    isHadNext = entity.isHadNext();
                                    // Clearing happens before appending, so on a refresh the new
                                    // first page replaces the old rows.
                                    if (isPullDownToRefresh) {
                                        if (mAdapter != null) {
                                            mAdapter.clearData();
                                        }
                                    }
                                    // Example: after a refresh pageNum is 1, and a response with
                                    // 10 items clears the list, adds the 10 and sets pageNum to 2,
                                    // so the next pull-up asks for page 2; an empty page leaves
                                    // pageNum unchanged.
                                    if (entity.getShopSaleList().size()>0) {
                                        pageNum++;
                                        mAdapter.addData(entity.getShopSaleList());
                                    }
                                    // If the list is still empty, for example after a refresh that
                                    // returned no items, paging restarts at 1 and the no-data
                                    // empty view is set up.
                                    if (mAdapter.getCount() <= 0) {
                                        pageNum=1;
                                        emptyToNoDataView();
                                    }
                                }else if ("505000".equals(entity.getCode())) {
                                    // The server message is shown with its code appended in
                                    // brackets, e.g. "message[505000]"; any other non-200 code
                                    // shows the no-more-data text instead.
                                    showToast(entity.getMessage() + "["
                                            + entity.getCode() + "]");
                                }else {
                                    showToast(mContext.getResources().getString(R.string.no_more_data));
                                }
                            }
                        }
                    }else if (resultCode == WIKNetConfig.ResultCode.ERROR_NO_NETWORK) {
                        // Only the empty view is reconfigured for retry; rows already in the
                        // adapter are not cleared here.
                        failNetworkShowEmptyView();
                    }
                }
            }
        });
        // pageNum is read at call time, so the fields set by the refresh handlers decide which
        // page is fetched.
        requestManager.requestShopSaleList(type, cityId, lat, lng, bankId, "", 0, "", "", radius, pageNum);
    }
    
    private void failNetworkShowEmptyView() {
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.enableActionView(true);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too), new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Retry restarts from the first page with clearing and shows the progress dialog
                // through requestData().
                pageNum = 1;
                isPullDownToRefresh = true;
                requestData();
            }
        });
    }
    
    private void emptyToNoDataView() {
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_seesalf), new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // On the no-data view the action button closes this screen.
                finish();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        
    }

    @Override
    public void onLastItemVisible() {
        
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mContext);
        pageNum = 1;
        isPullDownToRefresh = true;
        // No progress dialog here, since the pull indicator already shows activity.
        refreshData(false);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mContext);
        if (isHadNext) {
            // A pull-up appends, so clearing is switched off; requestData() also shows the
            // progress dialog.
            isPullDownToRefresh = false;
            requestData();
        } else {
            // Completion is posted to mainThreadHandler so it runs after this refresh callback
            // returns, ending the pull indicator and showing the no-more-data toast.
            mainThreadHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                    showToast(R.string.no_more_data);
                }
            });
        }
    }
    
    private void refreshData(boolean isShowProgressDialog) {
        isPullDownToRefresh = true;
        pageNum = 1;
        requestData(isShowProgressDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The entity is taken from the row view's tag rather than from the adapter position; rows
        // with no tag or no shop info are ignored.
        ShopSaleEntity entity = (ShopSaleEntity) view.getTag(R.string.key_tag_card_detail_entity);
        if (entity==null || entity.getShopInfo()==null) {
            return;
        }
        // The current cityId goes along with the sale and shop ids.
        UIUtils.openShopSalelDetailsActivity(mContext, entity.getSaleId(), entity.getShopInfo().getShopId(), cityId);
    }
}
