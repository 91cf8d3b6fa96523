/*
 * A compound input row that inflates a title label and an edit box into itself and configures them
 * from XML attributes. initData reads the title, initial content, input type and maximum length by
 * index from the NormalSelectView styleable, so those indexes must follow that styleable's
 * attribute order. After construction, the setters and getters read and write the two inner views
 * directly.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.kashen.R;

/**
 * 类 说 明  单个输入框样式
 */
public class NormalEditView extends LinearLayout {
    private View contentView;
    private TextView tv_edit_title;
    private EditText et_edit_text;

    public NormalEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    /**
     * @description 设置控件上的值
     */
    private void initData(Context mContext, AttributeSet attrs) {
        // Passing this as the root attaches the inflated layout to this LinearLayout and returns
        // the LinearLayout itself.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.normal_edit_view, this);
        if (contentView != null) {
            tv_edit_title = (TextView) contentView.findViewById(R.id.tv_edit_title);
            et_edit_text = (EditText) contentView.findViewById(R.id.et_edit_text);

            TypedArray textStyle = mContext.obtainStyledAttributes(attrs, R.styleable.NormalSelectView);
            CharSequence titleText = textStyle.getText(0);
            CharSequence contentText = textStyle.getText(1);
            int maxLength = textStyle.getInt(3, 0);
            CharSequence inputType = textStyle.getText(2);
            // Without an inputType attribute, the layout's own input type stays. Any value other
            // than phone, number or numberDecimal gives plain text.
            if (!TextUtils.isEmpty(inputType) && et_edit_text != null) {
                if("phone".equals(inputType)){
                    et_edit_text.setInputType(InputType.TYPE_CLASS_PHONE);
                }else if("number".equals(inputType)){
                    et_edit_text.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else if("numberDecimal".equals(inputType)){
                    // Combining the decimal flag with the number class allows a decimal point in
                    // numeric input.
                    et_edit_text.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
                }else{
                    et_edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
            
            // A maximum of 0, the default when the attribute is missing, adds no length filter.
            // Otherwise setFilters replaces any filters the layout set, so a value of 11 limits
            // input to 11 characters.
            if (maxLength != 0 && et_edit_text != null) {
                InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
                et_edit_text.setFilters(filters);
            }

            if (tv_edit_title != null) {
                tv_edit_title.setText(titleText);
            }
            if (et_edit_text != null) {
                et_edit_text.setText(contentText);
            }
            // Recycled only after every value has been read, because a TypedArray must not be used
            // after recycle.
            textStyle.recycle();
        }
    }

    /**
     * @Title setTitleText
     * @Description 设置标题内容
     * @param titleText 标题
     * @return void 返回类型
     */
    public void setTitleText(String titleText) {
        tv_edit_title.setText(titleText);
    }

    /**
     * @Title getTitleText
     * @Description 获取标题内容
     * @return String 返回类型
     */
    public String getTitleText() {
        return tv_edit_title.getText().toString();
    }

    /**
     * @Title setContentText
     * @Description 设置输入内容
     * @param contentText
     * @return void 返回类型
     */
    public void setContentText(String contentText) {
        et_edit_text.setText(contentText);
    }

    /**
     * @Title getContentText
     * @Description 获取输入内容
     * @return String 返回类型
     */
    public String getContentText() {
        return et_edit_text.getText().toString();
    }

    @Override
    public boolean isEnabled() {
        et_edit_text.setEnabled(false);
        return false;
    }
}
