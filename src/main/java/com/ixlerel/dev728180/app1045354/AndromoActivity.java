package com.ixlerel.dev728180.app1045354;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the screen's theme, lays it out, loads its ads when they are on
 * and puts its title on the action bar.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract String getActivityTitle();

    protected abstract String getContentType();

    protected abstract boolean showsPhotoBackground();

    protected abstract boolean shouldShowAds();

    public abstract String[] getActivityClasses();

    protected abstract void setupLayout();

    /**
     * Screens with a photo behind them take the background-image theme.
     */
    protected int getThemeStyle() {
        return showsPhotoBackground() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage
                : R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is created by super.onCreate.
        setTheme(getThemeStyle());
        // The layout is built only after super.onCreate, once the themed window exists.
        super.onCreate(savedInstanceState);
        setupLayout();
        // Ads load after setupLayout, so the screen's ad layout is already in place.
        if (shouldShowAds()) {
            loadAds();
        }
    }

    /**
     * Screens place their banner in their own ad layout after calling this.
     */
    public void loadAds() {
    }

    /**
     * Only sets the title; the title comes from the subclass.
     */
    protected void setupToolbar() {
        setTitle(getActivityTitle());
    }

    public static class FeatureChecker {
        /**
         * Tells whether an optional feature, such as the ad network named "none" that this app was
         * built with, is built in and switched on. No such feature is built into this app.
         */
        public boolean isEnabled(Context context, String feature) {
            return false;
        }
    }
}
