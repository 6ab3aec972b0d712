/*
 * Drives the step service with a step-detector sensor. Steps reach the tracking screen, and the
 * ongoing notification shows the current distance and is removed on stop. A finished calculation
 * is broadcast under the general action, and totals kept in the default preferences on stop come
 * back after the app is rebuilt.
 */
package com.jaltelor.ivan.distancetracker;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.jaltelor.ivan.distancetracker.domain.StepDetectorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    private final Phone phone = new Phone(Sensor.TYPE_STEP_DETECTOR);

    @Test
    public void stepsReachTheTrackingScreen() {
        phone.startTracking();
        phone.steps(40);
        // With the default height of 1.71 m, each step is 1.71 × 0.415 ≈ 0.710 m, so 40 steps give
        // 28.386 m: 28 whole metres and 39 hundredths.
        assertEquals("40", phone.shown(R.id.distance_layout_steps));
        assertEquals("28", phone.shown(R.id.distance_layout_integer));
        assertEquals("39", phone.shown(R.id.distance_layout_fraction));
        assertEquals("1", phone.shown(R.id.distance_layout_current_calories));
        // On a first run, max and total both equal the current distance.
        assertEquals("28", phone.shown(R.id.distance_layout_max));
        assertEquals("28", phone.shown(R.id.distance_layout_total));
        assertEquals("1", phone.shown(R.id.distance_layout_calories));
    }

    @Test
    public void ongoingNotificationShowsTheCurrentDistanceUntilStop() {
        NotificationManager manager =
                (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        phone.startTracking();
        // Id 1 is the notification that the service posts when it starts.
        Notification notification = shadowOf(manager).getNotification(1);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("0.0m", notification.extras.getString(NotificationCompat.EXTRA_TEXT));
        phone.steps(1);
        // The expected text uses the same float product as one step, about 0.710 m, so its decimal
        // form matches the service's.
        assertEquals((1.71f * 0.415f) + "m", shadowOf(manager).getNotification(1)
                .extras.getString(NotificationCompat.EXTRA_TEXT));
        phone.service.destroy();
        // Destroying the service is expected to remove notification 1.
        assertNull(shadowOf(manager).getNotification(1));
        // Reopening the app re-sends height and weight to the presenter; the stopped service must
        // not post its notification again.
        phone.setServiceRunning(false);
        phone.open();
        assertNull(shadowOf(manager).getNotification(1));
    }

    @Test
    public void finishedCalculationIsBroadcastUnderTheGeneralAction() {
        phone.startTracking();
        phone.steps(1);
        phone.service.get().onStepCalculateFinish(new Bundle());
        List<Intent> sent = shadowOf(phone.app).getBroadcastIntents();
        // The last broadcast is checked, because steps also send broadcasts of their own.
        assertEquals(StepDetectorService.BROADCAST_ACTION, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void totalsAreStoredOnStopAndShownAfterRestart() {
        phone.startTracking();
        phone.steps(40);
        phone.service.destroy();
        SharedPreferences stored = phone.app.getSharedPreferences("default", Context.MODE_PRIVATE);
        // 40 × 1.71 × 0.415 ≈ 28.386 m; the 0.01 tolerance allows for float rounding.
        assertEquals(40 * 1.71f * 0.415f, stored.getFloat("TOTAL_DISTANCE", 0), 0.01f);

        // A new process: the Application builds its presenter again from what was stored.
        phone.app.onCreate();
        phone.setServiceRunning(false);
        phone.open();
        assertEquals("28", phone.shown(R.id.distance_layout_total));
        assertEquals("28", phone.shown(R.id.distance_layout_max));
        assertEquals("1", phone.shown(R.id.distance_layout_calories));
        // The rebuilt presenter starts the current steps from 0, while the stored totals still
        // show 28 m and 1 calorie.
        assertEquals("0", phone.shown(R.id.distance_layout_steps));
    }
}
