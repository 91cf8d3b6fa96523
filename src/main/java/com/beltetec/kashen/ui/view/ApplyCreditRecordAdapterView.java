/*
 * Shows one row of the credit card application history list and handles taps on its four action
 * texts. `assignmentData` copies a `CreditHistoryEntity` into the inflated views and keeps it, so
 * the click handlers can later read its apply id, URLs and bank data. The delete-mode flag is read
 * in two places. `assignmentData` uses it to show or hide the check image, so `setDeleteModel`
 * must run before binding. Each tap handler also reads it and does nothing while it is on. The
 * pass, refuse and processing taps report the chosen outcome through the owning activity's request
 * manager, together with the last selected city, then open a page. Every tap also logs an
 * analytics event, whether or not its action ran.
 */
package com.beltetec.kashen.ui.view;

import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.CreditHistoryEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.ui.activity.ApplyCreditRecordActivity;
import com.beltetec.kashen.ui.activity.webview.WebViewActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;

public class ApplyCreditRecordAdapterView extends LinearLayout implements View.OnClickListener {

    /**
     * Typed as the activity rather than a plain Context because the click handlers call its
     * getWIKRequestManager, and analytics event ids are looked up by its class.
     */
    private ApplyCreditRecordActivity mContext = null;

    private LinearLayout    relativeLayoutItem         = null;
    private TextView        textviewcreditbankaskforfree = null;
    private TextView        textviewcreditbanktime     = null;
    private TextView        textviewcreditbankfuwu1 = null;
    private TextView        textviewcreditbankname = null;
    private ImageView       imageviewcreditbankicon   = null;
    private ImageView       imageViewApplyCreditRecord = null;
    /**
     * Holds the pass, refuse and processing texts; it is hidden for entities with status 1 and
     * after a pass tap.
     */
    private LinearLayout linCreditApplyCard;
    /**
     * Divider above the outcome buttons, always given the same visibility as linCreditApplyCard.
     */
    private View viewCreditApplyCardLine;
    private TextView textViewRefuse;
    private TextView textViewPass;
    private TextView tvCreditApplyCardProgress;
    
    /**
     * Read both when binding and on each tap: while it is true, taps neither navigate nor report,
     * but they still log their analytics event.
     */
    private boolean         isDeleteModel              = false;
    /**
     * Entity bound last; every click handler reads its ids and URLs, so taps do nothing useful
     * until assignmentData has stored a non-null entity.
     */
    private CreditHistoryEntity    sCreditHistoryEntity             = null;

    public ApplyCreditRecordAdapterView(ApplyCreditRecordActivity context) {
        super(context);
        mContext = context;
        initView(mContext);
    }

    public ApplyCreditRecordAdapterView(ApplyCreditRecordActivity context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(mContext);
    }

