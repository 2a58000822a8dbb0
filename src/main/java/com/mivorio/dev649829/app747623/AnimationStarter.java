package com.mivorio.dev649829.app747623;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Starts an animation on a view if the view still exists and is not gone.
 */
final class AnimationStarter implements Runnable {

    /**
     * Held weakly so a pending post does not keep a detached view alive.
     */
    private final WeakReference<View> view;
    private final Animation animation;

    public AnimationStarter(final View view, final Animation animation) {
        this.view = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public void run() {
        final View v = view.get();
        final Animation a = animation;

        // Only GONE views are skipped; INVISIBLE views still get the animation.
        if (v != null && a != null && v.getVisibility() != View.GONE) {
            v.startAnimation(a);
        }

    }
}
