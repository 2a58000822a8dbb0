/*
 * Finds the theme resource an activity was declared with in the manifest.
 */
package com.mivorio.dev649829.app747623;

import android.app.Activity;
import android.content.pm.PackageManager;

final class ThemeHelper {
    private ThemeHelper() {}

    /**
     * @return The theme resource the activity runs with: its own from the manifest, else the
     * application's
     */
    static int resolveThemeStyle(final Activity activity) {
        try {
            // getThemeResource already falls back to the application's theme when the activity
            // declares none.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the package manager does not know the component; the application's
            // theme is read directly.
            return activity.getApplicationInfo().theme;
        }
    }
}
