package com.beltetec.kashen.ui.activity.bbs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobad.feeds.NativeResponse;
import com.beltetec.kashen.R;
import com.beltetec.kashen.util.ImageUtils;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 帖子列表里的百度信息流广告：三个广告位依次各放一条，广告行用 view_baidu_ads_item 显示；
 * 行视图的 R.string.key_tag_bdads_item_entity 标签存放该广告，列表点击时交给广告处理。
 */
class BaiduFeedAds {
    /* 列表广告来源：百度 */
    static final int AD_MODE = 2;
    static final int VIEW_TYPE = 105;

    private final NativeResponse[] ads = new NativeResponse[3];

    void set(List<NativeResponse> list) {
        for (int i = 0; i < ads.length; i++) {
            ads[i] = list != null && list.size() > i ? list.get(i) : null;
        }
    }

    /** The ad of slot 0, 1 or 2 (first, second, third ad position), or null. */
    NativeResponse get(int slot) {
        return ads[slot];
    }

    static BaseViewHolder createHolder(ViewGroup parent) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_baidu_ads_item, parent, false));
    }

    static void bind(BaseViewHolder holder, NativeResponse ad) {
        View itemView = holder.itemView;
        itemView.setTag(R.string.key_tag_bdads_item_entity, ad);
        if (ad == null) {
            return;
        }
        holder.setText(R.id.tvBaiduAdsItemTitle, ad.getTitle());
        holder.setText(R.id.tvBaiduAdsItemDesc, ad.getDesc());
        ImageUtils.displayImage(itemView.getContext(), (ImageView) holder.getView(R.id.imgBaiduAdsItemImage), ad.getImageUrl());
        ad.recordImpression(itemView);
    }
}
