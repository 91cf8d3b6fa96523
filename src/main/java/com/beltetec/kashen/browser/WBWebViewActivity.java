/*
 * Hosts a WebView page under a configurable title bar and links the page's script bridge to native
 * features such as sharing, the title bar, the "more" popup, camera and video capture, file
 * picking and saving images to storage. On create, the title bar, status bar and WebView listeners
 * are wired first, then the user agent is extended, the intent extras are read and the start URL
 * goes through interceptUrl before loading. Page callbacks and bridge callbacks share state with
 * the title bar listener: navBarRightItems and navBarItemListener, shareInfo, imagePath and the
 * whitelist. Capture and picker flows start an activity with a request code, and onActivityResult
 * routes each result back to the page through webView.onFileChosen.
 */
package com.beltetec.kashen.browser;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.browser.view.WBWebViewTitleBar;
import com.beltetec.kashen.entity.NavBarRightItemsEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.EventManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.permission.PermissionDialogListener;
import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.model.permission.PermissionListener;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.RequestHeaders;
import com.beltetec.kashen.model.ShareManager.MediaType;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSUserDetailsRsp;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.utils.ImageUtil;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.WIKShareDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity类名：WBWebViewActivity
 * Activity功能：WebView，带有标题栏
 */
@NBSInstrumented
public class WBWebViewActivity extends BaseActivity {
    private static final String TAG = "WBWebViewActivity";

    /**
     * Intent extra keys read by readIntentExtras: a fixed title, whether the title bar shows, and
     * the URL to open.
     */
    public static final String EXTRA_TITLE_TEXT = "EXTRA_WEBVIEW_TITLE";
    public static final String EXTRA_TITLE_BAR_VISIBLE = "EXTRA_WEBVIEW_TITLEVIEW_VISIABLE";
    public static final String EXTRA_URL = "EXTRA_WEBVIEW_URL";

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against each, so
     * the four values must stay distinct.
     */
    private static final int REQUEST_FILE_CHOOSER = 3001;
    private static final int REQUEST_TAKE_PHOTO = 3002;
    private static final int REQUEST_TAKE_VIDEO = 3003;
    private static final int REQUEST_GET_CONTENT = 3004;

    private WBWebViewTitleBar titleBar;
    private WBWebView webView;
    private FrameLayout videoContainer;
    /**
     * Fixed title from the intent; when non-empty, setTitle(title, false) returns early, so the
     * title passed in at launch takes priority over titles derived from page loads.
     */
    private String titleText = "";
    private String webUrl;
    /**
     * Path of the photo file that takePhoto asks the camera to write; takePhotoResult reads it
     * back, so it must survive until the result arrives.
     */
    private String imagePath = "";
    /**
     * Share data pushed by the page through setShareInfo and read by prepareShare; a null push is
     * ignored, so the last non-null value stays.
     */
    private WebViewShareInfo shareInfo;
    /**
     * Right-side title bar items set by the page; the single-item case is drawn on the title bar,
     * and larger lists feed the "more" popup. Cleared when a different URL finishes loading.
     */
    private ArrayList<NavBarRightItemsEntity> navBarRightItems = new ArrayList<>();
    /**
     * Exact-match URL list that interceptUrl lets load without routing; created lazily by
     * addToWhiteList, so it may be null.
     */
    private ArrayList<String> whiteList;
    /**
     * Set from the intent extra, which defaults to true; the field keeps its default false if
     * there is no intent.
     */
    private boolean titleBarVisible;
    /**
     * Callback from the page that receives the id of a tapped right-side item, whether from the
     * title bar or the popup; reset together with navBarRightItems.
     */
    private ResultCallback navBarItemListener;
    /**
     * Built once on first show and reused; its content view and adapter are created with it.
     */
    private PopupWindow morePopWindow;
    private MorePopAdapter moreAdapter;
    public NBSTraceUnit traceUnit;
    /**
     * Guarantees a non-null bundle so the "is_single_page" flag can be written to it before
     * super.onCreate runs. initViews must run before initPageData, because initPageData uses
     * titleBar and webView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WBWebViewActivity.class.getName());
        if (savedInstanceState == null){
            savedInstanceState = new Bundle();
        }
        LogUtils.infoWithTagAlt(TAG, "onCreate");
        savedInstanceState.putBoolean("is_single_page", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_webview);

        // Views and listeners first, so the page listeners are in place before the first load in
        // initPageData.
        initViews();
        initPageData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 刷新标题栏上的状态按钮
     */
    private void refreshTitleBarStatus() {
        refreshShareStatus();
        refreshCloseStatus();
    }

    /**
     * 刷新关闭按钮
     */
    private void refreshCloseStatus() {
        try {
            // The close button is offered only when the WebView has history, since otherwise back
            // already closes the page. Any exception is logged and the state is left unchanged.
            if (webView.canGoBack()) {
                titleBar.setCloseEnable(true);
            } else {
                titleBar.setCloseEnable(false);
            }
        } catch (Exception e) {
            LogUtils.warnWithTag(TAG, "refreshCloseStatus()," + e.toString());
        }
    }

    /**
     * 刷新所有状态
     */
    private void refreshAllStatus() {
        refreshTitleBarStatus();
    }

    /**
     * 刷新分享按钮状态
     */
    private void refreshShareStatus() {
        String val = null;
        String curUrl = null;
        if (webView != null) {
            curUrl = webView.getUrl();
        }

        if (curUrl == null) {
            titleBar.setShareEnable(false);
            return;
        }

        try {
            // The share button follows the wshare query parameter of the current URL: "…?wshare=1"
            // enables it, "wshare=0" or a missing parameter disables it, and any other value
            // leaves it as it was. A null URL disables it before parsing.
            Uri uri = Uri.parse(curUrl);
            val = uri.getQueryParameter("wshare");
            if (val == null) {
                //若无这个参数则分享按钮默认不显示
                titleBar.setShareEnable(false);
            } else if ("0".equals(val)) {
                titleBar.setShareEnable(false);
            } else if ("1".equals(val)) {
                titleBar.setShareEnable(true);
            }
        } catch (Exception e) {
            LogUtils.warnWithTag(TAG, "refreshShareStatus()," + e.toString());
        }

    }

