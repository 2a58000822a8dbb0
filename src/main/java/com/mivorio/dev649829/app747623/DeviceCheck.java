/*
 * Tells callers what the device offers for wallpapers: an API level check, a lookup of a system
 * picker, and opening that picker. isChooserAvailable reads the package manager through
 * MivorioApplication.getInstance, so the application must already be created.
 */
package com.mivorio.dev649829.app747623;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * What the device offers for setting a wallpaper.
 */
final class DeviceCheck {
    private DeviceCheck() {}

    /**
     * Whether the system is older than API 9.
     */
    static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < 9;
    }

    /**
     * Whether a system activity picks wallpapers.
     */
    static boolean isChooserAvailable() {
        // MATCH_SYSTEM_ONLY counts only system apps, so a third-party app answering
        // ACTION_SET_WALLPAPER does not make this true.
        return MivorioApplication.getInstance().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), PackageManager.MATCH_SYSTEM_ONLY) != null;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    static void openChooser(final Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
