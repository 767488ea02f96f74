/*
 * Holds typed references to the views of the search screen layout, so callers reach them without
 * repeated lookups. Either inflate overload builds the layout and passes its root to bind. bind
 * fetches each required child by id and returns an instance only when all of them are found;
 * otherwise it throws an exception naming the first missing id. The CoordinatorLayout root is
 * exposed both through getRoot and as searchCoordinator.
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
import com.simplemobiletools.commons.views.MyRecyclerView;
import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.gallery.R;

import views.ViewFinder;

public final class ActivitySearchBinding {
  /**
   * Same object as searchCoordinator, because bind takes both from the one root view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout searchCoordinator;

  @NonNull
  public final MyTextView searchEmptyTextPlaceholder;

  @NonNull
  public final RecyclerViewFastScroller searchFastscroller;

  @NonNull
  public final MyRecyclerView searchGrid;

  @NonNull
  public final RelativeLayout searchHolder;

  private ActivitySearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout searchCoordinator,
      @NonNull MyTextView searchEmptyTextPlaceholder,
      @NonNull RecyclerViewFastScroller searchFastscroller, @NonNull MyRecyclerView searchGrid,
      @NonNull RelativeLayout searchHolder) {
    this.rootView = rootView;
    this.searchCoordinator = searchCoordinator;
    this.searchEmptyTextPlaceholder = searchEmptyTextPlaceholder;
    this.searchFastscroller = searchFastscroller;
    this.searchGrid = searchGrid;
    this.searchHolder = searchHolder;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so parent, if given, only shapes
    // the layout params and the view is attached by hand below. A true attachToParent with a null
    // parent fails at addView, so a parent is required in that case.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it runs, so a break leaves id on the view that was not found. For
    // example, if search_fastscroller is absent, the placeholder check passes, id becomes
    // R.id.search_fastscroller, the null check breaks, and the message names that entry.
    missingId: {
      // The cast is unchecked: a root of another type throws ClassCastException instead of the
      // missing-view error.
      CoordinatorLayout searchCoordinator = (CoordinatorLayout) rootView;

      id = R.id.search_empty_text_placeholder;
      MyTextView searchEmptyTextPlaceholder = (MyTextView) ViewFinder.findChildView(rootView, id);
      if (searchEmptyTextPlaceholder == null) {
        break missingId;
      }

      id = R.id.search_fastscroller;
      RecyclerViewFastScroller searchFastscroller = (RecyclerViewFastScroller) ViewFinder.findChildView(rootView, id);
      if (searchFastscroller == null) {
        break missingId;
      }

      id = R.id.search_grid;
      MyRecyclerView searchGrid = (MyRecyclerView) ViewFinder.findChildView(rootView, id);
      if (searchGrid == null) {
        break missingId;
      }

      id = R.id.search_holder;
      RelativeLayout searchHolder = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (searchHolder == null) {
        break missingId;
      }

      return new ActivitySearchBinding((CoordinatorLayout) rootView, searchCoordinator,
          searchEmptyTextPlaceholder, searchFastscroller, searchGrid, searchHolder);
    }
    // Reached only through a break. getResourceName returns the package:type/entry form, so the
    // text ends in something like ":id/search_grid".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
