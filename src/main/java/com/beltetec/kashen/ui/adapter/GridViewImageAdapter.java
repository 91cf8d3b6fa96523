/*
 * Shows a grid of square thumbnails, one per ImageEntity, each cell sized to viewWidth on both
 * sides, center-cropped and loaded through LoadUtils.displayImage with a fixed placeholder.
 * setData copies the given list into a fresh ArrayList but does not call notifyDataSetChanged, so
 * a caller changing data after the grid is shown has to notify the adapter itself.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.utils.LoadUtils;

import java.util.ArrayList;

/**
 * 图片列表GridView Adapter
 */
public class GridViewImageAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /** 当前带显示的模型信息 **/
    private ArrayList<ImageEntity> mDataList;
    private Context mContext;
    private int mViewWidth;
    private boolean isOnlyLoadFromCache = false;

    private static class ViewHolder {
        ImageView photoView;
        ImageView photoAbove;
    }

    public GridViewImageAdapter(Context context, ArrayList<ImageEntity> displayList, int viewWidth) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mViewWidth = viewWidth;
        setData(displayList);
        isOnlyLoadFromCache = false;
    }

    public void setLoadModel(boolean isLoadOnlyFromCache) {
        isOnlyLoadFromCache = isLoadOnlyFromCache;
    }

    public void setData(ArrayList<ImageEntity> pics) {
        // Builds a new list on each call, so later changes to the caller's list do not reach the
        // grid; a null argument gives an empty grid.
        mDataList = new ArrayList<>();
        if (pics != null) {
            mDataList.addAll(pics);
        }
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public ImageEntity getItem(int position) {
        return mDataList != null && mDataList.size() > position && position >= 0 ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout params are dropped; the photo
            // size is set explicitly just below.
            convertView = mLayoutInflater.inflate(R.layout.activity_dese_list_item_photoview, null);

            viewHolder = new ViewHolder();
            viewHolder.photoView = (ImageView) convertView.findViewById(R.id.photo);
            viewHolder.photoAbove = (ImageView) convertView.findViewById(R.id.photo_above);
            // The square size is applied only when a cell is first created; recycled cells keep
            // it.
            ViewGroup.LayoutParams params = viewHolder.photoView.getLayoutParams();
            params.width = mViewWidth;
            params.height = mViewWidth;
            viewHolder.photoView.setLayoutParams(params);
            viewHolder.photoView.setAdjustViewBounds(true);
            viewHolder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Hidden on every bind because recycled cells may carry an earlier visibility.
        viewHolder.photoAbove.setVisibility(View.GONE);
        // Stays empty when the position has no entity, so such a cell is bound with an empty url.
        String url = "";
        ImageEntity entity = getItem(position);
        if (entity != null) {
            url = entity.getThumbUrlDisplay();
        }

        // Tags the image view with the url of the row it currently shows, overwriting the url left
        // there by a recycled cell.
        viewHolder.photoView.setTag(R.string.tag_key_url, url);
        LoadUtils.displayImage(mContext, viewHolder.photoView, url, R.drawable.bg_showoff_park_pubuliu_item,
                R.drawable.bg_showoff_park_pubuliu_item);
        return convertView;
    }
}
