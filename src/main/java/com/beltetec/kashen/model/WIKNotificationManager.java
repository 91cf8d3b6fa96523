/*
 * Builds and posts system notifications for forum pushes and nearby sale offers. getInstance keeps
 * the first context it is given and takes the NotificationManager from its application context.
 * The show methods build a target Intent, and showNotification turns it into an auto-cancelling
 * notification whose id and PendingIntent request code are the entity's hashCode. getInstance must
 * run before showNotification, which uses the stored NotificationManager.
 */
package com.beltetec.kashen.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.ui.activity.sale.SaleBrandDetailAcitivity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;

public class WIKNotificationManager {

    private static final String         TAG                 = "WIKNotificationManager";
    private static WIKNotificationManager mInstance = null;
    private static Context                mContext           = null;
    private static NotificationManager  mNotificationManager = null;

    private WIKNotificationManager() {
    }

    /**
     * Once mContext is set, later contexts are ignored; only the application context is used to
     * get the system service.
     */
    public static WIKNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WIKNotificationManager();
        }
        if (mContext == null) {
            mContext = context;
        }
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext.getApplicationContext().getSystemService(
                                                                                                           Context.NOTIFICATION_SERVICE);
        }
        return mInstance;
    }

    public void showBBSNotifyEntity(Context context , BBSNotifyEntity bbsNotifyEntity) {
        LogController.i(TAG, "showBBSNotifyEntity() bbsNotifyEntity = " + bbsNotifyEntity);
        if (bbsNotifyEntity == null) {
            LogController.i(TAG, "showBBSNotifyEntity() failed, data is null.");
        }
        else {
            //上报推送消息到达
            WIKAnalyticsManager.getInstance().onEvent(context,R.string.WIKPushReceiver, "rece:"+bbsNotifyEntity.getType());
            // Opens the home activity with the entity as an extra keyed by BBSNotifyEntity's
            // canonical class name.
            Intent targetIntent = new Intent(context, WIKHomeActivity.class);
            targetIntent.setAction("com.beltetec.kashen.intent.ACTION_NOTIFY_START");
            targetIntent.putExtra(BBSNotifyEntity.class.getCanonicalName(), bbsNotifyEntity);
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The entity's hashCode is the notification id, so two entities with the same hash
            // replace each other's notification.
            showNotification(context, targetIntent, bbsNotifyEntity.getTitle(), bbsNotifyEntity.getContent(),
                             bbsNotifyEntity.hashCode());
        }
    }

    /**
     * 显示周边特惠通知
     * @param context
     * @param brandBankSaleEntityList
     */
    public void showSalePullNotifyBrandBankSaleEntityList(Context context ,ArrayList<BrandBankSaleEntity> brandBankSaleEntityList){
        LogController.i(TAG, "showSalePullNotifyEntity() BrandBankSaleEntity = " + brandBankSaleEntityList);
        
        // A null or empty list posts nothing; otherwise each entry gets its own notification
        // through showSalePullNotifyEntity.
        if (brandBankSaleEntityList ==null || brandBankSaleEntityList.size() ==0) {
            LogController.i(TAG, "showSalePullNotifyEntity() failed, data is null.");
            return;
        }
        
        for (BrandBankSaleEntity brandBankSaleEntity : brandBankSaleEntityList) {
            showSalePullNotifyEntity(context, brandBankSaleEntity);
        }
        
    }
    
    /**
     * 显示周边特惠通知
     * @param context
     * @param brandBankSaleEntity
     */
    public void showSalePullNotifyEntity(Context context ,BrandBankSaleEntity brandBankSaleEntity){
        LogController.i(TAG, "showSalePullNotifyEntity() BrandBankSaleEntity = " + brandBankSaleEntity);
        if (brandBankSaleEntity == null) {
            LogController.i(TAG, "showSalePullNotifyEntity() failed, data is null.");
        }else{
            // The intent is built before the data checks below and carries the brand entity, keyed
            // by the detail activity's canonical class name.
            Intent targetIntent = new Intent(context,SaleBrandDetailAcitivity.class);
            targetIntent.setAction("com.beltetec.kashen.intent.ACTION_NOTIFY_START");
            targetIntent.putExtra(SaleBrandDetailAcitivity.class.getCanonicalName(), brandBankSaleEntity.getBrandEntity());
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Needs a brand, a non-empty sale list and bank info on the first sale; if any is
            // missing, nothing is posted.
            if (brandBankSaleEntity == null ||brandBankSaleEntity.getBrandEntity() == null || brandBankSaleEntity.getBankSaleList()== null || brandBankSaleEntity.getBankSaleList().size() <=0 || ((BankSaleEntity) brandBankSaleEntity.getBankSaleList().get(0)).getBankInfo() == null) {
                LogController.w("周边特惠通知数据异常,无法弹出通知");
                return;
            }
            // Only the first sale is used: its bank name and tag follow the brand name in the
            // text, which serves as both title and content.
            String notifyMessage = "您附近的"+brandBankSaleEntity.getBrandEntity().getName()+"刷"+((BankSaleEntity) brandBankSaleEntity.getBankSaleList().get(0)).getBankInfo().getBankName()+"信用卡"+((BankSaleEntity) brandBankSaleEntity.getBankSaleList().get(0)).getTag();
            
            showNotification(context, targetIntent, notifyMessage, notifyMessage,
                             brandBankSaleEntity.hashCode());
        }
    }
    
    public void showNotification(Context context, Intent targetIntent, String title, String content,
                                 int requestID) {
        // Skipped only when both title and content are null, empty or whitespace: title "  " with
        // content null posts nothing, while title "  " with content "A" still posts.
        if ((TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim()))
                && (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim()))) {
            LogController.d(TAG,"showNotification  title和content===null");
        }
        else {
            mNotificationManager.notify(requestID,
                                        genreNotification(context, targetIntent, title, content, requestID));
        }
    }

    private Notification genreNotification(Context context, Intent intent, String title, String content,
                                           int requestID) {
        Notification notification = new Notification();
        // FLAG_UPDATE_CURRENT with the same request code updates the extras of an existing pending
        // intent instead of keeping the old ones.
        PendingIntent pendIntent = PendingIntent.getActivity(context, requestID, intent,
                                                             PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Auto-cancel removes the notification when it is tapped; the title also serves as the
        // ticker text.
        notification = builder.setContentIntent(pendIntent).setSmallIcon(R.drawable.icon_launcher_small)
                              .setTicker(title).setWhen(System.currentTimeMillis()).setContentTitle(title)
                              .setContentText(content).setAutoCancel(true).build();
        return notification;
    }

}
