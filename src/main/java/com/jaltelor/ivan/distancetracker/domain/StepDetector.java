package com.jaltelor.ivan.distancetracker.domain;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.jaltelor.ivan.distancetracker.ui.IStepListener;

/**
 * Finds steps in sensor events. A step-detector event is one step; from accelerometer samples a
 * step is each up-and-down swing of the acceleration's magnitude larger than the sensitivity, so a
 * lower sensitivity counts gentler swings.
 */
public class StepDetector implements SensorEventListener {

    private IStepListener listener;
    private float sensitivity;
    private boolean rising = true;          // waiting for the rise of the next swing
    private float low = Float.MAX_VALUE;    // lowest magnitude while rising
    private float high;                     // highest magnitude while falling

    public StepDetector(IStepListener listener) {
        this.listener = listener;
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            listener.onStep();
            return;
        }
        float[] v = event.values;
        float magnitude = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        if (rising) {
            low = Math.min(low, magnitude);
            if (magnitude - low > sensitivity) {
                rising = false;
                high = magnitude;
                listener.onStep();
            }
        } else {
            high = Math.max(high, magnitude);
            if (high - magnitude > sensitivity) {
                rising = true;
                low = magnitude;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
