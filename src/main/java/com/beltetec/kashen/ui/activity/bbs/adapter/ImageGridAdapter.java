/*
 * Feeds an AdapterView through BaseAdapter with rounded-corner thumbnails taken from a list of
 * ImageEntity. setItemSize stores the cell and image sizes, setImages copies images in and
 * refreshes, and getView builds or reuses cells through a tag-held holder. setItemSize must run
 * before the first getView, because a cell's size is fixed when it is inflated.
 */
package com.beltetec.kashen.ui.activity.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.ImageUtils;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private ArrayList<ImageEntity> images     = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    private int itemWidth;
    private int itemHeight;
    private int imageSize;

    public ImageGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return images != null ? images.size() : 0;
    }

    @Override
    public ImageEntity getItem(int i) {

        // Out-of-range indexes return null, which getView treats as a cell with no image to load.
        if (images != null && images.size() > i && i >= 0) {

            return images.get(i);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the id; positions past the end give 0.
        if (images != null && images.size() > i) {
            return i;
        }

        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ImageViewHolder holder;

        if (view == null) {

            // Size params are set only on newly inflated cells; a recycled cell keeps the size it
            // was created with.
            view = inflater.inflate(R.layout.view_gridview_img_item, null);
            holder = new ImageViewHolder();

            holder.imageView = (ImageView) view.findViewById(R.id.imgBBSThreadImageItem);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            holder.imageView.setLayoutParams(params);

            view.setTag(holder);

        } else {

            holder = (ImageViewHolder) view.getTag();
        }

        ImageEntity imageEntity = getItem(i);

        if (imageEntity != null) {

            // imageSize goes into both slots after the URL, with a 3dp corner radius.
            ImageUtils.displayTransformedCornerImage(context,
                    holder.imageView, imageEntity.getThumbUrl(),
                    imageSize, imageSize, AppUtils.dip2px(context, 3.0F), 0);
        }

        return view;
    }

    public void setImages(ArrayList<ImageEntity> images) {

        if (this.images == null) {

            this.images = new ArrayList<>();
        }

        // Copies into the adapter's own list, so later changes to the caller's list are not seen;
        // a null or empty list clears the grid.
        this.images.clear();

        if (images != null && images.size() > 0) {

            this.images.addAll(images);
        }

        notifyDataSetChanged();
    }

    public void setItemSize(int itemWidth, int itemHeight, int imageSize) {

        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.imageSize = imageSize;
    }

    private class ImageViewHolder {

        ImageView imageView;

    }



}
