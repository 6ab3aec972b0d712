/*
 * Checks step counting from both kinds of sensor, read back as mSteps from the presenter. Each
 * step-detector event counts one step. Synthetic 50 Hz accelerometer walks count one step per
 * swing, and only when the swing exceeds the sensitivity.
 */
package com.jaltelor.ivan.distancetracker;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.jaltelor.ivan.distancetracker.domain.presenter.IStepPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StepDetectorTest {

    /**
     * A fixed seed keeps the noise, and so the counts, the same on every run.
     */
    private final Random noise = new Random(7);

    private float steps(Phone phone) {
        return phone.app.getPresenter().updateDataOnView().getFloat("mSteps");
    }

    /** Accelerometer samples at 50 Hz: gravity, ±0.3 m/s² of noise and a swing of the given size. */
    private void accelerate(Phone phone, float swing, int stepsPerSecond, int seconds) {
        for (int i = 0; i < 50 * seconds; i++) {
            // At 2 steps per second for 5 seconds the cosine completes 10 cycles, so 10 steps are
            // expected.
            double phase = 2 * Math.PI * stepsPerSecond * i / 50.0;
            phone.send(0.3f * (2 * noise.nextFloat() - 1), 0.3f * (2 * noise.nextFloat() - 1),
                    SensorManager.GRAVITY_EARTH - swing * (float) Math.cos(phase));
        }
    }

    @Test
    public void stepDetectorEventIsOneStep() {
        Phone phone = new Phone(Sensor.TYPE_STEP_DETECTOR);
        phone.startTracking();
        phone.steps(3);
        assertEquals(3, steps(phone), 0);
    }

    @Test
    public void accelerometerCountsWalkingSwingsAndNotAStillPhone() {
        Phone phone = new Phone(Sensor.TYPE_ACCELEROMETER);
        phone.startTracking();
        // A still phone, with only the ±0.3 noise on two axes, must give no step.
        accelerate(phone, 0, 0, 2);
        assertEquals(0, steps(phone), 0);
        accelerate(phone, 6, 2, 5);
        assertEquals(10, steps(phone), 0);
    }

    @Test
    public void storedSensitivityIsTheThresholdFromTheNextSample() {
        Phone phone = new Phone(Sensor.TYPE_ACCELEROMETER);
        IStepPresenter presenter = phone.app.getPresenter();
        phone.startTracking();
        presenter.changeSensitivity(25);
        // Magnitude swings by about twice the amplitude: 12 for a swing of 6, under 25, so nothing
        // counts.
        accelerate(phone, 6, 2, 5);
        assertEquals(0, steps(phone), 0);
        presenter.changeSensitivity(4);
        // A swing of 3 moves the magnitude by about 6, which is over 4, so each cycle counts.
        accelerate(phone, 3, 2, 5);
        assertEquals(10, steps(phone), 0);
    }
}
