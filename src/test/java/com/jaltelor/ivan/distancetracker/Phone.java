/*
 * Builds the app with one added sensor of the chosen type and opens the main activity.
 * startTracking clicks the switch, builds the service from the intent the app started, and marks
 * it as running in the activity manager. send and steps feed sensor events to registered
 * listeners. Each action then drains the main looper, so broadcasts and posted work reach the
 * views before a test reads them.
 */
package com.jaltelor.ivan.distancetracker;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.jaltelor.ivan.distancetracker.domain.StepDetectorService_;
import com.jaltelor.ivan.distancetracker.ui.MainActivity_;
import com.robinhood.ticker.TickerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the app on Robolectric's phone, used as a person would: the launcher screen, the
 * tracking switch, the service that the system starts on the switch's intent, and a sensor.
 */
class Phone {

    final DistanceApplication app = (DistanceApplication) RuntimeEnvironment.getApplication();
    final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    final Sensor sensor;
    ActivityController<MainActivity_> screen;
    ServiceController<StepDetectorService_> service;

    Phone(int sensorType) {
        // The sensor is added before open, so it already exists when the activity and the service
        // start.
        sensor = ShadowSensor.newInstance(sensorType);
        shadowOf(sensors).addSensor(sensor);
        open();
    }

    void open() {
        screen = Robolectric.buildActivity(MainActivity_.class).setup();
        idle(Duration.ZERO);
    }

    <T extends View> T view(int id) {
        return screen.get().findViewById(id);
    }

    String shown(int id) {
        return ((TickerView) view(id)).getText();
    }

    /** Turns the switch to the right; the system then creates and starts the service it asked for. */
    void startTracking() {
        view(R.id.sticky_switch).performClick();
        // The service is built from the intent the switch sent; startCommand passes flags 0 and
        // start id 1.
        service = Robolectric.buildService(StepDetectorService_.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Marked running so that a later open sees the service as started.
        setServiceRunning(true);
        idle(Duration.ZERO);
    }

    void setServiceRunning(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, StepDetectorService_.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info)
                        : Collections.<ActivityManager.RunningServiceInfo>emptyList());
    }

    void send(float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setTimestamp(System.nanoTime()).build());
    }

    void steps(int count) {
        // Meant for a step-detector sensor, where StepDetector counts each event as one step
        // whatever its value; accelerometer samples need the three values that send can take.
        for (int i = 0; i < count; i++) send(1f);
        idle(Duration.ZERO);
    }

    void idle(Duration duration) {
        // idleFor advances the looper's clock by the duration and runs the tasks due by then;
        // Duration.ZERO runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
