/*
 * Holds direct references to the views of the activity_medium layout, including a nested binding
 * for the included bottom_actions section. inflate builds the tree and hands its root to bind.
 * bind looks up each child by ID, stops at the first missing one, and throws with its resource
 * name. The root must be a RelativeLayout, which doubles as fragmentHolder.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;
import com.simplemobiletools.commons.views.MyViewPager;
import com.simplemobiletools.gallery.R;

import views.ViewFinder;

public final class ActivityMediumBinding {
   /**
    * Stored as a binding object rather than a raw view, so the views inside this section are
    * reached through it.
    */
   @NonNull
   public final BottomActionsBinding bottomActions;

   @NonNull
   public final RelativeLayout fragmentHolder;

   @NonNull
   public final FrameLayout fragmentPlaceholder;

   @NonNull
   public final MaterialToolbar toolbar;

   @NonNull
   public final ImageView topShadow;

   @NonNull
   public final MyViewPager viewPager;

   @NonNull
   private final RelativeLayout rootView;

   private ActivityMediumBinding(@NonNull RelativeLayout rootView,
       @NonNull BottomActionsBinding bottomActions, @NonNull RelativeLayout fragmentHolder,
       @NonNull FrameLayout fragmentPlaceholder, @NonNull MaterialToolbar toolbar,
       @NonNull ImageView topShadow, @NonNull MyViewPager viewPager) {
     this.rootView = rootView;
     this.bottomActions = bottomActions;
     this.fragmentHolder = fragmentHolder;
     this.fragmentPlaceholder = fragmentPlaceholder;
     this.toolbar = toolbar;
     this.topShadow = topShadow;
     this.viewPager = viewPager;
   }

   @NonNull
   public RelativeLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityMediumBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityMediumBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // As in the single-argument path, attaching is done by the addView below; passing
     // attachToParent true with a null parent throws NullPointerException there.
     View root = inflater.inflate(R.layout.activity_medium, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityMediumBinding bind(@NonNull View rootView) {
     // Keeps the ID being looked up so a missing view can be named in the exception.
     int id;
     missingId: {
       id = R.id.bottom_actions;
       // Looked up as a plain View because only its container is needed here;
       // BottomActionsBinding.bind then resolves the views inside it.
       View bottomActions = ViewFinder.find(rootView, id);
       if (bottomActions == null) {
         break missingId;
       }
       BottomActionsBinding bindingBottomActions = BottomActionsBinding.bind(bottomActions);

       // The root itself, cast; a root that is not a RelativeLayout throws ClassCastException at
       // this point, after bottom_actions has already been bound.
       RelativeLayout fragmentHolder = (RelativeLayout) rootView;

       id = R.id.fragment_placeholder;
       FrameLayout fragmentPlaceholder = (FrameLayout) ViewFinder.find(rootView, id);
       if (fragmentPlaceholder == null) {
         break missingId;
       }

       id = R.id.toolbar;
       MaterialToolbar toolbar = (MaterialToolbar) ViewFinder.find(rootView, id);
       if (toolbar == null) {
         break missingId;
       }

       id = R.id.top_shadow;
       ImageView topShadow = (ImageView) ViewFinder.find(rootView, id);
       if (topShadow == null) {
         break missingId;
       }

       id = R.id.view_pager;
       MyViewPager viewPager = (MyViewPager) ViewFinder.find(rootView, id);
       if (viewPager == null) {
         break missingId;
       }

       return new ActivityMediumBinding((RelativeLayout) rootView, bindingBottomActions, fragmentHolder,
           fragmentPlaceholder, toolbar, topShadow, viewPager);
     }
     // Converts the last ID tried into its resource name for the message; a missing toolbar, for
     // example, is reported by its full toolbar entry name.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
