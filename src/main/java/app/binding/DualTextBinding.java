/*
 * Binds the dual_text layout, a LinearLayout root with a title and a subtitle TextView, into typed
 * fields. inflate builds the tree, optionally adds it to the parent, and hands it to bind. bind
 * looks the title up first and then the subtitle; it returns the binding only when both are
 * non-null, and otherwise throws naming the first id that failed.
 */
package app.binding;

import res.Ids;
import res.Layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DualTextBinding {

    private final LinearLayout rootView;

    public final TextView titleText;

    public final TextView subtitleText;

    private DualTextBinding(LinearLayout rootView, TextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DualTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; attaching happens below only when requested, and
        // then parent must be non-null or addView throws.
        View root = inflater.inflate(Layouts.dual_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DualTextBinding bind(View rootView) {
        int id;
        // Breaking out leaves id set to the failing lookup, so the exception reports exactly that
        // view and performs no further lookups.
        missingId:
        {
            id = Ids.dual_title_text;
            TextView titleText = (TextView) x7.a_2.a(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Ids.dual_subtitle_text;
            TextView subtitleText = (TextView) x7.a_2.a(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; otherwise it throws
            // ClassCastException.
            return new DualTextBinding((LinearLayout) rootView, titleText, subtitleText);
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
