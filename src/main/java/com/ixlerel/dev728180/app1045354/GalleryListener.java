package com.ixlerel.dev728180.app1045354;

/**
 * Told when a cell of the photo index is tapped.
 */
public interface GalleryListener {

    /**
     * Called with the position of the tapped cell.
     */
    void onItemClicked(int position);
}
