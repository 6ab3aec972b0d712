/*
 * Checks the settings page with a step-detector sensor. Defaults are 171 cm and 65 kg, and the
 * slider sets the sensitivity. Height and weight edits recompute the current distance and calories
 * and are stored. Invalid entries show an error on their field and leave the presenter and the
 * stored values unchanged.
 */
package com.jaltelor.ivan.distancetracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.SeekBar;

import com.jaltelor.ivan.distancetracker.domain.CaloriesCounter;
import com.jaltelor.ivan.distancetracker.domain.presenter.IStepPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Phone phone = new Phone(Sensor.TYPE_STEP_DETECTOR);
    private final IStepPresenter presenter = phone.app.getPresenter();
    private final SharedPreferences stored =
            phone.app.getSharedPreferences("default", Context.MODE_PRIVATE);

    /**
     * Runs before each test; the field initializers have already opened the activity.
     */
    @Before
    public void openSettingsPage() {
        ((ViewPager) phone.view(R.id.activity_main_pager)).setCurrentItem(1, false);
    }

    private EditText field(int id) {
        return phone.view(id);
    }

    private float current(String key) {
        return presenter.updateDataOnView().getFloat(key);
    }

    @Test
    public void sliderHeightAndWeightChangeTheCountAndPersist() {
        assertEquals("171", field(R.id.fragment_settings_height).getText().toString());
        assertEquals("65", field(R.id.fragment_settings_weight).getText().toString());
        SeekBar slider = phone.view(R.id.fragment_settings_seekbar);
        assertEquals(2000, slider.getProgress());

        slider.setProgress(2500);
        // Moving the slider to 2500 sets sensitivity 5 in the presenter and in the preferences at
        // once, with no separate save step.
        assertEquals(5, presenter.getSensetivity(), 0);
        assertEquals(5, stored.getFloat("SENSITIVITY_KEY", 0), 0);

        phone.startTracking();
        phone.steps(10);
        field(R.id.fragment_settings_height).setText("180");
        // Height 180 cm becomes 1.8 m and also applies to steps already counted: 10 × 1.8 × 0.415
        // = 7.47 m.
        assertEquals(10 * 1.8f * 0.415f, current("mDistance"), 0.001f);
        phone.steps(1);
        // The next step uses the new height: 11 × 0.747 = 8.217 m.
        assertEquals(11 * 1.8f * 0.415f, current("mDistance"), 0.001f);

        field(R.id.fragment_settings_weight).setText("80");
        // Weight 80 kg recomputes calories for all 11 steps, each 0.747 m long.
        assertEquals(11 * CaloriesCounter.getCalories(80f, 1.8f * 0.415f), current("currentCalories"), 0.001f);

        // A rebuilt application presenter and a reopened screen read height, weight and slider
        // back from storage.
        phone.app.onCreate();
        phone.open();
        openSettingsPage();
        assertEquals("180", field(R.id.fragment_settings_height).getText().toString());
        assertEquals("80", field(R.id.fragment_settings_weight).getText().toString());
        assertEquals(2500, ((SeekBar) phone.view(R.id.fragment_settings_seekbar)).getProgress());
    }

    @Test
    public void badEntryShowsTheFieldsErrorAndChangesNothing() {
        // Height rejects empty, fractional and non-numeric text; weight rejects empty and
        // non-numeric text.
        String[][] entries = {{"", "171.5", "abc"}, {"", "abc"}};
        int[] fields = {R.id.fragment_settings_height, R.id.fragment_settings_weight};
        String[] errors = {"Enter your height in whole centimetres", "Enter your weight in kilograms"};
        for (int f = 0; f < fields.length; f++) {
            for (String entry : entries[f]) {
                EditText field = field(fields[f]);
                // Cleared first, so each assertion sees the error set by its own entry.
                field.setError(null);
                field.setText(entry);
                assertEquals(entry, field.getText().toString());
                assertEquals(errors[f], String.valueOf(field.getError()));
            }
        }
        // 1.71 m is the default 171 cm; no rejected entry reached the presenter or the
        // preferences.
        assertEquals(1.71f, presenter.getHumanHeight(), 0.0001f);
        assertEquals(65f, presenter.getHumanWeight(), 0);
        assertEquals(1.71f, stored.getFloat("HUMAN_HEIGHT", 0), 0.0001f);
        assertEquals(65f, stored.getFloat("HUMAN_WEIGHT", 0), 0);
    }
}
