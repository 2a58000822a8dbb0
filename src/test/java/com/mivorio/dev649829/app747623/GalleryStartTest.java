/*
 * Starts the app as the launcher would and checks the grid screen: its title, four cells that each
 * show a thumbnail, the banner in the ad layout, and the launch and page view events in the log. A
 * second test loads many thumbnails through fresh loaders, queueing each request right after the
 * previous one arrives.
 */
package com.mivorio.dev649829.app747623;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import adnetwork.PlaceholderBanner;

@RunWith(RobolectricTestRunner.class)
public class GalleryStartTest {

    @Test
    public void launcherOpensTheGridWithThumbnailsBannerAndPageView() throws Exception {
        final AppCompatActivity activity = (AppCompatActivity) AppRunner.launch().get();
        assertTrue(activity instanceof Gallery128921);
        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle());

        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        AppRunner.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid must hold exactly four cells before their thumbnails are checked, so a
                // half-built grid keeps waiting.
                if (recycler.getChildCount() != 4) {
                    return false;
                }
                for (int i = 0; i < 4; i++) {
                    // A null drawable means that thumbnail has not been delivered yet.
                    if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertEquals(4, recycler.getAdapter().getItemCount());

        final LinearLayout ads = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        // AdHelper adds the banner, so a PlaceholderBanner first in contentAdLayout shows that the
        // content placement had banners on.
        assertTrue(ads.getChildAt(0) instanceof PlaceholderBanner);

        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Flurry")) {
            // All entries are joined so that the assertion message shows the whole log when an
            // event is missing.
            log += item.msg + "\n";
        }
        assertTrue(log, log.contains("event app_launch"));
        // The page view must carry the grid's type, "Photo Index".
        assertTrue(log, log.contains("event page_view") && log.contains("activity_type=Photo Index"));
    }

    /**
     * Each thumbnail is asked for as soon as the one before it arrives, while the loader's thread
     * may be just leaving its loop: none of the requests may be lost.
     */
    @Test
    public void theImageLoaderTakesRequestsQueuedAsItsThreadFinishes() throws Exception {
        final String[] files = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Gallery128921_photo_index_files);
        // A hundred rounds, each with a new loader, make it likely that a request lands just as
        // the loader's thread finishes at least once.
        for (int round = 0; round < 100; round++) {
            final ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
            for (final String file : files) {
                final BitmapDrawable[] loaded = new BitmapDrawable[1];
                // Each callback fills a one-element array, because the anonymous class can reach
                // only final locals.
                loader.load("Gallery128921/gallery_747623_649829_128921/" + file, new ImageLoader.Callback() {
                    @Override
                    public void onLoaded(final BitmapDrawable imgDrawable) {
                        loaded[0] = imgDrawable;
                    }
                });
                final long end = System.currentTimeMillis() + 5000;
                // There is no pause between requests beyond this wait, so the next request follows
                // the previous delivery at once.
                while (loaded[0] == null) {
                    assertTrue("request lost", System.currentTimeMillis() < end);
                    // The loop idles the main looper so that deliveries posted to it run.
                    AppRunner.idle();
                }
            }
        }
    }
}
