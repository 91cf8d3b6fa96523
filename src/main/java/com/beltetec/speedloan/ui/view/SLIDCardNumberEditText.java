/*
 * Edit field for an ID number that, after each edit, strips the separator spaces and reinserts
 * them at the indices in blankPositions, with a length filter sized for the digits plus those
 * spaces. init attaches the formatting watcher and the filter, and both setters recompute the
 * filter from the shared blankPositions list. The watcher's callbacks share state:
 * beforeTextChanged records the old length and space count, onTextChanged captures the new text
 * and decides whether to reformat, and afterTextChanged rewrites the text and moves the cursor.
 */
package com.beltetec.speedloan.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.beltetec.kashen.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 身份证号
 *
 */
public class SLIDCardNumberEditText extends EditText {

    public final String tag                  = "CardNumberEditText";
    public final int    maxCardLength        = 18;  // 号码实际长度 默认18位
    /**
     * Indices in the formatted text, in ascending order, where a space sits; with 6 and 15, 18
     * digits display as 6 digits, a space, 8 digits, a space and 4 digits.
     */
    public List<Integer>        blankPositions       = new ArrayList<>(Arrays.asList(6,
            15));  // 中间空格放置位置，下标从0开始
    private static final char   separator         = ' ';  // 分隔符
    private              char[] allowedChars      = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', separator, 'X' };
    private              int    realMaxLength     = maxCardLength;
    private              int    maxLength;

    public SLIDCardNumberEditText(Context context) {
        super(context);
        init();
    }

    public SLIDCardNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SLIDCardNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 获取真实的号码, 去除了所有空格
     *
     * @return String
     */
    public String getRealText() {
        return super.getText().toString().replaceAll(String.valueOf(separator), "");
    }

    private void init() {
        setSingleLine();
        addTextChangedListener(getCreditCardNomberWatcher());
        // Applies the default of 18 digits, which gives a filter of 20 characters once the two
        // default spaces are added.
        setRealMaxLength(realMaxLength);
    }

    public void setBlankPositions(List<Integer> blankPositions) {
        if (blankPositions != null) {
            this.blankPositions = blankPositions;
            // The filter is recomputed because the allowed length depends on how many spaces fall
            // within it.
            setRealMaxLength(realMaxLength);
        } else {
            Logger.d(tag, "blankPositions is null.");
        }
    }

    /**
     * 设置实际的长度
     *
     * @param realMaxLength 实际的长度
     */
    public void setRealMaxLength(int realMaxLength) {
        // The field keeps the requested digit count, while the parameter is grown to the displayed
        // length.
        this.realMaxLength = realMaxLength;
        if (realMaxLength > 0) {
            int i = 0;
            // Adds one for each blank position below the running length and stops at the first
            // that is not below it, so the list is read in ascending order; for 18 with 6 and 15,
            // 18>6 gives 19 and 19>15 gives 20.
            while (i < blankPositions.size()) {
                if (realMaxLength > blankPositions.get(i)) {
                    realMaxLength++;
                    ++i;
                } else {
                    break;
                }
            }
        } else {
            Logger.d(tag, "MaxLength not less than 0.");
            // A zero or negative count becomes a length filter of zero.
            realMaxLength = 0;
        }
        setMaxLength(realMaxLength);
    }

    /**
     * 设置最大的输入长度
     */
    private void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength) });
    }

    /**
     * 格式化输入
     *
     * @return TextWatcher
     */
    private TextWatcher getCreditCardNomberWatcher() {
        return new TextWatcher() {
            private char[] charBuffer;
            int previousLength = 0;
            int currentLength  = 0;
            boolean needsFormat    = false;
            int     cursorPosition = 0;
            int previousSpaceCount = 0;
            private StringBuffer textBuffer = new StringBuffer();

            @Override
            public void onTextChanged(CharSequence charSequence, int startPosition,
                                      int lengthBefore, int lengthAfter) {
                currentLength = charSequence.length();
                textBuffer.append(charSequence.toString());
                // Reformats only when the length changed and exceeds 3. During the watcher's own
                // setText, needsFormat is still true, so this branch clears it and the nested
                // afterTextChanged skips formatting.
                if (currentLength != previousLength && currentLength > 3 && !needsFormat) {
                    needsFormat = true;
                } else {
                    needsFormat = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int before, int after) {
                previousLength = text.length();
                if (textBuffer.length() > 0) {
                    // Clears the captured text so that onTextChanged stores only the new content.
                    textBuffer.delete(0, textBuffer.length());
                }
                previousSpaceCount = 0;
                // 获取空格数量以便在后期移动光标时使用
                for (int i = 0; i < text.length(); i++) {
                    if (text.charAt(i) == separator) {
                        previousSpaceCount++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (needsFormat) {
                    cursorPosition = getSelectionEnd();
                    int i = 0;
                    // 字符串去除空格
                    while (i < textBuffer.length()) {
                        if (textBuffer.charAt(i) == separator) {
                            textBuffer.deleteCharAt(i);
                        } else {
                            i++;
                        }
                    }
                    // 插入空格
                    int count = 0;
                    // The loop bound grows as spaces are inserted, so each index is checked
                    // against the formatted text; 123456789012345678 becomes 123456 78901234 5678.
                    for (i = 0; i < textBuffer.length(); i++) {
                        if (blankPositions.contains(i)) {
                            textBuffer.insert(i, separator);
                            count++;
                        }
                    }
                    // 根据空格变化调整光标位置
                    if (count > previousSpaceCount) {
                        // Typing a 7th digit after 123456 adds the space at index 6 and moves the
                        // cursor from 7 to 8, past that space; edits that remove spaces leave the
                        // cursor where it is.
                        cursorPosition += (count - previousSpaceCount);
                    }

                    charBuffer = new char[textBuffer.length()];
                    textBuffer.getChars(0, textBuffer.length(), charBuffer, 0);
                    String newString = textBuffer.toString();
                    if (cursorPosition > newString.length()) {
                        cursorPosition = newString.length();
                    } else if (cursorPosition < 0) {
                        cursorPosition = 0;
                    }
                    // This triggers the watcher again, and the needsFormat guard stops that nested
                    // pass from reformatting.
                    setText(newString);

                    Editable editable = getText();
                    if (cursorPosition > maxLength) {
                        // The length filter can shorten the text set above, so the cursor is also
                        // capped at maxLength.
                        cursorPosition = maxLength;
                    }
                    Selection.setSelection(editable, cursorPosition);
                    needsFormat = false;
                }
            }
        };
    }
}
