/*
 * Robolectric tests of the photo index and the photo screen, run with native graphics so that
 * decoded photos have real pixels. Each test either starts the launcher activity through AppHost,
 * or builds the photo screen from the intent that a tapped cell starts. It then idles the main
 * looper until the background decodes arrive, and compares the middle colour of the shown bitmap
 * with that of the asset.
 */
package com.ixlerel.dev728180.app1045354;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * Asset folder of the photos. PHOTOS lists them in the order the index and the pager show
     * them, so a position doubles as an index into it.
     */
    private static final String GALLERY = "Photogallery_1606746372_0bbcd66b76/gallery_0/";
    private static final String[] PHOTOS = {"photo_1.jpg", "photo_2.jpg", "photo_3.jpg"};

    /** The colour at the middle of a photo: each placeholder is one solid, distinct colour. */
    static int colour(Bitmap bitmap) {
        // Reading only the middle pixel works for a bitmap of any size: a 100 by 60 bitmap is read
        // at (50, 30).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int assetColour(Activity activity, String photo) throws Exception {
        try (InputStream in = activity.getAssets().open(GALLERY + photo)) {
            return colour(BitmapFactory.decodeStream(in));
        }
    }

    static void assertShowsPhoto(Activity activity, ImageView view, String photo) throws Exception {
        // The photo is decoded on a thread pool and set from the main looper, so the test waits.
        // If it never comes within ten seconds, the next line fails on a null drawable.
        AppHost.await(() -> view.getDrawable() != null);
        assertEquals(assetColour(activity, photo), colour(((BitmapDrawable) view.getDrawable()).getBitmap()));
    }

    static RecyclerView index(Activity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // getChildCount counts only laid-out cells, so all three cells must fit on screen at once.
        assertEquals(PHOTOS.length, recycler.getChildCount());
        return recycler;
    }

    static View page(Photogallery_1606746372_0bbcd66b76_Content activity, int position) {
        // The view is null until the pager has built that page, which the callers wait on.
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    static ActivityController<Photogallery_1606746372_0bbcd66b76_Content> openPhoto(int position) throws Exception {
        Activity index = AppHost.launch().get();
        // Robolectric records the started activity instead of launching it. The test takes the
        // recorded intent, which carries the tapped position, and builds the photo screen from it.
        index(index).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        return Robolectric.buildActivity(Photogallery_1606746372_0bbcd66b76_Content.class, intent).setup();
    }

    @Test
    public void startShowsTitleAndOneCellPerPhoto() throws Exception {
        Activity activity = AppHost.launch().get();
        assertEquals("Long Gown Ankara", ((AndromoActivity) activity).getSupportActionBar().getTitle());
        RecyclerView recycler = index(activity);
        for (int i = 0; i < PHOTOS.length; i++) {
            assertShowsPhoto(activity, recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail), PHOTOS[i]);
        }
        // AdLoader empties and hides the ad layout, since no ad network is built in.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void tapOpensThatPhotoAndPagesOn() throws Exception {
        Photogallery_1606746372_0bbcd66b76_Content photo = openPhoto(1).get();
        assertEquals(PHOTOS.length, photo.pagerAdapter.getCount());
        // The position in the intent chooses the first page shown: tapping cell 1 opens page 1.
        assertEquals(1, photo.pager.getCurrentItem());
        assertPage(photo, 1, "Green gown", "A long Ankara gown in green.");

        photo.pager.setCurrentItem(2);
        // The await covers a page that the pager has not built yet.
        AppHost.await(() -> page(photo, 2) != null);
        assertPage(photo, 2, "Blue gown", "A long Ankara gown in blue.");
    }

    private static void assertPage(Photogallery_1606746372_0bbcd66b76_Content photo, int position, String title,
            String caption) throws Exception {
        View page = page(photo, position);
        assertShowsPhoto(photo, page.findViewById(R.id.photo), PHOTOS[position]);
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(caption, ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void startedWithoutPositionStaysOnFirstPage() {
        // Built with no intent, the screen has no position and falls back to page 0.
        Photogallery_1606746372_0bbcd66b76_Content photo =
                Robolectric.buildActivity(Photogallery_1606746372_0bbcd66b76_Content.class).setup().get();
        assertEquals(0, photo.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnLivePagesAndSurviveRecreation() throws Exception {
        ActivityController<Photogallery_1606746372_0bbcd66b76_Content> controller = openPhoto(1);
        Photogallery_1606746372_0bbcd66b76_Content photo = controller.get();
        // With page 1 current, pages 0 to 2 all exist, and the toggle must reach every one of
        // them, not only the current page.
        shadowOf(photo).clickMenuItem(R.id.captions);
        for (int i = 0; i < PHOTOS.length; i++) {
            assertEquals(View.GONE, page(photo, i).findViewById(R.id.caption_panel).getVisibility());
        }
        shadowOf(photo).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(photo, 0).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.VISIBLE, page(photo, 1).findViewById(R.id.caption_panel).getVisibility());

        // Hidden, then the screen is recreated as on rotation: the pages stay hidden, and the
        // next toggle shows them again.
        shadowOf(photo).clickMenuItem(R.id.captions);
        Photogallery_1606746372_0bbcd66b76_Content recreated = controller.recreate().get();
        assertEquals(View.GONE, page(recreated, 1).findViewById(R.id.caption_panel).getVisibility());
        // The screen must come back knowing the captions are hidden, or this click would hide them
        // again.
        shadowOf(recreated).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(recreated, 1).findViewById(R.id.caption_panel).getVisibility());
    }
}
