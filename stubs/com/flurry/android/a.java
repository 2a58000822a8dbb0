/*
 * Stand-in for the Flurry analytics agent, which no package registry serves. It keeps the
 * session state the app asks about and logs each call with android.util.Log (tag "Flurry");
 * nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class a {
    private static final String TAG = "Flurry";

    private static boolean started;

    private a() {}

    /**
     * Starts the agent for the app and reports the launch to the listener.
     */
    public static void a(Context context, b listener) {
        started = true;
        Log.i(TAG, "session started for " + context.getPackageName());
        listener.a();
    }

    /**
     * Whether the agent was started; ending a session leaves it started.
     */
    public static boolean a() {
        return started;
    }

    /**
     * Logs an event with its parameters.
     */
    public static void a(String event, Map<String, String> parameters) {
        Log.i(TAG, "event " + event + " " + parameters);
    }

    /**
     * Sets a value that goes with every event of the session.
     */
    public static void a(String key, String value) {
        Log.i(TAG, "session value " + key + "=" + value);
    }

    /**
     * Ends the current session.
     */
    public static void b() {
        Log.i(TAG, "session ended");
    }
}
