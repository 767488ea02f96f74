/*
 * Holds typed references to every view of the customization screen layout, so callers reach them
 * without repeated lookups. inflate builds the tree from R.layout.activity_customization,
 * optionally adds it to a parent, then hands the root to bind. bind can also be called directly on
 * a tree inflated elsewhere. It passes rootView and each required id to a_2.a in a fixed order and
 * casts each result to the field's type. It stops at the first null and throws a
 * NullPointerException naming that id, so a binding object exists only when every view resolved.
 * The constructor is private and only bind calls it, and all fields are final.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.gallery.R;

import x7.a_2;

/**
 * View binding for activity_customization.xml. The root of the layout is a {@link ScrollView}.
 */
public final class ActivityCustomizationBinding {
    /**
     * Root of the inflated tree. bind passes the same cast ScrollView both here and as
     * customizationScrollview, so the two always reference one object.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * First of five colour rows: accent, app icon, background, primary and text. Each is bound as
     * an ImageView, a RelativeLayout holder and a MyTextView label whose ids share the row's
     * prefix in bind.
     */
    @NonNull
    public final ImageView customizationAccentColor;

    @NonNull
    public final RelativeLayout customizationAccentColorHolder;

    @NonNull
    public final MyTextView customizationAccentColorLabel;

    @NonNull
    public final ImageView customizationAppIconColor;

    @NonNull
    public final RelativeLayout customizationAppIconColorHolder;

    @NonNull
    public final MyTextView customizationAppIconColorLabel;

    @NonNull
    public final ImageView customizationBackgroundColor;

    @NonNull
    public final RelativeLayout customizationBackgroundColorHolder;

    @NonNull
    public final MyTextView customizationBackgroundColorLabel;

    /**
     * Resolved under R.id.customization_holder like the other children. Unlike the row holders, it
     * has no matching ImageView or label field.
     */
    @NonNull
    public final RelativeLayout customizationHolder;

    @NonNull
    public final ImageView customizationPrimaryColor;

    @NonNull
    public final RelativeLayout customizationPrimaryColorHolder;

    @NonNull
    public final MyTextView customizationPrimaryColorLabel;

    /**
     * Never resolved by id: bind casts the root itself into this field, so it is identical to what
     * getRoot returns.
     */
    @NonNull
    public final ScrollView customizationScrollview;

    @NonNull
    public final ImageView customizationTextColor;

    @NonNull
    public final RelativeLayout customizationTextColorHolder;

    @NonNull
    public final MyTextView customizationTextColorLabel;

    /**
     * The theme row differs from the colour rows: its value view is a MyTextView rather than an
     * ImageView, bound from R.id.customization_theme.
     */
    @NonNull
    public final MyTextView customizationTheme;

    @NonNull
    public final RelativeLayout customizationThemeHolder;

