/*
 * Connects MainActivity's views and page events around its lifecycle. onCreate installs this
 * class's notifier while super.onCreate runs and then restores the previous one. The layout is set
 * afterwards, and setContentView fires the notifier, so onViewChanged runs once the base class has
 * finished its setup. onViewChanged finds the pager and the indicator, adds a page listener that
 * forwards each callback with the pager to MainActivity's handlers, and then calls init.
 */
package com.jaltelor.ivan.distancetracker.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jaltelor.ivan.distancetracker.R;

import github.chenupt.springindicator.SpringIndicator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes the listener registered in init_ attach to this
        // instance's notifier rather than to whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T at a call site fails with ClassCastException where the result
        // is used, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups may return null if the layout lacks the id; only the pager is null-checked
        // before use.
        vPager = ((ViewPager) hasViews.internalFindViewById(R.id.activity_main_pager));
        indicator = ((SpringIndicator) hasViews.internalFindViewById(R.id.indicator));
        if (vPager!= null) {
            // Added beside the listener that the SpringIndicator sets, not in its place.
            vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    MainActivity_.this.onPageScrolledOnMultipleViewPager(vPager, position);
                }

                @Override
                public void onPageSelected(int position) {
                    MainActivity_.this.onPageSelected(vPager, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    MainActivity_.this.onPageScrollStateChanged(vPager, state);
                }

            }
            );
        }
        init();
    }

}
