/*
 * Hosts the main ViewPager with its SpringIndicator, names the action bar after the current page
 * and hides the indicator after a pause. init wires the adapter and indicator once views are bound
 * and schedules the first hide. Every page selection or scroll-state change shows the indicator
 * and restarts the 3000 ms timer.
 */
package com.jaltelor.ivan.distancetracker.ui;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jaltelor.ivan.distancetracker.R;

import github.chenupt.springindicator.SpringIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.PageScrollStateChanged;
import org.androidannotations.annotations.PageScrolled;
import org.androidannotations.annotations.PageSelected;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "my_debug_tag";

    @ViewById(R.id.activity_main_pager)
    ViewPager vPager;

    @ViewById(R.id.indicator)
    SpringIndicator indicator;

    private final int delayedTimeInMillis = 3000;

    private Handler delayedHideIndicator;
    private Runnable hiddingProccess;

    public MainActivity() {
    }

    @AfterViews
    public void init() {
        android.support.v4.app.FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter
                (getSupportFragmentManager());
        vPager.setAdapter(pagerAdapter);
        indicator.setViewPager(vPager);
        // This Runnable must exist before delayedHideIndicator runs, because that method posts and
        // removes this same Runnable.
        hiddingProccess = new Runnable() {
            @Override
            public void run() {
                indicator.setVisibility(View.GONE);
            }
        };
        delayedHideIndicator(delayedTimeInMillis);
    }

    public void setTitle(String title){
        getSupportActionBar().setTitle(title);
    }

    @PageSelected(R.id.activity_main_pager)
    void onPageSelected(ViewPager view, int position){
        showIndicator();
        delayedHideIndicator(delayedTimeInMillis);
    }

    @PageScrollStateChanged(R.id.activity_main_pager)
    void onPageScrollStateChanged(ViewPager view, int state){
        showIndicator();
        delayedHideIndicator(delayedTimeInMillis);
    }

    @PageScrolled(R.id.activity_main_pager)
    void onPageScrolledOnMultipleViewPager(ViewPager viewpager, int position) {
        // position is the page at the left edge while scrolling, so the title follows the swipe.
        // Only 0 and 1 exist, and the default covers anything else.
        switch(position){
            case 0:
                setTitle(getString(R.string.tracking_fragment_name));
                break;
            case 1:
                setTitle(getString(R.string.settings_fragment_name));
                break;
            default:
                setTitle(getString(R.string.app_name));
        }
    }

    public void delayedHideIndicator(int delayInMilis) {
        // The Handler is created on the main thread, so the posted Runnable runs there and can
        // change the view.
        if(delayedHideIndicator == null) delayedHideIndicator = new Handler();
        else delayedHideIndicator.removeCallbacks(hiddingProccess);
        // Removing the pending Runnable first leaves only one hide scheduled: events at 0 ms and
        // 2000 ms hide the indicator at 5000 ms, not at 3000 ms.
        delayedHideIndicator.postDelayed(hiddingProccess, delayInMilis);
    }

    public void showIndicator() {
        indicator.setVisibility(View.VISIBLE);
    }
}
