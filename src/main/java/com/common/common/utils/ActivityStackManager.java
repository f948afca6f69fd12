/*
 * Counts started activities through the lifecycle callbacks to tell foreground from background. It
 * keeps the live activities in creation order and records how long the last background spell
 * lasted. Listeners hear only the transitions from zero to one started activity and from one to
 * zero. A counter is used rather than a flag because, when one activity opens another, the new one
 * starts before the old one stops.
 */
package com.common.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.common.common.OnAppForeBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's activities through the lifecycle callbacks: the live ones, the top one, whether
 * the app is in the background, and how long it last stayed there.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Replaced when a different Application asks, so each Application has its own tracker.
     */
    private static ActivityStackManager instance;

    private final Application app;
    private final List<Activity> activities = new ArrayList<>();
    private final List<OnAppForeBackListener> listeners = new ArrayList<>();
    /**
     * Started activities minus stopped ones; zero means the app is in the background.
     */
    private int startedCount = 0;
    /**
     * Elapsed-realtime milliseconds of the last move to the background; 0 until that first
     * happens.
     */
    private long backgroundSince = 0L;
    private int lastGoBackDu = 0;

    private ActivityStackManager(Application app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized ActivityStackManager getInstance(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new ActivityStackManager(app);
        }
        return instance;
    }

    public List<Activity> getActivitiesList() {
        // A copy, so callers cannot change the tracked list.
        return new ArrayList<>(activities);
    }

    public Activity getTopAct() {
        // The most recently created activity that is still alive, which need not be the one on
        // screen.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean isBackground() {
        // Also true before any activity has started.
        return startedCount <= 0;
    }

    /**
     * Seconds the app spent in the background the last time it went there.
     */
    public int getLastGoBackDu() {
        return lastGoBackDu;
    }

    public void registerAppForeBackground(OnAppForeBackListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the step from zero to one counts as coming to the foreground.
        if (startedCount == 1) {
            if (backgroundSince > 0) {
                // Whole seconds by integer division: background at 10000 ms and back at 25500 ms
                // gives 15.
                lastGoBackDu = (int) ((SystemClock.elapsedRealtime() - backgroundSince) / 1000);
            }
            // The loop runs over a copy, so a listener may register another one during the
            // callback.
            for (OnAppForeBackListener listener : new ArrayList<>(listeners)) {
                listener.onAppForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Only the step from one to zero counts as going to the background.
        if (startedCount == 0) {
            backgroundSince = SystemClock.elapsedRealtime();
            for (OnAppForeBackListener listener : new ArrayList<>(listeners)) {
                listener.onAppBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
