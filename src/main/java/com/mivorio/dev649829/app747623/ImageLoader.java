package com.mivorio.dev649829.app747623;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads images from the assets dir on a background thread and caches them.
 */
public class ImageLoader {
    private static final String tag = ImageLoader.class.getName();

    /**
     * Bound to the Looper of the thread that creates the loader, so callbacks run there.
     */
    private final Handler handler = new Handler();
    private final LoaderTask loaderTask = new LoaderTask();
    final Cache cache;
    private final ArrayList<Request> queue;
    private WeakReference<Context> contextRef = null;
    private Thread thread = new Thread(loaderTask);
    /**
     * Whether the loader thread will still take a request; set and read, like the queue, only
     * while holding this loader's lock.
     */
    private boolean running = false;


    private ImageLoader(final Cache cache, final Context context) {
        this.cache = cache;
        queue = new ArrayList<Request>();
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Create instance
     * @param ctx Context of item
     * @return ImageLoader instance
     */
    public static ImageLoader create(final Context ctx) {
        return new ImageLoader(new MemoryCache(), ctx);
    }

    /**
     * Load image and when image is retrieved call the callback
     * Workflow:
     * 1. If image is in the cache, then return a bitmap drawable version of the bitmap and don't create a load request
     * 2. Create a load request and return null
     * @param path Path to image in assets dir
     * @param callback Callback to call when image is loaded
     * @return A bitmap drawable object or null if the image not yet loaded
     */
    public final synchronized BitmapDrawable load(final String path, final Callback callback) {
        // contains() can be true while get() is null, because the soft reference was cleared; that
        // case falls through and reloads.
        if (cache.contains(path)) {
            final Bitmap bmap = cache.get(path);
            if (bmap != null) { // images can be GC before invoked so let's make sure it exists
                return (new BitmapDrawable(bmap));
            }
        }

        // Image not found in cache so queue the request and start the loader thread if needed
        final Request request = new Request(path, callback);
        queue.add(request);

        // A thread that has left its loop takes no more requests, even before it terminates, and a
        // terminated Thread cannot be started again, so a fresh one is made; a running one will
        // pick up the new request.
        if (thread.getState() == Thread.State.NEW) {
            // Invoke the thread to start looping
            thread.start();
        } else if (!running) {
            thread = new Thread(loaderTask);
            thread.start();
        }
        running = true;

        // The drawable arrives later through the callback, and only if decoding succeeds.
        return null;
    }

    final class Request {
        final String url;
        final Callback callback;

        public Request(final String url, final Callback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    public interface Callback {
        public void onLoaded(final BitmapDrawable imgDrawable);
    }

    protected interface Cache {

        public Bitmap get(final String url);

        public void put(final String url, final Bitmap bmp);

        public boolean contains(final String url);
    }

    protected static final class MemoryCache implements ImageLoader.Cache {
        /**
         * Soft references let the GC reclaim bitmaps under memory pressure, so a present key does
         * not mean a present bitmap.
         */
        private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

        public MemoryCache() {}

        @Override
        public synchronized Bitmap get(final String url) {
            return (map.get(url).get());
        }

        @Override
        public synchronized void put(final String url, final Bitmap bmp) {
            map.put(url, new SoftReference<Bitmap>(bmp));
        }

        @Override
        public synchronized boolean contains(final String url) {
            return (map.containsKey(url));
        }
    }

    /**
     * Drains the queue and returns when it is empty; the next load() starts a new thread.
     */
    final class LoaderTask implements Runnable {

        @Override
        public void run() {
            synchronized (LoaderTask.this) {
                while (true) {
                    Context ctx = null;
                    final Request request;
                    // Taken under the lock that load() queues under, so a request queued as the
                    // loop ends starts a new thread.
                    synchronized (ImageLoader.this) {
                        running = !queue.isEmpty();
                        request = running ? queue.remove(0) : null;
                    }

                    if (request == null) {
                        break;
                    }

                    // A cached bitmap is posted without touching assets, but the handler reads the
                    // cache again since it may be cleared before the post runs.
                    if (cache.contains(request.url)) {
                        // Post an UI action to obtain the drawable from the cache then send result to the request callback
                        if (cache.get(request.url) != null) {
                            handler.post(new Runnable() {
                                public void run() {
                                    if (request.callback != null) {
                                        final Bitmap bmap = cache.get(request.url);

                                        if (bmap != null) {
                                            request.callback.onLoaded(new BitmapDrawable(bmap));
                                        }
                                    }
                                }
                            });
                            continue;
                        }
                    }

                    // If the context has been collected, the request is dropped and its callback
                    // is never called.
                    if (contextRef != null) {
                        ctx = contextRef.get();
                    }

                    if (ctx != null) {
                        try {
                            // The request url is a path relative to the assets directory.
                            final InputStream ins = ctx.getResources().getAssets().open(request.url);

                            try {
                                final Bitmap bmap = BitmapDecoder.decode(ins);

                                if (bmap != null) {
                                    // Caching happens even when the callback is null, so later
                                    // loads can hit the cache.
                                    cache.put(request.url, bmap);

                                    final BitmapDrawable imgDrawable = new BitmapDrawable(ctx.getResources(), bmap);

                                    // Run an UI action to notify the request callback
                                    handler.post(new Runnable() {
                                        public void run() {
                                            if (request.callback != null) {
                                                request.callback.onLoaded(imgDrawable);
                                            }
                                        }
                                    });
                                }

                            } finally {
                                // Runs even when decode fails or throws, so the asset stream is
                                // always closed.
                                ins.close();
                            }
                        } catch (IOException e) {
                            // It's ok if the image is not found
                        }
                    }
                }
            }
        }
    }
}
