/*
 * Provides a test screen whose buttons each call share on a single JsBridge with fixed sample
 * arguments, plus one button that calls onJsTraceEvent. onCreate sets the layout, then initViews
 * creates the bridge, finds the title bar and buttons and attaches listeners, and only then is the
 * status bar styled against the title bar. The share calls all pass two text strings, two
 * addresses and a JSON string, and they differ in the addresses and in the JSON's mediaType and
 * extra keys. Lifecycle overrides only wrap the super calls with networkbench instrumentation.
 */
package com.beltetec.kashen.ui.activity.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.beltetec.kashen.webview.WIKWebView;
import com.beltetec.kashen.webview.JsBridge;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 测试专用 分享测试
 */
@NBSInstrumented
public class WIKShareActivity extends BaseActivity {
    private WIKTitlebar titlebar;
    private TextView linkText;
    private TextView appText;
    private TextView musicText;
    private TextView imageText;
    private TextView textText;
    private TextView videoText;
    private TextView jsBridgeText;//webview 中js方法

    /**
     * Built on a WIKWebView created in initViews, not on one from the layout. Every
     * button uses this same instance.
     */
    private JsBridge shareHelper ;
    public NBSTraceUnit nbsTraceUnit;

    /**
     * 状态栏设置
     */
    private void setupImmersionBar() {
        // titlebar is looked up in initViews, so this must run after it.
        ImmersionBar.with(this)
                .titleBar(titlebar)
                .init();
    }

    private void initViews() {
        // Created before any listener is attached, so every click handler below can rely on
        // shareHelper being set; the web view is built in code and is not added to the layout.
        shareHelper = new JsBridge(new WIKWebView(this));
        titlebar = (WIKTitlebar) findViewById(R.id.titleBarTestShare);
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titlebar.setTitlebarTitle("分享测试");
        titlebar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object target) {
                finish();
            }

            // The right action is left empty, and no right text is set on this title bar.
            @Override
            public void onRightClick(Object target) {

            }
        });
        //各种分享方式文本
        linkText = (TextView) findViewById(R.id.tvShareLink);
        appText = (TextView) findViewById(R.id.tvShareApp);
        musicText = (TextView) findViewById(R.id.tvShareMusic);
        imageText = (TextView) findViewById(R.id.tvShareImage);
        textText = (TextView) findViewById(R.id.tvShareText);
        videoText = (TextView) findViewById(R.id.tvShareVideo);
        jsBridgeText = (TextView)findViewById(R.id.tvJSBridgeEventText) ;
        //设置监听器
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler brackets its call with the enter and exit instrumentation calls.
                // The link share sends an image address and a page address with mediaType
                // MEDIA_TYPE_LINK and platform "1,2,3", a platform value every share here repeats.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //分享测试URL链接
                shareHelper.share("测试title","测试des",
                        "https://static.shareapp.example/app/img/appshare.png",
                        "https://www.baidu.com",
                        "{\"platform\":\"1,2,3\",\"mediaType\":\"MEDIA_TYPE_LINK\"}");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //设置监听器
        appText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app share passes an empty string as the third argument and adds wxAppid and
                // wxAppPath keys to the JSON.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //分享测试应用
                shareHelper.share("测试title","测试des",
                        "",
                        "https://www.baidu.com",
                        "{\"platform\":\"1,2,3\",\"mediaType\":\"MEDIA_TYPE_WXAPP\"" +
                                ",\"wxAppid\":\"YOUR_WX_APP_ID\",\"wxAppPath\":\"pages/cardHot/index\"}");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //设置监听器
        musicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The music share uses an audio file address as the fourth argument and adds a
                // separate musicWebUrl address in the JSON, with wxAppPath and imgThumb left
                // empty.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //分享测试music
                shareHelper.share("测试title","测试des",
                        "https://static.shareapp.example/app/img/appshare.png",
                        "http://www.ytmp3.cn/down/52112.mp3",
                        "{\"platform\":\"1,2,3\",\"mediaType\":\"MEDIA_TYPE_MUSIC\"" +
                                ",\"wxAppid\":\"YOUR_WX_APP_ID\"" +
                                ",\"wxAppPath\":\"\"" +
                                ",\"musicWebUrl\":\"http://bd.kuwo.cn/yinyue/15213376?from=baidu\"" +
                                ",\"imgThumb\":\"\"}");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //设置监听器
        videoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video share puts a video file address in the fourth argument; its JSON has
                // only platform and mediaType.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //分享测试video
                shareHelper.share("测试title","测试des",
                        "https://static.shareapp.example/app/img/appshare.png",
                        "http://media.demo.example/video/XHLaunchAd/video01.mp4",
                        "{\"platform\":\"1,2,3\",\"mediaType\":\"MEDIA_TYPE_VIDEO\"}");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //设置监听器
        imageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image share sets imgThumb in the JSON to the same address as the third
                // argument, and leaves wxAppPath and musicWebUrl empty.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //分享图片
                shareHelper.share("测试title","测试des",
                        "http://static.shareapp.example/h5/activity/invite-card-hd/share.jpg",
                        "http://player.youku.com/embed/XMzc0NDIwOTE0OA==",
                        "{\"platform\":\"1,2,3\",\"mediaType\":\"MEDIA_TYPE_IMAGE\"" +
                                ",\"wxAppid\":\"YOUR_WX_APP_ID\"" +
                                ",\"wxAppPath\":\"\"" +
                                ",\"musicWebUrl\":\"\"" +
                                ",\"imgThumb\":\"http://static.shareapp.example/h5/activity/invite-card-hd/share.jpg\"}");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //设置监听器
        textText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text share differs from the link share only in mediaType MEDIA_TYPE_TEXT and
                // in the fourth address.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //分享文本
                shareHelper.share("测试title","测试des",
                        "https://static.shareapp.example/app/img/appshare.png",
                        "http://player.youku.com/embed/XMzc0NDIwOTE0OA==",
                        "{\"platform\":\"1,2,3\",\"mediaType\":\"MEDIA_TYPE_TEXT\"}");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //设置监听器
        jsBridgeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls onJsTraceEvent instead of share, passing an address, the event name
                // al_home, a JSON object of two string pairs and a JSON string whose platform
                // value is comma-separated.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //jsBrige 测试
                shareHelper.onJsTraceEvent("https://www.baidu.com",
                        "al_home",
                        "{\"微信\":\"wx\",\"微博\":\"wb\"}",
                        "{\"platform\": \"umeng,aliyun,report\"}");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WIKShareActivity.class.getName());  // 开始追踪Activity
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_test_share);


        initViews();
        //沉浸式状体栏初始化
        setupImmersionBar();

        // Ends the create trace begun by startTracing at the top of onCreate.
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the networkbench agent and returns the super result unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, WIKShareActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // onRestart, onResume and onStart each bracket the super call with begin and end
        // instrumentation calls; onStop reports the stop before super runs.
        NBSAppInstrumentation.activityRestartBeginIns(WIKShareActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WIKShareActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WIKShareActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WIKShareActivity.class.getName());
        super.onStop();
    }
}
