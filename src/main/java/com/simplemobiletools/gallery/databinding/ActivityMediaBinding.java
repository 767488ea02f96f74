/*
 * Wraps the activity_media layout in an object whose final fields point at its child views, so
 * callers reach them without repeated lookups. Callers either call inflate, which builds the view
 * tree and passes its root to bind, or call bind directly on an existing tree. bind looks up each
 * required child by ID in a fixed order, stops at the first one that comes back null, and throws
 * with that ID's resource name. The root must be a ConstraintLayout, and it serves as both
 * getRoot() and mediaCoordinator.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;
import com.simplemobiletools.commons.views.MyRecyclerView;
import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.gallery.R;
import com.telriro.ads.banner.PhShimmerBannerAdView;

import views.ViewFinder;

public final class ActivityMediaBinding {
   @NonNull
   public final PhShimmerBannerAdView banner;

   /**
    * Same object as rootView: bind fills it by casting the root rather than by a lookup, so it is
    * never a separate child.
    */
   @NonNull
   public final ConstraintLayout mediaCoordinator;

   @NonNull
   public final MyTextView mediaEmptyTextPlaceholder;

   @NonNull
   public final MyTextView mediaEmptyTextPlaceholder2;

   @NonNull
   public final RecyclerViewFastScroller mediaFastscroller;

   @NonNull
   public final MyRecyclerView mediaGrid;

   @NonNull
   public final RelativeLayout mediaHolder;

   @NonNull
   public final LinearLayout mediaPartialAccessBanner;

   @NonNull
   public final MyTextView mediaPartialAccessButton;

   @NonNull
   public final MyTextView mediaPartialAccessText;

   @NonNull
   public final SwipeRefreshLayout mediaRefreshLayout;

   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Private so that instances come only from bind, which has already checked that every argument
    * is present.
    */
   private ActivityMediaBinding(@NonNull ConstraintLayout rootView, @NonNull PhShimmerBannerAdView banner,
       @NonNull ConstraintLayout mediaCoordinator, @NonNull MyTextView mediaEmptyTextPlaceholder,
       @NonNull MyTextView mediaEmptyTextPlaceholder2, @NonNull RecyclerViewFastScroller mediaFastscroller,
       @NonNull MyRecyclerView mediaGrid, @NonNull RelativeLayout mediaHolder,
       @NonNull LinearLayout mediaPartialAccessBanner, @NonNull MyTextView mediaPartialAccessButton,
       @NonNull MyTextView mediaPartialAccessText, @NonNull SwipeRefreshLayout mediaRefreshLayout) {
     this.rootView = rootView;
     this.banner = banner;
     this.mediaCoordinator = mediaCoordinator;
     this.mediaEmptyTextPlaceholder = mediaEmptyTextPlaceholder;
     this.mediaEmptyTextPlaceholder2 = mediaEmptyTextPlaceholder2;
     this.mediaFastscroller = mediaFastscroller;
     this.mediaGrid = mediaGrid;
     this.mediaHolder = mediaHolder;
     this.mediaPartialAccessBanner = mediaPartialAccessBanner;
     this.mediaPartialAccessButton = mediaPartialAccessButton;
     this.mediaPartialAccessText = mediaPartialAccessText;
     this.mediaRefreshLayout = mediaRefreshLayout;
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The parent is passed so the inflater can build layout parameters for the root, but
     // attaching is left false here and done by the explicit addView below; attachToParent true
     // with a null parent therefore fails at parent.addView with a NullPointerException.
     View root = inflater.inflate(R.layout.activity_media, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityMediaBinding bind(@NonNull View rootView) {
     // Keeps the ID being looked up so a missing view can be named in the exception.
     int id;
     // Each failed lookup breaks out of this labeled block, skipping the constructor call and
     // falling through to the throw; only the first missing view in this order is reported, and
     // later IDs are not checked.
     missingId: {
       id = R.id.banner;
       // A null result from ViewFinder.find is treated as the view being absent; if a view with
       // this ID exists but has another type, the cast throws ClassCastException instead.
       PhShimmerBannerAdView banner = (PhShimmerBannerAdView) ViewFinder.find(rootView, id);
       if (banner == null) {
         break missingId;
       }

       // No lookup here: the root is taken as the coordinator, so a root that is not a
       // ConstraintLayout fails with ClassCastException before the remaining lookups.
       ConstraintLayout mediaCoordinator = (ConstraintLayout) rootView;

       id = R.id.media_empty_text_placeholder;
       MyTextView mediaEmptyTextPlaceholder = (MyTextView) ViewFinder.find(rootView, id);
       if (mediaEmptyTextPlaceholder == null) {
         break missingId;
       }

       id = R.id.media_empty_text_placeholder_2;
       MyTextView mediaEmptyTextPlaceholder2 = (MyTextView) ViewFinder.find(rootView, id);
       if (mediaEmptyTextPlaceholder2 == null) {
         break missingId;
       }

       id = R.id.media_fastscroller;
       RecyclerViewFastScroller mediaFastscroller = (RecyclerViewFastScroller) ViewFinder.find(rootView, id);
       if (mediaFastscroller == null) {
         break missingId;
       }

       id = R.id.media_grid;
       MyRecyclerView mediaGrid = (MyRecyclerView) ViewFinder.find(rootView, id);
       if (mediaGrid == null) {
         break missingId;
       }

       id = R.id.media_holder;
       RelativeLayout mediaHolder = (RelativeLayout) ViewFinder.find(rootView, id);
       if (mediaHolder == null) {
         break missingId;
       }

       id = R.id.media_partial_access_banner;
       LinearLayout mediaPartialAccessBanner = (LinearLayout) ViewFinder.find(rootView, id);
       if (mediaPartialAccessBanner == null) {
         break missingId;
       }

       id = R.id.media_partial_access_button;
       MyTextView mediaPartialAccessButton = (MyTextView) ViewFinder.find(rootView, id);
       if (mediaPartialAccessButton == null) {
         break missingId;
       }

       id = R.id.media_partial_access_text;
       MyTextView mediaPartialAccessText = (MyTextView) ViewFinder.find(rootView, id);
       if (mediaPartialAccessText == null) {
         break missingId;
       }

       id = R.id.media_refresh_layout;
       SwipeRefreshLayout mediaRefreshLayout = (SwipeRefreshLayout) ViewFinder.find(rootView, id);
       if (mediaRefreshLayout == null) {
         break missingId;
       }

       // Reached only when all ten lookups succeeded; the root is passed both as rootView and,
       // through mediaCoordinator, as a public field.
       return new ActivityMediaBinding((ConstraintLayout) rootView, banner, mediaCoordinator,
           mediaEmptyTextPlaceholder, mediaEmptyTextPlaceholder2, mediaFastscroller, mediaGrid,
           mediaHolder, mediaPartialAccessBanner, mediaPartialAccessButton, mediaPartialAccessText,
           mediaRefreshLayout);
     }
     // Turns the numeric ID left in id into its full resource name, so a missing media_grid, for
     // instance, is reported by package, id type and entry name media_grid rather than by a bare
     // number.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
