/*
 * Gives StepDetectorService the fields it uses before its own onCreate runs: the application as
 * DistanceApplication, the sensor manager and the notification manager, all taken from the
 * service's context.
 */
package com.jaltelor.ivan.distancetracker.domain;

import android.app.NotificationManager;
import android.content.Context;
import android.hardware.SensorManager;

import com.jaltelor.ivan.distancetracker.DistanceApplication;

public final class StepDetectorService_
    extends StepDetectorService
{

    @Override
    public void onCreate() {
        // Runs before super.onCreate, which uses the presenter of app at once.
        init_();
        super.onCreate();
    }

    private void init_() {
        // The cast throws ClassCastException if the manifest's application class is not
        // DistanceApplication.
        app = ((DistanceApplication) getApplication());
        mSensorManager = ((SensorManager) this.getSystemService(Context.SENSOR_SERVICE));
        nManager = ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE));
    }

}
