/*
 * Exposes the views of the export-favorites dialog: a filename input and its text input layout,
 * path label and path text views, a LinearLayout holder, and the ScrollView root, also kept as
 * exportFavoritesWrapper. The inflate overloads produce the root and pass it to bind, which
 * resolves five children by id in field order and only then constructs the binding. A missing
 * child stops construction with a NullPointerException that names it, so callers never get a
 * partly filled binding.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.simplemobiletools.commons.views.MyTextInputLayout;
import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.gallery.R;

import x7.ViewFinder;

public final class DialogExportFavoritesBinding {
  /**
   * Returned by getRoot; the same object as exportFavoritesWrapper.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText exportFavoritesFilename;

  @NonNull
  public final MyTextInputLayout exportFavoritesHint;

  @NonNull
  public final LinearLayout exportFavoritesHolder;

  @NonNull
  public final MyTextView exportFavoritesPath;

  @NonNull
  public final MyTextView exportFavoritesPathLabel;

  @NonNull
  public final ScrollView exportFavoritesWrapper;

  /**
   * Private constructor; bind supplies each argument after its null check.
   */
  private DialogExportFavoritesBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText exportFavoritesFilename,
      @NonNull MyTextInputLayout exportFavoritesHint, @NonNull LinearLayout exportFavoritesHolder,
      @NonNull MyTextView exportFavoritesPath, @NonNull MyTextView exportFavoritesPathLabel,
      @NonNull ScrollView exportFavoritesWrapper) {
    this.rootView = rootView;
    this.exportFavoritesFilename = exportFavoritesFilename;
    this.exportFavoritesHint = exportFavoritesHint;
    this.exportFavoritesHolder = exportFavoritesHolder;
    this.exportFavoritesPath = exportFavoritesPath;
    this.exportFavoritesPathLabel = exportFavoritesPathLabel;
    this.exportFavoritesWrapper = exportFavoritesWrapper;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root, so bind searches that root and not the parent.
    View root = inflater.inflate(R.layout.dialog_export_favorites, parent, false);
    // parent must be non-null whenever this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null breaks out with id set to that child.
    missingId: {
      id = R.id.export_favorites_filename;
      TextInputEditText exportFavoritesFilename = ViewFinder.findView(rootView, id);
      if (exportFavoritesFilename == null) {
        break missingId;
      }

      id = R.id.export_favorites_hint;
      MyTextInputLayout exportFavoritesHint = ViewFinder.findView(rootView, id);
      if (exportFavoritesHint == null) {
        break missingId;
      }

      id = R.id.export_favorites_holder;
      LinearLayout exportFavoritesHolder = ViewFinder.findView(rootView, id);
      if (exportFavoritesHolder == null) {
        break missingId;
      }

      id = R.id.export_favorites_path;
      MyTextView exportFavoritesPath = ViewFinder.findView(rootView, id);
      if (exportFavoritesPath == null) {
        break missingId;
      }

      id = R.id.export_favorites_path_label;
      MyTextView exportFavoritesPathLabel = ViewFinder.findView(rootView, id);
      if (exportFavoritesPathLabel == null) {
        break missingId;
      }

      // A cast of the root, not a lookup, so id keeps its previous value; a wrong root type throws
      // ClassCastException.
      ScrollView exportFavoritesWrapper = (ScrollView) rootView;

      return new DialogExportFavoritesBinding((ScrollView) rootView, exportFavoritesFilename,
          exportFavoritesHint, exportFavoritesHolder, exportFavoritesPath, exportFavoritesPathLabel,
          exportFavoritesWrapper);
    }
    // For example, with export_favorites_path missing, four checks run, the fourth breaks, and the
    // message ends with id/export_favorites_path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
