package com.jaltelor.ivan.distancetracker.domain;

/**
 * This class used to calculate calories which User spent during walking.
 *
 */

public class CaloriesCounter {

    //This value is using only with metric system
    private static double METRIC_WALKING_FACTOR = 0.708;

    public static double getCalories(float bodyMasKg, float distanceOfWalkingInMeter, double
            timeOfWalkingInMinute){
        return 0.0035 + 0.0005 * bodyMasKg * distanceOfWalkingInMeter * timeOfWalkingInMinute;
    }

    /**
     * Example: 70 kg and a 0.7 m step give 70 * 0.708 = 49.56, then 49.56 * 0.7 / 1000 = 0.0347
     * per step.
     */
    public static double getCalories(float bodyMasKg, float mStepLengthInM) {
        double mCountDelta = bodyMasKg * METRIC_WALKING_FACTOR;
        return (mStepLengthInM * mCountDelta) / 1000;
    }
}
