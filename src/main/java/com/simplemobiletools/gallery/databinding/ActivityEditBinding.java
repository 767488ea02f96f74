/*
 * Gives typed access to the image editor screen: a crop view, a plain ImageView, a draw canvas, a
 * banner view, and five bottom bars that are included layouts with their own binding classes.
 * inflate builds R.layout.activity_edit, may attach it to a parent, then passes the root to bind.
 * bind resolves each id in order through a_2.a and breaks to a single throw on the first null. For
 * an included bar, bind first obtains its root View and, only if that is non-null, passes it to
 * the bar's own bind. The parent binding therefore holds child bindings rather than raw views. The
 * root must be a ConstraintLayout and doubles as editorCoordinator.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.simplemobiletools.gallery.R;
import com.simplemobiletools.gallery.views.EditorDrawCanvas;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.telriro.ads.banner.PhShimmerBannerAdView;

import x7.a_2;

/**
 * View binding for activity_edit.xml. The bottom action bars are bound through their own
 * nested bindings.
 */
public final class ActivityEditBinding {

    /**
     * Same object as editorCoordinator, because bind casts the root into both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout activityEditHolder;

    @NonNull
    public final PhShimmerBannerAdView banner;

    /**
     * Child binding for an included layout; its inner views are reached through this object, built
     * by BottomActionsAspectRatioBinding.bind on the included root.
     */
    @NonNull
    public final BottomActionsAspectRatioBinding bottomAspectRatios;

    @NonNull
    public final RelativeLayout bottomEditorActionsBackground;

    @NonNull
    public final BottomEditorCropRotateActionsBinding bottomEditorCropRotateActions;

    @NonNull
    public final BottomEditorDrawActionsBinding bottomEditorDrawActions;

    @NonNull
    public final BottomEditorActionsFilterBinding bottomEditorFilterActions;

    @NonNull
    public final BottomEditorPrimaryActionsBinding bottomEditorPrimaryActions;

    @NonNull
    public final CropImageView cropImageView;

    @NonNull
    public final ImageView defaultImageView;

    @NonNull
    public final ConstraintLayout editorCoordinator;

    @NonNull
    public final EditorDrawCanvas editorDrawCanvas;

