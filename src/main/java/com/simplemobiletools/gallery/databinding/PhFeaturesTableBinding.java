package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.simplemobiletools.gallery.R;

import binding.ViewFinder;

/**
 * Typed handles for ph_features_table: a ScrollView root holding two headings and five
 * check-and-text pairs, all required.
 */
public final class PhFeaturesTableBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView basicText;

    @NonNull
    public final ImageView feature1Check;

    @NonNull
    public final AppCompatTextView feature1Text;

    @NonNull
    public final ImageView feature2Check;

    @NonNull
    public final AppCompatTextView feature2Text;

    @NonNull
    public final ImageView feature3Check;

    @NonNull
    public final AppCompatTextView feature3Text;

    @NonNull
    public final ImageView feature4Check;

    @NonNull
    public final AppCompatTextView feature4Text;

    @NonNull
    public final ImageView feature5Check;

    @NonNull
    public final AppCompatTextView feature5Text;

    @NonNull
    public final TextView premiumText;

    @NonNull
    public final ScrollView scroll;

    private PhFeaturesTableBinding(@NonNull ScrollView rootView, @NonNull TextView basicText,
                                   @NonNull ImageView feature1Check, @NonNull AppCompatTextView feature1Text,
                                   @NonNull ImageView feature2Check, @NonNull AppCompatTextView feature2Text,
                                   @NonNull ImageView feature3Check, @NonNull AppCompatTextView feature3Text,
                                   @NonNull ImageView feature4Check, @NonNull AppCompatTextView feature4Text,
                                   @NonNull ImageView feature5Check, @NonNull AppCompatTextView feature5Text,
                                   @NonNull TextView premiumText, @NonNull ScrollView scroll) {
        this.rootView = rootView;
        this.basicText = basicText;
        this.feature1Check = feature1Check;
        this.feature1Text = feature1Text;
        this.feature2Check = feature2Check;
        this.feature2Text = feature2Text;
        this.feature3Check = feature3Check;
        this.feature3Text = feature3Text;
        this.feature4Check = feature4Check;
        this.feature4Text = feature4Text;
        this.feature5Check = feature5Check;
        this.feature5Text = feature5Text;
        this.premiumText = premiumText;
        this.scroll = scroll;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static PhFeaturesTableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhFeaturesTableBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, so the parent only shapes layout params. An attach
        // request needs a non-null parent.
        View root = inflater.inflate(R.layout.ph_features_table, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhFeaturesTableBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null, and the exception names that id. For example, if
        // feature_3_text and premium_text are both absent, only feature_3_text is reported.
        missingId:
        {
            id = R.id.basic_text;
            TextView basicText = (TextView) ViewFinder.findChildView(rootView, id);
            if (basicText == null) {
                break missingId;
            }

            // Each feature N has a check image and a text. The pairs are bound in numeric order,
            // check before text.
            id = R.id.feature_1_check;
            ImageView feature1Check = (ImageView) ViewFinder.findChildView(rootView, id);
            if (feature1Check == null) {
                break missingId;
            }

            id = R.id.feature_1_text;
            // These views are cast to AppCompatTextView, which is narrower than the TextView used
            // for the headings. A plain TextView with this id fails the cast.
            AppCompatTextView feature1Text = (AppCompatTextView) ViewFinder.findChildView(rootView, id);
            if (feature1Text == null) {
                break missingId;
            }

            id = R.id.feature_2_check;
            ImageView feature2Check = (ImageView) ViewFinder.findChildView(rootView, id);
            if (feature2Check == null) {
                break missingId;
            }

            id = R.id.feature_2_text;
            AppCompatTextView feature2Text = (AppCompatTextView) ViewFinder.findChildView(rootView, id);
            if (feature2Text == null) {
                break missingId;
            }

            id = R.id.feature_3_check;
            ImageView feature3Check = (ImageView) ViewFinder.findChildView(rootView, id);
            if (feature3Check == null) {
                break missingId;
            }

            id = R.id.feature_3_text;
            AppCompatTextView feature3Text = (AppCompatTextView) ViewFinder.findChildView(rootView, id);
            if (feature3Text == null) {
                break missingId;
            }

            id = R.id.feature_4_check;
            ImageView feature4Check = (ImageView) ViewFinder.findChildView(rootView, id);
            if (feature4Check == null) {
                break missingId;
            }

            id = R.id.feature_4_text;
            AppCompatTextView feature4Text = (AppCompatTextView) ViewFinder.findChildView(rootView, id);
            if (feature4Text == null) {
                break missingId;
            }

            id = R.id.feature_5_check;
            ImageView feature5Check = (ImageView) ViewFinder.findChildView(rootView, id);
            if (feature5Check == null) {
                break missingId;
            }

            id = R.id.feature_5_text;
            AppCompatTextView feature5Text = (AppCompatTextView) ViewFinder.findChildView(rootView, id);
            if (feature5Text == null) {
                break missingId;
            }

            id = R.id.premium_text;
            TextView premiumText = (TextView) ViewFinder.findChildView(rootView, id);
            if (premiumText == null) {
                break missingId;
            }

            // scroll is the root itself, cast only after all lookups pass. A root that is not a
            // ScrollView throws ClassCastException here.
            ScrollView scroll = (ScrollView) rootView;

            // rootView and scroll refer to the same view.
            return new PhFeaturesTableBinding((ScrollView) rootView, basicText, feature1Check,
                    feature1Text, feature2Check, feature2Text, feature3Check, feature3Text,
                    feature4Check, feature4Text, feature5Check, feature5Text, premiumText, scroll);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
