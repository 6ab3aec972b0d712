/*
 * Supplies the two pages of the main ViewPager: the tracker at position 0 and the settings at
 * position 1.
 */
package com.jaltelor.ivan.distancetracker.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jaltelor.ivan.distancetracker.ui.settings.SettingsFragment_;
import com.jaltelor.ivan.distancetracker.ui.tracking.TrackerFragment_;

public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final int NUM_OF_PAGES = 2;

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The base FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment
     * for that position yet, so each page is built once.
     */
    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        switch(position){

            case 0:
                fragment = new TrackerFragment_();
                break;
            case 1:
                fragment = new SettingsFragment_();
                break;
            default:
                // Unreachable in normal paging, since getCount limits positions to 0 and 1.
                fragment = null;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return NUM_OF_PAGES;
    }

}
