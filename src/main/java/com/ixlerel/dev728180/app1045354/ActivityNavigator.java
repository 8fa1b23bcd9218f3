package com.ixlerel.dev728180.app1045354;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves from one screen of the app to another.
 */
public final class ActivityNavigator {

    /**
     * Starts the intent from the given activity, which keeps running.
     */
    public static void navigate(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
