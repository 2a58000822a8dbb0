/*
 * Robolectric checks of which link Market224806.runIntent opens from the launched grid. The store
 * app link is opened while any intent can start. A web page is opened once only a browser resolves
 * VIEW links. Another store's link, nothing, or a toast follows when WallpaperSupport.targetStore
 * names a store. withSublink swaps one string resource, onlyABrowser makes starts depend on a
 * registered activity, and viewed takes the next started intent.
 */
package com.mivorio.dev649829.app747623;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private Gallery128921 grid;

    @Before
    public void launch() throws Exception {
        grid = (Gallery128921) AppRunner.launch().get();
    }

    @After
    public void resetStore() {
        // The static field outlives the test instance, so it is cleared after every test; a
        // leftover "amazon" would turn the next test's default-store links into amzn links.
        WallpaperSupport.targetStore = null;
    }

    /**
     * The grid as a context whose R.string.Market224806_sublink is the given one.
     */
    private Context withSublink(final String sublink) {
        // The Resources subclass answers only the sublink id and defers every other id to the
        // grid's resources. Only getApplicationContext() hands these resources out, so
        // getResources() on the returned wrapper still reaches the grid's own strings.
        final Resources base = grid.getResources();
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(final int id) {
                return id == R.string.Market224806_sublink ? sublink : super.getString(id);
            }
        };
        final Context app = new ContextWrapper(grid.getApplicationContext()) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        return new ContextWrapper(grid) {
            @Override
            public Context getApplicationContext() {
                return app;
            }
        };
    }

    /**
     * Leaves only a browser to view links: no store app is installed.
     */
    private void onlyABrowser() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        final ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        final IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(grid.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(grid.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    private String viewed() {
        // Takes the intent off the shadow's queue, so each call sees the next start; if nothing
        // was started this is null and getAction fails the test.
        final Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void opensTheStorePageOrItsWebPage() throws Exception {
        new Market224806().runIntent(grid);
        // Activity checking is still off here, so the store link is recorded even though no store
        // app is installed.
        assertEquals("market://details?id=com.mivorio.dev649829.app747623", viewed());

        onlyABrowser();
        new Market224806().runIntent(grid);
        assertEquals("http://play.google.com/store/apps/details?id=com.mivorio.dev649829.app747623", viewed());
    }

    @Test
    public void eachKindOfSublinkHasItsWebPage() throws Exception {
        onlyABrowser();
        new Market224806().runIntent(withSublink("dev?id=42"));
        // The web page depends on the kind of sublink. dev?id gives an https link under
        // store/apps, developer?id gives an http one under store/apps, and search drops the apps
        // segment.
        assertEquals("https://play.google.com/store/apps/dev?id=42", viewed());
        new Market224806().runIntent(withSublink("developer?id=Mivorio"));
        assertEquals("http://play.google.com/store/apps/developer?id=Mivorio", viewed());
        new Market224806().runIntent(withSublink("search?q=photos"));
        assertEquals("http://play.google.com/store/search?q=photos", viewed());
    }

    @Test
    public void otherStores() throws Exception {
        WallpaperSupport.targetStore = "amazon";
        new Market224806().runIntent(grid);
        assertEquals("amzn://apps/com.mivorio.dev649829.app747623", viewed());
        new Market224806().runIntent(withSublink("search?q=photos"));
        // For this store a search sublink yields no link: nothing is started and the failure is
        // toasted.
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals("Unable to open the store page", ShadowToast.getTextOfLatestToast());

        WallpaperSupport.targetStore = "custom";
        new Market224806().runIntent(grid);
        assertNull(shadowOf(grid).getNextStartedActivity());
    }
}
