/*
 * Stand-in for the ad network's interstitial, which is not rebuilt here: it never has an ad
 * ready, so InterstitialHelperBase runs the pending action at once.
 */
package adnetwork;

import android.app.Activity;

import com.mivorio.dev649829.app747623.InterstitialHelperBase;
import com.mivorio.dev649829.app747623.InterstitialState;

public final class NoFillInterstitial extends InterstitialHelperBase {
    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean canShowFrom(Activity activity) {
        return false;
    }

    @Override
    protected int getShowState() {
        return InterstitialState.RUN_ON_CLOSE;
    }
}
