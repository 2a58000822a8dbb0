/*
 * Checks what Analytics logs under the "Flurry" tag for page views, banners and session ends. It
 * also checks that Glide is configured by the module the manifest names.
 */
package com.mivorio.dev649829.app747623;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static String lastLog() {
        final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Flurry");
        // The latest entry is the last in the list, so each assertion reads what the call just
        // before it logged.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void pageViewsBannersAndSessionsAreSentOnceStarted() {
        assertTrue(Analytics.isEnabled());
        Analytics.trackPageView("Photo");
        assertEquals("event page_view {activity_type=Photo, package_name=com.mivorio.dev649829.app747623}", lastLog());
        // An empty or null activity type leaves activity_type out of the event, while package_name
        // is still added.
        Analytics.trackPageView("");
        assertEquals("event page_view {package_name=com.mivorio.dev649829.app747623}", lastLog());
        Analytics.trackPageView(null);
        assertEquals("event page_view {package_name=com.mivorio.dev649829.app747623}", lastLog());
        Analytics.trackBannerAd();
        assertEquals("event banner_ad {package_name=com.mivorio.dev649829.app747623}", lastLog());
        Analytics.endSession();
        assertEquals("session ended", lastLog());
        // Ending the session does not turn analytics off.
        assertTrue(Analytics.isEnabled());
    }

    @Test
    public void glideTakesTheManifestModule() throws Exception {
        // Glide keeps the format in a private field, so reflection reads it; PREFER_ARGB_8888
        // there shows that the manifest's module was applied.
        final Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(Glide.get(RuntimeEnvironment.getApplication())));
    }
}
