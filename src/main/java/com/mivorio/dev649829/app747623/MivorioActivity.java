/*
 * Base of every screen. onCreate applies the detail theme overrides, sets the layout and
 * configures the action bar from what the subclass answers. onStart sends a page view and onStop
 * ends the session, once per visible period. The Up button goes to the first class in
 * getParentClassNamesArray that loads; subclasses supply the layout and these answers through the
 * abstract methods.
 */
package com.mivorio.dev649829.app747623;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets up the content and the action bar, sends the page views and
 * leads Up to the parent screen.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Finds the parent screen among the classes that getParentClassNamesArray names.
     */
    public static class ParentReachability {
        /**
         * @return Whether the activity has a parent screen to go Up to
         */
        public boolean isReachable(final MivorioActivity activity, final String style) {
            return findParent(activity) != null;
        }

        /**
         * @return The first named class that loads and is not the activity's own, or null
         */
        static Class<?> findParent(final MivorioActivity activity) {
            // Names must be fully qualified for Class.forName, and order matters: the first
            // loadable one other than the activity's own class wins.
            for (final String name : activity.getParentClassNamesArray()) {
                try {
                    final Class<?> cls = Class.forName(name);
                    // Skipping the own class keeps a screen that lists itself from going Up to
                    // itself.
                    if (cls != activity.getClass()) {
                        return cls;
                    }
                } catch (ClassNotFoundException e) {
                    // Not in this build; try the next name.
                }
            }
            return null;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The style is applied before super.onCreate and setContentView, so the window and every
        // inflated view take the overrides; passing true lets them replace values the theme
        // already sets.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // The action bar is looked up only after the subclass's layout is in place.
        setContentView();

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            // The arrow follows isParentReachable, while a press is resolved by findParent in
            // onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.trackPageView(getActivityTypeForAnalytics());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.endSession();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            final Class<?> parent = ParentReachability.findParent(this);
            if (parent != null) {
                // CLEAR_TOP reuses a parent already in the task and drops the screens above it;
                // finishing this one keeps it off the back stack in any case.
                startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                return true;
            }
        }
        // Other items, and a home press with no loadable parent, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(final int titleResId) {
        setTitle(titleResId);
    }

    /**
     * The theme overrides a detail screen applies over its theme.
     */
    protected int getDetailOverridesResId() {
        // Detail screens may return another overrides style.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Sets the screen's layout.
     */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getHandleCustomWindowColor();
}
