/*
 * Keeps the running application in a static field for global access. Registers an AppLifecycle
 * tracker and passes on its foreground or background state.
 */
package net.syvilor.themechat;

import android.app.Application;

import net.mugcat.common.AppLifecycle;

public class RCApplication extends Application {

    private static RCApplication instance;

    private final AppLifecycle appLifecycle = new AppLifecycle();

    public static RCApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs, so callers such as ChatNotifier need
        // onCreate to have finished.
        instance = this;
        // Registering here, before any activity exists, lets the started count begin at zero.
        registerActivityLifecycleCallbacks(appLifecycle);
    }

    public AppLifecycle.AppState getAppState() {
        return appLifecycle.getAppState();
    }
}
