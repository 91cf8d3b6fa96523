/*
 * Edit box for an email address that offers completions from an array of domain suffixes. Every
 * constructor calls initView, which attaches a private adapter over the suffixes, sets a
 * one-character threshold and adds a focus listener. performFiltering rewrites the typed text so
 * that the adapter filters on the part from "@" onward. The adapter's getView and the replaceText
 * override both put the text typed before "@" in front of each suffix, so the list shows full
 * addresses and picking one keeps the user's name. Losing focus checks the text against two
 * address patterns and sets or clears the error.
 */
package com.beltetec.kashen.ui.activity.credit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.beltetec.kashen.R;

/**
 * Desc : 带下拉列表的邮箱地址编辑框控件
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {

    private static final String logTag = "EmailAutoCompleteTextView";

    /**
     * Every suffix starts with "@", so filtering on text that begins with "@" matches them by
     * prefix.
     */
    private String[] emailSuffixes = { "@qq.com","@163.com","@126.com", "@sina.com", "@vip.sina.com","@sina.cn",
            "@hotmail.com","@outlook.com", "@gmail.com", "@sohu.com", "@139.com", "@wo.com.cn", "@189.com",
            "@21cn.com", "@yeah.net" };

    public EmailAutoCompleteTextView(Context context) {
        super(context);
        initView(context);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    /**
     * The array is replaced only when the argument is non-null and non-empty; a null or empty
     * array keeps the current one.
     */
    public void setAdapterString(String[] emailSuffixes){
    	if(null != emailSuffixes && emailSuffixes.length > 0){
    		this.emailSuffixes = emailSuffixes;
    	}
    }

    private void initView(Context context) {
        ArrayAdapter<String> adapter = new EmailSuggestionAdapter(context, R.layout.view_billing_email_item,
                emailSuffixes);
        this.setAdapter(adapter);
        // A threshold of 1 starts filtering after a single typed character.
        this.setThreshold(1);
        this.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus returns and text is already present, the filter runs again so the
                // suggestion list reappears for that text.
                if (hasFocus) {
                    String oldTxt = EmailAutoCompleteTextView.this.getText().toString();
                    if (!"".equals(oldTxt)) {
                        EmailAutoCompleteTextView.this.performFiltering(oldTxt, 0);
                    }
                } else {
                    EmailAutoCompleteTextView eActv = (EmailAutoCompleteTextView) v;
                    String str= eActv.getText().toString();
                    if(null != str
                            && (str.matches("^[a-zA-Z0-9_]+@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+$")
                                    || str.matches("^[a-zA-Z0-9_]+@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+\\.[a-zA-Z0-9]+$"))){
                        eActv.setError(null);
                    } else {
                        eActv.setError("邮件地址格式不正确");
                    }
                }
            }
        });
    }

    @Override
    protected void replaceText(CharSequence text) {
        String oldTxt = getText().toString();
        int i = oldTxt.indexOf("@");
        super.replaceText((i != -1 ? oldTxt.substring(0, i) : oldTxt) + text);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Without "@", a plain name of letters, digits and underscores is filtered as "@", which
        // matches every suffix, so all of them are offered; any other text hides the list. With
        // "@", only the text from the first "@" is filtered, e.g. "tom@ab" filters by "@ab".
        String oldTxt = text.toString();
        int i = oldTxt.indexOf("@");
        if (i == -1) {
            if(oldTxt.matches("^[a-zA-Z0-9_]+$")){
                oldTxt = "@";
                super.performFiltering(oldTxt, keyCode);
            } else {
                this.dismissDropDown();
            }
        } else {
            oldTxt = oldTxt.substring(i);
            super.performFiltering(oldTxt.toString(), keyCode);
        }
    }

    /**
     * Filtering still runs on the bare suffix strings; only the displayed row gets the current
     * text up to its first "@" in front of the suffix.
     */
    private class EmailSuggestionAdapter extends ArrayAdapter<String> {

        public EmailSuggestionAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The item layout is inflated only when no recycled row is passed in; a recycled row
            // is reused and just gets new text.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.getContext()).inflate(
                        R.layout.view_billing_email_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tvEmail);
            String inputText = EmailAutoCompleteTextView.this.getText().toString();
            int start = inputText.indexOf("@");
            inputText = start != -1 ? inputText.substring(0, start) : inputText;
            tv.setText(inputText + this.getItem(position));
            return convertView;
        }
    }
}
