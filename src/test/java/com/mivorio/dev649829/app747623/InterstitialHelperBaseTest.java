/*
 * Drives InterstitialHelperBase through show, failure and close with an interstitial whose ad is
 * always ready, once for each show state. It counts how often the pending action runs and how
 * often an ad is loaded. It also checks which audio broadcasts clear audioPending.
 */
package com.mivorio.dev649829.app747623;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    /**
     * JUnit builds a new test instance per test, so this holds the interstitial in place before
     * each test for restore to put back.
     */
    private final InterstitialHelperBase original = AdHelper.interstitial;

    /**
     * An interstitial whose ad is ready, shown in the given state; it counts the loads.
     */
    private static final class ReadyInterstitial extends InterstitialHelperBase {
        final int state;
        int loads;

        ReadyInterstitial(final int state) {
            this.state = state;
            // Installing itself in AdHelper means code that goes through AdHelper.interstitial
            // sees this instance.
            AdHelper.interstitial = this;
        }

        @Override
        protected void loadAd() {
            // Counts instead of loading, so runsOf can check how many loads each path asks for.
            loads++;
        }

        @Override
        protected boolean isAdReady() {
            return true;
        }

        @Override
        protected boolean isLoaded() {
            return true;
        }

        @Override
        protected boolean canShowFrom(final Activity activity) {
            return true;
        }

        @Override
        protected int getShowState() {
            return state;
        }
    }

    private static final class Counter implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @After
    public void restore() {
        AdHelper.interstitial = original;
    }

    /**
     * Shows the ad, then lets it fail and close: returns how often the action ran after each.
     */
    private static int[] runsOf(final int state) {
        final ReadyInterstitial interstitial = new ReadyInterstitial(state);
        final Counter action = new Counter();
        assertTrue(interstitial.showInterstitial(action));
        // Runs are read after each step, so each step's share can be told apart.
        final int shown = action.runs;
        interstitial.onAdFailed();
        final int failed = action.runs;
        interstitial.onAdClosed();
        // Expects two loads from failure and close together, plus one when the action already ran
        // at show: 3 for the first two states, 2 for the others.
        assertEquals(2 + (shown > 0 ? 1 : 0), interstitial.loads);
        return new int[] {shown, failed, action.runs};
    }

    @Test
    public void eachStateRunsTheActionOnceAtItsMoment() {
        // Read as runs after show, after failure and after close: RUN_FIRST runs at show and never
        // again.
        assertEquals("[1, 1, 1]", Arrays.toString(runsOf(InterstitialState.RUN_FIRST)));
        assertEquals("[1, 1, 1]", Arrays.toString(runsOf(InterstitialState.RUN_AFTER_SHOW)));
        // RUN_ON_CLOSE waits for the close, even after the ad failed.
        assertEquals("[0, 0, 1]", Arrays.toString(runsOf(InterstitialState.RUN_ON_CLOSE)));
        // The failure runs the action, and the close after it does not run it a second time.
        assertEquals("[0, 1, 1]", Arrays.toString(runsOf(InterstitialState.RUN_ON_CLOSE_OR_FAILURE)));
    }

    @Test
    public void audioReceiverTakesOnlyAPauseWhileAudioIsPending() {
        // Addressed by class, so only AudioServiceReceiver gets it.
        final Intent paused = new Intent("").setClass(RuntimeEnvironment.getApplication(), InterstitialHelperBase.AudioServiceReceiver.class)
                .putExtra("", "Paused");
        InterstitialHelperBase.audioPending = true;
        // The same intent with the extra replaced by "Playing" leaves audioPending set.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(paused).putExtra("", "Playing"));
        // Broadcasts are delivered on the main looper, so it is idled before each check.
        AppRunner.idle();
        assertTrue(InterstitialHelperBase.audioPending);
        // The extra reading "Paused" clears audioPending.
        RuntimeEnvironment.getApplication().sendBroadcast(paused);
        AppRunner.idle();
        assertFalse(InterstitialHelperBase.audioPending);
    }
}