    /**
     * 设置title
     *
     * @param title
     * @param setCurrentTitle 是否设置为当前标题
     */
    private void setTitle(String title, boolean setCurrentTitle) {
        // With setCurrentTitle true, which is the bridge path, the title always replaces the bar
        // text; with false, which is the page-start path, the fixed intent title wins, and a title
        // contained in the current URL is not shown.
        if (setCurrentTitle) {
            //设置为当前标题，调用JS注入Bridge的接口，设置标题
            titleBar.setTitleBarTitle(title);
        } else {
            //当前已设置了固定标题，则不自动设置标题，以连接第一次传递的标题为准
            if (!TextUtils.isEmpty(titleText)) {
                return;
            }

            //不从webviewBridge接口设置title时，url为title，则不在titlebar设置
            if (!webView.getUrl().contains(title)) {
                // Skips titles that are part of the URL. For example, when page start passes the
                // URL itself, it is contained in webView.getUrl(), so it never replaces the bar
                // text.
                titleBar.setTitleBarTitle(title);
            }
        }
    }

    /**
     * Changes the whole window's alpha. Exactly 1 clears FLAG_DIM_BEHIND, and any other value sets
     * it. The "more" popup uses 0.7 while open and restores 1 on dismiss.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        // Exact comparison: only an alpha of exactly 1 clears the dim flag, so 0.7 adds it and 1
        // clears it.
        if ((alpha - 1) == 0) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(params);
    }

    /**
     * 准备分享
     */
    private void prepareShare() {
        // Builds the share arguments from shareInfo. For each field, a non-empty display value
        // wins over the meta value that came from the page's meta tags. The mini-program id and
        // path, music URL and thumbnail have display values only and stay "" otherwise.
        String strShareTitle = "";
        String strShareDesc = "";
        String strShareImg = "";
        String strShareTargetUrl = "";
        String strSharePlatForm = "";
        MediaType mediaType;


        String strImgThumb = "";
        String strWxAppId = "";
        String strWxAppPath = "";
        String strMusicWebUrl = "";


        if (!TextUtils.isEmpty(shareInfo.getDisplayShareTitle())) {
            strShareTitle = shareInfo.getDisplayShareTitle();
        } else {
            strShareTitle = shareInfo.getMetaShareTitle();
        }

        if (!TextUtils.isEmpty(shareInfo.getDisplayShareDesc())) {
            strShareDesc = shareInfo.getDisplayShareDesc();
        } else {
            strShareDesc = shareInfo.getMetaShareDesc();
        }

        if (!TextUtils.isEmpty(shareInfo.getDisplayShareImg())) {
            strShareImg = shareInfo.getDisplayShareImg();
        } else {
            strShareImg = shareInfo.getMetaShareImg();
        }

        // The target URL falls back further than the other fields: display, then meta, then the
        // WebView's current URL, so a page with no share data still shares itself.
        if (!TextUtils.isEmpty(shareInfo.getDisplayShareTargetUrl())) {
            strShareTargetUrl = shareInfo.getDisplayShareTargetUrl();
        } else if (!TextUtils.isEmpty(shareInfo.getMetaShareTargetUrl())) {
            strShareTargetUrl = shareInfo.getMetaShareTargetUrl();
        } else {
            strShareTargetUrl = webView.getUrl();
        }

        if (!TextUtils.isEmpty(shareInfo.getDisplaySharePlatForm())) {
            strSharePlatForm = shareInfo.getDisplaySharePlatForm();
        } else {
            strSharePlatForm = shareInfo.getMetaSharePlatform();
        }
        if (!TextUtils.isEmpty(shareInfo.getDisplayShareWXAppId())){
            strWxAppId = shareInfo.getDisplayShareWXAppId();
        }
        if (!TextUtils.isEmpty(shareInfo.getDisplayShareWXAppPath())){
            strWxAppPath = shareInfo.getDisplayShareWXAppPath();
        }
        if (!TextUtils.isEmpty(shareInfo.getDisplayShareMusicWebUrl())){
            strMusicWebUrl = shareInfo.getDisplayShareMusicWebUrl();
        }

        if (!TextUtils.isEmpty(shareInfo.getDisplayShareImgThumb())){
            strImgThumb = shareInfo.getDisplayShareImgThumb();
        }

        // An empty or unrecognised media type falls back to MEDIA_TYPE_LINK inside parseMediaType.
        mediaType = parseMediaType(shareInfo.getDisplayShareMediaType());

        showShareDialog(strShareTitle, strShareDesc, strShareImg, strShareTargetUrl, strSharePlatForm, mediaType, strWxAppId, strWxAppPath, strMusicWebUrl, strImgThumb);
    }

    /**
     * 显示右上角的“更多”弹窗
     */
    private void showMorePopWindow() {
        // Shows the popup listing navBarRightItems under the title bar's "more" icon and dims the
        // window while it is open. Returns early if the activity is finishing, since a popup
        // cannot be attached then.
        LogUtils.infoWithTagAlt(TAG, "showCornerMorePopWindow()");

        if (isFinishing()) {
            return;
        }

        // The popup, its RecyclerView and the adapter are created once; later calls only refresh
        // the data and show it again.
        if (morePopWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_wb_webview_titlebar_more_pop, null);
            LinearLayout llWBWebViewMorePop = contentView.findViewById(R.id.llWBWebViewMorePop);
            RecyclerView rvWBWebViewMorePop = contentView.findViewById(R.id.rvWBWebViewMorePop);

            rvWBWebViewMorePop.setLayoutManager(new LinearLayoutManager(this));

            if (moreAdapter == null) {
                moreAdapter = new MorePopAdapter();
            }

            // The adapter copies navBarRightItems into its own list, so the popup does not track
            // later changes until replaceData runs again.
            moreAdapter.replaceData(navBarRightItems);
            rvWBWebViewMorePop.setAdapter(moreAdapter);

            // A tap reports the item's id to the page callback. Positions with no item, or items
            // that are not NavBarRightItemsEntity, are ignored.
            moreAdapter.setOnItemClickListener((adapter, view, position) -> {
                Object objItem = adapter.getItem(position);
                if (objItem == null) {
                    return;
                }

                if (!(objItem instanceof NavBarRightItemsEntity)) {
                    return;
                }

                NavBarRightItemsEntity item = (NavBarRightItemsEntity) objItem;
                if (navBarItemListener != null) {
                    navBarItemListener.onResult(item.getId());
                }

            });

            // Tapping the outer layout of the popup's content view dismisses it, which also
            // restores the window alpha through the dismiss listener.
            llWBWebViewMorePop.setOnClickListener(v -> {
                morePopWindow.dismiss();
            });

            // Focusable and outside-touchable with a background drawable set, so a touch outside
            // the popup closes it.
            morePopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置好参数之后再show
            morePopWindow.setFocusable(true);
            // 设置PopupWindow被窗口外的区域获能否点击
            morePopWindow.setOutsideTouchable(true);
            // 设置PopupWindow的背景
            morePopWindow.setBackgroundDrawable(new BitmapDrawable());
        }


        // Refreshed on every show because the page can replace the items between shows.
        moreAdapter.replaceData(navBarRightItems);

