package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.gallery.R;

import binding.ViewFinder;

/**
 * Typed handles to the views of item_manage_folder. The fields are assigned once and are never
 * null.
 */
public final class ItemManageFolderBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout manageFolderHolder;

    @NonNull
    public final MyTextView manageFolderTitle;

    @NonNull
    public final View overflowMenuAnchor;

    @NonNull
    public final ImageView overflowMenuIcon;

    private ItemManageFolderBinding(@NonNull RelativeLayout rootView,
                                    @NonNull RelativeLayout manageFolderHolder, @NonNull MyTextView manageFolderTitle,
                                    @NonNull View overflowMenuAnchor, @NonNull ImageView overflowMenuIcon) {
        this.rootView = rootView;
        this.manageFolderHolder = manageFolderHolder;
        this.manageFolderTitle = manageFolderTitle;
        this.overflowMenuAnchor = overflowMenuAnchor;
        this.overflowMenuIcon = overflowMenuIcon;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemManageFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemManageFolderBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params here. The view is attached below only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_manage_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemManageFolderBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup leaves id at that view's id and jumps past the return. The exception then
        // names the first missing view in lookup order.
        missingId:
        {
            // The root doubles as manageFolderHolder. A root that is not a RelativeLayout fails
            // here with ClassCastException before any lookup runs.
            RelativeLayout manageFolderHolder = (RelativeLayout) rootView;

            id = R.id.manage_folder_title;
            // The cast runs before the null check. A view with this id but of another type throws
            // ClassCastException rather than the missing-view error.
            MyTextView manageFolderTitle = (MyTextView) ViewFinder.findChildView(rootView, id);
            if (manageFolderTitle == null) {
                break missingId;
            }

            id = R.id.overflow_menu_anchor;
            View overflowMenuAnchor = ViewFinder.findChildView(rootView, id);
            if (overflowMenuAnchor == null) {
                break missingId;
            }

            id = R.id.overflow_menu_icon;
            ImageView overflowMenuIcon = (ImageView) ViewFinder.findChildView(rootView, id);
            if (overflowMenuIcon == null) {
                break missingId;
            }

            return new ItemManageFolderBinding((RelativeLayout) rootView, manageFolderHolder, manageFolderTitle,
                    overflowMenuAnchor, overflowMenuIcon);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
