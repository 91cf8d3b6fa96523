package com.beltetec.kashen.ui.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.bbs.BBSTopicEntity;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicListRsp;
import com.beltetec.kashen.ui.activity.bbs.adapter.BBSTabHomeRecommendTopicListAdapter;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 话题列表页面 (IntentNavigator.openBBSTopicListPage): lists the forum's topics; the topic picked
 * goes back to the caller under {@link #EXTRA_TOPIC}.
 */
public class BBSTopicListActivity extends BaseActivity {

    public static final String EXTRA_TOPIC = "bbs_topic_entity";

    private BBSTabHomeRecommendTopicListAdapter topicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_topic_select_list);

        WIKTitlebar titlebar = (WIKTitlebar) findViewById(R.id.titlebarBBSTopicSelectList);
        titlebar.setTitlebarTitle("选择话题");
        titlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        titlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object obj) {
            }

            @Override
            public void onLeftViewClick(Object obj) {
                finish();
            }
        });

        RecyclerView topicList = (RecyclerView) findViewById(R.id.rvBBSTopicSelectList);
        topicList.setLayoutManager(new LinearLayoutManager(this));
        topicAdapter = new BBSTabHomeRecommendTopicListAdapter(this);
        topicList.setAdapter(topicAdapter);
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BBSTopicEntity topic = topicAdapter.getItem(position);
                if (topic != null) {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOPIC, topic));
                    finish();
                }
            }
        });
        requestTopics();
    }

    private void requestTopics() {
        showDefaultLoadingDialog();
        new WikApiManager().requestBBSTopicList(1, new WikApiManager.ApiCallback<BBSTopicListRsp>() {
            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBSTopicListRsp> result, boolean isLoadFromCache, Object obgTag) {
                dismissLoadingDialog();
                if (result != null && result.getData() != null) {
                    topicAdapter.setData(result.getData().getTopicList());
                }
            }

            @Override
            public void onCancelled(ApiRequest request, Object obgTag) {
                dismissLoadingDialog();
            }

            @Override
            public void onFailed(ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object obgTag) {
                dismissLoadingDialog();
                ToastUtil.showToast(BBSTopicListActivity.this, getResources().getString(R.string.net_fail));
            }

            @Override
            public void onError(ApiRequest request, int statusCode, String statusMsg, Object obgTag) {
                dismissLoadingDialog();
                ToastUtil.showToast(BBSTopicListActivity.this, getResources().getString(R.string.net_fail));
            }

            @Override
            public void onFinished(ApiRequest request) {
            }
        });
    }
}
