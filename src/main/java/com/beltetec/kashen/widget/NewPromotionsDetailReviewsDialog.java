/*
 * A dimmed dialog for posting a comment on a shop sale activity, with a star rating, a text box
 * capped at 140 characters, and cancel and upload buttons. Upload checks the text, shows the host
 * activity's progress dialog, and sends shopId, cityId, the text and the rating as an int through
 * WIKRequestManager. The response callback closes the dialog, reports the outcome by toast, and on
 * success hands the new comment back to the activity. dismiss resets the rating, label selection
 * and text, so the next showing starts clean.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.ShopSaleActivityCommentsRspEntity;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.sale.NewShopSaleDetailsActivity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

/**
 * 优惠活动点评dialog
 * @ClassName: NewPromotionsDetailReviewsDialog
 */
public class NewPromotionsDetailReviewsDialog extends Dialog implements View.OnClickListener{

    private NewShopSaleDetailsActivity activity;
    /**
     * Holds the rating as text. It starts at "0" and is reset to "0" by dismiss; the rating
     * listener writes values such as "3.5".
     */
    private String shop_star_label = "0", shopId,cityId;
    private TextView textView_view_promotions_detail_good, textView_view_promotions_detail_general, textView_view_promotions_detail_bad;
    private ImageView imageView_view_promotions_detail_cancel, imageView_view_promotions_detail_upload;
    private EditText editText_view_promotions_detail_reviews;
    private RatingBar ratingBarMerchantChat;

    public NewPromotionsDetailReviewsDialog(NewShopSaleDetailsActivity context,String shopId,String cityId) {
        super(context, R.style.Theme_setting_camera_dialog);
        activity = context;
        this.shopId = shopId;
        this.cityId= cityId;

        // A touch outside cancels the dialog. Dialog.cancel goes through dismiss, so the override
        // below resets the fields on that path as well.
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_promotions_detail_reviews);

        // 设置窗口位置
        Window window = this.getWindow();
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The dialog is centred with wrap-content height; onWindowAttributesChanged applies these
        // values after the earlier setAttributes call.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        this.onWindowAttributesChanged(layoutParams);

