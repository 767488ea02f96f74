/*
 * Wraps the banner_ad layout in typed public fields so callers can reach its views without doing
 * their own lookups. inflate builds the view tree with the given inflater, adds it to a parent
 * only when asked, and then passes it to bind. bind resolves the required children by id in a
 * fixed order. It either returns a fully populated binding or throws, naming the first id whose
 * lookup came back null. The root is a LinearLayout, and the same object also fills contentLayout.
 */
package app.binding;

import res.Ids;
import res.Layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telriro.ads.banner.PhShimmerBannerAdView;

public final class BannerAdBinding {

    /**
     * Root of the inflated tree, returned by getRoot; callers add this object to the screen.
     */
    private final LinearLayout rootView;

    public final PhShimmerBannerAdView bannerAdView;

    public final FrameLayout firstFrame;

    /**
     * Same object as the root that getRoot returns: bind takes it from the cast root, not from a
     * child lookup.
     */
    public final LinearLayout contentLayout;

    public final FrameLayout secondFrame;

    private BannerAdBinding(LinearLayout rootView, PhShimmerBannerAdView bannerAdView,
                            FrameLayout firstFrame, LinearLayout contentLayout,
                            FrameLayout secondFrame) {
        this.rootView = rootView;
        this.bannerAdView = bannerAdView;
        this.firstFrame = firstFrame;
        this.contentLayout = contentLayout;
        this.secondFrame = secondFrame;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent: the root gets no parent-derived layout params and is never
     * attached.
     */
    public static BannerAdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BannerAdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the root, while a non-null parent still
        // supplies its layout params. Attachment happens only in the check below, and if
        // attachToParent is true the parent must be non-null or addView throws.
        View root = inflater.inflate(Layouts.banner_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BannerAdBinding bind(View rootView) {
        int id;
        // A null lookup breaks out of this block with id still holding the failing id. The
        // exception after the block therefore names the first missing view, in lookup order:
        // banner view, first frame, second frame.
        missingId:
        {
            id = Ids.banner_ad_view;
            PhShimmerBannerAdView bannerAdView = (PhShimmerBannerAdView) x7.a_2.a(rootView, id);
            if (bannerAdView == null) {
                break missingId;
            }

            id = Ids.banner_first_frame;
            FrameLayout firstFrame = (FrameLayout) x7.a_2.a(rootView, id);
            if (firstFrame == null) {
                break missingId;
            }

            // Needs no null check because it is the root itself. The cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            LinearLayout contentLayout = (LinearLayout) rootView;
            id = Ids.banner_second_frame;
            FrameLayout secondFrame = (FrameLayout) x7.a_2.a(rootView, id);
            if (secondFrame == null) {
                break missingId;
            }

            return new BannerAdBinding((LinearLayout) rootView, bannerAdView, firstFrame,
                    contentLayout, secondFrame);
        }

        // Reached only through a break, so id is the lookup that returned null, and its resource
        // name goes into the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
