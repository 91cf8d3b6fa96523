/*
 * Shows a forum user's profile page. initView reads the target user id from the launching intent
 * and compares it with the logged-in user's forum uid, which selects owner controls (signature
 * setting, favorites) or visitor controls (send message); requestInfor then asks the server for
 * that user's details. callBack fills the name, signature, level, experience, counters, avatar and
 * medal grid, and the medals go through the inner MedalAdapter, whose cells carry their entity as
 * a tag that the grid's click handler reads to open a detail dialog. The favorites counter is
 * seeded from the response and then adjusted locally by onDbChanged. Signature edits come back
 * through onActivityResult under request code 87, the same code the setting click starts with.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSMedalEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserDetailsRspEntity;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.widget.BBSPersonalCenterDialog;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

/**
 * 论坛个人中心页
 */
public class BBSPersonalCenterActivity extends BaseActivity implements
        View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {
    /**
     * Intent extra key for the profile owner's id; initView reads the same literal string rather
     * than this constant.
     */
    public static final String                BBS_PERSONAL_CENTER_USER_ID  = "BBS_PERSONAL_CENTER_USER_ID";
    private TextView                          mName, mExperience, mLenvel,
            mSetting, mSendMessage, nullTv, mMedalNullTv;
    private TextView                          mThreadCount, mPostCount,
            mFarovateCount;
    /**
     * Stays empty when the intent carries no id, and is then passed unchanged to the details
     * request, the post list pages and the signature editor.
     */
    private String                            userID                       = "";
    private WIKRequestManager                 mWIKRequestManager;
    private ImageView                         mHead, mBack;
    private TextView                          signature;
    private ArrayList<BBSMedalEntity>         mMeArrayList                 = new ArrayList<BBSMedalEntity>();
    private MedalAdapter                      mAdapter;
    private ScrollViewContainsGridview        mGridvew;
    private SmoothProgressBar                 mProcessBar;
    private LinearLayout                      mMedalLin, mCollectLin;
    private Intent                            intent;
    /**
     * True only when the intent's id equals the logged-in user's forum uid; picks the analytics
     * label that the thread and reply counters report.
     */
    private boolean                           isMyCenter                   = false;
    /** 我的收藏数目 **/
    private int                               mFavoriteNum                 = 0;
    private String                            mMyBbsUid;
    private TextView                          mSignatureNullTv;

    /** 收藏数目发生变化 */
    @Override
    protected void onDbChanged(NotifyData data) {
        // A null notification or flag is ignored; any non-null flag other than
        // BBS_THREAD_FAVORITE_DELETE is counted as an addition.
        if (data != null && data.getNotifyFlag() != null) {
            /** 收藏数目减少 */
            if (data.getNotifyFlag() == NotifyData.NotifyFlag.BBS_THREAD_FAVORITE_DELETE) {
                mFavoriteNum--;
                // Clamps at zero: with a count of 0 a delete gives -1, which is reset to 0, so the
                // label shows "收藏   0".
                if (mFavoriteNum <= 0) {
                    mFavoriteNum = 0;
                }
                mFarovateCount.setText("收藏   " + mFavoriteNum);
            }
            /** 收藏数目增加 */
            else {
                mFavoriteNum++;
                mFarovateCount.setText("收藏   " + mFavoriteNum);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first, because requestInfor uses userID, the progress bar and the
        // request manager, all of which initView sets.
        setContentView(R.layout.activity_bbs_personal_center);
        initView();
        requestInfor();
    }

    private void initView() {
        nullTv = (TextView) findViewById(R.id.bbs_center_medals_null);
        mMedalNullTv = (TextView) findViewById(R.id.bbs_center_medal_null);
        mSignatureNullTv = (TextView) findViewById(R.id.bbs_center_signature_null);
        mSetting = (TextView) findViewById(R.id.bbs_personal_setting);
        mSendMessage = (TextView) findViewById(R.id.bbs_persional_send_message);
        // The logged-in user's forum uid, compared below with the requested id to choose between
        // the owner and the visitor layout.
        mMyBbsUid = LoginUserDbUtils.getInstance().getLoginUserBbsUid();
        mCollectLin = (LinearLayout) findViewById(R.id.bbs_personal_collect_lin);
        Bundle bundle = getIntent().getExtras();
        // Without the extra none of the visibility changes run, so the setting, message and
        // favorites controls keep their layout defaults and isMyCenter stays false.
        if (bundle != null && bundle.get("BBS_PERSONAL_CENTER_USER_ID") != null) {
            userID = (String) bundle.get("BBS_PERSONAL_CENTER_USER_ID");
            if (mMyBbsUid.equals(userID)) {
                isMyCenter = true;
                mSetting.setVisibility(View.VISIBLE);
                mSendMessage.setVisibility(View.GONE);
                mCollectLin.setVisibility(View.VISIBLE);
            } else {
                isMyCenter = false;
                mSetting.setVisibility(View.GONE);
                mSendMessage.setVisibility(View.VISIBLE);
                mCollectLin.setVisibility(View.GONE);
            }
        }
        // mSendMessage is replaced further down by an anonymous listener, so its clicks do not
        // reach onClick.
        mSetting.setOnClickListener(this);
        mSendMessage.setOnClickListener(this);
        signature = (TextView) findViewById(R.id.bbs_personal_center_singel);
        mHead = (ImageView) findViewById(R.id.bbs_personal_center_head);
        mGridvew = (ScrollViewContainsGridview) findViewById(R.id.bbs_personal_center_medal_gridview);
        mProcessBar = (SmoothProgressBar) findViewById(R.id.bbs_personal_center_prossbar);
        // This activity is both the context and the callback listener, so every response of this
        // manager arrives in callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        mBack = (ImageView) findViewById(R.id.bbs_personal_center_back);
        mName = (TextView) findViewById(R.id.bbs_personal_center_name);
        mExperience = (TextView) findViewById(R.id.bbs_personal_center_experience);
        mLenvel = (TextView) findViewById(R.id.bbs_personal_center_lenvel);
        mMedalLin = (LinearLayout) findViewById(R.id.bbs_medal_lin);
        mThreadCount = (TextView) findViewById(R.id.bbs_center_thread_count);
        mPostCount = (TextView) findViewById(R.id.bbs_center_post_count);
        mFarovateCount = (TextView) findViewById(R.id.bbs_center_farovate_count);
        mThreadCount.setOnClickListener(this);
        mPostCount.setOnClickListener(this);
        mFarovateCount.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mAdapter = new MedalAdapter();
        mGridvew.setAdapter(mAdapter);

        // Each medal cell carries its entity under key_tag_BBSMedalEntity, set in
        // MedalAdapter.getView; a cell whose tag is missing or of another type opens no dialog.
        mGridvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                    long id) {
                Object obj = v.getTag(R.string.key_tag_BBSMedalEntity);
                if (null != obj && obj instanceof BBSMedalEntity) {
                    BBSMedalEntity entity = (BBSMedalEntity) obj;
                    BBSPersonalCenterDialog dialog = new BBSPersonalCenterDialog(
                            BBSPersonalCenterActivity.this,
                            entity.getImgUrl(), entity.getDesc(), entity.getName());
                    dialog.show();
                }
            }
        });
        // Replaces the listener set above: taps open the message page with userID under "buid" and
        // log the "发私信" event.
        mSendMessage
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                BBSPersonalCenterActivity.this,
                                BBSUserMessageDetailsActivity.class);
                        intent.putExtra("buid", userID);
                        startActivity(intent);
                        WIKAnalyticsManager.getInstance().onEvent(
                                BBSPersonalCenterActivity.this,
                                WIKAnalyticsManager.getInstance().getEventId(
                                        BBSPersonalCenterActivity.class),
                                "发私信");
                    }
                });
    }

    /**
     * When there is no network, the method shows a toast and returns before the progress bar
     * appears, so the fields keep their layout defaults.
     */
    private void requestInfor() {
        if (NetworkUtil.getNetType(getApplicationContext()) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(getApplicationContext(), "网络不给力");
            return;
        }
        // The bar shown here is hidden at the very start of callBack.
        onStartRefreshing();
        mWIKRequestManager.requestBBSUserDetails(userID);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id of each view registered with this listener.
        switch (v.getId()) {
            case R.id.bbs_personal_center_back:
                finish();
                break;
            case R.id.bbs_persional_send_message:
                if (!TextUtils.isEmpty(userID)) {
                    intent = new Intent(this,
                            BBSUserMessageDetailsActivity.class);
                    intent.putExtra("buid", userID);
                    startActivity(intent);
                    WIKAnalyticsManager.getInstance().onEvent(
                            this,
                            WIKAnalyticsManager.getInstance().getEventId(
                                    BBSPersonalCenterActivity.class),
                            "发私信");
                }
            case R.id.bbs_center_thread_count:
                // The last argument tells the three list pages apart: 1 comes from the thread
                // counter, 2 from the reply counter and 3 from the favorites counter.
                UIUtils.openBBSUserPostListPage(BBSPersonalCenterActivity.this,
                        userID, 1);
                /** 在自己的帖子列表*/
                if (isMyCenter) {
                    WIKAnalyticsManager.getInstance().onEvent(
                            this,
                            WIKAnalyticsManager.getInstance().getEventId(
                                    BBSPersonalCenterActivity.class),
                            "我的帖子列表界面");
                }
                /** 在别人的帖子列表*/
                else {
                    WIKAnalyticsManager.getInstance().onEvent(
                            this,
                            WIKAnalyticsManager.getInstance().getEventId(
                                    BBSPersonalCenterActivity.class),
                            "他的帖子列表界面");
                }
                break;
            case R.id.bbs_center_post_count:
                UIUtils.openBBSUserPostListPage(BBSPersonalCenterActivity.this,
                        userID, 2);
                /** 在自己的帖子列表*/
                if (isMyCenter) {
                    WIKAnalyticsManager.getInstance().onEvent(
                            this,
                            WIKAnalyticsManager.getInstance().getEventId(
                                    BBSPersonalCenterActivity.class),
                            "我的帖子列表界面");
                }
                /** 在别人的帖子列表*/
                else {
                    WIKAnalyticsManager.getInstance().onEvent(
                            this,
                            WIKAnalyticsManager.getInstance().getEventId(
                                    BBSPersonalCenterActivity.class),
                            "他的帖子列表界面");
                }

                break;
            case R.id.bbs_center_farovate_count:
                UIUtils.openBBSUserPostListPage(BBSPersonalCenterActivity.this,
                        userID, 3);
                // Logs the own-list label whatever isMyCenter is.
                WIKAnalyticsManager.getInstance().onEvent(
                        this,
                        WIKAnalyticsManager.getInstance().getEventId(
                                BBSPersonalCenterActivity.class),
                        "我的帖子列表界面");

                break;
            case R.id.bbs_personal_setting:

                intent = new Intent(this,
                        BBSUserSignatureDetailsActivity.class);
                intent.putExtra("BBS_SIGNATURE_LINE_USERID", userID);
                // Request code 87 is matched in onActivityResult, where the returned signature is
                // shown.
                startActivityForResult(intent, 87);
                WIKAnalyticsManager.getInstance().onEvent(
                        this,
                        WIKAnalyticsManager.getInstance().getEventId(
                                BBSPersonalCenterActivity.class),
                        "设置签名档");

                break;
            default:
                break;
        }

    }

    private void onStartRefreshing() {
        mProcessBar.setVisibility(View.VISIBLE);
    }

    private void onRefreshCompleted() {
        mProcessBar.setVisibility(View.GONE);
    }

    @Override
    public void onProcess(int process) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams request,
            Object resonpeData, Object extr) {
        // Hidden before any check, so the bar also disappears for failures, other action codes and
        // a null request.
        onRefreshCompleted();
        if (null != request) {
            if (resultCode == WIKNetConfig.ResultCode.SUCCEED) {
                if (request.getActionCode() == WIKNetConfig.ActionCode.BBS_USER_DETAILS) {
                    if (resonpeData != null
                            && resonpeData instanceof BBSUserDetailsRspEntity) {
                        BBSUserDetailsRspEntity mBbsThreadEntities = (BBSUserDetailsRspEntity) resonpeData;
                        if (mBbsThreadEntities != null
                                && "200".equals(mBbsThreadEntities.getCode())) {
                            if (mBbsThreadEntities.getUserInfo() != null) {
                                mName.setText(mBbsThreadEntities.getUserInfo()
                                        .getUserName());
                                // An empty or null signature shows the placeholder and leaves the
                                // signature text view untouched.
                                if (TextUtils.isEmpty(mBbsThreadEntities
                                        .getUserInfo().getSignature())) {
                                    mSignatureNullTv
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    mSignatureNullTv.setVisibility(View.GONE);
                                    signature.setText(mBbsThreadEntities
                                            .getUserInfo().getSignature());
                                }
                                // Concatenating with an empty string turns the level into a
                                // String, whatever its type.
                                mLenvel.setText(mBbsThreadEntities
                                        .getUserInfo().getUserNicknameLevel()
                                        + "");
                                mExperience.setText("经验值  "
                                        + mBbsThreadEntities.getUserInfo()
                                                .getUserExp());
                                mThreadCount.setText("主题   "
                                        + mBbsThreadEntities.getUserInfo()
                                                .getThreadCount());
                                mPostCount.setText("回贴   "
                                        + mBbsThreadEntities.getUserInfo()
                                                .getPostCount());
                                mFarovateCount
                                        .setText("收藏   "
                                                + mBbsThreadEntities
                                                        .getUserInfo()
                                                        .getFavoriteCount());
                                // Seeds the local favorites counter that onDbChanged adjusts from
                                // now on.
                                mFavoriteNum = mBbsThreadEntities.getUserInfo()
                                        .getFavoriteCount();
                                LoadUtils.displayImage(
                                        getApplicationContext(),
                                        mHead,
                                        mBbsThreadEntities.getUserInfo()
                                                .getUserPortrait(),
                                        R.drawable.icon_user_default,
                                        R.drawable.icon_user_default);
                                // A non-empty list shows the grid and hides both placeholders; a
                                // null or empty list hides the grid and shows both.
                                if (mBbsThreadEntities.getUserInfo()
                                        .getMedalList() != null
                                        && mBbsThreadEntities.getUserInfo()
                                                .getMedalList().size() > 0) {
                                    mMedalNullTv.setVisibility(View.GONE);
                                    nullTv.setVisibility(View.GONE);
                                    mGridvew.setVisibility(View.VISIBLE);
                                    // mMeArrayList now refers to the response's list; setData
                                    // copies the items into the adapter's own list.
                                    mMeArrayList = mBbsThreadEntities
                                            .getUserInfo().getMedalList();
                                    mAdapter.setData(mMeArrayList);
                                } else {
                                    nullTv.setVisibility(View.VISIBLE);
                                    mGridvew.setVisibility(View.GONE);
                                    mMedalNullTv.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            mGridvew.setVisibility(View.GONE);
                            mMedalNullTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled edit keeps the current signature.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 87:
                    // The editor returns the new text under this class's canonical name as the
                    // extra key; an empty string brings the placeholder back.
                    if (data != null && data.hasExtra(BBSPersonalCenterActivity.class.getCanonicalName())) {
                        String content = data.getExtras().getString(BBSPersonalCenterActivity.class.getCanonicalName());
                        signature.setText(content);
                        mSignatureNullTv.setVisibility(TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Backs the medal grid from its own entityList, which only setData refills.
     */
    public class MedalAdapter extends BaseAdapter {
        ArrayList<BBSMedalEntity> entityList = new ArrayList<BBSMedalEntity>();

        public MedalAdapter() {
        }

        /**
         * Clears before adding, so a repeated response replaces the medals instead of appending;
         * null or empty data leaves an empty grid.
         */
        public void setData(ArrayList<BBSMedalEntity> data) {
            entityList.clear();
            if (data != null && data.size() > 0) {
                entityList.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (entityList != null) ? entityList.size() : 0;
        }

        @Override
        public BBSMedalEntity getItem(int position) {
            // Returns null when the list is empty; otherwise the position must be within the
            // list's bounds.
            return (entityList != null && entityList.size() != 0) ? entityList
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0, so the item click handler reads the medal from the cell tag and not
            // from the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The holder is stored as the view's plain tag and the entity under a keyed tag, so
            // the two tags do not overwrite each other when a cell is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(BBSPersonalCenterActivity.this).inflate(R.layout.view_bbs_personal_center_medal_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.bbs_medal_icon);
                holder.name = (TextView) convertView.findViewById(R.id.bbs_medal_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BBSMedalEntity entity = getItem(position);

            // Set on every bind, so a recycled cell reports the medal now at its position to the
            // grid's click handler.
            convertView.setTag(R.string.key_tag_BBSMedalEntity, entity);
            if (entity != null) {
                holder.name.setText(entity.getName());
                // entityList.get(position) is the same object as entity, so the null check above
                // covers it.
                LoadUtils.displayImage(
                        getApplicationContext(),
                        holder.icon,
                        entityList.get(position).getImgUrl(),
                        R.drawable.bg_showoff_dese_detail,
                        R.drawable.bg_showoff_dese_detail);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView  name;
        }
    }
}
