/*
 * Wraps the wallpaper cropping layout, whose ConstraintLayout root holds a crop view, a banner
 * view, a holder and an included block of bottom actions. inflate creates the layout and hands the
 * root to bind, which looks up each required child by id and throws, naming the id, as soon as one
 * is absent. The bottom actions view is not kept as a raw view. It is passed to
 * BottomSetWallpaperActionsBinding.bind, and that nested binding is stored, so its own children
 * are reached through it.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.simplemobiletools.gallery.R;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.telriro.ads.banner.PhShimmerBannerAdView;

import views.ViewFinder;

public final class ActivitySetWallpaperBinding {
  /**
   * Same object as setWallpaperCoordinator.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout activitySetWallpaperHolder;

  @NonNull
  public final PhShimmerBannerAdView banner;

  @NonNull
  public final BottomSetWallpaperActionsBinding bottomSetWallpaperActions;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ConstraintLayout setWallpaperCoordinator;

  private ActivitySetWallpaperBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout activitySetWallpaperHolder,
      @NonNull PhShimmerBannerAdView banner,
      @NonNull BottomSetWallpaperActionsBinding bottomSetWallpaperActions,
      @NonNull CropImageView cropImageView,
      @NonNull ConstraintLayout setWallpaperCoordinator) {
    this.rootView = rootView;
    this.activitySetWallpaperHolder = activitySetWallpaperHolder;
    this.banner = banner;
    this.bottomSetWallpaperActions = bottomSetWallpaperActions;
    this.cropImageView = cropImageView;
    this.setWallpaperCoordinator = setWallpaperCoordinator;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand only when asked; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_set_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetWallpaperBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these checks decides which id is reported when several are missing: the first
      // absent one in this sequence is the one named.
      id = R.id.activity_set_wallpaper_holder;
      RelativeLayout activitySetWallpaperHolder = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (activitySetWallpaperHolder == null) {
        break missingId;
      }

      id = R.id.banner;
      PhShimmerBannerAdView banner = (PhShimmerBannerAdView) ViewFinder.findChildView(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottom_set_wallpaper_actions;
      View bottomSetWallpaperActions = ViewFinder.findChildView(rootView, id);
      if (bottomSetWallpaperActions == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a non-null view.
      BottomSetWallpaperActionsBinding binding__bottomSetWallpaperActions = BottomSetWallpaperActionsBinding.bind(bottomSetWallpaperActions);

      id = R.id.crop_image_view;
      CropImageView cropImageView = (CropImageView) ViewFinder.findChildView(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root of the wrong type shows up here
      // as ClassCastException, after any missing child would already have been reported.
      ConstraintLayout setWallpaperCoordinator = (ConstraintLayout) rootView;

      return new ActivitySetWallpaperBinding((ConstraintLayout) rootView,
          activitySetWallpaperHolder, banner, binding__bottomSetWallpaperActions, cropImageView,
          setWallpaperCoordinator);
    }
    // Reached only through a break; id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
