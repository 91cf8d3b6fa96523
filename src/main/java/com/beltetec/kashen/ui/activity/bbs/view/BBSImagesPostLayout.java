/*
 * A LinearLayout that holds up to four picked images as child item views and uploads each one as
 * soon as it is added. Three lists (images, uploadStates, progressBars) stay index-aligned with
 * the child views, and every add, remove and clear changes all of them together. addImage inflates
 * an item, shows a simulated progress and sends a single-image upload through WIKRequestManager.
 * callBack matches the server response to a held image by file name, stores the returned fid,
 * marks that image's state 100 and hides its bar. getImages joins the fids only once every held
 * image has reached state 100.
 */
package com.beltetec.kashen.ui.activity.bbs.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.entity.ImageBrowserEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.respone.common.CommonUploadImageRspEntity;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.utils.NetworkUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.util.IntentNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BBSImagesPostLayout extends LinearLayout implements
        WIKRequestManager.OnRequestCallBackListener {

    /**
     * Capacity checked by isFull; once four images are held, addImage returns false and changes
     * nothing.
     */
    private final int        maxCount  = 4;

    private ArrayList<ImageEntity>    images    = new ArrayList<ImageEntity>();
    /**
     * Per-image upload state: addImage sets 0 and callBack sets 100 on a matched success; no other
     * value is written here.
     */
    private List<Integer>    uploadStates    = new ArrayList<Integer>();
    private List<ProgressBar> progressBars = new ArrayList<ProgressBar>();

    /**
     * Created on the first upload and reused for later ones, with this layout as its callback
     * listener.
     */
    private WIKRequestManager requester;

    public BBSImagesPostLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BBSImagesPostLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BBSImagesPostLayout(Context context) {
        super(context);
    }

    public boolean addImage(final ImageEntity image) {
        if (!isFull()) {
            final View view = createUploadItemView();
            // The holder was stored as the view's tag by createUploadItemView.
            final UploadItemHolder holder = (UploadItemHolder) view.getTag();

            ImageLoader.display(getContext(), holder.imageView, image.getImageUrl());
            // 上传时，默认以文件名作为uploadkey
            String imgpath = image.getImageUrl();
            if (imgpath.toLowerCase().startsWith("file://")) {
                imgpath = imgpath.replaceFirst("file:////", "");
                image.setFileName(new File(imgpath).getName());
            }
            // All three lists grow together, so index i matches the child view appended below.
            images.add(image);
            uploadStates.add(0);
            progressBars.add(holder.progressBar);

            // Progress is simulated: 30 at once, then 60 after one second; only a matched upload
            // response sets 100.
            holder.progressBar.setProgress(30);
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int progress = holder.progressBar.getProgress();
                    // The check keeps a bar that callBack already set to 100 from being lowered.
                    if (progress < 60) {
                        holder.progressBar.setProgress(60);
                    }
                }
            }, 1000L);

            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageBrowserEntity entity = new ImageBrowserEntity();
                    // 以当前位置为准，前面的图片可能已被删除
                    entity.setCurrentPosition(indexOfChild(view));
                    entity.setImageList(images);
                    // Casts the context, so this layout must be hosted in a BaseActivity.
                    IntentNavigator.openImagesPreviewPage((BaseActivity) getContext(), entity);
                }
            });
            holder.removeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time because earlier removals shift
                    // indexes; -1 means the view is no longer a child and nothing is removed.
                    int position = indexOfChild(view);
                    if (position >= 0) {
                        removeImage(position);
                    }
                }
            });

            this.addView(view);
            setVisibility(VISIBLE);
            // Upload starts after the item is shown; with the network disabled only a toast
            // appears, the state stays 0 and isAllUploaded stays false until that image is
            // removed.
            uploadImages(image);
            return true;
        }
        return false;
    }

    public void removeImage(int index) {
        // An index at or past the end is ignored; the layout is hidden whenever the list ends up
        // empty.
        if (images.size() > index) {
            images.remove(index);
            progressBars.remove(index);
            uploadStates.remove(index);
            removeViewAt(index);
        }
        if (images.size() == 0) {
            setVisibility(GONE);
        }
    }

    public void onImagesChanged() { }

    public void clearImages() {
        images.clear();
        uploadStates.clear();
        progressBars.clear();
        removeAllViews();
        setVisibility(GONE);
    }

    public boolean isFull() {
        return images == null || images.size() >= maxCount;
    }

    /**
     * Returns true for an empty list; otherwise every state must equal 100.
     */
    public boolean isAllUploaded() {
        if (uploadStates != null) {
            for (Integer item : uploadStates) {
                if (item != 100) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Example: fids "a", empty and "b" give "a,b"; if any upload is still pending the result is an
     * empty string.
     */
    public String getImages() {
        String list = "";
        //判断是否所有图片都已上传，如果全部上传，取出fid作为参数，否则不作改动
        if (isAllUploaded()) {
            for (ImageEntity entity : images) {
                String imageFid = entity.getFid();
                if (!TextUtils.isEmpty(imageFid)) {
                    list += imageFid + ",";
                }
            }
            // Drops the trailing comma left by the loop.
            if (list.endsWith(",")) {
                list = list.substring(0, list.length() - 1);
            }
        }
        return list;
    }

    private View createUploadItemView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.bbs_upload_image_item_view, null);
        UploadItemHolder holder = new UploadItemHolder();
        holder.progressBar = (ProgressBar) view.findViewById(R.id.bbs_upload_progress);
        holder.progressBar.setProgress(0);
        holder.imageView = (ImageView) view.findViewById(R.id.bbs_upload_image);
        holder.removeIcon = (ImageView) view.findViewById(R.id.removeIcon);
        view.setTag(holder);
        return view;
    }

    private void uploadImages(ImageEntity image) {
        if (NetworkUtils.getNetworkType(getContext()) == NetworkUtils.NetworkType.TYPE_NET_WORK_DISABLED) {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.net_fail));
        } else {
            if (requester == null) {
                requester = new WIKRequestManager(getContext(), this);
            }
            // Each request carries a one-element list, which is why callBack reads only the first
            // entry of the response.
            requester.uploadImages("bbs", new ArrayList<ImageEntity>(Arrays.asList(image)));
        }
    }

    class UploadItemHolder {
        ImageView   imageView;
        ProgressBar progressBar;
        ImageView   removeIcon;
    }

    @Override
    public void onProcess(int progress) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode status, WIKNetParams request, Object result, Object rspExt) {
        // Only successful results are handled here; a failure status falls through to the network
        // toast below.
        if (request != null
                && status == WIKNetConfig.ResultCode.SUCCEED
                && getContext() != null) {
            switch (request.getActionCode()) {
                case BBS_IMG_UPLOAD:
                    if (result == null
                            || !(result instanceof CommonUploadImageRspEntity)) {
                        return;
                    }

                    CommonUploadImageRspEntity entity = (CommonUploadImageRspEntity) result;

                    // A response code other than "200" shows the server's code and message as a
                    // toast and leaves states unchanged.
                    if (entity != null && "200".equals(entity.getCode())) {
                        if (entity.getImgList() != null && entity.getImgList().size() > 0) {
                            String fid = entity.getImgList().get(0).getFid();
                            String fileName = entity.getImgList().get(0).getFileName();
                            // Every held image with the same file name is marked, so two picks
                            // with equal names both take this fid from the first response.
                            for (int index = 0; index < images.size(); index++) {
                                ImageEntity image = images.get(index);
                                if (image.getFileName().equals(fileName)) {
                                    image.setFid(fid);
                                    uploadStates.set(index, 100);

                                    progressBars.get(index).setProgress(100);
                                    progressBars.get(index).setVisibility(GONE);
                                }
                            }
                        }
                    } else if (entity != null) {
                        ToastUtils.showToast(getContext(), "[" + entity.getCode() + "]" + entity.getMessage());
                    }
                    break;
                default:
                    break;
            }
        } else if (status != WIKNetConfig.ResultCode.SUCCEED && getContext() != null) {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.net_fail));
        }
    }
}
