/*
 * Launches the app's first screen under Robolectric and waits until every photo cell shows its
 * thumbnail, or ten seconds pass. It then prints the title and how many cells show a photo.
 */
package com.ixlerel.dev728180.app1045354;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric and prints what its first screen shows. Not a test: the README's
 * start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launch().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Only laid-out cells are counted, so when the adapter holds more items than fit on
        // screen, the condition never holds and the wait runs the full ten seconds.
        AppHost.await(() -> shownPhotos(recycler) == recycler.getAdapter().getItemCount());
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Photo cells shown: " + shownPhotos(recycler) + " of " + recycler.getAdapter().getItemCount());
    }

    private static int shownPhotos(RecyclerView recycler) {
        int shown = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // A cell counts as shown once its thumbnail holds a drawable.
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }
}
