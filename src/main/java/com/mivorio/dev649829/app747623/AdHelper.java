/*
 * Places banners into layouts and keeps the one interstitial the app shares. setupAdLayout checks
 * the placement's flag, then loadBanner adds the view and counts it with Analytics.
 * ContentNavigator shows the shared interstitial, and onInterstitialHandled asks it for its next
 * ad.
 */
package com.mivorio.dev649829.app747623;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.NoFillInterstitial;
import adnetwork.PlaceholderBanner;

/**
 * Places the ad network's banners and holds its interstitial.
 */
public final class AdHelper {
    /**
     * The interstitial that ContentNavigator shows before opening content.
     */
    static InterstitialHelperBase interstitial = new NoFillInterstitial();

    private AdHelper() {}

    /**
     * Puts a banner into the layout; nothing when there is no layout.
     */
    public static void loadBanner(final Activity activity, final LinearLayout layout) {
        // Every call adds one more view, so calling twice for one layout shows two banners and
        // counts two.
        if (layout != null) {
            layout.addView(new PlaceholderBanner(activity));
            Analytics.trackBannerAd();
        }
    }

    /**
     * Puts a banner into the layout where the placement shows one.
     */
    public static void setupAdLayout(final Activity activity, final LinearLayout layout, final AdConfig.Placement placement) {
        if (placement.bannerEnabled) {
            loadBanner(activity, layout);
        }
    }

    /**
     * Called once the interstitial has run its course: loads the next one.
     */
    public static void onInterstitialHandled() {
        interstitial.loadAd();
    }
}