    /**
     * Only called from bind after every check succeeded. For the five included bars it takes
     * nested bindings, not their root views.
     */
    private ActivityEditBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull RelativeLayout activityEditHolder,
        @NonNull PhShimmerBannerAdView banner,
        @NonNull BottomActionsAspectRatioBinding bottomAspectRatios,
        @NonNull RelativeLayout bottomEditorActionsBackground,
        @NonNull BottomEditorCropRotateActionsBinding bottomEditorCropRotateActions,
        @NonNull BottomEditorDrawActionsBinding bottomEditorDrawActions,
        @NonNull BottomEditorActionsFilterBinding bottomEditorFilterActions,
        @NonNull BottomEditorPrimaryActionsBinding bottomEditorPrimaryActions,
        @NonNull CropImageView cropImageView,
        @NonNull ImageView defaultImageView,
        @NonNull ConstraintLayout editorCoordinator,
        @NonNull EditorDrawCanvas editorDrawCanvas
    ) {
        this.rootView = rootView;
        this.activityEditHolder = activityEditHolder;
        this.banner = banner;
        this.bottomAspectRatios = bottomAspectRatios;
        this.bottomEditorActionsBackground = bottomEditorActionsBackground;
        this.bottomEditorCropRotateActions = bottomEditorCropRotateActions;
        this.bottomEditorDrawActions = bottomEditorDrawActions;
        this.bottomEditorFilterActions = bottomEditorFilterActions;
        this.bottomEditorPrimaryActions = bottomEditorPrimaryActions;
        this.cropImageView = cropImageView;
        this.defaultImageView = defaultImageView;
        this.editorCoordinator = editorCoordinator;
        this.editorDrawCanvas = editorDrawCanvas;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Setting attachToParent without a parent fails at addView, which runs without a null check.
     * The inflater call itself never attaches.
     */
    @NonNull
    public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditBinding bind(@NonNull View rootView) {
        // Set before each lookup, so the throw after the block reports the id of the first view
        // found missing.
        int id;
        // Labeled block: any break leaves it with id still set to the failing lookup, and only a
        // full pass reaches the return inside.
        missingId: {
            id = R.id.activity_edit_holder;
            RelativeLayout activityEditHolder = (RelativeLayout) a_2.a(rootView, id);
            if (activityEditHolder == null) break missingId;

            id = R.id.banner;
            PhShimmerBannerAdView banner = (PhShimmerBannerAdView) a_2.a(rootView, id);
            if (banner == null) break missingId;

            id = R.id.bottom_aspect_ratios;
            // Included layouts are fetched as a plain View first, and the null check guards that
            // reference before any child binding is built.
            View bottomAspectRatiosView = a_2.a(rootView, id);
            if (bottomAspectRatiosView == null) break missingId;
            // Any exception raised inside the child bind propagates directly. This method's own
            // message covers only the ids it checks itself.
            BottomActionsAspectRatioBinding bottomAspectRatios = BottomActionsAspectRatioBinding.bind(bottomAspectRatiosView);

            id = R.id.bottom_editor_actions_background;
            RelativeLayout bottomEditorActionsBackground = (RelativeLayout) a_2.a(rootView, id);
            if (bottomEditorActionsBackground == null) break missingId;

            id = R.id.bottom_editor_crop_rotate_actions;
            View bottomEditorCropRotateActionsView = a_2.a(rootView, id);
            if (bottomEditorCropRotateActionsView == null) break missingId;
            BottomEditorCropRotateActionsBinding bottomEditorCropRotateActions = BottomEditorCropRotateActionsBinding.bind(bottomEditorCropRotateActionsView);

            id = R.id.bottom_editor_draw_actions;
            View bottomEditorDrawActionsView = a_2.a(rootView, id);
            if (bottomEditorDrawActionsView == null) break missingId;
            BottomEditorDrawActionsBinding bottomEditorDrawActions = BottomEditorDrawActionsBinding.bind(bottomEditorDrawActionsView);

            id = R.id.bottom_editor_filter_actions;
            View bottomEditorFilterActionsView = a_2.a(rootView, id);
            if (bottomEditorFilterActionsView == null) break missingId;
            BottomEditorActionsFilterBinding bottomEditorFilterActions = BottomEditorActionsFilterBinding.bind(bottomEditorFilterActionsView);

            id = R.id.bottom_editor_primary_actions;
            View bottomEditorPrimaryActionsView = a_2.a(rootView, id);
            if (bottomEditorPrimaryActionsView == null) break missingId;
            BottomEditorPrimaryActionsBinding bottomEditorPrimaryActions = BottomEditorPrimaryActionsBinding.bind(bottomEditorPrimaryActionsView);

            id = R.id.crop_image_view;
            CropImageView cropImageView = (CropImageView) a_2.a(rootView, id);
            if (cropImageView == null) break missingId;

            id = R.id.default_image_view;
            ImageView defaultImageView = (ImageView) a_2.a(rootView, id);
            if (defaultImageView == null) break missingId;

            // Not looked up, so it can never be reported missing. A root that is not a
            // ConstraintLayout throws ClassCastException here, after the earlier lookups have
            // already run.
            ConstraintLayout editorCoordinator = (ConstraintLayout)rootView;

            id = R.id.editor_draw_canvas;
            EditorDrawCanvas editorDrawCanvas = (EditorDrawCanvas) a_2.a(rootView, id);
            if (editorDrawCanvas == null) break missingId;

            // The root is cast again for the rootView slot, so both it and editorCoordinator
            // receive the same object.
            return new ActivityEditBinding(
                (ConstraintLayout)rootView, activityEditHolder, banner, bottomAspectRatios,
                bottomEditorActionsBackground, bottomEditorCropRotateActions, bottomEditorDrawActions,
                bottomEditorFilterActions, bottomEditorPrimaryActions, cropImageView,
                defaultImageView, editorCoordinator, editorDrawCanvas
            );
        }
        // Example: if everything up to crop_image_view resolves but default_image_view yields
        // null, the break leaves id at R.id.default_image_view. The message then ends with that
        // view's full resource name.
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
    }
}
