package com.beltetec.kashen.ui.activity.user.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.message.MsgSystemListRsp;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * 系统公告/活动中心: the system messages of one message tag (the parent code, or the child tag
 * code when one is given), page by page; a click opens the message's target.
 */
public class UMSystemListActivity extends BaseActivity {

    private final ArrayList<MessageEntity> messageList = new ArrayList<>();
    private final WikApiManager apiManager = new WikApiManager();
    private MessageAdapter adapter;
    private TextView emptyText;
    private String msgType;
    private int pageNum = 1;
    private boolean loading = false;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_um_system_list);
        msgType = getIntent().getStringExtra(UMSystemListActivity.class.getCanonicalName());
        String tagCode = getIntent().getStringExtra("extraMsgTagCode");
        String tagName = getIntent().getStringExtra("extraMsgTagName");
        if (!TextUtils.isEmpty(tagCode)) {
            msgType = tagCode;
        }

        WIKTitlebar titlebar = (WIKTitlebar) findViewById(R.id.titlebarUMSystemList);
        titlebar.setTitlebarTitle(TextUtils.isEmpty(tagName) ? "系统消息" : tagName);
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

        emptyText = (TextView) findViewById(R.id.tvUMSystemListEmpty);
        ListView listView = (ListView) findViewById(R.id.lvUMSystemList);
        listView.setEmptyView(emptyText);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentNavigator.openMessageActionDetailsPage(UMSystemListActivity.this,
                        messageList.get(position), false);
                messageList.get(position).setRead(true);
                adapter.notifyDataSetChanged();
            }
        });
        // The next page is asked for when the last row comes into view.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total) {
                    requestMessageList();
                }
            }
        });
        requestMessageList();
    }

    private void requestMessageList() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        apiManager.loadMsgSystemList(msgType, "", pageNum, new WikApiManager.ApiCallback<MsgSystemListRsp>() {
            @Override
            public void onSucceed(ApiRequest request, BaseResult<MsgSystemListRsp> result, boolean isLoadFromCache, Object obgTag) {
                if (result == null || result.getData() == null) {
                    return;
                }
                ArrayList<MessageEntity> page = result.getData().getMsgList();
                if (page == null || page.isEmpty()) {
                    hasMore = false;
                    return;
                }
                messageList.addAll(page);
                pageNum++;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(ApiRequest request, Object obgTag) {
            }

            @Override
            public void onFailed(ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object obgTag) {
                hasMore = false;
            }

            @Override
            public void onError(ApiRequest request, int statusCode, String statusMsg, Object obgTag) {
                hasMore = false;
            }

            @Override
            public void onFinished(ApiRequest request) {
                loading = false;
                if (messageList.isEmpty()) {
                    emptyText.setText(R.string.listview_empty_nodata);
                }
            }
        });
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_user_message_item, parent, false);
            }
            MessageEntity entity = messageList.get(position);
            ((TextView) convertView.findViewById(R.id.user_message_item_time_tv))
                    .setText(DateTimeUtils.formatDate(entity.getCreateTime()));
            ((TextView) convertView.findViewById(R.id.user_message_item_title_tv)).setText(entity.getTitle());
            ((TextView) convertView.findViewById(R.id.user_message_item_content_tv)).setText(entity.getContent());
            ((TextView) convertView.findViewById(R.id.user_message_item_tv_time))
                    .setText(DateTimeUtils.formatRelativeTime(entity.getCreateTime()));
            convertView.findViewById(R.id.user_message_item_imv).setVisibility(View.GONE);
            convertView.findViewById(R.id.user_message_item_mark_imv)
                    .setVisibility(entity.isRead() ? View.INVISIBLE : View.VISIBLE);
            return convertView;
        }
    }
}
