package com.jaltelor.ivan.distancetracker.domain;

import android.os.Bundle;

/**
 * View Class in MVP.
 */
public interface IStepCalculator {

    /**
     * Called when is a new data in the Bundle
     */
    void onStepCalculateFinish(Bundle data);

    /**
     * Updates current calculation distance
     * @param mDistance - path of run
     * @param mSteps - total steps of run
     */
    void displayCurrentDistance(float mDistance, int mSteps);

    /**
     * Updates maximum of calculation distance
     * @param mMaxDistance - value of maximum path
     */
    void displayMaxDistance(float mMaxDistance);

    /**
     * Updates summum of calculation distance
     * @param mTotalDistance - value of summum path
     */
    void displayTotalDistance(float mTotalDistance);

    /**
     * Updates current calculation calories
     * @param mCurrentCalories - value of current calculation calories
     */
    void displayCurrentCalories(float mCurrentCalories);

    /**
     * Updates summum of calculation calories
     * @param mTotalCalories - value of summum calculation calories
     */
    void displayTotalCalories(float mTotalCalories);

}
