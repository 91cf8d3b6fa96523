/*
 * Feeds a list of fragments and optional titles to a ViewPager through FragmentPagerAdapter, and
 * remembers the fragment currently shown. setFragments replaces the list without notifying the
 * pager, while setTitles does notify it. Calling setFragments before setTitles therefore makes the
 * pager refresh for both.
 */
package com.beltetec.kashen.ui.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class WIKFragmentPagerAdapter extends FragmentPagerAdapter {
	
	private Context context;

	/**
	 * Holds the adapter's own copy of the caller's references, so later edits to the caller's list
	 * do not change the pages.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

    private List<String> titles = new ArrayList<String>();
	
	public WIKFragmentPagerAdapter(FragmentManager fm, Context context) {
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
        }
        return fragments.size();
    }


    @Override
    public Fragment getItem(int position) {
        if (fragments != null) {
            // Positions at or beyond the list size throw IndexOutOfBoundsException; the pager only
            // asks for positions below getCount.
            return fragments.get(position);
        }

        return null;
    }



    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be fewer than fragments: with 3 fragments and 2 titles, position 2 gets an
        // empty title.
        if (titles != null && titles.size() > 0 && titles.size() > position) {

            return titles.get(position);
        }

        return "";
    }


    private Fragment currentFragment;

    /**
     * 获取当前fragment
     *
     * @return currentFragment
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }


    @Override
    public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object object) {

        // The pager passes the object made by instantiateItem, which for this adapter is the
        // Fragment, so the cast holds; the field stays null until the first call.
        currentFragment = (Fragment) object;

        super.setPrimaryItem(container, position, object);
    }
}
