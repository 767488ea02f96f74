/*
 * Wraps the close_x_button layout, whose root view is itself the ImageView, so getRoot and
 * closeButton return the same object. Callers either inflate the layout through inflate or wrap an
 * existing view with bind.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.simplemobiletools.gallery.R;

public final class CloseXButtonBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView closeButton;

  private CloseXButtonBinding(@NonNull ImageView rootView, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseXButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseXButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // suited to that parent. Attaching happens separately below, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.close_x_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return CloseXButtonBinding.bind(root);
  }

  @NonNull
  public static CloseXButtonBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at runtime, so a null argument is rejected here
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root is the button; a root of any other class throws
    // ClassCastException here.
    ImageView closeButton = (ImageView) rootView;

    return new CloseXButtonBinding((ImageView) rootView, closeButton);
  }
}
