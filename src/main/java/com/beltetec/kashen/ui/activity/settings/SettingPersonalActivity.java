/*
 * Shows and edits the signed-in user's profile: portrait, nickname, gender, city, birthday and
 * weixin id. The form is first filled from the user stored in the local database, then a settings
 * request refreshes it. callBack receives both that reply and the edit reply, and redraws the form
 * through dealLoginUserSettingSuccess. Pickers write their choice into each view's text and tag,
 * or into mCitySelected for the city, and photo results set the upload file plus isUpdatedPhoto.
 * The title bar's save button and the back paths compare those view values with
 * mLoginUserInfoEntity to decide whether to send an edit, leave directly or ask before discarding
 * changes.
 */
package com.beltetec.kashen.ui.activity.settings;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKIntent;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.common.TextValueEntity;
import com.beltetec.kashen.entity.respone.SettingsLoginUserEditRspEntity;
import com.beltetec.kashen.entity.respone.SettingsLoginUserSettingRspEntity;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKCityDbManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.ChooseAddressActivity;
import com.beltetec.kashen.utils.ImageUtil;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.SDCardUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.ListDialog;
import com.beltetec.kashen.widget.NormalEditView;
import com.beltetec.kashen.widget.NormalSelectView;
import com.beltetec.kashen.widget.SelectPhotoDialog;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.logcat.LogController;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Listens for its own row clicks and for request-manager replies; the settings fetch and the edit
 * both report back through callBack.
 */
