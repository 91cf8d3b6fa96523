/*
 * Collects a star rating and a text review for a sale, then posts it with WIKRequestManager on
 * behalf of the owning ShopSaleDetailsActivity, which shows toasts and progress. Views are bound
 * in onCreate, which runs when the dialog is first shown. After that, dismiss resets the form so
 * the same instance can be reused. The rating lives as a string in shop_star_label, starts at "0"
 * and is updated by the rating bar listener. An upload is only sent when the trimmed text is
 * non-empty, and a text watcher caps the text at 140 characters.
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
import com.beltetec.kashen.entity.respone.ShopSalePublishCommentsRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.sale.ShopSaleDetailsActivity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

public class PromotionsDetailReviewsDialog extends Dialog implements View.OnClickListener{
	private TextView textView_view_promotions_detail_good,textView_view_promotions_detail_general,textView_view_promotions_detail_bad;
	private ImageView imageView_view_promotions_detail_cancel,imageView_view_promotions_detail_upload;
	private EditText editText_view_promotions_detail_reviews;
	/**
	 * shop_star_label holds the rating bar value as text, such as "3.5"; it is reset to "0" on
	 * dismiss.
	 */
	private String saleId,shop_star_label = "0",shopId;
	private ShopSaleDetailsActivity activity;
	private RatingBar ratingBarMerchantChat;

	public PromotionsDetailReviewsDialog(ShopSaleDetailsActivity mActivity, String merchantId,String sale_id) {
		super(mActivity, R.style.Theme_setting_camera_dialog);
		this.activity = mActivity;
		this.shopId = merchantId;
		this.saleId = sale_id;
		
		// Tapping outside cancels the dialog, which goes through the overridden dismiss and clears
		// the form.
		this.setCanceledOnTouchOutside(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_promotions_detail_reviews);
		 
		Window window = getWindow();
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// With FLAG_DIM_BEHIND, a dimAmount of 0.5 darkens the activity behind at half strength.
		lp.dimAmount=0.5f;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.gravity = Gravity.CENTER;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// lp is edited after setAttributes, so the edited height and gravity are pushed to the
		// window through this call.
		onWindowAttributesChanged(lp);
		 
		initViewRes();
	}
	
	/**
	 * initViewRes:init ui res<br/>
	 *
	 */
	private void initViewRes(){
		ratingBarMerchantChat = (RatingBar) findViewById(R.id.ratingBarMerchantChat);
		textView_view_promotions_detail_good = (TextView)findViewById(R.id.textView_view_promotions_detail_good);
		textView_view_promotions_detail_general = (TextView)findViewById(R.id.textView_view_promotions_detail_general);
		textView_view_promotions_detail_bad = (TextView)findViewById(R.id.textView_view_promotions_detail_bad);
		
		imageView_view_promotions_detail_cancel = (ImageView)findViewById(R.id.imageView_view_promotions_detail_cancel);
		imageView_view_promotions_detail_upload = (ImageView)findViewById(R.id.imageView_view_promotions_detail_upload);
		editText_view_promotions_detail_reviews = (EditText)findViewById(R.id.editText_view_promotions_detail_reviews);
		
		textView_view_promotions_detail_good.setOnClickListener(this);
		textView_view_promotions_detail_general.setOnClickListener(this);
		textView_view_promotions_detail_bad.setOnClickListener(this);
		imageView_view_promotions_detail_cancel.setOnClickListener(this);
		imageView_view_promotions_detail_upload.setOnClickListener(this);
		
		// The "good" label starts selected, and dismiss restores this state.
		textView_view_promotions_detail_good.setSelected(true);
		
		editText_view_promotions_detail_reviews.addTextChangedListener(new AutoTextWatcher());
		
		ratingBarMerchantChat.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The float rating is stored as a string, for example 4.0 gives "4.0", which is
				// converted back to an int on upload.
				shop_star_label = String.valueOf(ratingBar.getRating());
				LogController.d("zh", "start count = "+shop_star_label);
			}
		});
	}

	/**
	 * onClick:deal with click event<br/>
	 * @param view
	 */
    @Override
    public void onClick(View view) {
    	NBSEventTraceEngine.onClickEventEnter(view, this);
        int id = view.getId();
        switch (id) {
        case R.id.imageView_view_promotions_detail_cancel:

            dismiss();
            break;
        case R.id.imageView_view_promotions_detail_upload:
        	WIKAnalyticsManager.getInstance().onEvent(activity, WIKAnalyticsManager.getInstance().getEventId(activity.getClass()), "上传评论");
        	// Because of the trim, text made only of whitespace counts as empty and is rejected.
        	String comments_content = editText_view_promotions_detail_reviews.getText().toString().trim() ;
            if (TextUtils.isEmpty(comments_content)) {
                activity.showToast("评论内容不能为空");
                // Each early return must call the exit trace itself to keep it paired with the
                // enter call above.
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if(TextUtils.isEmpty(shop_star_label)){
            	activity.showToast("请选择评论分类");
            	NBSEventTraceEngine.onClickEventExit();
            	return;
            }
            activity.showProgressDialog();
            // The string is parsed to a double with 0 as the fallback, then truncated; for
            // example, "3.5" becomes 3.0 and is sent as 3.
            int starLable = (int) WIKUtils.formatStringToDouble(shop_star_label, 0);
            new WIKRequestManager(activity, new WIKRequestManager.OnRequestCallBackListener() {
                @Override
                public void onProcess(int percent) {
                }

                @Override
                public void callBack(WIKNetConfig.ResultCode code, WIKNetParams reqmsg, Object data, Object object) {
                	// The dialog closes on every result, success or not, and closing clears the
                	// typed review.
                	dismiss();
                	activity.cancelProgressDialog();
                    // Only a successful result for the publish-comment action with a response
                    // entity of the expected type leads to a result toast. Of the failures, only
                    // no-network and connect-timeout show a message.
                    if (reqmsg != null && code == WIKNetConfig.ResultCode.SUCCEED) {
                        if (reqmsg.getActionCode() == WIKNetConfig.ActionCode.SHOPSALE_PUBLISH_COMMENT) {
                            if (null != data && data instanceof ShopSalePublishCommentsRspEntity) {
                                ShopSalePublishCommentsRspEntity publishRspCommentsEntity = (ShopSalePublishCommentsRspEntity) data;
                                if (null != publishRspCommentsEntity 
                                        && "200".equals(publishRspCommentsEntity.getCode())) {
                                    activity.sendCommentsSuccessUpdataData(publishRspCommentsEntity.getCommentsEntity());
                                    activity.showToast("发表成功");
                                    // dismiss resets both the label and the rating bar; the bar
                                    // is also reset here after a successful post.
                                    ratingBarMerchantChat.setRating(0);
                                }else if (null != publishRspCommentsEntity 
                                        && "505000".equals(publishRspCommentsEntity.getCode())) {
                                    activity.showToast(publishRspCommentsEntity.getMessage());
                                }else {
                                    activity.showToast("发表点评失败");
                                }
                            }
                        }
                    } else if (code == WIKNetConfig.ResultCode.ERROR_NO_NETWORK || code == WIKNetConfig.ResultCode.ERROR_CONNECTTIMEOUT){
                    	activity.showToast("网络不给力");
                    }
                }
            }).requestShopSalePublishComments(saleId, shopId, comments_content, starLable);
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
	/**
	 * @Description dismiss dialog
	 */
    @Override
    public void dismiss() {
    	// The form is reset here, not only on close, so a reused dialog starts clean. These fields
    	// are bound in onCreate, so this method expects the dialog to have been shown at least
    	// once.
    	textView_view_promotions_detail_good.setSelected(true);
    	textView_view_promotions_detail_general.setSelected(false);
    	textView_view_promotions_detail_bad.setSelected(false);
		ratingBarMerchantChat.setRating(0);
		shop_star_label = "0";
    	editText_view_promotions_detail_reviews.setText("");
    	// The progress dialog is cancelled here too, so closing the form by any path also clears
    	// the spinner.
    	activity.cancelProgressDialog();
        super.dismiss();
    }
    
	/**
	 * autoTextWatcher For Text Changed
	 */
	private class AutoTextWatcher  implements TextWatcher{

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // This reads the editor's trimmed text rather than s, so the limit counts characters
            // after trimming.
            String str = editText_view_promotions_detail_reviews.getText().toString().trim();
            if (str.length() > 140) {
                activity.showToast("您最多可输入"+140+"字");
                // For example, pasting 150 characters keeps the first 140. The setText call fires
                // this watcher again, but the new length is 140, so it does not loop.
                str = str.substring(0, 140);
                editText_view_promotions_detail_reviews.setText(str);
                // The cursor moves to position 140, the end of the shortened text.
                Selection.setSelection(editText_view_promotions_detail_reviews.getText(), 140);
            }
        }
    }
}
