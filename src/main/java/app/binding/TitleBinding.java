/*
 * Binds the title layout, a FrameLayout root holding a single TextView, into typed fields. inflate
 * builds the tree, attaches it to the parent only on request, and delegates to bind. bind throws,
 * naming the title id, if that one lookup returns null.
 */
package app.binding;

import res.Ids;
import res.Layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class TitleBinding {

    private final FrameLayout rootView;

    public final TextView titleText;

    private TitleBinding(FrameLayout rootView, TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static TitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; the check below adds the root when
        // asked, and then parent must be non-null.
        View root = inflater.inflate(Layouts.title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TitleBinding bind(View rootView) {
        int id;
        // With a single lookup, any break leaves id equal to title_text, so that is always the
        // name in the message.
        missingId:
        {
            id = Ids.title_text;
            TextView titleText = (TextView) x7.a_2.a(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a FrameLayout.
            return new TitleBinding((FrameLayout) rootView, titleText);
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
