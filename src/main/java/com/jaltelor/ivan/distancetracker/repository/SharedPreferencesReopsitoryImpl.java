/*
 * Stores tracking totals and user settings as floats in a private SharedPreferences file, with one
 * key per value. Totals and the maximum distance read back as 0 when absent, while height, weight
 * and sensitivity fall back to dimension resources whenever the stored value is 0. Every setter
 * goes through editSharedPreferences, which writes a single key and commits it.
 */
package com.jaltelor.ivan.distancetracker.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

import com.jaltelor.ivan.distancetracker.R;
import com.jaltelor.ivan.distancetracker.domain.ISharedPreferencesRepository;

/**
 * Realization of ISharedPreferencesRepository
 *
 * Communicates with SharedPreferences, which contains default values and calculation data.
 *
 * Default values are using when user do not set own values by settings screen
 */

public class SharedPreferencesReopsitoryImpl implements ISharedPreferencesRepository {

    public static final String MAX_DISTANCE_KEY = "MAX_DISTANCE";
    public static final String HUMAN_WEIGHT_KEY = "HUMAN_WEIGHT";
    public static final String HUMAN_HEIGHT_KEY = "HUMAN_HEIGHT";
    public static final String TOTAL_DISTANCE_KEY = "TOTAL_DISTANCE";
    public static final String TOTAL_CALORIES_KEY = "TOTAL_CALORIES";
    public static final String SENSITIVITY_KEY = "SENSITIVITY_KEY";

    private Context context;
    private static SharedPreferencesReopsitoryImpl reopsitory;
    private SharedPreferences sPref;
    private float maxDistance;
    private float totalDistance;
    private float totalCalories;

    private SharedPreferencesReopsitoryImpl(Context context){
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app. DEF_NAME is a compile-time
        // constant, so declaring it below the constructor does not matter.
        sPref = context.getSharedPreferences(DEF_NAME, context.MODE_PRIVATE);
    }

    public static SharedPreferencesReopsitoryImpl getInstance(Context context){
        return reopsitory == null? new SharedPreferencesReopsitoryImpl(context): reopsitory;
    }

    //Name of SharedPreferences
    private static final String DEF_NAME = "default";

    @Override
    public float getMaxDistance() {
        // Returns 0 when the key has never been written, for example on first launch.
        return sPref.getFloat(MAX_DISTANCE_KEY, 0);
    }

    @Override
    public float getTotalDistance() {
        return sPref.getFloat(TOTAL_DISTANCE_KEY, 0);
    }

    @Override
    public void setTotalDistance(float totalDistance){
        // Overwrites rather than adds, so the value passed becomes the stored total.
        editSharedPreferences(TOTAL_DISTANCE_KEY,totalDistance);
    }

    @Override
    public void setMaxDistance(float maxDistance){
        editSharedPreferences(MAX_DISTANCE_KEY,maxDistance);
    }

    @Override
    public float getTotalCalories() {
        return sPref.getFloat(TOTAL_CALORIES_KEY, 0);
    }

    @Override
    public void setTotalCalories(float totalCalories){
        editSharedPreferences(TOTAL_CALORIES_KEY, totalCalories);
    }

    @Override
    public float getHumanHeight(){
        float result = sPref.getFloat(HUMAN_HEIGHT_KEY,0);
        TypedValue value;
        // A stored 0 and a missing key look the same here, so saving a height of 0 still yields
        // the resource default.
        if(result == 0){
            value = new TypedValue();
            // Passing resolveRefs as true follows resource references to the final value before
            // getFloat reads it.
            context.getResources().getValue(R.dimen.def_human_height,value,true);
            result = value.getFloat();
        }
        return result;
    }
    @Override
    public float getHumanWeight(){
        float result = sPref.getFloat(HUMAN_WEIGHT_KEY,0);
        TypedValue value;
        // Same fallback as height: a stored or missing 0 is replaced by the def_human_weight
        // resource.
        if(result == 0){
            value = new TypedValue();
            context.getResources().getValue(R.dimen.def_human_weight,value,true);
            result = value.getFloat();
        }
        return result;
    }
    @Override
    public float getSensitivity(){
        float result = sPref.getFloat(SENSITIVITY_KEY,0);
        TypedValue value;
        // Same fallback, using def_detector_sensitivity.
        if(result == 0){
            value = new TypedValue();
            context.getResources().getValue(R.dimen.def_detector_sensitivity,value,true);
            result = value.getFloat();
        }
        return result;
    }

    @Override
    public void setHumanHeight(float heightInM) {
        editSharedPreferences(HUMAN_HEIGHT_KEY,heightInM);
    }

    @Override
    public void setHumanWeight(float weightInKg) {
        editSharedPreferences(HUMAN_WEIGHT_KEY,weightInKg);
    }

    @Override
    public void setSensitivity(float value) {
        editSharedPreferences(SENSITIVITY_KEY, value);
    }

    private void editSharedPreferences(String key, float value){
        SharedPreferences.Editor editor = sPref.edit();
        editor.putFloat(key, value);
        // commit writes to disk synchronously on the calling thread, and its boolean result is not
        // checked.
        editor.commit();
    }

}