        //背景变暗效果
        setWindowAlpha(0.7f);

        //退出时还原透明度
        morePopWindow.setOnDismissListener(() -> {
            // Restores full opacity, which also clears the dim flag in setWindowAlpha.
            setWindowAlpha(1);
        });

        // Anchored under the title bar's "more" image view with no offset.
        morePopWindow.showAsDropDown(titleBar.getMoreImageView(), 0, 0);
    }

    /**
     * 显示权限提示框
     *
     * @param info
     */

    private void showPermissionDialog(PermissionHelper.PermissionDialogInfo info) {
        // Shows the permission explanation dialog; both buttons call webView.handleBackPressed()
        // and do nothing else.
        PermissionHelper.showPermissionDialog(this, info, new PermissionDialogListener() {
            @Override
            public void onCancel() {
                webView.handleBackPressed();
            }

            @Override
            public void onConfirm() {
                webView.handleBackPressed();
            }
        });
    }

    /**
     * 显示分享窗口
     */
    private void showShareDialog(String title, String desc, String img, String targetUrl, String platform, MediaType mediaType, String wxAppId, String wxAppPath, String musicWebUrl, String imgthumb) {
        // Opens the share dialog with the page title and the given fields. The platform string
        // decides which targets are offered.
        WIKShareDialog.ShareDialogBuilder builder = new WIKShareDialog.ShareDialogBuilder(this, mediaType);
        builder.withWebTitle(webView.getTitle())
                .withShareTitle(title)
                .withShareDesc(desc)
                .withShareImageUrl(img)
                .withShareTargetUrl(targetUrl)
                .withWxAppid(wxAppId)
                .withWxAppPath(wxAppPath)
                .withMusicWebUrl(musicWebUrl)
                .withImgThumb(imgthumb);

        // Each digit in platform switches on one target: "1", "2" and "3" map to the three enable
        // calls in order, and an empty platform switches on all three. For example, "13" offers
        // the first and third targets but not the "2" target.
        if (TextUtils.isEmpty(platform) || platform.contains("1")) {
            builder.enableSinaPlatform();
        }
        //wechat
        if (TextUtils.isEmpty(platform) || platform.contains("2")) {
            // Under "2", the mini-program media type swaps the chat target for the mini-program
            // target, so the two are never offered together.
            if (mediaType == MediaType.MEDIA_TYPE_WXAPP){
                builder.enableWxAppPlatform();
            } else {
                builder.enableWeiChatPlatform();

            }
        }
        if (TextUtils.isEmpty(platform) || platform.contains("3")) {
            builder.enableWeiChatFriendPlatform();
        }

        builder.show();
    }

    /**
     * 选择文件
     *
     * @param data
     */
    private void takeFileResult(Intent data) {
        // Returns the picked document to the page. A missing intent, missing data or a Uri with an
        // empty path all fall back to a Uri parsed from "", so the page always gets a callback.
        LogUtils.infoWithTagAlt(TAG, "takeFileResult()");

        // The initial value is replaced on every path; it only keeps the variable assigned.
        Uri result = Uri.parse("");
        if (data == null) {
            result = Uri.parse("");
        } else {
            result = data.getData();
            if (result == null || TextUtils.isEmpty(result.getPath())) {
                result = Uri.parse("");
            }
        }

        webView.onFileChosen(result);
    }

    /**
     * 拍照
     */
    private void takePhoto() {

        // Asks for camera and storage permissions, then launches the camera with an output
        // location. The file path is kept in imagePath for takePhotoResult. On denial or
        // rationale, webView.handleBackPressed() runs before the camera explanation dialog.
        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PermissionHelper.TYPE_CAMERA, PermissionHelper.TYPE_STORAGE}, new PermissionListener() {
            @Override
            public void onPermissionGranted(String[] permissions) {
                // The directory must exist before the camera can write the file into it.
                ensureImageDirectory();

                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                // The name is the current time in milliseconds, e.g.
                // ".../web_camera/<millis>.jpg", so each capture gets a fresh file.
                imagePath = getImageDirectory() + System.currentTimeMillis() + ".jpg";
                File file = new File(imagePath);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    try {
                        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                    } catch (ActivityNotFoundException anfe) {
                        LogUtils.errorWithTag(TAG, "takePhotoForJs() " + anfe.getMessage());
                    }
                } else {
                    // One value: the DATA column holds the absolute path, so the content Uri that
                    // the camera writes to points at imagePath.
                    ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
                    try {
                        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                    } catch (ActivityNotFoundException anfe) {
                        LogUtils.errorWithTag(TAG, "takePhotoForJs() " + anfe.getMessage());
                    }
                }
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                // Hands control back to the WebView before explaining the missing permission.
                webView.handleBackPressed();
                showPermissionDialog(PermissionHelper.getCameraInfo());
            }

            @Override
            public void onPermissionRationale(String[] permissions) {
                webView.handleBackPressed();
                showPermissionDialog(PermissionHelper.getCameraInfo());
            }
        });
    }

    /**
     * 拍照的返回结果
     */
    private void takePhotoResult() {
        // Runs for every REQUEST_TAKE_PHOTO result, including a cancelled capture. If imagePath is
        // empty or the file does not exist, the page gets a Uri parsed from "". Otherwise the file
        // is decoded, written back through ImageUtil.saveBitmap with quality argument 100, and
        // returned as a file Uri.
        File imageTemp = null;
        if (!TextUtils.isEmpty(imagePath)) {
            imageTemp = new File(imagePath);
        }

        Uri result = Uri.parse("");
        // The existence check is what tells a finished capture from a cancelled one, since
        // resultCode is not looked at.
        if (imageTemp != null && imageTemp.exists()) {
            // The decoded bitmap replaces the file at the same path, so the page receives
            // imagePath either way.
            Bitmap b = NBSBitmapFactoryInstrumentation.decodeFile(imagePath);

            try {
                //压缩图片并保存
                ImageUtil.saveBitmap(WBWebViewActivity.this, imagePath,
                        b, 100);

                // Checked again after the rewrite; if the file is gone, the page gets a Uri parsed
                // from "" rather than a dangling one.
                imageTemp = new File(imagePath);
                if (imageTemp.exists()) {
                    result = Uri.fromFile(imageTemp);
                } else {
                    result = Uri.parse("");
                }
            } catch (IOException e) {
                ToastUtils.showToast(this, "拍照异常,请重试");
                result = Uri.parse("");
                LogUtils.errorWithTag(TAG, "takePhotoResult(), imageTempPath = " + imagePath);
            }

        } else {
            result = Uri.parse("");
        }

        //选择的照片数据返回给js
        webView.onFileChosen(result);
    }

    /**
     * Asks for audio, camera and storage permissions, then starts video capture with no output
     * extra. The clip's Uri comes back in the result intent and is handled by takeVideoResult.
     */
    private void takeVideo() {
        LogUtils.infoWithTagAlt(TAG, "takeVideoForJs()");

        // Four permissions are requested but only two dialog types are passed; on denial or
        // rationale, the video explanation dialog is shown.
        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PermissionHelper.TYPE_CAMERA, PermissionHelper.TYPE_STORAGE}, new PermissionListener() {
            @Override
            public void onPermissionGranted(String[] permissions) {
                // Launched without a try/catch, unlike the photo path.
                Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                startActivityForResult(videoIntent, REQUEST_TAKE_VIDEO);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                webView.handleBackPressed();
                showPermissionDialog(PermissionHelper.getVideoInfo());

            }

            @Override
            public void onPermissionRationale(String[] permissions) {
                webView.handleBackPressed();
                showPermissionDialog(PermissionHelper.getVideoInfo());

            }
        });
    }

    /**
     * 录制视频返回的结果
     *
     * @param data
     */
    private void takeVideoResult(Intent data) {
        // Same fallback as the other pickers: no intent, no data or an empty path gives a Uri
        // parsed from "", and onFileChosen is always called once.
        LogUtils.infoWithTagAlt(TAG, "takeVideoResult()");

        Uri result = Uri.parse("");
        if (data == null) {
            result = Uri.parse("");
        } else {
            result = data.getData();
            if (result == null || TextUtils.isEmpty(result.getPath())) {
                result = Uri.parse("");
            }
        }

        webView.onFileChosen(result);
    }

    /**
     * 根据url拦截路由处理
     *
     * @param url
     * @return true:url已被处理，不再加载；false:url未被处理，继续加载
     */
    private boolean interceptUrl(String url) {
        // Returns true when the URL has been handled natively and must not load in the WebView,
        // false to let it load. An empty URL closes the activity and counts as handled; e.g. a
        // null start URL finishes the page right away.
        if (TextUtils.isEmpty(url)) {
            finish();

            LogUtils.warnWithTag(TAG, "暂不支持该格式链接，url=" + url);
            return true;
        }

        LogUtils.debugWithTag(TAG, "urlInterceptOperation(), url = " + url);

        //所有js注入，不拦截，可以加载
        if (url.toLowerCase().startsWith("javascript:")) {
            // javascript: URLs, such as the one injectMetaInfoScript loads, always run in the
            // page.
            LogUtils.debugWithTag(TAG, "urlInterceptOperation(), 所有js注入，不拦截，可以加载");
            return false;
        }

        //一级url路由表过滤，wak
        if (URLRouteManager.isWAKUrl(url)) {
            // URLs recognised by URLRouteManager.isWAKUrl are opened through URLRouteManager with
            // an empty title and never load here.
            LogUtils.debugWithTag(TAG, "urlInterceptOperation(), 一级url路由表过滤拦截");
            URLRouteManager.openUrlWithTitle(this, "", url);
            return true;
        }

        //如果加载的url依然属于白名单中的url，则让他自己加载。
        if (whiteList != null && whiteList.contains(url)) {
            // Whitelist entries match only as the exact full string, so a change in the query
            // makes the URL fall through to the scheme checks.
            LogUtils.debugWithTag(TAG, "urlInterceptOperation(), 在白名单里，不拦截，可以加载");
            return false;
        }

        //不在白名单里，进行本地体系处理
        LogUtils.debugWithTag(TAG, "urlInterceptOperation(), 不在白名单里，不做处理，url：" + url);
        String scheme = Uri.parse(url).getScheme();
        if ("weixin".equalsIgnoreCase(scheme) || "alipays".equalsIgnoreCase(scheme)) {
            LogUtils.debugWithTag(TAG, "urlInterceptOperation(), 微信或支付宝支付相关链接，intent系统动作处理");
            //通过系统快捷连接，打开第三方app 微信和支付宝
            try {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent2);
            } catch (Exception e) {
                LogUtils.warnWithTag(TAG, "唤起微信或支付宝支付失败，url=" + url);
                LogUtils.errorWithTag(TAG, e.getLocalizedMessage());
                // If no app handles the payment link, false lets the WebView try to load it
                // instead.
                return false;
            }
            return true;
        } else if (!TextUtils.isEmpty(scheme)) {
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                LogUtils.debugWithTag(TAG, "urlInterceptOperation(), 普通链接，不拦截，可以加载");
                return false;
            } else {
                // about:blank has a scheme but is let through so blank pages still load.
                if (url.toLowerCase().startsWith("about:blank")) {
                    LogUtils.debugWithTag(TAG, "urlInterceptOperation(), 空页面，不拦截，可以加载");
                    return false;
                }

                LogUtils.debugWithTag(TAG, "urlInterceptOperation(), intent系统动作处理");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    // When no app can open a custom scheme, the whole activity is closed, yet the
                    // method still returns true.
                    finish();
                    LogUtils.warnWithTag(TAG, "暂不支持该格式链接，url=" + url);
                    LogUtils.errorWithTag(TAG, e.getLocalizedMessage());
                }

            }
            return true;
        } else {
            // With no scheme, the URL is treated as an ordinary link and loads.
            LogUtils.debugWithTag(TAG, "urlInterceptOperation(), 普通链接，不拦截，可以加载");
            return false;
        }
    }
    
    /**
     * 申请存储权限-保存图片至本地相册
     * @param base64Image
     */
    private void saveImageWithPermission(final String base64Image) {

        // Asks for storage permissions and only then decodes and saves. On denial or rationale,
        // the storage explanation dialog is shown with no listener, so unlike the camera flows
        // nothing is handed back to the WebView.
        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PermissionHelper.TYPE_STORAGE},
                new PermissionListener() {
                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        saveBase64Image(base64Image);
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        PermissionHelper.showPermissionDialog(WBWebViewActivity.this,
                                PermissionHelper.getStorageImageInfo(), null);

                    }

                    @Override
                    public void onPermissionRationale(String[] permissions) {
                        PermissionHelper.showPermissionDialog(WBWebViewActivity.this,
                                PermissionHelper.getStorageImageInfo(), null);
                    }
                });
    }
    
    /**
     * 关闭当前页
     */
    private void finishPage() {
        // Single exit point used by the close button and goBackOrClose.
        finish();
    }

    /**
     * 选择或拍照返回的结果
     *
     * @param data
     */
    private void fileChooserResult(Intent data) {
        // Handles the "select image" choice from the image chooser dialog. The fallback rules
        // match takeFileResult.
        LogUtils.infoWithTagAlt(TAG, "fileChooserResult() intent = " + data);
        Uri result = Uri.parse("");
        if (data == null) {
            result = Uri.parse("");
        } else {
            result = data.getData();
            if (result == null || TextUtils.isEmpty(result.getPath())) {
                result = Uri.parse("");
            }
        }

        webView.onFileChosen(result);
    }

    /**
     * 解析分享类型
     *
     * @param mediaType
     * @return
     */
    private MediaType parseMediaType(String mediaType) {
        // Matches the bridge string against the enum constant names, ignoring case, e.g.
        // "media_type_image" gives MEDIA_TYPE_IMAGE. An empty or unknown string gives
        // MEDIA_TYPE_LINK.
        MediaType result = MediaType.MEDIA_TYPE_LINK;

        if (TextUtils.isEmpty(mediaType)) {
            return result;
        }

        if (mediaType.equalsIgnoreCase(MediaType.MEDIA_TYPE_LINK.name())) {
            result = MediaType.MEDIA_TYPE_LINK;
        } else if (mediaType.equalsIgnoreCase(MediaType.MEDIA_TYPE_IMAGE.name())) {
            result = MediaType.MEDIA_TYPE_IMAGE;
        } else if (mediaType.equalsIgnoreCase(MediaType.MEDIA_TYPE_MUSIC.name())) {
            result = MediaType.MEDIA_TYPE_MUSIC;
        } else if (mediaType.equalsIgnoreCase(MediaType.MEDIA_TYPE_TEXT.name())) {
            result = MediaType.MEDIA_TYPE_TEXT;
        } else if (mediaType.equalsIgnoreCase(MediaType.MEDIA_TYPE_VIDEO.name())) {
            result = MediaType.MEDIA_TYPE_VIDEO;
        } else if (mediaType.equalsIgnoreCase(MediaType.MEDIA_TYPE_WXAPP.name())) {
            result = MediaType.MEDIA_TYPE_WXAPP;
        }

        return result;
    }

    /**
     * 获取存储路径
     *
     * @return
     */
    private String getImageDirectory() {
        // Always ends with "/", so callers append a file name directly, as in getImageDirectory()
        // + "<millis>.jpg".
        String directory = Environment.getExternalStorageDirectory().getPath()
                + "/wik_kashen/images/web_camera/";
        return directory;
    }

    /**
     * 返回上一级或关闭当前页面
     */
    private void goBackOrClose() {
        // Shared by the back key and the title bar's left button: step back in the WebView history
        // if possible, otherwise close the page. A null webView also closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishPage();
        }
    }

    /**
     * 初始化页面数据
     * 包括：UA设置、intent数据、加载url
     */
    private void initPageData() {
        // The order matters: the user agent must be set before the first load, and
        // readIntentExtras must fill webUrl before openUrl uses it.
        setUserAgent();
        readIntentExtras();
        openUrl(webUrl);
    }

    /**
     * 确保图片存储路径存在
     */
    private void ensureImageDirectory() {
        // mkdirs also creates missing parent folders; nothing happens if the directory exists.
        File imageTempDirectory = new File(getImageDirectory());
        if (!imageTempDirectory.exists()) {
            imageTempDirectory.mkdirs();
        }
    }

    private void readIntentExtras() {
        // Reads the three extras. A non-empty title is shown right away and pins the bar text.
        // Visibility defaults to true when the extra is absent. The URL may be null, in which case
        // interceptUrl closes the page.
        Intent intent = getIntent();
        if (intent != null) {
            // title
            titleText = intent.getStringExtra(EXTRA_TITLE_TEXT);
            if (!TextUtils.isEmpty(titleText)) {
                titleBar.setTitleBarTitle(titleText);
            }

            // titlebar
            titleBarVisible = intent.getBooleanExtra(EXTRA_TITLE_BAR_VISIBLE, true);

            // url
            webUrl = intent.getStringExtra(EXTRA_URL);
        }

        // 是否显示顶部标题栏，默认显示
        titleBar.setVisibility(titleBarVisible ? View.VISIBLE : View.GONE);

    }

    /**
     * 设置JS与本地代码交互事件的监听器
     */
    private void initJsListener() {
        // Connects the page's bridge calls to native actions. Every call runs against this
        // activity's views and shared fields, so this must run after titleBar and webView are
        // assigned.
        LogUtils.infoWithTagAlt(TAG, "initJsListener() ");
        webView.setWBJSBridgeListener(new NativeBridge() {
            @Override
            public void evaluateJs(String method, String params) {
                LogUtils.infoWithTagAlt(TAG, "onJsBridgeEvent() method = "
                        + method + ", params = " + params
                );

                // Generic bridge calls are only logged and passed to analytics with the current
                // URL.
                AnalyticsManager.getInstance().onJsBridgeEvent(
                        WBWebViewActivity.this,
                        webView.getUrl(),
                        method,
                        params
                );
            }

            @Override
            public void refreshUserInfo() {
                // Reloads ads from the network only, then requests the user details. On finish,
                // whatever the outcome, it posts USER_VIP_NOADS so listeners can re-check ad
                // display; the other callbacks do nothing.
                AdsManager.getInstance().requestPreloadAds(AdsManager.LoadType.TYPE_ONLY_NET, null);
                WikApiManager wikApiManager = new WikApiManager();
                wikApiManager.requestBBSUserDetails("", new WikApiManager.ApiCallback<BBSUserDetailsRsp>() {
                    @Override
                    public void onSucceed(ApiRequest request, BaseResult<BBSUserDetailsRsp> result, boolean fromCache, Object tag) {

                    }

                    @Override
                    public void onCancelled(ApiRequest request, Object tag) {

                    }

                    @Override
                    public void onFailed(ApiRequest request, int errorNo, int errorNoSubcode, String message, Object tag) {

                    }

                    @Override
                    public void onFinished(ApiRequest request) {
                        EventManager.post(new EventEntity<>(AdsEntity.class, EventType.USER_VIP_NOADS, new AdsEntity()));

                    }

                    @Override
                    public void onError(ApiRequest request, int errorNo, String message, Object tag) {

                    }
                });
            }

            @Override
            public void setTitle(String title) {
                LogUtils.infoWithTagAlt(TAG, "setNavBarTitle() title = " + title);
                // The bridge path passes true, so the page's title always replaces the bar text,
                // even over a fixed intent title.
                WBWebViewActivity.this.setTitle(title, true);
            }

            @Override
            public void hideNavBar() {
                LogUtils.infoWithTagAlt(TAG, "onHideTitleBar() ");
                titleBar.setVisibility(View.GONE);
            }

            @Override
            public void showNavBar() {
                LogUtils.infoWithTagAlt(TAG, "onShowTitleBar() ");
                titleBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void closeWindow() {
                LogUtils.infoWithTagAlt(TAG, "closePage() ");
                finish();
            }

            @Override
            public void showShareDialog(boolean show) {
                LogUtils.infoWithTagAlt(TAG, "onShowShareButton() isShow = " + show);

                // The page can force the share button on or off, overriding what
                // refreshShareStatus set from wshare until the next refresh.
                if (show) {
                    titleBar.setShareEnable(true);
                } else {
                    titleBar.setShareEnable(false);
                }

            }

            @Override
            public void share(String shareTitle, String shareDesc, String shareImg, String shareTargetUrl, String sharePlatform, String mediaType, String wxAppId, String wxAppPath, String musicWebUrl, String imgThumbUrl) {
                LogUtils.infoWithTagAlt(TAG, "onShareListener() ");

                // A direct share from the page skips shareInfo and prepareShare; the media type
                // string goes through parseMediaType.
                WBWebViewActivity.this.showShareDialog(shareTitle, shareDesc, shareImg, shareTargetUrl, sharePlatform, parseMediaType(mediaType), wxAppId, wxAppPath, musicWebUrl, imgThumbUrl);
            }

            @Override
            public void saveImage(String base64Str) {
                saveImageWithPermission(base64Str);
            }

            @Override
            public void setShareInfo(WebViewShareInfo webViewShareInfoEntity) {
                LogUtils.infoWithTagAlt(TAG, "setShareInfo() webViewShareInfoEntity = "
                        + (webViewShareInfoEntity == null ? "" : webViewShareInfoEntity.toString()));

                // A null payload keeps the earlier share info.
                if (webViewShareInfoEntity == null) {
                    return;
                }

                shareInfo = webViewShareInfoEntity;
            }

            @Override
            public void setNavBarRightItems(ArrayList<NavBarRightItemsEntity> navBarRightItemsList, ResultCallback navBarRightItemsListener) {
                LogUtils.infoWithTagAlt(TAG, "setNavBarRightItems() "
                        + " navBarRightItemsList = "
                        + (navBarRightItemsList == null ? "" : navBarRightItemsList.toString()));

                // A null or empty list is ignored, so earlier items and their listener stay in
                // place.
                if (navBarRightItemsList == null || navBarRightItemsList.isEmpty()) {
                    return;
                }

                // The list and its listener are replaced together so taps always report to the
                // page that set the current items.
                navBarRightItems.clear();
                navBarItemListener = null;

                navBarItemListener = navBarRightItemsListener;
                navBarRightItems.addAll(navBarRightItemsList);

                // A one-item list is drawn directly on the title bar; larger lists only enable the
                // "more" button and use the popup. For the single item, text without an icon shows
                // as text, and any item with an icon URL shows as an icon.
                if (navBarRightItemsList.size() <= 1) {
                    for (int i = 0; i < navBarRightItems.size(); i++) {
                        NavBarRightItemsEntity item = navBarRightItemsList.get(i);
                        if (item != null) {
                            // An item with both an icon URL and text falls to the last branch and
                            // is shown as an icon.
                            if (TextUtils.isEmpty(item.getIconUrl()) && !TextUtils.isEmpty(item.getText())) {
                                titleBar.setTitleBarRightText(item.getText(), item.getId());
                            } else if (!TextUtils.isEmpty(item.getIconUrl()) && TextUtils.isEmpty(item.getText())) {
                                titleBar.setTitleBarRightIcon(item.getIconUrl(), item.getId());
                            } else {
                                titleBar.setTitleBarRightIcon(item.getIconUrl(), item.getId());
                            }
                        }
                    }

                } else {
                    // The items are not drawn here; showMorePopWindow reads navBarRightItems when
                    // "more" is tapped.
                    titleBar.setMoreEnable(true);
                }

            }
        });
    }

    /**
     * 初始化页面事件的监听器
     */
    private void initPageListener() {
        // Handles page lifecycle, URL interception, file chooser requests, load progress and
        // full-screen custom views. The custom view and its callback are held in the listener's
        // own fields.
        LogUtils.infoWithTagAlt(TAG, "initPageListener() ");

        webView.setWBPageListener(new WBWebView.PageEventListener() {
            // Non-null only while a full-screen custom view is shown; it guards against showing
            // two at once and against hiding when nothing is shown.
            private View customView = null;
            private WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void onPageBegin() {
                LogUtils.infoWithTagAlt(TAG, "onPageStarted() ");
            }

            @Override
            public void onPageStarted(String url) {
                // Passes the URL with setCurrentTitle false, so a fixed intent title or a
                // URL-contained title is left alone.
                setTitle(url, false);
            }

            @Override
            public boolean shouldOverrideUrl(String overrideUrl) {
                LogUtils.infoWithTagAlt(TAG, "shouldOverrideUrlLoading() url = " + overrideUrl);

                // The return value follows interceptUrl: true stops the WebView from loading the
                // URL.
                return interceptUrl(overrideUrl);
            }

            @Override
            public void onPageFinished(String finishedUrl) {
                LogUtils.infoWithTagAlt(TAG, "onPageFinished() url = " + finishedUrl);

                // Meta info is requested first so shareInfo can be filled by the page; then the
                // buttons are refreshed and the page view is recorded with the WebView's title.
                injectMetaInfoScript();

                refreshAllStatus();
                AnalyticsManager.getInstance().onWebPageViewEvent(WBWebViewActivity.this, webView.getTitle(), finishedUrl);
            }

            @Override
            public void onReceivedError(int idx, String msg, String desUrl) {
                LogUtils.warnWithTag(TAG, "onLoadError() errorCode = "
                        + idx + ", description = " + msg + ", failingUrl = " + desUrl
                );

                // Refreshes the buttons after a load error, since history and URL may have
                // changed.
                refreshAllStatus();
            }

            // 拍照
            @Override
            public void onPageScrolled(int scrollX, int scrollY) {
                takePhoto();
            }

            @Override
            public void onFileChooser(Intent intent) {
                LogUtils.infoWithTagAlt(TAG, "onOpenFileChooser() "
                        + "type = " + (intent != null ? intent.getType() : " is null")
                );

                String acceptType = null;
                if (intent != null) {
                    acceptType = intent.getType();
                } else {
                    acceptType = "";
                }

                // 录制视频
                if (!TextUtils.isEmpty(acceptType) && acceptType.toLowerCase().startsWith("video/")) {
                    takeVideo();
                }
                // 拍照或选择图片
                else if (!TextUtils.isEmpty(acceptType) && acceptType.toLowerCase().startsWith("image/")) {
                    // Option 0 takes a photo, and option 1 opens the incoming intent in a system
                    // chooser.
                    final String[] items = new String[]{"拍照", "选择图片"};
                    AlertDialog.Builder chooseDialog = new AlertDialog.Builder(WBWebViewActivity.this);
                    chooseDialog.setSingleChoiceItems(items, -1, (di, i) -> {
                        switch (i) {
                            // 拍照
                            case 0:
                                takePhoto();
                                break;
                            // 选择图片
                            case 1:
                                // Reuses the page's own chooser intent; the result comes back
                                // under REQUEST_FILE_CHOOSER.
                                startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_CHOOSER);
                                break;
                            default:
                                break;
                        }
                        // dismiss() does not fire the cancel listener, so a chosen option does not
                        // also report Uri.EMPTY.
                        di.dismiss();
                    });
                    // Backing out of the dialog reports Uri.EMPTY so the page's pending file
                    // request is answered.
                    chooseDialog.setOnCancelListener(di -> webView.onFileChosen(Uri.EMPTY));
                    chooseDialog.create().show();
                } else {
                    try {
                        // 获取内容
                        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        // CATEGORY_OPENABLE limits results to content that can be opened as a
                        // stream. A launch failure is only logged.
                        contentIntent.setType(acceptType);
                        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(contentIntent, REQUEST_GET_CONTENT);

                    } catch (Exception e) {
                        LogUtils.infoWithTagAlt(TAG, "onOpenFileChooser() "
                                + "accept = " + acceptType + " failed, error:" + e.toString());
                    }
                }
            }

            @Override
            public void onLoadProgress(int progress, boolean isShowLoading, Object hiddenObj) {
                LogUtils.infoWithTagAlt(TAG, "onProgressChanged() newProgress = "
                        + progress + ", webUrl = " + webUrl
                        + ", mWebView.getUrl() = " + webView.getUrl());

                // At 100%, if the current URL differs from the start URL, ignoring case, the
                // right-side items and their listener are dropped so they do not carry over to
                // another page.
                if (progress == 100) {
                    //在webView加载跳转别的url内部还是会触发onProgressChanged方法，所以需要重新判断是否是第一次加载的地址
                    if (!webUrl.equalsIgnoreCase(webView.getUrl())) {
                        //当加载到新的网页时，重置titleBar
                        titleBar.resetRightView();
                        // The items and listener are cleared together with the title bar's right
                        // view so taps cannot report to a stale page.
                        navBarRightItems.clear();
                        navBarItemListener = null;
                    }
                }
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
                LogUtils.infoWithTagAlt(TAG, "onShowCustomView() view = " + view
                        + "，callback = " + customViewCallback);

                // A second request while one is shown is refused by hiding the new view through
                // its own callback; the current one stays.
                if (customView != null) {
                    customViewCallback.onCustomViewHidden();
                    return;
                }

                this.customView = view;
                this.customViewCallback = customViewCallback;

                // The WebView and title bar are hidden so the custom view in videoContainer fills
                // the screen, and the orientation is forced to landscape; onConfigurationChanged
                // then adds the full-screen flag.
                webView.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);

                customView.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(view);
                videoContainer.bringToFront();

                // 设置横向显示
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                LogUtils.infoWithTagAlt(TAG, "onHideCustomView()");

                // With no custom view shown, there is nothing to restore.
                if (customView == null) {
                    return;
                }

                // Reverses onShowCustomView: views visible again, container emptied, orientation
                // back to portrait.
                webView.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.VISIBLE);

                customView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                videoContainer.removeAllViews();

                customView = null;
                try {
                    // Exceptions from the callback are swallowed so the layout is still restored.
                    customViewCallback.onCustomViewHidden();
                } catch (Exception e) {

                }
                // 设置纵向
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }


    /**
     * 初始化标题栏的事件监听器
     */
    private void initTitleBar() {
        // Finds the title bar and routes its buttons: share requires a login, close always
        // finishes, left goes back or closes, right text or icon report the view's tag to the
        // page, and "more" opens the popup only when enabled.
        LogUtils.infoWithTagAlt(TAG, "initTitleBar() ");
        titleBar = (WBWebViewTitleBar) findViewById(R.id.titleBarWBWebView);
        titleBar.setTitleBarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitleBarListener(new WBWebViewTitleBar.TitleBarListener() {
            @Override
            public void onShareClick(View view) {
                if (isFinishing()) {
                    return;
                }

                // Logged-out users are sent to the login page instead of the share dialog.
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(WBWebViewActivity.this, null);

                } else {
                    prepareShare();
                }
            }

            @Override
            public void onCloseClick(View view) {
                finishPage();
            }

            @Override
            public void onLeftClick(View view) {
                goBackOrClose();
            }

            @Override
            public void onRightTextClick(View view) {
                if (view == null) {
                    return;
                }

                // The view's tag carries the item id that the title bar set, and is passed
                // unchanged to the page callback.
                if (navBarItemListener != null) {
                    navBarItemListener.onResult(view.getTag());
                }
            }

            @Override
            public void onRightIconClick(View view) {
                if (view == null) {
                    return;
                }

                if (navBarItemListener != null) {
                    navBarItemListener.onResult(view.getTag());
                }
            }

            @Override
            public void onMoreClick(View view) {
                // The "more" state is only switched on by setNavBarRightItems for lists of two or
                // more items.
                if (titleBar.getMoreEnableState()) {
                    showMorePopWindow();
                }
            }
        });
    }

    /**
     * 设置UA
     */
    private void setUserAgent() {
        // Appends the app's user agent to the WebView default, e.g. "<default>" becomes "<default>
        // <app UA>". The space is added only when the default is non-empty.
        String userAgent = webView.getmWebSettings().getUserAgentString();
        if (!TextUtils.isEmpty(userAgent)) {
            userAgent += " ";
        }

        webView.getmWebSettings().setUserAgentString(userAgent
                + RequestHeaders.buildUserAgent()
        );
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        //初始化标题栏
        initTitleBar();
        //初始化状态栏
        initImmersionBar();
        //初始化WebView
        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // Finds the WebView and the video container, then installs the bridge and page listeners
        // before any URL is loaded.
        LogUtils.infoWithTagAlt(TAG, "initWebView() ");
        webView = (WBWebView) findViewById(R.id.webView);
        // Hosts full-screen custom views from onShowCustomView.
        videoContainer = (FrameLayout) findViewById(R.id.flWebViewVideoContainer);

        //初始化JS监听器
        initJsListener();

        //初始化页面事件监听器
        initPageListener();
    }

    /**
     * 初始化沉浸式状态栏
     */
    private void initImmersionBar() {
        LogUtils.infoWithTagAlt(TAG, "initImmersionBar() ");
        // Passing the title bar lets the library offset it for the status bar.
        ImmersionBar.with(this)
                .titleBar(titleBar)

                .init();
    }

    /**
     * 加载指定url
     *
     * @param url
     */
    private void openUrl(final String url) {
        // Every start URL goes through the same interception as navigation, so a routed or
        // external URL never loads in the WebView.
        if (!interceptUrl(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 将title和Desc用meta标签代码下发
     */
    public void injectMetaInfoScript() {
        // Runs script in the page that reads the content of the meta tags named wtitle, wdesc,
        // wimg, wplatform and wurl into one object, with "" for missing tags, and sends it as JSON
        // to window.WBJSBridge.getMetaInfo. Must run after the page has finished so the tags
        // exist.
        webView.loadUrl("javascript:var keys = new Array(\"wtitle\", \"wdesc\", \"wimg\", \"wplatform\", \"wurl\");\n"
                + "\t\t\tvar values = {};\n" + "\t\t\tfor(var i = 0; i < keys.length; i++) {\n"
                + "\t\t\t\tfor(var m = 0; m < keys.length; m++) {\n"
                + "\t\t\t\t\tif(document.querySelector(\"meta[name=\" + keys[i] + \"]\")) {\n"
                + "\t\t\t\t\t\tvalues[keys[i]] = document.querySelector(\"meta[name=\" + keys[i] + \"]\").getAttribute('content');\n"
                + "\t\t\t\t\t} else {\n"
                + "\t\t\t\t\t\tvalues[keys[i]] = \"\";\n"
                + "\t\t\t\t\t}\n"
                + "\n"
                + "\t\t\t\t}\n"
                + "\t\t\t}\n"
                + "\t\t\twindow.WBJSBridge.getMetaInfo(JSON.stringify(values));"
        );
    }

    /**
     * Empty strings and duplicates are skipped; interceptUrl compares entries as exact full URLs.
     */
    public void addToWhiteList(String uriStr) {
        if (whiteList == null) {
            whiteList = new ArrayList<String>();
        }

        if (!TextUtils.isEmpty(uriStr) && !whiteList.contains(uriStr)) {
            whiteList.add(uriStr);
            LogUtils.debugWithTag(TAG, "白名单中增加：" + uriStr);
        }
    }

    /**
     * 读取图片，并保存至本地相册里
     *
     * @param base64Str
     */
    public void saveBase64Image(String base64Str) {
        // Accepts plain base64 or a data URL. Everything up to the first comma is dropped, e.g.
        // "data:image/png;base64,<payload>" keeps only "<payload>". With no comma, indexOf gives
        // -1, so substring(0) keeps the whole string.
        if (TextUtils.isEmpty(base64Str)) {
            ToastUtils.showToast(this, "保存图片失败");
            return;
        }

        try {
            // The position of the first comma; start + 1 is the first payload character.
            int start = base64Str.indexOf(",");
            byte[] data = Base64.decode(base64Str.substring(start + 1), Base64.NO_WRAP);
            // A payload that is not an image decodes to null and is reported as a failed save.
            Bitmap b = NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
            if (b == null) {
                ToastUtils.showToast(this, "保存图片失败");
                return;
            }
            // Saved under the camera directory with a millisecond name. Bad base64 raises
            // IllegalArgumentException and a write error raises IOException; both end in the
            // failure toast.
            ImageUtil.saveBitmap(this, getImageDirectory() + System.currentTimeMillis() + ".jpg", b, 100);

            ToastUtils.showToast(this, "图片保存成功");

        } catch (IOException | IllegalArgumentException e) {
            ToastUtils.showToast(this, "保存图片失败");
        }
    }
    /**
     * Routes by request code only; resultCode is not checked, so cancelled captures and picks also
     * reach their handlers, which answer the page with a fallback Uri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // JS拍照完成
        if (requestCode == REQUEST_TAKE_PHOTO) {
            takePhotoResult();
        }
        // 选择图片完成
        else if (requestCode == REQUEST_FILE_CHOOSER) {
            fileChooserResult(data);
        } else if (requestCode == REQUEST_TAKE_VIDEO) {
            takeVideoResult(data);
        } else if (requestCode == REQUEST_GET_CONTENT) {
            takeFileResult(data);
        }
    }

    /**
     * The back key is handled entirely by goBackOrClose and does not call super.
     */
    @Override
    public void onBackPressed() {
        goBackOrClose();
    }

    @Override
    public void onConfigurationChanged(Configuration newCfg) {
        super.onConfigurationChanged(newCfg);

        // Landscape, such as full-screen video, hides the status bar; portrait brings it back.
        // Other orientations leave the flags unchanged.
        switch (newCfg.orientation) {
            // 横向
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            // 纵向
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the field cleared before super.onDestroy.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the NBSActionInstrumentation hook, then lets the default handling
        // decide the result.
        NBSActionInstrumentation.onKeyDownAction(keyCode, WBWebViewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * List adapter for the "more" popup rows, one row per NavBarRightItemsEntity.
     */
    class MorePopAdapter extends BaseQuickAdapter<NavBarRightItemsEntity, BaseViewHolder> {
        private ArrayList<NavBarRightItemsEntity> items;

        public MorePopAdapter() {
            super(R.layout.view_wb_webview_titlebar_more_pop_item);
            items = new ArrayList<>();

            // The base adapter is given this adapter's own list at construction.
            setNewData(items);
        }

        @Override
        protected void convert(BaseViewHolder helper, NavBarRightItemsEntity item) {
            if (item == null) {
                return;
            }

            // Rows with no item or no text are left unbound, so such entries still take a row but
            // show nothing.
            if (TextUtils.isEmpty(item.getText())) {
                return;
            }

            helper.setText(R.id.tvWBWebViewMorePopItem, item.getText());
            // The id is stored as a tag on the text view, though the popup's click listener reads
            // the id from the item itself.
            helper.setTag(R.id.tvWBWebViewMorePopItem, item.getId());
        }

        /**
         * Clears the adapter's own list and copies the given items into it. Null or empty input
         * leaves it empty. The base class always receives items, never the caller's list.
         */
        public void replaceData(List<NavBarRightItemsEntity> data) {
            if (items == null) {
                items = new ArrayList<>();
            }

            items.clear();
            if (data != null && data.size() > 0) {
                items.addAll(data);
            }

            super.replaceData(items);
        }
    }


    /**
     * Restart is wrapped by NBSAppInstrumentation begin and end calls around super.onRestart.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WBWebViewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Resume is wrapped the same way, with begin and end calls around super.onResume.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WBWebViewActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Start is reported to NBSApplicationStateMonitor before super.onStart, then closed with the
     * end call.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WBWebViewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Stop is reported to NBSApplicationStateMonitor before super.onStop.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WBWebViewActivity.class.getName());
        super.onStop();
    }
}