        // Must run after setContentView, because every lookup in initViewRes searches this layout.
        initViewRes();
    }

    private void initViewRes() {
        ratingBarMerchantChat = (RatingBar) this.findViewById(R.id.ratingBarMerchantChat);
        textView_view_promotions_detail_good = (TextView) this.findViewById(R.id.textView_view_promotions_detail_good);
        textView_view_promotions_detail_general = (TextView) this.findViewById(R.id.textView_view_promotions_detail_general);
        textView_view_promotions_detail_bad = (TextView) this.findViewById(R.id.textView_view_promotions_detail_bad);

        imageView_view_promotions_detail_cancel = (ImageView) this.findViewById(R.id.imageView_view_promotions_detail_cancel);
        imageView_view_promotions_detail_upload = (ImageView) this.findViewById(R.id.imageView_view_promotions_detail_upload);

        editText_view_promotions_detail_reviews = (EditText) this.findViewById(R.id.editText_view_promotions_detail_reviews);

        textView_view_promotions_detail_good.setOnClickListener(this);
        textView_view_promotions_detail_general.setOnClickListener(this);
        textView_view_promotions_detail_bad.setOnClickListener(this);

        imageView_view_promotions_detail_cancel.setOnClickListener(this);
        imageView_view_promotions_detail_upload.setOnClickListener(this);

        // The "good" label starts out selected, and dismiss restores this state.
        textView_view_promotions_detail_good.setSelected(true);

        editText_view_promotions_detail_reviews.addTextChangedListener(new AutoTextWatcher());

        ratingBarMerchantChat.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Reads the bar's current value. A rating of 3.5 is stored as "3.5".
                shop_star_label = String.valueOf(ratingBar.getRating());
                LogController.d("zh", "start count = " + shop_star_label);
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imageView_view_promotions_detail_cancel:// 取消
                dismiss();
                break;
            case R.id.imageView_view_promotions_detail_upload:// 上传点评

                String comments_content = editText_view_promotions_detail_reviews.getText().toString().trim();
                if (TextUtils.isEmpty(comments_content)) {
                    activity.showToast("评论内容不能为空");
                    // Each early return ends the trace itself, because it skips the exit call at
                    // the bottom.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                if (TextUtils.isEmpty(shop_star_label)) {
                    activity.showToast("请选择评论分类");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                activity.showProgressDialog();

                // The label is parsed with 0 as the fallback and then truncated by the cast, so
                // "3.5" becomes 3.5 and then 3.
                int starLable =(int)WIKUtils.formatStringToDouble(shop_star_label, 0);

                WIKRequestManager wikRequestManager = new WIKRequestManager(activity, new WIKRequestManager.OnRequestCallBackListener() {
                    @Override
                    public void onProcess(int percent) {

                    }

                    @Override
                    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams,
                            Object netData, Object reserved) {
                        // Runs first on every response and resets the form; the text was already
                        // captured in comments_content before the request.
                        dismiss();
                        activity.cancelProgressDialog();
                        // On failure, only no-network and connect-timeout results show a toast;
                        // any other failure just closes the dialog.
                        if (netParams == null || resultCode != WIKNetConfig.ResultCode.SUCCEED) {
                            if (resultCode == WIKNetConfig.ResultCode.ERROR_NO_NETWORK
                                    || resultCode == WIKNetConfig.ResultCode.ERROR_CONNECTTIMEOUT) {
                                activity.showToast("网络不给力");
                                return;
                            }
                            return;
                        }
                        // The response is handled only for the comments action with a
                        // ShopSaleActivityCommentsRspEntity; any other combination only closes the
                        // dialog.
                        if (netParams.getActionCode() == WIKNetConfig.ActionCode.SHOPSALEACTIVITY_COMMENTS
                                && netData != null
                                && netData instanceof ShopSaleActivityCommentsRspEntity) {
                            ShopSaleActivityCommentsRspEntity rspEntity = (ShopSaleActivityCommentsRspEntity) netData;

                            // Code "200" passes the new comment back and confirms with a toast;
                            // "505000" shows the server's message; any other code shows a generic
                            // failure toast.
                            if (rspEntity != null && "200".equals(rspEntity.getCode())) {
                                activity.sendCommentsSuccessUpdataData(rspEntity.getCommentsEntity());
                                activity.showToast("发表成功");
                                ratingBarMerchantChat.setRating(0);
                            } else if(rspEntity != null && "505000".equals(rspEntity.getCode())){
                                activity.showToast(rspEntity.getMessage());
                            }else {
                                activity.showToast("发表点评失败");
                            }
                        }

                    }
                });

                // The star value is sent as the truncated int, not as the stored string.
                wikRequestManager.requestShopSaleActivityComments(shopId, cityId, comments_content, starLable);


                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Resets the selection, rating, label and text, and clears the activity's progress dialog, on
     * every path that closes the dialog.
     */
    @Override
    public void dismiss() {
        textView_view_promotions_detail_good.setSelected(true);
        textView_view_promotions_detail_general.setSelected(false);
        textView_view_promotions_detail_bad.setSelected(false);
        ratingBarMerchantChat.setRating(0);
        shop_star_label = "0";

        editText_view_promotions_detail_reviews.setText("");

        activity.cancelProgressDialog();

        super.dismiss();
    }

    /**
     * Caps the comment at 140 characters. Pasting 150 characters gives a toast, the first 140
     * characters of the trimmed text, and the cursor at 140. The setText call fires this watcher
     * again, but the length is then 140, so the truncation does not repeat. Text under the limit
     * is left untouched, spaces included.
     */
    private class AutoTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String unFormatString = editText_view_promotions_detail_reviews.getText().toString().trim();

            if (unFormatString.length() > 140) {
                activity.showToast("您最多可输入140字");
                String string = unFormatString.substring(0, 140);
                editText_view_promotions_detail_reviews.setText(string);
                Selection.setSelection(editText_view_promotions_detail_reviews
                        .getText(), 140);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
