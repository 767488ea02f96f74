/*
 * Binds the directory screen: a MyRecyclerView grid, a fast scroller, a SwipeRefreshLayout, two
 * empty-state text views, directoriesSwitchSearching, a banner view, and a partial access strip
 * with its text and button. inflate builds R.layout.activity_main and passes the root to bind.
 * bind checks eleven ids in field order through a_2.a and throws a NullPointerException naming the
 * first one that yields null. The root must be a ConstraintLayout; it is stored twice, as rootView
 * and directoriesCoordinator, and getRoot returns it.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;
import com.simplemobiletools.commons.views.MyRecyclerView;
import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.gallery.R;
import com.telriro.ads.banner.PhShimmerBannerAdView;

import x7.a_2;

/**
 * View binding for activity_main.xml.
 */
public final class ActivityMainBinding {

    /**
     * Shares its object with directoriesCoordinator, because bind casts the root into both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PhShimmerBannerAdView banner;

    @NonNull
    public final ConstraintLayout directoriesCoordinator;

    @NonNull
    public final MyTextView directoriesEmptyPlaceholder;

    /**
     * Bound from its own id, R.id.directories_empty_placeholder_2. Both placeholders are required,
     * so a layout lacking either cannot be bound.
     */
    @NonNull
    public final MyTextView directoriesEmptyPlaceholder2;

    @NonNull
    public final RecyclerViewFastScroller directoriesFastscroller;

    @NonNull
    public final MyRecyclerView directoriesGrid;

    @NonNull
    public final RelativeLayout directoriesHolder;

    @NonNull
    public final SwipeRefreshLayout directoriesRefreshLayout;

    @NonNull
    public final MyTextView directoriesSwitchSearching;

    /**
     * The partial access strip is a LinearLayout. Its text and button are bound as separate
     * MyTextView fields rather than reached through it.
     */
    @NonNull
    public final LinearLayout partialAccessBanner;

    @NonNull
    public final MyTextView partialAccessButton;

    @NonNull
    public final MyTextView partialAccessText;

    private ActivityMainBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull PhShimmerBannerAdView banner,
        @NonNull ConstraintLayout directoriesCoordinator,
        @NonNull MyTextView directoriesEmptyPlaceholder,
        @NonNull MyTextView directoriesEmptyPlaceholder2,
        @NonNull RecyclerViewFastScroller directoriesFastscroller,
        @NonNull MyRecyclerView directoriesGrid,
        @NonNull RelativeLayout directoriesHolder,
        @NonNull SwipeRefreshLayout directoriesRefreshLayout,
        @NonNull MyTextView directoriesSwitchSearching,
        @NonNull LinearLayout partialAccessBanner,
        @NonNull MyTextView partialAccessButton,
        @NonNull MyTextView partialAccessText
    ) {
        this.rootView = rootView;
        this.banner = banner;
        this.directoriesCoordinator = directoriesCoordinator;
        this.directoriesEmptyPlaceholder = directoriesEmptyPlaceholder;
        this.directoriesEmptyPlaceholder2 = directoriesEmptyPlaceholder2;
        this.directoriesFastscroller = directoriesFastscroller;
        this.directoriesGrid = directoriesGrid;
        this.directoriesHolder = directoriesHolder;
        this.directoriesRefreshLayout = directoriesRefreshLayout;
        this.directoriesSwitchSearching = directoriesSwitchSearching;
        this.partialAccessBanner = partialAccessBanner;
        this.partialAccessButton = partialAccessButton;
        this.partialAccessText = partialAccessText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null. The inflater is told not to attach, so
     * the returned binding always wraps the layout's own root.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Holds the id of the view being checked; when a break exits the block, it still names the
        // missing one.
        int id;
        // Every null check breaks out of this labeled block to the throw, and only a full pass
        // reaches the return.
        missingId: {
            id = R.id.banner;
            PhShimmerBannerAdView banner = (PhShimmerBannerAdView) a_2.a(rootView, id);
            if (banner == null) break missingId;

            // The coordinator is the root itself, cast without a lookup, so it is never reported
            // missing. A root of another type throws ClassCastException instead.
            ConstraintLayout directoriesCoordinator = (ConstraintLayout)rootView;

            id = R.id.directories_empty_placeholder;
            MyTextView directoriesEmptyPlaceholder = (MyTextView) a_2.a(rootView, id);
            if (directoriesEmptyPlaceholder == null) break missingId;

            id = R.id.directories_empty_placeholder_2;
            MyTextView directoriesEmptyPlaceholder2 = (MyTextView) a_2.a(rootView, id);
            if (directoriesEmptyPlaceholder2 == null) break missingId;

            id = R.id.directories_fastscroller;
            RecyclerViewFastScroller directoriesFastscroller = (RecyclerViewFastScroller) a_2.a(rootView, id);
            if (directoriesFastscroller == null) break missingId;

            id = R.id.directories_grid;
            MyRecyclerView directoriesGrid = (MyRecyclerView) a_2.a(rootView, id);
            if (directoriesGrid == null) break missingId;

            id = R.id.directories_holder;
            RelativeLayout directoriesHolder = (RelativeLayout) a_2.a(rootView, id);
            if (directoriesHolder == null) break missingId;

            id = R.id.directories_refresh_layout;
            SwipeRefreshLayout directoriesRefreshLayout = (SwipeRefreshLayout) a_2.a(rootView, id);
            if (directoriesRefreshLayout == null) break missingId;

            id = R.id.directories_switch_searching;
            MyTextView directoriesSwitchSearching = (MyTextView) a_2.a(rootView, id);
            if (directoriesSwitchSearching == null) break missingId;

            id = R.id.partial_access_banner;
            LinearLayout partialAccessBanner = (LinearLayout) a_2.a(rootView, id);
            if (partialAccessBanner == null) break missingId;

            id = R.id.partial_access_button;
            MyTextView partialAccessButton = (MyTextView) a_2.a(rootView, id);
            if (partialAccessButton == null) break missingId;

            id = R.id.partial_access_text;
            MyTextView partialAccessText = (MyTextView) a_2.a(rootView, id);
            if (partialAccessText == null) break missingId;

            // The root is cast again for rootView, so both it and directoriesCoordinator end up as
            // the same object.
            return new ActivityMainBinding(
                (ConstraintLayout)rootView, banner, directoriesCoordinator,
                directoriesEmptyPlaceholder, directoriesEmptyPlaceholder2, directoriesFastscroller,
                directoriesGrid, directoriesHolder, directoriesRefreshLayout,
                directoriesSwitchSearching, partialAccessBanner, partialAccessButton,
                partialAccessText
            );
        }
        // Example: a layout with every view except partial_access_text passes the first ten checks
        // and breaks at the eleventh. The message then ends with the resource name for
        // R.id.partial_access_text.
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
    }
}
