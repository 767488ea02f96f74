/*
 * Gives typed access to the directory picker dialog's views: a CoordinatorLayout root, a
 * RelativeLayout grid holder, a recycler view, a fast scroller and a floating action button.
 * Callers inflate through either overload or call bind on an existing root. bind finds four
 * children by id and builds the binding only when all of them are present.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;
import com.simplemobiletools.commons.views.MyFloatingActionButton;
import com.simplemobiletools.commons.views.MyRecyclerView;
import com.simplemobiletools.gallery.R;

import x7.ViewFinder;

public final class DialogDirectoryPickerBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerViewFastScroller directoriesFastscroller;

  @NonNull
  public final MyRecyclerView directoriesGrid;

  @NonNull
  public final RelativeLayout directoriesGridHolder;

  /**
   * Same object as rootView; set from a cast instead of a lookup.
   */
  @NonNull
  public final CoordinatorLayout directoriesHolder;

  @NonNull
  public final MyFloatingActionButton directoriesShowHidden;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private DialogDirectoryPickerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerViewFastScroller directoriesFastscroller,
      @NonNull MyRecyclerView directoriesGrid, @NonNull RelativeLayout directoriesGridHolder,
      @NonNull CoordinatorLayout directoriesHolder,
      @NonNull MyFloatingActionButton directoriesShowHidden) {
    this.rootView = rootView;
    this.directoriesFastscroller = directoriesFastscroller;
    this.directoriesGrid = directoriesGrid;
    this.directoriesGridHolder = directoriesGridHolder;
    this.directoriesHolder = directoriesHolder;
    this.directoriesShowHidden = directoriesShowHidden;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDirectoryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDirectoryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but without attaching keeps the returned view the layout root, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.dialog_directory_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDirectoryPickerBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks to the throw below, and id then holds that lookup's resource
    // id.
    missingId: {
      id = R.id.directories_fastscroller;
      RecyclerViewFastScroller directoriesFastscroller = ViewFinder.findView(rootView, id);
      if (directoriesFastscroller == null) {
        break missingId;
      }

      id = R.id.directories_grid;
      MyRecyclerView directoriesGrid = ViewFinder.findView(rootView, id);
      if (directoriesGrid == null) {
        break missingId;
      }

      id = R.id.directories_grid_holder;
      RelativeLayout directoriesGridHolder = ViewFinder.findView(rootView, id);
      if (directoriesGridHolder == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout directoriesHolder = (CoordinatorLayout) rootView;

      id = R.id.directories_show_hidden;
      MyFloatingActionButton directoriesShowHidden = ViewFinder.findView(rootView, id);
      if (directoriesShowHidden == null) {
        break missingId;
      }

      return new DialogDirectoryPickerBinding((CoordinatorLayout) rootView,
          directoriesFastscroller, directoriesGrid, directoriesGridHolder, directoriesHolder,
          directoriesShowHidden);
    }
    // For example, with directories_show_hidden absent, the first three lookups pass, the fourth
    // breaks, and the message names id/directories_show_hidden.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
