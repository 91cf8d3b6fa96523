/*
 * Shows a web page in a WIKWebView under a custom title bar, opened with a URL, title and
 * title-visibility flag taken from the launching Intent. onCreate calls three steps in order:
 * initView finds the widgets and wires both listeners, initImmersionBar styles the status bar
 * around the title bar, and initData reads the extras and loads the page, so the views must exist
 * before data arrives. Web view callbacks then update the title and the share and close buttons.
 * Back presses and the left button step back through page history before finishing, and the share
 * button builds a share dialog from page and script-supplied values.
 */
package com.beltetec.kashen.ui.activity.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.gyf.immersionbar.ImmersionBar;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.model.ShareManager.MediaType;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.webview.WIKWebView;
import com.beltetec.kashen.widget.WIKShareDialog;
import com.beltetec.kashen.widget.WIKWebViewTitlebar;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "WebViewActivity";
    public static final String EXTRA_TITLE = "EXTRA_WEBVIEW_TITLE";
    public static final String EXTRA_TITLE_VISIBLE = "EXTRA_WEBVIEW_TITLEVIEW_VISIABLE";
    public static final String EXTRA_URL = "EXTRA_WEBVIEW_URL";

    /**
     * Title fixed by the caller; when non-empty, updateTitle ignores titles from page loads and
     * only script-set titles replace it.
     */
    private String title;
    /**
     * Defaults to true so the title bar shows when the extra is absent.
     */
    private boolean titleVisible = true;
    private String url;
    private Intent intent;

    private WIKWebView webView;
    private WIKWebViewTitlebar titlebar;

    /**
     *  退出Activity
     */
    private void finishActivity() {
        finish();
    }

    /**
     * 
     * @Description 立刻后退或关闭功能 <br>
     * >1.当WebView不能后退时,退出Activity<br>
     * >2.当WebView可以后退时,WebView后退<br>
     */
    private void goBackOrFinish() {

        // Reads the field once into a local so the null check and later calls act on the same
        // reference; onDestroy sets the field to null.
        WebView webView = this.webView;
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finishActivity();
            }
        } else {
            finishActivity();
        }
    }

    /**
     *  加载url
     * @param url
     */
    private void loadPage(String url) {
        // Null, empty, http, https and file URLs load in the web view; the check is
        // case-insensitive, so "HTTPS:" also matches.
        if (TextUtils.isEmpty(url) || url.toLowerCase().startsWith("http:")
                || url.toLowerCase().startsWith("https:")
                || url.toLowerCase().startsWith("file:")) {
            webView.loadUrl(url);
            return;
        }

        // Any other scheme, for example "tel:123", is handed to the system as a view action; if no
        // activity can take it, the exception is logged and this page closes instead of showing a
        // blank view.
        try {
            Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i2);
        } catch (Exception e) {
            LogUtils.warnWithTag(TAG, "loadUrl:url = " + url + ",不支持该url");
            this.finish();
        }
    }

    /**
     *  刷新控件状态
     */
    private void refreshStatus(){

        refreshShareStatus();
        refreshCloseStatus();
    }

    /**
     *  刷新Close按钮状态==》控制是否可以退出界面
     */
    private void refreshCloseStatus(){

        // Close is enabled only when the web view has history, because with none the back arrow
        // already finishes the activity.
        try {
            if (webView.canGoBack()) {
                titlebar.setCloseEnable(true);
            } else {
                titlebar.setCloseEnable(false);
            }
        } catch (Exception e) {
            LogUtils.warnWithTag(TAG, "refreshCloseStatus()," + e.toString());
        }

    }

    /**
     *  刷新所有状态
     */
    private void refreshPageStatus(){
        // Runs after a page finishes or fails, refreshing the buttons and then telling the title
        // bar its refresh is done.
        refreshStatus();
        titlebar.onRefreshCompleted();
    }

    /**
     *  刷新Share按钮状态 =》根据Url的参数wshare赋值,"0"时,不可见,"1"时可见
     */
    private void refreshShareStatus(){

        // With no web view or no current URL the share button is disabled.
        String url = null;
        if (webView != null) {
            url = webView.getUrl();
        }
        if (url == null) {
            titlebar.setShareEnable(false);
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String wshare = uri.getQueryParameter("wshare");
            // A missing wshare parameter disables sharing, "0" disables it and "1" enables it; any
            // other value, such as "2", leaves the button as it was.
            if (wshare == null) {
                titlebar.setShareEnable(false);
            } else if ("0".equals(wshare)) {
                titlebar.setShareEnable(false);
            } else if ("1".equals(wshare)) {
                titlebar.setShareEnable(true);
            }
        } catch (Exception e) {
            LogUtils.warnWithTag(TAG, "refreshShareStatus()," + e.toString());
        }

    }

    /**
     *  重置所有状态
     */
    private void resetPageStatus(){
        refreshStatus();
        titlebar.setShareEnable(false);
        titlebar.onStartRefreshing();
    }

    /**
     *  初始化沉浸式状态栏
     */
    private void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(titlebar)
        .init();
    }

    /**
     *  更新标题
     * @param title
     * @param isJsSetTitle
     */
    private void updateTitle(String title, boolean isJsSetTitle) {

        // Script-set titles always win and bypass the checks below.
        if (isJsSetTitle) {
            titlebar.setTitlebarTitle(title);
            return;
        }

        if (!TextUtils.isEmpty(this.title)) {
            return;
        }

        String url = webView.getUrl();

        // A page-load title that appears inside the current URL, such as the URL itself, is not
        // shown, so the bar keeps its previous text rather than showing the address.
        if (!url.contains(title)) {
            titlebar.setTitlebarTitle(title);
        }
    }

    /**
     *  分享功能
     */
    private void share() {
        // Link is the default type and stays so when the script's media type is empty or matches
        // no enum name.
        MediaType type = MediaType.MEDIA_TYPE_LINK;
        // Each share field uses the value set by page script when non-empty and otherwise falls
        // back to the web view's own default value.
        String shareTitle = TextUtils.isEmpty(webView.getJsShareTitle()) ? webView.getShareTitle(): webView.getJsShareTitle();
        String shareDesc = TextUtils.isEmpty(webView.getJsShareDesc()) ? webView.getShareDesc() : webView.getJsShareDesc();
        String shareImg = TextUtils.isEmpty(webView.getJsShareImg()) ? webView.getShareImg() : webView.getJsShareImg();
        String shareUrl = TextUtils.isEmpty(webView.getJsShareTargetUrl()) ? webView.getShareTargetUrl() : webView.getJsShareTargetUrl();
        String sharePlatform = TextUtils.isEmpty(webView.getJsSharePlatForm()) ? webView.getSharePlatform() : webView.getJsSharePlatForm();
        if(!TextUtils.isEmpty(webView.getJsShareMediaType())){
            // The script's media type is compared case-insensitively with the enum constant names,
            // so "image" selects MEDIA_TYPE_IMAGE.
            if(webView.getJsShareMediaType().equalsIgnoreCase(MediaType.MEDIA_TYPE_LINK.name())){
                type = MediaType.MEDIA_TYPE_LINK;
            } else if(webView.getJsShareMediaType().equalsIgnoreCase(MediaType.MEDIA_TYPE_IMAGE.name())){
                type = MediaType.MEDIA_TYPE_IMAGE;
            } else if(webView.getJsShareMediaType().equalsIgnoreCase(MediaType.MEDIA_TYPE_MUSIC.name())){
                type = MediaType.MEDIA_TYPE_MUSIC;
            } else if(webView.getJsShareMediaType().equalsIgnoreCase(MediaType.MEDIA_TYPE_TEXT.name())){
                type = MediaType.MEDIA_TYPE_TEXT;
            } else if(webView.getJsShareMediaType().equalsIgnoreCase(MediaType.MEDIA_TYPE_VIDEO.name())){
                type = MediaType.MEDIA_TYPE_VIDEO;
            } else if(webView.getJsShareMediaType().equalsIgnoreCase(MediaType.MEDIA_TYPE_WXAPP.name())){
                type = MediaType.MEDIA_TYPE_WXAPP;
            }
        }

        // These optional fields have no fallback and become empty strings when the script did not
        // set them.
        String wxAppid = TextUtils.isEmpty(webView.getJsShareWXAppid()) ? "" : webView.getJsShareWXAppid();
        String wxAppPath = TextUtils.isEmpty(webView.getJsShareWXAppPath()) ? "" : webView.getJsShareWXAppPath();
        String musicUrl = TextUtils.isEmpty(webView.getJsShareMusicWebUrl()) ? "" : webView.getJsShareMusicWebUrl();
        String imgThumb = TextUtils.isEmpty(webView.getJsShareImgThumb()) ? "" : webView.getJsShareImgThumb();

        WIKShareDialog.ShareDialogBuilder shareBuilder = new WIKShareDialog.ShareDialogBuilder(
                WebViewActivity.this, type);
        shareBuilder
                .withWebTitle(webView.getTitle())
                .withShareTitle(shareTitle)
                .withShareDesc(shareDesc)
                .withShareImageUrl(shareImg)
                .withShareTargetUrl(shareUrl)
                .withWxAppid(wxAppid)
                .withWxAppPath(wxAppPath)
                .withMusicWebUrl(musicUrl)
                .withImgThumb(imgThumb);

        // An empty platform string enables every platform; otherwise each digit present enables
        // one, so "13" shows Sina and WeChat friends but not plain WeChat.
        if (TextUtils.isEmpty(sharePlatform) || sharePlatform.contains("1")) {
            shareBuilder.enableSinaPlatform();
        }
        if (TextUtils.isEmpty(sharePlatform) || sharePlatform.contains("2")) {
            // For the mini-program type, the "2" option enables the WeChat app platform instead of
            // the chat platform.
            if(type == MediaType.MEDIA_TYPE_WXAPP){
                shareBuilder.enableWxAppPlatform();
            } else {
                shareBuilder.enableWeiChatPlatform();
            }
            shareBuilder.enableWeiChatPlatform();
        }
        if (TextUtils.isEmpty(sharePlatform) || sharePlatform.contains("3")) {
            shareBuilder.enableWeiChatFriendPlatform();
        }
        shareBuilder.show();

    }

    public void initData() {

        intent = getIntent();
        if (intent != null) {
            // A non-empty title is shown at once and also stored, which later blocks page-load
            // titles in updateTitle.
            title = intent.getStringExtra(EXTRA_TITLE);
            if (!TextUtils.isEmpty(title)) {
                 titlebar.setTitlebarTitle(title);
            }
            titleVisible = intent.getBooleanExtra(EXTRA_TITLE_VISIBLE, true);
            url = intent.getStringExtra(EXTRA_URL);
        }
        titlebar.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        // Loading is the last step, so the title bar and visibility are set before any web view
        // callback can fire.
        loadPage(url);
    }

    public void initView() {

        webView = findViewById(R.id.webView);
        titlebar = findViewById(R.id.titlebarWebview);

        // Registers the title bar callbacks before any page loads, so button presses and web view
        // events find their handlers in place.
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titlebar.setTitleBarListener(new WIKWebViewTitlebar.WIKTitleBarListener() {

            @Override
            public void onShareClick(Object v) {

                // Ignores taps that arrive while the activity is already closing.
                if (isFinishing()) {
                    return;
                }

                // 分享
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    // Sharing requires a logged-in user; otherwise the login page opens and no
                    // dialog is shown.
                    IntentNavigator.openUserLoginPage(WebViewActivity.this, null);
                } else {
                    share();
                }
            }

            @Override
            public void onCloseClick(Object v) {
                finishActivity();
            }

            @Override
            public void onLeftViewClick(Object v) {
                goBackOrFinish();
            }

            @Override
            public void onRightViewClick(Object v) {
                // The right button reloads the current page, which runs the page callbacks again
                // and refreshes the buttons when it finishes.
                webView.reload();
            }
        });

        webView.setWIKWebViewListener(new WIKWebView.WIKWebViewListener() {
            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {

                LogUtils.errorWithTag(TAG, "onLoadError() errorCode = " + errorCode + ", description = " + description
                        + ", failingUrl = " + failingUrl);
                // A failed load still refreshes the buttons and ends the title bar's refreshing
                // state, the same as a finished page.
                refreshPageStatus();

            }

            @Override
            public void onLoadingStarted() {
                LogUtils.infoWithTagAlt(TAG, "onPageStarted() ");
            }

            @Override
            public void onPageStarted(String title) {
                // Page-load titles go through the non-script path, which respects a caller-fixed
                // title and URL-like titles.
                updateTitle(title, false);
            }

            @Override
            public boolean shouldInterceptUrl(String url) {

                LogUtils.infoWithTagAlt(TAG, "shouldOverrideUrlLoading() url = " + url);
                // Returning false leaves every URL to the web view's normal handling.
                return false;
            }

            @Override
            public void onPageFinished(String url) {

                LogUtils.infoWithTagAlt(TAG, "onPageFinished() url = " + url);
                refreshPageStatus();
            }

            @Override
            public void onRefresh() {
                // The web view asks to hide the title bar here and to show it again in
                // onBackRequested.
                titlebar.setVisibility(View.GONE);
            }

            @Override
            public void setNavBarTitle(String title) {
                // Titles set by page script replace any current title, including a caller-fixed
                // one.
                updateTitle(title, true);
            }

            @Override
            public void onProgressChanged(int newProgress, boolean isJsSetProgress, Object extension) {
                LogUtils.infoWithTagAlt(TAG, "onProgressChanged() newProgress = " + newProgress);

                if (TextUtils.isEmpty(webView.getUrl())) {
                }
            }

            @Override
            public void onBackRequested() {

                titlebar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRefreshEnabledChanged(boolean refreshEable) {

                // The share button follows the web view's refresh-enabled state, overriding what
                // the wshare parameter decided.
                if (refreshEable) {
                    titlebar.setShareEnable(true);
                } else {
                    titlebar.setShareEnable(false);
                }
            }


        });

    }

    /******************************************* 系统函数 *******************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The web view gets the result before the base class, so activities it started can report
        // back to the page.
        webView.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first and only closes the activity when no history is
        // left.
        goBackOrFinish();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_left) {
            // Finishing with the left-to-current and current-to-right animations slides this page
            // out to the right.
            this.finishWithAnimation(R.anim.left_to_current, R.anim.current_to_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A fresh bundle is created on first launch so the single-page flag can always be written
        // before the base class reads the state.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        LogUtils.errorWithTag(TAG, "onCreate");
        savedInstanceState.putBoolean("is_single_page", false);

        super.onCreate(savedInstanceState);
        // Its own layout: activity_webview_default holds the widget WIKWebView that the feedback
        // and loan pages use, while this page uses the webview package's.
        setContentView(R.layout.activity_webview);
        initView();
        initImmersionBar();
        initData();

    }

    @Override
    protected void onDestroy() {

        // The web view is released before the base teardown and then cleared so later null checks
        // see it as gone.
        webView.release();
        webView = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        LogUtils.debugWithTag(TAG, "onNewIntent");
        // Only logs and defers to the base class; the new intent's extras are not read, so the
        // current page stays loaded.
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
