/*
 * Supplies the bottom pages to a ViewPager from a list of fragments, with one page per list entry
 * in list order.
 */
package com.elnenix.nanjingaaa.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 底部三个页面（工具、调音器、我的）的适配器
 */
public class BottomAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference and not copied, so getCount follows the list's current size.
     */
    private List<Fragment> fragments;

    public BottomAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
