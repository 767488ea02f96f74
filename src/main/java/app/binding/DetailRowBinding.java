/*
 * Binds the detail_row layout, a LinearLayout root holding two TextViews, into typed fields.
 * inflate builds the tree, attaches it to the parent only on request, and delegates to bind. bind
 * checks the title id first and then the detail id, throwing NullPointerException with the
 * resource name of the first one whose lookup returned null.
 */
package app.binding;

import res.Ids;
import res.Layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DetailRowBinding {

    private final LinearLayout rootView;

    public final TextView titleText;

    public final TextView detailText;

    private DetailRowBinding(LinearLayout rootView, TextView titleText, TextView detailText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.detailText = detailText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DetailRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; the manual addView below does that only when
        // attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(Layouts.detail_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DetailRowBinding bind(View rootView) {
        int id;
        // On break, id still holds the id that failed, so the message below names that view; the
        // detail lookup is skipped if the title already failed.
        missingId:
        {
            id = Ids.detail_title_text;
            TextView titleText = (TextView) x7.a_2.a(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Ids.detail_text;
            TextView detailText = (TextView) x7.a_2.a(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new DetailRowBinding((LinearLayout) rootView, titleText, detailText);
        }

        // Runs only after a break; it turns the failing id into its resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
