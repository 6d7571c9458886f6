/*
 * Builds one page of the viewer from its arguments bundle. newInstance stores the asset path,
 * title, caption and caption visibility as arguments and hands the shared photo cache over
 * directly. onCreate restores visibility, preferring saved state, and onCreateView fills the page,
 * taking the photo from the cache or waiting for a ThumbnailCallback. setCaptionsVisible may be
 * called before or after the views exist.
 */
package com.mivorio.dev811354.app924661;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption. A long press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET = "asset";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private AppPreferences settings;
    private boolean captionsVisible;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, AppPreferences settings) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // settings is a plain field, not an argument, so it is lost when the system recreates the
        // fragment.
        fragment.settings = settings;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so a toggle made after creation survives
        // recreation; true is used only when neither has the key.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        captionsVisible = state.getBoolean(ARG_CAPTIONS_VISIBLE, true);
        // A fragment restored after recreation has no settings: take the process's cache.
        if (settings == null) {
            settings = AppPreferences.getInstance(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photoView = (ImageView) view.findViewById(R.id.photo);
        titleView = (TextView) view.findViewById(R.id.photo_title);
        captionView = (TextView) view.findViewById(R.id.photo_caption);
        titleView.setText(getArguments().getString(ARG_TITLE));
        captionView.setText(getArguments().getString(ARG_CAPTION));
        showCaptions();

        String asset = getArguments().getString(ARG_ASSET);
        // Tags the view with the asset before loading, so the ThumbnailCallback recognises the
        // view as still waiting.
        photoView.setTag(asset);
        BitmapDrawable d = settings.getBitmap(asset, new ThumbnailCallback(photoView, asset));
        if (d != null) {
            photoView.setImageDrawable(d);
            // On a cache hit, clearing the tag makes any callback still pending for this view skip
            // it.
            photoView.setTag(null);
        }
        // Registered on the activity, so the activity's context menu methods handle the long
        // press, not this fragment.
        getActivity().registerForContextMenu(photoView);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only visibility is saved; title, caption and asset come back from the arguments.
        outState.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
    }

    /**
     * Shows or hides the title and caption; force applies the state even when it is unchanged.
     */
    public void setCaptionsVisible(boolean visible, boolean force) {
        if (force || visible != captionsVisible) {
            captionsVisible = visible;
            showCaptions();
        }
    }

    private void showCaptions() {
        // Before onCreateView the views are null, so only the flag changes; onCreateView applies
        // it later through showCaptions.
        if (titleView != null) {
            int visibility = captionsVisible ? View.VISIBLE : View.GONE;
            titleView.setVisibility(visibility);
            captionView.setVisibility(visibility);
        }
    }
}
