/*
 * Shows a scrollable list of app screens and opens whichever one is tapped, each with fixed sample
 * arguments. A static array of ActivityEntry pairs (a title and an activity class) feeds
 * ActivityListAdapter, which draws each row as its index, its title and the class simple name.
 * onCreate inflates the layout, wires the title bar and list, applies the immersive status bar to
 * the title bar, then indexes the array by class hash code. A tap passes the array element at the
 * tapped position to openEntry, which tests the class hash against a chain of branches and routes
 * through IntentNavigator, URLRouteManager or a direct animated start. onCreate, onStart,
 * onResume, onRestart, onStop and onKeyDown report to NBS instrumentation around their super
 * calls.
 */
package com.beltetec.kashen.ui.activity.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.browser.WBWebViewActivity;
import com.beltetec.kashen.entity.ImageBrowserEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.ui.HorizontalGuideActivity;
import com.beltetec.kashen.ui.activity.CitySelectedActivity;
import com.beltetec.kashen.ui.activity.ImageBrowserActivity;
import com.beltetec.kashen.ui.activity.ProductHomeActivity;
import com.beltetec.kashen.ui.activity.TaskRemindDialogActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumFavoriteListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSHotTopicThreadListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSMsgUserReplyDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSPersonalCenterActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSReportActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadSendActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadSendResultActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSTopicDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserSignatureDetailsActivity;
import com.beltetec.kashen.ui.activity.credit.BankPhoneNumberActivity;
import com.beltetec.kashen.ui.activity.credit.CreditDetailActivity;
import com.beltetec.kashen.ui.activity.credit.CreditListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditProgressBankListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditQuickApplyListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditRecommendThreadListActivity;
import com.beltetec.kashen.ui.activity.credit.PhoneNumberDetailActivity;
import com.beltetec.kashen.ui.activity.loan.LoanListActivity;
import com.beltetec.kashen.ui.activity.login.ForgetPwdNewActivity;
import com.beltetec.kashen.ui.activity.login.LoginActivity;
import com.beltetec.kashen.ui.activity.search.SearchActivity;
import com.beltetec.kashen.ui.activity.settings.AboutActivity;
import com.beltetec.kashen.ui.activity.settings.BindingPhoneNumberActivity;
import com.beltetec.kashen.ui.activity.settings.CheckNetActivity;
import com.beltetec.kashen.ui.activity.settings.SafeActivity;
import com.beltetec.kashen.ui.activity.settings.SettingActivity;
import com.beltetec.kashen.ui.activity.settings.SettingPersonalActivity;
import com.beltetec.kashen.ui.activity.user.UserLoanRecordActivity;
import com.beltetec.kashen.ui.activity.user.UserSettingNameActivity;
import com.beltetec.kashen.ui.activity.user.message.UMHomeActivity;
import com.beltetec.kashen.ui.activity.user.message.UMInviteListActivity;
import com.beltetec.kashen.ui.activity.user.message.UMSystemListActivity;
import com.beltetec.kashen.ui.activity.user.message.UMUserListActivity;
import com.beltetec.kashen.ui.activity.webview.FeedbackWebViewActivity;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:<br>
 * 测试所有的Activity入口类<br>
 */
@NBSInstrumented
public class WIKPagerTestActivity extends BaseActivity {


