package com.beltetec.kashen.widget.richereditor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The post editor: an editable web page whose text styles (bold, italic, ...) are told back as
 * RichEditorStyle items, one per style in force at the cursor.
 */
public class RichEditor extends WebView {

    /** One text style, known by the id of the button that sets it. */
    public static class RichEditorStyle {
        private final Long styleId;

        public RichEditorStyle(Long styleId) {
            this.styleId = styleId;
        }

        public Long getStyleId() {
            return styleId;
        }
    }

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
