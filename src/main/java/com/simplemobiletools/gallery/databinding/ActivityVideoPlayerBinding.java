/*
 * Gives typed access to the views of the video player layout: the texture surface and its gesture
 * frame, two side scroll controllers, the toolbar with its shadow, a bottom gradient and a slide
 * info text. bind fetches eight children by id, in the same order as the fields, and takes the
 * RelativeLayout root itself as videoPlayerHolder. inflate only builds the layout and calls bind.
 * A missing child ends bind with a NullPointerException naming that id, so a returned instance has
 * every field set.
 */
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
import com.google.android.material.appbar.MaterialToolbar;
import com.simplemobiletools.gallery.R;
import com.simplemobiletools.gallery.views.MediaSideScroll;

import views.ViewFinder;

public final class ActivityVideoPlayerBinding {
  /**
   * Same object as videoPlayerHolder.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView slideInfo;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView topShadow;

  @NonNull
  public final TextView videoBottomGradient;

  /**
   * The brightness and volume controllers share the MediaSideScroll type and differ only in the id
   * they are found under, so exchanging the two ids in the layout would pass every cast and
   * silently swap them.
   */
  @NonNull
  public final MediaSideScroll videoBrightnessController;

  @NonNull
  public final RelativeLayout videoPlayerHolder;

  @NonNull
  public final TextureView videoSurface;

  @NonNull
  public final GestureFrameLayout videoSurfaceFrame;

  @NonNull
  public final MediaSideScroll videoVolumeController;

  private ActivityVideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView slideInfo, @NonNull MaterialToolbar toolbar, @NonNull ImageView topShadow,
      @NonNull TextView videoBottomGradient, @NonNull MediaSideScroll videoBrightnessController,
      @NonNull RelativeLayout videoPlayerHolder, @NonNull TextureView videoSurface,
      @NonNull GestureFrameLayout videoSurfaceFrame,
      @NonNull MediaSideScroll videoVolumeController) {
    this.rootView = rootView;
    this.slideInfo = slideInfo;
    this.toolbar = toolbar;
    this.topShadow = topShadow;
    this.videoBottomGradient = videoBottomGradient;
    this.videoBrightnessController = videoBrightnessController;
    this.videoPlayerHolder = videoPlayerHolder;
    this.videoSurface = videoSurface;
    this.videoSurfaceFrame = videoSurfaceFrame;
    this.videoVolumeController = videoVolumeController;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand only on request; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup and read only after a break. For example, if
    // video_surface_frame is absent, the first six lookups pass, id becomes
    // R.id.video_surface_frame, the null check breaks, and the message names that entry.
    missingId: {
      id = R.id.slide_info;
      TextView slideInfo = (TextView) ViewFinder.findChildView(rootView, id);
      if (slideInfo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewFinder.findChildView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      ImageView topShadow = (ImageView) ViewFinder.findChildView(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.video_bottom_gradient;
      TextView videoBottomGradient = (TextView) ViewFinder.findChildView(rootView, id);
      if (videoBottomGradient == null) {
        break missingId;
      }

      id = R.id.video_brightness_controller;
      MediaSideScroll videoBrightnessController = (MediaSideScroll) ViewFinder.findChildView(rootView, id);
      if (videoBrightnessController == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root of the wrong type throws ClassCastException
      // only after the five earlier children were found.
      RelativeLayout videoPlayerHolder = (RelativeLayout) rootView;

      id = R.id.video_surface;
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

      // rootView and videoPlayerHolder are passed here as the same object.
      return new ActivityVideoPlayerBinding((RelativeLayout) rootView, slideInfo, toolbar, topShadow,
          videoBottomGradient, videoBrightnessController, videoPlayerHolder, videoSurface,
          videoSurfaceFrame, videoVolumeController);
    }
    // Reached only through a break, with id left on the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
