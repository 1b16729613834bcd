/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry, and labels each page
 * from the two-entry TITLES array, so the list must hold at most two fragments or a page title
 * lookup runs past the array.
 */
package com.pellatra.reservelibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 历史入库 ViewPager 适配器：采购入库、其他入库两页，标题供 TabLayout.setupWithViewPager 使用
 */
public class My_Vp_Adapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"采购入库", "其他入库"};
    private List<Fragment> fragmentList;

    public My_Vp_Adapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position indexes TITLES directly, so page 0 is the first title and page 1 the second;
        // there is no bounds check.
        return TITLES[position];
    }
}