    public NBSTraceUnit _nbs_trace;
    /**
     * Maps an activity's Class.hashCode() to its entry; being static it outlives each activity
     * instance, and indexEntries refills the same keys on every onCreate.
     */
    private static Map<Integer, ActivityEntry> entriesByHash = new HashMap<>();
    /**
     * Array order is the list order: the row at position n is entries[n], both when the adapter
     * draws it and when the click handler opens it, so reordering here reorders the screen and the
     * mapping together.
     */
    private static final ActivityEntry[] entries = new ActivityEntry[]{
            new ActivityEntry("消息通知首页",UMHomeActivity.class),
            new ActivityEntry("系统公告/活动中心",UMSystemListActivity.class),
            new ActivityEntry("个人消息",UMUserListActivity.class),
            new ActivityEntry("邀请消息列表页",UMInviteListActivity.class),
            new ActivityEntry("我的贷款界面",UserLoanRecordActivity.class),
            new ActivityEntry("修改用户名",UserSettingNameActivity.class),
            new ActivityEntry("浏览记录",UserLoanRecordActivity.class),
            new ActivityEntry("关于我们",AboutActivity.class),
            new ActivityEntry("绑定手机号码",BindingPhoneNumberActivity.class),
            new ActivityEntry("网络监测",CheckNetActivity.class),
            new ActivityEntry("安全设置",SafeActivity.class),
            new ActivityEntry("设置页面",SettingActivity.class),
            new ActivityEntry("设置-个人设置",SettingPersonalActivity.class),
            new ActivityEntry("忘记密码",ForgetPwdNewActivity.class),
            new ActivityEntry("短信登录",LoginActivity.class),
            new ActivityEntry("贷款列表",LoanListActivity.class),
            new ActivityEntry("银行选择器",BankPhoneNumberActivity.class),
            new ActivityEntry("信用卡详情界面",CreditDetailActivity.class),
            new ActivityEntry("银行卡列表页",CreditListActivity.class),
            new ActivityEntry("申卡进度查询银行列表",CreditProgressBankListActivity.class),
            new ActivityEntry("信用卡-快速办卡信用卡列表页",CreditQuickApplyListActivity.class),
            new ActivityEntry("讨论界面",CreditRecommendThreadListActivity.class),
            new ActivityEntry("银行客服电话界面",PhoneNumberDetailActivity.class),
            // BBS 模块
            new ActivityEntry("论坛下的板块详情界面",BBSForumDetailsActivity.class),
            new ActivityEntry(" 社区个人中心",BBSPersonalCenterActivity.class),
            new ActivityEntry("举报编辑信息界面",BBSReportActivity.class),
            new ActivityEntry("社区搜索界面",SearchActivity.class),
            new ActivityEntry("主题详情页",BBSThreadDetailActivity.class),
            new ActivityEntry("论坛发表主题页",BBSThreadSendActivity.class),
            new ActivityEntry("签名档界面",BBSUserSignatureDetailsActivity.class),
            new ActivityEntry("关注版区列表",BBSForumFavoriteListActivity.class),
            new ActivityEntry("回帖通知详情",BBSMsgUserReplyDetailsActivity.class),
            new ActivityEntry("发帖结果",BBSThreadSendResultActivity.class),
            new ActivityEntry("话题详情",BBSTopicDetailsActivity.class),
            new ActivityEntry("热门话题主题列表页",BBSHotTopicThreadListActivity.class),
            new ActivityEntry("全部版区列表页",BBSForumListActivity.class),

            new ActivityEntry("用户反馈界面",FeedbackWebViewActivity.class),

            new ActivityEntry("公共使用的WebView",WBWebViewActivity.class),

            new ActivityEntry("城市选择",CitySelectedActivity.class),

            new ActivityEntry("图片公共浏览模块",ImageBrowserActivity.class),

            new ActivityEntry("产品真实跳转地址查询页", ProductHomeActivity.class),

            new ActivityEntry("任务提醒界面", TaskRemindDialogActivity.class)

    };


    /**
     * Assigned in initViews; initImmersionBar reads it, so it stays null until initViews has run.
     */
    private WIKTitlebar titlebar;
    private ListView pageList;
    private ActivityListAdapter adapter;

    // Indexes the entries by the hash code of their activity class
    private void indexEntries() {
        for(int i=0; i<entries.length; i++) {
            // A class listed twice keeps only its later entry, because put replaces the value for
            // an existing key: UserLoanRecordActivity ends up mapped to the second of its two
            // entries.
            entriesByHash.put(entries[i].activityClass.hashCode(), entries[i]);
        }
    }

    // Sets up the immersive status bar around the title bar
    private void initImmersionBar() {
        // titlebar must already be assigned by initViews, otherwise this call receives null.
        ImmersionBar.with(this).titleBar(titlebar).init();
    }

    /**
     * Looks views up in activity_wikpager_test, so setContentView has to run first; the list gets
     * a fresh adapter that is then loaded with the static entries.
     */
    private void initViews() {
        titlebar = ((WIKTitlebar) findViewById(R.id.titlebartest));
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titlebar.setTitlebarTitle("测试Activity列表");
        titlebar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object data) {
                // The left back icon closes this list and returns to whatever screen opened it.
                finish();
            }

