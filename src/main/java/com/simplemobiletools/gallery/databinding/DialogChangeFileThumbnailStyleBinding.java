/*
 * Holds typed references to the views of the dialog_change_file_thumbnail_style layout, whose root
 * is a ScrollView. Callers either call inflate, which builds the layout and passes it to bind, or
 * call bind on a view tree they already have. bind looks up fourteen child views by ID in a fixed
 * order and stops at the first one that comes back null, reporting that ID by its resource name.
 * The binding is built only when every lookup succeeds. The scroll view field and the root are the
 * same instance.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.simplemobiletools.commons.views.MyAppCompatCheckbox;
import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.gallery.R;

import lookup.ViewLookup;

public final class DialogChangeFileThumbnailStyleBinding {
  /**
   * Kept private and exposed only through getRoot. It holds the same ScrollView object as
   * dialogScrollview.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The five checkboxes each have a RelativeLayout holder stored in the next field. bind looks up
   * each checkbox and its holder with a separate ID, and either lookup failing aborts the whole
   * bind.
   */
  @NonNull
  public final MyAppCompatCheckbox dialogFileStyleAnimateGifs;

  @NonNull
  public final RelativeLayout dialogFileStyleAnimateGifsHolder;

  @NonNull
  public final MyAppCompatCheckbox dialogFileStyleMarkFavoriteItems;

  @NonNull
  public final RelativeLayout dialogFileStyleMarkFavoriteItemsHolder;

  @NonNull
  public final MyAppCompatCheckbox dialogFileStyleRoundedCorners;

  @NonNull
  public final RelativeLayout dialogFileStyleRoundedCornersHolder;

  @NonNull
  public final MyAppCompatCheckbox dialogFileStyleShowThumbnailFileTypes;

  @NonNull
  public final RelativeLayout dialogFileStyleShowThumbnailFileTypesHolder;

  @NonNull
  public final MyAppCompatCheckbox dialogFileStyleShowThumbnailVideoDuration;

  @NonNull
  public final RelativeLayout dialogFileStyleShowThumbnailVideoDurationHolder;

  /**
   * Unlike the other options, the spacing entry is a MyTextView rather than a checkbox. It also
   * has its own holder and a separate label view, so it takes three lookups.
   */
  @NonNull
  public final MyTextView dialogFileStyleSpacing;

  @NonNull
  public final RelativeLayout dialogFileStyleSpacingHolder;

  @NonNull
  public final MyTextView dialogFileStyleSpacingLabel;

  @NonNull
  public final LinearLayout dialogHolder;

  @NonNull
  public final ScrollView dialogScrollview;

  /**
   * Private, so instances come only from bind, which passes a checked, non-null view for every
   * argument.
   */
  private DialogChangeFileThumbnailStyleBinding(@NonNull ScrollView rootView,
      @NonNull MyAppCompatCheckbox dialogFileStyleAnimateGifs,
      @NonNull RelativeLayout dialogFileStyleAnimateGifsHolder,
      @NonNull MyAppCompatCheckbox dialogFileStyleMarkFavoriteItems,
      @NonNull RelativeLayout dialogFileStyleMarkFavoriteItemsHolder,
      @NonNull MyAppCompatCheckbox dialogFileStyleRoundedCorners,
      @NonNull RelativeLayout dialogFileStyleRoundedCornersHolder,
      @NonNull MyAppCompatCheckbox dialogFileStyleShowThumbnailFileTypes,
      @NonNull RelativeLayout dialogFileStyleShowThumbnailFileTypesHolder,
      @NonNull MyAppCompatCheckbox dialogFileStyleShowThumbnailVideoDuration,
      @NonNull RelativeLayout dialogFileStyleShowThumbnailVideoDurationHolder,
      @NonNull MyTextView dialogFileStyleSpacing,
      @NonNull RelativeLayout dialogFileStyleSpacingHolder,
      @NonNull MyTextView dialogFileStyleSpacingLabel, @NonNull LinearLayout dialogHolder,
      @NonNull ScrollView dialogScrollview) {
    this.rootView = rootView;
    this.dialogFileStyleAnimateGifs = dialogFileStyleAnimateGifs;
    this.dialogFileStyleAnimateGifsHolder = dialogFileStyleAnimateGifsHolder;
    this.dialogFileStyleMarkFavoriteItems = dialogFileStyleMarkFavoriteItems;
    this.dialogFileStyleMarkFavoriteItemsHolder = dialogFileStyleMarkFavoriteItemsHolder;
    this.dialogFileStyleRoundedCorners = dialogFileStyleRoundedCorners;
    this.dialogFileStyleRoundedCornersHolder = dialogFileStyleRoundedCornersHolder;
    this.dialogFileStyleShowThumbnailFileTypes = dialogFileStyleShowThumbnailFileTypes;
    this.dialogFileStyleShowThumbnailFileTypesHolder = dialogFileStyleShowThumbnailFileTypesHolder;
    this.dialogFileStyleShowThumbnailVideoDuration = dialogFileStyleShowThumbnailVideoDuration;
    this.dialogFileStyleShowThumbnailVideoDurationHolder = dialogFileStyleShowThumbnailVideoDurationHolder;
    this.dialogFileStyleSpacing = dialogFileStyleSpacing;
    this.dialogFileStyleSpacingHolder = dialogFileStyleSpacingHolder;
    this.dialogFileStyleSpacingLabel = dialogFileStyleSpacingLabel;
    this.dialogHolder = dialogHolder;
    this.dialogScrollview = dialogScrollview;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeFileThumbnailStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeFileThumbnailStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater create layout params for that
    // parent without adding the view yet.
    View root = inflater.inflate(R.layout.dialog_change_file_thumbnail_style, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Running bind on the freshly inflated root means a layout lacking any expected ID fails
    // immediately, with the named exception.
    return DialogChangeFileThumbnailStyleBinding.bind(root);
  }

  @NonNull
  public static DialogChangeFileThumbnailStyleBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the throw below, with id still holding the ID that
    // failed. The return inside the block is the only normal exit. If several views are missing,
    // only the first in this order is reported.
    missingId: {
      id = R.id.dialog_file_style_animate_gifs;
      // A view that has this ID but a different class throws ClassCastException at the cast and
      // never reaches the null check.
      MyAppCompatCheckbox dialogFileStyleAnimateGifs = (MyAppCompatCheckbox) ViewLookup.findView(rootView, id);
      if (dialogFileStyleAnimateGifs == null) {
        break missingId;
      }

      id = R.id.dialog_file_style_animate_gifs_holder;
      RelativeLayout dialogFileStyleAnimateGifsHolder = (RelativeLayout) ViewLookup.findView(rootView, id);
      if (dialogFileStyleAnimateGifsHolder == null) {
        break missingId;
      }

      id = R.id.dialog_file_style_mark_favorite_items;
      MyAppCompatCheckbox dialogFileStyleMarkFavoriteItems = (MyAppCompatCheckbox) ViewLookup.findView(rootView, id);
      if (dialogFileStyleMarkFavoriteItems == null) {
        break missingId;
      }

      id = R.id.dialog_file_style_mark_favorite_items_holder;
      RelativeLayout dialogFileStyleMarkFavoriteItemsHolder = (RelativeLayout) ViewLookup.findView(rootView, id);
      if (dialogFileStyleMarkFavoriteItemsHolder == null) {
        break missingId;
      }

      id = R.id.dialog_file_style_rounded_corners;
      MyAppCompatCheckbox dialogFileStyleRoundedCorners = (MyAppCompatCheckbox) ViewLookup.findView(rootView, id);
      if (dialogFileStyleRoundedCorners == null) {
        break missingId;
      }

      id = R.id.dialog_file_style_rounded_corners_holder;
      RelativeLayout dialogFileStyleRoundedCornersHolder = (RelativeLayout) ViewLookup.findView(rootView, id);
      if (dialogFileStyleRoundedCornersHolder == null) {
        break missingId;
      }

      id = R.id.dialog_file_style_show_thumbnail_file_types;
      MyAppCompatCheckbox dialogFileStyleShowThumbnailFileTypes = (MyAppCompatCheckbox) ViewLookup.findView(rootView, id);
      if (dialogFileStyleShowThumbnailFileTypes == null) {
        break missingId;
      }

      id = R.id.dialog_file_style_show_thumbnail_file_types_holder;
      RelativeLayout dialogFileStyleShowThumbnailFileTypesHolder = (RelativeLayout) ViewLookup.findView(rootView, id);
      if (dialogFileStyleShowThumbnailFileTypesHolder == null) {
        break missingId;
      }

      id = R.id.dialog_file_style_show_thumbnail_video_duration;
      MyAppCompatCheckbox dialogFileStyleShowThumbnailVideoDuration = (MyAppCompatCheckbox) ViewLookup.findView(rootView, id);
      if (dialogFileStyleShowThumbnailVideoDuration == null) {
        break missingId;
      }

      id = R.id.dialog_file_style_show_thumbnail_video_duration_holder;
      RelativeLayout dialogFileStyleShowThumbnailVideoDurationHolder = (RelativeLayout) ViewLookup.findView(rootView, id);
      if (dialogFileStyleShowThumbnailVideoDurationHolder == null) {
        break missingId;
      }

      id = R.id.dialog_file_style_spacing;
      MyTextView dialogFileStyleSpacing = (MyTextView) ViewLookup.findView(rootView, id);
      if (dialogFileStyleSpacing == null) {
        break missingId;
      }

      id = R.id.dialog_file_style_spacing_holder;
      RelativeLayout dialogFileStyleSpacingHolder = (RelativeLayout) ViewLookup.findView(rootView, id);
      if (dialogFileStyleSpacingHolder == null) {
        break missingId;
      }

      id = R.id.dialog_file_style_spacing_label;
      MyTextView dialogFileStyleSpacingLabel = (MyTextView) ViewLookup.findView(rootView, id);
      if (dialogFileStyleSpacingLabel == null) {
        break missingId;
      }

      id = R.id.dialog_holder;
      LinearLayout dialogHolder = (LinearLayout) ViewLookup.findView(rootView, id);
      if (dialogHolder == null) {
        break missingId;
      }

      // Not looked up: the root itself must be a ScrollView, or this cast throws. The same object
      // is passed as both rootView and dialogScrollview.
      ScrollView dialogScrollview = (ScrollView) rootView;

      return new DialogChangeFileThumbnailStyleBinding((ScrollView) rootView,
          dialogFileStyleAnimateGifs, dialogFileStyleAnimateGifsHolder,
          dialogFileStyleMarkFavoriteItems, dialogFileStyleMarkFavoriteItemsHolder,
          dialogFileStyleRoundedCorners, dialogFileStyleRoundedCornersHolder,
          dialogFileStyleShowThumbnailFileTypes, dialogFileStyleShowThumbnailFileTypesHolder,
          dialogFileStyleShowThumbnailVideoDuration, dialogFileStyleShowThumbnailVideoDurationHolder,
          dialogFileStyleSpacing, dialogFileStyleSpacingHolder, dialogFileStyleSpacingLabel,
          dialogHolder, dialogScrollview);
    }
    // getResourceName turns the numeric ID into its full resource name. For example, a missing
    // spacing label is reported by a name ending in id/dialog_file_style_spacing_label.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than a dedicated exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
