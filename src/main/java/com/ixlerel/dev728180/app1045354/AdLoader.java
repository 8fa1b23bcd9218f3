package com.ixlerel.dev728180.app1045354;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Places a screen's banner in its ad layout. No ad network is configured in this app, so the
 * layout is left empty and hidden.
 */
public final class AdLoader {

    /**
     * Old views are removed before hiding, so the layout takes no space; a null layout is skipped.
     */
    public static void loadAd(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }
}
