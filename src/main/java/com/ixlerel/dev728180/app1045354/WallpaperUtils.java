package com.ixlerel.dev728180.app1045354;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * What the platform offers for setting a wallpaper.
 */
public final class WallpaperUtils {

    /**
     * WallpaperManager, which the "set as" apps use, came with API 5.
     */
    public static boolean isWallpaperSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /**
     * The platform's chooser of wallpaper apps, live wallpapers among them, came with API 7.
     */
    public static boolean canOpenWallpaperChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    public static void openWallpaperChooser(Activity activity) {
        // Wraps ACTION_SET_WALLPAPER in a chooser, so the user picks the wallpaper app each time,
        // under the app's own title.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
