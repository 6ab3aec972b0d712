package com.jaltelor.ivan.distancetracker.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.jaltelor.ivan.distancetracker.domain.CaloriesCounter;
import com.jaltelor.ivan.distancetracker.domain.ISharedPreferencesRepository;
import com.jaltelor.ivan.distancetracker.domain.IStepCalculator;
import com.jaltelor.ivan.distancetracker.domain.StepDetector;
import com.jaltelor.ivan.distancetracker.domain.presenter.IStepPresenter;

/**
 * Presenter that turns step events into distance and calorie figures, pushes them to the viewer
 * and persists totals, max distance and body settings through the repository.
 */
public class StepPresenterImpl implements IStepPresenter, IStepListener {

  private final static String TAG = "my_debug_tag";
  private final boolean stepDebugMode = false;
  private ISharedPreferencesRepository repository;
  private Context context;
  private IStepCalculator viewer;        // to display on view

  private StepDetector mStepDetector;  // to detect step
  private SensorManager mSensorManager;  //  to register and uregister listener
  private Sensor mSensor;         // to get step detector sensor
  private float mSensitivity;       // step detector sensitivity
  private int mSteps;              //  amount of steps
  private float mDistance;            // current distance while counting
  private float maxDistance;          // max distance to display on view
  private float totalDistance;        // total distance to display on view
  private float stepLengthInM;        // average for human step length = height * 0.415
  private float mHumanHeightImM = 1.71f;      // average for human height
  private float mCurrentCalories;     // current calories to display
  private float totalCalories;        // total calories to display
  private float mHumanWeightInKg = 65f;        // average for human weight
  private float tmpCalories;
  private double caloriesSpendByStep; //  every step spend around this calories value

  public StepPresenterImpl(Context context, IStepCalculator viewer, ISharedPreferencesRepository repository) {
    this.context = context;
    this.viewer = viewer;
    mStepDetector = new StepDetector(this);
    mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    this.repository = repository;
    mSensitivity = repository.getSensitivity();
    mHumanHeightImM = repository.getHumanHeight();
    mHumanWeightInKg = repository.getHumanWeight();
    mStepDetector.setSensitivity(mSensitivity);
    maxDistance = repository.getMaxDistance();
    totalDistance = repository.getTotalDistance();
    totalCalories = repository.getTotalCalories();
    // Runs before the step length is computed; tmpCalories is still zero here, so this only
    // redraws stored totals and adds no calories.
    updateStorageData();

    // step length is estimated from the human height
    stepLengthInM = mHumanHeightImM * 0.415f;

    // calculating how much calories spend 1 step
    caloriesSpendByStep = CaloriesCounter.getCalories(mHumanWeightInKg, stepLengthInM);
  }

  @Override
  public void startStepDetect() {
    registerDetector();
  }

  @Override
  public void stopStepDetect() {
    // Only totals and max distance are persisted; current distance, steps and calories are kept in
    // memory only.
    mSensorManager.unregisterListener(mStepDetector);
    repository.setTotalDistance(totalDistance);
    repository.setTotalCalories(totalCalories);
    repository.setMaxDistance(maxDistance);
  }

  /*
   * Called by the step detector on every detected step.
   */
  @Override
  public void onStep() {
    // Every step adds the same length to current and total distance, so total distance keeps
    // whatever step length was in force when each step was counted.
    mSteps++;
    mDistance += stepLengthInM;
    totalDistance += stepLengthInM;
    viewer.displayCurrentDistance(mDistance, mSteps);
    // maxDistance is the longest current run; it only grows here and is zeroed only by
    // resetMaxDistance.
    if (mDistance > maxDistance) {
      maxDistance = mDistance;
      viewer.displayMaxDistance(maxDistance);
    }
    viewer.displayTotalDistance(totalDistance);
    // check how much calories spend
    tmpCalories += caloriesSpendByStep;

    // Calories are buffered in tmpCalories and flushed once they reach 1; e.g. at 0.04 per step
    // the shown values change about every 25 steps.
    caloriesRecalculateAndDisplay();
  }

