/*
 * Presents a single-line numeric input that regroups digits with separator spaces as the user
 * types, and getRealText returns the digits without spaces. Each constructor installs a key
 * listener limited to digits and the space, a text watcher, and a length filter sized for the
 * digit limit plus its spaces. The watcher's callbacks share state: beforeTextChanged clears a
 * buffer and counts the old spaces, onTextChanged copies the new text and decides whether to
 * regroup, and afterTextChanged strips and reinserts spaces and then restores the cursor.
 */
package com.beltetec.kashen.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class: 信用卡卡号输入框组件 <br>
 * <br>
 * Description: 暂时只适用于信用卡卡号,如需更改空格分隔符位置,请使用setBlankPositions函数 <br>
 * 如用户输入了16位数字,则实际文字长度为19  空格分隔符会显示为 xxxx xxxx xxxx xxxx <br>
 * <br>
 * @see android.widget.EditText
 */
public class CardNumberEditText extends EditText{
    
    public final String TAG = "CardNumberEditText";
    public final int DEFAULT_MAX_LENGTH = 19;
    /**
     * Total allowed length including spaces, as last set through setMaxLength; afterTextChanged
     * clamps the cursor to it.
     */
    private int maxLength;
    private static final char kongge = ' ';
    /**
     * Indexes in the formatted text where a space goes; setRealMaxLength walks them in order and
     * stops at the first one it does not pass, so they must be ascending.
     */
    public List<Integer> blankPositions = new ArrayList<Integer>(Arrays.asList(4, 9, 14, 19));
    /**
     * The space is an accepted key, but afterTextChanged removes every space and inserts its own,
     * so typed spaces do not survive a regrouping.
     */
    private char[] numberChars = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', kongge};
    private int inputType = 0x02;
    /**
     * Digit limit without spaces; setBlankPositions recomputes the filter from this value.
     */
    private int realMaxLength = DEFAULT_MAX_LENGTH;
    
    public CardNumberEditText(Context context) {
        super(context);
        initInputCondition();
    }
    
    public CardNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInputCondition();
    }

    public CardNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInputCondition();
    }
    
    /**
     * 获取用户输入的真实文本 (去除空格分隔符)
     */
    public String getRealText(){
        Editable editAble = super.getText();
        // Removes every space, so with the default grouping "1234 5678 9" yields "123456789".
        return editAble.toString().replaceAll(" ", "");
    }
    
    /**
     * 初始化信用卡输入框 在第4,9,14,19位 插入空格分隔符
     */
    private void initInputCondition(){
        setSingleLine();
        setKeyListener(new NumberKeyListener() {  
            @Override  
            protected char[] getAcceptedChars() {  
                return numberChars;  
            }  
            public int getInputType() {  
                return inputType ;  
            }  
        });
        addTextChangedListener(getCreditCardNomberWatcher());
        // The limit is applied last so it reflects blankPositions as they stand at construction.
        setRealMaxLength(realMaxLength);
    }
    
    /**
     * 设置空格分隔符位置
     * @param blankPositions 空格分隔符位置List
     */
    public void setBlankPositions(List<Integer> blankPositions){
        if (blankPositions != null) {
            this.blankPositions = blankPositions;
            // Only the length filter is rebuilt; text already shown keeps its old grouping until
            // the next edit regroups it.
            setRealMaxLength(realMaxLength);//刷新长度
        } else {
            LogController.w(TAG, "blankPositions is null.");
        }
    }
    
    /**
     * 设置实际输入长度,不包括空格符号长度
     * @param length 实际输入长度
     */
    public void setRealMaxLength(int length){
        int needLength = length;
        if (needLength > 0) {
            // Each separator index that the growing length passes adds one character; with the
            // default positions and 16 digits: 16>4 gives 17, 17>9 gives 18, 18>14 gives 19, and
            // 19 is not above 19, so the limit is 19.
            for (int pos = 0; pos < blankPositions.size(); pos++) {
                if (needLength > blankPositions.get(pos)) {
                    needLength ++;
                } else {
                    break;
                }
            }
        } else {
            // Zero or negative lengths become a limit of 0, which blocks all input.
            needLength = 0;
            LogController.w(TAG, "MaxLength not less than 0.");
        }
        setMaxLength(needLength);
    }
    
    /**
     * 设置文字最大输入长度
     */
    private void setMaxLength(int length){
        maxLength = length;
        // Replaces the whole filter array, so any other filter set on this view is dropped.
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        setFilters(filters);
    }
    
    /**
     * 监听编辑事件
     */
    private TextWatcher getCreditCardNomberWatcher(){
        TextWatcher mWatcher = new TextWatcher() {
            
            // These fields persist between callbacks and between edits; buffer receives the new
            // text in onTextChanged and is regrouped in afterTextChanged.
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;
            private char[] tempChar;
            int konggeNumberB = 0;
            private StringBuffer buffer = new StringBuffer();
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // No regrouping happens when the length is unchanged, when the text has 3 or fewer
                // characters, or when isChanged is already set, as it is inside the setText call
                // made by afterTextChanged; that nested pass only resets the flag.
                if(onTextLength == beforeTextLength || onTextLength <= 3 || isChanged){
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0){
                    buffer.delete(0, buffer.length()); 
                }
                konggeNumberB = 0;
                // The space count from before the edit is compared with the spaces inserted
                // afterwards to move the cursor.
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == kongge) {
                        konggeNumberB++ ; 
                    }
                }
            }
            
            @Override
            public void afterTextChanged(final Editable s) {
                if (isChanged) {
                    location = getSelectionEnd();
                    int index = 0;
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == kongge) {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    
                    // Inserting at index and then advancing steps past the new space, and the loop
                    // bound means a space is added only when a digit follows: "12345" becomes
                    // "1234 5", while "1234" stays as it is.
                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        if (blankPositions.contains(index)) {
                            buffer.insert(index, kongge);
                            konggeNumberC++;
                        }
                        index++;
                    }
                    
                    // The cursor moves right by the extra spaces: typing 5 after "1234" leaves the
                    // cursor at 5, and one new space moves it to 6, after the 5; a drop in spaces
                    // does not move it left.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }
                    
                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Keeps the cursor inside the regrouped text.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    
                    // setText re-enters this watcher, and the isChanged flag set above makes that
                    // nested pass do nothing; the length filter may shorten the new text.
                    setText(str);
                    Editable etable = getText();
                    // Keeps the cursor within the filtered length, so setSelection stays inside
                    // the text.
                    if (location > maxLength) {
                        location = maxLength;
                    }
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        };
        
        return mWatcher;
    }
}
