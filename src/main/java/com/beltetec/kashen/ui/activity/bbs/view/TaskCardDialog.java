package com.beltetec.kashen.ui.activity.bbs.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.beltetec.kashen.entity.common.TaskEntity;

/**
 * 任务卡弹窗: the reward-video dialog shown for a finished task (with its TaskEntity) or to unlock
 * a permission by watching a rewarded video (with a RewardVerifyListener). The forum screens name
 * its steps in their own words; each one is a step of BBSRewardVideoDialog.
 */
public class TaskCardDialog extends BBSRewardVideoDialog {

    /** Told once the rewarded video closes, with whether the reward was granted. */
    public interface RewardVerifyListener {
        void onAdFinish(boolean success);

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }

    public TaskCardDialog(Activity activity, String adPosition, String scene, TaskEntity taskEntity) {
        super(activity, adPosition, scene, taskEntity);
    }

    public TaskCardDialog(Activity activity, String adPosition, String scene, final RewardVerifyListener listener) {
        super(activity, adPosition, scene, new OnRewardResultListener() {
            @Override
            public void onRewardResult(boolean reward) {
                if (listener != null) {
                    listener.onRewardVerify(reward, 0, "", 0, "");
                    listener.onAdFinish(reward);
                }
            }
        });
    }

    /** Loads the card's ad before it is shown. */
    public void preload() {
        loadRewardVideoAd();
    }

    public void load() {
        loadRewardVideoAd();
    }

    public void initView() {
        loadRewardVideoAd();
    }

    public void refreshView() {
        loadRewardVideoAd();
    }

    public void setStyle(int style) {
        setDialogType(style);
    }

    public void setShowType(int showType) {
        setDialogType(showType);
    }

    public void setFromType(int fromType) {
        setDialogType(fromType);
    }

    /** Closes the card by itself after the given seconds. */
    public void autoDismiss(int seconds) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, seconds * 1000L);
    }
}
