/*
 * Binds the web_content layout, a ConstraintLayout root with two images, an inner layout, a
 * WebView, a RecyclerView and a footer layout, into typed fields. inflate builds the tree,
 * optionally attaches it to a parent, and hands it to bind. bind resolves all six children by id
 * in a fixed order and throws, naming the first id that returned null. Unlike the other bindings
 * here, each field except the root comes from a child lookup, so none of them is the root object
 * itself.
 */
package app.binding;

import res.Ids;
import res.Layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class WebContentBinding {

    private final ConstraintLayout rootView;

    public final ImageView firstImage;

    public final ImageView secondImage;

    /**
     * Found by a child lookup, so it is a separate object from the root returned by getRoot.
     */
    public final ConstraintLayout contentLayout;

    public final WebView webView;

    public final RecyclerView recyclerView;

    public final ConstraintLayout footerLayout;

    /**
     * Private; only bind calls it, after all six lookups have passed their null checks.
     */
    private WebContentBinding(ConstraintLayout rootView, ImageView firstImage,
                              ImageView secondImage, ConstraintLayout contentLayout,
                              WebView webView, RecyclerView recyclerView,
                              ConstraintLayout footerLayout) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.contentLayout = contentLayout;
        this.webView = webView;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static WebContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach; the manual addView below does, only when attachToParent is
        // true, and then parent must be non-null.
        View root = inflater.inflate(Layouts.web_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebContentBinding bind(View rootView) {
        int id;
        // A null lookup exits this block with id set to that lookup's id. For example, if both
        // images resolve but the content layout returns null, the message names
        // web_content_layout, and the WebView, list and footer are never looked up.
        missingId:
        {
            id = Ids.web_first_image;
            ImageView firstImage = (ImageView) x7.a_2.a(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = Ids.web_second_image;
            ImageView secondImage = (ImageView) x7.a_2.a(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = Ids.web_content_layout;
            ConstraintLayout contentLayout = (ConstraintLayout) x7.a_2.a(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = Ids.web_view;
            // The WebView is checked after the images and the content layout, so it is reported
            // missing only when those three resolved.
            WebView webView = (WebView) x7.a_2.a(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = Ids.web_recycler_view;
            RecyclerView recyclerView = (RecyclerView) x7.a_2.a(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = Ids.web_footer_layout;
            ConstraintLayout footerLayout = (ConstraintLayout) x7.a_2.a(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new WebContentBinding((ConstraintLayout) rootView, firstImage, secondImage,
                    contentLayout, webView, recyclerView, footerLayout);
        }

        // Runs only after a break and turns the failing id into its resource name for the
        // exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