  private void registerDetector() {
    // The first call picks and caches the sensor; later calls reuse it without trying the step
    // detector again.
    if (mSensor == null) {
      mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
      boolean availableDevice = mSensorManager.registerListener(mStepDetector, mSensor,
          SensorManager.SENSOR_DELAY_FASTEST);
      // registerListener returns false when there is no step detector, so the accelerometer is
      // used instead.
      if (!availableDevice) {
        // if step detector sensor absent, get a accelerometr sensor
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mStepDetector, mSensor, SensorManager.SENSOR_DELAY_FASTEST);
      }
    } else {
      mSensorManager.registerListener(mStepDetector, mSensor, SensorManager.SENSOR_DELAY_FASTEST);
    }
  }

  @Override
  public void changeSensitivity(float newSensitivity) {
    mSensitivity = newSensitivity;
    mStepDetector.setSensitivity(newSensitivity);
    repository.setSensitivity(newSensitivity);
  }

  @Override
  public float getSensetivity() {
    return mSensitivity;
  }

  @Override
  public void setViewer(IStepCalculator viewer) {
    this.viewer = viewer;
    updateStorageData();
  }

  @Override
  public float getHumanHeight() {
    return mHumanHeightImM;
  }

  @Override
  public void setHumanHeight(float mHumanHeight) {
    // Same 0.415 ratio as the constructor: 1.80 m gives about 0.75 m per step.
    stepLengthInM = mHumanHeight * 0.415f;
    caloriesSpendByStep = CaloriesCounter.getCalories(mHumanWeightInKg, stepLengthInM);
    // Current distance is rebuilt from the step count at the new length; a zero distance stays
    // zero, and total and max distance are not rescaled.
    if (mDistance != 0) {
      mDistance = mSteps * stepLengthInM;
    }
    mHumanHeightImM = mHumanHeight;
    if (viewer != null) {
      viewer.displayCurrentDistance(mDistance, mSteps);
    }
    repository.setHumanHeight(mHumanHeight);
  }

  @Override
  public void setHumanWeight(float mHumanWeight) {
    mHumanWeightInKg = mHumanWeight;
    repository.setHumanWeight(mHumanWeight);
    caloriesSpendByStep = CaloriesCounter.getCalories(mHumanWeight, stepLengthInM);
    // Current calories are recomputed as steps times the new rate; total calories keep what was
    // already accumulated.
    mCurrentCalories = (float) (mSteps * caloriesSpendByStep);
    if (viewer != null) {
      viewer.displayCurrentCalories(mCurrentCalories);
    }
  }

  @Override
  public float getHumanWeight() {
    return mHumanWeightInKg;
  }

  @Override
  public void resetCurrent() {
    mDistance = 0f;
    mSteps = 0;
    mCurrentCalories = 0;
    tmpCalories = 0;
    if (viewer != null) {
      viewer.displayCurrentDistance(mDistance, mSteps);
      viewer.displayCurrentCalories(mCurrentCalories);
    }
  }

  @Override
  public void resetTotalDistance() {
    repository.setTotalDistance(0.0f);
    totalDistance = 0.0f;
    viewer.displayTotalDistance(totalDistance);
    // Resetting the total also clears the current run and the max distance.
    resetCurrent();
    resetMaxDistance();
  }

  @Override
  public void resetMaxDistance() {
    repository.setMaxDistance(0.0f);
    maxDistance = 0.0f;
    viewer.displayMaxDistance(maxDistance);
  }

  //  restore data after rotate device
  @Override
  public void restoreDataAfterRotate(float distance, int step, float calories) {
    mDistance = distance;
    mSteps = step;
    // Restored calories are the current calories; the total already holds them.
    mCurrentCalories = calories;
    updateStorageData();
  }

  //  update data on View Activity
  @Override
  public Bundle updateDataOnView() {
    Bundle bundle = new Bundle();
    bundle.putFloat("totalDistance", totalDistance);
    bundle.putFloat("maxDistance", maxDistance);
    bundle.putFloat("totalCalories", totalCalories);
    bundle.putFloat("currentCalories", mCurrentCalories);
    // Steps are stored as a float; readers must use getFloat and these exact keys.
    bundle.putFloat("mSteps", mSteps);
    bundle.putFloat("mDistance", mDistance);
    return bundle;
  }

  /**
   * Displays stored data on the view, when App have been fully closed and restarted
   */
  public void updateStorageData() {
    if (viewer != null) {
      viewer.displayTotalDistance(totalDistance);
      viewer.displayTotalCalories(totalCalories);
      viewer.displayMaxDistance(maxDistance);
      viewer.displayCurrentDistance(mDistance, mSteps);
      caloriesRecalculateAndDisplay();
    }
  }

  @Override
  public IStepCalculator getViewer() {
    return viewer;
  }

  /**
   * Calculates and displays current and total calories.
   */
  public void caloriesRecalculateAndDisplay() {
    // Amounts below 1 stay buffered; when flushed, the whole buffered amount is added, not only
    // its integer part.
    if (tmpCalories >= 1) {
      mCurrentCalories += tmpCalories;
      totalCalories += tmpCalories;
      viewer.displayCurrentCalories(mCurrentCalories);
      viewer.displayTotalCalories(totalCalories);
      tmpCalories = 0;
    }
  }

  @Override
  public void resetTotalCalories() {
    repository.setTotalCalories(0.0f);
    totalCalories = 0.0f;
    viewer.displayTotalCalories(totalCalories);
  }
}
