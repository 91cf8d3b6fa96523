/*
 * Inflates a single-line search box and a clear image into this LinearLayout. A TextWatcher shows
 * the clear image only while the box has text, and clicking the image empties the box. Enter
 * key-up events go to the listener given to setOnKeyListener, which is overridden to store the
 * listener rather than attach it to this layout. getInput returns the trimmed text. getDESInput
 * encrypts that text with DESUtil and the WIKNetConfig key, then Base64-encodes the result.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.text.Editable;
import android.util.Base64;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.utils.DESUtil;

public class BBSSearchLayout extends LinearLayout implements OnClickListener {
    private EditText editTextSearch;
    private ImageView imageViewClear;
    /**
     * Receives only Enter key-up events from the inner EditText. Stays null until setOnKeyListener
     * is called.
     */
    private OnKeyListener onKeyListener;
    private Context context;

    public BBSSearchLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BBSSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    
    private void initView(){
        // With attachToRoot true, the returned view is this layout itself, so both findViewById
        // calls below search the same tree.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.bbs_search_input_layout, this, true);
        editTextSearch = (EditText) view.findViewById(R.id.bbs_search_edt);
        imageViewClear = (ImageView) findViewById(R.id.bbs_search_home_clear_image);
        imageViewClear.setOnClickListener(BBSSearchLayout.this);
        
        editTextSearch.setSingleLine();
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "a" makes the clear image visible, and deleting back to an empty
                // box hides it again.
                if (s.toString().length() > 0) {
                    // 有输入
                    imageViewClear.setVisibility(View.VISIBLE);
                } else {
                    // 无输入
                    imageViewClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });
        editTextSearch.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                //确定按键响应
                    case KeyEvent.KEYCODE_ENTER:
                        // Only ACTION_UP is forwarded, so one Enter press reaches the listener
                        // once. Returning false for the down event lets the EditText handle it
                        // normally.
                        if (event.getAction() == KeyEvent.ACTION_UP && onKeyListener != null) {
                            return onKeyListener.onKey(v, keyCode, event);
                        }
                        return false;
                    default:
                        return false;
                }
            }
            
        });
 
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bbs_search_home_clear_image:
                editTextSearch.setText("");
                imageViewClear.setVisibility(View.GONE);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Overrides View.setOnKeyListener, so key events on the layout itself are not routed to this
     * listener. Only the inner EditText forwards Enter to it.
     */
    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }
    
    public String getInput(){
        // The text is trimmed, so "  abc " gives "abc".
        return editTextSearch == null ? "" : editTextSearch.getText().toString().trim();
    }
    
    public void setInput( String text){
        if (editTextSearch !=null) {
            // Setting empty text and then appending fires the TextWatcher twice. The clear image
            // is hidden first, then shown again if the new text is non-empty.
            editTextSearch.setText("");
            editTextSearch.append(text);
        }
    }
    
    public EditText getEditText(){
        return editTextSearch;
    }
    
    /**
     * The pipeline is: trimmed text, then DES with the user-id key, then Base64 of the encrypted
     * string's bytes in the default charset. NO_WRAP keeps line breaks out of the output.
     */
    public String getDESInput(){
        if (editTextSearch == null) {
            return "";
        }
        String tag = editTextSearch.getText().toString().trim();
        try {
            tag = DESUtil.encryptDES(tag, WIKNetConfig.getUserIdKey());
            tag = Base64.encodeToString(tag.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }
}
