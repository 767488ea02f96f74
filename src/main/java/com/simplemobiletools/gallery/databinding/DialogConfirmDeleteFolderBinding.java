/*
 * Binds the confirm-delete-folder dialog layout, whose RelativeLayout root doubles as the holder
 * field, and exposes its two text views. The inflate overloads funnel into bind, which looks up
 * each child by id and throws, naming the first one it cannot find.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.gallery.R;

import x7.ViewFinder;

public final class DialogConfirmDeleteFolderBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; both come from one cast in bind.
   */
  @NonNull
  public final RelativeLayout dialogConfirmDeleteFolderHolder;

  @NonNull
  public final MyTextView message;

  @NonNull
  public final TextView messageWarning;

  private DialogConfirmDeleteFolderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogConfirmDeleteFolderHolder, @NonNull MyTextView message,
      @NonNull TextView messageWarning) {
    this.rootView = rootView;
    this.dialogConfirmDeleteFolderHolder = dialogConfirmDeleteFolderHolder;
    this.message = message;
    this.messageWarning = messageWarning;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmDeleteFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmDeleteFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the returned root, not the parent, is what bind searches; any
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.dialog_confirm_delete_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmDeleteFolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Done before any id is assigned, so a wrong root type fails with ClassCastException, never
      // with the missing-view message.
      RelativeLayout dialogConfirmDeleteFolderHolder = (RelativeLayout) rootView;

      id = R.id.message;
      MyTextView message = ViewFinder.findView(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_warning;
      TextView messageWarning = ViewFinder.findView(rootView, id);
      if (messageWarning == null) {
        break missingId;
      }

      return new DialogConfirmDeleteFolderBinding((RelativeLayout) rootView,
          dialogConfirmDeleteFolderHolder, message, messageWarning);
    }
    // Reached only by a break, so id is always the one last assigned: message or message_warning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
