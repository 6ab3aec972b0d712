/*
 * Shows and edits the step settings held by the application's shared presenter: detector
 * sensitivity, body height and body weight. init reads the presenter's values into the views,
 * converting height from meters to whole centimeters and sensitivity to 30 minus the stored value.
 * Seek bar moves and text edits then write straight back through the presenter's setters, so there
 * is no save step.
 */
package com.jaltelor.ivan.distancetracker.ui.settings;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelor.ivan.distancetracker.DistanceApplication;
import com.jaltelor.ivan.distancetracker.R;
import com.jaltelor.ivan.distancetracker.domain.presenter.IStepPresenter;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_settings)
public class SettingsFragment extends Fragment implements
    DiscreteSeekBar.OnProgressChangeListener {

  @ViewById(R.id.fragment_settings_seekbar)
  DiscreteSeekBar vSeekBar;
  @ViewById(R.id.fragment_settings_sensitivity)
  TickerView vSensitivity;
  @ViewById(R.id.fragment_settings_height)
  EditText vHeight;
  @ViewById(R.id.fragment_settings_weight)
  EditText vWeight;
  IStepPresenter presenter;

  @AfterViews
  public void init() {
    vSensitivity.setCharacterList(TickerUtils.getDefaultNumberList());
    presenter = ((DistanceApplication) getActivity().getApplication()).getPresenter();
    float sens = 30f - presenter.getSensetivity();
    vSensitivity.setText(sens + "");
    // The seek bar works in hundredths, so a shown value of 12.5 becomes progress 1250.
    vSeekBar.setProgress((int) (sens * 100f));
    int height = (int) (presenter.getHumanHeight() * 100);
    vHeight.setText(height + "");
    int weight = (int) presenter.getHumanWeight();
    vWeight.setText(weight + "");

    // The listener is attached only after setProgress, so restoring the stored value does not call
    // changeSensitivity and write it back.
    vSeekBar.setOnProgressChangeListener(this);
  }

  @Override
  public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
    // Inverse of init: progress 2000 stores 30 - 20 = 10.
    float sens = 30f - (value / 100f);
    presenter.changeSensitivity(sens);
    vSensitivity.setText(String.format("%.2f", value / 100f));
  }

  @Override
  public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

  }

  /**
   * Height is typed as whole centimeters and weight as kilograms, so "171" becomes 1.71 m. Text
   * that fails to parse, including an empty field, only sets an error on the field and leaves the
   * presenter unchanged.
   */
  @AfterTextChange({R.id.fragment_settings_height, R.id.fragment_settings_weight})
  void afterTextChangedOnSomeTextViews(TextView vValue, Editable text) {
    switch (vValue.getId()) {
      case R.id.fragment_settings_height:
        try {
          int height = Integer.parseInt(text.toString());
          presenter.setHumanHeight(height / 100f);
        } catch (NumberFormatException exception) {
          vHeight.setError(getString(R.string.height_input_error));
        }
        break;
      case R.id.fragment_settings_weight:
        try {
          float weight = Float.parseFloat(text.toString());
          presenter.setHumanWeight(weight);
        } catch (NumberFormatException exception) {
          vWeight.setError(getString(R.string.weight_input_error));
        }
        break;
    }
  }


}
