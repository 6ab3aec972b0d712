/*
 * Checks the main screen as launched. The pager opens on its first page with the tracker and
 * settings fragments, the action bar title follows the selected page, and the page indicator hides
 * three seconds after the last page change.
 */
package com.jaltelor.ivan.distancetracker;

import android.hardware.Sensor;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaltelor.ivan.distancetracker.ui.settings.SettingsFragment_;
import com.jaltelor.ivan.distancetracker.ui.tracking.TrackerFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTrackingPageTitleFollowsPageAndIndicatorHides() {
        Phone phone = new Phone(Sensor.TYPE_STEP_DETECTOR);
        ViewPager pager = phone.view(R.id.activity_main_pager);
        View indicator = phone.view(R.id.indicator);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(phone.screen.get().getSupportFragmentManager().getFragments().get(0) instanceof TrackerFragment_);
        assertTrue(phone.screen.get().getSupportFragmentManager().getFragments().get(1) instanceof SettingsFragment_);
        assertEquals("Tracking", phone.screen.get().getSupportActionBar().getTitle());

        // Three seconds with no page change hide the indicator; switching pages shows it again and
        // restarts that wait.
        phone.idle(Duration.ofSeconds(3));
        assertEquals(View.GONE, indicator.getVisibility());
        pager.setCurrentItem(1, false);
        assertEquals("Settings", phone.screen.get().getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // Only 2.9 s pass before the next switch, so the indicator must still be visible when the
        // timer restarts.
        phone.idle(Duration.ofMillis(2900));
        pager.setCurrentItem(0, false);
        assertEquals("Tracking", phone.screen.get().getSupportActionBar().getTitle());
        phone.idle(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // 2900 ms plus 100 ms reaches the full 3 s after the last switch, so the indicator is now
        // gone.
        phone.idle(Duration.ofMillis(100));
        assertEquals(View.GONE, indicator.getVisibility());
    }
}
