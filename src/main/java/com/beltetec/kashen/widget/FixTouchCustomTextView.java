/*
 * Makes a TextView with clickable spans report a touch as handled only when the touch lands on a
 * span. onTouchEvent clears clickHandled and lets the TextView run its movement method. When that
 * method is SpanLinkMovementMethod, it sets clickHandled on a span hit. Because clickConsumed
 * starts true, the view returns that flag rather than the TextView's own result.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class FixTouchCustomTextView extends TextView {

    public FixTouchCustomTextView(Context context) {
        super(context);
    }

    public FixTouchCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixTouchCustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    boolean clickHandled;
    boolean clickConsumed = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before each event, so a flag set by an earlier span hit cannot carry into this
        // one.
        this.clickHandled = false;
        boolean result = super.onTouchEvent(event);
        // With clickConsumed true, a touch that hits no span returns false, so the event can go on
        // to the parent.
        return this.clickConsumed ? this.clickHandled : result;
    }

    public static class SpanLinkMovementMethod extends LinkMovementMethod {
        static SpanLinkMovementMethod instance;

        public static SpanLinkMovementMethod getInstance() {
            return instance == null ? (instance = new SpanLinkMovementMethod())
                    : instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point from view coordinates into layout coordinates by
                // removing padding and adding scroll, so it can be mapped to a character offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // The empty range off..off returns the spans covering that character; only the
                // first one is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // On press the whole span range is selected; the click itself fires on
                        // release.
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    }

                    if (widget instanceof FixTouchCustomTextView) {
                        ((FixTouchCustomTextView) widget).clickHandled = true;
                    }

                    return true;
                } else {
                    // Off a span, any earlier span selection is cleared and the event still goes
                    // to Touch for scrolling, but false reports it as not consumed.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            // Other actions, such as MOVE, only scroll through Touch.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }

    @Override
    public boolean hasFocusable() {
        // Always reports no focusable descendants to callers of hasFocusable.
        return false;
    }
}
