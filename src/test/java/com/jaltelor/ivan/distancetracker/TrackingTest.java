/*
 * Exercises the tracking page with a step-detector sensor. The sticky switch starts and stops the
 * service and matches its running state when the screen is reopened. Each of the four reset
 * buttons asks for confirmation, and figures survive activity recreation and configuration
 * changes. Distances received by broadcast are formatted, and a dialog is shown when no step
 * detector exists.
 */
package com.jaltelor.ivan.distancetracker;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.View;
import android.widget.TextView;

import com.jaltelor.ivan.distancetracker.domain.StepDetectorService;
import com.jaltelor.ivan.distancetracker.domain.StepDetectorService_;
import com.jaltelor.ivan.distancetracker.ui.DialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.ghyeok.stickyswitch.widget.StickySwitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private final Phone phone = new Phone(Sensor.TYPE_STEP_DETECTOR);

    private int figuresVisibility() {
        // Waits 3 s first, so any delayed visibility change has happened before distance_container
        // is read.
        phone.idle(Duration.ofSeconds(3));
        return phone.view(R.id.distance_container).getVisibility();
    }

    @Test
    public void switchStartsAndStopsTheServiceAndFollowsItOnReopening() {
        StickySwitch sticky = phone.view(R.id.sticky_switch);
        assertEquals(View.INVISIBLE, figuresVisibility());

        sticky.performClick();
        Intent started = shadowOf(phone.app).getNextStartedService();
        // The switch starts StepDetectorService_ by explicit component; the figures show before
        // any service is built.
        assertEquals(StepDetectorService_.class.getName(), started.getComponent().getClassName());
        assertEquals(View.VISIBLE, figuresVisibility());

        phone.setServiceRunning(true);
        // Reopening reads the running state from the activity manager's list, so the switch comes
        // back checked.
        phone.open();
        assertTrue(((StickySwitch) phone.view(R.id.sticky_switch)).isChecked());
        assertEquals(View.VISIBLE, figuresVisibility());

        // Looked up on the reopened activity, because open replaced the screen.
        phone.view(R.id.sticky_switch).performClick();
        Intent stopped = shadowOf(phone.app).getNextStoppedService();
        assertEquals(StepDetectorService_.class.getName(), stopped.getComponent().getClassName());
        assertEquals(View.INVISIBLE, figuresVisibility());

        phone.setServiceRunning(false);
        phone.open();
        assertFalse(((StickySwitch) phone.view(R.id.sticky_switch)).isChecked());
    }

    private void answerReset(int button, int answer) {
        phone.view(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(answer).performClick();
        // One second lets the dialog close and anything the answer posted run before figures are
        // read.
        phone.idle(Duration.ofSeconds(1));
    }

    @Test
    public void eachResetAsksAndYesResetsWhatItNames() {
        phone.startTracking();
        phone.steps(40);
        int[] buttons = {R.id.distance_reset_current, R.id.distance_layout_total_reset,
                R.id.distance_layout_max_reset, R.id.distance_layout_calories_reset};
        // Cancel on every dialog leaves all four figures as they were.
        for (int button : buttons) answerReset(button, cn.pedant.SweetAlert.R.id.cancel_button);
        assertEquals("40", phone.shown(R.id.distance_layout_steps));
        assertEquals("28", phone.shown(R.id.distance_layout_max));
        assertEquals("28", phone.shown(R.id.distance_layout_total));
        assertEquals("1", phone.shown(R.id.distance_layout_calories));

        answerReset(R.id.distance_layout_max_reset, cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals("0", phone.shown(R.id.distance_layout_max));
        answerReset(R.id.distance_layout_calories_reset, cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals("0", phone.shown(R.id.distance_layout_calories));
        // Resetting the current run clears the steps and shows 00 whole metres, but keeps the
        // total of 28.
        answerReset(R.id.distance_reset_current, cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals("0", phone.shown(R.id.distance_layout_steps));
        assertEquals("00", phone.shown(R.id.distance_layout_integer));
        assertEquals("28", phone.shown(R.id.distance_layout_total));

        phone.steps(2);
        // With max and current reset, two steps make 2 × 0.710 ≈ 1.42 m, so max shows 1.
        assertEquals("1", phone.shown(R.id.distance_layout_max));
        answerReset(R.id.distance_layout_total_reset, cn.pedant.SweetAlert.R.id.confirm_button);
        // Resetting the total also clears the current steps and the max.
        assertEquals("0", phone.shown(R.id.distance_layout_total));
        assertEquals("0", phone.shown(R.id.distance_layout_steps));
        assertEquals("0", phone.shown(R.id.distance_layout_max));
    }

    @Test
    public void currentFiguresSurviveRecreation() {
        phone.startTracking();
        phone.steps(40);
        phone.screen.recreate();
        // Idling after recreate lets the new views get their values before they are read.
        phone.idle(Duration.ZERO);
        assertEquals("28", phone.shown(R.id.distance_layout_integer));
        assertEquals("39", phone.shown(R.id.distance_layout_fraction));
        assertEquals("40", phone.shown(R.id.distance_layout_steps));
        assertEquals("1", phone.shown(R.id.distance_layout_current_calories));

        // A configuration change that the activity handles hands the shown values back to the
        // presenter; calories already counted must not be counted again.
        phone.screen.get().onConfigurationChanged(phone.app.getResources().getConfiguration());
        phone.steps(40);
        // 80 steps in all at 1.71 m give 2 calories, shown for both the current run and the total.
        assertEquals("2", phone.shown(R.id.distance_layout_current_calories));
        assertEquals("2", phone.shown(R.id.distance_layout_calories));
    }

    @Test
    public void distancesShowKilometresAboveOneThousandAndRoundedHundredths() {
        phone.app.sendBroadcast(new Intent(StepDetectorService.BROADCAST_TOTAL_DISTANCE)
                .putExtra("mTotalDistance", 1534f));
        phone.app.sendBroadcast(new Intent(StepDetectorService.BROADCAST_MAX_DISTANCE)
                .putExtra("mMaxDistance", 999.9f));
        phone.app.sendBroadcast(new Intent(StepDetectorService.BROADCAST_CURRENT_DISTANCE)
                .putExtra("mDistance", 2.59f).putExtra("mSteps", 4));
        phone.idle(Duration.ZERO);
        // 1534 m is over 1000, so it shows as 1.534 Km.
        assertEquals("1.534", phone.shown(R.id.distance_layout_total));
        assertEquals("Km", ((TextView) phone.view(R.id.distance_layout_total_metric)).getText());
        // 999.9 m stays in metres and shows 999, cut off rather than rounded up to 1000.
        assertEquals("999", phone.shown(R.id.distance_layout_max));
        assertEquals("m", ((TextView) phone.view(R.id.distance_layout_max_metric)).getText());
        // 2.59 m splits into 02 whole metres, padded to two digits, and 59 hundredths.
        assertEquals("02", phone.shown(R.id.distance_layout_integer));
        assertEquals("59", phone.shown(R.id.distance_layout_fraction));
    }

    @Test
    public void detectorNotFoundDialogShowsItsTitleTextAndButton() {
        // The dialog is opened directly, without looking up any sensor, although Phone always adds
        // a step detector.
        new DialogBuilder(null, phone.screen.get()).stepDetectorNotFoundMessage();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Step detector not found",
                ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText());
        assertEquals("This device has no step detector sensor.",
                ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText());
        assertEquals("OK",
                ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button)).getText());
    }
}
