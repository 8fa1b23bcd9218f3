package com.ixlerel.dev728180.app1045354;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The photo screen's pager.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The view of the page in use; the photo screen clears it when another page is selected.
     */
    View activeView;

    /**
     * Both constructors are needed: one for building in code, one for layout inflation.
     */
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
