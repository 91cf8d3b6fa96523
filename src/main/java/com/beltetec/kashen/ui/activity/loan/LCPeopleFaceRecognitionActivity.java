/*
 * Shows a face recognition intro screen whose button logs an analytics event and opens
 * LiveDetectActivity, while the back arrow just closes the screen.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravelin.facelivedetection.LiveDetectActivity;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 人脸识别效果展示页面
 */
public class LCPeopleFaceRecognitionActivity extends BaseActivity implements
		View.OnClickListener {

	// 界面标题
	private WIKTitlebar mTitlebar;
	// 开始认证按钮
	private Button mBtnFaceRecognition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lc_people_face_recogintion);
		initUI();
	}

	/**
	 * Unlike the button, the back arrow closes the screen without logging an analytics event.
	 */
	private void initUI() {
		mTitlebar = (WIKTitlebar) findViewById(R.id.lcpeoplefacerecogintion);
		mTitlebar.setTitlebarTitle("人脸识别");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object view) {
			}

			@Override
			public void onLeftViewClick(Object view) {
				finish();
			}
		});
		mBtnFaceRecognition = (Button) findViewById(R.id.btnFaceRecognition);
		mBtnFaceRecognition.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFaceRecognition:
			WIKAnalyticsManager.getInstance().onEvent(
					this,
					WIKAnalyticsManager.getInstance().getEventId(
							LCPeopleFaceRecognitionActivity.class), "知道了，下一步");
			
			// 进入人脸识别界面
			Intent facepage = new Intent(this, LiveDetectActivity.class);
			// This screen is not finished, so leaving the detection screen returns here.
			startActivity(facepage);
			
			break;

		default:
			break;
		}
	}

}
