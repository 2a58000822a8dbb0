/*
 * Decodes an image stream into a bitmap through BitmapFactory; the caller owns the stream and
 * closes it.
 */
package com.mivorio.dev649829.app747623;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final class BitmapDecoder {
    private BitmapDecoder() {}

    /**
     * @return The decoded bitmap, or null when the stream holds no image
     */
    static Bitmap decode(final InputStream in) {
        return BitmapFactory.decodeStream(in);
    }
}
