/*
 * Shows one loan application's details and, when the application has been pushed, a paged list of
 * the pushed products. initDataAfterOnCreate reads the apply id and product type id from the
 * intent and requests the details. Every reply arrives in callBack, which fills the header through
 * setDetailData and then either starts the paged product request or shows a fixed three-step list.
 * Pull-down reloads the product list from page 1 once the details show a pushed application, and
 * otherwise repeats the detail request; pull-up asks for the next page while the last page was
 * non-empty. mPageNum, isPushed and isHadNext are shared between the refresh handlers and
 * callBack, and an EmptyView placed beside the scroll view offers a retry when the detail request
 * fails for network reasons.
 */
package com.beltetec.kashen.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.LoanApplyBaseEntity.LoanProductType;
import com.beltetec.kashen.entity.common.LoanApplyDetailsEntity;
import com.beltetec.kashen.entity.common.LoanProductEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.LoanApplyDetailsPushedListRspEntity;
import com.beltetec.kashen.entity.respone.LoanApplyDetailsRspEntity;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.LoanRecordDetailFaildAdapter;
import com.beltetec.kashen.ui.adapter.LoanRecordDetailListAdapter;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.wikplatformsupport.widget.NoneAutoHeightListView;

import java.util.ArrayList;

/**
 * 贷款详情
 * 
 */
