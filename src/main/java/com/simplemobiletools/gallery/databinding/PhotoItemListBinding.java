/*
 * Inflates or wraps the photo_item_list layout and exposes its views as typed final fields. Both
 * inflate overloads end in bind. bind looks up each required child by id in a fixed order and
 * throws at the first one that is absent, naming it by its resource name. Nothing else is stored,
 * and the private constructor sets every field once.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.commons.views.MySquareImageView;
import com.simplemobiletools.gallery.R;

public final class PhotoItemListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView favorite;

  @NonNull
  public final TextView fileType;

  /**
   * This is the same object as the root, because bind casts the root view itself instead of
   * searching for a child.
   */
  @NonNull
  public final RelativeLayout mediaItemHolder;

  @NonNull
  public final ImageView mediumCheck;

  @NonNull
  public final TextView mediumName;

  @NonNull
  public final MySquareImageView mediumThumbnail;

  private PhotoItemListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView favorite,
      @NonNull TextView fileType, @NonNull RelativeLayout mediaItemHolder,
      @NonNull ImageView mediumCheck, @NonNull TextView mediumName,
      @NonNull MySquareImageView mediumThumbnail) {
    this.rootView = rootView;
    this.favorite = favorite;
    this.fileType = fileType;
    this.mediaItemHolder = mediaItemHolder;
    this.mediumCheck = mediumCheck;
    this.mediumName = mediumName;
    this.mediumThumbnail = mediumThumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that a given parent only supplies layout params, and attaching
    // happens below. attachToParent true needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.photo_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoItemListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still naming the wanted view. For example, if favorite is
    // found but file_type is not, id holds R.id.file_type, the later views go unchecked, and the
    // message ends with a name like package:id/file_type.
    missingId: {
      id = R.id.favorite;
      ImageView favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.file_type;
      TextView fileType = ViewBindings.findChildViewById(rootView, id);
      if (fileType == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with a ClassCastException instead of the
      // missing-view message.
      RelativeLayout mediaItemHolder = (RelativeLayout) rootView;

      id = R.id.medium_check;
      ImageView mediumCheck = ViewBindings.findChildViewById(rootView, id);
      if (mediumCheck == null) {
        break missingId;
      }

      id = R.id.medium_name;
      TextView mediumName = ViewBindings.findChildViewById(rootView, id);
      if (mediumName == null) {
        break missingId;
      }

      id = R.id.medium_thumbnail;
      MySquareImageView mediumThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediumThumbnail == null) {
        break missingId;
      }

      return new PhotoItemListBinding((RelativeLayout) rootView, favorite, fileType, mediaItemHolder,
          mediumCheck, mediumName, mediumThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