public class SettingPersonalActivity extends BaseActivity implements View.OnClickListener,
        WIKRequestManager.OnRequestCallBackListener {

    private static final String TAG = "SettingPersonalActivity";
    /**
     * Both names are appended to the directory from SDCardUtils.getHeadPortraitPath: the temp name
     * receives the camera's full-size shot, and this one holds the bitmap saved for request code
     * 36.
     */
    private static final String HEAD_PORTRAIT_NAME = "/portrait.jpg";
    private static final String HEAD_PORTRAIT_TEMP_NAME = "/tmp_portrait.jpg";
    private static final String FILE_PREFFIX = "file://";// 本地图片预览前缀
    /**
     * Fallback picture passed to every displayHeadImage call; getCurUserPortrait swaps it for the
     * male or female default when the stored gender is M or F.
     */
    int defaultResId; // 默认头像

    private LinearLayout linearlayout_activity_setting_personal_photo = null;

    private ImageView iv_head_portrait = null;
    private NormalEditView edittext_activity_setting_personal_nickname = null;
    private NormalSelectView selectview_activity_setting_personal_gender = null;
    private NormalSelectView selectview_activity_setting_personal_address = null;
    private NormalSelectView selectview_activity_setting_personal_birthday = null;
    private NormalEditView edittext_activity_setting_personal_wx = null;

    private WIKTitlebar mTitlebar = null;

    private DatePickerDialog datePickerDialog = null;
    private ListDialog listDialog = null;
    /**
     * City chosen in ChooseAddressActivity or looked up from the user's city id; its id is
     * compared and sent on save, and null means no city is chosen.
     */
    private CityEntity mCitySelected = null;
    /**
     * Shared by the date picker and the loaded birthday: dealLoginUserSettingSuccess moves it to
     * the stored date so the picker opens there, and onDateSet overwrites it with each pick, even
     * a rejected one.
     */
    private Calendar calendar = null;
    private Intent intent;
    private SmoothProgressBar mProcessBar = null;

    private SelectPhotoDialog dialog;
    /**
     * Compressed or saved portrait to upload; stays null until a photo result arrives and is
     * passed to the edit request as it is.
     */
    private File file = null; // 上传文件

    private WIKRequestManager mWIKRequestManager = null;

    /**
     * Set before launching the camera so the result handler can find the shot, then replaced by
     * the gallery lookup or the saved bitmap path.
     */
    private String photoPath = ""; // 照片路径
    /**
     * Marks a new portrait; while false, the change checks look only at the form fields.
     */
    private boolean isUpdatedPhoto = false; // 是否更新头像

    /**
     * Scratch values filled by the save button right before requestLoginUserEdit; birth and cityId
     * keep their last value between presses.
     */
    private String nick_name = "";
    private String gender_type = "";
    private String birth = "";
    private String cityId = "";
    private String weixin = "";
    private String phoneNumber = "";

    /**
     * Baseline for the change checks; replaced by the server's entity after a successful settings
     * or edit reply.
     */
    private LoginUserInfoEntity mLoginUserInfoEntity = null;
    /**
     * Gender options built from R.array.genderTypeArray in initData.
     */
    private ArrayList<TextValueEntity> mListGenderList = new ArrayList<TextValueEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_personal);
        // The stored user is read before initUI and initData run, because
        // dealLoginUserSettingSuccess (called from initData) dereferences it, and so does the
        // title bar handler.
        mLoginUserInfoEntity = LoginUserDbUtils.getInstance().getLoginUserInfo();
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    public void initUI() {
        // Starts at the current date, which stays the picker's initial date when no birthday is
        // stored.
        calendar = Calendar.getInstance();
        linearlayout_activity_setting_personal_photo = (LinearLayout) findViewById(R.id.linearlayout_activity_setting_personal_photo);
        iv_head_portrait = (ImageView) findViewById(R.id.iv_head_portrait);
        edittext_activity_setting_personal_nickname = (NormalEditView) findViewById(R.id.edittext_activity_setting_personal_nickname);
        selectview_activity_setting_personal_gender = (NormalSelectView) findViewById(R.id.selectview_activity_setting_personal_gender);
        selectview_activity_setting_personal_address = (NormalSelectView) findViewById(R.id.selectview_activity_setting_personal_address);
        selectview_activity_setting_personal_birthday = (NormalSelectView) findViewById(R.id.selectview_activity_setting_personal_birthday);
        edittext_activity_setting_personal_wx = (NormalEditView) findViewById(R.id.edittext_activity_setting_personal_wx);

        // The nickname and weixin fields are edited in place and get no click handler; the other
        // rows open pickers through onClick.
        linearlayout_activity_setting_personal_photo.setOnClickListener(this);
        selectview_activity_setting_personal_gender.setOnClickListener(this);
        selectview_activity_setting_personal_address.setOnClickListener(this);
        selectview_activity_setting_personal_birthday.setOnClickListener(this);
        defaultResId = R.drawable.icon_account_user_default_header;// 默认头像

        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarSettingPersonal);
        mTitlebar.setTitlebarTitle("个人设置");
        mTitlebar.setTitlebarLeftImageView(R.drawable.bbs_title_back);
        mTitlebar.setTitlebarRightTextView("保存");

        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onLeftViewClick(Object obj) {
                dealOnClickBack();
            }

            @Override
            public void onRightViewClick(Object obj) {
                // The city id the form shows now, empty when no city is selected.
                String cityIdZqh = ""; // 区域码
                if (mCitySelected != null) {
                    cityIdZqh = mCitySelected.getCityId();
                }

                // An empty stored city id is replaced by the fixed default before comparing, the
                // same id the save path sends when none is chosen.
                String tempCityId = mLoginUserInfoEntity.getUserCityID();
                if (TextUtils.isEmpty(tempCityId)) {
                    tempCityId = "110100";
                }

                // 没有修改
                if (!isUpdatedPhoto
                        && mLoginUserInfoEntity.getUserNickname().equals(
                                edittext_activity_setting_personal_nickname.getContentText())
                        && mLoginUserInfoEntity.getUserGender().equals(
                                selectview_activity_setting_personal_gender.getTag().toString())
                        && tempCityId.equals(cityIdZqh)
                        && getFormatBirth(mLoginUserInfoEntity.getBirth()).equals(
                                selectview_activity_setting_personal_birthday.getContentText())
                        && mLoginUserInfoEntity.getWeixin().equals(edittext_activity_setting_personal_wx.getContentText())) {
                    // Nothing differs from the stored user (photo flag, nickname, gender code in
                    // the tag, city id, birthday text, weixin id), so the screen just leaves with
                    // the right-slide animation and sends no request.
                    WIKUtils.toRightAnim(SettingPersonalActivity.this);
                } else { // 有修改
                    try {

                        // Validation runs in this order: empty nickname, then a nickname over 10
                        // characters, then a missing birthday. Each failure only shows a toast and
                        // sends nothing; e.g. a trimmed nickname of 11 characters stops here with
                        // the length message.
                        nick_name = edittext_activity_setting_personal_nickname.getContentText().trim();

                        if (TextUtils.isEmpty(nick_name)) {
                            ToastUtil.showToast(SettingPersonalActivity.this, R.string.setting_nickename_empty);
                        } else {
                            if (nick_name.length() > 10) {
                                ToastUtil.showToast(SettingPersonalActivity.this, R.string.setting_nickename_lenth_error);
                            } else {
                                // A missing gender tag falls back to A, the code the loader shows
                                // as 保密, and the tag is set so later checks see it.
                                if (selectview_activity_setting_personal_gender.getTag() != null) {
                                    gender_type = selectview_activity_setting_personal_gender.getTag().toString();
                                } else {
                                    gender_type = "A";
                                    selectview_activity_setting_personal_gender.setTag("A");
                                }

                                if (mCitySelected != null) {
                                    cityId = mCitySelected.getCityId();
                                }

                                // Same fixed default as in the comparison above, so a user with no
                                // city still sends an id.
                                if (TextUtils.isEmpty(cityId)) {
                                    cityId = "110100";
                                }

                                // The birthday tag is set only by a picked or loaded date, so a
                                // null tag keeps whatever birth held before, which starts out
                                // empty.
                                if (selectview_activity_setting_personal_birthday.getTag() != null) {
                                    birth = selectview_activity_setting_personal_birthday.getContentText();
                                }

                                if (TextUtils.isEmpty(birth)) {
                                    ToastUtil.showToast(SettingPersonalActivity.this, "请选择您的生日");
                                } else {
                                    weixin = edittext_activity_setting_personal_wx.getContentText().trim();
                                    // Sends the edit; the reply arrives in callBack under
                                    // SETTINGS_LOGINUSER_EDIT. The analytics events below fire as
                                    // soon as this call returns, whatever the outcome, including
                                    // when the device is offline.
                                    requestLoginUserEdit(nick_name, gender_type, cityId, birth, weixin, file);
                                    // 埋点：修改昵称或微信号
                                    if (mLoginUserInfoEntity != null) {
                                        // At most one of these two events is logged: a changed
                                        // nickname takes precedence over a changed weixin id.
                                        if (!mLoginUserInfoEntity.getUserNickname().equals(nick_name)) {
                                            WIKAnalyticsManager.getInstance().onEvent(
                                                    SettingPersonalActivity.this,
                                                    WIKAnalyticsManager.getInstance().getEventId(
                                                            SettingPersonalActivity.class), "修改昵称");
                                        } else if (!mLoginUserInfoEntity.getWeixin().equals(weixin)) {
                                            WIKAnalyticsManager.getInstance().onEvent(
                                                    SettingPersonalActivity.this,
                                                    WIKAnalyticsManager.getInstance().getEventId(
                                                            SettingPersonalActivity.class), "修改微信号");
                                        }
                                    }
                                    // 埋点：修改个人信息
                                    WIKAnalyticsManager.getInstance().onEvent(SettingPersonalActivity.this,
                                            WIKAnalyticsManager.getInstance().getEventId(SettingPersonalActivity.class),
                                            "修改个人信息");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void initData() {
        // Each entry is split at the comma into display text first and code second, and the list
        // index becomes the entity value; the code in text2 later becomes the gender view's tag.
        String[] genderArray = getResources().getStringArray(R.array.genderTypeArray);
        if (genderArray != null && genderArray.length > 0) {
            mListGenderList.clear();
            for (int i = 0; i < genderArray.length; i++) {
                String tmp = genderArray[i];
                String[] tmpItem = tmp.split(",", -1);
                TextValueEntity tmpItemEntity = new TextValueEntity(i, tmpItem[0]);
                tmpItemEntity.text2 = tmpItem[1];
                mListGenderList.add(tmpItemEntity);

            }
        }

        // Created once and reused: the list dialog serves the gender picker, and the photo dialog
        // calls back into selectInterface.
        listDialog = new ListDialog(this);
        dialog = new SelectPhotoDialog(this, selectInterface);

        mProcessBar = (SmoothProgressBar) findViewById(R.id.view_setting_pesonal_procress_sb);
        mProcessBar.setVisibility(View.GONE);

        // 初始化头像等用户数据
        dealLoginUserSettingSuccess();
        // The form was just filled from the locally stored user; refreshData now asks the server,
        // and callBack refills the form from the reply.
        refreshData();
    }

    /**
     * Shows the thin progress bar for the settings fetch; callBack hides it through
     * onRefreshCompleted when a reply arrives.
     */
    private void onStartRefreshing() {
        mProcessBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides with INVISIBLE, unlike the GONE set in initData, so the bar keeps its layout space
     * after the first fetch.
     */
    private void onRefreshCompleted() {
        mProcessBar.setVisibility(View.INVISIBLE);
    }

    private void refreshData() {
        // The request manager is created here, so requestLoginUserSetting and requestLoginUserEdit
        // need refreshData to have run first; it reports to this activity's callBack.
        mWIKRequestManager = new WIKRequestManager(SettingPersonalActivity.this, SettingPersonalActivity.this);
        // 请求我的个人信息
        requestLoginUserSetting();
    }

    /**
     * Callback from SelectPhotoDialog: 0 means camera and 1 means gallery; imgPath is not read by
     * the implementation below.
     */
    public interface SelectInterface {
        void select(int i, String imgPath);// 参数表示选择的哪项
        // 0表示拍照，1表示相册
    }

    private SelectInterface selectInterface = new SelectInterface() {

        @Override
        public void select(int i, String imgPath) {
            if (i == 0) {// 拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to a fixed temp file. Its path is kept in
                // photoPath because the camera result handler reads the shot from there instead of
                // from the returned intent.
                File tmpFile = new File(SDCardUtils.getHeadPortraitPath(SettingPersonalActivity.this) + HEAD_PORTRAIT_TEMP_NAME);
                photoPath = tmpFile.getAbsolutePath();
                try {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, WIKIntent.RequestCode.TAKE_SHOOT_REQUEST_CODE);
                } catch (ActivityNotFoundException ex) {
                    LogController.e(TAG, "select camera failed, " + ex.toString());
                    ToastUtil.showToast(SettingPersonalActivity.this, "调取系统相机应用失败");
                }
                // Logged even when no camera app could be started.
                WIKAnalyticsManager.getInstance().onEvent(SettingPersonalActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(SettingPersonalActivity.class), "拍照");
            } else if (i == 1) {// 相册

                try {
                    Intent intent = new Intent();
                    /* 类型设定为image */
                    intent.setType("image/*");
                    /* 使用Intent.ACTION_PICK这个Action */
                    intent.setAction(Intent.ACTION_PICK);
                    /* 取得相片后返回本画面 */
                    startActivityForResult(intent, WIKIntent.RequestCode.SELECT_PICTURE_REQUEST_CODE);
                } catch (ActivityNotFoundException ex) {
                    LogController.e(TAG, "select picture failed, " + ex.toString());
                    ToastUtil.showToast(SettingPersonalActivity.this, "调取系统图库应用失败");
                }
                WIKAnalyticsManager.getInstance().onEvent(SettingPersonalActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(SettingPersonalActivity.class), "从相册选择");
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results are handled only for RESULT_OK; a cancelled picker leaves the form
        // unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {

                    case WIKIntent.RequestCode.TAKE_SHOOT_REQUEST_CODE:
                        // Camera result: the returned intent is not used, and the shot is read
                        // from the photoPath set at launch. A missing file only shows a toast.
                        File fileTemp = new File(photoPath);
                        if (fileTemp.exists() && fileTemp.isFile()) {
                            // The compressed copy, not the original shot, becomes both the upload
                            // file and the preview.
                            String thumbNail = ImageUtil.compressImage(this, photoPath);
                            file = new File(thumbNail);
                            isUpdatedPhoto = true;
                            LoadUtils.displayHeadImage(this, iv_head_portrait, FILE_PREFFIX + thumbNail,
                                    defaultResId);
                        } else {
                            ToastUtil.showToast(this, "未找到图片");
                        }
                        break;
                    case WIKIntent.RequestCode.SELECT_PICTURE_REQUEST_CODE:
                        if (data != null) {
                            try {
                                Uri uri = data.getData();

                                // Resolves the content URI to a file path through the MediaStore
                                // DATA column. If the query returns null, photoPath keeps its
                                // previous value and that path is compressed instead.
                                Cursor c = getContentResolver().query(uri, null, null, null, null);
                                if (c != null) {
                                    try {
                                        c.moveToFirst();
                                        photoPath = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                    } finally {
                                        c.close();
                                    }
                                }
                                String thumbNailImg = ImageUtil.compressImage(this, photoPath);
                                file = new File(thumbNailImg);
                                isUpdatedPhoto = true;
                                LoadUtils.displayHeadImage(this, iv_head_portrait, FILE_PREFFIX + thumbNailImg,
                                        defaultResId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // Request code 36 carries a bitmap in the extras under data. The file at
                    // photoPath is deleted, the bitmap is saved under the portrait name, and that
                    // file becomes the upload without compression.
                    case 36:
                        if (data != null) {
                            try {
                                Bundle bundle = data.getExtras();
                                if (bundle != null) {
                                    if (!TextUtils.isEmpty(photoPath)) {
                                        // 删除临时图片
                                        File tmp = new File(photoPath);
                                        if (tmp.exists()) {
                                            tmp.delete();
                                        }
                                    }

                                    Bitmap photo = bundle.getParcelable("data"); // 获取intent里的bitmap
                                    // 保存我的头像到本地
                                    photoPath = SDCardUtils.getHeadPortraitPath(this) + HEAD_PORTRAIT_NAME;
                                    ImageUtil.saveJPGE_After(photo, photoPath);
                                    file = new File(photoPath);
                                    isUpdatedPhoto = true;
                                    LoadUtils.displayHeadImage(this, iv_head_portrait, FILE_PREFFIX + photoPath,
                                            defaultResId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // 选择城市的返回结果
        if (resultCode == Activity.RESULT_OK) {
            // City result. Request code 36 is also checked here, so after the block above its
            // intent is searched for a city extra too. With no data the method returns, and an
            // extra that is not a CityEntity leaves the previous mCitySelected shown.
            if (requestCode == WIKIntent.RequestCode.REQUEST_CODE_SET_SELF_ADDRESS || requestCode == 36) {

                if (data == null) {
                    return;
                }

                if (data.hasExtra("city")) {
                    Serializable object = data.getSerializableExtra("city");

                    if (object != null && object instanceof CityEntity) {
                        mCitySelected = (CityEntity) object;
                    }

                    if (mCitySelected != null) {
                        selectview_activity_setting_personal_address.setContentText(mCitySelected.getCityName());
                    } else {
                        selectview_activity_setting_personal_address.setContentText("");
                    }
                    return;
                }

            }
        }
    }

    /**
     * 判断生日的格式是否正确，正确时返回原值，否则返回空串
     */
    private String getFormatBirth(String birth) {
        // Returns birth only when it has at least three dash-separated parts and the first three
        // are non-empty. E.g. 1990-5-12 comes back unchanged, while 1990-5- (the -1 limit keeps
        // the empty last part), 1990--12 and 19900512 all give an empty string.
        String birthday = "";

        if (!TextUtils.isEmpty(birth) && birth.contains("-")) {
            String[] strs = birth.split("-", -1);
            if (strs.length < 3) {
                return birthday;
            }
            String year = strs[0];
            String month = strs[1];
            String day = strs[2];
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
                birthday = birth;
            }
        }

        return birthday;
    }

    /**
     * 获取当前登录用户的默认头像（如果没有）
     */
    private void getCurUserPortrait() {
        // Reads the user again from the database rather than using mLoginUserInfoEntity, so the
        // portrait URL and gender come from the stored copy even after a server reply.
        String image_url = LoginUserDbUtils.getInstance().getLoginUserInfo().getUserPortrait();
        String userGender = LoginUserDbUtils.getInstance().getLoginUserInfo().getUserGender();
        // Gender M or F picks the matching default picture; any other value keeps the current
        // defaultResId.
        if (!TextUtils.isEmpty(userGender)) {
            if ("M".equals(userGender)) {
                defaultResId = R.drawable.icon_account_user_male_header;
            } else if ("F".equals(userGender)) {
                defaultResId = R.drawable.icon_account_user_female_header;
            }
        }
        LoadUtils.displayHeadImage(SettingPersonalActivity.this, iv_head_portrait, image_url, defaultResId);
    }

    @Override
    protected void onDbChanged(NotifyData data) {
        // Only USER_UPDATE notifications are handled, and only the portrait is redrawn. The local
        // variable shadows the field, so mLoginUserInfoEntity and the other fields are left as
        // they are.
        if (data != null && data.getNotifyFlag() != null) {
            if (data.getNotifyFlag() == NotifyData.NotifyFlag.USER_UPDATE) {
                LoginUserInfoEntity mLoginUserInfoEntity = (LoginUserInfoEntity) data.getNotifyData();
                LoadUtils.displayHeadImage(this, iv_head_portrait, mLoginUserInfoEntity.getUserPortrait(), defaultResId);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatch = true;

        // Back key down and repeat events go to dealOnClickBack and are reported as handled; the
        // up event and all other keys take the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            dealOnClickBack();
        } else {
            dispatch = super.dispatchKeyEvent(event);
        }

        return dispatch;
    }

    @Override
    public void onClick(View v) {
        // The click handler is wrapped in the trace engine's enter and exit calls, and every case
        // ends in a break so the exit call is reached.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.linearlayout_activity_setting_personal_photo:

                dialog.show();

                // 埋点：头像
                WIKAnalyticsManager.getInstance().onEvent(SettingPersonalActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(SettingPersonalActivity.class), "头像");
                break;
            case R.id.selectview_activity_setting_personal_gender:

                // A pick updates both the shown text and the tag holding the gender code; items
                // missing either part are ignored.
                listDialog.showDialog(mListGenderList, getString(R.string.please_select_gender),
                        new ListDialog.OnListDialogItemClickListener() {

                            @Override
                            public void onItemClick(int position, TextValueEntity obj) {
                                if (obj != null && !TextUtils.isEmpty(obj.text)
                                        && !TextUtils.isEmpty(obj.text2)) {
                                    selectview_activity_setting_personal_gender.setTag(obj.text2);
                                    selectview_activity_setting_personal_gender.setContentText(obj.text);
                                }
                            }
                        });

                // 埋点：性别
                WIKAnalyticsManager.getInstance().onEvent(SettingPersonalActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(SettingPersonalActivity.class), "性别");
                break;
            case R.id.selectview_activity_setting_personal_address:
                intent = new Intent(SettingPersonalActivity.this, ChooseAddressActivity.class);
                // The chosen city comes back in onActivityResult as the city extra.
                startActivityForResult(intent, WIKIntent.RequestCode.REQUEST_CODE_SET_SELF_ADDRESS);

                // 埋点：所在地
                WIKAnalyticsManager.getInstance().onEvent(SettingPersonalActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(SettingPersonalActivity.class), "所在地");
                break;
            case R.id.selectview_activity_setting_personal_birthday:
                try {
                    // Opens at the date held in calendar, which is the stored birthday, the last
                    // pick or today.
                    datePickerDialog = new DatePickerDialog(SettingPersonalActivity.this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // The picker's month is zero-based: choosing 12 May 1990 gives month
                            // 4, which is stored in calendar as it is and shown as 1990-5-12,
                            // without zero padding.
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            long today = System.currentTimeMillis();

                            // Dates after now are rejected with a toast; the dialog stays open,
                            // and calendar already holds the rejected date.
                            if (calendar.getTimeInMillis() > today) {
                                ToastUtil.showToast(SettingPersonalActivity.this, R.string.setting_birthday_error);

                            } else {
                                // The tag gets the picked time in millis; save only checks that
                                // the tag is non-null and then sends the displayed text.
                                selectview_activity_setting_personal_birthday.setTag(calendar.getTimeInMillis());
                                selectview_activity_setting_personal_birthday.setContentText(year + "-" + (month + 1)
                                        + "-" + day);
                                datePickerDialog.dismiss();
                            }

                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();

                    // 埋点：生日
                    WIKAnalyticsManager.getInstance().onEvent(SettingPersonalActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(SettingPersonalActivity.class), "生日");
                } catch (NoSuchMethodError e) {
                    // 埋点：错误信息
                    WIKAnalyticsManager.getInstance().onEvent(SettingPersonalActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(SettingPersonalActivity.class),
                            "设备不支持 " + Build.MODEL);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void dealOnClickBack() {
        // 埋点：返回
        WIKAnalyticsManager.getInstance().onEvent(SettingPersonalActivity.this,
                WIKAnalyticsManager.getInstance().getEventId(SettingPersonalActivity.class), "返回");

        // Without a stored user or a gender tag the screen leaves directly; otherwise the same
        // fields as in the save handler are compared, and any difference asks for confirmation.
        if (mLoginUserInfoEntity != null) {
            if (selectview_activity_setting_personal_gender.getTag() != null) {

                String cityId = "";

                if (mCitySelected != null) {
                    cityId = mCitySelected.getCityId();
                }

                // The stored birthday is normalised by getFormatBirth, so a malformed stored value
                // compares as empty against the shown text.
                String birth = getFormatBirth(mLoginUserInfoEntity.getBirth());
                
                String tempCityId = mLoginUserInfoEntity.getUserCityID();
                if (TextUtils.isEmpty(tempCityId)) {
                    tempCityId = "110100";
                }
                
                if (!isUpdatedPhoto
                        && mLoginUserInfoEntity.getUserNickname().equals(
                                edittext_activity_setting_personal_nickname.getContentText())
                        && mLoginUserInfoEntity.getUserGender().equals(
                                (String) selectview_activity_setting_personal_gender.getTag())
                        && tempCityId.equals(cityId)
                        && birth.equals(selectview_activity_setting_personal_birthday.getContentText())
                        && mLoginUserInfoEntity.getWeixin().equals(edittext_activity_setting_personal_wx.getContentText())) {
                    WIKUtils.toRightAnim(SettingPersonalActivity.this);
                } else {
                    // Asks before discarding edits; only the positive button leaves, and the
                    // negative one just closes the dialog.
                    showCancelDialog();
                }
            } else {
                WIKUtils.toRightAnim(SettingPersonalActivity.this);
            }
        } else {
            WIKUtils.toRightAnim(SettingPersonalActivity.this);
        }
    }

    private void showCancelDialog() {
        new WIKDialog.Builder(this).setMessage(R.string.setting_back_tips)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WIKUtils.toRightAnim(SettingPersonalActivity.this);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void requestLoginUserSetting() {
        // Offline, only a toast is shown: no bar and no request, so the form keeps the locally
        // stored values.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
        } else {
            onStartRefreshing();
            mWIKRequestManager.requestSettingsLoginUserSetting();
        }
    }

    private void requestLoginUserEdit(String nickName, String sex, String cityId, String birthDay, String weixin,
            File file) {

        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
        } else {
            // The blocking progress dialog is closed in callBack when the reply arrives.
            showProgressDialog();
            mWIKRequestManager.requestSettingsLoginUserEdit(nickName, sex, cityId, birthDay, weixin, file);
        }
    }

    @Override
    public void onProcess(int process) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object obj) {
        // Both indicators are cleared for any reply, including failed ones; only SUCCEED replies
        // with params are read further.
        onRefreshCompleted();
        cancelProgressDialog();
        if (params != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            switch (params.getActionCode()) {
                case SETTINGS_LOGINUSER_EDIT:
                    cancelProgressDialog();
                    if (netData != null && netData instanceof SettingsLoginUserEditRspEntity) {
                        SettingsLoginUserEditRspEntity userInfoSettingRspEntity = (SettingsLoginUserEditRspEntity) netData;
                        // Code 200: the returned user replaces the baseline, the form is redrawn,
                        // a success toast shows, and the screen finishes with a result through
                        // toRightForResult.
                        if (userInfoSettingRspEntity != null && "200".equals(userInfoSettingRspEntity.getCode())) {
                            mLoginUserInfoEntity = userInfoSettingRspEntity.getLoginUserInfoEntity();
                            dealLoginUserEditSuccess();

                        } else if (userInfoSettingRspEntity != null && "505000".equals(userInfoSettingRspEntity.getCode())) {
                            // Code 505000 shows the server message with the code in brackets, e.g.
                            // a message X gives X[505000]; any other code shows the generic save
                            // failure.
                            ToastUtil.showToast(this, new StringBuilder(
                                    String.valueOf(userInfoSettingRspEntity.getMessage())).append("[").append(
                                    userInfoSettingRspEntity.getCode()).append("]").toString());
                        } else {
                            ToastUtil.showToast(this, getResources().getString(R.string.toast_save_fail));
                        }
                    }
                    break;
                case SETTINGS_LOGINUSER_SETTING:
                    // A settings reply that is not the expected response type goes to the else
                    // branch, which shows the locally stored portrait and then an error toast.
                    if (netData != null && netData instanceof SettingsLoginUserSettingRspEntity) {
                        SettingsLoginUserSettingRspEntity entity = (SettingsLoginUserSettingRspEntity) netData;
                        if (entity != null && "200".equals(entity.getCode())) {
                            // A 200 reply without a user entity leaves the form as it was loaded
                            // from the database.
                            if (entity.getLoginUserInfoEntity() != null) {
                                mLoginUserInfoEntity = entity.getLoginUserInfoEntity();
                                dealLoginUserSettingSuccess();
                            }
                        } else {
                            ToastUtil.showToast(this, getResources().getString(R.string.toast_get_user_info_fail));
                        }

                    } else {

                        getCurUserPortrait();
                        // When netData is null this cast yields null, and the generic failure
                        // toast is shown.
                        SettingsLoginUserSettingRspEntity settingsLoginUserSettingRspEntity = (SettingsLoginUserSettingRspEntity) netData;
                        if (settingsLoginUserSettingRspEntity != null
                                && "505000".equals(settingsLoginUserSettingRspEntity.getCode())) {
                            ToastUtil.showToast(this, new StringBuilder(
                                    String.valueOf(settingsLoginUserSettingRspEntity.getMessage())).append("[").append(
                                    settingsLoginUserSettingRspEntity.getCode()).append("]").toString());
                        } else {
                            ToastUtil.showToast(this, getResources().getString(R.string.toast_get_user_info_fail));
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Copies mLoginUserInfoEntity into the form and its tags: portrait, nickname, gender, city,
     * birthday and weixin id. Any exception stops the copy at that step and leaves the later
     * fields as they were.
     */
    private void dealLoginUserSettingSuccess() {
        try {
            String userPortrait = mLoginUserInfoEntity.getUserPortrait();
            // An empty portrait URL falls back to the database user's portrait, or the
            // gender-based default picture.
            if (!TextUtils.isEmpty(userPortrait)) {
                LoadUtils.displayHeadImage(this, iv_head_portrait, userPortrait, defaultResId);
            } else {
                getCurUserPortrait();
            }

            edittext_activity_setting_personal_nickname.setContentText(mLoginUserInfoEntity.getUserNickname());

            String user_gender = mLoginUserInfoEntity.getUserGender();
            // Codes M, F and A map to 男, 女 and 保密, and an empty code becomes A; any other code
            // leaves the view's previous tag and text.
            if (!TextUtils.isEmpty(user_gender)) {
                if ("M".equals(user_gender)) {
                    selectview_activity_setting_personal_gender.setTag("M");
                    selectview_activity_setting_personal_gender.setContentText("男");
                } else if ("F".equals(user_gender)) {
                    selectview_activity_setting_personal_gender.setTag("F");
                    selectview_activity_setting_personal_gender.setContentText("女");
                } else if ("A".equals(user_gender)) {
                    selectview_activity_setting_personal_gender.setTag("A");
                    selectview_activity_setting_personal_gender.setContentText("保密");
                }
            } else {
                selectview_activity_setting_personal_gender.setTag("A");
                selectview_activity_setting_personal_gender.setContentText("保密");
            }

            String cityId = mLoginUserInfoEntity.getUserCityID();
            // The city name comes from the local city database; an unknown id leaves mCitySelected
            // null and the address text empty.
            mCitySelected = WIKCityDbManager.getInstance().getCityInfoByCityId(cityId);
            String cityName = "";
            if (mCitySelected != null) {
                cityName = mCitySelected.getCityName();
            } 
            selectview_activity_setting_personal_address.setContentText(cityName); 
            String birth = getFormatBirth(mLoginUserInfoEntity.getBirth());
            if (!TextUtils.isEmpty(birth)) {
                // For a stored 1990-5-12, calendar is set to year 1990, month index 4, day 12 so
                // the picker opens there, and the tag gets the time from
                // WIKDateUtils.getSingleTime. A non-numeric part throws and ends the copy through
                // the catch.
                String[] births = birth.split("-");
                calendar.set(Integer.parseInt(births[0]), Integer.parseInt(births[1]) - 1, Integer.parseInt(births[2]));
                selectview_activity_setting_personal_birthday.setTag(WIKDateUtils.getSingleTime(birth));
                selectview_activity_setting_personal_birthday.setContentText(birth);
            } else {
                // A null tag marks that no birthday is set, which the save button treats as
                // missing.
                selectview_activity_setting_personal_birthday.setTag(null);
                selectview_activity_setting_personal_birthday.setContentText("");
            }

            edittext_activity_setting_personal_wx.setContentText(mLoginUserInfoEntity.getWeixin());
            phoneNumber = mLoginUserInfoEntity.getPhoneNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealLoginUserEditSuccess() {
        // Redraws the form from the server's copy first, then shows the success toast and
        // finishes.
        dealLoginUserSettingSuccess();
        ToastUtil.showToast(this, R.string.toast_save_success);
        WIKUtils.toRightForResult(this, null);
    }

}
