/*
 * Binds the folder management screen: a banner view, a RelativeLayout holder, a MyRecyclerView
 * list and a MyTextView placeholder under a CoordinatorLayout root. inflate builds
 * R.layout.activity_manage_folders and hands the root to bind. bind checks four ids in order and
 * throws a NullPointerException naming the first one that yields null. Otherwise it builds the
 * binding through the private constructor.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.simplemobiletools.commons.views.MyRecyclerView;
import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.gallery.R;
import com.telriro.ads.banner.PhShimmerBannerAdView;

import x7.a_2;

/**
 * View binding for activity_manage_folders.xml.
 */
public final class ActivityManageFoldersBinding {

    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final PhShimmerBannerAdView banner;

    /**
     * Not an id lookup: bind stores the root here as well as in rootView.
     */
    @NonNull
    public final CoordinatorLayout manageFoldersCoordinator;

    @NonNull
    public final RelativeLayout manageFoldersHolder;

    @NonNull
    public final MyRecyclerView manageFoldersList;

    @NonNull
    public final MyTextView manageFoldersPlaceholder;

    private ActivityManageFoldersBinding(
        @NonNull CoordinatorLayout rootView,
        @NonNull PhShimmerBannerAdView banner,
        @NonNull CoordinatorLayout manageFoldersCoordinator,
        @NonNull RelativeLayout manageFoldersHolder,
        @NonNull MyRecyclerView manageFoldersList,
        @NonNull MyTextView manageFoldersPlaceholder
    ) {
        this.rootView = rootView;
        this.banner = banner;
        this.manageFoldersCoordinator = manageFoldersCoordinator;
        this.manageFoldersHolder = manageFoldersHolder;
        this.manageFoldersList = manageFoldersList;
        this.manageFoldersPlaceholder = manageFoldersPlaceholder;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityManageFoldersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityManageFoldersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if given, only supplies layout params here. It is attached in the next step only
        // when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_manage_folders, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityManageFoldersBinding bind(@NonNull View rootView) {
        // Tracks the id being checked, so the exception text points to the view that was absent.
        int id;
        missingId: {
            id = R.id.banner;
            PhShimmerBannerAdView banner = (PhShimmerBannerAdView) a_2.a(rootView, id);
            if (banner == null) break missingId;

            // A root that is not a CoordinatorLayout fails here with ClassCastException, before
            // the holder, list and placeholder are checked.
            CoordinatorLayout manageFoldersCoordinator = (CoordinatorLayout)rootView;

            id = R.id.manage_folders_holder;
            RelativeLayout manageFoldersHolder = (RelativeLayout) a_2.a(rootView, id);
            if (manageFoldersHolder == null) break missingId;

            id = R.id.manage_folders_list;
            MyRecyclerView manageFoldersList = (MyRecyclerView) a_2.a(rootView, id);
            if (manageFoldersList == null) break missingId;

            id = R.id.manage_folders_placeholder;
            MyTextView manageFoldersPlaceholder = (MyTextView) a_2.a(rootView, id);
            if (manageFoldersPlaceholder == null) break missingId;

            // Reached only after all four checks pass; the root fills both rootView and
            // manageFoldersCoordinator.
            return new ActivityManageFoldersBinding(
                (CoordinatorLayout)rootView, banner, manageFoldersCoordinator,
                manageFoldersHolder, manageFoldersList, manageFoldersPlaceholder
            );
        }
        // Example: if manage_folders_list yields null, id was set to R.id.manage_folders_list
        // before its check, so the message ends with that entry's resource name.
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
    }
}
