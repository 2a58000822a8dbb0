/*
 * Base class for interstitial-ad helpers that runs a caller's pending action at the moment set by
 * getShowState: before the check, after it, on close, or on close or failure. showInterstitial
 * stores the action and its callbacks; runPendingAction runs it at most once. A nested receiver
 * stores a parcelable from a playback-state broadcast in static fields.
 */
package com.mivorio.dev649829.app747623;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    boolean adsEnabled = true;

    private Runnable pendingAction;

    static Context appContext;

    /**
     * Acts only on broadcasts whose action matches a fixed string. It parses a state name with
     * valueOf, which throws on a null or unknown name. Only Paused with audioPending set stores
     * the parcelable and clears the flag.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String intentAction = intent.getAction();
                if ("".equals(intentAction)) {
                    String stringState = intent.getStringExtra("");
                    PlaybackStates.State newState = PlaybackStates.State.valueOf(stringState);
                    switch (newState) {
                        case Paused:
                            if (audioPending) {
                                currentAudio = intent.getParcelableExtra("");
                                audioPending = false;
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        }
    }

    static AudioServiceReceiver audioReceiver;

    static AudioItem currentAudio;
    static boolean audioPending;

    /**
     * Returns whether an ad is ready. With RUN_FIRST, or when no ad is ready, or with
     * RUN_AFTER_SHOW, the action runs here. For RUN_FIRST with no ad ready it still runs only
     * once, because runPendingAction clears the action after the first run.
     */
    public final boolean showInterstitial(Runnable pendingAction)
    {
        this.pendingAction = pendingAction;
        if (getShowState() == InterstitialState.RUN_FIRST)
        {
            runPendingAction();
            AdHelper.onInterstitialHandled();
        }
        boolean result = isAdReady();
        if ((!result) || (getShowState() == InterstitialState.RUN_AFTER_SHOW))
        {
            runPendingAction();
            AdHelper.onInterstitialHandled();
        }
        return result;
    }

    /**
     * Clearing the field after running it makes repeated calls harmless.
     */
    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract void loadAd();

    protected abstract boolean isAdReady();

    protected abstract boolean isLoaded();

    protected abstract boolean canShowFrom(Activity activity);

    protected abstract int getShowState();

    protected void onShown() {}

    /**
     * Only RUN_ON_CLOSE_OR_FAILURE runs the action on failure; AdHelper is notified in every case.
     */
    protected final void onAdFailed()
    {
        if (getShowState() == InterstitialState.RUN_ON_CLOSE_OR_FAILURE) {
            runPendingAction();
        }
        AdHelper.onInterstitialHandled();
    }

    protected final void onAdClosed()
    {
        if ((getShowState() == InterstitialState.RUN_ON_CLOSE) || (getShowState() == InterstitialState.RUN_ON_CLOSE_OR_FAILURE)) {
            runPendingAction();
        }
        AdHelper.onInterstitialHandled();
    }

}
