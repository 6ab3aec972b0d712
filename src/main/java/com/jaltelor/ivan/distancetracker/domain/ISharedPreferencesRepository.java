package com.jaltelor.ivan.distancetracker.domain;

/**
 * Communicates with SharedPreferences, which contains calculation data and default values.
 *
 * Default values are using when user do not set own values by settings screen
 */

public interface ISharedPreferencesRepository {

    float getMaxDistance();

    float getTotalDistance();

    float getTotalCalories();

    void setTotalDistance(float totalDistance);

    void setMaxDistance(float maxDistance);

    void setTotalCalories(float totalCalories);

    /**
     * Height is in metres and weight in kilograms, as the setter parameters name them. The stored
     * values feed calorie and distance figures.
     */
    float getHumanHeight();

    float getHumanWeight();

    float getSensitivity();

    void setHumanHeight(float heightInM);

    void setHumanWeight(float weightInKg);

    void setSensitivity(float value);
}
