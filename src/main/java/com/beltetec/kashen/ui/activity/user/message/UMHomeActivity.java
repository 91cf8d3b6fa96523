package com.beltetec.kashen.ui.activity.user.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.entity.MessageTagEntity;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知首页: the user's message lists (community notices, invitations) and one row per
 * message tag of the remote config, each opening that tag's system message list. A tag code
 * passed in the intent opens that tag's list at once.
 */
public class UMHomeActivity extends BaseActivity {

    private final List<Map<String, String>> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_um_home);
        WIKTitlebar titlebar = (WIKTitlebar) findViewById(R.id.titlebarUMHome);
        titlebar.setTitlebarTitle("消息通知");
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titlebar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object v) {
                finish();
            }

            @Override
            public void onRightClick(Object v) {
            }
        });

        addRow("", "社区通知", "");
        addRow("invite", "邀请消息", "");
        ArrayList<MessageTagEntity> tags = RemoteConfigManager.getInstance().getMsgTags();
        if (tags != null && !tags.isEmpty()) {
            for (MessageTagEntity tag : tags) {
                addRow(tag.getCode(), tag.getTitle(), tag.getDesc());
            }
        } else {
            addRow(MessageEntity.MESSAGE_TYPE_SYSTEM, "系统公告", "");
            addRow(MessageEntity.MESSAGE_TYPE_ACTIVITY, "活动中心", "");
        }
        ListView listView = (ListView) findViewById(R.id.lvUMHome);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "desc"}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRow(rows.get(position).get("code"));
            }
        });

        String tagCode = getIntent().getStringExtra(UMHomeActivity.class.getCanonicalName());
        if (!TextUtils.isEmpty(tagCode)) {
            IntentNavigator.openUMSystemListPage(this, tagCode);
        }
    }

    private void addRow(String code, String title, String desc) {
        Map<String, String> row = new HashMap<>();
        row.put("code", code);
        row.put("title", title);
        row.put("desc", desc);
        rows.add(row);
    }

    private void openRow(String code) {
        if (TextUtils.isEmpty(code)) {
            IntentNavigator.openUMUserListPage(this);
        } else if ("invite".equals(code)) {
            IntentNavigator.openUMInviteListPage(this);
        } else {
            IntentNavigator.openUMSystemListPage(this, code);
        }
    }
}
