/*
 * Gives typed access to the activity_panorama_video layout: two image views, a VrVideoView, and
 * the RelativeLayout root, which is also exposed as vrVideoHolder. inflate inflates the layout and
 * delegates to bind. bind looks each child up by ID and throws on the first that is missing.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.vr.sdk.widgets.video.VrVideoView;
import com.simplemobiletools.gallery.R;

import views.ViewFinder;

public final class ActivityPanoramaVideoBinding {
   @NonNull
   public final ImageView cardboard;

   @NonNull
   public final ImageView explore;

   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final RelativeLayout vrVideoHolder;

   @NonNull
   public final VrVideoView vrVideoView;

   private ActivityPanoramaVideoBinding(@NonNull RelativeLayout rootView,
       @NonNull ImageView cardboard, @NonNull ImageView explore,
       @NonNull RelativeLayout vrVideoHolder, @NonNull VrVideoView vrVideoView) {
     this.rootView = rootView;
     this.cardboard = cardboard;
     this.explore = explore;
     this.vrVideoHolder = vrVideoHolder;
     this.vrVideoView = vrVideoView;
   }

   @NonNull
   public RelativeLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityPanoramaVideoBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityPanoramaVideoBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(R.layout.activity_panorama_video, parent, false);
     // Requires a non-null parent when attachToParent is true; otherwise addView throws
     // NullPointerException.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityPanoramaVideoBinding bind(@NonNull View rootView) {
     // Keeps the ID being looked up so a missing view can be named in the exception.
     int id;
     // Only the first missing ID in the order cardboard, explore, vr_video_view is reported;
     // lookups after it are skipped.
     missingId: {
       id = R.id.cardboard;
       ImageView cardboard = (ImageView) ViewFinder.find(rootView, id);
       if (cardboard == null) {
         break missingId;
       }

       id = R.id.explore;
       ImageView explore = (ImageView) ViewFinder.find(rootView, id);
       if (explore == null) {
         break missingId;
       }

       // The holder is the root, cast, not a child; a root that is not a RelativeLayout fails here
       // with ClassCastException.
       RelativeLayout vrVideoHolder = (RelativeLayout) rootView;

       id = R.id.vr_video_view;
       VrVideoView vrVideoView = (VrVideoView) ViewFinder.find(rootView, id);
       if (vrVideoView == null) {
         break missingId;
       }

       return new ActivityPanoramaVideoBinding((RelativeLayout) rootView, cardboard, explore,
           vrVideoHolder, vrVideoView);
     }
     // If explore is missing, for example, the message names the explore entry and vr_video_view
     // is never looked up.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
