/*
 * Keeps the running application reachable through a static getter, set in onCreate; the getter
 * returns null until onCreate has run.
 */
package com.mivorio.dev649829.app747623;

import android.app.Application;

import com.flurry.android.a;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the call below, so code reached from it can already use getInstance.
        instance = this;
        a.a(this, new AnalyticsLaunchListener());
    }
}
