/*
 * Main tracking screen: a sticky switch starts or stops the step detector service, and the
 * service's broadcasts feed the ticker views through the @Receiver methods. When the screen opens,
 * total and maximum distance and total calories come from the shared presenter's bundle. Current
 * distance, steps and calories come from instance-state fields that survive recreation and are
 * redrawn by retainData. Reset buttons first open a DialogBuilder confirmation, and the actual
 * reset runs in resetData, which is this fragment's IResetCallback method.
 */
package com.jaltelor.ivan.distancetracker.ui.tracking;

import android.animation.LayoutTransition;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltelor.ivan.distancetracker.DistanceApplication;
import com.jaltelor.ivan.distancetracker.R;
import com.jaltelor.ivan.distancetracker.domain.StepDetectorService_;
import com.jaltelor.ivan.distancetracker.domain.presenter.IStepPresenter;
import com.jaltelor.ivan.distancetracker.ui.DialogBuilder;
import com.jaltelor.ivan.distancetracker.ui.IResetCallback;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import io.ghyeok.stickyswitch.widget.StickySwitch;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;

@EFragment(R.layout.fragment_tracking)
public class TrackerFragment extends Fragment
    implements LayoutTransition.TransitionListener, StickySwitch.OnSelectedChangeListener,
    IResetCallback {

  @ViewById(R.id.distance_container)
  ViewGroup vContent;
  @ViewById(R.id.sticky_switch)
  StickySwitch vSwitch;
  @ViewById(R.id.fragment_tracking)
  FrameLayout frame;
  @ViewById(R.id.distance_layout_total_metric)
  TextView vTotalMetric;
  @ViewById(R.id.distance_layout_max_metric)
  TextView vMaxMetric;
  @ViewById(R.id.distance_layout_total)
  TickerView vTotalDistance;
  @ViewById(R.id.distance_layout_current_calories)
  TickerView vCurrentCalories;
  @ViewById(R.id.distance_layout_max)
  TickerView vMaxDistance;
  @ViewById(R.id.distance_layout_integer)
  TickerView vIntDistance;
  @ViewById(R.id.distance_layout_fraction)
  TickerView vFractionDistance;
  @ViewById(R.id.distance_layout_calories)
  TickerView vCalories;
  @ViewById(R.id.distance_layout_steps)
  TickerView vSteps;

  /**
   * Last shown current values: distance is split into whole meters and a fraction, so 12.34 m is
   * kept as 12 and 0.34. The display methods also compare against these values to skip redrawing
   * unchanged tickers.
   */
  @InstanceState
  int intDistanceValue;
  @InstanceState
  float fractionDistanceValue;
  @InstanceState
  float currentCaloriesValue;
  @InstanceState
  int stepValue;

  /**
   * Set by the switch and read in endTransition to decide whether the content panel is shown.
   */
  @InstanceState
  boolean isContentDisplay = false;
  private final int TRANSLATION_DURATION = 1000;
  private IStepPresenter presenter;
  private DialogBuilder dialogBuilder;

  @AfterViews
  public void init() {
    vIntDistance.setCharacterList(TickerUtils.getDefaultNumberList());
    vFractionDistance.setCharacterList(TickerUtils.getDefaultNumberList());
    vSteps.setCharacterList(TickerUtils.getDefaultNumberList());
    vCurrentCalories.setCharacterList(TickerUtils.getDefaultNumberList());
    vMaxDistance.setCharacterList(TickerUtils.getDefaultNumberList());
    vTotalDistance.setCharacterList(TickerUtils.getDefaultNumberList());
    vMaxDistance.setCharacterList(TickerUtils.getDefaultNumberList());
    vCalories.setCharacterList(TickerUtils.getDefaultNumberList());

    // The frame must declare a LayoutTransition. Enabling CHANGING animates the switch when
    // onSelectedChange alters its gravity.
    LayoutTransition transition = frame.getLayoutTransition();
    transition.enableTransitionType(LayoutTransition.CHANGING);
    transition.setDuration(TRANSLATION_DURATION);
    transition.addTransitionListener(this);
    vSwitch.setOnSelectedChangeListener(this);
    // The switch position is taken from whether the service is actually running, so reopening the
    // screen matches a tracking session started earlier.
    checkSwitchState();
    // The presenter is fetched once from the application and kept for later init calls.
    if (presenter == null)
      presenter = ((DistanceApplication) getActivity().getApplication()).getPresenter();

    // Only maximum distance, total distance and total calories are read from the bundle here. The
    // current values are drawn by retainData from instance state.
    update(presenter.updateDataOnView());
    dialogBuilder = new DialogBuilder(this, getActivity());
    retainData();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The shown values are handed back to the presenter, with distance rebuilt from its two parts,
    // for example 12 + 0.34 = 12.34.
    presenter.restoreDataAfterRotate(intDistanceValue + fractionDistanceValue, stepValue,
        currentCaloriesValue);
  }

  @Override
  public void startTransition(LayoutTransition transition, ViewGroup container, View view,
      int transitionType) {

  }

  @Override
  public void endTransition(LayoutTransition transition, ViewGroup container, View view,
      int transitionType) {
    // Content visibility is applied only once the switch's move animation has ended, so the panel
    // changes after the switch settles.
    transition.setDuration(TRANSLATION_DURATION / 2);
    if (isContentDisplay && vContent != null) {
      vContent.setVisibility(View.VISIBLE);
    } else {
      if (vContent != null) {
        vContent.setVisibility(View.INVISIBLE);
      }
    }
    transition.setDuration(TRANSLATION_DURATION);
  }

  @Override
  public void onSelectedChange(@NotNull StickySwitch.Direction direction, @NotNull String s) {
    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) vSwitch.getLayoutParams();
    // LEFT centers the switch, hides the content and stops the service. RIGHT drops the switch to
    // the bottom, shows the content and starts the service. The running check keeps each choice
    // from starting or stopping the service a second time.
    switch (direction.name()) {
      case ("LEFT"):
        param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        isContentDisplay = false;
        if (isMyServiceRunning(
            StepDetectorService_.class)) {
          getActivity().stopService(new Intent(getActivity().getApplicationContext(),
              StepDetectorService_.class));
        }
        break;
      case ("RIGHT"):
        param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        isContentDisplay = true;
        if (!isMyServiceRunning(
            StepDetectorService_.class)) {
          getActivity().startService(new Intent(getActivity().getApplicationContext(),
              StepDetectorService_.class));
        }
        break;
    }
    vSwitch.setLayoutParams(param);
  }

  private void checkSwitchState() {
    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) vSwitch.getLayoutParams();
    if (isMyServiceRunning(
        StepDetectorService_.class)) {
      vSwitch.setDirection(StickySwitch.Direction.RIGHT);
      vContent.setVisibility(View.VISIBLE);
      param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    } else {
      vSwitch.setDirection(StickySwitch.Direction.LEFT);
      vContent.setVisibility(View.INVISIBLE);
      param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    }
    vSwitch.setLayoutParams(param);
  }

  /**
   * Both distance parts are padded to two digits, so a fraction of 0.05 is shown as "05" after
   * scaling to 5.
   */
  private void retainData() {
    vIntDistance.setText(String.format("%02d", intDistanceValue));
    vFractionDistance.setText(String.format("%02d", Math.round(fractionDistanceValue * 100)));
    vCurrentCalories.setText((int) currentCaloriesValue + "");
    vSteps.setText(stepValue + "");
  }

  private String formatDistance(float distance, TextView vMetric) {
    String formatted;
    // Above 1000 the value is shown in km with three decimals, e.g. 1534 gives "1.534". The label
    // is switched to "Km" here and set back to "m" only in resetData.
    if (distance > 1000) {
      vMetric.setText("Km");
      formatted = String.format("%.3f", distance / 1000f);
    } else {
      // At or below 1000 the value is truncated to whole meters, so 999.9 gives "999" and exactly
      // 1000 stays "1000".
      formatted = String.valueOf((int) distance);
    }
    return formatted;
  }

  // data codes: 0 - current, 1 - total distance, 2 - max distance, 3 - total calories
  @Click(R.id.distance_reset_current)
  public void resetCurrent() {
    // Nothing is reset here: DialogBuilder asks for confirmation and then calls resetData with
    // this tag.
    dialogBuilder.resetConfirmation(DialogBuilder.RESET_CURRENT);
  }

  @Click(R.id.distance_layout_total_reset)
  public void resetTotal() {
    dialogBuilder.resetConfirmation(DialogBuilder.RESET_TOTAL);
  }

  @Click(R.id.distance_layout_max_reset)
  public void resetMax() {
    dialogBuilder.resetConfirmation(DialogBuilder.RESET_MAX);
  }

  @Click(R.id.distance_layout_calories_reset)
  public void resetTotalCalories() {
    dialogBuilder.resetConfirmation(DialogBuilder.RESET_CALORIES);
  }

  /**
   * The labels are set back by hand because formatDistance only ever switches them to "Km". A
   * total reset also clears the presenter's maximum, so both labels return to "m".
   */
  @Override
  public void resetData(int dataTag) {
    switch (dataTag) {
      case DialogBuilder.RESET_CURRENT:
        presenter.resetCurrent();
        break;
      case DialogBuilder.RESET_TOTAL:
        presenter.resetTotalDistance();
        vTotalMetric.setText("m");
        vMaxMetric.setText("m");
        break;
      case DialogBuilder.RESET_MAX:
        presenter.resetMaxDistance();
        vMaxMetric.setText("m");
        break;
      case DialogBuilder.RESET_CALORIES:
        presenter.resetTotalCalories();
        break;
    }
  }

  /**
   * Each receiver reads its extras by key and forwards them to a display method, so the keys and
   * action strings must match what the service broadcasts.
   */
  @Receiver(actions = "com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.currentdistance")
  public void onUpdateCurrentDistanceRegisteredOnCreateOnDestroy(
      @Receiver.Extra("mDistance") float mDistance, @Receiver.Extra("mSteps") int mSteps) {
    displaySteps(mSteps);
    displayCurrentDistance(mDistance);
  }

  @Receiver(actions = "com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.currentcalories")
  public void onUpdateCurrentCaloriesRegisteredOnCreateOnDestroy(
      @Receiver.Extra("mCurrentCalories") float mCurrent) {
    displayCurrentCalories(mCurrent);
  }

  @Receiver(actions = "com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.totalcalories")
  public void onUpdateTotalCaloriesRegisteredOnCreateOnDestroy(
      @Receiver.Extra("mTotalCalories") float mTotal) {
    displayTotalCalories(mTotal);
  }

  @Receiver(actions = "com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.maxdistance")
  public void onUpdateMaxDistanceRegisteredOnCreateOnDestroy(
      @Receiver.Extra("mMaxDistance") float mMax) {
    displayMaxDistance(mMax);
  }

  @Receiver(actions = "com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.totaldistance")
  public void onUpdateToatalDistanceRegisteredOnCreateOnDestroy(
      @Receiver.Extra("mTotalDistance") float mTotal) {
    displayTotalDistance(mTotal);
  }

  /*
   * Checks if service is already running
   * @param serviceClass Service to check
   * @return true if the service is running
   */
  private boolean isMyServiceRunning(Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) getActivity().getSystemService(
        Context.ACTIVITY_SERVICE);
    // All running services are scanned, and a match is found by comparing class names with the
    // generated service class.
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
        Integer.MAX_VALUE)) {
      if (serviceClass.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Updates view content, on this fragment opening
   *
   * @param bundle to retrieve
   */
  private void update(Bundle bundle) {
    // Each display call can switch its unit label to "Km" through formatDistance.
    displayMaxDistance(bundle.getFloat("maxDistance"));
    displayTotalDistance(bundle.getFloat("totalDistance"));
    displayTotalCalories(bundle.getFloat("totalCalories"));
  }

  private void displayMaxDistance(float distance) {
    vMaxDistance.setText(formatDistance(distance, vMaxMetric));
  }

  private void displayTotalDistance(float distance) {
    vTotalDistance.setText(formatDistance(distance, vTotalMetric));
  }

  private void displayTotalCalories(float calories) {
    vCalories.setText((int) calories + "");
  }

  private void displayCurrentDistance(float distance) {
    // Distance is rounded to centimeters and then split into parts, for example 12.345 becomes
    // 12.35, giving 12 and 0.35, shown as "12" and "35".
    double distanceRound = Math.round(distance * 100.0) / 100.0;
    double frac = distanceRound % 1;
    int inte = (int) distanceRound;

    // Both tickers are redrawn only when either part differs from the stored value, which also
    // keeps the stored parts current for instance state and restoreDataAfterRotate.
    if (intDistanceValue != inte || fractionDistanceValue != (float) frac) {
      intDistanceValue = inte;
      vIntDistance.setText(String.format("%02d", inte));
      fractionDistanceValue = (float) frac;
      vFractionDistance.setText(String.format("%02d", Math.round(fractionDistanceValue * 100)));
    }
  }

  private void displaySteps(int steps) {
    // The ticker is redrawn only on a changed count, and stepValue is kept for instance state.
    if (stepValue != steps) {
      stepValue = steps;
      vSteps.setText(stepValue + "");
    }
  }

  private void displayCurrentCalories(float calories) {
    // The full value is stored for instance state and rotation, but the ticker shows it truncated
    // to whole calories.
    currentCaloriesValue = calories;
    vCurrentCalories.setText((int) calories + "");
  }
}
