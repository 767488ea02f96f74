/*
 * Holds typed references to the views of the dialog_change_folder_thumbnail_style layout, whose
 * root is a ScrollView. inflate builds the layout and hands its root to bind; bind can also wrap
 * an existing view tree. bind looks up ten child views by ID in a fixed order, leaves at the first
 * null result, and throws with that ID's resource name. The binding is constructed only when all
 * ten are found. dialogScrollview is the root itself, not a looked-up child.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.simplemobiletools.commons.views.MyAppCompatCheckbox;
import com.simplemobiletools.commons.views.MyCompatRadioButton;
import com.simplemobiletools.gallery.R;

import lookup.ViewLookup;

public final class DialogChangeFolderThumbnailStyleBinding {
  /**
   * Exposed only through getRoot. It refers to the same ScrollView as dialogScrollview.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Despite the name, this field is a checkbox, not a title text view. bind casts it to
   * MyAppCompatCheckbox.
   */
  @NonNull
  public final MyAppCompatCheckbox dialogFolderLimitTitle;

  @NonNull
  public final RelativeLayout dialogFolderSampleHolder;

  @NonNull
  public final LinearLayout dialogHolder;

  /**
   * Five MyCompatRadioButton fields and two RadioGroup fields are each found by their own ID. A
   * failure on any one of them aborts bind.
   */
  @NonNull
  public final MyCompatRadioButton dialogRadioFolderCountBrackets;

  @NonNull
  public final RadioGroup dialogRadioFolderCountHolder;

  @NonNull
  public final MyCompatRadioButton dialogRadioFolderCountLine;

  @NonNull
  public final MyCompatRadioButton dialogRadioFolderCountNone;

  @NonNull
  public final MyCompatRadioButton dialogRadioFolderRoundedCorners;

  @NonNull
  public final MyCompatRadioButton dialogRadioFolderSquare;

  @NonNull
  public final RadioGroup dialogRadioFolderStyle;

  @NonNull
  public final ScrollView dialogScrollview;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private DialogChangeFolderThumbnailStyleBinding(@NonNull ScrollView rootView,
      @NonNull MyAppCompatCheckbox dialogFolderLimitTitle,
      @NonNull RelativeLayout dialogFolderSampleHolder, @NonNull LinearLayout dialogHolder,
      @NonNull MyCompatRadioButton dialogRadioFolderCountBrackets,
      @NonNull RadioGroup dialogRadioFolderCountHolder,
      @NonNull MyCompatRadioButton dialogRadioFolderCountLine,
      @NonNull MyCompatRadioButton dialogRadioFolderCountNone,
      @NonNull MyCompatRadioButton dialogRadioFolderRoundedCorners,
      @NonNull MyCompatRadioButton dialogRadioFolderSquare,
      @NonNull RadioGroup dialogRadioFolderStyle, @NonNull ScrollView dialogScrollview) {
    this.rootView = rootView;
    this.dialogFolderLimitTitle = dialogFolderLimitTitle;
    this.dialogFolderSampleHolder = dialogFolderSampleHolder;
    this.dialogHolder = dialogHolder;
    this.dialogRadioFolderCountBrackets = dialogRadioFolderCountBrackets;
    this.dialogRadioFolderCountHolder = dialogRadioFolderCountHolder;
    this.dialogRadioFolderCountLine = dialogRadioFolderCountLine;
    this.dialogRadioFolderCountNone = dialogRadioFolderCountNone;
    this.dialogRadioFolderRoundedCorners = dialogRadioFolderRoundedCorners;
    this.dialogRadioFolderSquare = dialogRadioFolderSquare;
    this.dialogRadioFolderStyle = dialogRadioFolderStyle;
    this.dialogScrollview = dialogScrollview;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeFolderThumbnailStyleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeFolderThumbnailStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so layout params match that parent. The view
    // is added separately below, only when asked.
    View root = inflater.inflate(R.layout.dialog_change_folder_thumbnail_style, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return DialogChangeFolderThumbnailStyleBinding.bind(root);
  }

  @NonNull
  public static DialogChangeFolderThumbnailStyleBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Any break skips the return and lands on the throw below, with id holding the ID that failed.
    // When several views are missing, the one looked up earliest here is the one reported.
    missingId: {
      id = R.id.dialog_folder_limit_title;
      // A view with this ID but another class throws ClassCastException at this cast instead of
      // reaching the null check.
      MyAppCompatCheckbox dialogFolderLimitTitle = (MyAppCompatCheckbox) ViewLookup.findView(rootView, id);
      if (dialogFolderLimitTitle == null) {
        break missingId;
      }

      id = R.id.dialog_folder_sample_holder;
      RelativeLayout dialogFolderSampleHolder = (RelativeLayout) ViewLookup.findView(rootView, id);
      if (dialogFolderSampleHolder == null) {
        break missingId;
      }

      id = R.id.dialog_holder;
      LinearLayout dialogHolder = (LinearLayout) ViewLookup.findView(rootView, id);
      if (dialogHolder == null) {
        break missingId;
      }

      id = R.id.dialog_radio_folder_count_brackets;
      MyCompatRadioButton dialogRadioFolderCountBrackets = (MyCompatRadioButton) ViewLookup.findView(rootView, id);
      if (dialogRadioFolderCountBrackets == null) {
        break missingId;
      }

      id = R.id.dialog_radio_folder_count_holder;
      RadioGroup dialogRadioFolderCountHolder = (RadioGroup) ViewLookup.findView(rootView, id);
      if (dialogRadioFolderCountHolder == null) {
        break missingId;
      }

      id = R.id.dialog_radio_folder_count_line;
      MyCompatRadioButton dialogRadioFolderCountLine = (MyCompatRadioButton) ViewLookup.findView(rootView, id);
      if (dialogRadioFolderCountLine == null) {
        break missingId;
      }

      id = R.id.dialog_radio_folder_count_none;
      MyCompatRadioButton dialogRadioFolderCountNone = (MyCompatRadioButton) ViewLookup.findView(rootView, id);
      if (dialogRadioFolderCountNone == null) {
        break missingId;
      }

      id = R.id.dialog_radio_folder_rounded_corners;
      MyCompatRadioButton dialogRadioFolderRoundedCorners = (MyCompatRadioButton) ViewLookup.findView(rootView, id);
      if (dialogRadioFolderRoundedCorners == null) {
        break missingId;
      }

      id = R.id.dialog_radio_folder_square;
      MyCompatRadioButton dialogRadioFolderSquare = (MyCompatRadioButton) ViewLookup.findView(rootView, id);
      if (dialogRadioFolderSquare == null) {
        break missingId;
      }

      id = R.id.dialog_radio_folder_style;
      RadioGroup dialogRadioFolderStyle = (RadioGroup) ViewLookup.findView(rootView, id);
      if (dialogRadioFolderStyle == null) {
        break missingId;
      }

      // The root itself must be a ScrollView, or this cast throws. It is passed as both rootView
      // and dialogScrollview.
      ScrollView dialogScrollview = (ScrollView) rootView;

      return new DialogChangeFolderThumbnailStyleBinding((ScrollView) rootView,
          dialogFolderLimitTitle, dialogFolderSampleHolder, dialogHolder,
          dialogRadioFolderCountBrackets, dialogRadioFolderCountHolder, dialogRadioFolderCountLine,
          dialogRadioFolderCountNone, dialogRadioFolderRoundedCorners, dialogRadioFolderSquare,
          dialogRadioFolderStyle, dialogScrollview);
    }
    // Turns the numeric ID into its full resource name. For example, a missing square option
    // yields a name ending in id/dialog_radio_folder_square.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
