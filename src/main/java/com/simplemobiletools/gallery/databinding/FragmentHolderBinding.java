package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.simplemobiletools.gallery.R;
import com.telriro.ads.banner.PhShimmerBannerAdView;

import binding.ViewFinder;

/**
 * Typed handles to the views of the fragment_holder layout. Every field is set once in the
 * constructor and is never null.
 */
public final class FragmentHolderBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhShimmerBannerAdView banner;

  @NonNull
  public final BottomActionsBinding bottomActions;

  @NonNull
  public final RelativeLayout fragmentHolder;

  @NonNull
  public final FrameLayout fragmentPlaceholder;

  @NonNull
  public final ImageView topShadow;

  private FragmentHolderBinding(@NonNull RelativeLayout rootView, @NonNull PhShimmerBannerAdView banner,
      @NonNull BottomActionsBinding bottomActions, @NonNull RelativeLayout fragmentHolder,
      @NonNull FrameLayout fragmentPlaceholder, @NonNull ImageView topShadow) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomActions = bottomActions;
    this.fragmentHolder = fragmentHolder;
    this.fragmentPlaceholder = fragmentPlaceholder;
    this.topShadow = topShadow;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because the view is not attached during
    // inflation. It is attached below only when asked.
    View root = inflater.inflate(R.layout.fragment_holder, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHolderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding that view's id. The error below therefore
    // names the first view that is absent in this order.
    missingId: {
      id = R.id.banner;
      PhShimmerBannerAdView banner = (PhShimmerBannerAdView) ViewFinder.findChildView(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottom_actions;
      View bottomActions = ViewFinder.findChildView(rootView, id);
      if (bottomActions == null) {
        break missingId;
      }
      BottomActionsBinding bindingBottomActions = BottomActionsBinding.bind(bottomActions);

      // The root itself is the holder. This cast throws ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout fragmentHolder = (RelativeLayout) rootView;

      id = R.id.fragment_placeholder;
      FrameLayout fragmentPlaceholder = (FrameLayout) ViewFinder.findChildView(rootView, id);
      if (fragmentPlaceholder == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      ImageView topShadow = (ImageView) ViewFinder.findChildView(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      return new FragmentHolderBinding((RelativeLayout) rootView, banner, bindingBottomActions,
          fragmentHolder, fragmentPlaceholder, topShadow);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
