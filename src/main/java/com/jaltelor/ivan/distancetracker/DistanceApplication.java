/*
 * Builds a single step presenter when the process starts and exposes it through getPresenter, so
 * every caller of getPresenter shares one presenter.
 */
package com.jaltelor.ivan.distancetracker;

import android.support.multidex.MultiDexApplication;

import com.jaltelor.ivan.distancetracker.domain.presenter.IStepPresenter;
import com.jaltelor.ivan.distancetracker.repository.SharedPreferencesReopsitoryImpl;
import com.jaltelor.ivan.distancetracker.ui.StepPresenterImpl;

import org.androidannotations.annotations.EApplication;

@EApplication
public class DistanceApplication extends MultiDexApplication {

    private IStepPresenter presenter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts with a null viewer; StepDetectorService registers itself when it finds none.
        presenter = new StepPresenterImpl(this, null, SharedPreferencesReopsitoryImpl.getInstance(this));
    }

    public IStepPresenter getPresenter() {
        return presenter;
    }
}
