/*
 * Binds SettingsFragment's slider, sensitivity ticker and height and weight fields to its view.
 * onCreateView keeps the view the parent class returns, or inflates fragment_settings when it
 * returns null. onViewCreated then fires the notifier, and onViewChanged looks up the four views,
 * attaches text watchers that pass each finished edit to afterTextChangedOnSomeTextViews, and
 * calls init. onDestroyView drops the view and the four references, so none of them points into a
 * destroyed layout.
 */
package com.jaltelor.ivan.distancetracker.ui.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelor.ivan.distancetracker.R;
import com.robinhood.ticker.TickerView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment_
    extends SettingsFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        vSeekBar = null;
        vSensitivity = null;
        vHeight = null;
        vWeight = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vSeekBar = ((DiscreteSeekBar) hasViews.internalFindViewById(R.id.fragment_settings_seekbar));
        vSensitivity = ((TickerView) hasViews.internalFindViewById(R.id.fragment_settings_sensitivity));
        vHeight = ((EditText) hasViews.internalFindViewById(R.id.fragment_settings_height));
        vWeight = ((EditText) hasViews.internalFindViewById(R.id.fragment_settings_weight));
        addAfterTextChange(R.id.fragment_settings_height, hasViews);
        addAfterTextChange(R.id.fragment_settings_weight, hasViews);
        // init runs last, after the four fields are set and both watchers are attached.
        init();
    }

    private void addAfterTextChange(int id, HasViews hasViews) {
        // The view is looked up again by id and kept final, so the watcher reports the same view
        // it was attached to.
        final TextView view = hasViews.internalFindViewById(id);
        // A missing field is skipped and gets no watcher.
        if (view!= null) {
            view.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only afterTextChanged forwards; the handler gets the whole edited text once
                    // per change.
                    SettingsFragment_.this.afterTextChangedOnSomeTextViews(view, s);
                }

            }
            );
        }
    }

}
