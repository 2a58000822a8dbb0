/*
 * Test helpers around Robolectric. launch starts the manifest's launcher activity, and idle and
 * waitFor drive the main looper while loader threads work. cell and contextItem reach into the
 * grid and its long-press menu, and photoBytes reads a gallery photo from the assets. waitFor is
 * the loop the others build on; it fails the test instead of hanging.
 */
package com.mivorio.dev649829.app747623;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * Starts the app as the launcher does, and waits for what its threads deliver.
 */
final class AppRunner {
    private AppRunner() {}

    /**
     * Starts the activity that the manifest names as the launcher.
     */
    static ActivityController<? extends Activity> launch() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher entry, so the test starts whatever screen the app
        // declares.
        final Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException at once if the named class is not an Activity.
        final Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup moves the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Runs what is due on the main looper.
     */
    static void idle() {
        // Work posted to the main looper runs here, on the test thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    static void waitFor(final Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idles before each check, so callbacks already posted are seen on the first pass.
            idle();
            if (condition.call()) {
                return;
            }
            // Fails with "timed out" once five seconds pass without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives loader threads time to work between passes.
            Thread.sleep(10);
        }
    }

    /**
     * The grid's cell at the position, once the grid has laid it out.
     */
    static View cell(final Gallery128921 grid, final int position) throws Exception {
        final RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The child count passes position once that cell exists; child indices count from
                // the first laid-out cell.
                return recycler.getChildCount() > position;
            }
        });
        return recycler.getChildAt(position);
    }

    /**
     * The item of the group in the view's long-press menu, or null when the menu has none.
     */
    static MenuItem contextItem(final View view, final int groupId) {
        // The builder collects the items that the view's context menu listeners add.
        final ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // The first item in the group is returned; items of other groups are skipped.
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /**
     * The bytes of the photo at the position in the gallery's file array.
     */
    static byte[] photoBytes(final int position) throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        final String name = app.getResources().getStringArray(R.array.Gallery128921_photo_files)[position];
        // The array holds file names only; the asset folder is joined here.
        final InputStream in = app.getAssets().open("Gallery128921/gallery_747623_649829_128921/" + name);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        // Reads in 4 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
