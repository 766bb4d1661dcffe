/*
 * Counts the app's activities that are started, using the activity lifecycle callbacks, and
 * reports foreground while that count is above zero. Only start and stop change the count. It
 * therefore starts from zero only if it is registered before any activity starts.
 */
package net.mugcat.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app is in the foreground while at least one of its activities is started.
 */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    public enum AppState {
        APP_ON_FG, APP_ON_BG
    }

    /**
     * Goes up once per onActivityStarted and down once per onActivityStopped; no other callback
     * touches it.
     */
    private int startedActivities;

    public AppState getAppState() {
        // Example: two starts and one stop leave 1, so the app is in the foreground; a count of 0
        // or below gives background.
        return startedActivities > 0 ? AppState.APP_ON_FG : AppState.APP_ON_BG;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
