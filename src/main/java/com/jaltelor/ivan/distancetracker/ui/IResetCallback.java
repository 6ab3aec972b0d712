package com.jaltelor.ivan.distancetracker.ui;

/**
 * This interface is using when user want to reset shown values in TrackerFragment
 */

public interface IResetCallback {

    /**
     * Method call on reset data
     * @param code - which type of reset is doing
     */
    void resetData(int code);
}
