/*
 * Lets the user edit either a credit card holder's name or a card number, and hands the new value
 * back to the caller. The mode is an integer type passed in the launching Intent. onCreate builds
 * the views in initView, then initData reads the title, the current value and the type, and shows
 * the field that matches the mode. The title bar's confirm action runs checkAndSave, which reads
 * the active field through getImputtext, checks it, sets RESULT_OK and finishes. The back action
 * finishes without setting a result.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.ui.view.CardNumberEditText;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * Name:CreditEditorCardNameActivity
 * Purpose:信用卡修改卡号、持卡人姓名显示界面
 */
public class CreditEditorCardNameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in initData. TYPE_TAG selects the mode: 0 edits the holder name and 1
     * edits the card number.
     */
    public static final String TITLE_TAG = "TITLE_TAG";
    public static final String CONTENT_TAG = "CONTENT_TAG";
    public static final String TYPE_TAG = "TYPE_TAG";
    
    private WIKTitlebar mTitlebar;
    
    private String title;
    /**
     * Current value from CONTENT_TAG. It is the hint of both fields, and in number mode its last
     * four characters are compared with the new number.
     */
    private String content;
    private ImageView deleteIv ;
    private EditText nameEdi ;
    private CardNumberEditText numberEdi ;
    private TextView creditEditorDesc ;
    /**
     * Defaults to 0, so an Intent without TYPE_TAG opens in name mode. Values other than 0 and 1
     * fall to the default branches and match neither mode.
     */
    private int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_editor_name);
        // initView must run first, because initData uses mTitlebar and the edit fields that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarCreditEditorCardName);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightTextView("确定");
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object object) {
                WIKAnalyticsManager.getInstance().onEvent(CreditEditorCardNameActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditEditorCardNameActivity.class), "确定");
                checkAndSave();
            }
            
            @Override
            public void onLeftViewClick(Object object) {
                WIKAnalyticsManager.getInstance().onEvent(CreditEditorCardNameActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditEditorCardNameActivity.class), "返回");
                finish();
            }
        });
        deleteIv = (ImageView) findViewById(R.id.credit_editor_name_delete_iv);
        numberEdi = (CardNumberEditText) findViewById(R.id.credit_editor_number_editor);
        nameEdi = (EditText) findViewById(R.id.credit_editor_name_editor);
        creditEditorDesc = (TextView) findViewById(R.id.credit_editor_desc);
        deleteIv.setOnClickListener(this);
        numberEdi.setRealMaxLength(19);
        // Both watchers drive the single delete icon, so its visibility follows whichever field
        // last changed: shown while that field has text, hidden when it is empty.
        nameEdi.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0) {
                    deleteIv.setVisibility(View.VISIBLE);
                } else {
                    deleteIv.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        numberEdi.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0) {
                    deleteIv.setVisibility(View.VISIBLE);
                } else {
                    deleteIv.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if(null != intent) {
            title = intent.getStringExtra(TITLE_TAG);
            content = intent.getStringExtra(CONTENT_TAG);
            type = intent.getIntExtra(TYPE_TAG, 0);
        }
        // title and content stay null if the Intent lacks those extras.
        mTitlebar.setTitlebarTitle(title);
        nameEdi.setHint(content);
        numberEdi.setHint(content);
        // Mode 0 shows only the name field. Mode 1 shows the number field together with the
        // description text.
        switch(type) {
        case 0 :initNameData();
            break ;
        case 1 :initCardNumberData();
            break ;
        default:
            break ;
        }
    }
    
    private void initNameData() {
        nameEdi.setVisibility(View.VISIBLE);
        numberEdi.setVisibility(View.GONE);
        creditEditorDesc.setVisibility(View.GONE);
    }
    
    private void initCardNumberData() {
        nameEdi.setVisibility(View.GONE);
        numberEdi.setVisibility(View.VISIBLE);
        creditEditorDesc.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        switch (v.getId()) {
        case R.id.credit_editor_name_delete_iv:
            // Both fields are cleared because the icon is shared; only the visible field matters
            // to checkAndSave.
            nameEdi.setText("");
            numberEdi.setText("");
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditEditorCardNameActivity.class), "清除卡号");
            break;

        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    private void checkAndSave() {
        String name = getImputtext();
        // Empty input gets a mode-specific toast and the screen stays open.
        if(null != name && name.length() != 0) {
            if(type == 0) {
                Intent intent = new Intent();
                intent.putExtra("CREDIT_NAME", name);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if(type == 1 && WIKUtils.isCreditCardNumber(this, name)){
                // The number may change only if its last four digits match the old value. For
                // example, a new number ending "1234" against a content ending "1234" passes. A
                // content ending "5678" instead triggers the toast that quotes "5678", and the
                // method returns early.
                String four = name.substring(name.length()-4, name.length());
                String oldFour = content.substring(content.length()-4, content.length());
                if(!four.equals(oldFour)) {
                    ToastUtil.showToast(this, "卡号后四位和修改前不同，修改前为：" + oldFour + "，请改正");
                    return ;
                }
                Intent intent = new Intent();
                // Both modes return the value under the same key, "CREDIT_NAME".
                intent.putExtra("CREDIT_NAME", name);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            if(type == 0) {
                ToastUtil.showToast(this, "请输入持卡人姓名");
            } else if(type == 1) {
                ToastUtil.showToast(this, "请输入信用卡卡号");
            }
        }
    }
    
    private String getImputtext(){
        if(type == 0) {
            // Name mode strips every space, so "A B" becomes "AB". Number mode uses the
            // CardNumberEditText's getRealText.
            return nameEdi.getText().toString().replaceAll(" ", "") ;
        }
        return numberEdi.getRealText();
    }
}
