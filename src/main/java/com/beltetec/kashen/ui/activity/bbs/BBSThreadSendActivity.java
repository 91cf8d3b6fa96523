/*
 * Lets a user compose and post a forum thread with a title, a body, an optional category and up to
 * five images. On start it asks the server, through WIKRequestManager, what the user may post in
 * the forum named by the launching intent, and the reply sets canSendImg, which gates the photo
 * popup. Images come from the gallery (request 35) or the camera (request 34). Each is compressed
 * and appended to imgFileList, which refreshImgData mirrors into five fixed thumbnail slots. The
 * title bar's right button checks the text and sends everything, and callBack handles both
 * replies, returning RESULT_OK and finishing once a thread is posted.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserPermissionCheckRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.ImageUtil;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.SDCardUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class BBSThreadSendActivity extends BaseActivity implements View.OnClickListener,
		WIKRequestManager.OnRequestCallBackListener
{
	/**
	 * Intent extra keys: the forum id and an int source type read by initData, and the result
	 * extra set after a successful post.
	 */
	public static final String BBS_THREAD_SEND_ID        = "BBS_THREAD_SEND_ID";
	public static final String BBS_THREAD_SEND_FROM_TYPE = "BBS_THREAD_SEND_FROM_TYPE";
	public static final String SEND_BBS_THREAD_SUCCESS   = "SEND_BBS_THREAD_SUCCESS";
	private static final String FILE_PREFFIX = "file://";
	/**
	 * File name under the camera directory that every capture overwrites; it is also stored as the
	 * description of camera images.
	 */
	private static final String THREAD_SEND_TEMP_PATH = "tmp_thread.jpg";
	
	private WIKTitlebar  mTitlebar;
	private EditText     mEtBbsPostThreadTitle;
	private EditText     mEtBbsPostThreadContent;
	
	/**
	 * Five thumbnail slots shown in order by refreshImgData; each slot's Add view displays an
	 * image and its Del view removes the list entry at that slot's fixed index.
	 */
	private RelativeLayout mRelBbsPostThread1;
	private RelativeLayout mRelBbsPostThread2;
	private RelativeLayout mRelBbsPostThread3;
	private RelativeLayout mRelBbsPostThread4;
	private RelativeLayout mRelBbsPostThread5;
	/**
	 * Add button slot, hidden only when all five slots are filled.
	 */
	private RelativeLayout mRelBbsPostThreadAdd;
	private ImageView mImgBbsPostThread1Add;
	private ImageView mImgBbsPostThread1Del;
	private ImageView mImgBbsPostThread2Add;
	private ImageView mImgBbsPostThread2Del;
	private ImageView mImgBbsPostThread3Add;
	private ImageView mImgBbsPostThread3Del;
	private ImageView mImgBbsPostThread4Add;
	private ImageView mImgBbsPostThread4Del;
	private ImageView mImgBbsPostThread5Add;
	private ImageView mImgBbsPostThread5Del;
	private LinearLayout mLlBbsPostThreadClassFication;
	private TextView mTvBbsPostThreadClassFication;
	
	/**
	 * Root view inflated in onCreate, kept as the anchor for showing the photo popup at the bottom
	 * of the screen.
	 */
	private View parentView;
	/**
	 * Built once, lazily, by initPhotosPop and then reused.
	 */
	private PopupWindow mChoosePhotosPop;
	private LinearLayout mLlThreadSendParent;
	private TextView mTvThreadSendPhotos;
	private TextView mTvThreadSendPhotosCarmea;
	private TextView mTvThreadSendPhotosCancel;
	
	private WIKRequestManager mWIKRequestManager;
	
	/**
	 * Values sent by sendThread. subject and content are refreshed from the edit fields only after
	 * checks pass, and threadClassId stays empty until a category is picked.
	 */
	private String forumId = "";
	private String threadClassId = "";
	private String subject = "";
	private String content = "";
	/**
	 * Images attached so far, in slot order; positions 0 to 4 map to slots 1 to 5.
	 */
	private ArrayList<ImageEntity> imgFileList = new ArrayList<ImageEntity>();
	
	/**
	 * Forwarded to the category list screen; 2 is used when the intent does not supply a value.
	 */
	private int fromType = 2;
	
	/**
	 * Both start true, so images can be added until a permission reply with code 200 says
	 * otherwise. They stay true if the check fails or is never sent.
	 */
	private boolean canSendImg = true;
	private boolean canSendThread = true;
	/**
	 * Path of the image being added: either the camera's output file or the gallery file resolved
	 * from the picked URI.
	 */
	private String photoPath = "";
	/** The editor's style buttons by style id, which TabSelectionUpdater selects. */
	final HashMap<Long, View> styleButtons = new HashMap<Long, View>();
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// photoPath is saved so that a camera result arriving after the activity was recreated can
		// still locate the photo it wrote, and the image list so that the images chosen stay.
		outState.putString("photoPath", photoPath);
		outState.putSerializable("imgFileList", imgFileList);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.activity_bbs_post_threads, null);
		setContentView(parentView);
		// Views must exist before the restored images are drawn below.
		initView();
		// restore the camera path and the images chosen before the activity was recreated
		if (savedInstanceState != null)
		{
			// A photo taken meanwhile arrives after this, in onActivityResult for request 34,
			// which reads the restored path.
			photoPath = savedInstanceState.getString("photoPath");
			// Null when nothing was saved under the key; the empty list from the field initialiser
			// then stays.
			ArrayList<ImageEntity> savedImgs = (ArrayList<ImageEntity>) savedInstanceState.getSerializable("imgFileList");
			if (savedImgs != null) {
				imgFileList = savedImgs;
				refreshImgData();
			}
		}
		// Runs after restoration, so the permission request is sent again on every creation.
		initData();
	}
	
	private void initView() {
		mTitlebar =  (WIKTitlebar) findViewById(R.id.titlebarBBsThreadSend);
		mTitlebar.setTitlebarTitle("发帖");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitlebarRightTextView("发表");
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener()
		{
			
			@Override
			public void onRightViewClick(Object obj)
			{
				WIKAnalyticsManager.getInstance().onEvent(BBSThreadSendActivity.this, 
						 WIKAnalyticsManager.getInstance().getEventId(BBSThreadSendActivity.class), "发表");
				
				// The title is checked first: empty, or under 5 trimmed characters, stops here.
				// The 40-character maximum is enforced while typing by TitleTextWatcher.
				subject = mEtBbsPostThreadTitle.getText().toString().trim();
				if(TextUtils.isEmpty(subject)) {
					ToastUtil.showToast(BBSThreadSendActivity.this, "您还没有输入标题");
				} else if(subject.length() < 5) {
					ToastUtil.showToast(BBSThreadSendActivity.this, "请输入5-40字以内的标题");
				} else {
					// Content is read only once the title passes, with the same minimum of 5;
					// ContentTextWatcher keeps it within 50000.
					content = mEtBbsPostThreadContent.getText().toString().trim();
					if(TextUtils.isEmpty(content)) {
						ToastUtil.showToast(BBSThreadSendActivity.this, "您还没有输入内容");
					}else if(content.length() < 5) {
						ToastUtil.showToast(BBSThreadSendActivity.this, "请输入5字以上的内容");
					}else {
						sendThread();
					}
				}
			}

			@Override
			public void onLeftViewClick(Object obj)
			{
				// The back button asks for confirmation because leaving discards the draft.
				showCancelTipsDialog();
			}
		});
		
		mEtBbsPostThreadTitle = (EditText) findViewById(R.id.etBbsPostThreadTitle);
		mEtBbsPostThreadContent = (EditText) findViewById(R.id.etBbsPostThreadContent);
		
		mRelBbsPostThread1 = (RelativeLayout) findViewById(R.id.relBbsPostThread1);
		mImgBbsPostThread1Add = (ImageView) findViewById(R.id.imgBbsPostThread1Add);
		mImgBbsPostThread1Del = (ImageView) findViewById(R.id.imgBbsPostThread1Del);
		mRelBbsPostThread2 = (RelativeLayout) findViewById(R.id.relBbsPostThread2);
		mImgBbsPostThread2Add = (ImageView) findViewById(R.id.imgBbsPostThread2Add);
		mImgBbsPostThread2Del = (ImageView) findViewById(R.id.imgBbsPostThread2Del);
		mRelBbsPostThread3 = (RelativeLayout) findViewById(R.id.relBbsPostThread3);
		mImgBbsPostThread3Add = (ImageView) findViewById(R.id.imgBbsPostThread3Add);
		mImgBbsPostThread3Del = (ImageView) findViewById(R.id.imgBbsPostThread3Del);
		mRelBbsPostThread4 = (RelativeLayout) findViewById(R.id.relBbsPostThread4);
		mImgBbsPostThread4Add = (ImageView) findViewById(R.id.imgBbsPostThread4Add);
		mImgBbsPostThread4Del = (ImageView) findViewById(R.id.imgBbsPostThread4Del);
		mRelBbsPostThread5 = (RelativeLayout) findViewById(R.id.relBbsPostThread5);
		mImgBbsPostThread5Add = (ImageView) findViewById(R.id.imgBbsPostThread5Add);
		mImgBbsPostThread5Del = (ImageView) findViewById(R.id.imgBbsPostThread5Del);
		mRelBbsPostThreadAdd = (RelativeLayout) findViewById(R.id.relBbsPostThreadAdd);
		mLlBbsPostThreadClassFication = (LinearLayout) findViewById(R.id.llBbsPostThreadClassFication);
		mTvBbsPostThreadClassFication = (TextView) findViewById(R.id.tvBbsPostThreadClassFication);
		
		mEtBbsPostThreadTitle.addTextChangedListener(new TitleTextWatcher());
		mEtBbsPostThreadContent.addTextChangedListener(new ContentTextWatcher());
		
		mImgBbsPostThread1Del.setOnClickListener(this);
		mImgBbsPostThread2Del.setOnClickListener(this);
		mImgBbsPostThread3Del.setOnClickListener(this);
		mImgBbsPostThread4Del.setOnClickListener(this);
		mImgBbsPostThread5Del.setOnClickListener(this);
		mRelBbsPostThreadAdd.setOnClickListener(this);
		mLlBbsPostThreadClassFication.setOnClickListener(this);
	}
	
	/**
	 * Confirmation dialog: leaving finishes without saving anything, while cancel just closes the
	 * dialog.
	 */
	protected void showCancelTipsDialog() {
		new WIKDialog.Builder(this)
				.setMessage("离开页面后，填写的内容将不能保存")
				.setPositiveButton("离开", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
	
	private void initData() {
		// Both extras must be present, or neither is read. IntentNavigator hands the forum as a
		// BBSForumEntity instead; without either, forumId stays "" and fromType stays 2.
		if(getIntent() != null && getIntent().hasExtra(BBS_THREAD_SEND_ID) && getIntent().hasExtra(BBS_THREAD_SEND_FROM_TYPE)) {
			forumId = getIntent().getExtras().getString(BBS_THREAD_SEND_ID);
			fromType = getIntent().getExtras().getInt(BBS_THREAD_SEND_FROM_TYPE);
		} else if (getIntent() != null && getIntent().hasExtra(BBSForumEntity.class.getCanonicalName())) {
			// The forum id comes from the entity's getFid, and fromType keeps its default.
			forumId = ((BBSForumEntity) getIntent().getSerializableExtra(BBSForumEntity.class.getCanonicalName())).getFid();
		}
		// Created before the check so that replies are routed to this activity's callBack.
		mWIKRequestManager = new WIKRequestManager(this, this);
		chenkThreadPurview();
	}
	
	
	/**
	 * Requests posting permissions for forumId. Offline, it only shows a toast and sends nothing,
	 * so canSendImg and canSendThread keep their defaults. Online, the loading dialog shown here
	 * is closed in callBack.
	 */
	private void chenkThreadPurview() {
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
        } else {
        	showDefaultLoadingDialog();
        	mWIKRequestManager.requestBBSUserPermissionCheck(forumId);
        }
	}
	
	/**
	 * Sends the checked fields and every attached image. Like the permission check, it only shows
	 * a toast when offline, and otherwise shows a loading dialog that callBack closes.
	 */
	private void sendThread() {
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
        } else {
        	showDefaultLoadingDialog();
        	mWIKRequestManager.requestBBSThreadSend(forumId, threadClassId, subject, content, imgFileList);
        }
	}
	
	/**
	 * Progress reports from the request manager are not displayed.
	 */
	@Override
	public void onProcess(int process)
	{
		
	}

	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object obj)
	{
		// Closed first so the loading dialog goes away whatever the outcome, including the
		// failures that return right after.
		dismissLoadingDialog();
		if (params == null || resultCode != WIKNetConfig.ResultCode.SUCCEED){
            return;
		}
		// Branches on which request produced the reply, since both requests share this callback.
		if(params.getActionCode() == WIKNetConfig.ActionCode.BBS_THREAD_SEND){
			if (netData == null || !(netData instanceof BaseRspEntity))
            {
               return;
            }
            BaseRspEntity entity = (BaseRspEntity) netData;
            // Code 200 means posted: report success, set the OK result for the caller and close.
            // Code 505000 shows the server's message with the code in brackets, e.g.
            // "message[505000]". Any other code gets a generic try-later toast, and the screen
            // stays open for another attempt.
            if (entity != null && "200".equals(entity.getCode())) { // 发帖成功
				ToastUtil.showToast(this, "发帖成功");
				setResult();
				finish();
			} else if (entity != null && "505000".equals(entity.getCode())) { // 发帖失败
				ToastUtil.showToast(this, entity.getMessage() + "[" + entity.getCode() + "]");
			} else { // 其他错误
				ToastUtil.showToast(this, "发帖失败，请稍后再试");
			}
		
		} else if(params.getActionCode() == WIKNetConfig.ActionCode.BBS_USER_PERMISSION_CHECK) {
			if (netData == null || !(netData instanceof BBSUserPermissionCheckRspEntity))
            {
               return;
            }
			BBSUserPermissionCheckRspEntity userPermissionCheckRspEntity = (BBSUserPermissionCheckRspEntity)netData;
			// Only a 200 reply updates the permission flags; other codes leave the earlier values
			// in place.
			if (userPermissionCheckRspEntity != null && "200".equals(userPermissionCheckRspEntity.getCode())) {
				canSendImg = userPermissionCheckRspEntity.isCanSendImg();
				canSendThread = userPermissionCheckRspEntity.isCanSendThread();
			} else if (userPermissionCheckRspEntity != null && "505000".equals(userPermissionCheckRspEntity.getCode())) {
				ToastUtil.showToast(this, userPermissionCheckRspEntity.getMessage() + "[" + userPermissionCheckRspEntity.getCode() + "]");
			} 
		} 
	}
	
	/**
	 * Overload with no arguments: marks the result OK with SEND_BBS_THREAD_SUCCESS set to "200",
	 * so the caller can tell that a thread was posted.
	 */
	private void setResult() {
		Intent intent = new Intent();
		intent.putExtra(SEND_BBS_THREAD_SUCCESS, "200");
        setResult(Activity.RESULT_OK, intent);  
	}
	
	@Override
	public void onClick(View v)
	{
		// The tracing engine's enter and exit calls bracket the switch, so every branch has to
		// reach the exit call rather than return.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId())
		{
			// Each delete button removes the list entry at its slot's fixed index. This lines up
			// because refreshImgData shows slot n only when the list holds at least n images.
			// Example: with three images, deleting slot 2 removes index 1; the list shrinks to
			// two, and the redraw shows the former third image in slot 2 and hides slot 3.
			case R.id.imgBbsPostThread1Del: {
				imgFileList.remove(0);
				refreshImgData();
			}
				break;
			case R.id.imgBbsPostThread2Del: {
				imgFileList.remove(1); 
				refreshImgData();
			}
				break;
			case R.id.imgBbsPostThread3Del: {
				imgFileList.remove(2);
				refreshImgData();
			}
				break;
			case R.id.imgBbsPostThread4Del: {
				imgFileList.remove(3); 
				refreshImgData();
			}
				break;
			case R.id.imgBbsPostThread5Del: {
				imgFileList.remove(4); 
				refreshImgData();
			}
				break;
			case R.id.relBbsPostThreadAdd: {
				// The keyboard is hidden first so it does not cover the popup at the bottom.
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
			    imm.hideSoftInputFromWindow(mEtBbsPostThreadContent.getWindowToken(), 0);
			    // canSendImg is true until a permission reply with code 200 turns it off.
			    if (canSendImg) {
			    	initPhotosPop();
					mChoosePhotosPop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			    } else {
			    	ToastUtil.showToast(this, "不好意思，你暂时没有权限发表图片");
			    }
			}
				break;
			case R.id.llBbsPostThreadClassFication: {
				// Opens the category list for result 82 with this forum's id and source type; the
				// choice comes back in onActivityResult.
				Intent intent = new Intent(this, BBSThreadClassListActivity.class);
				intent.putExtra("BBS_THREAD_CLASSIFY_FORUMID", forumId);
				intent.putExtra("BBS_THREAD_CLASSIFY_FROM_TYPE", fromType);
				startActivityForResult(intent, 82);
				WIKAnalyticsManager.getInstance().onEvent(BBSThreadSendActivity.this, 
						 WIKAnalyticsManager.getInstance().getEventId(BBSThreadSendActivity.class), "选择分类");
			}
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Builds the photo source popup on first use only; later calls reuse it with its listeners
	 * already set.
	 */
	private void initPhotosPop() {
		if ( mChoosePhotosPop == null )
		{
			mChoosePhotosPop = new PopupWindow( this );
			View view = LayoutInflater.from( this ).inflate( R.layout.view_thread_send_photos_pop, null );
			mLlThreadSendParent = (LinearLayout) view.findViewById( R.id.llThreadSendParent );
			mTvThreadSendPhotos = (TextView) view.findViewById( R.id.tvThreadSendPhotos );
			mTvThreadSendPhotosCarmea = (TextView) view.findViewById( R.id.tvThreadSendPhotosCarmea );
			mTvThreadSendPhotosCancel = (TextView) view.findViewById( R.id.tvThreadSendPhotosCancel );
			mChoosePhotosPop.setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
			mChoosePhotosPop.setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
			// A background drawable together with outside touch lets a tap outside the popup close
			// it, and focusable lets the popup take the back key.
			mChoosePhotosPop.setBackgroundDrawable( new BitmapDrawable() );
			mChoosePhotosPop.setFocusable( true );
			mChoosePhotosPop.setOutsideTouchable( true );
			mChoosePhotosPop.setContentView( view );
			// Tapping the popup's root area outside the option rows also closes it.
			mLlThreadSendParent.setOnClickListener( new View.OnClickListener()
			{
				
				@Override
				public void onClick( View v )
				{
					NBSEventTraceEngine.onClickEventEnter(v, this);
					mChoosePhotosPop.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			} );
			mTvThreadSendPhotos.setOnClickListener( new View.OnClickListener()
			{

				@Override
				public void onClick( View v )
				{
					NBSEventTraceEngine.onClickEventEnter(v, this);
					mChoosePhotosPop.dismiss();
					try
	                {
	                    // Gallery pick of any image type, answered under request 35.
	                    Intent intent = new Intent();
	                    intent.setType( "image/*" );
	                    intent.setAction( Intent.ACTION_PICK );
	                    startActivityForResult( intent, 35);
	                } catch ( ActivityNotFoundException e )
	                {
	                    ToastUtil.showToast( BBSThreadSendActivity.this, "调取系统图库应用失败" );
	                }
					NBSEventTraceEngine.onClickEventExit();
				}
			} );
			mTvThreadSendPhotosCarmea.setOnClickListener( new View.OnClickListener()
			{

				@Override
				public void onClick( View v )
				{
					NBSEventTraceEngine.onClickEventEnter(v, this);
					mChoosePhotosPop.dismiss();
					Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
					// The camera writes to this fixed file and returns no path, so photoPath must
					// be set before launching. The result handler for request 34 reads it back
					// from here, after a recreation as onCreate restored it.
					File tmpFile = new File( SDCardUtils.getThreadCameraPath( BBSThreadSendActivity.this ) + File.separator + THREAD_SEND_TEMP_PATH);
	                photoPath = tmpFile.getAbsolutePath();
	                try
	                {
	                    // EXTRA_OUTPUT tells the camera to write the full image to tmpFile.
	                    intent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile( tmpFile ) );
	                    intent.putExtra( "return-data", true );
	                    startActivityForResult( intent, 34 );
	                } catch ( ActivityNotFoundException e )
	                {
	                    ToastUtil.showToast( BBSThreadSendActivity.this, "调取系统相机应用失败" );
	                }
					NBSEventTraceEngine.onClickEventExit();
				}
			} );
			mTvThreadSendPhotosCancel.setOnClickListener( new View.OnClickListener()
			{

				@Override
				public void onClick( View v )
				{
					NBSEventTraceEngine.onClickEventEnter(v, this);
					mChoosePhotosPop.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			} );
		}

	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Cancelled or failed results are ignored for all three request codes.
		if ( resultCode == Activity.RESULT_OK ) {
			switch ( requestCode )
			{
    			case 34: {// 拍照
    			    // Camera result: the image is read from photoPath, not from data. If the file
    			    // is missing, a not-found toast is shown and nothing is added.
    			    File fileTemp = new File( photoPath );
                    if ( fileTemp.exists() && fileTemp.isFile() )
                    {
                        // The compressed copy's path is what gets stored and sent. The description
                        // is the fixed temp file name.
                        String thumbNail = ImageUtil.compressImage( this, photoPath );
                        ImageEntity img = new ImageEntity();
						img.setDesc(THREAD_SEND_TEMP_PATH);
						img.setImageUrl(FILE_PREFFIX + thumbNail);
						img.setLocalPath(thumbNail);
						imgFileList.add(img);
						refreshImgData();
                    }
                    else
                    {
                        Toast.makeText( this, "未找到图片", Toast.LENGTH_LONG ).show();
                    }
    			}
                break;
    			case 35: {// 相册获取
                    // Gallery result: the picked content URI is queried for its DATA column to get
                    // a file path. If the column is absent or the cursor is empty, photoPath
                    // becomes empty and the not-found toast ends this case.
                    if ( data != null )
                    {
                        Uri uri = data.getData();
                        Cursor c = getContentResolver().query( uri, null, null, null, null );
                        if ( c != null )
                        {
                            String pickedPath = null;
                            int dataIndex = c.getColumnIndex( MediaStore.Images.Media.DATA );
                            if ( dataIndex >= 0 && c.moveToFirst() )
                                pickedPath = c.getString( dataIndex );
                            c.close();
                            photoPath = pickedPath == null ? "" : pickedPath;
                        }
                        if ( TextUtils.isEmpty( photoPath ) )
                        {
                            Toast.makeText( this, "未找到图片", Toast.LENGTH_LONG ).show();
                            break;
                        }

						String thumbNailImg = ImageUtil.compressImage(BBSThreadSendActivity.this, photoPath);
						ImageEntity img = new ImageEntity();
						// The description is the file name after the last separator. For
						// /sdcard/DCIM/a.jpg the last '/' is at 12, so laseIndex is 13 and desc is
						// a.jpg. With no separator, lastIndexOf gives -1 and the whole path is
						// used.
						int laseIndex = photoPath.lastIndexOf(File.separator) + 1;
						String desc = photoPath.substring(laseIndex, photoPath.length());
						img.setDesc(desc);
						img.setImageUrl(FILE_PREFFIX + thumbNailImg);
						img.setLocalPath(thumbNailImg);
						imgFileList.add(img);
						refreshImgData();
                    }
    			}
                break;
				case 82: {
					// Category result: stores the id that sendThread uses and shows the category's
					// name. Without the extra, the previous choice stays.
					if(data != null && data.hasExtra("BBS_THREAD_CLASSIFY_BEAN")) {
						ThreadClassEntity entity = (ThreadClassEntity) data.getExtras().get("BBS_THREAD_CLASSIFY_BEAN");
						threadClassId = entity.getCid();
						mTvBbsPostThreadClassFication.setText(entity.getName());
					}
				}
				break;
			}
		}
	}
	
	/**
	 * 刷新图片
	 */
	private void refreshImgData() {
		// For 1 to 5 images, shows the first n slots and loads each thumbnail from its file URL,
		// with a default drawable as placeholder. The add slot stays visible until five images
		// fill every slot. Example: size 3 shows slots 1 to 3 with images 0 to 2, hides slots 4
		// and 5, and keeps add visible.
		if(imgFileList != null) {
			int size = imgFileList.size();
			if(size == 1) {
				mRelBbsPostThread1.setVisibility(View.VISIBLE);
				mRelBbsPostThread2.setVisibility(View.GONE);
				mRelBbsPostThread3.setVisibility(View.GONE);
				mRelBbsPostThread4.setVisibility(View.GONE);
				mRelBbsPostThread5.setVisibility(View.GONE);
				mRelBbsPostThreadAdd.setVisibility(View.VISIBLE);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread1Add, imgFileList.get(0).getImageUrl(), R.drawable.icon_bank_default_logo);
			} else if(size == 2) {
				mRelBbsPostThread1.setVisibility(View.VISIBLE);
				mRelBbsPostThread2.setVisibility(View.VISIBLE);
				mRelBbsPostThread3.setVisibility(View.GONE);
				mRelBbsPostThread4.setVisibility(View.GONE);
				mRelBbsPostThread5.setVisibility(View.GONE);
				mRelBbsPostThreadAdd.setVisibility(View.VISIBLE);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread1Add, imgFileList.get(0).getImageUrl(), R.drawable.icon_bank_default_logo);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread2Add, imgFileList.get(1).getImageUrl(), R.drawable.icon_bank_default_logo);
			} else if(size == 3) {
				mRelBbsPostThread1.setVisibility(View.VISIBLE);
				mRelBbsPostThread2.setVisibility(View.VISIBLE);
				mRelBbsPostThread3.setVisibility(View.VISIBLE);
				mRelBbsPostThread4.setVisibility(View.GONE);
				mRelBbsPostThread5.setVisibility(View.GONE);
				mRelBbsPostThreadAdd.setVisibility(View.VISIBLE);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread1Add, imgFileList.get(0).getImageUrl(), R.drawable.icon_bank_default_logo);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread2Add, imgFileList.get(1).getImageUrl(), R.drawable.icon_bank_default_logo);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread3Add, imgFileList.get(2).getImageUrl(), R.drawable.icon_bank_default_logo);
			} else if(size == 4) {
				mRelBbsPostThread1.setVisibility(View.VISIBLE);
				mRelBbsPostThread2.setVisibility(View.VISIBLE);
				mRelBbsPostThread3.setVisibility(View.VISIBLE);
				mRelBbsPostThread4.setVisibility(View.VISIBLE);
				mRelBbsPostThread5.setVisibility(View.GONE);
				mRelBbsPostThreadAdd.setVisibility(View.VISIBLE);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread1Add, imgFileList.get(0).getImageUrl(), R.drawable.icon_bank_default_logo);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread2Add, imgFileList.get(1).getImageUrl(), R.drawable.icon_bank_default_logo);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread3Add, imgFileList.get(2).getImageUrl(), R.drawable.icon_bank_default_logo);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread4Add, imgFileList.get(3).getImageUrl(), R.drawable.icon_bank_default_logo);
			} else if(size == 5) {
				mRelBbsPostThread1.setVisibility(View.VISIBLE);
				mRelBbsPostThread2.setVisibility(View.VISIBLE);
				mRelBbsPostThread3.setVisibility(View.VISIBLE);
				mRelBbsPostThread4.setVisibility(View.VISIBLE);
				mRelBbsPostThread5.setVisibility(View.VISIBLE);
				mRelBbsPostThreadAdd.setVisibility(View.GONE);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread1Add, imgFileList.get(0).getImageUrl(), R.drawable.icon_bank_default_logo);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread2Add, imgFileList.get(1).getImageUrl(), R.drawable.icon_bank_default_logo);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread3Add, imgFileList.get(2).getImageUrl(), R.drawable.icon_bank_default_logo);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread4Add, imgFileList.get(3).getImageUrl(), R.drawable.icon_bank_default_logo);
				LoadUtils.displayHeadImage(this, mImgBbsPostThread5Add, imgFileList.get(4).getImageUrl(), R.drawable.icon_bank_default_logo);
			} else {
				mRelBbsPostThread1.setVisibility(View.GONE);
				mRelBbsPostThread2.setVisibility(View.GONE);
				mRelBbsPostThread3.setVisibility(View.GONE);
				mRelBbsPostThread4.setVisibility(View.GONE);
				mRelBbsPostThread5.setVisibility(View.GONE);
				mRelBbsPostThreadAdd.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Caps the body at 50000 characters after each change.
	 */
	private class ContentTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s)
		{
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Length is measured on the trimmed text, and the trimmed, truncated text is written
			// back, so surrounding whitespace is dropped as well. setText fires this watcher
			// again, but the new length is within the limit, so it stops there. The cursor is then
			// moved to the end, at index 50000.
			String str = mEtBbsPostThreadContent.getText().toString().trim();
			if (str.length() > 50000) {
				ToastUtil.showToast(BBSThreadSendActivity.this,"您最多可输入50000字");
				str = str.substring(0, 50000);
				mEtBbsPostThreadContent.setText(str);
				Selection.setSelection(mEtBbsPostThreadContent.getText(), 50000);
			}	
		}
	}
	
	/**
	 * Same as the body watcher with a limit of 40: pasting 45 characters leaves the first 40 and
	 * puts the cursor after them.
	 */
	private class TitleTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s)
		{
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String str = mEtBbsPostThreadTitle.getText().toString().trim();
			if(str.length() > 40) {
				ToastUtil.showToast(BBSThreadSendActivity.this,"您最多可输入40字");
				str = str.substring(0, 40);
				mEtBbsPostThreadTitle.setText(str);
				Selection.setSelection(mEtBbsPostThreadTitle.getText(), 40);
			}
			
		}
	}
}
