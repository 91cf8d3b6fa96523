package com.beltetec.kashen.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.user.UserFormAssistantEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 申请档案编辑: edits the user's application-form data (UserFormAssistantEntity) and keeps it in
 * the user's cache, marked not yet synchronised, where UserFormAssistantView reads it.
 */
public class UserFormAssistantEditActivity extends BaseActivity {

    private static final String[] LABELS = {"姓名", "身份证号", "手机", "住宅电话", "住宅邮编", "住宅地址",
            "单位名称", "所在部门", "单位电话", "单位地址", "其他联系人", "联系人手机", "联系人邮编", "联系人地址"};

    private final EditText[] fields = new EditText[LABELS.length];
    private UserFormAssistantEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_form_assistant_edit);
        WIKTitlebar titlebar = (WIKTitlebar) findViewById(R.id.titlebarFormAssistantEdit);
        titlebar.setTitlebarTitle("申请档案");
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titlebar.setTitlebarRightTextView("保存");
        titlebar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object v) {
                finish();
            }

            @Override
            public void onRightClick(Object v) {
                save();
            }
        });

        UserCacheDataEntity<UserFormAssistantEntity> cache = WIKDbManager.getInstance()
                .queryUserCacheData(UserFormAssistantEntity.class, null, LoginUserDbUtils.getInstance().getUserId());
        entity = cache != null && cache.getData() != null ? cache.getData() : new UserFormAssistantEntity();
        String[] values = {entity.getUserName(), entity.getUserIdCard(), entity.getUserMobile(),
                entity.getUserTelephone(), entity.getUserZip(), entity.getUserAddress(), entity.getComPanyName(),
                entity.getComPanyDepartment(), entity.getComPanyTelephone(), entity.getComPanyAddress(),
                entity.getOtherContact(), entity.getOtherContactMobile(), entity.getOtherContactZip(),
                entity.getOtherContactOrgAddress()};
        LinearLayout container = (LinearLayout) findViewById(R.id.llFormAssistantFields);
        for (int i = 0; i < LABELS.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setHint(LABELS[i]);
            fields[i].setText(values[i]);
            container.addView(fields[i], new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private String text(int index) {
        return fields[index].getText().toString().trim();
    }

    private void save() {
        entity.setUserName(text(0));
        entity.setUserIdCard(text(1));
        entity.setUserMobile(text(2));
        entity.setUserTelephone(text(3));
        entity.setUserZip(text(4));
        entity.setUserAddress(text(5));
        entity.setComPanyName(text(6));
        entity.setComPanyDepartment(text(7));
        entity.setComPanyTelephone(text(8));
        entity.setComPanyAddress(text(9));
        entity.setOtherContact(text(10));
        entity.setOtherContactMobile(text(11));
        entity.setOtherContactZip(text(12));
        entity.setOtherContactOrgAddress(text(13));
        entity.setUpdateTime(System.currentTimeMillis());
        entity.setSync(false);

        UserCacheDataEntity<UserFormAssistantEntity> cache = new UserCacheDataEntity<>();
        cache.setUserId(LoginUserDbUtils.getInstance().getUserId());
        cache.setData(entity);
        cache.setCacheTime(System.currentTimeMillis());
        WIKDbManager.getInstance().saveOrUpdateUserCacheData(cache, UserFormAssistantEntity.class);
        showToast("已保存");
        setResult(RESULT_OK);
        finish();
    }
}
