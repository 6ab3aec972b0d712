package com.jaltelor.ivan.distancetracker.ui;

/**
 * Callback on a detected step
 */

public interface IStepListener {

    /**
     * Called once for each detected step.
     */
    void onStep();

}
