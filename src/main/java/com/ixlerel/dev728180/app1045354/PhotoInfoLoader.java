package com.ixlerel.dev728180.app1045354;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's one cache of decoded photos, keyed by asset path and bounded to an eighth of the heap.
 */
public final class PhotoInfoLoader {

    private static PhotoInfoLoader instance;

    private final Context context;
    /**
     * The cap is in bytes: with a 256 MB heap the cache holds up to 32 MB of bitmaps.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    // Sized by bitmap bytes, the same unit as the cap.
                    return drawable.getBitmap().getByteCount();
                }
            };

    private PhotoInfoLoader(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so callers on several threads share one instance.
     */
    public static synchronized PhotoInfoLoader getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A different application context replaces the loader, and with it the cache.
        if (instance == null || instance.context != application) {
            instance = new PhotoInfoLoader(application);
        }
        return instance;
    }

    Context getContext() {
        return context;
    }

    /**
     * Returns the cached photo at once; else starts the task, which decodes and shows it later,
     * and returns null.
     */
    public BitmapDrawable loadImage(String assetPath, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached == null) {
            // An AsyncTask runs only once, so callers pass a fresh task; on a hit it is never run.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return cached;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
