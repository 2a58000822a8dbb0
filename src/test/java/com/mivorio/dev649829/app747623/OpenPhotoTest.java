/*
 * Opens photos from the grid and checks the detail screen. The pager starts on the tapped position
 * with the ad placeholder shown, and each page shows the title and caption at its index. The photo
 * loads after setup, a swipe reaches the next page, and Up starts the grid and finishes the
 * detail. openPhoto, page and text are static so the share and wallpaper tests reuse them.
 */
package com.mivorio.dev649829.app747623;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.Callable;

import adnetwork.PlaceholderBanner;

@RunWith(RobolectricTestRunner.class)
public class OpenPhotoTest {

    /**
     * The click only records the started intent. The detail activity is then built from that same
     * intent and run through setup() to a resumed, visible state, so it gets whatever the grid put
     * in the intent.
     */
    static ActivityController<Gallery128921_Content> openPhoto(final Gallery128921 grid, final int position) throws Exception {
        AppRunner.cell(grid, position).performClick();
        final Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery128921_Content.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Gallery128921_Content.class, intent).setup();
    }

    static View page(final Gallery128921_Content detail, final int position) {
        return detail.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    static String text(final View page, final int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void tapOpensThePhotoSwipeShowsTheNextAndUpReturnsToTheGrid() throws Exception {
        final Gallery128921 grid = (Gallery128921) AppRunner.launch().get();
        assertFalse((grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Positions 0 and 2 cover the first page and a later one; each round also reads position +
        // 1, so the photo arrays need at least four entries.
        for (final int position : new int[] {0, 2}) {
            final Gallery128921_Content detail = openPhoto(grid, position).get();
            assertEquals(position, detail.viewPager.getCurrentItem());
            assertTrue(((LinearLayout) detail.findViewById(R.id.contentAdLayout)).getChildAt(0) instanceof PlaceholderBanner);
            final View page = page(detail, position);
            assertEquals(grid.getResources().getStringArray(R.array.Gallery128921_photo_titles)[position], text(page, R.id.photo_title));
            assertEquals(grid.getResources().getStringArray(R.array.Gallery128921_photo_captions)[position], text(page, R.id.photo_caption));
            final ImageView photo = (ImageView) page.findViewById(R.id.photo);
            // The drawable is not yet set when setup returns, so the test polls until the
            // ImageView has one instead of asserting at once.
            AppRunner.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return photo.getDrawable() != null;
                }
            });

            // A smooth scroll completes over later frames, so the current item is polled until it
            // reaches position + 1 before that page is read.
            detail.viewPager.setCurrentItem(position + 1, true);
            AppRunner.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return detail.viewPager.getCurrentItem() == position + 1;
                }
            });
            assertEquals(grid.getResources().getStringArray(R.array.Gallery128921_photo_titles)[position + 1],
                    text(page(detail, position + 1), R.id.photo_title));

            assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // The home item must be consumed, start the grid and finish this activity; the same
            // grid instance serves the next round.
            assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertEquals(Gallery128921.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
            assertTrue(detail.isFinishing());
        }
    }
}
