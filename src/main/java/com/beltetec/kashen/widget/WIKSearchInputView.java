/*
 * A search box that inflates its layout into itself and holds an EditText with a search icon plus
 * a clear button. Text changes are passed on to an optional outside TextWatcher and also toggle
 * the clear button. The Enter key-up is passed to a key listener stored through the overridden
 * setOnKeyListener. The internal listeners read these fields when each event arrives, so the
 * outside watcher and key listener can be set at any time after construction.
 */
package com.beltetec.kashen.widget;

import com.beltetec.kashen.util.AppUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.R;
import com.beltetec.kashen.util.NumberParser;

@NBSInstrumented
public class WIKSearchInputView extends LinearLayout implements View.OnClickListener {
    private View.OnKeyListener keyListener;
    private TextWatcher textWatcher;
    private ImageView clearButton;
    private EditText editText;
    private Context context;

    public WIKSearchInputView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public WIKSearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public EditText getEditTextInput() {
        return editText;
    }

    public String getInput() {
        // Returns the text with surrounding whitespace trimmed, or an empty string if no EditText
        // was found.
        return editText == null ? "" : editText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the click handling for the instrumentation library.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the clear button is handled; it empties the field and hides itself.
        if (v.getId() == R.id.clear_text_image_bbs) {
            editText.setText("");
            clearButton.setVisibility(View.GONE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setHintText(String hintText) {
        if (editText != null && hintText != null) {
            editText.setHint(hintText);
        }
    }

    public void setInput(String text) {
        if (editText != null) {
            // Clearing first and then appending leaves the cursor at the end of the new text.
            editText.setText("");
            editText.append(text);
        }
    }

    /**
     * Overrides View.setOnKeyListener: the listener is not attached to this layout but stored, and
     * it is called only for the Enter key-up inside the EditText.
     */
    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        this.keyListener = listener;
    }

    public void setSearchTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view, so the lookups below search the
        // inflated children.
        View view = inflater.inflate(R.layout.search_input_layout_bbs, this, true);
        editText = view.findViewById(R.id.search_edit_bbs);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_search_title);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set here, to a 14
        // dp square.
        drawable.setBounds(0, 0, AppUtils.dip2px(getContext(), 14.0F),
                AppUtils.dip2px(getContext(), 14.0F));
        editText.setCompoundDrawables(drawable, null, null, null);
        clearButton = (ImageView) findViewById(R.id.clear_text_image_bbs);
        // Starts hidden because the field starts empty.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);
        editText.setSingleLine();
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
                // Any character, including spaces, shows the clear button, and deleting everything
                // hides it again.
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

            }

        });
        editText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // All other keys and actions return false, so the EditText handles them normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyListener != null) {
                        // The listener's return value decides whether the Enter event counts as
                        // consumed.
                        return keyListener.onKey(v, keyCode, event);
                    }
                }
                return false;
            }
        });

    }

    public void showKeyboard() {
        NumberParser.showSoftInput(context, editText);
    }

    public void hideKeyboard() {
        AppUtils.hideSoftInput(context, editText);
    }

}
