/*
 * Lists the ad placements with whether each shows a banner; AdHelper.setupAdLayout reads the flag,
 * and CONTENT, the only placement, has banners on.
 */
package com.mivorio.dev649829.app747623;

/**
 * Which places in the app show ads.
 */
public final class AdConfig {
    public enum Placement {
        CONTENT(true);

        /**
         * Whether a banner shows in this placement.
         */
        final boolean bannerEnabled;

        Placement(final boolean bannerEnabled) {
            this.bannerEnabled = bannerEnabled;
        }
    }

    private AdConfig() {}
}
