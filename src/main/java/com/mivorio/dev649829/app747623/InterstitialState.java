/*
 * Holds the int values of InterstitialHelperBase's show state. Per InterstitialHelperBaseTest the
 * action runs once: at show for the first two, on close for RUN_ON_CLOSE, and on failure for the
 * last.
 */
package com.mivorio.dev649829.app747623;

/**
 * When InterstitialHelperBase runs its pending action.
 */
public final class InterstitialState {
    /**
     * Before the ad is shown.
     */
    public static final int RUN_FIRST = 0;
    /**
     * As soon as the ad is shown.
     */
    public static final int RUN_AFTER_SHOW = 1;
    /**
     * When the ad is closed.
     */
    public static final int RUN_ON_CLOSE = 2;
    /**
     * When the ad is closed or fails.
     */
    public static final int RUN_ON_CLOSE_OR_FAILURE = 3;

    private InterstitialState() {}
}
