/*
 * Callbacks a screen implements to show distances, step count and calories.
 */
package com.jaltelor.ivan.distancetracker.ui.tracking;

public interface IStepDisplayer {

  void displayTotalDistance(float distance);
  void displayTotalCalories(float calories);
  void displayMaxDistance(float distance);
  void displayCurrentCalories(float mCurrent);
  void displayInformation(float mDistance, int mStep);
}
