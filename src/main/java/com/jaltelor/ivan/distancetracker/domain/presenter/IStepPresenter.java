/*
 * Presenter contract used by StepDetectorService, which checks getViewer and registers itself
 * through setViewer. The service calls startStepDetect on each start command, and on destroy it
 * calls stopStepDetect before clearing the viewer.
 */
package com.jaltelor.ivan.distancetracker.domain.presenter;

import android.os.Bundle;

import com.jaltelor.ivan.distancetracker.domain.IStepCalculator;

public interface IStepPresenter {

    IStepCalculator getViewer();

    void setViewer(IStepCalculator viewer);

    void startStepDetect();

    void stopStepDetect();

    void changeSensitivity(float value);

    Bundle updateDataOnView();

    void setHumanHeight(float humanHeight);

    void setHumanWeight(float humanWeight);

    float getHumanHeight();

    float getHumanWeight();

    float getSensetivity();

    void resetCurrent();

    void resetTotalDistance();

    void resetMaxDistance();

    void resetTotalCalories();

    void restoreDataAfterRotate(float mDeltaDistance, int mDeltaCount, float mDeltaCaloriess);
}
