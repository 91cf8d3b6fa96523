/*
 * Lists UserTaskEntity rows, each showing a task name, "+" followed by the task value, and a
 * status line whose text and color are derived from the taskCount string. refreshData replaces the
 * rows only when given a non-empty list, yet always notifies. getView reads taskCount as follows:
 * exactly "未还款" is shown in the not-done color; a "还差N次" pattern becomes "完成" in the done color
 * when N is "0" or contains "-", and otherwise stays as is with N in app_red; any other text is
 * shown in the done color; empty or null text blanks the line.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.UserTaskEntity;
import com.beltetec.wikplatformsupport.weight.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MineTaskAdapter extends BaseAdapter {

    private LayoutInflater mInflator;

    private Context mContext;

    /**
     * Initialized here and never reassigned; only refreshData changes its contents.
     */
    private List<UserTaskEntity> mList = new ArrayList<UserTaskEntity>();

    private class ViewHolder {

        CircleImageView ivMineTaskIcon;
        TextView tv_view_mine_task_name;
        TextView tv_view_mine_task_level;
        TextView tv_view_mine_task_state;

    }

    public MineTaskAdapter(Context context) {
        mContext = context;
        mInflator = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public UserTaskEntity getItem(int position) {
        return mList != null && mList.size() > position && position >= 0 ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position when it is below the list size, otherwise 0.
        return mList != null && mList.size() > position ? position : 0;
    }

    public void refreshData(List<UserTaskEntity> lists) {
        // A null or empty list keeps the current rows instead of clearing them.
        if (lists != null && lists.size() > 0) {
            mList.clear();
            mList.addAll(lists);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout params are not applied.
            convertView = mInflator.inflate(R.layout.view_mine_task, null);

            holder = new ViewHolder();
            holder.ivMineTaskIcon = (CircleImageView) convertView.findViewById(R.id.ivMineTaskIcon);
            holder.tv_view_mine_task_name = (TextView) convertView.findViewById(R.id.tv_view_mine_task_name);
            holder.tv_view_mine_task_level = (TextView) convertView.findViewById(R.id.tv_view_mine_task_level);
            holder.tv_view_mine_task_state = (TextView) convertView.findViewById(R.id.tv_view_mine_task_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserTaskEntity bean = getItem(position);

        // Trimmed so surrounding spaces don't defeat the exact and prefix/suffix checks below;
        // null is treated as empty.
        String taskCount = bean.getTaskCount() == null ? "" : bean.getTaskCount().trim();
        holder.tv_view_mine_task_name.setText(bean.getTaskName());
        holder.tv_view_mine_task_level.setText("+" + bean.getTaskValue());

        if (!TextUtils.isEmpty(taskCount)) {
            if ("未还款".equals(taskCount)) {
                holder.tv_view_mine_task_state.setTextColor(mContext.getResources().getColor(
                        R.color.user_tab_mine_task_status_nodone));
                holder.tv_view_mine_task_state.setText(taskCount);
            } else if (taskCount.startsWith("还差") && taskCount.endsWith("次")) {
                // Takes the text between the two-character prefix and the final character, e.g.
                // "还差3次" gives "3"; "还差次" gives "" and falls through to the not-done branch.
                String count = taskCount.substring(2, taskCount.length() - 1);
                // A "-" catches negative counts such as "还差-1次", which show as done, the same as
                // "还差0次".
                if (count.contains("-") || count.equals("0")) {
                    holder.tv_view_mine_task_state.setText("完成");
                    holder.tv_view_mine_task_state.setTextColor(mContext.getResources().getColor(
                            R.color.user_tab_mine_task_status_done));
                } else {
                    Spannable wordSpannable = new SpannableString(taskCount);
                    // The span from index 2 to length-1 covers exactly the number, e.g. "还差12次"
                    // has length 5 and the span [2,4) colors "12".
                    wordSpannable.setSpan(
                            new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_red)), 2,
                            taskCount.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_view_mine_task_state.setText(wordSpannable);
                    // Base color for the characters outside the red span.
                    holder.tv_view_mine_task_state.setTextColor(mContext.getResources().getColor(
                            R.color.user_tab_mine_task_status_nodone));
                }
            } else {
                holder.tv_view_mine_task_state.setTextColor(mContext.getResources().getColor(
                        R.color.user_tab_mine_task_status_done));
                holder.tv_view_mine_task_state.setText(taskCount);
            }
        } else {
            holder.tv_view_mine_task_state.setText("");
            holder.tv_view_mine_task_state.setTextColor(mContext.getResources().getColor(
                    R.color.user_tab_mine_task_status_nodone));
        }

        return convertView;
    }

}
