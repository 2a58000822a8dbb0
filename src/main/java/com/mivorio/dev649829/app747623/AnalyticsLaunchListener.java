/*
 * Implements b's a() callback, passing the app package name to a.a in two forms: a single key and
 * value, then a map.
 */
package com.mivorio.dev649829.app747623;

import com.flurry.android.a;
import com.flurry.android.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry callback that records the app launch.
 */
final class AnalyticsLaunchListener implements b {

    @Override
    public void a() {
        a.a("package_name", "com.mivorio.dev649829.app747623");
        // A new map is built on each call, so the app_launch call carries only package_name.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("package_name", "com.mivorio.dev649829.app747623");
        a.a("app_launch", map);
    }
}
