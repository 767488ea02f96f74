/*
 * Inflates or wraps the portrait_photo_item layout, whose root doubles as the holder view and
 * contains one required thumbnail child. Both inflate overloads end in bind, which casts the root,
 * looks up the thumbnail by id, and throws with its resource name when it is absent.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.gallery.R;

public final class PortraitPhotoItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root view itself, not a separate child.
   */
  @NonNull
  public final RelativeLayout portraitPhotoItemHolder;

  @NonNull
  public final ImageView portraitPhotoItemThumbnail;

  private PortraitPhotoItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout portraitPhotoItemHolder,
      @NonNull ImageView portraitPhotoItemThumbnail) {
    this.rootView = rootView;
    this.portraitPhotoItemHolder = portraitPhotoItemHolder;
    this.portraitPhotoItemThumbnail = portraitPhotoItemThumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortraitPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortraitPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params because attachToRoot is false.
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.portrait_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortraitPhotoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With a single lookup, id can only hold R.id.portrait_photo_item_thumbnail when the block is
    // left early.
    missingId: {
      // The cast comes before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException without the thumbnail being checked.
      RelativeLayout portraitPhotoItemHolder = (RelativeLayout) rootView;

      id = R.id.portrait_photo_item_thumbnail;
      ImageView portraitPhotoItemThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (portraitPhotoItemThumbnail == null) {
        break missingId;
      }

      return new PortraitPhotoItemBinding((RelativeLayout) rootView, portraitPhotoItemHolder,
          portraitPhotoItemThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
