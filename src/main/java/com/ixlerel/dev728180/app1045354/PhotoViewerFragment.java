package com.ixlerel.dev728180.app1045354;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One page of the photo screen: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Argument keys; the arguments are kept when the page is recreated from saved state.
     */
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captions_shown";

    /**
     * Handed in by the pager; a page recreated from saved state has none and takes the app's.
     */
    private PhotoInfoLoader photoInfoLoader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsShown, PhotoInfoLoader loader) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Not part of the arguments, so it does not survive recreation.
        fragment.photoInfoLoader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        // Must be found before setCaptionsVisible, or the saved choice would not reach the view.
        captionPanel = view.findViewById(R.id.caption_panel);
        // Applies the stored choice, so a recreated page shows what was last chosen.
        setCaptionsVisible(args.getBoolean(CAPTIONS_SHOWN), true);

        if (photoInfoLoader == null) {
            photoInfoLoader = PhotoInfoLoader.getInstance(inflater.getContext());
        }
        String assetPath = args.getString(ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag names the path the task may draw; a view whose tag has changed is left alone.
        photo.setTag(assetPath);
        // Null on a miss; the task then fills the view later.
        BitmapDrawable cached = photoInfoLoader.loadImage(assetPath, new ImageLoadTask(photo, assetPath));
        if (cached != null) {
            photo.setImageDrawable(cached);
            // Cleared once shown, as the task does after drawing.
            photo.setTag(null);
        }
        // A long press on the photo opens the screen's context menu.
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption. The choice is kept in the arguments, so a page
     * recreated from saved state keeps it. Both ways take effect at once here.
     */
    public void setCaptionsVisible(boolean visible, boolean immediate) {
        // Stored even before the view exists, so onCreateView applies it.
        getArguments().putBoolean(CAPTIONS_SHOWN, visible);
        // captionPanel is null until onCreateView has run.
        if (captionPanel != null) {
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