    @NonNull
    public final MyTextView customizationThemeLabel;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null. Order is the root first, then the fields alphabetically, with the root repeated in the
     * customizationScrollview slot.
     */
    private ActivityCustomizationBinding(@NonNull final ScrollView rootView,
                                         @NonNull final ImageView customizationAccentColor, @NonNull final RelativeLayout customizationAccentColorHolder, @NonNull final MyTextView customizationAccentColorLabel,
                                         @NonNull final ImageView customizationAppIconColor, @NonNull final RelativeLayout customizationAppIconColorHolder, @NonNull final MyTextView customizationAppIconColorLabel,
                                         @NonNull final ImageView customizationBackgroundColor, @NonNull final RelativeLayout customizationBackgroundColorHolder, @NonNull final MyTextView customizationBackgroundColorLabel,
                                         @NonNull final RelativeLayout customizationHolder,
                                         @NonNull final ImageView customizationPrimaryColor, @NonNull final RelativeLayout customizationPrimaryColorHolder, @NonNull final MyTextView customizationPrimaryColorLabel,
                                         @NonNull final ScrollView customizationScrollview,
                                         @NonNull final ImageView customizationTextColor, @NonNull final RelativeLayout customizationTextColorHolder, @NonNull final MyTextView customizationTextColorLabel,
                                         @NonNull final MyTextView customizationTheme, @NonNull final RelativeLayout customizationThemeHolder, @NonNull final MyTextView customizationThemeLabel) {
        // Plain assignments with no checks of their own; the non-null guarantee rests entirely on
        // bind.
        this.rootView = rootView;
        this.customizationAccentColor = customizationAccentColor;
        this.customizationAccentColorHolder = customizationAccentColorHolder;
        this.customizationAccentColorLabel = customizationAccentColorLabel;
        this.customizationAppIconColor = customizationAppIconColor;
        this.customizationAppIconColorHolder = customizationAppIconColorHolder;
        this.customizationAppIconColorLabel = customizationAppIconColorLabel;
        this.customizationBackgroundColor = customizationBackgroundColor;
        this.customizationBackgroundColorHolder = customizationBackgroundColorHolder;
        this.customizationBackgroundColorLabel = customizationBackgroundColorLabel;
        this.customizationHolder = customizationHolder;
        this.customizationPrimaryColor = customizationPrimaryColor;
        this.customizationPrimaryColorHolder = customizationPrimaryColorHolder;
        this.customizationPrimaryColorLabel = customizationPrimaryColorLabel;
        this.customizationScrollview = customizationScrollview;
        this.customizationTextColor = customizationTextColor;
        this.customizationTextColorHolder = customizationTextColorHolder;
        this.customizationTextColorLabel = customizationTextColorLabel;
        this.customizationTheme = customizationTheme;
        this.customizationThemeHolder = customizationThemeHolder;
        this.customizationThemeLabel = customizationThemeLabel;
    }

