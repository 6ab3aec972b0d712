/*
 * Runs step detection as a started service and passes each result from the shared presenter to the
 * rest of the app as a broadcast. On creation it takes the presenter from the application and
 * becomes its viewer if none is registered. Each start command refreshes an ongoing notification
 * and starts detection, and destruction stops detection, releases the viewer and clears
 * notifications. Each display callback sets an action and an extra on a single reused Intent and
 * broadcasts it, and the current-distance callback also rewrites the notification text.
 */
package com.jaltelor.ivan.distancetracker.domain;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.jaltelor.ivan.distancetracker.DistanceApplication;
import com.jaltelor.ivan.distancetracker.R;
import com.jaltelor.ivan.distancetracker.domain.presenter.IStepPresenter;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.SystemService;

/**
 * Communicates with user device system, transmits data to presenter
 */
@EService
public class StepDetectorService extends Service implements IStepCalculator {

    //Name of intent actions
    public static final String BROADCAST_CURRENT_DISTANCE = "com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.currentdistance";
    public static final String BROADCAST_MAX_DISTANCE = "com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.maxdistance";
    public static final String BROADCAST_TOTAL_DISTANCE = "com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.totaldistance";
    public static final String BROADCAST_CURRENT_CALORIES = "com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.currentcalories";
    public static final String BROADCAST_TOTAL_CALORIES = "com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.totalcalories";
    /**
     * Initial action of the shared Intent, and the action used when onStepCalculateFinish
     * broadcasts a whole Bundle of results.
     */
    public static final String BROADCAST_ACTION =  "com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.general";

    @App
    DistanceApplication app;

    /**
     * One Intent is reused by every broadcast, and each callback overwrites its action before
     * sending.
     */
    Intent intent;

    private IStepPresenter presenter;

    @SystemService
    SensorManager mSensorManager;

    @SystemService
    NotificationManager nManager;

    /**
     * A fixed ID makes each notify call replace the same notification instead of stacking new
     * ones.
     */
    private final int notifyID = 1;

    /**
     * Last current distance received, shown as the notification text; it is 0 until the first
     * update, so the first notification reads 0.0m.
     */
    private float mDistance;

    public StepDetectorService(){

    }

    @Override
    public void onCreate() {
        super.onCreate();
        intent = new Intent(BROADCAST_ACTION);
        presenter = app.getPresenter();
        // Registers only when no viewer is set, so a viewer the presenter already holds is kept.
        if(presenter.getViewer() == null) presenter.setViewer(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationUpdate();
        presenter.startStepDetect();
        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand then runs again and restarts detection.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        presenter.stopStepDetect();
        // Released so that a later start of the service registers itself as the viewer again.
        presenter.setViewer(null);
        nManager.cancelAll();
        super.onDestroy();
    }

    private void notificationUpdate(){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder
                .setContentTitle(getResources().getString(R.string.app_name))
                .setTicker(getResources().getString(R.string.app_name))
                .setContentText(mDistance + "m")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(null)
                .setOngoing(true);
        Notification notify = builder.build();
        nManager.notify(notifyID, notify);
    }

    @Override
    public void onStepCalculateFinish(Bundle data) {
        intent.setAction(BROADCAST_ACTION);
        intent.putExtras(data);
        sendBroadcast(intent);
    }

    @Override
    public void displayCurrentDistance(float mDistance, int mSteps) {
        intent.setAction(BROADCAST_CURRENT_DISTANCE);
        intent.putExtra("mDistance", mDistance);
        intent.putExtra("mSteps", mSteps);
        sendBroadcast(intent);
        this.mDistance = mDistance;
        // Rebuilds the notification so its text follows the latest distance.
        notificationUpdate();
    }

    @Override
    public void displayMaxDistance(float mMaxDistance) {
        intent.setAction(BROADCAST_MAX_DISTANCE);
        intent.putExtra("mMaxDistance", mMaxDistance);
        sendBroadcast(intent);
    }

    @Override
    public void displayTotalDistance(float mTotalDistance) {
        intent.setAction(BROADCAST_TOTAL_DISTANCE);
        intent.putExtra("mTotalDistance", mTotalDistance);
        sendBroadcast(intent);
    }

    @Override
    public void displayCurrentCalories(float mCurrentCalories) {
        intent.setAction(BROADCAST_CURRENT_CALORIES);
        intent.putExtra("mCurrentCalories", mCurrentCalories);
        sendBroadcast(intent);
    }

    @Override
    public void displayTotalCalories(float mTotalCalories) {
        intent.setAction(BROADCAST_TOTAL_CALORIES);
        intent.putExtra("mTotalCalories", mTotalCalories);
        sendBroadcast(intent);
    }
}
