/*
 * Shows a fixed set of bundled asset photos as a thumbnail grid and lets the user open one, set it
 * as wallpaper or share it. The adapter reads the photo names from a string array and loads each
 * thumbnail by its asset path. Clicks go back to this activity through the GalleryListener
 * callback, and context-menu picks arrive as a group id plus an item id that holds the adapter
 * position. The wallpaper action asks for storage permission first, copies the asset into a public
 * Pictures subfolder, registers it with the media store and offers it to a "set as" chooser. A
 * broadcast receiver stays registered from onCreate to onDestroy and confirms a wallpaper change
 * only while a direct set is pending.
 */
package com.ixlerel.dev728180.app1045354;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity that acts as its own GalleryListener, so each view holder reports taps back here
 * through onItemClicked.
 */
public class Photogallery_1606746372_0bbcd66b76 extends AndromoActivity implements GalleryListener {

    PhotoAdapter adapter;
    protected RecyclerView recycler;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * One static checker is shared by every instance of this activity and decides whether ads are
     * shown.
     */
    private static AndromoActivity.FeatureChecker featureChecker = new AndromoActivity.FeatureChecker();

    /**
     * Both flags are static so that the static nested PhotoViewHolder can read them when it builds
     * its context menu; canSetWallpaper keeps its default of false unless assigned.
     */
    private static boolean canSetWallpaper;
    private static boolean canShare = true;
    /**
     * Remembers which photo the wallpaper action was for while the permission request is in
     * flight, since onRequestPermissionsResult only receives the request code.
     */
    private int pendingPosition;
    /**
     * -1 marks "not yet loaded"; onCreate fills it from IndexStore only while it still holds this
     * sentinel.
     */
    int startIndex = -1;
    private int lastIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared by WallpaperReceiver or by a
     * failed write, so the success toast appears only for changes this screen started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values stay 0 until onCreate derives them from the display width.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a single-column list and 1 a grid; any other value falls back to the list.
     */
    private int layoutType = 1;


    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1606746372_0bbcd66b76_activity_title);
    }

    @Override
    protected final String getContentType() {
        return "Photo Index";
    }

    @Override
    protected final boolean showsPhotoBackground() {
        return false;
    }

    @Override
    protected final boolean shouldShowAds() {
        return featureChecker.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void onItemClicked(int position) {
        // The detail screen is looked up by name at run time; if that class cannot be found the
        // exception is swallowed and the tap does nothing.
        Class contentClass = null;
        try {
            contentClass = Class
                    .forName("com.ixlerel.dev728180.app1045354.Photogallery_1606746372_0bbcd66b76_Content");
            Intent photoDetails = new Intent(this,
                    contentClass);
            // CLEAR_TOP drops any activities above an existing detail screen in the task instead
            // of stacking a second copy.
            photoDetails.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            photoDetails.putExtra("index_position", position);
            ActivityNavigator.navigate(this, photoDetails);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final void setupLayout() {
        setContentView(R.layout.photo_index_main);
    }

    private Uri saveToPictures(int position, boolean isWallpaper)
    {
        Uri photoPath = null;
        String fileAsset = getAssetPath(position);
        if (fileAsset != "")
        {
            photoPath = Uri.parse(fileAsset);
            if (photoPath != null)
            {
                String fileName = photoPath.getLastPathSegment();
                // The extension keeps its dot, for example "rose.png" gives ".png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                String baseName = "image";
                String ext = ".jpg";
                // Wallpaper copies are named "wallpaper" plus the source extension, so "rose.png"
                // is saved as "wallpaper.png", then "wallpaper1.png" and so on.
                if (isWallpaper)
                {
                    if (fileName != null && !"".equals(fileName))
                    {
                        baseName = "wallpaper";
                        ext = fileName.substring(fileName.lastIndexOf("."));
                    }
                    else
                    {
                        baseName = "wallpaper";
                        ext = ".jpg";
                    }
                }
                else
                {
                    if (fileName != null && !"".equals(fileName))
                    {
                        // Other copies keep the whole last segment, extension included, as the
                        // base name, and the extension is appended again after it.
                        baseName = fileName;
                        ext = fileExtension;
                    }
                }

                File folder = null;
                // From API 8 the platform's public Pictures directory is used; older releases
                // build the same path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Long Gown Ankara");
                }
                else
                {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Long Gown Ankara");
                }

                // The subfolder is created on first use so that buildUniqueFileUrl and the copy
                // have a directory to write into.
                if (!folder.exists())
                {
                    folder.mkdirs();
                }

                String basePath = folder.getAbsolutePath();
                String finalPath = null;
                if (basePath != null)
                {
                    finalPath = buildUniqueFileUrl(basePath, baseName, ext);
                }

                Uri fullPathUri = null;
                File sdCardFile = null;
                if (finalPath != null)
                {
                    fullPathUri = Uri.parse(finalPath);
                    if (fullPathUri != null)
                    {
                        sdCardFile = new File(fullPathUri.getPath());
                    }
                }

                if (sdCardFile != null)
                {
                    try
                    {
                        AssetFileDescriptor fd = getResources().getAssets().openFd(fileAsset);

                        copyAssetToFile(fd, sdCardFile);

                        // The scan broadcast asks the media scanner to index the new file so
                        // gallery apps and the media store can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fullPathUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // A failed copy leaves no file behind, so no media row is made for it.
                        sdCardFile.delete();
                    }
                }
                return fullPathUri;
            }
        }
        return null;
    }

    /**
     * Maps a file to its media store content URI, reusing an existing row whose DATA column equals
     * the absolute path, or inserting a new row when none matches.
     */
    private static Uri findOrInsertMediaUri(Context context, File file)
    {
        String path = file.getAbsolutePath();
        // Find the real URI of the image.
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] { path }, null);
        // The cursor is closed on both the found and the not-found branch before the method
        // continues.
        if (c != null && c.moveToFirst())
        {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            c.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The row id is appended to the external images URI, for example id 42 gives that base
            // URI followed by "/42".
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        }
        if (c != null)
        {
            c.close();
        }
        // Create the image URI.
        if (file.exists())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    /**
     * Streams an asset into a destination file, creating or truncating it, and rethrows any read,
     * write or close failure so that saveToPictures can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destFile)
        throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            // Data moves in 8 KiB chunks; read returns -1 at end of stream, and each chunk writes
            // only the bytes actually read.
            byte[] buffer = new byte[8 * 1024];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds the asset path for a grid position from the photo_files array; an empty entry yields
     * an empty string, which callers test before opening anything.
     */
    private String getAssetPath(int position)
    {
        String assetPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1606746372_0bbcd66b76_photo_files);
        if (!"".equals(photoFiles[position]))
        {
            // Grid positions come from the adapter, which reads a different array, so the two
            // arrays must line up entry by entry.
            assetPath = "Photogallery_1606746372_0bbcd66b76/gallery_0/" + photoFiles[position];
        }
        return assetPath;
    }

    /**
     * Sets a photo as wallpaper: the chooser route through setAsImage is used on API 9 and later
     * or when WallpaperUtils reports support; otherwise the asset stream is written straight to
     * WallpaperManager.
     */
    private void applyWallpaper(int position)
    {
        if (!canSetWallpaper)
        {
            return;
        }

        // Old devices without wallpaper support set the wallpaper directly
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.isWallpaperSupported())
        {
            setAsImage(position);
        }
        else
        {
            String fileAsset = getAssetPath(position);
            if (fileAsset != "")
            {
                try
                {
                    // The flag is raised before the write so that the change broadcast which
                    // follows is recognised by WallpaperReceiver as this screen's own.
                    wallpaperPending = true;
                    //load file from assets
                    InputStream is = getResources().getAssets().open(fileAsset);

                    //set as wallpaper using an InputStream
                    try
                    {
                        WallpaperManager.getInstance(this).setStream(is);
                    }
                    finally
                    {
                        is.close();
                    }
                }
                catch (IOException e)
                {
                    // A failed open or write clears the flag so that a later, unrelated wallpaper
                    // change does not show the success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the photo to storage, resolves it to a media store URI and offers it to any app that
     * handles ACTION_ATTACH_DATA, falling back to other wallpaper routes when none exists.
     */
    private void setAsImage(int position)
    {
        if (!canSetWallpaper)
        {
            return;
        }

        String fileAsset = getAssetPath(position);
        if (fileAsset != "")
        {
            // canSetWallpaper is known to be true at this point, so the copy is always named as a
            // wallpaper file.
            Uri fullPath = saveToPictures(position, canSetWallpaper);
            File imageFile = new File(fullPath.getPath());
            // Receiving apps are given the media store content URI rather than the raw file path,
            // so that the read and write grants below can apply to it.
            Uri imageUri = findOrInsertMediaUri(this, imageFile);

            if (imageUri != null)
            {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                Intent chooserIntent = null;
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Read and write grants let the chosen app open the media store entry without
                // needing storage permission of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser in its own task, separate from this activity.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try
                {
                    startActivity(chooserIntent);
                }
                catch (ActivityNotFoundException e)
                {
                    // No "set as" handler: fall back to the app's own wallpaper chooser or set it directly
                    if (WallpaperUtils.canOpenWallpaperChooser())
                    {
                        WallpaperUtils.openWallpaperChooser(this);
                    }
                    else
                    {
                        // This fallback repeats the direct WallpaperManager write from
                        // applyWallpaper, including raising and clearing wallpaperPending.
                        try
                        {
                            if (fileAsset != "")
                            {
                                try
                                {
                                    wallpaperPending = true;
                                    //load file from assets
                                    InputStream is = getResources().getAssets().open(fileAsset);

                                    //set as wallpaper using an InputStream
                                    try
                                    {
                                        WallpaperManager.getInstance(this).setStream(is);
                                    }
                                    finally
                                    {
                                        is.close();
                                    }
                                }
                                catch (IOException e2)
                                {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException npe)
                        {
                        }
                    }
                }
            }
        }
    }

    private static String buildUniqueFileUrl(String basePath, String baseName, String extension) {
        int i = 0;
        String resultPath;
        File file;
        do {
            if (i == 0) {
                // Always start by trying just the base name ("wallpaper.jpg").
                resultPath = baseName + extension;
            } else {
                // If the base name is taken, try to find a suffix that isn't ("wallpaper3.jpg").
                resultPath = baseName + i + extension;
            }
            file = new File(basePath, resultPath);
            i++;
            // Continue until we find a value of "i" for which the name does not exist.
        } while (file.exists());

        return "file://" + basePath + File.separator + resultPath;
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it listens for the
        // activity's whole lifetime, including while it is in the background.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (startIndex == -1) {
            startIndex = IndexStore.getStartIndex(this);
        }

        setupToolbar();

        recycler = findViewById(R.id.recycler);

        if(recycler != null) {
            final Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnails start at a third of the shorter screen side; on a 1000x1800 display that
            // is min(333, 600) = 333.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            columnCount = display.getWidth() / thumbSize;
            // Integer division rounds down, so a partial column is rounded up: 1000/333 = 3, but 3
            // < 3.003, so there are 4 columns.
            if (columnCount < (double) display.getWidth() / thumbSize)
                columnCount++;
            // The width is then split evenly: 1000/4 = 250 pixels per thumbnail, so four columns
            // fill the row without a gap.
            thumbSize = display.getWidth() / columnCount; // fit all columns perfectly


            // Item size never depends on content, so RecyclerView can skip re-measuring itself
            // when the data changes.
            recycler.setHasFixedSize(true);

            switch (layoutType){
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recycler.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbSize, this);
            if(layoutType == 1){
                // Spacing is added only in grid mode; the list layout gets no decoration.
                recycler.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recycler.setAdapter(adapter);
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; without it the receiver would outlive
        // the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // PhotoViewHolder encodes the action in the group id (1 for wallpaper, 3 for share) and
        // the adapter position in the item id.
        final int menuId = item.getGroupId();
        final int position = item.getItemId();

        // NO_POSITION means the holder was not bound when the menu was built.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (menuId) {
            case 1:
                if (canSetWallpaper) {
                    // The code is stored so that the rationale dialog's button asks for permission
                    // with the same code that onRequestPermissionsResult matches.
                    storageRequestCode = 2;
                    // The position is kept for the permission callback, which otherwise could not
                    // tell which photo was chosen.
                    pendingPosition = position;
                    // While permission is missing, applyWallpaper runs only from
                    // onRequestPermissionsResult after a grant; once granted, it runs immediately.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user; the permission is requested
                            // once the dialog is confirmed.

                            final String message =
                                    getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener dialogClickListener =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            if (which == Dialog.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(Photogallery_1606746372_0bbcd66b76.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        storageRequestCode);
                                            }
                                        }
                                    };
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                    .create()
                                    .show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }

                    } else {
                        applyWallpaper(position);
                    }
                }
                break;
            // PhotoViewHolder never adds items in group 2, so this branch only consumes the event.
            case 2:
                break;
            case 3:
                if (canShare) {
                    Intent chooser = null;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // The type is declared as JPEG whatever the asset's real extension is.
                    shareIntent.setType("image/jpeg");

                    String fileAsset = getAssetPath(position);
                    if (fileAsset != "") {
                        // Shares through the app's file-asset content provider using the asset
                        // path, so nothing is copied to storage for sharing.
                        Uri fullPath = Uri.parse("content://com.ixlerel.dev728180.app1045354.provider.FileAssetProvider/" + fileAsset);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fullPath);
                        // Launch sharing dialog for image
                        chooser = Intent.createChooser(shareIntent,
                                getString(R.string.share_using));
                    }


                    // No chooser when the photo has no asset path
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 2 is the storage request started from the wallpaper action; any other code goes to
        // the base class.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Applies the wallpaper to the photo saved in pendingPosition before the
                    // permission dialog appeared.
                    applyWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Request code used for the storage permission; onContextItemSelected sets it to 2 before
     * requesting.
     */
    int storageRequestCode;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Grid adapter that maps each entry of the photo index array to an asset thumbnail of a fixed
     * square size.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>  {

        private PhotoInfoLoader photoInfoLoader = null;
        private final LayoutInflater inflater;

        private int thumbSize;
        private GalleryListener listener;

        /**
         * Item count and thumbnail names come from the photo_index_files array, while the
         * activity's actions read photo_files at the same position.
         */
        int fileArrayRes = R.array.Photogallery_1606746372_0bbcd66b76_photo_index_files;
        Resources resources;
        String[] photoFiles;

        public PhotoAdapter(Context context, int thumbSize, GalleryListener listener) {
            inflater = LayoutInflater.from(context);
            photoInfoLoader = PhotoInfoLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayRes);

            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final PhotoViewHolder photoHolder, int position) {
            if(photoHolder == null || photoHolder.thumbnail == null) {
                return;
            }

            // Thumbnails are read from the same asset folder that getAssetPath uses.
            String thumbnailPath = "Photogallery_1606746372_0bbcd66b76/gallery_0/" + photoFiles[position];

            ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, thumbnailPath);
            // The tag records which path this recycled view is waiting for; it is cleared when a
            // drawable is returned at once.
            photoHolder.thumbnail.setTag(thumbnailPath);
            // When loadImage hands back a drawable immediately it is shown straight away;
            // otherwise the task created above is passed to the loader to fill the view.
            BitmapDrawable img = photoInfoLoader.loadImage(thumbnailPath, task);
            if (img != null) {
                photoHolder.thumbnail.setImageDrawable(img);
                photoHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // create a new view
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);

            return new PhotoViewHolder(v, thumbSize, listener);

        }

        /**
         * Holder that sizes the thumbnail and sends taps and context-menu requests back for the
         * position it is bound to.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private GalleryListener listener;

            public PhotoViewHolder(View itemView, int thumbSize, GalleryListener listener) {
                super(itemView);

                this.listener = listener;
                itemView.setOnClickListener(this);

                // Without either action there is nothing to offer, so no context menu is
                // registered for the item.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // The thumbnail is forced to a thumbSize square, matching the column width
                    // computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can return NO_POSITION (-1) for a holder being removed,
                    // and that value is passed to the listener unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClicked(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position goes into each item's id, and onContextItemSelected rejects
                // NO_POSITION.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner, non-static receiver so that it can read and clear the activity's wallpaperPending
     * flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes from other sources arrive here too, but they show nothing unless a
            // direct write from this screen is pending.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
