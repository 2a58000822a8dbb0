/*
 * Callback that the image loader calls with a finished drawable. It pairs a view with the path
 * requested for it; PhotoViewerFragment sets that path as the view's tag before asking.
 */
package com.mivorio.dev649829.app747623;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view, unless the view has since been bound to another path.
 */
final class ImageLoadTask implements ImageLoader.Callback {
    private final ImageView view;
    private final String path;

    ImageLoadTask(final ImageView view, final String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onLoaded(final BitmapDrawable imgDrawable) {
        // The tag holds the path the view expects now; a recycled view has another one.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(imgDrawable);
            // Clearing the tag marks the view as served, so a second delivery for the same path
            // finds no match and is dropped.
            view.setTag(null);
        }
    }
}
