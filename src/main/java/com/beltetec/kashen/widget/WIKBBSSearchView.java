/*
 * Single-line search box built from an inflated layout: an EditText with a left icon and a clear
 * button shown only while there is text. An internal text watcher forwards every callback to an
 * optional outside watcher set with setSearchTextWatcher. An internal key listener handles Enter.
 * setOnKeyListener is overridden to store the outside listener for that Enter handling, not to
 * attach it to this view. Callers read the trimmed text through getInput, or encrypted and
 * Base64-encoded through getDESInput.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.utils.DESUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.util.ToastUtils;

@NBSInstrumented
public class WIKBBSSearchView extends LinearLayout implements View.OnClickListener {

    private EditText editText;
    private ImageView clearImage;
    /**
     * Outside key listener, reached only for Enter key-up while the trimmed input is non-blank.
     */
    private View.OnKeyListener keyListener;
    /**
     * Outside watcher; while it is null only the clear-button toggle runs.
     */
    private TextWatcher textWatcher;
    /**
     * Kept from the constructor and used only for inflation; other calls use getContext().
     */
    private Context context;

    public WIKBBSSearchView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public WIKBBSSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the returned view is this layout itself, and both
        // view.findViewById and findViewById search the same children.
        View view = inflater.inflate(R.layout.search_input_layout_bbs, this, true);
        editText = (EditText) view.findViewById(R.id.search_edit_bbs);
        Drawable nav_up = getResources().getDrawable(R.drawable.icon_search_view_left);
        // Bounds must be set for setCompoundDrawables to draw the icon; both width and height are
        // 20 passed through dip2px.
        nav_up.setBounds(0, 0, WIKUtils.dip2px(getContext(), 20f), WIKUtils.dip2px(getContext(), 20f));
        editText.setCompoundDrawables(nav_up, null, null, null);
        clearImage = (ImageView) findViewById(R.id.clear_text_image_bbs);

        clearImage.setOnClickListener(this);
        editText.setSingleLine();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
                // Runs after the outside watcher. The clear button shows for any text, even only
                // spaces, though getInput trims those away.
                if (s.toString().length() > 0) {
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });

        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Acts only on key-up, so one Enter press is handled once; key-down falls
                        // through and returns false.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            // Blank or whitespace-only input shows a toast instead, and the
                            // keyboard stays open.
                            if (!"".equals(getInput())) {
                                hideKeyboard();
                                if (keyListener != null) {
                                    // The outside listener's return value decides whether the
                                    // event is consumed. Without a listener, false is returned
                                    // after the keyboard is hidden.
                                    return keyListener.onKey(v, keyCode, event);
                                }
                            } else {
                                ToastUtils.showToast(getContext(), "请输入关键字");
                            }

                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only the clear button is routed here; any other id does nothing.
        switch (view.getId()) {
            case R.id.clear_text_image_bbs:
                // Emptying the text also runs the internal watcher, so the outside watcher sees
                // the change too.
                editText.setText("");
                clearImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public EditText getEditTextInput() {
        return editText;
    }

    /**
     * Stores the listener for the EditText's Enter handling; keys on this layout itself do not
     * reach it.
     */
    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        this.keyListener = listener;
    }

    public void setSearchTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public String getInput() {
        if (editText == null) {
            return "";
        }

        // Trimmed, so "  abc " gives "abc".
        return editText.getText().toString().trim();
    }

    public void setInput(String input) {
        if (editText != null) {
            // Goes through the internal watcher, so the outside watcher and the clear button both
            // react to the new text.
            editText.setText("");
            editText.append(input);
        }
    }

    public void setHintText(String hintText) {
        // A null hint is ignored and the current hint stays.
        if (editText != null && hintText != null) {
            editText.setHint(hintText);
        }
    }

    /**
     * Encrypts the trimmed text with DESUtil under WIKNetConfig.getUserIdKey(), then
     * Base64-encodes the result's bytes in the default charset without line breaks. If either step
     * throws, the stack trace is printed and target is returned as it stood at that moment; for
     * example, the trimmed plain text if encryption threw.
     */
    public String getDESInput() {
        if (editText == null) {
            return "";
        }
        String target = editText.getText().toString().trim();
        try {
            target = DESUtil.encrypt(target, WIKNetConfig.getUserIdKey());
            target = Base64.encodeToString(target.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token, so it has effect only while the view is attached to a
        // window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showKeyboard() {
        InputMethodManager inputManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to show the keyboard for the EditText, which generally needs focus
        // for this to take effect.
        inputManager.showSoftInput(editText, 2);
    }

}
