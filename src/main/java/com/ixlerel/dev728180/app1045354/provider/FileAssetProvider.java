/*
 * Serves the app's bundled assets to other apps through content URIs. The URI's path, with its
 * leading slashes removed, is opened as an asset file descriptor, and the MIME type is guessed
 * from that path's file name. Query, insert, delete and update change nothing and return null or
 * zero.
 */
package com.ixlerel.dev728180.app1045354.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Lets other apps read the app's bundled photos: the URI's path names the asset. Read only.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // openFd reports a missing asset as an IOException; callers of a provider expect
            // FileNotFoundException, so it is thrown again as one.
            return getContext().getAssets().openFd(assetPath(uri));
        } catch (IOException e) {
            throw new FileNotFoundException("No asset for " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // The guess goes by file extension: "gallery_0/photo_2.jpg" gives "image/jpeg". An unknown
        // extension gives null.
        return URLConnection.guessContentTypeFromName(assetPath(uri));
    }

    private static String assetPath(Uri uri) {
        String path = uri.getPath();
        // Asset paths are relative, so "/a/b.jpg" becomes "a/b.jpg". A URI with no path gives the
        // empty string.
        return path == null ? "" : path.replaceFirst("^/+", "");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