public class LoanRecordDetailActivity extends BaseActivity
                        implements OnRefreshListener2<ScrollView>,OnRequestCallBackListener {

    /** 贷款申请id */
    public static final String KEY_LOANRECORD_DETAIL_APPLYID     = "KEY_LOANRECORD_DETAIL_APPLYID";
    /** 产品的类型 */
    public static final String KEY_LOANRECORD_DETAIL_PRODUCTTYOEID = "KEY_LOANRECORD_DETAIL_PRODUCTTYOEID";
    
    /**
     * Runs in Mode.BOTH, so its pull-down and pull-up gestures call onPullDownToRefresh and
     * onPullUpToRefresh; callBack ends the refresh animation after each reply.
     */
    private PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * The body list's adapter is swapped in callBack: the pushed-product adapter when the
     * application was pushed, otherwise the fixed-step adapter.
     */
    private NoneAutoHeightListView mNoneAutoHeightListView;
    private LoanRecordDetailFaildAdapter mAdapterLoanRecordDetailFaild;
    private LoanRecordDetailListAdapter mAdapterLoanRecordDetailList;
    /**
     * Created in initEmptyView and added as a sibling of the scroll view; it is made visible only
     * by emptyTofailNetworkView and hidden again when detail data arrives.
     */
    private EmptyView mEmptyView;

    /**
     * Label views whose text is set once in initViewAfterOnCreate; the four value views below are
     * filled by setDetailData.
     */
    private TextView mTextViewCityTitle;
    private TextView mTextViewWorkerTitle;
    private TextView mTextViewDate;
    private TextView mTextViewAmount;
    private TextView mTextViewCity;
    private TextView mTextViewProducter;
    
    /** 排队提示*/
    private LinearLayout mLinearLayoutHint;
    /** 贷款信息*/
    private NoneAutoHeightListView  mListViewLoanDetails;
    
    /** 查看详情 栏 */
    private LinearLayout mLinearLayoutMore;
    /** 查看详情的图标  */
    private TextView mTextViewMore;
    /** header pull up 刷新的布局  */
    private LinearLayout mLinearLayoutLoanDetailEmptyll;
    /** header pull up 刷新的内容 显示*/
    private TextView mTextViewLoanDetailEmpty;
    /** 正在排队中的布局 栏  */   
    private LinearLayout mLinearLayoutMatching;
    
    /**
     * Sends the requests; because this activity is passed as the listener, every result is
     * delivered to callBack.
     */
    private WIKRequestManager mWIKRequestManager;
    /**
     * Both ids are overwritten from the intent extras in initDataAfterOnCreate; getStringExtra
     * yields null when an extra is missing, and that value is what the requests then carry.
     */
    private String applyId = ""; //贷款申请id
    private String productTypeId = ""; // 产品的类型

    /**
     * Stays null until initNoLoanListData builds the three fixed steps for an application that was
     * not pushed.
     */
    private  ArrayList<ItemDisplayEntity>  mListNoLoan  = null;
    /** 推送的产品列表*/
    private ArrayList<LoanProductEntity> mListHasLoanList = new ArrayList<LoanProductEntity>();

    /**
     * Copied from the detail response; once true, pull-down reloads the product list instead of
     * the details.
     */
    private boolean isPushed = false;
    /**
     * 1-based page of the pushed list. It is reset to 1 on pull-down, raised on pull-up, and
     * lowered again when that page fails for network reasons, so a failed page 3 request leaves it
     * at 2 for the next try.
     */
    private int mPageNum = 1;
    /**
     * True when the most recent page held at least one product; an empty page stops further
     * pull-up requests.
     */
    private boolean isHadNext = false;
    
    /**
     * Last pushed-list response; pull-up only pages once one has been received.
     */
    private LoanApplyDetailsPushedListRspEntity mLoanApplyDetailsPushedListRspEntity;
    /** 实体类*/
    private  LoanApplyDetailsRspEntity  loanApplyDetailsRspEntity;
    /** 贷款信息*/
    private ArrayList<ItemDisplayEntity> mListLoanDetails=new ArrayList<ItemDisplayEntity>();

    
    /**
     * Null until initViewAfterOnCreate loads them; the click handler on the details bar swaps
     * between them.
     */
    private Drawable drawableMore = null;
    private Drawable drawableHide = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed before super.onCreate so that the view lookups made during the
        // base setup find these views.
        setContentView(R.layout.activity_loan_detail);
        super.onCreate(savedInstanceState);

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initViewAfterOnCreate() {
        initTitleBar();
        // initEmptyView must run before the EmptyView is added to the scroll view's parent below,
        // or addView would receive null.
        initEmptyView();
        mWIKRequestManager = new WIKRequestManager(this, this);
        
        mPullToRefreshScrollView = (com.handmark.pulltorefresh.library.PullToRefreshScrollView)findViewById(R.id.scrollViewLoanDetail);
        mNoneAutoHeightListView = (NoneAutoHeightListView)findViewById(R.id.listViewLoanDetail);
        // The failure view takes the place of the scroll view while it is shown.
        ((ViewGroup) mPullToRefreshScrollView.getParent()).addView(mEmptyView);
        mTextViewCityTitle = (TextView)findViewById(R.id.textViewCityTitle);
        mTextViewWorkerTitle = (TextView)findViewById(R.id.textViewWorkerTitle);
        mTextViewCityTitle.setText("城    市");
        mTextViewWorkerTitle.setText("职    业");
        mTextViewDate = (TextView)findViewById(R.id.textViewDate);
        mTextViewAmount = (TextView)findViewById(R.id.textViewAmount);
        mTextViewCity = (TextView)findViewById(R.id.textViewCity);
        mTextViewProducter = (TextView)findViewById(R.id.textViewWorker);
        mLinearLayoutHint = (LinearLayout)findViewById(R.id.linearLayoutHint);
        
        mListViewLoanDetails = (NoneAutoHeightListView)findViewById(R.id.loan_details_header_nalv);
        // Hidden until setDetailData fills it with rows.
        mListViewLoanDetails.setVisibility(View.GONE);
        
        mLinearLayoutMore = (LinearLayout)findViewById(R.id.linearLayoutMore);
        mTextViewMore = (TextView)findViewById(R.id.textViewMore);
        mLinearLayoutLoanDetailEmptyll = (LinearLayout)findViewById(R.id.viewLoanDetailEmptyll);
        mTextViewLoanDetailEmpty = (TextView)findViewById(R.id.viewLoanDetailEmptyTex);
        
        mLinearLayoutMatching = (LinearLayout)findViewById(R.id.linearLayoutMatching);
        drawableMore  = getResources().getDrawable(R.drawable.bg_loan_detail_header_arrow_more);
        drawableHide  = getResources().getDrawable(R.drawable.bg_loan_detail_header_arrow_hide);
        
        // Bounds are set here because setCompoundDrawables draws each drawable with its own
        // bounds, and a freshly loaded drawable has none.
        drawableMore.setBounds(0, 0, drawableMore.getMinimumWidth(), drawableMore.getMinimumHeight());
        drawableHide.setBounds(0, 0, drawableHide.getMinimumWidth(), drawableHide.getMinimumHeight());
        
        // BOTH enables pull-down and pull-up, each routed to the matching OnRefreshListener2
        // method.
        mPullToRefreshScrollView.setMode(Mode.BOTH);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        
        mLinearLayoutMore.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Toggles the queue hint. A visible hint is hidden and the bar then reads 查看详情
                // with the more arrow; a hidden hint is shown and the bar then reads 收起 with the
                // hide arrow.
                if(mLinearLayoutHint.getVisibility() == View.VISIBLE){
                    mLinearLayoutHint.setVisibility(View.GONE);
                    mTextViewMore.setText("查看详情");
                    mTextViewMore.setCompoundDrawables(null, null, drawableMore, null);
                }else{
                    mLinearLayoutHint.setVisibility(View.VISIBLE);
                    mTextViewMore.setText("收起");
                    mTextViewMore.setCompoundDrawables(null, null, drawableHide, null);
                }
            }
        });
        
    }
    
    private void initTitleBar() {
        setTitle(R.string.title_loan_detail);
        getLeftImageView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelButtonClick();
            }
        });
    }
    
    
    protected void onCancelButtonClick() {
        WIKUtils.toRightAnim(mContext);
    }
    
    private void initEmptyView() {
        mEmptyView = new EmptyView(mContext);
        mEmptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                                                    LayoutParams.MATCH_PARENT));
        // The view and its action button stay hidden until a failed detail request offers the retry.
        mEmptyView.enableActionView(false);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Switches the empty view to the loading text and hides its action button.
     */
    private void emptyToLoadingView() {
        if (mEmptyView != null) {
            mEmptyView.setContent("努力加载中...");
            mEmptyView.enableActionView(false);
        }
    }
    
    @SuppressWarnings("deprecation")
    private void emptyTofailNetworkView() {
        if (mEmptyView == null) {
            mEmptyView = new EmptyView(LoanRecordDetailActivity.this);
        }
        // Shows the no-network image and message. The action button repeats the detail request
        // through loanDetailLogic, which also shows the progress dialog again.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        mEmptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        mEmptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too),
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loanDetailLogic();
                                        }
                                    });
    }
    
    /**
     * The header strip is reused for loading, empty and network-failure messages; the text is set
     * first, and the strip is then made visible if it was not.
     */
    private void headerEmptyToLoadingView(String content) {
        mTextViewLoanDetailEmpty.setText(content);
        if (mLinearLayoutLoanDetailEmptyll != null) {
            if(mLinearLayoutLoanDetailEmptyll.getVisibility() != View.VISIBLE){
                mLinearLayoutLoanDetailEmptyll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the header strip; callBack calls it as soon as a pushed-list reply is an entity,
     * before its code is checked.
     */
    private void headerLoadingViewCancel() {
        if (mLinearLayoutLoanDetailEmptyll != null) {
            if(mLinearLayoutLoanDetailEmptyll.getVisibility() != View.GONE){
                mLinearLayoutLoanDetailEmptyll.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    protected void initDataAfterOnCreate() {
        // Extras are read on every start; a missing extra leaves null in the field.
        if (getIntent() != null) {
            applyId = getIntent().getStringExtra(KEY_LOANRECORD_DETAIL_APPLYID);
            productTypeId = getIntent().getStringExtra(KEY_LOANRECORD_DETAIL_PRODUCTTYOEID);
        }
        // The detail request comes first; the pushed list is only requested after a detail reply
        // says the application was pushed.
        loanDetailLogic();
    }

    /** 贷款详情 */
    private void loanDetailLogic() {
        // The progress dialog shown here is dismissed at the top of callBack for any result.
        showProgressDialog();
        mWIKRequestManager.requestLoanApplyDetails(applyId, productTypeId );
    }
    
    /** 推送列表 */
    private void loanListLogic() {
        // Requests the page held in mPageNum, so callers set mPageNum before calling. The reply
        // reaches callBack with action code LOAN_APPLYDETAILS_PUSHED_LIST, and callBack reads its
        // UI object as the requested page.
        mWIKRequestManager.requestLoanApplyDetailsPushedList(applyId, productTypeId, mPageNum);
    }
    @Override
    public void onProcess(int process) {

    }

    @Override
    public void callBack(ResultCode resultCode, WIKNetParams wikNetParams,
                                                Object wikNetObject, Object wikUIObject) {
        // Dismisses the dialog for every result, including list replies that never showed one.
        cancelProgressDialog();
        // Only successful replies that carry params are parsed. The no-network and timeout branch
        // further down handles those failures, and any other result code just ends the refresh.
        if (wikNetParams != null && resultCode == ResultCode.SUCCEED) {
            // Personal and company detail replies share one path.
            if(wikNetParams.getActionCode() == WIKNetConfig.ActionCode.LOAN_APPLY_DETAILS || wikNetParams.getActionCode()==WIKNetConfig.ActionCode.LOAN_COMPANY_APPLY_DETAILS) {
                if (wikNetObject != null && wikNetObject instanceof LoanApplyDetailsRspEntity) {
                    loanApplyDetailsRspEntity = (LoanApplyDetailsRspEntity)wikNetObject;
                    if(loanApplyDetailsRspEntity != null && loanApplyDetailsRspEntity.getLoanApplyDetailsEntity() != null){
                        mEmptyView.setVisibility(View.GONE);
                        // isPushed decides the body: true loads the pushed products page by page,
                        // and false shows the fixed three-step explanation.
                        isPushed = loanApplyDetailsRspEntity.getLoanApplyDetailsEntity().isPushed(); //推送成功false 表示失败
                        setDetailData(loanApplyDetailsRspEntity.getLoanApplyDetailsEntity());
                        if(isPushed){
                            // A new list adapter replaces any earlier one, so a repeated detail
                            // reply starts from an empty product list. The header shows loading
                            // text until the first page answers.
                            mAdapterLoanRecordDetailList = new LoanRecordDetailListAdapter(LoanRecordDetailActivity.this);
                            mNoneAutoHeightListView.setAdapter(mAdapterLoanRecordDetailList);
                            headerEmptyToLoadingView("努力加载中...");
                            mLinearLayoutMatching.setVisibility(View.VISIBLE);
                            // Requests the page currently held in mPageNum.
                            loanListLogic();
                        }else{
                            mAdapterLoanRecordDetailFaild = new LoanRecordDetailFaildAdapter(LoanRecordDetailActivity.this);
                            // The step rows must be built before setData receives mListNoLoan.
                            initNoLoanListData();
                            mLinearLayoutMatching.setVisibility(View.GONE);
                            mNoneAutoHeightListView.setAdapter(mAdapterLoanRecordDetailFaild);
                            mAdapterLoanRecordDetailFaild.setData(mListNoLoan);
                        }
                    }else{
                    	// A reply without detail data but with code 505000 shows its message and
                    	// code as a toast; for example, message M gives M[505000]. Any other such
                    	// reply switches to the network-failure view with its retry button.
                    	if(loanApplyDetailsRspEntity != null && "505000".equals(loanApplyDetailsRspEntity.getCode())) {
	                    	showToast(loanApplyDetailsRspEntity.getMessage()+"["+loanApplyDetailsRspEntity.getCode() +"]");
	                    }else{
	                        emptyTofailNetworkView();
                    	}
                    }
                }
            }else if(wikNetParams.getActionCode() == WIKNetConfig.ActionCode.LOAN_APPLYDETAILS_PUSHED_LIST) {
                if (wikNetObject != null && wikNetObject instanceof LoanApplyDetailsPushedListRspEntity) {
                    mLoanApplyDetailsPushedListRspEntity = (LoanApplyDetailsPushedListRspEntity)wikNetObject;
                    // -1 stands for an unknown page, which appends to the list instead of clearing
                    // it.
                    int requestPage = -1;
                    if (wikUIObject != null && wikUIObject instanceof Integer) {
                        requestPage = ((Integer) wikUIObject).intValue();
                    }
                    // The loading strip is hidden for any list entity, then shown again below only
                    // if the whole list ends up empty.
                    headerLoadingViewCancel();
                    if (mLoanApplyDetailsPushedListRspEntity != null && "200".equals(mLoanApplyDetailsPushedListRspEntity.getCode())) {

                        // Page 1 replaces the list, so a pull-down refresh drops the old products;
                        // later pages append.
                        if (requestPage == 1) {
                            mListHasLoanList.clear();
                        }

                        // An empty page ends paging. For example, if page 2 returns no products,
                        // isHadNext turns false and the next pull-up only closes the refresh.
                        if (mLoanApplyDetailsPushedListRspEntity.getProductList().size() <= 0) {
                            isHadNext = false;
                        }else{
                            isHadNext = true;
                        }
                        mListHasLoanList.addAll(mLoanApplyDetailsPushedListRspEntity.getProductList());
                        mAdapterLoanRecordDetailList.setData(mListHasLoanList);
                        // The no-content hint appears only when the whole accumulated list is
                        // empty, not when a later page alone is empty.
                        if(mAdapterLoanRecordDetailList != null && mAdapterLoanRecordDetailList.getCount() <= 0){
                            headerEmptyToLoadingView("当前没有内容");
                        }

                    } else {
                    	// Only code 505000 produces a toast; any other code leaves the list as it
                    	// was, with the header strip hidden.
                    	if(mLoanApplyDetailsPushedListRspEntity != null && "505000".equals(mLoanApplyDetailsPushedListRspEntity.getCode())) {
	                    	showToast(mLoanApplyDetailsPushedListRspEntity.getMessage() + "["+mLoanApplyDetailsPushedListRspEntity.getCode() +"]");
	                    }
                    }
                }else{
                    // A reply that is not a list entity shows the no-content hint only when
                    // nothing has been loaded yet.
                    if(mAdapterLoanRecordDetailList != null && mAdapterLoanRecordDetailList.getCount() <= 0){
                        headerEmptyToLoadingView("当前没有内容");
                    }
                }
            }
        }else if(resultCode == ResultCode.ERROR_NO_NETWORK || resultCode == ResultCode.ERROR_CONNECTTIMEOUT){
            // A network failure of the detail request covers the screen with the retry view; for
            // any other action code the failure text goes into the header strip instead.
            if(wikNetParams.getActionCode() == WIKNetConfig.ActionCode.LOAN_APPLY_DETAILS ) {
                emptyTofailNetworkView();
            }else{
                // Undoes the page increment made in onPullUpToRefresh, so the next pull-up asks
                // for the same page again; page 1 is never lowered.
                if(wikNetParams.getActionCode() == WIKNetConfig.ActionCode.LOAN_APPLYDETAILS_PUSHED_LIST && mPageNum > 1) {
                    mPageNum--;
                }
                headerEmptyToLoadingView(getResources().getString(R.string.apply_card_list_net_fail));
            }
        }
        // Every path ends here, stopping whichever pull gesture started the request.
        mPullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Formats the current time as an abbreviated date and time for the last-updated label.
        String label = DateUtils.formatDateTime(
                            LoanRecordDetailActivity.this,   
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Once the details show a pushed application, pull-down restarts the product list at page
        // 1; before that, or when the application was not pushed, it repeats the detail request.
        if(loanApplyDetailsRspEntity != null && isPushed){
            mPageNum = 1;
            loanListLogic();
        }else{
            loanDetailLogic();
        }
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        String label = DateUtils.formatDateTime(
                            LoanRecordDetailActivity.this, 
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Pull-up pages only after at least one list reply has arrived and while the last page was
        // non-empty.
        if(mLoanApplyDetailsPushedListRspEntity != null && isHadNext) {
            mPageNum++;
            loanListLogic();
        } else {
            // With nothing to load, the refresh is ended through a post, so it runs after this
            // callback returns rather than inside it.
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            });
        }
    }
    
    
    /**
     * Fills the summary fields and rebuilds the header row list from the detail entity; fields
     * that are empty, non-positive or null are skipped rather than shown blank.
     */
    private void setDetailData(LoanApplyDetailsEntity loanPersonalApplyEntity){
    
        // The amount is shown with a 万 suffix; for example, 5 becomes 5万.
        mTextViewDate.setText(WIKDateUtils.getFullYearMonthAndDay(loanPersonalApplyEntity.getApplyTime()));
        mTextViewAmount.setText(loanPersonalApplyEntity.getAmount()+"万");
        CityEntity cityEntity = loanPersonalApplyEntity.getCityInfo();
        if (cityEntity != null 
                && !TextUtils.isEmpty(loanPersonalApplyEntity.getCityInfo().getCityName())) {
            mTextViewCity.setText(cityEntity.getCityName());
        } else {
            mTextViewCity.setText("");
        }
        if(loanPersonalApplyEntity.getProductType() != null){
            mTextViewProducter.setText(loanPersonalApplyEntity.getProductType().getTypeName());
        }else{
            mTextViewProducter.setText("");
        }
        // Cleared first so that a repeated detail reply does not duplicate rows.
        mListLoanDetails.clear();
        if(!TextUtils.isEmpty(loanPersonalApplyEntity.getName())){
            mListLoanDetails.add(new ItemDisplayEntity("姓    名", loanPersonalApplyEntity.getName(),true));
        }
        
        // Sex 0 shows 男 and 1 shows 女; any other value adds no row.
        switch (loanPersonalApplyEntity.getSex()) {
            case 0:
                mListLoanDetails.add(new ItemDisplayEntity("性    别", "男",false));
                break;
            case 1:
                mListLoanDetails.add(new ItemDisplayEntity("性    别", "女",false));
                break;
            default:
                break;
        }
        
        if(loanPersonalApplyEntity.getAge() > 0){
            mListLoanDetails.add(new ItemDisplayEntity("年    龄", loanPersonalApplyEntity.getAge() +"岁",false));
        }
        if(!TextUtils.isEmpty(loanPersonalApplyEntity.getPhone())){
            mListLoanDetails.add(new ItemDisplayEntity("电    话", loanPersonalApplyEntity.getPhone(),false));
        }
        
        TypeEntity sTypeEntity =loanPersonalApplyEntity.getProductType();
        if(sTypeEntity != null && !TextUtils.isEmpty(sTypeEntity.getTypeId())) {
            // The type id must parse as an integer, or Integer.valueOf throws
            // NumberFormatException. PERSONAL adds social security, income and pay-type rows,
            // COMPANY adds registered capital, flow amount and flow type rows, and other types add
            // none.
            switch (LoanProductType.getValue(Integer.valueOf(sTypeEntity.getTypeId()))) {
                case PERSONAL:
                    if(loanPersonalApplyEntity.getSocialSecurityType() != null){
                        mListLoanDetails.add(new ItemDisplayEntity("社    保", loanPersonalApplyEntity.getSocialSecurityType().getTypeName(),true));
                    }
                    if(loanPersonalApplyEntity.getIncome() > 0){
                        mListLoanDetails.add(new ItemDisplayEntity("收    入", loanPersonalApplyEntity.getIncome() +"",false));
                    }
                    if(loanPersonalApplyEntity.getPayType() != null){
                        mListLoanDetails.add(new ItemDisplayEntity("发薪方式", loanPersonalApplyEntity.getPayType().getTypeName(),false));
                    }
                    break;
                case COMPANY:
                    if(loanPersonalApplyEntity.getRegisteredAmount() > 0) {
                        // Shown with the 万元 unit; for example, 200 becomes 200万元.
                        mListLoanDetails.add(new ItemDisplayEntity("注册资金", loanPersonalApplyEntity.getRegisteredAmount()+""+"万元",true));
                    }

                    if(loanPersonalApplyEntity.getFlowFundsAmountType() != null){
                        mListLoanDetails.add(new ItemDisplayEntity("流水金额", loanPersonalApplyEntity.getFlowFundsAmountType().getTypeName(),false));
                    }
                    if(loanPersonalApplyEntity.getFlowType() != null){
                        mListLoanDetails.add(new ItemDisplayEntity("流水类型", loanPersonalApplyEntity.getFlowType().getTypeName(),false));
                    }
                    break;
                default:
                    break;
            }
        }
        // The first row always gets the separator line, whatever field it came from. For example,
        // for a personal applicant with no name but sex 1, the 性别 女 row comes first and is
        // switched from false to true.
        if(mListLoanDetails.size()>0){
            mListLoanDetails.get(0).setShowLine(true);  
        }
        // A new adapter is built on each call and copies the rows, so later changes to
        // mListLoanDetails need another call before they show.
        mListViewLoanDetails.setVisibility(View.VISIBLE);
        HeaderDetailsListAdapter  adapterLoanDetails = new HeaderDetailsListAdapter(mListLoanDetails);
        mListViewLoanDetails.setAdapter(adapterLoanDetails);
        
    
    }
    
    
    @Override
    public void handleMessage(Message msg) {

    }
    
    /**
     * Passes clicks on to the base class; the views here use their own listeners.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
   
    private void initNoLoanListData() {
        // Builds a new list on each call, so a repeated not-pushed reply does not add the steps
        // twice.
        mListNoLoan=new ArrayList<ItemDisplayEntity>();
        mListNoLoan.add(new ItemDisplayEntity("填表成功", "填表成功以后，请耐心等待"));
        mListNoLoan.add(new ItemDisplayEntity("智能推荐", "会根据您的填表信息，自动为您推荐合适的贷款品牌"));
        mListNoLoan.add(new ItemDisplayEntity("顾问咨询", "贷款顾问会耐心的协助您进行贷款"));
    }
    
    /**
     * 排队详情  头文件显示的listView 适配器
     *
     */
    private class HeaderDetailsListAdapter extends BaseAdapter{

        /**
         * The adapter keeps its own copy of the rows, filled in updateData, so it does not share
         * the caller's list.
         */
        private ArrayList<ItemDisplayEntity> list = new ArrayList<ItemDisplayEntity>();
        /**
         * 构造方法
         * @param list
         */
        public HeaderDetailsListAdapter(ArrayList<ItemDisplayEntity> list) {
            updateData(list);
        }
        /**
         * 更新数据
         *@param list
         * 
         */
        public void updateData(ArrayList<ItemDisplayEntity> list) {
            // Replaces the contents, then tells the list view to redraw.
            this.list.clear();
        	if(this.list != null) {
        		this.list.addAll(list);
        	}
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public ItemDisplayEntity getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            return (position >= 0 && position < list.size()) ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the rows have no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only a new row is inflated and gets its three child views cached in a ViewHolder; a
            // recycled row reuses the holder from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(LoanRecordDetailActivity.this).inflate(R.layout.view_loan_details_header_listitem, null);
                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView)convertView.findViewById(R.id.view_loan_details_header_title_tv);
                viewHolder.nameView = (TextView)convertView.findViewById(R.id.view_loan_details_header_name_tv);
                viewHolder.spliteView = (TextView)convertView.findViewById(R.id.view_loan_details_header_splite);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            ItemDisplayEntity entity = getItem(position);
            // The separator follows each row's isShowLine flag. Both states are set explicitly
            // because a recycled row keeps the previous row's visibility.
            if(entity.isShowLine){
                viewHolder.spliteView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.spliteView.setVisibility(View.GONE);
            }
            viewHolder.titleView.setText(entity.getTitle());
            viewHolder.nameView.setText(entity.getContent());

            
            return convertView;
        }
    }

    /**
     * Static, so rows can hold it without a reference to the activity.
     */
    private static class ViewHolder {
        TextView titleView;
        TextView nameView;
        TextView spliteView;
    }
    
    
    /**
     * Inner rather than static, so instances are created inside the activity; it is used both for
     * header rows and for the three fixed steps.
     */
    public class  ItemDisplayEntity{
        private String title;
        private String content;
        /**
         * Stays false unless the three-argument constructor or setShowLine sets it.
         */
        private boolean isShowLine=false;
        
        
        /**
         * The two-argument form leaves isShowLine false.
         */
        public ItemDisplayEntity(String title, String content) {
            super();
            this.title = title;
            this.content = content;
        }
        public ItemDisplayEntity(String title, String content,boolean isShowLine) {
            super();
            this.title = title;
            this.content = content;
            this.isShowLine=isShowLine;
        }
        
        
        public boolean isShowLine() {
            return isShowLine;
        }
        public void setShowLine(boolean isShowLine) {
            this.isShowLine = isShowLine;
        }
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }
        @Override
        public String toString() {
            return "NoLoanListEntity [title=" + title + ", content=" + content + ", isShowLine=" + isShowLine + "]";
        }
        
        
        
    } 
}
