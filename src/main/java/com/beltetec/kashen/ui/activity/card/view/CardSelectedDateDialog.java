/*
 * Bottom-anchored dialog with a grid of days of the month that reports the tapped day to a
 * listener. The grid always has 30 cells labelled 1 to 30. A tapped cell's position plus one is
 * passed to OnSelectedDateListener. Tapping the outer layout, or touching outside the dialog,
 * closes it. The window is made full width, wrap-height and dimmed behind, and the default
 * constructor applies a popup animation style.
 */
package com.beltetec.kashen.ui.activity.card.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;

public class CardSelectedDateDialog extends AlertDialog {

    private static final String TAG = "CardSelectedDateDialog";

    /**
     * The activity passed to the constructor, used to inflate the grid cells.
     */
    private Context mContext;

    private DateAdapter mDateAdapter;

    private OnSelectedDateListener mOnSelectedDateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_card_selected_date_dialog);

        LinearLayout llCardSelectedDateParent = (LinearLayout) findViewById(R.id.llCardSelectedDateParent);

        GridView gvCardSelectedDate = (GridView) findViewById(R.id.gvCardSelectedDate);
        gvCardSelectedDate.setAdapter(mDateAdapter = new DateAdapter());
        // Marks the tapped cell's first child as selected and reports a one-based day, so position
        // 0 gives 1 and position 29 gives 30. No callback fires if no listener is set.
        gvCardSelectedDate.setOnItemClickListener((parent, view, position, id) -> {
            if (view instanceof ViewGroup) {
                View child = ((ViewGroup) view).getChildAt(0);
                child.setSelected(true);
                if (null != mOnSelectedDateListener) {
                    mOnSelectedDateListener.onDateSelected(position + 1);
                }
            }
        });

        llCardSelectedDateParent.setOnClickListener(v -> dismiss());

        // Window settings are applied after setContentView so the dialog sits at the bottom, spans
        // the width and dims what is behind it by 0.3.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.BOTTOM);

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.3f;
            window.setAttributes(params);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setOnSelectedDateListener(OnSelectedDateListener listener) {
        mOnSelectedDateListener = listener;
    }

    class DateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed count, so days 29 and 30 appear for every month and 31 is never offered.
            return 30;
        }

        @Override
        public Object getItem(int position) {
            return position + 1;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView and its holder, stored in the view tag, so each recycled cell only
         * has its label text set again.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DateViewHolder vh;
            View resultView = null;

            if (convertView == null) {
                vh = new DateViewHolder();
                resultView = LayoutInflater.from(mContext).inflate(R.layout.item_card_selected_date_dialog_page, null);
                vh.pageText = (TextView) resultView.findViewById(R.id.tvDatePage);
                resultView.setTag(vh);
            } else {
                resultView = convertView;
                vh = (DateViewHolder) convertView.getTag();
            }
            vh.pageText.setText(String.valueOf(getItem(position)));

            return resultView;
        }

        class DateViewHolder {
            TextView pageText;
        }
    }


    /**
     * Uses the popup animation style as the theme; the other constructor lets the caller pick the
     * theme.
     */
    public CardSelectedDateDialog(BaseActivity context) {
        super(context, R.style.PopupIn2OutAnimation);
        this.mContext = context;
    }

    public CardSelectedDateDialog(BaseActivity context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public interface OnSelectedDateListener {
        void onDateSelected(int dateIndex);
    }
}
