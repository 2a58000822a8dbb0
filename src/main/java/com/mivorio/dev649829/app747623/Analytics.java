package com.mivorio.dev649829.app747623;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class used to perform the various Flurry analytics calls
 */
public final class Analytics {

    /**
     * Track a page view.
     * @param name Activity name of page being tracked
     */
    public static void trackPageView(String name) {
        // Nothing is built or sent unless a.a() returns true.
        if (a.a()) {
            final Map<String, String> map = new HashMap<String, String>();
            map.put("package_name", "com.mivorio.dev649829.app747623");
            // A null or empty name leaves out the activity_type key rather than sending an empty
            // value.
            if (name != null && !name.equals("")) {
                map.put("activity_type", name);
            }
            a.a("page_view", map);
        }
    }

    /**
     * Returns the same check that guards every call in this class.
     */
    public static boolean isEnabled() {
        return a.a();
    }

    /**
     * Only calls a.b() when Flurry reports itself as enabled
     */
    public static void endSession() {
        if (a.a()) {
            a.b();
        }
    }

    public static void trackBannerAd() {
        if (a.a()) {
            final Map<String, String> map = new HashMap<String, String>();
            map.put("package_name", "com.mivorio.dev649829.app747623");
            a.a("banner_ad", map);
        }
    }
}
