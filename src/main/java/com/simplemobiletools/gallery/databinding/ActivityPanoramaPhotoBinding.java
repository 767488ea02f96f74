/*
 * Keeps typed references to the views of the activity_panorama_photo layout: three image views, a
 * VrPanoramaView, and the RelativeLayout root, which also serves as panoramaHolder. inflate
 * creates the tree and passes its root to bind. bind looks up the children by ID in declaration
 * order and throws on the first one missing, naming it by its resource name.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.simplemobiletools.gallery.R;

import views.ViewFinder;

public final class ActivityPanoramaPhotoBinding {
   @NonNull
   public final ImageView cardboard;

   @NonNull
   public final ImageView explore;

   @NonNull
   public final ImageView panoramaGradientBackground;

   @NonNull
   public final RelativeLayout panoramaHolder;

   @NonNull
   public final VrPanoramaView panoramaView;

   @NonNull
   private final RelativeLayout rootView;

   private ActivityPanoramaPhotoBinding(@NonNull RelativeLayout rootView,
       @NonNull ImageView cardboard, @NonNull ImageView explore,
       @NonNull ImageView panoramaGradientBackground, @NonNull RelativeLayout panoramaHolder,
       @NonNull VrPanoramaView panoramaView) {
     this.rootView = rootView;
     this.cardboard = cardboard;
     this.explore = explore;
     this.panoramaGradientBackground = panoramaGradientBackground;
     this.panoramaHolder = panoramaHolder;
     this.panoramaView = panoramaView;
   }

   @NonNull
   public RelativeLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityPanoramaPhotoBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityPanoramaPhotoBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(R.layout.activity_panorama_photo, parent, false);
     // parent must be non-null whenever attachToParent is true, or addView throws
     // NullPointerException.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityPanoramaPhotoBinding bind(@NonNull View rootView) {
     // Keeps the ID being looked up so a missing view can be named in the exception.
     int id;
     // A break from any check below skips the constructor and lands on the throw, so at most one
     // missing ID is reported per call.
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

       id = R.id.panorama_gradient_background;
       ImageView panoramaGradientBackground = (ImageView) ViewFinder.find(rootView, id);
       if (panoramaGradientBackground == null) {
         break missingId;
       }

       // Taken from the root by a cast, not by a lookup; because it sits between the lookups, a
       // wrong root type is only noticed after the three image views were found.
       RelativeLayout panoramaHolder = (RelativeLayout) rootView;

       id = R.id.panorama_view;
       VrPanoramaView panoramaView = (VrPanoramaView) ViewFinder.find(rootView, id);
       if (panoramaView == null) {
         break missingId;
       }

       return new ActivityPanoramaPhotoBinding((RelativeLayout) rootView, cardboard, explore,
           panoramaGradientBackground, panoramaHolder, panoramaView);
     }
     // If panorama_view is absent, for example, id still holds R.id.panorama_view here, and the
     // message ends with that entry's full resource name.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
