/*
 * Hosts two swipeable tabs, brand sales and a sale calendar, in a ViewPager, with two title texts
 * acting as tab selectors and icons that open search and the discount radar list. Title clicks and
 * swipes both end in refreshTitle, which logs an analytics event and marks the matching title as
 * selected. The pager adapter re-captures the fragment instances that the FragmentManager hands
 * back, so leftFragment and rightFragment refer to the attached fragments. Back is routed to
 * UIUtils.openHomeTabSelectedPage with index 0 instead of the default handling.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.ui.fragment.sale.SaleBrandTabFragment;
import com.beltetec.kashen.ui.fragment.sale.SaleCalendarTabFragment;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;
import java.util.List;

public class SaleTabHomeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These indices must match the order in which initFragment adds the fragments.
	 */
	public static final int TAB_SALE = 0;
	public static final int TAB_CALENDAR = 1;

	private TextView tvSuperSaleTitleLeft;
	private TextView tvSuperSaleTitleRight;

	private ViewPager vpSuperSaleTab;

	private SuperSaleTabAdapter mAdapter;
	private List<Fragment> mFragments;

	private SaleBrandTabFragment leftFragment;
	private SaleCalendarTabFragment rightFragment;
	
	private ImageView ivSaleSearch;
    private ImageView ivSaleLeida;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_tab_home);

		initView();
		initData();
	}

	protected void initView() {
		tvSuperSaleTitleLeft = (TextView) findViewById(R.id.tvSuperSaleTitleLeft);
		tvSuperSaleTitleRight = (TextView) findViewById(R.id.tvSuperSaleTitleRight);

		vpSuperSaleTab = (ViewPager) findViewById(R.id.vpSuperSaleTab);
		ivSaleSearch = (ImageView) findViewById(R.id.ivSaleSearch);
		ivSaleLeida = (ImageView) findViewById(R.id.ivSaleLeida);

		// initFragment and setFragments must run before setAdapter, because getCount reads
		// mFragments as soon as the adapter is attached.
		mAdapter = new SuperSaleTabAdapter(getSupportFragmentManager(), this);
		initFragment();
		mAdapter.setFragments(mFragments);
		vpSuperSaleTab.setAdapter(mAdapter);

		tvSuperSaleTitleLeft.setOnClickListener(this);
		tvSuperSaleTitleRight.setOnClickListener(this);
		
		ivSaleSearch.setOnClickListener(this);
        ivSaleLeida.setOnClickListener(this);

		vpSuperSaleTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				NBSEventTraceEngine.onPageSelectedEnter(position, this);
				refreshTitle();
				if (position == TAB_SALE) {
					// Returning to the sale tab tells the calendar fragment to dismiss its
					// calendar.
					rightFragment.setCalendarDismiss();
				}
				NBSEventTraceEngine.onPageSelectedExit();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// On startup the pager is already on item 0, so setCurrentItem does not fire
		// onPageSelected; onSelectSale calls refreshTitle itself in that case.
		onSelectSale();
	}

	protected void initData() {
	}

	private void initFragment() {
		mFragments = new ArrayList<Fragment>();
		leftFragment = SaleBrandTabFragment.newInstance();
		rightFragment = SaleCalendarTabFragment.newInstance();

		mFragments.add(leftFragment);
		mFragments.add(rightFragment);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.tvSuperSaleTitleLeft:
			onSelectSale();
			break;
		case R.id.tvSuperSaleTitleRight:
			onSelectCalndar();
			break;
		case R.id.ivSaleSearch:
			WIKAnalyticsManager.getInstance().onEvent(this,
					WIKAnalyticsManager.getInstance().getEventId(getClass()),
					"特惠搜索");

			Intent intent = new Intent(this, SaleSearchResultActivity.class);
			WIKUtils.toLeftAnim(this, intent, false);
			break;
		case R.id.ivSaleLeida:
            WIKAnalyticsManager.getInstance().onEvent(this,
                    WIKAnalyticsManager.getInstance().getEventId(getClass()),
                    "特惠雷达");
            
            WIKUtils.toLeftAnim(this, new Intent(this, SaleDiscountListActivity.class), false);
            break;
		// Any other clicked view falls back to the sale tab.
		default:
			onSelectSale();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Changing pages lets onPageSelected refresh the title. When the tab is already showing,
	 * ViewPager dispatches no page change, so the previous-item check calls refreshTitle directly.
	 */
	private void onSelectSale() {
		int previous = vpSuperSaleTab.getCurrentItem();
		vpSuperSaleTab.setCurrentItem(TAB_SALE);
		if (previous == TAB_SALE) {
			refreshTitle();
		}
	}

	private void onSelectCalndar() {
		int previous = vpSuperSaleTab.getCurrentItem();
		vpSuperSaleTab.setCurrentItem(TAB_CALENDAR);
		if (previous == TAB_CALENDAR) {
			refreshTitle();
		}
	}

	private void refreshTitle() {
		switch (vpSuperSaleTab.getCurrentItem()) {
		case TAB_SALE:
			WIKAnalyticsManager.getInstance().onEvent(this, 
					WIKAnalyticsManager.getInstance().getEventId(SaleTabHomeActivity.class),
					"特惠");
			tvSuperSaleTitleLeft.setSelected(true);
			tvSuperSaleTitleRight.setSelected(false);
			break;
		case TAB_CALENDAR:
			WIKAnalyticsManager.getInstance().onEvent(this, 
					WIKAnalyticsManager.getInstance().getEventId(SaleTabHomeActivity.class),
					"卡历");
			tvSuperSaleTitleLeft.setSelected(false);
			tvSuperSaleTitleRight.setSelected(true);
			break;
		default:
			// Reached only when the current item matches neither tab constant.
			ToastUtil.showToast(this, "选择的tab没有绑定标题！！！");
		}
	}

	@Override
	public void onBackPressed() {
		UIUtils.openHomeTabSelectedPage(this, 0, false);
	}

	class SuperSaleTabAdapter extends FragmentPagerAdapter {

		private View convertView;
		private LayoutInflater inflater;

		private List<Fragment> mFragments;
		private Context context;

		public SuperSaleTabAdapter(FragmentManager fm, Context ctx) {
			super(fm);
			this.context = ctx;
			inflater = LayoutInflater.from(ctx);
		}

		public void setFragments(List<Fragment> fragments) {
			mFragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter may return a fragment restored by the FragmentManager instead
			// of the one from getItem, for example after recreation. Reassigning the fields keeps
			// onPageSelected calling the live calendar fragment.
			Object item = super.instantiateItem(container, position);
			if (item instanceof SaleCalendarTabFragment) {
				rightFragment = (SaleCalendarTabFragment) item;
			} else if (item instanceof SaleBrandTabFragment) {
				leftFragment = (SaleBrandTabFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return mFragments == null ? 0 : mFragments.size();
		}

	}

}
