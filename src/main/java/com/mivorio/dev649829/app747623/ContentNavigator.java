/*
 * Opens content only through the shared interstitial: starting the activity is handed to
 * AdHelper.interstitial as its pending action, which runs at the moment the interstitial's show
 * state picks.
 */
package com.mivorio.dev649829.app747623;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens content behind the interstitial.
 */
final class ContentNavigator {
    private ContentNavigator() {}

    /**
     * Shows the interstitial, with starting the intent as its pending action.
     */
    static void open(final Activity activity, final Intent intent) {
        AdHelper.interstitial.showInterstitial(new Runnable() {
            @Override
            public void run() {
                // Runs later, when the interstitial fires the action, so the activity and intent
                // are held until then.
                activity.startActivity(intent);
            }
        });
    }
}
