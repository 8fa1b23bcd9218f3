/*
 * Robolectric tests of sharing a photo from the index's long-press menu, and from the photo
 * screen's own menu and its long-press menu. Each test unwraps the ACTION_SEND from the started
 * chooser and reads its stream URI through the content resolver, as a receiving app would, then
 * compares the bytes with the bundled asset. Two further tests cover a copy that cannot be written
 * and a URI that names no asset.
 */
package com.ixlerel.dev728180.app1045354;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String GALLERY = "Photogallery_1606746372_0bbcd66b76/gallery_0/";

    /** Long-presses the view, chooses Share in its context menu and returns the started chooser. */
    private static Intent shareFromContextMenu(Activity activity, View view) {
        view.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Under Robolectric the context menu appears as a dialog titled "Photo".
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by label, so their order does not matter. If none reads "Share",
            // nothing is clicked and the caller gets no started activity.
            if ("Share".equals(items.getItem(i).toString())) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The photo that the chooser's ACTION_SEND streams, read as the receiving app reads it. */
    private static byte[] sharedBytes(Activity activity, Intent chooser) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The resolver routes the URI to the provider named by its authority, so this exercises
        // the provider itself.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            return in.readAllBytes();
        }
    }

    private static byte[] asset(Activity activity, String photo) throws Exception {
        try (InputStream in = activity.getAssets().open(GALLERY + photo)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void indexSharesTheLongPressedPhotoFromItsAssets() throws Exception {
        Activity index = AppHost.launch().get();
        View cell = GalleryTest.index(index).findViewHolderForAdapterPosition(1).itemView;
        Intent chooser = shareFromContextMenu(index, cell);
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The index shares the asset itself. The path after the authority is the asset path, which
        // FileAssetProvider opens once the leading slash is stripped.
        assertEquals("content://com.ixlerel.dev728180.app1045354.provider.FileAssetProvider/" + GALLERY + "photo_2.jpg",
                stream.toString());
        assertArrayEquals(asset(index, "photo_2.jpg"), sharedBytes(index, chooser));
        // The type comes from FileAssetProvider.getType, guessed from the ".jpg" ending.
        assertEquals("image/jpeg", index.getContentResolver().getType(stream));
    }

    @Test
    public void photoScreenSharesACopyOfTheCurrentPhoto() throws Exception {
        Photogallery_1606746372_0bbcd66b76_Content photo = GalleryTest.openPhoto(2).get();
        shadowOf(photo).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(photo).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Masking tests the one bit. The receiving app needs this grant to read the URI.
        assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The photo screen shares a copy under a different authority from the asset provider's.
        assertEquals("com.ixlerel.dev728180.app1045354.provider",
                ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertArrayEquals(asset(photo, "photo_3.jpg"), sharedBytes(photo, chooser));

        // The long-press menu on the current page shares the same photo as the menu item: page 2
        // is photo_3.jpg.
        Intent fromMenu = shareFromContextMenu(photo, GalleryTest.page(photo, 2).findViewById(R.id.photo));
        assertArrayEquals(asset(photo, "photo_3.jpg"), sharedBytes(photo, fromMenu));
    }

    @Test
    public void photoScreenShareThatCannotCopyStartsNothing() throws Exception {
        Photogallery_1606746372_0bbcd66b76_Content photo = GalleryTest.openPhoto(0).get();
        // Deleting a folder succeeds only while it is empty, which the assertion below requires
        // here.
        File files = photo.getFilesDir();
        // A plain file where the files folder was, so the copy cannot be written.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(photo).clickMenuItem(R.id.share);
        assertNull(shadowOf(photo).getNextStartedActivity());
    }

    @Test(expected = FileNotFoundException.class)
    public void assetProviderRefusesAPathThatNamesNoAsset() throws Exception {
        Activity index = AppHost.launch().get();
        // The missing asset makes openFd fail. The provider throws FileNotFoundException, which
        // the test expects.
        index.getContentResolver().openInputStream(
                Uri.parse("content://com.ixlerel.dev728180.app1045354.provider.FileAssetProvider/" + GALLERY + "missing.jpg"));
    }
}
