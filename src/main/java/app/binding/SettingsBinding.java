/*
 * Binds the settings layout, whose root is a ConstraintLayout, to twenty-nine typed public fields:
 * twelve MaterialButtons, two toggle groups, three untyped divider views, two RecyclerViews,
 * several layouts, a SwitchCompat and four TextViews. inflate builds the tree, attaches it to a
 * parent only when asked, and passes it to bind. bind resolves twenty-eight children by id in a
 * fixed order and takes footerLayout from the root itself. The first lookup that returns null ends
 * the work and produces a NullPointerException naming that id, so a returned binding always has
 * every field set.
 */
package app.binding;

import res.Ids;
import res.Layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class SettingsBinding {

    /**
     * Root of the tree, also stored in footerLayout; getRoot returns this object.
     */
    private final ConstraintLayout rootView;

    public final LinearLayout headerLayout;

    public final MaterialButton firstButton;

    public final MaterialButton secondButton;

    public final MaterialButton thirdButton;

    public final MaterialButton fourthButton;

    public final MaterialButton fifthButton;

    public final MaterialButton sixthButton;

    public final MaterialButton seventhButton;

    public final MaterialButton eighthButton;

    public final MaterialButton ninthButton;

    /**
     * First of two toggle groups; bind looks it up after all nine leading buttons and before the
     * panel layout.
     */
    public final MaterialButtonToggleGroup firstToggleGroup;

    public final ConstraintLayout panelLayout;

    /**
     * The three dividers are stored as plain View, so bind does no cast for them and any view type
     * with the matching id is accepted.
     */
    public final View firstDivider;

    public final View secondDivider;

    public final View thirdDivider;

    /**
     * Second toggle group; its lookup comes after the three dividers and before the tenth to
     * twelfth buttons.
     */
    public final MaterialButtonToggleGroup secondToggleGroup;

    public final MaterialButton tenthButton;

    public final MaterialButton eleventhButton;

    public final MaterialButton twelfthButton;

    public final FrameLayout frameContainer;

    public final RecyclerView firstList;

    public final ConstraintLayout listLayout;

    public final RecyclerView secondList;

    /**
     * Same object as rootView: bind fills it by casting the root, not by a child lookup, so it can
     * never be missing.
     */
    public final ConstraintLayout footerLayout;

    public final SwitchCompat switchControl;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView valueText;

    public final TextView captionText;

    /**
     * Private, with thirty arguments in field order; only bind calls it, once every lookup has
     * passed its null check.
     */
    private SettingsBinding(ConstraintLayout rootView, LinearLayout headerLayout,
                            MaterialButton firstButton, MaterialButton secondButton,
                            MaterialButton thirdButton, MaterialButton fourthButton,
                            MaterialButton fifthButton, MaterialButton sixthButton,
                            MaterialButton seventhButton, MaterialButton eighthButton,
                            MaterialButton ninthButton, MaterialButtonToggleGroup firstToggleGroup,
                            ConstraintLayout panelLayout, View firstDivider,
                            View secondDivider, View thirdDivider,
                            MaterialButtonToggleGroup secondToggleGroup, MaterialButton tenthButton,
                            MaterialButton eleventhButton, MaterialButton twelfthButton,
                            FrameLayout frameContainer, RecyclerView firstList,
                            ConstraintLayout listLayout, RecyclerView secondList,
                            ConstraintLayout footerLayout, SwitchCompat switchControl,
                            TextView titleText, TextView subtitleText, TextView valueText,
                            TextView captionText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.seventhButton = seventhButton;
        this.eighthButton = eighthButton;
        this.ninthButton = ninthButton;
        this.firstToggleGroup = firstToggleGroup;
        this.panelLayout = panelLayout;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.secondToggleGroup = secondToggleGroup;
        this.tenthButton = tenthButton;
        this.eleventhButton = eleventhButton;
        this.twelfthButton = twelfthButton;
        this.frameContainer = frameContainer;
        this.firstList = firstList;
        this.listLayout = listLayout;
        this.secondList = secondList;
        this.footerLayout = footerLayout;
        this.switchControl = switchControl;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.captionText = captionText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no parent layout params and is never attached.
     */
    public static SettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; a non-null parent still supplies layout params, and
        // the addView below attaches only when attachToParent is true, which then requires a
        // non-null parent.
        View root = inflater.inflate(Layouts.settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsBinding bind(View rootView) {
        int id;
        // Each of the twenty-eight checks below breaks here on null, leaving id set to that
        // lookup. The order therefore decides which name is reported when several views are
        // missing, and no lookups run after the first failure.
        missingId:
        {
            // The header layout is checked first, so a layout missing it fails here before any
            // button is looked up.
            id = Ids.settings_header_layout;
            LinearLayout headerLayout = (LinearLayout) x7.a_2.a(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            // Buttons one to nine are resolved one after another; a null at, say, the fifth leaves
            // id as settings_fifth_button, and buttons six to nine are never looked up.
            id = Ids.settings_first_button;
            MaterialButton firstButton = (MaterialButton) x7.a_2.a(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = Ids.settings_second_button;
            MaterialButton secondButton = (MaterialButton) x7.a_2.a(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = Ids.settings_third_button;
            MaterialButton thirdButton = (MaterialButton) x7.a_2.a(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = Ids.settings_fourth_button;
            MaterialButton fourthButton = (MaterialButton) x7.a_2.a(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = Ids.settings_fifth_button;
            MaterialButton fifthButton = (MaterialButton) x7.a_2.a(rootView, id);
            if (fifthButton == null) {
                break missingId;
            }

            id = Ids.settings_sixth_button;
            MaterialButton sixthButton = (MaterialButton) x7.a_2.a(rootView, id);
            if (sixthButton == null) {
                break missingId;
            }

            id = Ids.settings_seventh_button;
            MaterialButton seventhButton = (MaterialButton) x7.a_2.a(rootView, id);
            if (seventhButton == null) {
                break missingId;
            }

            id = Ids.settings_eighth_button;
            MaterialButton eighthButton = (MaterialButton) x7.a_2.a(rootView, id);
            if (eighthButton == null) {
                break missingId;
            }

            id = Ids.settings_ninth_button;
            MaterialButton ninthButton = (MaterialButton) x7.a_2.a(rootView, id);
            if (ninthButton == null) {
                break missingId;
            }

            // After the nine buttons, the first toggle group and then the panel layout are
            // resolved, each cast to its field type.
            id = Ids.settings_first_toggle_group;
            MaterialButtonToggleGroup firstToggleGroup = (MaterialButtonToggleGroup) x7.a_2.a(rootView, id);
            if (firstToggleGroup == null) {
                break missingId;
            }

            id = Ids.settings_panel_layout;
            ConstraintLayout panelLayout = (ConstraintLayout) x7.a_2.a(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }

            // Divider lookups keep the raw result with no cast but are still null-checked, so a
            // missing divider fails just like a missing typed view.
            id = Ids.settings_first_divider;
            View firstDivider = x7.a_2.a(rootView, id);
            if (firstDivider == null) {
                break missingId;
            }

            id = Ids.settings_second_divider;
            View secondDivider = x7.a_2.a(rootView, id);
            if (secondDivider == null) {
                break missingId;
            }

            id = Ids.settings_third_divider;
            View thirdDivider = x7.a_2.a(rootView, id);
            if (thirdDivider == null) {
                break missingId;
            }

            id = Ids.settings_second_toggle_group;
            MaterialButtonToggleGroup secondToggleGroup = (MaterialButtonToggleGroup) x7.a_2.a(rootView, id);
            if (secondToggleGroup == null) {
                break missingId;
            }

            // Buttons ten to twelve come only after the second toggle group, so their absence is
            // reported only when everything before them resolved.
            id = Ids.settings_tenth_button;
            MaterialButton tenthButton = (MaterialButton) x7.a_2.a(rootView, id);
            if (tenthButton == null) {
                break missingId;
            }

            id = Ids.settings_eleventh_button;
            MaterialButton eleventhButton = (MaterialButton) x7.a_2.a(rootView, id);
            if (eleventhButton == null) {
                break missingId;
            }

            id = Ids.settings_twelfth_button;
            MaterialButton twelfthButton = (MaterialButton) x7.a_2.a(rootView, id);
            if (twelfthButton == null) {
                break missingId;
            }

            // The frame container, the first list, the list layout and the second list are
            // resolved in that order; a null at any one stops the chain.
            id = Ids.settings_frame_container;
            FrameLayout frameContainer = (FrameLayout) x7.a_2.a(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = Ids.settings_first_list;
            RecyclerView firstList = (RecyclerView) x7.a_2.a(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = Ids.settings_list_layout;
            ConstraintLayout listLayout = (ConstraintLayout) x7.a_2.a(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            id = Ids.settings_second_list;
            RecyclerView secondList = (RecyclerView) x7.a_2.a(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            // Assigned from the root and not looked up, so it needs no null check; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout footerLayout = (ConstraintLayout) rootView;
            // The switch and the four TextViews are the final lookups; the caption text is
            // reported missing only when every other view resolved.
            id = Ids.settings_switch_control;
            SwitchCompat switchControl = (SwitchCompat) x7.a_2.a(rootView, id);
            if (switchControl == null) {
                break missingId;
            }

            id = Ids.settings_title_text;
            TextView titleText = (TextView) x7.a_2.a(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Ids.settings_subtitle_text;
            TextView subtitleText = (TextView) x7.a_2.a(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = Ids.settings_value_text;
            TextView valueText = (TextView) x7.a_2.a(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = Ids.settings_caption_text;
            TextView captionText = (TextView) x7.a_2.a(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // The root is cast a second time for rootView, so the root and footerLayout refer to
            // the same ConstraintLayout object.
            return new SettingsBinding((ConstraintLayout) rootView, headerLayout, firstButton,
                    secondButton, thirdButton, fourthButton, fifthButton, sixthButton,
                    seventhButton, eighthButton, ninthButton, firstToggleGroup,
                    panelLayout, firstDivider, secondDivider, thirdDivider,
                    secondToggleGroup, tenthButton, eleventhButton, twelfthButton,
                    frameContainer, firstList, listLayout, secondList,
                    footerLayout, switchControl, titleText, subtitleText,
                    valueText, captionText);
        }

        // Reached only through a break, so id is the failing lookup and its resource name goes
        // into the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
