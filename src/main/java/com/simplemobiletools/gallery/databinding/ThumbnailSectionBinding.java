/*
 * Wraps the thumbnail_section layout, whose only view is its MyTextView root, so binding needs no
 * child lookups: bind checks for null, casts the root and stores it twice.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.gallery.R;

public final class ThumbnailSectionBinding implements ViewBinding {
  @NonNull
  private final MyTextView rootView;

  /**
   * The same object as the root, so getRoot and this field return one view.
   */
  @NonNull
  public final MyTextView thumbnailSection;

  private ThumbnailSectionBinding(@NonNull MyTextView rootView,
      @NonNull MyTextView thumbnailSection) {
    this.rootView = rootView;
    this.thumbnailSection = thumbnailSection;
  }

  @Override
  @NonNull
  public MyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbnailSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbnailSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thumbnail_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbnailSectionBinding bind(@NonNull View rootView) {
    // With no lookups there is no id to report, so a null root gets a plain NullPointerException
    // named after the parameter. A root of another type fails the cast below with a
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MyTextView thumbnailSection = (MyTextView) rootView;

    return new ThumbnailSectionBinding((MyTextView) rootView, thumbnailSection);
  }
}
