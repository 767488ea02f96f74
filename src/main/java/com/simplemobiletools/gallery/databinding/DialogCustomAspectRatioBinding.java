/*
 * Holds the views of the custom aspect ratio dialog: width and height input fields, their text
 * input layouts and a colon label, under a RelativeLayout root. Both inflate overloads end in
 * bind, which resolves the five children by id in field order and returns a binding only if every
 * one exists. Nothing is cached or mutable; each call to inflate or bind yields a new instance
 * over the given view tree.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.simplemobiletools.commons.views.MyTextInputLayout;
import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.gallery.R;

import x7.ViewFinder;

public final class DialogCustomAspectRatioBinding {
  /**
   * Returned by getRoot and also stored as aspectRatioHolder.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyTextView aspectRatioColon;

  @NonNull
  public final TextInputEditText aspectRatioHeight;

  @NonNull
  public final MyTextInputLayout aspectRatioHeightHint;

  @NonNull
  public final RelativeLayout aspectRatioHolder;

  @NonNull
  public final TextInputEditText aspectRatioWidth;

  @NonNull
  public final MyTextInputLayout aspectRatioWidthHint;

  /**
   * Only bind calls this, after every lookup has returned non-null, which is what backs the
   * NonNull annotations on the fields.
   */
  private DialogCustomAspectRatioBinding(@NonNull RelativeLayout rootView,
      @NonNull MyTextView aspectRatioColon, @NonNull TextInputEditText aspectRatioHeight,
      @NonNull MyTextInputLayout aspectRatioHeightHint,
      @NonNull RelativeLayout aspectRatioHolder,
      @NonNull TextInputEditText aspectRatioWidth,
      @NonNull MyTextInputLayout aspectRatioWidthHint) {
    this.rootView = rootView;
    this.aspectRatioColon = aspectRatioColon;
    this.aspectRatioHeight = aspectRatioHeight;
    this.aspectRatioHeightHint = aspectRatioHeightHint;
    this.aspectRatioHolder = aspectRatioHolder;
    this.aspectRatioWidth = aspectRatioWidth;
    this.aspectRatioWidthHint = aspectRatioWidthHint;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomAspectRatioBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root stays detached and gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomAspectRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom_aspect_ratio, parent, false);
    // When this is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomAspectRatioBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a null result breaks out of this block with id still naming
    // that child.
    missingId: {
      id = R.id.aspect_ratio_colon;
      MyTextView aspectRatioColon = ViewFinder.findView(rootView, id);
      if (aspectRatioColon == null) {
        break missingId;
      }

      id = R.id.aspect_ratio_height;
      TextInputEditText aspectRatioHeight = ViewFinder.findView(rootView, id);
      if (aspectRatioHeight == null) {
        break missingId;
      }

      id = R.id.aspect_ratio_height_hint;
      MyTextInputLayout aspectRatioHeightHint = ViewFinder.findView(rootView, id);
      if (aspectRatioHeightHint == null) {
        break missingId;
      }

      // The holder is the root itself, so it needs no lookup and no update to id.
      RelativeLayout aspectRatioHolder = (RelativeLayout) rootView;

      id = R.id.aspect_ratio_width;
      TextInputEditText aspectRatioWidth = ViewFinder.findView(rootView, id);
      if (aspectRatioWidth == null) {
        break missingId;
      }

      id = R.id.aspect_ratio_width_hint;
      MyTextInputLayout aspectRatioWidthHint = ViewFinder.findView(rootView, id);
      if (aspectRatioWidthHint == null) {
        break missingId;
      }

      return new DialogCustomAspectRatioBinding((RelativeLayout) rootView, aspectRatioColon,
          aspectRatioHeight, aspectRatioHeightHint, aspectRatioHolder, aspectRatioWidth,
          aspectRatioWidthHint);
    }
    // For example, if aspect_ratio_width is absent, the checks stop at the fourth lookup and the
    // message ends with id/aspect_ratio_width.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
