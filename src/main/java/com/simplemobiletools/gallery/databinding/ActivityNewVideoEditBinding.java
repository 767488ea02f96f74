/*
 * Wraps the activity_new_video_edit layout and exposes only its RelativeLayout root, which appears
 * under both getRoot() and the activityNewPhotoEditHolder field. bind does no child lookups, so
 * the only checks are for null and for the root's type.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.simplemobiletools.gallery.R;

public final class ActivityNewVideoEditBinding {
   @NonNull
   public final RelativeLayout activityNewPhotoEditHolder;

   @NonNull
   private final RelativeLayout rootView;

   private ActivityNewVideoEditBinding(@NonNull RelativeLayout rootView,
       @NonNull RelativeLayout activityNewPhotoEditHolder) {
     this.rootView = rootView;
     this.activityNewPhotoEditHolder = activityNewPhotoEditHolder;
   }

   @NonNull
   public RelativeLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityNewVideoEditBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityNewVideoEditBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(R.layout.activity_new_video_edit, parent, false);
     if (attachToParent) {
       // With attachToParent true, parent must be non-null; otherwise addView throws
       // NullPointerException.
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityNewVideoEditBinding bind(@NonNull View rootView) {
     // Runtime guard, since the annotation alone does not stop a null argument; the exception
     // message is the parameter name.
     if (rootView == null) {
       throw new NullPointerException("rootView");
     }

     // Fails with ClassCastException if the root is not a RelativeLayout; the same object becomes
     // both fields.
     RelativeLayout activityNewPhotoEditHolder = (RelativeLayout) rootView;

     return new ActivityNewVideoEditBinding((RelativeLayout) rootView,
         activityNewPhotoEditHolder);
   }
 }
