package com.ixlerel.dev728180.app1045354;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset photo off the main thread, caches it, and shows it in the view while the
 * view's tag still names that photo: a reused cell tagged with another path is left alone.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;
    private final PhotoInfoLoader loader;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        // Uses the shared cache, so a finished photo serves later requests.
        this.loader = PhotoInfoLoader.getInstance(imageView.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // Opened through the loader's application context, not the view's.
        try (InputStream in = loader.getContext().getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(loader.getContext().getResources(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset yields null, which onPostExecute ignores.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A failed decode caches nothing and leaves the view as it was.
        if (drawable == null) {
            return;
        }
        // Cached even if the view has moved on, so the next request for this path is served at
        // once.
        loader.put(assetPath, drawable);
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Cleared once drawn, so the view no longer names a pending photo.
            imageView.setTag(null);
        }
    }
}
