package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.GestureFrameLayout;
import com.alexvasilkov.gestures.GestureImageView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.simplemobiletools.gallery.R;
import com.simplemobiletools.gallery.views.InstantItemSwitch;
import com.simplemobiletools.gallery.views.MediaSideScroll;

import pl.droidsonroids.gif.GifTextureView;

import binding.ViewFinder;

/**
 * Typed handles to every view in pager_photo_item: thirteen children plus the root. All of them
 * are required, and none is null after binding.
 */
public final class PagerPhotoItemBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final GestureImageView gesturesView;

    @NonNull
    public final GifTextureView gifView;

    @NonNull
    public final GestureFrameLayout gifViewFrame;

    @NonNull
    public final InstantItemSwitch instantNextItem;

    @NonNull
    public final InstantItemSwitch instantPrevItem;

    @NonNull
    public final ImageView panoramaOutline;

    @NonNull
    public final MediaSideScroll photoBrightnessController;

    @NonNull
    public final TextView photoDetails;

    @NonNull
    public final RelativeLayout photoHolder;

    @NonNull
    public final RecyclerView photoPortraitStripe;

    @NonNull
    public final RelativeLayout photoPortraitStripeWrapper;

    @NonNull
    public final TextView slideInfo;

    @NonNull
    public final SubsamplingScaleImageView subsamplingView;

    private PagerPhotoItemBinding(@NonNull RelativeLayout rootView,
                                  @NonNull GestureImageView gesturesView, @NonNull GifTextureView gifView,
                                  @NonNull GestureFrameLayout gifViewFrame, @NonNull InstantItemSwitch instantNextItem,
                                  @NonNull InstantItemSwitch instantPrevItem, @NonNull ImageView panoramaOutline,
                                  @NonNull MediaSideScroll photoBrightnessController, @NonNull TextView photoDetails,
                                  @NonNull RelativeLayout photoHolder, @NonNull RecyclerView photoPortraitStripe,
                                  @NonNull RelativeLayout photoPortraitStripeWrapper, @NonNull TextView slideInfo,
                                  @NonNull SubsamplingScaleImageView subsamplingView) {
        this.rootView = rootView;
        this.gesturesView = gesturesView;
        this.gifView = gifView;
        this.gifViewFrame = gifViewFrame;
        this.instantNextItem = instantNextItem;
        this.instantPrevItem = instantPrevItem;
        this.panoramaOutline = panoramaOutline;
        this.photoBrightnessController = photoBrightnessController;
        this.photoDetails = photoDetails;
        this.photoHolder = photoHolder;
        this.photoPortraitStripe = photoPortraitStripe;
        this.photoPortraitStripeWrapper = photoPortraitStripeWrapper;
        this.slideInfo = slideInfo;
        this.subsamplingView = subsamplingView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PagerPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PagerPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, so parent only shapes the layout params. An attach
        // request with a null parent throws in addView.
        View root = inflater.inflate(R.layout.pager_photo_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagerPhotoItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order below and stop at the first null. id then holds that view's id,
        // which the exception reports. When several views are missing, only the first is named.
        missingId:
        {
            id = R.id.gestures_view;
            // Each cast comes before its null check. An id that resolves to a view of the wrong
            // class throws ClassCastException instead of the missing-view message.
            GestureImageView gesturesView = (GestureImageView) ViewFinder.findChildView(rootView, id);
            if (gesturesView == null) {
                break missingId;
            }

            id = R.id.gif_view;
            GifTextureView gifView = (GifTextureView) ViewFinder.findChildView(rootView, id);
            if (gifView == null) {
                break missingId;
            }

            id = R.id.gif_view_frame;
            GestureFrameLayout gifViewFrame = (GestureFrameLayout) ViewFinder.findChildView(rootView, id);
            if (gifViewFrame == null) {
                break missingId;
            }

            // instantNextItem and instantPrevItem share a class and differ only by id. Swapping
            // these ids silently swaps the two fields.
            id = R.id.instant_next_item;
            InstantItemSwitch instantNextItem = (InstantItemSwitch) ViewFinder.findChildView(rootView, id);
            if (instantNextItem == null) {
                break missingId;
            }

            id = R.id.instant_prev_item;
            InstantItemSwitch instantPrevItem = (InstantItemSwitch) ViewFinder.findChildView(rootView, id);
            if (instantPrevItem == null) {
                break missingId;
            }

            id = R.id.panorama_outline;
            ImageView panoramaOutline = (ImageView) ViewFinder.findChildView(rootView, id);
            if (panoramaOutline == null) {
                break missingId;
            }

            id = R.id.photo_brightness_controller;
            MediaSideScroll photoBrightnessController = (MediaSideScroll) ViewFinder.findChildView(rootView, id);
            if (photoBrightnessController == null) {
                break missingId;
            }

            id = R.id.photo_details;
            TextView photoDetails = (TextView) ViewFinder.findChildView(rootView, id);
            if (photoDetails == null) {
                break missingId;
            }

            // photoHolder is the root itself, not a looked-up child, so it can never be reported
            // missing. The cast fails if the layout's root is not a RelativeLayout.
            RelativeLayout photoHolder = (RelativeLayout) rootView;

            id = R.id.photo_portrait_stripe;
            RecyclerView photoPortraitStripe = (RecyclerView) ViewFinder.findChildView(rootView, id);
            if (photoPortraitStripe == null) {
                break missingId;
            }

            id = R.id.photo_portrait_stripe_wrapper;
            RelativeLayout photoPortraitStripeWrapper = (RelativeLayout) ViewFinder.findChildView(rootView, id);
            if (photoPortraitStripeWrapper == null) {
                break missingId;
            }

            id = R.id.slide_info;
            TextView slideInfo = (TextView) ViewFinder.findChildView(rootView, id);
            if (slideInfo == null) {
                break missingId;
            }

            id = R.id.subsampling_view;
            SubsamplingScaleImageView subsamplingView = (SubsamplingScaleImageView) ViewFinder.findChildView(rootView, id);
            if (subsamplingView == null) {
                break missingId;
            }

            // rootView and photoHolder are the same object, so getRoot and photoHolder return the
            // same view.
            return new PagerPhotoItemBinding((RelativeLayout) rootView, gesturesView, gifView,
                    gifViewFrame, instantNextItem, instantPrevItem, panoramaOutline,
                    photoBrightnessController, photoDetails, photoHolder, photoPortraitStripe,
                    photoPortraitStripeWrapper, slideInfo, subsamplingView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
