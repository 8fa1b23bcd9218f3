package com.ixlerel.dev728180.app1045354;

import android.content.Context;

/**
 * The photo index's saved start position.
 */
public final class IndexStore {

    private static final String PREFERENCES = "IndexStore";
    private static final String START_INDEX = "start_index";

    /**
     * Returns the saved start index, or -1 when none is saved.
     */
    public static int getStartIndex(Context context) {
        // Reads the app-private preference file; nothing in this class writes it.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(START_INDEX, -1);
    }
}
