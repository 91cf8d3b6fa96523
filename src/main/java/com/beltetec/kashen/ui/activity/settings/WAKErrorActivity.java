package com.beltetec.kashen.ui.activity.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * The page a route URL that matches no screen lands on: it says so and shows the URL it was
 * handed (extra under this class's canonical name).
 */
public class WAKErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wak_error);
        WIKTitlebar titlebar = (WIKTitlebar) findViewById(R.id.titlebarWAKError);
        titlebar.setTitlebarTitle("页面不存在");
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titlebar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object v) {
                finishWithAnimation(R.anim.left_to_current, R.anim.current_to_right);
            }

            @Override
            public void onRightClick(Object v) {
            }
        });
        String uri = getIntent().getStringExtra(WAKErrorActivity.class.getCanonicalName());
        ((TextView) findViewById(R.id.tvWAKErrorUrl)).setText(uri == null ? "" : uri);
    }
}
