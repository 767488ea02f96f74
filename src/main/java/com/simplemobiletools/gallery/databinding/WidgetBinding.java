/*
 * Inflates or wraps the widget layout, a RelativeLayout root holding a background image, a folder
 * name label and an image view. Both inflate overloads end in bind. bind finds the three children
 * by id in order, throws at the first missing one with its resource name, and reuses the root as
 * the holder field.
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

import com.simplemobiletools.gallery.R;

public final class WidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView widgetBackground;

  @NonNull
  public final TextView widgetFolderName;

  /**
   * The root view itself, which getRoot also returns.
   */
  @NonNull
  public final RelativeLayout widgetHolder;

  @NonNull
  public final ImageView widgetImageview;

  private WidgetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView widgetBackground,
      @NonNull TextView widgetFolderName, @NonNull RelativeLayout widgetHolder,
      @NonNull ImageView widgetImageview) {
    this.rootView = rootView;
    this.widgetBackground = widgetBackground;
    this.widgetFolderName = widgetFolderName;
    this.widgetHolder = widgetHolder;
    this.widgetImageview = widgetImageview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A non-null parent only provides layout params since attachToRoot is false. addView below
    // does the attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The id set before each lookup survives the break. If widget_background and
    // widget_folder_name are found but widget_imageview is not, the message carries
    // widget_imageview's resource name.
    missingId: {
      id = R.id.widget_background;
      ImageView widgetBackground = ViewBindings.findChildViewById(rootView, id);
      if (widgetBackground == null) {
        break missingId;
      }

      id = R.id.widget_folder_name;
      TextView widgetFolderName = ViewBindings.findChildViewById(rootView, id);
      if (widgetFolderName == null) {
        break missingId;
      }

      // The cast runs after two successful lookups, so a wrong root type shows up as a
      // ClassCastException rather than a missing view.
      RelativeLayout widgetHolder = (RelativeLayout) rootView;

      id = R.id.widget_imageview;
      ImageView widgetImageview = ViewBindings.findChildViewById(rootView, id);
      if (widgetImageview == null) {
        break missingId;
      }

      return new WidgetBinding((RelativeLayout) rootView, widgetBackground, widgetFolderName,
          widgetHolder, widgetImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
