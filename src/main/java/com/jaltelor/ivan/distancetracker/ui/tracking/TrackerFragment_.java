/*
 * Extends TrackerFragment to connect it to the fragment lifecycle. On create, it restores saved
 * counters, adds a step-detector action to each of five intent filters and registers five
 * broadcast receivers on the host activity; it unregisters them again in onDestroy. Each receiver
 * reads numbers from the broadcast's extras and passes them to the matching update method of the
 * parent. Once the view exists, onViewCreated leads to onViewChanged, which binds the parent's
 * view fields, attaches four reset click handlers and then calls init. The view fields are cleared
 * in onDestroyView, and the nested builder creates instances with their arguments set.
 */
package com.jaltelor.ivan.distancetracker.ui.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltelor.ivan.distancetracker.R;
import com.robinhood.ticker.TickerView;

import io.ghyeok.stickyswitch.widget.StickySwitch;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrackerFragment_
    extends TrackerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. It is null before the view is created and after
     * onDestroyView, and internalFindViewById then returns null for every id.
     */
    private View contentView_;
    /**
     * Collects the listeners registered while it is the current notifier (see onCreate), so
     * onViewCreated can call onViewChanged on them once the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Starts with no action; init_ adds the current-distance action before onCreate registers the
     * receiver with this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Stays registered on the activity from onCreate to onDestroy, so it keeps working across view
     * recreation. It forwards the distance and step count to the parent.
     */
    private final BroadcastReceiver onUpdateCurrentDistanceRegisteredOnCreateOnDestroyReceiver_ = new BroadcastReceiver() {

        public static final String M_DISTANCE_EXTRA = "mDistance";

        public static final String M_STEPS_EXTRA = "mSteps";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras gets an empty Bundle, so the reads below return 0 instead
            // of failing on a null bundle.
            Bundle extras;
            if (intent.getExtras()!= null) {
                extras = intent.getExtras();
            } else {
                extras = new Bundle();
            }
            // Example: extras with mDistance=1.5f and mSteps=2000 are forwarded as (1.5f, 2000). A
            // missing key gives 0 or 0f.
            float mDistance = extras.getFloat(M_DISTANCE_EXTRA);
            int mSteps = extras.getInt(M_STEPS_EXTRA);
            TrackerFragment_.this.onUpdateCurrentDistanceRegisteredOnCreateOnDestroy(mDistance, mSteps);
        }

    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Forwards the current-calories value, or 0f when the extra is absent.
     */
    private final BroadcastReceiver onUpdateCurrentCaloriesRegisteredOnCreateOnDestroyReceiver_ = new BroadcastReceiver() {

        public static final String M_CURRENT_CALORIES_EXTRA = "mCurrentCalories";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras;
            if (intent.getExtras()!= null) {
                extras = intent.getExtras();
            } else {
                extras = new Bundle();
            }
            float mCurrent = extras.getFloat(M_CURRENT_CALORIES_EXTRA);
            TrackerFragment_.this.onUpdateCurrentCaloriesRegisteredOnCreateOnDestroy(mCurrent);
        }

    };
    private final IntentFilter intentFilter3_ = new IntentFilter();
    /**
     * Forwards the total-calories value from its broadcast, defaulting to 0f.
     */
    private final BroadcastReceiver onUpdateTotalCaloriesRegisteredOnCreateOnDestroyReceiver_ = new BroadcastReceiver() {

        public static final String M_TOTAL_CALORIES_EXTRA = "mTotalCalories";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras;
            if (intent.getExtras()!= null) {
                extras = intent.getExtras();
            } else {
                extras = new Bundle();
            }
            float mTotal = extras.getFloat(M_TOTAL_CALORIES_EXTRA);
            TrackerFragment_.this.onUpdateTotalCaloriesRegisteredOnCreateOnDestroy(mTotal);
        }

    };
    private final IntentFilter intentFilter4_ = new IntentFilter();
    /**
     * Forwards the maximum-distance value from its broadcast, defaulting to 0f.
     */
    private final BroadcastReceiver onUpdateMaxDistanceRegisteredOnCreateOnDestroyReceiver_ = new BroadcastReceiver() {

        public static final String M_MAX_DISTANCE_EXTRA = "mMaxDistance";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras;
            if (intent.getExtras()!= null) {
                extras = intent.getExtras();
            } else {
                extras = new Bundle();
            }
            float mMax = extras.getFloat(M_MAX_DISTANCE_EXTRA);
            TrackerFragment_.this.onUpdateMaxDistanceRegisteredOnCreateOnDestroy(mMax);
        }

    };
    private final IntentFilter intentFilter5_ = new IntentFilter();
    /**
     * Forwards the total-distance value to the parent's onUpdateToatalDistance handler, defaulting
     * to 0f.
     */
    private final BroadcastReceiver onUpdateToatalDistanceRegisteredOnCreateOnDestroyReceiver_ = new BroadcastReceiver() {

        public static final String M_TOTAL_DISTANCE_EXTRA = "mTotalDistance";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras;
            if (intent.getExtras()!= null) {
                extras = intent.getExtras();
            } else {
                extras = new Bundle();
            }
            float mTotal = extras.getFloat(M_TOTAL_DISTANCE_EXTRA);
            TrackerFragment_.this.onUpdateToatalDistanceRegisteredOnCreateOnDestroy(mTotal);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registerOnViewChangedListener
        // call in init_ adds this object to onViewChangedNotifier_. The previous notifier is
        // restored at the end of this method.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the restored fields are in place for the parent. It also
        // gives each filter its action before the registerReceiver calls below.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The five registrations must match the five unregisterReceiver calls in onDestroy one for
        // one.
        getActivity().registerReceiver(onUpdateCurrentDistanceRegisteredOnCreateOnDestroyReceiver_, intentFilter1_);
        getActivity().registerReceiver(onUpdateCurrentCaloriesRegisteredOnCreateOnDestroyReceiver_, intentFilter2_);
        getActivity().registerReceiver(onUpdateTotalCaloriesRegisteredOnCreateOnDestroyReceiver_, intentFilter3_);
        getActivity().registerReceiver(onUpdateMaxDistanceRegisteredOnCreateOnDestroyReceiver_, intentFilter4_);
        getActivity().registerReceiver(onUpdateToatalDistanceRegisteredOnCreateOnDestroyReceiver_, intentFilter5_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView return null rather than
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence. Only when it returns null is fragment_tracking
        // inflated, with attachToRoot false because the returned view is attached by the fragment
        // machinery.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tracking, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every bound view so this fragment holds no reference to a destroyed
        // hierarchy until onViewChanged binds a new one.
        contentView_ = null;
        frame = null;
        vSwitch = null;
        vIntDistance = null;
        vFractionDistance = null;
        vSteps = null;
        vContent = null;
        vCurrentCalories = null;
        vMaxDistance = null;
        vTotalDistance = null;
        vCalories = null;
        vMaxMetric = null;
        vTotalMetric = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this fragment to the notifier that onCreate made current, which is why init_ must
        // run inside that swap.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restores the saved state before the filters are filled, and before super.onCreate reads
        // any of these fields.
        restoreSavedInstanceState_(savedInstanceState);
        intentFilter1_.addAction("com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.currentdistance");
        intentFilter2_.addAction("com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.currentcalories");
        intentFilter3_.addAction("com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.totalcalories");
        intentFilter4_.addAction("com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.maxdistance");
        intentFilter5_.addAction("com.jaltelor.ivan.distancetracker.domain.stepdetectorservice.totaldistance");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the registered listeners, here this fragment, now that
        // contentView_ is set and internalFindViewById can find views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments; see FragmentBuilder_.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type. An id that is not in the layout leaves its
        // field null.
        frame = ((FrameLayout) hasViews.internalFindViewById(R.id.fragment_tracking));
        vSwitch = ((StickySwitch) hasViews.internalFindViewById(R.id.sticky_switch));
        vIntDistance = ((TickerView) hasViews.internalFindViewById(R.id.distance_layout_integer));
        vFractionDistance = ((TickerView) hasViews.internalFindViewById(R.id.distance_layout_fraction));
        vSteps = ((TickerView) hasViews.internalFindViewById(R.id.distance_layout_steps));
        vContent = ((ViewGroup) hasViews.internalFindViewById(R.id.distance_container));
        vCurrentCalories = ((TickerView) hasViews.internalFindViewById(R.id.distance_layout_current_calories));
        vMaxDistance = ((TickerView) hasViews.internalFindViewById(R.id.distance_layout_max));
        vTotalDistance = ((TickerView) hasViews.internalFindViewById(R.id.distance_layout_total));
        vCalories = ((TickerView) hasViews.internalFindViewById(R.id.distance_layout_calories));
        vMaxMetric = ((TextView) hasViews.internalFindViewById(R.id.distance_layout_max_metric));
        vTotalMetric = ((TextView) hasViews.internalFindViewById(R.id.distance_layout_total_metric));
        {
            // The handler is attached only when the view exists, so a layout without this reset
            // button silently skips it.
            View view = hasViews.internalFindViewById(R.id.distance_reset_current);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Resets the current-session values through the parent.
                        TrackerFragment_.this.resetCurrent();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.distance_layout_total_reset);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Resets the total distance through the parent.
                        TrackerFragment_.this.resetTotal();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.distance_layout_max_reset);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Resets the maximum distance through the parent.
                        TrackerFragment_.this.resetMax();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.distance_layout_calories_reset);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Resets the total calories through the parent.
                        TrackerFragment_.this.resetTotalCalories();
                    }

                }
                );
            }
        }
        // Called last, after every view field and click handler is bound, so init can rely on
        // them.
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Saves only the five current-session fields. restoreSavedInstanceState_ reads back
        // exactly these keys, so any key renamed in one place must be renamed in the other.
        bundle_.putBoolean("isContentDisplay", isContentDisplay);
        bundle_.putInt("intDistanceValue", intDistanceValue);
        bundle_.putFloat("fractionDistanceValue", fractionDistanceValue);
        bundle_.putFloat("currentCaloriesValue", currentCaloriesValue);
        bundle_.putInt("stepValue", stepValue);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation the bundle is null and the fields keep their initial values.
        if (savedInstanceState!= null) {
            isContentDisplay = savedInstanceState.getBoolean("isContentDisplay");
            intDistanceValue = savedInstanceState.getInt("intDistanceValue");
            fractionDistanceValue = savedInstanceState.getFloat("fractionDistanceValue");
            currentCaloriesValue = savedInstanceState.getFloat("currentCaloriesValue");
            stepValue = savedInstanceState.getInt("stepValue");
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the five registrations from onCreate before super.onDestroy. Unregistering a
        // receiver that was never registered throws IllegalArgumentException, so both lists must
        // stay in step.
        getActivity().unregisterReceiver(onUpdateCurrentDistanceRegisteredOnCreateOnDestroyReceiver_);
        getActivity().unregisterReceiver(onUpdateCurrentCaloriesRegisteredOnCreateOnDestroyReceiver_);
        getActivity().unregisterReceiver(onUpdateTotalCaloriesRegisteredOnCreateOnDestroyReceiver_);
        getActivity().unregisterReceiver(onUpdateMaxDistanceRegisteredOnCreateOnDestroyReceiver_);
        getActivity().unregisterReceiver(onUpdateToatalDistanceRegisteredOnCreateOnDestroyReceiver_);
        super.onDestroy();
    }

    /**
     * Returned by builder(). Arguments added through the FragmentBuilder methods are collected in
     * args.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TrackerFragment>
    {


        @Override
        public TrackerFragment build() {
            // Creates the concrete subclass so the lifecycle wiring above is present, while the
            // return type exposes only TrackerFragment.
            TrackerFragment_ fragment_ = new TrackerFragment_();
            // The collected arguments are set as the fragment's arguments before the fragment is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
