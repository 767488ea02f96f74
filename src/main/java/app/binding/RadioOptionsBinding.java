/*
 * Binds the radio_options layout, whose root is a LinearLayout, to eleven typed child views: three
 * radio buttons, three buttons, a constraint container, a text input, a list container, a
 * RecyclerView and a RadioGroup. inflate creates the tree, attaches it to the parent only on
 * request, and delegates to bind. bind looks up each child in a fixed, interleaved order and stops
 * at the first null result. It then throws with that id's resource name, so a binding is only ever
 * built with all eleven views present.
 */
package app.binding;

import res.Ids;
import res.Layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class RadioOptionsBinding {

    /**
     * Root of the inflated tree; bind fills it by casting the view it was given, not by a lookup.
     */
    private final LinearLayout rootView;

    public final RadioButton firstRadio;

    public final RadioButton secondRadio;

    public final Button firstButton;

    public final Button secondButton;

    public final RadioButton thirdRadio;

    public final Button thirdButton;

    public final ConstraintLayout optionsLayout;

    public final EditText inputField;

    public final LinearLayout listContainer;

    public final RecyclerView itemList;

    public final RadioGroup radioGroup;

    /**
     * Private, so instances come only from bind (directly or through inflate), which guarantees
     * every argument is non-null.
     */
    private RadioOptionsBinding(LinearLayout rootView, RadioButton firstRadio,
                                RadioButton secondRadio, Button firstButton,
                                Button secondButton, RadioButton thirdRadio,
                                Button thirdButton, ConstraintLayout optionsLayout,
                                EditText inputField, LinearLayout listContainer,
                                RecyclerView itemList, RadioGroup radioGroup) {
        this.rootView = rootView;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdRadio = thirdRadio;
        this.thirdButton = thirdButton;
        this.optionsLayout = optionsLayout;
        this.inputField = inputField;
        this.listContainer = listContainer;
        this.itemList = itemList;
        this.radioGroup = radioGroup;
    }

    public static RadioOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root while still letting a non-null
        // parent supply layout params. The check below adds it when attachToParent is true, and
        // then parent must be non-null.
        View root = inflater.inflate(Layouts.radio_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RadioOptionsBinding bind(View rootView) {
        int id;
        // Every null lookup breaks here with id holding that lookup's id. For example, if both
        // radios resolve but the first button returns null, id is options_first_button when the
        // block exits, and no later view is looked up.
        missingId:
        {
            // The lookup order below decides which id is reported when several are missing: radios
            // and buttons alternate first, then the containers, the input field, the list and the
            // group.
            id = Ids.options_first_radio;
            RadioButton firstRadio = (RadioButton) x7.a_2.a(rootView, id);
            if (firstRadio == null) {
                break missingId;
            }

            id = Ids.options_second_radio;
            RadioButton secondRadio = (RadioButton) x7.a_2.a(rootView, id);
            if (secondRadio == null) {
                break missingId;
            }

            id = Ids.options_first_button;
            Button firstButton = (Button) x7.a_2.a(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = Ids.options_second_button;
            Button secondButton = (Button) x7.a_2.a(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            // The third radio is checked only after both earlier buttons, so a layout missing the
            // first button reports that button even if this radio is also absent.
            id = Ids.options_third_radio;
            RadioButton thirdRadio = (RadioButton) x7.a_2.a(rootView, id);
            if (thirdRadio == null) {
                break missingId;
            }

            id = Ids.options_third_button;
            Button thirdButton = (Button) x7.a_2.a(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            // The containers and the list come after all the radio and button lookups; each result
            // is cast to the type the matching field declares.
            id = Ids.options_layout;
            ConstraintLayout optionsLayout = (ConstraintLayout) x7.a_2.a(rootView, id);
            if (optionsLayout == null) {
                break missingId;
            }

            id = Ids.options_input_field;
            EditText inputField = (EditText) x7.a_2.a(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = Ids.options_list_container;
            LinearLayout listContainer = (LinearLayout) x7.a_2.a(rootView, id);
            if (listContainer == null) {
                break missingId;
            }

            id = Ids.options_item_list;
            RecyclerView itemList = (RecyclerView) x7.a_2.a(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            // The RadioGroup is the last lookup, so it is reported missing only when every earlier
            // view resolved.
            id = Ids.options_radio_group;
            RadioGroup radioGroup = (RadioGroup) x7.a_2.a(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a LinearLayout;
            // the ten child arguments follow the field order of the constructor.
            return new RadioOptionsBinding((LinearLayout) rootView, firstRadio, secondRadio,
                    firstButton, secondButton, thirdRadio, thirdButton, optionsLayout,
                    inputField, listContainer, itemList, radioGroup);
        }

        // Reached only through a break, so the message names the failing view rather than a
        // generic error.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
