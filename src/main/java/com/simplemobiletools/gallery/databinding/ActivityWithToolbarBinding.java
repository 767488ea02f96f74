/*
 * Binds the layout of a toolbar-wrapped activity, a LinearLayout root with one required
 * FrameLayout child, activityContent. inflate builds the layout and hands it to bind, which checks
 * only that child. The root is cast and exposed both through getRoot and as
 * activityWithToolbarRoot.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.simplemobiletools.gallery.R;

import views.ViewFinder;

public final class ActivityWithToolbarBinding {
  /**
   * Same object as activityWithToolbarRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activityContent;

  @NonNull
  public final LinearLayout activityWithToolbarRoot;

  private ActivityWithToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityContent, @NonNull LinearLayout activityWithToolbarRoot) {
    this.rootView = rootView;
    this.activityContent = activityContent;
    this.activityWithToolbarRoot = activityWithToolbarRoot;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand only when asked; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_with_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithToolbarBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break here can only report activity_content.
    missingId: {
      id = R.id.activity_content;
      FrameLayout activityContent = (FrameLayout) ViewFinder.findChildView(rootView, id);
      if (activityContent == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a LinearLayout throws ClassCastException instead of the
      // missing-view error.
      LinearLayout activityWithToolbarRoot = (LinearLayout) rootView;

      return new ActivityWithToolbarBinding((LinearLayout) rootView, activityContent,
          activityWithToolbarRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
