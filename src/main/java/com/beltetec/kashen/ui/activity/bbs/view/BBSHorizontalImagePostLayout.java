/*
 * Shows the images picked for a forum post as a horizontal row of thumbnails followed by an add
 * button, and uploads each image as soon as it is added. Three lists are kept parallel by index:
 * imageList holds the entities, uploadStates holds 0 until an upload succeeds and 100 after, and
 * itemHolders holds each item's views. imageListLayout shows the same items in the same order,
 * with the add button as its last child. addImage and removeImage keep all four in step, and the
 * upload callbacks find their entry by identity, so they still reach the right entry after earlier
 * removals. getImages returns the uploaded fids only once allUploaded holds.
 */
package com.beltetec.kashen.ui.activity.bbs.view;

import com.beltetec.kashen.util.AppUtils;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.ImageBrowserEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.common.PublicUploadImageRsp;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.utils.NetworkUtils;
import com.beltetec.kashen.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 论坛发帖图片列表View
 */
public class BBSHorizontalImagePostLayout extends LinearLayout {

	private String 							logTag = BBSHorizontalImagePostLayout.class.getSimpleName();
	/**
	 * Entities in display order; index i matches uploadStates, itemHolders and child i of
	 * imageListLayout.
	 */
	private ArrayList<ImageEntity> 			imageList; 
	private List<ImageViewHolder> 			itemHolders;
	/**
	 * Per image: 0 while pending or after a failure, 100 once its fid is set; allUploaded checks
	 * for 100.
	 */
	private List<Integer> 					uploadStates;
	
	private LinearLayout 					imageListLayout; 		// 整个图片列表
	private TextView					 	imageCountText;			// 已添加图片/最大允许添加图片 (1/4)
	private OnAddClickListener 				addClickListener;		// 添加按钮点击监听器
	private OnRemoveClickListener 			removeClickListener;	// 删除按钮点击监听器
	private final int 						defaultCount = 4;		// 默认最多可添加图片数量
	/**
	 * Cap checked by isFull; changed only through setMaxSize, which keeps it positive.
	 */
	private int 							maxSize = defaultCount; 
	private LinearLayout addButtonLayout;
	private HorizontalScrollView scrollView;
	/**
	 * Set by setIsShowCenterAddView; when true and no image is present, the centered add layout
	 * replaces the scrolling row.
	 */
	private boolean showCenterAddView = false;
	private View replyContainer;
	
	public BBSHorizontalImagePostLayout(Context context) {
		super(context);
		initView();
	}

	public BBSHorizontalImagePostLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BBSHorizontalImagePostLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	/**
	 * Builds the container and puts the inline add button in imageListLayout as its first and only
	 * child; addImage then inserts each item before it, so the button stays last.
	 */
	private void initView(){
		imageList = new ArrayList<ImageEntity>();
		uploadStates = new ArrayList<Integer>();
		itemHolders = new ArrayList<ImageViewHolder>();
		
		replyContainer = LayoutInflater.from(getContext()).inflate(R.layout.view_thread_details_post_reply, null);
		// 初始化布局容器,加入到最上层View中
		this.replyContainer.setLayoutParams(new LayoutParams(-1, -2));
		imageListLayout = this.replyContainer.findViewById(R.id.llHorizontalPostReply);
		addButtonLayout = this.replyContainer.findViewById(R.id.llHorizontalPostReplyAdd);
		scrollView = this.replyContainer.findViewById(R.id.hsHorizontalPostReply);
		int padding = AppUtils.dip2px(getContext(), 10.0F);
		this.replyContainer.setPadding(padding, padding, padding, padding);
		this.setBackgroundColor(getResources().getColor(R.color.color_ffffffff));
		addView(replyContainer);
		
		// Inflated with attachToRoot false so it can be added explicitly; the count label lives
		// inside this button.
		View imgAddBtn = LayoutInflater.from(getContext()).inflate(R.layout.view_thread_details_post_reply_add, imageListLayout, false);
		imageListLayout.addView(imgAddBtn);
		imageCountText = imgAddBtn.findViewById(R.id.imgThreadDetailsPostDesc);
		updateImageCountText();
		// Both the centered add layout and the inline button forward the clicked view to the same
		// listener.
		addButtonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(addClickListener != null){
					addClickListener.onAdd(v);
				}
			}
		});
		imgAddBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(addClickListener != null){
					addClickListener.onAdd(v);
				}
			}
		});
	}
	
	/**
	 * A null list counts as full, so nothing can be added; with maxSize 4, four images make it
	 * full.
	 */
	public boolean isFull(){
		return imageList == null || imageList.size() >= maxSize;
	}
	
	public ArrayList<ImageEntity> getImageList(){
		return imageList;
	}
	
	/**
	 * Joins the non-empty fids with commas, e.g. fids a and b give a,b; while any upload is
	 * pending or failed it returns an empty string instead.
	 */
	public String getImages(){
		String images = "";
		if(allUploaded()){
			for(ImageEntity imgEntity : imageList){
				String fid = imgEntity.getFid();
				if(!TextUtils.isEmpty(fid)){
					images += fid + ",";
				}
			}
			// 去除末尾的","
			if(images.endsWith(",")){
				images = images.substring(0, images.length() - 1);
			}
		}
		return images;
	}
	
	public int getImageCount(){
		return imageList != null ? imageList.size() : 0;
	}
	
	public void setAddClickListener(OnAddClickListener listener){
		this.addClickListener = listener;
	}
	
	/**
	 * The label is refreshed on show because updateImageCountText skips hidden labels.
	 */
	public void setDisplayImageCount(boolean show){
		if(imageCountText == null){
			Logger.d(logTag, "imgDesc is null!");
			return;
		}
		if(show){
			imageCountText.setVisibility(View.VISIBLE);
			updateImageCountText();
		}else{
			imageCountText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * addImage, removeImage and clearImages re-apply this choice from the flag and the image
	 * count.
	 */
	public void setIsShowCenterAddView(boolean isShow){
		this.showCenterAddView=isShow;
		if(isShow){
			addButtonLayout.setVisibility(VISIBLE);
			scrollView.setVisibility(GONE);
		}else{
			addButtonLayout.setVisibility(GONE);
			scrollView.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Sizes of zero or less are ignored; images already added are kept even if there are more than
	 * the new cap.
	 */
	public void setMaxSize(int size){
		if(size > 0){
			maxSize = size;
			updateImageCountText();
		}
	}
	
	public void setRemoveClickListener(OnRemoveClickListener removeClickListener) {
		this.removeClickListener = removeClickListener;
	}

	/**
	 * 更新已添加图片数/最大允许添加图片数
	 */
	public void updateImageCountText(){
		// Shows the number the next image would take, e.g. two images with a cap of four give 3/4;
		// when the list is full the text is left as it was.
		if(imageCountText != null && imageCountText.getVisibility() == View.VISIBLE){
			if(imageList == null)
				imageCountText.setText("1/"+maxSize);
			else if(imageList.size() < maxSize)
				imageCountText.setText(imageList.size()+1+"/"+maxSize);
		}
	}
	
	/**
	 * 清空所有列表并初始化ui
	 */
	public void clearImages(){
		// Image items are the first length children, so removing child 0 that many times leaves
		// only the add button; the size is read before the lists are cleared.
		int length = imageList.size();
		for(int i = 0; i < length; i ++){
			imageListLayout.removeViewAt(0);
		}
		
		if(showCenterAddView){
			addButtonLayout.setVisibility(VISIBLE);
			scrollView.setVisibility(GONE);
		}else{
			addButtonLayout.setVisibility(GONE);
			scrollView.setVisibility(VISIBLE);
			// 图片已全部移除,添加按钮位于第一位
			imageListLayout.getChildAt(0).setVisibility(View.VISIBLE);
		}
		
		// Invalidate and layout are requested on a later message so they run after the child
		// changes.
		post(new Runnable() {
			
			public void run() {
				invalidate();
				requestLayout();
			}
		});
		imageList.clear();
		uploadStates.clear();
		itemHolders.clear();
		updateImageCountText();
	}
	
	/**
	 * 添加一张图片
	 * @param entity 图片
	 * @return 是否添加成功
	 */
	public boolean addImage(final ImageEntity entity){
		if(!isFull()){
			View itemView = createItemView();
			final ImageViewHolder holder = (ImageViewHolder) itemView.getTag();
			ImageLoader.display(getContext(), holder.imageView, entity.getImageUrl());
			final String imageUrl = entity.getImageUrl();
			// For local files the stored file name is the last path segment, e.g. a URL ending in
			// /a.jpg gives a.jpg.
			if(imageUrl.toLowerCase().startsWith("file://")){
				String imgPath = imageUrl.replaceFirst("file:////", "");
				File imgFile = new File(imgPath);
				entity.setFileName(imgFile.getName());
			}
			imageList.add(entity);
			uploadStates.add(0);
			itemHolders.add(holder);
			holder.retryButton.setVisibility(View.GONE);
			// Progress is not tied to the transfer: it starts at 30 and is raised to 60 after one
			// second unless the upload has already set it higher.
			holder.progressBar.setProgress(30);
			holder.shadowView.setVisibility(View.GONE);
			
			postDelayed(new Runnable() {
				
				public void run() {
					if(holder.progressBar.getProgress() < 60){
						holder.progressBar.setProgress(60);
					}
				}
			}, 1000);
			
			holder.imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openImageBrowser(entity);
				}
			});
			holder.removeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener receives the number of images left after the removal.
					removeImage(entity);
					if(removeClickListener != null){
						removeClickListener.onRemove(getImageCount());
					}
				}
			});
			updateImageCountText();
			// Index size-1 is just before the add button, which keeps the button last.
			imageListLayout.addView(itemView, imageList.size() - 1);
			// The upload starts only after the entry is in the lists, so the success callback can
			// find it.
			uploadImage(entity);
			// The count is at least one at this point, so this branch always shows the scrolling
			// row and hides the centered add layout.
			if(getImageCount() == 0 && showCenterAddView){
				addButtonLayout.setVisibility(VISIBLE);
				scrollView.setVisibility(GONE);
			}else{
				addButtonLayout.setVisibility(GONE);
				scrollView.setVisibility(VISIBLE);
			}
			// Once the cap is reached, the add button at index size is hidden; removeImage shows
			// it again.
			if(isFull() && imageListLayout.getChildCount() == imageList.size() + 1){
				imageListLayout.getChildAt(imageList.size()).setVisibility(GONE);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Removes the entry from all three lists and its view at the same index so they stay aligned;
	 * an entity that is not found leaves them unchanged, but the add views are still refreshed.
	 */
	public void removeImage(final ImageEntity entity){
		if(imageList != null && entity != null){
			int pos = -1;
			for(int i = 0; i < imageList.size(); i ++){
				ImageEntity item = imageList.get(i);
				// Matched by identity first, else by non-empty fid; among fid matches the last one wins.
				if(entity == item){
					pos = i;
					break;
				}
				if(!TextUtils.isEmpty(entity.getFid()) && entity.getFid().equals(item.getFid())){
					pos = i;
				}
			}
			if(pos >= 0 && pos < imageList.size()){
				imageList.remove(pos);
				itemHolders.remove(pos);
				uploadStates.remove(pos);
				imageListLayout.removeViewAt(pos);
				
				post(new Runnable() {
					
					public void run() {
						invalidate();
						requestLayout();
					}
				});
				updateImageCountText();
			}
		}
		if(getImageCount() == 0 && showCenterAddView){
			addButtonLayout.setVisibility(VISIBLE);
			scrollView.setVisibility(GONE);
		}else{
			addButtonLayout.setVisibility(GONE);
			scrollView.setVisibility(VISIBLE);
		}
		
		if(!isFull()){
			// Index size is the add button, since all items come before it.
			imageListLayout.getChildAt(imageList.size()).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only an identity match opens the browser, which receives the whole list and the tapped
	 * index.
	 */
	private void openImageBrowser(ImageEntity entity){
		if(imageList != null && entity != null){
			int position = -1;
			for(int i = 0; i < imageList.size(); i ++){
				ImageEntity item = imageList.get(i);
				if(entity == item){
					position = i;
					break;
				}
			}
			if(position >= 0 && position < imageList.size()){
				ImageBrowserEntity browserEntity = new ImageBrowserEntity();
				browserEntity.setCurrentPosition(position);
				browserEntity.setImageList(imageList);
				IntentNavigator.openImagesPreviewPage(getContext(), browserEntity);
			}
		}
	}
	
	private void uploadImage(final ImageEntity imageEntity){
		
		// Without a network only a toast is shown: the state stays 0, so allUploaded stays false,
		// and no retry button appears.
		if(NetworkUtils.getNetworkType(getContext()) == NetworkUtils.NetworkType.TYPE_NET_WORK_DISABLED){
			ToastUtil.showToast(getContext(), getResources().getString(R.string.app_toast_nonetwork));
		}else {
			WikApiManager wikApiManager = new WikApiManager();
			// The request carries a one-item list, and only the first fid in the response is used.
			wikApiManager.uploadBbsImages(new ArrayList<ImageEntity>(Arrays.asList(imageEntity)), new WikApiManager.RequestCallback2<PublicUploadImageRsp>() {
	
				@Override
				public void onFinish(ApiRequest netParams) {
				}
	
				@Override
				public void onSuccess(ApiRequest netParams, BaseResult<PublicUploadImageRsp> baseResult, boolean isFromCache, Object tag) {
					if(baseResult == null) return;
					PublicUploadImageRsp rsp = baseResult.getData();
					if(rsp == null || rsp.getImgList() == null || rsp.getImgList().isEmpty()) return;
					String fid = rsp.getImgList().get(0).getFid();
					// If the entry was removed before the response arrived, no match is found and
					// nothing changes.
					for(int i = 0; i < imageList.size(); i ++){
						ImageEntity item = imageList.get(i);
						// The entry that was uploaded in this request gets the fid.
						if(item == imageEntity){
							item.setFid(fid);
							uploadStates.set(i, 100);
							itemHolders.get(i).progressBar.setProgress(100);
							itemHolders.get(i).progressBar.setVisibility(View.GONE);
							itemHolders.get(i).shadowView.setVisibility(View.GONE);
							break;
						}
					}
				}
	
				@Override
				public void onFailure(ApiRequest netParams, int httpStatus, int statusCode, String statusMsg, Object tag) {
					for(int i = 0; i < imageList.size(); i ++){
						ImageEntity item = imageList.get(i);
						final ImageViewHolder holder = itemHolders.get(i);
						
						// A failure is marked only when the request has attachments; the matching
						// entry is reset to 0 and gets the shade and a retry button.
						if(netParams != null && netParams.getAttachments() != null){
							if(item == imageEntity){
								uploadStates.set(i, 0);
								holder.progressBar.setProgress(0);
								holder.progressBar.setVisibility(View.GONE);
								holder.shadowView.setVisibility(View.VISIBLE);
								holder.retryButton.setVisibility(View.VISIBLE);
								holder.retryButton.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Retry restarts the same 30-then-60 progress and uploads
										// the same entity again.
										holder.progressBar.setProgress(30);
										holder.retryButton.setVisibility(View.GONE);
										holder.progressBar.setVisibility(View.VISIBLE);
										
										postDelayed(new Runnable() {
											
											public void run() {
												if(holder.progressBar.getProgress() < 60){
													holder.progressBar.setProgress(60);
												}
											}
										}, 1000);
										
										uploadImage(item);
									}
								});
								break;
							}
						}
					}
				}
				
				// Start leaves the state at 0; an error is handled as a failure.
				@Override
				public void onStart(ApiRequest netParams, Object tag) {
				}
	
				@Override
				public void onError(ApiRequest netParams, int statusCode, String statusMsg, Object tag) {
					// statusCode is passed as both the HTTP status and the API status.
					onFailure(netParams, statusCode, statusCode, statusMsg, tag);
				}
			});
		}
	}
	
	/**
	 * An empty state list counts as all uploaded, so getImages with no images returns an empty
	 * string.
	 */
	public boolean allUploaded(){
		if(uploadStates != null){
			for(Integer state : uploadStates){
				if(state != 100)
					return false;
			}
		}
		return true;
	}
	
	public interface OnAddClickListener{
		public void onAdd(View v);
	}
	
	public interface OnRemoveClickListener{
		public void onRemove(int imageCount);
	}
	
	class ImageViewHolder{
		ProgressBar progressBar;
		ImageView imageView;
		ImageView removeButton;
		View shadowView;
		ImageView retryButton;
	}
	
	/**
	 * Item views are inflated without a parent; the holder is stored as the tag so addImage can
	 * read it back.
	 */
	private View createItemView(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_thread_details_post_reply_item, null);
		final ImageViewHolder holder = new ImageViewHolder();
		holder.progressBar = view.findViewById(R.id.bbsThreadDetailsUploadProgress);
		holder.progressBar.setProgress(0);
		holder.imageView = view.findViewById(R.id.bbsThreadDetailsUploadImage);
		holder.removeButton = view.findViewById(R.id.removeThreadDetailsIcon);
		holder.shadowView = view.findViewById(R.id.bbsThreadDetailsUploadShadow);
		holder.retryButton = view.findViewById(R.id.bbsThreadDetailsUploadRetry);
		view.setTag(holder);
		return view;
	}
}