            // No right-side action is configured, so a right click does nothing.
            @Override
            public void onRightClick(Object data) {

            }
        });

        pageList = (ListView) findViewById(R.id.pullRefreshListTest);
        adapter = new ActivityListAdapter();
        pageList.setAdapter(adapter);
        // Loading data after attaching the adapter still works because setEntries calls
        // notifyDataSetChanged, which makes the list redraw with one row per entry.
        adapter.setEntries(entries);

        pageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The enter and exit calls bracket the handler body; the exit call runs after
                // openEntry returns, but is skipped if openEntry throws.
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (entries != null && entries.length > 0) {
                    // position indexes the same static array the adapter was given, so the opened
                    // entry always matches the tapped row; tapping row 0, for example, opens the
                    // UMHomeActivity entry.
                    openEntry(entries[position]);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Kept as an inner (non-static) class so it can inflate rows with the enclosing activity as
     * context.
     */
    public class ActivityListAdapter extends BaseAdapter {

        /**
         * Starts as an empty array, so getCount returns 0 until setEntries supplies data.
         */
        private ActivityEntry entries[] = new ActivityEntry[0];

        public void setEntries(ActivityEntry[] nentries) {
            // A null argument is ignored and the current data kept, but the list is still told to
            // refresh.
            if (nentries != null) {
                entries = nentries;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null or empty data yields zero rows; otherwise there is one row per entry.
            return (entries == null || entries.length <= 0) ? 0 : entries.length;
        }

        @Override
        public ActivityEntry getItem(int position) {
            // Returns null only when there is no data; with data present, an out-of-range position
            // throws from the array access.
            return (entries == null || entries.length <= 0) ? null : entries[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id handed to item click listeners cannot tell rows
            // apart; the click handler relies on position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row reuses the holder stored in its tag and skips inflation and lookups;
            // a new row is inflated with a null parent and gets a fresh holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(WIKPagerTestActivity.this).inflate(R.layout.view_test_wikpager_item, null);
                holder = new ViewHolder();

                holder.titleView = (TextView) convertView.findViewById(R.id.tvTestClassName);
                holder.countView = (TextView) convertView.findViewById(R.id.tvTestCount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The index label is the position followed by "、", so the fourth row reads "3、".
            holder.countView.setText(position + "、");
            // The title sits above the class simple name in parentheses; the first row, for
            // instance, ends with "(UMHomeActivity)".
            holder.titleView.setText(entries[position].title + "\n(" + entries[position].activityClass.getSimpleName() + ")");

            return convertView;
        }

        /**
         * Caches the two text views of a row so getView does not repeat findViewById on recycled
         * rows.
         */
        public class ViewHolder {
            TextView titleView;
            TextView countView;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation, including layout inflation,
        // falls between this call and activityCreateEndIns.
        NBSTraceEngine.startTracing(WIKPagerTestActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wikpager_test);
        // Order matters: views exist only after setContentView, and initViews must assign titlebar
        // before initImmersionBar uses it; indexEntries runs last.
        initViews();
        initImmersionBar();
        indexEntries();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Only defers to the base class; the static map and array stay populated after this
        // activity is gone.
        super.onDestroy();
    }

    /**
     * Picks the launch path by comparing the entry's class hash code with each known class in
     * turn; the first matching branch runs and the rest are skipped, and a class with no branch
     * opens nothing. Most branches hand fixed sample arguments to IntentNavigator or
     * URLRouteManager rather than starting the plain Intent.
     */
    private void openEntry(ActivityEntry en){

        // Built for every entry, but only the HorizontalGuideActivity and
        // PhoneNumberDetailActivity branches launch it directly.
        Intent it = new Intent(WIKPagerTestActivity.this, en.activityClass);
        int entryId = en.activityClass.hashCode();

        if(SettingActivity.class.hashCode() == entryId){
            IntentNavigator.openSystemSettingsPage(this);
        }else if(SafeActivity.class.hashCode() == entryId){
            IntentNavigator.openUserSecuritySettingsPage(this);
        }else if(SettingPersonalActivity.class.hashCode() == entryId){
            IntentNavigator.openUserSettingPersonalPage(this, false);
        }else if(BindingPhoneNumberActivity.class.hashCode() == entryId){
            IntentNavigator.openUserPhoneBindPageForResult(this, 0);
        }else if(LoginActivity.class.hashCode() == entryId){
            IntentNavigator.openUserLoginPage(this, null);
        }else if(ForgetPwdNewActivity.class.hashCode() == entryId){
            IntentNavigator.openUserPasswordForgotPage(this, 0);
        }else if(WBWebViewActivity.class.hashCode() == entryId){
            // Opens the shared web view route with a fixed title and a sample address.
            URLRouteManager.openUrlWithTitle(this, "测试", "http://www.demo-site.example/");
        }else if(ImageBrowserActivity.class.hashCode() == entryId){
            ImageBrowserEntity entity = new ImageBrowserEntity();
            // Only the current position is set on the entity, so the preview is asked to start at
            // index 0.
            entity.setCurrentPosition(0);
            IntentNavigator.openImagesPreviewPage(this, entity);
        }else if(CreditListActivity.class.hashCode() == entryId){
            // Only getBankId() reaches the navigator, so the call amounts to
            // openCreditListPage(this, "12", "", ""); the name, logo and colour stay on the local
            // entity.
            BankEntity bankEntity = new BankEntity();
            bankEntity.setBankName("中国银行");
            bankEntity.setBankLogo("http://m.demo-site.example/app/nyh_8.png");
            bankEntity.setBankId("12");
            bankEntity.setBankColor("#4D81C0");
            IntentNavigator.openCreditListPage(this, bankEntity.getBankId(), "", "");
        }else if(CreditProgressBankListActivity.class.hashCode() == entryId){
            IntentNavigator.openCreditProgressBankListPage(this);
        }else if(CreditProgressBankListActivity.class.hashCode() == entryId){
            IntentNavigator.openCreditProgressBankListPage(this);
        }else if(CreditDetailActivity.class.hashCode() == entryId){
            CreditEntity creditEntity = new CreditEntity();
            // The id 2979 is both set on the entity and passed as its own argument, with the two
            // middle arguments null.
            creditEntity.setCreditId("2979");
            IntentNavigator.openCreditDetailsPage(this,"2979",null,null,creditEntity);
        }else if(BBSThreadDetailActivity.class.hashCode() == entryId){
            IntentNavigator.openBBSThreadDetailPage(this, "3272678", false);
        }else if(BBSForumDetailsActivity.class.hashCode() == entryId){
            IntentNavigator.openBBSForumDetailsPage(this, "测试", "3");
        }else if(CreditListActivity.class.hashCode() == entryId){
            IntentNavigator.openCreditListPage(this, "", "", "");
        }else if(SearchActivity.class.hashCode() == entryId){
            IntentNavigator.openCreditSearchHomePage(this, "", 0);
        }else if(BBSUserSignatureDetailsActivity.class.hashCode() == entryId){
           IntentNavigator.openBBSUserSignatureDetailsPage(this);
        }else if(BBSThreadSendActivity.class.hashCode() == entryId){
            IntentNavigator.openBBSThreadSendPageSimple(this,null,null,0);
        }else if(BBSPersonalCenterActivity.class.hashCode() == entryId){
            IntentNavigator.openBBSPersonalCenterPage(this, 0, "1481773");
        }else if(HorizontalGuideActivity.class.hashCode() == entryId){
            // Starts the prepared Intent directly, paired with the right_to_current and
            // current_to_left animations.
            startActivityWithAnimation(it, R.anim.right_to_current, R.anim.current_to_left);
        }else if(AboutActivity.class.hashCode() == entryId){
            IntentNavigator.openSettingAboutPage(this);
        }else if(UserSettingNameActivity.class.hashCode() == entryId){
            IntentNavigator.openUserSettingUserNamePage(this, "测试", 0);
        }else if(UserLoanRecordActivity.class.hashCode() == entryId){
            // Both list rows for UserLoanRecordActivity land here, because this is the first
            // branch whose class matches.
            IntentNavigator.openUserLoanRecordPage(this);
        }else if(BankPhoneNumberActivity.class.hashCode() == entryId){
            IntentNavigator.openBankPhoneNumberPage(this);
        }else if(PhoneNumberDetailActivity.class.hashCode() == entryId){
            startActivityWithAnimation(it, R.anim.right_to_current, R.anim.current_to_left);
        }else if(CitySelectedActivity.class.hashCode() == entryId){
            IntentNavigator.openChooseAddressPage(this);
        }else if(FeedbackWebViewActivity.class.hashCode() == entryId){
            IntentNavigator.openFeedbackWebViewPage(this, "1", "1", new Object());
        }else if(CreditQuickApplyListActivity.class.hashCode() == entryId){
            IntentNavigator.openCreditQuickApplyListPage(this);
        }else if(UMUserListActivity.class.hashCode() == entryId){
            IntentNavigator.openUMUserListPage(this);
        }else if(UMHomeActivity.class.hashCode() == entryId){
            IntentNavigator.openUserNotifyHomePage(this, "");
        }else if(UMSystemListActivity.class.hashCode() == entryId){
            IntentNavigator.openUMSystemListPage(this, "1");
        }else if(UMUserListActivity.class.hashCode() == entryId){
            IntentNavigator.openUMUserListPage(this);
        }else if(LoanListActivity.class.hashCode() == entryId){
            // Goes through the URL router rather than IntentNavigator; the route carries
            // code=FAST, a display name and isShowDetails=false as query parameters.
            URLRouteManager.openUrl(this, "wak://app/kashen/loan/list?code=FAST&name=极速贷款&isShowDetails=false");
        }
        else if(CreditRecommendThreadListActivity.class.hashCode() == entryId){
            IntentNavigator.openCreditRecommendThreadListPage(this, "test", "7");
        }else if (BBSReportActivity.class.hashCode() == entryId) {
            IntentNavigator.openBBSReportPage(this, "1", "7", "1");
        }
        else if (ProductHomeActivity.class.hashCode() == entryId) {
            IntentNavigator.openCreditListPage(this, new HashMap<String, Object>());
        }
        else if (CheckNetActivity.class.hashCode() == entryId) {
            IntentNavigator.openCheckNetPage(this);
        }
        else if (BBSForumFavoriteListActivity.class.hashCode() == entryId) {
            IntentNavigator.openBBSForumFavoriteListPage(this);
        }
        else if (BBSMsgUserReplyDetailsActivity.class.hashCode() == entryId) {
            IntentNavigator.openBBSMsgUserReplyDetailsPage(this, "3587238", "37767933");
        }else if (UserLoanRecordActivity.class.hashCode() == entryId) {
            URLRouteManager.openUrl(this, "wak://app/kashen/user/loan");
        }else if (UMInviteListActivity.class.hashCode() == entryId) {
            IntentNavigator.openUMInviteListPage(this);
        }else if (BBSThreadSendResultActivity.class.hashCode() == entryId) {
            // The param value is handed to the router exactly as written; nothing in this class
            // builds or reads it.
            URLRouteManager.openUrl(this, "wak://app/kashen/bbs/thread/send/result?param=eyJmaWQiOiIxNiIsImZuYW1lIjoiYmFuayIsImNsYXNzSWQiOiI3NjgiLCJ0aWQiOiI3NjgiLCJpc0ZpcnN0IjoidHJ1ZSIsInN0YXR1cyI6ImZhbHNlIiwic2hhcmVVcmwiOiJodHRwczovL3d3dy5iYWlkdS5jb20vIiwic2hhcmVUaXRsZSI6InRpdGxlIiwic2hhcmVJbWciOiJodHRwczovL3d3dy5iYXNoYXJlVGl0bGVvbS8iLCJzaGFyZURlc2MiOiJkZXNjIiwidGFyZ2V0VXJsIjoiaHR0cHM6Ly93d3cuYmFpZHUuY29tc2hhcmVEZXNjYyIsInRhcmdldFVybCI6Imh0dHBzOiAvL3d3dy5iYWlkdS5jb20vIn0=");
        }else if (BBSTopicDetailsActivity.class.hashCode() == entryId) {
            // The topic id 123 and its display name travel as query parameters of the route.
            URLRouteManager.openUrl(this, "wak://app/kashen/bbs/topic/details?id=123&name=话题详情");
        }else if (BBSHotTopicThreadListActivity.class.hashCode() == entryId) {
            URLRouteManager.openUrl(this, "wak://app/kashen/bbs/topic/hot/list?id=123&name=话题详情");
        }else if (BBSForumListActivity.class.hashCode() == entryId) {
            URLRouteManager.openUrl(this, "wak://app/kashen/bbs/forum/list");
        }
        else if (TaskRemindDialogActivity.class.hashCode() == entryId) {
            // Opens the task dialog with a fixed title and a fixed target address.
            IntentNavigator.openTaskDialog(this, "标题", "https://www.baidu.com/");
        }

    }

    /**
     * Immutable pair of a row title and the activity class that row stands for; both fields are
     * set once in the constructor.
     */
    private static class ActivityEntry {
        private final String title;
        private final Class<? extends Activity> activityClass;

        public ActivityEntry(String title, Class<? extends Activity> activityClass) {
            this.title = title;
            this.activityClass = activityClass;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports each key press to instrumentation first, then leaves all handling, back
        // included, to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, WIKPagerTestActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {
        // Begin and end hooks bracket super.onRestart, the same pattern onResume uses.
        NBSAppInstrumentation.activityRestartBeginIns(WIKPagerTestActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WIKPagerTestActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart() {
        // Start is reported to the application state monitor before super.onStart, and the end
        // hook follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(WIKPagerTestActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        // Stop is reported before super.onStop runs; unlike onStart, no end hook follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(WIKPagerTestActivity.class.getName());
        super.onStop();
    }
}
