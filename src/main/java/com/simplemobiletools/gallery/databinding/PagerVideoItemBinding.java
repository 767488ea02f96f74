package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alexvasilkov.gestures.GestureFrameLayout;
import com.simplemobiletools.gallery.R;
import com.simplemobiletools.gallery.views.MediaSideScroll;

import binding.ViewFinder;

/**
 * Typed handles for pager_video_item: ten required child views plus the root, each set once.
 */
public final class PagerVideoItemBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView panoramaOutline;

    @NonNull
    public final TextView slideInfo;

    @NonNull
    public final MediaSideScroll videoBrightnessController;

    @NonNull
    public final TextView videoDetails;

    @NonNull
    public final RelativeLayout videoHolder;

    @NonNull
    public final ImageView videoPlayOutline;

    @NonNull
    public final ImageView videoPreview;

    @NonNull
    public final TextureView videoSurface;

    @NonNull
    public final GestureFrameLayout videoSurfaceFrame;

    @NonNull
    public final MediaSideScroll videoVolumeController;

    private PagerVideoItemBinding(@NonNull RelativeLayout rootView,
                                  @NonNull ImageView panoramaOutline, @NonNull TextView slideInfo,
                                  @NonNull MediaSideScroll videoBrightnessController, @NonNull TextView videoDetails,
                                  @NonNull RelativeLayout videoHolder, @NonNull ImageView videoPlayOutline,
                                  @NonNull ImageView videoPreview, @NonNull TextureView videoSurface,
                                  @NonNull GestureFrameLayout videoSurfaceFrame,
                                  @NonNull MediaSideScroll videoVolumeController) {
        this.rootView = rootView;
        this.panoramaOutline = panoramaOutline;
        this.slideInfo = slideInfo;
        this.videoBrightnessController = videoBrightnessController;
        this.videoDetails = videoDetails;
        this.videoHolder = videoHolder;
        this.videoPlayOutline = videoPlayOutline;
        this.videoPreview = videoPreview;
        this.videoSurface = videoSurface;
        this.videoSurfaceFrame = videoSurfaceFrame;
        this.videoVolumeController = videoVolumeController;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PagerVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PagerVideoItemBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is not attached during inflation, so parent only supplies layout params.
        // Attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.pager_video_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagerVideoItemBinding bind(@NonNull View rootView) {
        int id;
        // The first lookup that yields null exits the block with id set to that view's id, and the
        // exception names it. Views after it are not checked.
        missingId:
        {
            id = R.id.panorama_outline;
            ImageView panoramaOutline = (ImageView) ViewFinder.findChildView(rootView, id);
            if (panoramaOutline == null) {
                break missingId;
            }

            id = R.id.slide_info;
            TextView slideInfo = (TextView) ViewFinder.findChildView(rootView, id);
            if (slideInfo == null) {
                break missingId;
            }

            id = R.id.video_brightness_controller;
            // videoBrightnessController and videoVolumeController are both MediaSideScroll, and
            // only their ids tell them apart. The casts cannot catch a mixed-up id.
            MediaSideScroll videoBrightnessController = (MediaSideScroll) ViewFinder.findChildView(rootView, id);
            if (videoBrightnessController == null) {
                break missingId;
            }

            id = R.id.video_details;
            TextView videoDetails = (TextView) ViewFinder.findChildView(rootView, id);
            if (videoDetails == null) {
                break missingId;
            }

            // videoHolder is the root, so it can never be reported missing. A root that is not a
            // RelativeLayout throws ClassCastException here, after the four lookups above have
            // succeeded.
            RelativeLayout videoHolder = (RelativeLayout) rootView;

            id = R.id.video_play_outline;
            ImageView videoPlayOutline = (ImageView) ViewFinder.findChildView(rootView, id);
            if (videoPlayOutline == null) {
                break missingId;
            }

            id = R.id.video_preview;
            ImageView videoPreview = (ImageView) ViewFinder.findChildView(rootView, id);
            if (videoPreview == null) {
                break missingId;
            }

            id = R.id.video_surface;
            // A view with this id that is not a TextureView throws ClassCastException before the
            // null check.
            TextureView videoSurface = (TextureView) ViewFinder.findChildView(rootView, id);
            if (videoSurface == null) {
                break missingId;
            }

            id = R.id.video_surface_frame;
            GestureFrameLayout videoSurfaceFrame = (GestureFrameLayout) ViewFinder.findChildView(rootView, id);
            if (videoSurfaceFrame == null) {
                break missingId;
            }

            id = R.id.video_volume_controller;
            MediaSideScroll videoVolumeController = (MediaSideScroll) ViewFinder.findChildView(rootView, id);
            if (videoVolumeController == null) {
                break missingId;
            }

            return new PagerVideoItemBinding((RelativeLayout) rootView, panoramaOutline, slideInfo,
                    videoBrightnessController, videoDetails, videoHolder, videoPlayOutline, videoPreview,
                    videoSurface, videoSurfaceFrame, videoVolumeController);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
