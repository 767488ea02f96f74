/*
 * Collects typed references to the views of the activity_relaunch_premium layout, including nested
 * bindings for the included close_button and features_layout sections. inflate creates the tree
 * and passes its root to bind. bind resolves each ID in turn, wraps the two included sections with
 * their own binding classes, and throws on the first missing view with its resource name. The root
 * must be a ConstraintLayout; unlike in the other layouts, it is not exposed as a named field of
 * its own, only through getRoot().
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.simplemobiletools.gallery.R;

import views.ViewFinder;

public final class ActivityRelaunchPremiumBinding {
   @NonNull
   public final Space betweenHeaderAndFeatures;

   @NonNull
   public final Space betweenXAndHeader;

   @NonNull
   public final CloseXButtonBinding closeButton;

   @NonNull
   public final PhFeaturesTableBinding featuresLayout;

   /**
    * Kept as a plain View, with no cast and no nested binding, so only View methods are available
    * on it.
    */
   @NonNull
   public final View headerLayout;

   @NonNull
   public final TextView premiumSubscriptionInfo;

   @NonNull
   public final ProgressBar relaunchPremiumProgress;

   @NonNull
   public final TextView relaunchPremiumPurchaseButton;

   @NonNull
   public final TextView relaunchPremiumTextPrice;

   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Private, so instances come only from bind after all nine lookups have succeeded.
    */
   private ActivityRelaunchPremiumBinding(@NonNull ConstraintLayout rootView,
       @NonNull Space betweenHeaderAndFeatures, @NonNull Space betweenXAndHeader,
       @NonNull CloseXButtonBinding closeButton, @NonNull PhFeaturesTableBinding featuresLayout,
       @NonNull View headerLayout, @NonNull TextView premiumSubscriptionInfo,
       @NonNull ProgressBar relaunchPremiumProgress, @NonNull TextView relaunchPremiumPurchaseButton,
       @NonNull TextView relaunchPremiumTextPrice) {
     this.rootView = rootView;
     this.betweenHeaderAndFeatures = betweenHeaderAndFeatures;
     this.betweenXAndHeader = betweenXAndHeader;
     this.closeButton = closeButton;
     this.featuresLayout = featuresLayout;
     this.headerLayout = headerLayout;
     this.premiumSubscriptionInfo = premiumSubscriptionInfo;
     this.relaunchPremiumProgress = relaunchPremiumProgress;
     this.relaunchPremiumPurchaseButton = relaunchPremiumPurchaseButton;
     this.relaunchPremiumTextPrice = relaunchPremiumTextPrice;
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityRelaunchPremiumBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityRelaunchPremiumBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(R.layout.activity_relaunch_premium, parent, false);
     if (attachToParent) {
       // parent must be non-null when attachToParent is true, or this throws NullPointerException.
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityRelaunchPremiumBinding bind(@NonNull View rootView) {
     // Keeps the ID being looked up so a missing view can be named in the exception.
     int id;
     // The order is: the two spaces, the close button, the features table, the header, then the
     // info text, progress bar, purchase button and price; a break at any step skips all later
     // lookups and the constructor.
     missingId: {
       id = R.id.between_header_and_features;
       Space betweenHeaderAndFeatures = (Space) ViewFinder.find(rootView, id);
       if (betweenHeaderAndFeatures == null) {
         break missingId;
       }

       id = R.id.between_x_and_header;
       Space betweenXAndHeader = (Space) ViewFinder.find(rootView, id);
       if (betweenXAndHeader == null) {
         break missingId;
       }

       id = R.id.close_button;
       // The included close_button container is found as a plain View and then handed to
       // CloseXButtonBinding.bind, so the field holds that binding rather than the view.
       View closeButton = ViewFinder.find(rootView, id);
       if (closeButton == null) {
         break missingId;
       }
       CloseXButtonBinding bindingCloseButton = CloseXButtonBinding.bind(closeButton);

       id = R.id.features_layout;
       // Same pattern for features_layout, which is wrapped by PhFeaturesTableBinding.bind before
       // being stored.
       View featuresLayout = ViewFinder.find(rootView, id);
       if (featuresLayout == null) {
         break missingId;
       }
       PhFeaturesTableBinding bindingFeaturesLayout = PhFeaturesTableBinding.bind(featuresLayout);

       id = R.id.header_layout;
       View headerLayout = ViewFinder.find(rootView, id);
       if (headerLayout == null) {
         break missingId;
       }

       id = R.id.premium_subscription_info;
       TextView premiumSubscriptionInfo = (TextView) ViewFinder.find(rootView, id);
       if (premiumSubscriptionInfo == null) {
         break missingId;
       }

       id = R.id.relaunch_premium_progress;
       ProgressBar relaunchPremiumProgress = (ProgressBar) ViewFinder.find(rootView, id);
       if (relaunchPremiumProgress == null) {
         break missingId;
       }

       id = R.id.relaunch_premium_purchase_button;
       TextView relaunchPremiumPurchaseButton = (TextView) ViewFinder.find(rootView, id);
       if (relaunchPremiumPurchaseButton == null) {
         break missingId;
       }

       id = R.id.relaunch_premium_text_price;
       TextView relaunchPremiumTextPrice = (TextView) ViewFinder.find(rootView, id);
       if (relaunchPremiumTextPrice == null) {
         break missingId;
       }

       // The root is cast only here, after all nine lookups; a root of another type throws
       // ClassCastException even though every child was found.
       return new ActivityRelaunchPremiumBinding((ConstraintLayout) rootView,
           betweenHeaderAndFeatures, betweenXAndHeader, bindingCloseButton, bindingFeaturesLayout,
           headerLayout, premiumSubscriptionInfo, relaunchPremiumProgress,
           relaunchPremiumPurchaseButton, relaunchPremiumTextPrice);
     }
     // If relaunch_premium_text_price is absent, for example, id still holds that ID and the
     // message ends with its full resource name.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
