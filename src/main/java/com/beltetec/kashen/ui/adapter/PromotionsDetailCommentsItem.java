/*
 * Row view for one comment: a LinearLayout that inflates its own child layout and offers reset and
 * setCommentsData to the adapter. The adapter calls reset and then setCommentsData on every bind.
 * As a result the row does not carry text, image or rating over from an earlier comment.
 */
package com.beltetec.kashen.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CommentsEntity;
import com.beltetec.kashen.utils.LoadUtils;

class PromotionsDetailCommentsItem extends LinearLayout {

    private ImageView  imageView_showoff_park_detail_item_child_portaint;

    private TextView   textview_showoff_park_detail_item_child_name;

    private TextView   textview_showoff_park_detail_item_child_des;

    private RatingBar  ratingBarMerchantChat;
    private TextView   textview_showoff_park_detail_child_item_chat;

    private int         position;
    private BaseActivity pActivity;

    public PromotionsDetailCommentsItem(Activity context) {
        super(context);
        pActivity = (BaseActivity) context;
        // attachToRoot set to true adds the inflated children to this LinearLayout, so view is
        // this row itself and the lookups in init search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_promotions_detail_comments_item, this, true);
        init(view);
    }

    private void init(View view) {
        imageView_showoff_park_detail_item_child_portaint = (ImageView) view.findViewById(R.id.imageView_showoff_park_detail_item_child_portaint);
        textview_showoff_park_detail_item_child_name = (TextView) view.findViewById(R.id.textview_showoff_park_detail_item_child_name);

        textview_showoff_park_detail_item_child_des = (TextView) view.findViewById(R.id.textview_showoff_park_detail_item_child_des);

        textview_showoff_park_detail_child_item_chat = (TextView) view.findViewById(R.id.textview_showoff_park_detail_child_item_chat);
        ratingBarMerchantChat = (RatingBar) view.findViewById(R.id.ratingBarMerchantChat);
        textview_showoff_park_detail_child_item_chat.setBackgroundResource(R.drawable.corners_view_promotion_detail_reviews_bg_white);
        // Limits the description's width to 13 ems.
        textview_showoff_park_detail_item_child_des.setMaxEms(13);
    }

    public void reset() {
        // Clears every field a bind may leave untouched. This includes the portrait, which
        // setCommentsData sets only when a URL is present.
        imageView_showoff_park_detail_item_child_portaint.setImageBitmap(null);
        textview_showoff_park_detail_item_child_name.setText("");
        textview_showoff_park_detail_item_child_des.setText("");
        textview_showoff_park_detail_child_item_chat.setText("");
        ratingBarMerchantChat.setRating(0);
    }

    public void setCommentsData(CommentsEntity commentsEntity, int position) {
        this.position = position;
        // getUserInfoEntity() is dereferenced without a check, so each comment passed in must
        // carry user info.
        if (!TextUtils.isEmpty(commentsEntity.getUserInfoEntity().getUserPortrait())) {
            LoadUtils.displayHeadImage(pActivity, imageView_showoff_park_detail_item_child_portaint, commentsEntity.getUserInfoEntity().getUserPortrait());
        }
        textview_showoff_park_detail_item_child_name.setText(commentsEntity.getUserInfoEntity().getUserNickname());

        textview_showoff_park_detail_item_child_des.setText(commentsEntity.getContent());

        // The integer star label becomes the rating as a float; for example, label 4 shows as 4.0
        // stars.
        int label = commentsEntity.getStartLabel();
        ratingBarMerchantChat.setRating(Float.valueOf(label));
        // The chat text gets a minimum width of 3 ems on each bind, while its text stays as reset
        // left it.
        textview_showoff_park_detail_child_item_chat.setMinEms(3);
    }

}
