/*
 * Feeds a list of fragments and optional titles to a ViewPager through FragmentStatePagerAdapter,
 * which saves and removes the state of pages that leave the screen. setFragments replaces the list
 * without notifying the pager, while setTitles calls notifyDataSetChanged. Unlike the
 * FragmentPagerAdapter variant, this adapter does not track the current fragment.
 */
package com.beltetec.kashen.ui.activity.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WIKFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
	
	private Context context;

	/**
	 * Holds the adapter's own copy of the caller's references, so later edits to the caller's list
	 * do not change the pages.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

    private List<String> titles = new ArrayList<String>();
	
	public WIKFragmentStatePagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}


    public void setFragments(List<Fragment> fragments) {
		this.fragments.clear();
		if (fragments != null && fragments.size() > 0) {
			this.fragments.addAll(fragments);
		}
	}


    public void setTitles(List<String> titles) {
        this.titles.clear();

        if (titles != null && titles.size() > 0) {
            this.titles.addAll(titles);
        }

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {

        if (fragments == null) {

            return 0;
        } else {

            return fragments.size();
        }
    }


    @Override
    public Fragment getItem(int position) {
        if (fragments != null) {

            // Out-of-range positions throw IndexOutOfBoundsException; the pager asks only for
            // positions below getCount.
            return fragments.get(position);
        }

        return null;
    }



    @Override
    public CharSequence getPageTitle(int position) {
        // With 4 fragments and 3 titles, position 3 returns an empty title.
        if (titles != null && titles.size() > 0 && titles.size() > position) {

            return titles.get(position);
        }

        return "";
    }
}
