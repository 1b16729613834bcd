/*
 * Supplies a ViewPager with a fixed set of fragments and a changeable list of tab titles, matched
 * to the fragments by index. getItem, getCount and getPageTitle read both lists by position.
 * setPageTitle rewrites titles in place and then notifies the pager.
 */
package com.pellatra.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager with their tab titles, one title per fragment in the same order.
 */
public class TabsFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Kept as passed, not copied, so getCount follows the caller's list; titles needs an entry for
     * every fragment index.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    public TabsFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        // A copy, since callers hand in Arrays.asList of their constant titles.
        this.titles = new ArrayList<>(titles);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Each new title replaces the one with the same name before its count, so "新订单(2)" replaces
     * "新订单" or "新订单(1)". A TabLayout set up with this pager shows the change.
     */
    public void setPageTitle(String... newTitles) {
        for (String title : newTitles) {
            // The name is the text before the first "(": "新订单(2)" gives "新订单", and a title with no
            // "(" is its own name.
            String name = title.split("\\(")[0];
            for (int i = 0; i < titles.size(); i++) {
                // Every tab whose name matches is replaced, not only the first; a new title that
                // matches none is dropped.
                if (titles.get(i).split("\\(")[0].equals(name)) titles.set(i, title);
            }
        }
        notifyDataSetChanged();
    }
}
