/*
 * Answers questions about wallpapers and store links: whether the device takes a wallpaper, and
 * which store the build targets, read once from a resource and cached in a static field. It also
 * turns a store sublink into a package name or a link. openLink tries a uri and falls back to a
 * web URL when nothing on the device can view it.
 */
package com.mivorio.dev649829.app747623;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Whether wallpapers can be set here, and the store this build is for.
 */
final class WallpaperSupport {
    /**
     * The store this build is for, read from R.string.target_store when first asked.
     */
    static String targetStore;

    private WallpaperSupport() {}

    /**
     * Whether the device takes no wallpaper.
     */
    static boolean isUnsupported() {
        // isWallpaperSupported exists from API 23 on, so older devices are counted as supported.
        return Build.VERSION.SDK_INT >= 23 && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
    }

    private static String getTargetStore() {
        // Read from the application's resources on the first call and kept, so later calls skip
        // the lookup.
        if (targetStore == null) {
            targetStore = MivorioApplication.getInstance().getString(R.string.target_store);
        }
        return targetStore;
    }

    static boolean isAmazonBuild() {
        return "amazon".equals(getTargetStore());
    }

    static boolean isCustomStore() {
        return "custom".equals(getTargetStore());
    }

    /**
     * @return The custom store's link for the sublink, or "" when the build names no such store
     */
    static String getCustomStoreLink(final Context context, final String sublink) {
        final String link = context.getString(R.string.custom_store_link);
        return link.equals("") ? "" : link + sublink;
    }

    /**
     * @return The id= value of a store sublink such as "details?id=com.example", or ""
     */
    static String extractPackageName(final String sublink) {
        final String id = Uri.parse("market://" + sublink).getQueryParameter("id");
        return id == null ? "" : id;
    }

    /**
     * Views the uri, or the fallback URL when no activity takes the uri.
     */
    static void openLink(final Context context, final String uri, final String fallbackUrl) {
        try {
            // ActivityNotFoundException means no installed app takes ACTION_VIEW for this uri.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
        }
    }
}
