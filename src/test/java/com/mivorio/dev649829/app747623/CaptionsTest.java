/*
 * Walks the captions option through the detail screen. It opens photo 0 from the grid, hides the
 * captions and checks that another page follows. Then it recreates the activity and checks that
 * the choice is kept and can be undone.
 */
package com.mivorio.dev649829.app747623;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CaptionsTest {

    private static Menu optionsMenu(final Gallery128921_Content detail) {
        // A fresh menu, filled by the screen's own onCreateOptionsMenu, so each call reflects the
        // screen's current state.
        final RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        return menu;
    }

    private static int captionsOf(final Gallery128921_Content detail, final int position) {
        // Pages are looked up through OpenPhotoTest.page.
        return OpenPhotoTest.page(detail, position).findViewById(R.id.photo_captions).getVisibility();
    }

    @Test
    public void captionsToggleHidesThemOnEveryPageAndSurvivesRecreation() throws Exception {
        final Gallery128921 grid = (Gallery128921) AppRunner.launch().get();
        final ActivityController<Gallery128921_Content> controller = OpenPhotoTest.openPhoto(grid, 0);
        Gallery128921_Content detail = controller.get();

        final Menu menu = optionsMenu(detail);
        assertEquals("Captions", menu.findItem(R.id.captions).getTitle());
        assertEquals("Set as wallpaper", menu.findItem(R.id.set_as_wallpaper).getTitle());
        assertNotNull(menu.findItem(R.id.share).getIcon());
        assertEquals(View.VISIBLE, captionsOf(detail, 0));

        detail.onOptionsItemSelected(menu.findItem(R.id.captions));
        assertEquals(View.INVISIBLE, captionsOf(detail, 0));
        // Animated scrolling needs looper passes, hence the wait below until the current item is
        // 1.
        detail.viewPager.setCurrentItem(1, true);
        AppRunner.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controller.get().viewPager.getCurrentItem() == 1;
            }
        });
        assertEquals(View.INVISIBLE, captionsOf(detail, 1));

        // Recreation rebuilds the activity and its pages, so the hidden state has to come back
        // from saved state.
        controller.recreate();
        detail = controller.get();
        AppRunner.idle();
        // The current page is read after recreation instead of assuming page 1.
        final int current = detail.viewPager.getCurrentItem();
        assertEquals(View.INVISIBLE, captionsOf(detail, current));

        // A new menu is built for the recreated activity, since the old one belongs to the
        // destroyed instance.
        detail.onOptionsItemSelected(optionsMenu(detail).findItem(R.id.captions));
        assertEquals(View.VISIBLE, captionsOf(detail, current));
    }
}