    private void initView(ApplyCreditRecordActivity context) {
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_credit_apply_record_item, this, true);
        relativeLayoutItem = (LinearLayout) findViewById(R.id.relativeLayoutItem);
        textviewcreditbankaskforfree = (TextView) findViewById(R.id.textview_credit_bank_ask_for_free);
        textviewcreditbanktime = (TextView) findViewById(R.id.textview_credit_bank_time);
        textviewcreditbankfuwu1 = (TextView) findViewById(R.id.textview_credit_bank_fuwu1);
        textviewcreditbankname = (TextView) findViewById(R.id.textview_credit_bank_name);
        imageviewcreditbankicon = (ImageView) findViewById(R.id.imageview_credit_bank_icon);
        imageViewApplyCreditRecord = (ImageView) findViewById(R.id.imageViewApplyCreditRecord);
        textViewPass = (TextView) findViewById(R.id.tvCreditApplyCardPass);
        textViewRefuse = (TextView) findViewById(R.id.tvCreditApplyCardRefuse);
        tvCreditApplyCardProgress = (TextView) findViewById(R.id.tvCreditApplyCardProgress);
        linCreditApplyCard = (LinearLayout) findViewById(R.id.linCreditApplyCard);
        viewCreditApplyCardLine = (View) findViewById(R.id.viewCreditApplyCardLine);
        // Only these four texts get this listener; the check image is not wired here, so its
        // selection is changed from outside through UpdateImageViewApplyCreditRecordSatus.
        textviewcreditbankaskforfree.setOnClickListener(this);
        textViewPass.setOnClickListener(this);
        textViewRefuse.setOnClickListener(this);
        tvCreditApplyCardProgress.setOnClickListener(this);
    }
    
    /**
     * Clears the icon and the time, description and name texts, but leaves visibility, selection
     * and the bound entity as they are; assignmentData sets those again.
     */
    public void reset(){
        imageviewcreditbankicon.setImageDrawable(null);
        textviewcreditbanktime.setText("");
        textviewcreditbankfuwu1.setText("");
        textviewcreditbankname.setText("");
    }

    /**
     * 设置是否为可删除模式，并展示checkbox
     *@return void
     */
    public void setDeleteModel(boolean isShowCheckBox) {
        // Only stores the flag: the check image shows or hides on the next assignmentData call,
        // while taps see the new value at once.
        isDeleteModel = isShowCheckBox;
    }
    
    /**
     * 信用卡记录是否选择
     * @return boolean
     */
    public boolean isImageViewApplyCreditRecordSelected() {
        // Selection lives in the view; it is copied from the entity's isChecked when binding but
        // is not written back to the entity here.
        return imageViewApplyCreditRecord.isSelected();
    }
    
    /**
     * 更新信用卡记录选择状态
     * @return void
     */
    public void UpdateImageViewApplyCreditRecordSatus(boolean status) {
        imageViewApplyCreditRecord.setSelected(status);
    }


    /**
     * 设置数据到item视图上
     *@return void
     */
    public void assignmentData(CreditHistoryEntity creditHistoryEntity) {
        // Stored even when null; a null entity then leaves every view exactly as it was.
        sCreditHistoryEntity = creditHistoryEntity;
        if (sCreditHistoryEntity != null) {
            // Status 1 hides the outcome buttons and divider; any other status shows them.
            if (sCreditHistoryEntity.getStatus() != 1) {
                linCreditApplyCard.setVisibility(View.VISIBLE);
                viewCreditApplyCardLine.setVisibility(View.VISIBLE);
            } else {
                linCreditApplyCard.setVisibility(View.GONE);
                viewCreditApplyCardLine.setVisibility(View.GONE);
            }
            if (isDeleteModel) {
                imageViewApplyCreditRecord.setVisibility(View.VISIBLE);
            } else {
                imageViewApplyCreditRecord.setVisibility(View.GONE);
            }
            // Selection is taken from the entity on every bind, so a view bound again does not
            // keep the state of the entity it showed before.
            imageViewApplyCreditRecord.setSelected(sCreditHistoryEntity.isChecked());

            // With no credit info, the name, description, icon and progress link keep their
            // earlier values unless reset was called first.
            if (sCreditHistoryEntity.getCreditInfo() != null) {
                textviewcreditbankname.setText(sCreditHistoryEntity.getCreditInfo().getCreditName());
                String desc = sCreditHistoryEntity.getCreditInfo().getCreditSpecialinfo();
                // The full-width semicolon is turned into an ASCII one so both separators split
                // alike, e.g. "A；B" becomes "A;B" and then ["A","B"].
                if (desc != null && desc.contains("；")) {
                    desc = desc.replace("；", ";");
                }
                String[] strs = null;
                if(desc != null && desc.contains(";")){
                    // A limit of -1 keeps trailing empty parts, so "A;" gives ["A",""] (length 2)
                    // and the description line is hidden.
                    strs = desc.split(";",-1);
                }else{
                    // A null desc gives a one-element array holding null; TextUtils.isEmpty(null)
                    // is true, so the line goes INVISIBLE.
                    strs = new String[]{desc};
                }
                // The description shows only when there is exactly one non-empty part; any
                // separator hides it. INVISIBLE rather than GONE keeps its space in the row.
                if (strs.length == 1) {
                    if (TextUtils.isEmpty(strs[0])) {
                        textviewcreditbankfuwu1.setVisibility(View.INVISIBLE);
                    } else {
                        textviewcreditbankfuwu1.setVisibility(View.VISIBLE);
                        textviewcreditbankfuwu1.setText(strs[0]);
                    }
                } else {
                    textviewcreditbankfuwu1.setVisibility(View.INVISIBLE);
                }
                // The default credit icon serves both as the placeholder while loading and as the
                // image shown on failure.
                LoadUtils.displayImage(mContext,
                        imageviewcreditbankicon,
                        sCreditHistoryEntity.getCreditInfo().getCreditLogoUrl(),
                        R.drawable.icon_credit_default,
                        R.drawable.icon_credit_default);
                // The progress-query text is shown only when there is a progress URL for it to
                // open.
                if (TextUtils.isEmpty(sCreditHistoryEntity.getCreditInfo().getBankProgressUrl())) {
                    textviewcreditbankaskforfree.setVisibility(View.INVISIBLE);
                } else {
                    textviewcreditbankaskforfree.setVisibility(View.VISIBLE);
                }

            }
            // Read from the parameter, which is the same object as sCreditHistoryEntity here.
            String timeDisplay = creditHistoryEntity.getTimeDisplay();
            if (!TextUtils.isEmpty(timeDisplay)) {
                textviewcreditbanktime.setVisibility(View.VISIBLE);
                textviewcreditbanktime.setText(timeDisplay);
            } else {
                textviewcreditbanktime.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Paired with onClickEventExit at the end; every case ends in break, so the exit call is
        // always reached.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.textview_credit_bank_ask_for_free:
                // Opens the bank progress URL in the in-app web view, titled with the card name.
                if (!isDeleteModel && sCreditHistoryEntity != null && sCreditHistoryEntity.getCreditInfo() != null) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("EXTRA_WEBVIEW_TITLE", sCreditHistoryEntity.getCreditInfo().getCreditName());
                    intent.putExtra("EXTRA_WEBVIEW_URL", sCreditHistoryEntity.getCreditInfo().getBankProgressUrl());
                    WIKUtils.toLeftAnim(mContext, intent, false);
                }
                // Logged outside the guard, so it also fires in delete mode or with no entity
                // bound.
                WIKAnalyticsManager.getInstance().onEvent(
                        mContext,
                        WIKAnalyticsManager.getInstance().getEventId(mContext.getClass()),
                        "进度查询"
                        );
                break;
            case R.id.tvCreditApplyCardPass:
                if (!isDeleteModel && sCreditHistoryEntity != null && sCreditHistoryEntity.getCreditInfo() != null) {
                    // Needs a last selected city, because its id and coordinates are read here
                    // without a null check.
                    CityEntity cityInfo = WIKLocationManager.getInstance().getLastSelectedCityInfo();
                    // The last argument is the outcome the user picked: 1 passed, -1 refused, 0
                    // processing. The location argument is the latitude and the longitude joined by a
                    // comma, e.g. 39.9 and 116.4 give "39.9,116.4".
                    mContext.getWIKRequestManager().requestCreditApplyHistoryProgressReport(
                            sCreditHistoryEntity.getApplyId(),
                            cityInfo.getCityId(), String.valueOf(cityInfo.getLatitude()) + "," + String.valueOf(cityInfo.getLongitude()),
                            String.valueOf(1));
                    
                    // Hides the outcome choices at once so the row stops offering them after a
                    // pass; the card-binding page then opens with the bank id and name.
                    viewCreditApplyCardLine.setVisibility(View.GONE);
                    linCreditApplyCard.setVisibility(View.GONE);
                    UIUtils.openCreditBindAddPage(mContext, sCreditHistoryEntity.getCreditInfo().getBankId(), sCreditHistoryEntity.getCreditInfo().getBankName(), "", false);
                    if (linCreditApplyCard.getVisibility() == View.VISIBLE) {
                        linCreditApplyCard.setVisibility(View.GONE);
                    }
                }
                WIKAnalyticsManager.getInstance().onEvent(
                        mContext,
                        WIKAnalyticsManager.getInstance().getEventId(mContext.getClass()),
                        "已通过"
                        );
                break;
                
            case R.id.tvCreditApplyCardRefuse:
                // Refuse also needs a failure URL; without one nothing is reported or opened, the
                // buttons stay visible and only the event is logged.
                if (!isDeleteModel && sCreditHistoryEntity != null && sCreditHistoryEntity.getCreditInfo() != null &&
                !TextUtils.isEmpty(sCreditHistoryEntity.getFailedUrl())) {
                    CityEntity cityInfo = WIKLocationManager.getInstance().getLastSelectedCityInfo();
                    mContext.getWIKRequestManager().requestCreditApplyHistoryProgressReport(
                            sCreditHistoryEntity.getApplyId(),
                            cityInfo.getCityId(),
                            String.valueOf(cityInfo.getLatitude()) + "," + String.valueOf(cityInfo.getLongitude()),
                            String.valueOf(-1));
                    // Opens the failure URL in the in-app web view, titled with the card name.
                    UIUtils.openWebViewInApp(mContext, sCreditHistoryEntity.getCreditInfo().getCreditName(), sCreditHistoryEntity.getFailedUrl(), null);
                }
                WIKAnalyticsManager.getInstance().onEvent(
                        mContext,
                        WIKAnalyticsManager.getInstance().getEventId(mContext.getClass()),
                        "被拒绝"
                        );
                break;
                
            case R.id.tvCreditApplyCardProgress:
                // Processing follows the refuse path but needs the processing URL and reports 0.
                if (!isDeleteModel && sCreditHistoryEntity != null && sCreditHistoryEntity.getCreditInfo() != null &&
                !TextUtils.isEmpty(sCreditHistoryEntity.getProcessingUrl())) {
                    CityEntity cityInfo = WIKLocationManager.getInstance().getLastSelectedCityInfo();
                    mContext.getWIKRequestManager().requestCreditApplyHistoryProgressReport(
                            sCreditHistoryEntity.getApplyId(),
                            cityInfo.getCityId(),
                            String.valueOf(cityInfo.getLatitude()) + "," + String.valueOf(cityInfo.getLongitude()),
                            String.valueOf(0));
                    UIUtils.openWebViewInApp(mContext, sCreditHistoryEntity.getCreditInfo().getCreditName(), sCreditHistoryEntity.getProcessingUrl(), null);
                }
                WIKAnalyticsManager.getInstance().onEvent(
                        mContext,
                        WIKAnalyticsManager.getInstance().getEventId(mContext.getClass()),
                        "受理中"
                        );
                break;
                
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
