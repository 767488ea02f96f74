package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.simplemobiletools.commons.views.MySquareImageView;
import com.simplemobiletools.gallery.R;

import binding.ViewFinder;

/**
 * Typed handles for photo_item_grid: five required children plus the root, which doubles as
 * mediaItemHolder.
 */
public final class PhotoItemGridBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView favorite;

    @NonNull
    public final TextView fileType;

    @NonNull
    public final RelativeLayout mediaItemHolder;

    @NonNull
    public final ImageView mediumCheck;

    @NonNull
    public final TextView mediumName;

    @NonNull
    public final MySquareImageView mediumThumbnail;

    private PhotoItemGridBinding(@NonNull RelativeLayout rootView, @NonNull ImageView favorite,
                                 @NonNull TextView fileType, @NonNull RelativeLayout mediaItemHolder,
                                 @NonNull ImageView mediumCheck, @NonNull TextView mediumName,
                                 @NonNull MySquareImageView mediumThumbnail) {
        this.rootView = rootView;
        this.favorite = favorite;
        this.fileType = fileType;
        this.mediaItemHolder = mediaItemHolder;
        this.mediumCheck = mediumCheck;
        this.mediumName = mediumName;
        this.mediumThumbnail = mediumThumbnail;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoItemGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoItemGridBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, so the parent only supplies layout params. Attaching
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.photo_item_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoItemGridBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup exits with id naming that view in the exception. Views after it
        // are not looked up.
        missingId:
        {
            id = R.id.favorite;
            ImageView favorite = (ImageView) ViewFinder.findChildView(rootView, id);
            if (favorite == null) {
                break missingId;
            }

            id = R.id.file_type;
            TextView fileType = (TextView) ViewFinder.findChildView(rootView, id);
            if (fileType == null) {
                break missingId;
            }

            // The root cast happens only after favorite and file_type are found. If either is
            // missing, the error is the missing-view one, not ClassCastException.
            RelativeLayout mediaItemHolder = (RelativeLayout) rootView;

            id = R.id.medium_check;
            ImageView mediumCheck = (ImageView) ViewFinder.findChildView(rootView, id);
            if (mediumCheck == null) {
                break missingId;
            }

            id = R.id.medium_name;
            TextView mediumName = (TextView) ViewFinder.findChildView(rootView, id);
            if (mediumName == null) {
                break missingId;
            }

            id = R.id.medium_thumbnail;
            // A view with this id must be a MySquareImageView. Any other ImageView type throws
            // ClassCastException before the null check.
            MySquareImageView mediumThumbnail = (MySquareImageView) ViewFinder.findChildView(rootView, id);
            if (mediumThumbnail == null) {
                break missingId;
            }

            return new PhotoItemGridBinding((RelativeLayout) rootView, favorite, fileType, mediaItemHolder,
                    mediumCheck, mediumName, mediumThumbnail);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