    /**
     * Returns the ScrollView that inflate created or that was handed to bind. This is the view to
     * place in a window or parent, not any of the inner fields.
     */
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent: the layout is built without a parent to resolve its
     * layout_* attributes against, and it stays detached.
     */
    @NonNull
    public static ActivityCustomizationBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given, the inflater uses it to build matching layout params, even though
     * attaching is handled separately below.
     */
    @NonNull
    public static ActivityCustomizationBinding inflate(@NonNull final LayoutInflater inflater,
                                                       @Nullable final ViewGroup parent, final boolean attachToParent) {
        // false keeps the inflater from attaching on its own. Attachment then happens in one
        // place, and bind always receives the layout's own root rather than the parent.
        final View root = inflater.inflate(R.layout.activity_customization, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it without
        // a check.
        if (attachToParent) parent.addView(root);
        // Any id missing from the freshly inflated layout surfaces here as the
        // NullPointerException thrown by bind.
        return bind(root);
    }

    /**
     * Accepts any view tree, not only one from inflate, as long as its root is a ScrollView and
     * every listed id yields a non-null view. rootView itself is the object cast to ScrollView
     * further down.
     */
    @NonNull
    public static ActivityCustomizationBinding bind(@NonNull final View rootView) {
        // i always holds the id currently being resolved, so after a failed check it names the
        // missing view when the exception is built.
        int i = R.id.customization_accent_color;
        // Each result is cast to the declared type. A view present under the id but of another
        // class fails with a ClassCastException rather than the missing-view error.
        final ImageView customizationAccentColor = (ImageView) a_2.a(rootView, i);
        // Lookups are nested, so each runs only after the previous one succeeded. The first null
        // skips all remaining ones and falls through to the throw.
        if (customizationAccentColor != null) {
            i = R.id.customization_accent_color_holder;
            final RelativeLayout customizationAccentColorHolder = (RelativeLayout) a_2.a(rootView, i);
            if (customizationAccentColorHolder != null) {
                i = R.id.customization_accent_color_label;
                final MyTextView customizationAccentColorLabel = (MyTextView) a_2.a(rootView, i);
                if (customizationAccentColorLabel != null) {
                    i = R.id.customization_app_icon_color;
                    final ImageView customizationAppIconColor = (ImageView) a_2.a(rootView, i);
                    if (customizationAppIconColor != null) {
                        i = R.id.customization_app_icon_color_holder;
                        final RelativeLayout customizationAppIconColorHolder = (RelativeLayout) a_2.a(rootView, i);
                        if (customizationAppIconColorHolder != null) {
                            i = R.id.customization_app_icon_color_label;
                            final MyTextView customizationAppIconColorLabel = (MyTextView) a_2.a(rootView, i);
                            if (customizationAppIconColorLabel != null) {
                                i = R.id.customization_background_color;
                                final ImageView customizationBackgroundColor = (ImageView) a_2.a(rootView, i);
                                if (customizationBackgroundColor != null) {
                                    i = R.id.customization_background_color_holder;
                                    final RelativeLayout customizationBackgroundColorHolder = (RelativeLayout) a_2.a(rootView, i);
                                    if (customizationBackgroundColorHolder != null) {
                                        i = R.id.customization_background_color_label;
                                        final MyTextView customizationBackgroundColorLabel = (MyTextView) a_2.a(rootView, i);
                                        if (customizationBackgroundColorLabel != null) {
                                            i = R.id.customization_holder;
                                            final RelativeLayout customizationHolder = (RelativeLayout) a_2.a(rootView, i);
                                            if (customizationHolder != null) {
                                                i = R.id.customization_primary_color;
                                                final ImageView customizationPrimaryColor = (ImageView) a_2.a(rootView, i);
                                                if (customizationPrimaryColor != null) {
                                                    i = R.id.customization_primary_color_holder;
                                                    final RelativeLayout customizationPrimaryColorHolder = (RelativeLayout) a_2.a(rootView, i);
                                                    if (customizationPrimaryColorHolder != null) {
                                                        i = R.id.customization_primary_color_label;
                                                        final MyTextView customizationPrimaryColorLabel = (MyTextView) a_2.a(rootView, i);
                                                        if (customizationPrimaryColorLabel != null) {
                                                            // The root is cast rather than looked up, so i is
                                                            // not changed and no null check is made. A root that
                                                            // is not a ScrollView throws ClassCastException
                                                            // here.
                                                            final ScrollView customizationScrollview = (ScrollView) rootView;
                                                            i = R.id.customization_text_color;
                                                            final ImageView customizationTextColor = (ImageView) a_2.a(rootView, i);
                                                            if (customizationTextColor != null) {
                                                                i = R.id.customization_text_color_holder;
                                                                final RelativeLayout customizationTextColorHolder = (RelativeLayout) a_2.a(rootView, i);
                                                                if (customizationTextColorHolder != null) {
                                                                    i = R.id.customization_text_color_label;
                                                                    final MyTextView customizationTextColorLabel = (MyTextView) a_2.a(rootView, i);
                                                                    if (customizationTextColorLabel != null) {
                                                                        i = R.id.customization_theme;
                                                                        final MyTextView customizationTheme = (MyTextView) a_2.a(rootView, i);
                                                                        if (customizationTheme != null) {
                                                                            i = R.id.customization_theme_holder;
                                                                            final RelativeLayout customizationThemeHolder = (RelativeLayout) a_2.a(rootView, i);
                                                                            if (customizationThemeHolder != null) {
                                                                                i = R.id.customization_theme_label;
                                                                                final MyTextView customizationThemeLabel = (MyTextView) a_2.a(rootView, i);
                                                                                if (customizationThemeLabel != null) {
                                                                                    // Reached only when all nineteen lookups returned
                                                                                    // non-null. The cast root fills both the first
                                                                                    // argument and the customizationScrollview slot.
                                                                                    return new ActivityCustomizationBinding(customizationScrollview,
                                                                                                           customizationAccentColor, customizationAccentColorHolder, customizationAccentColorLabel,
                                                                                                           customizationAppIconColor, customizationAppIconColorHolder, customizationAppIconColorLabel,
                                                                                                           customizationBackgroundColor, customizationBackgroundColorHolder, customizationBackgroundColorLabel,
                                                                                                           customizationHolder,
                                                                                                           customizationPrimaryColor, customizationPrimaryColorHolder, customizationPrimaryColorLabel,
                                                                                                           customizationScrollview,
                                                                                                           customizationTextColor, customizationTextColorHolder, customizationTextColorLabel,
                                                                                                           customizationTheme, customizationThemeHolder, customizationThemeLabel);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if customization_accent_color and its holder resolve but
        // customization_accent_color_label does not, i still holds that label id. The message is
        // then the prefix followed by its full resource name in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
