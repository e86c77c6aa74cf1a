/*
 * Inflates the fragment_home layout and holds its ScrollView root together with every button,
 * check box, text field, spinner, switch and label found under it, each looked up once by id.
 * Callers build it through inflate and then read and write these views through the public fields,
 * so the screen's settings and status text all pass through this one object.
 */
package com.prilador.s2aprs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.prilador.s2aprs.R;

/**
 * View binding of layout fragment_home.
 */
public final class FragmentHomeBinding {
    /**
     * Typed as ScrollView because the constructor casts the layout's root to it; a different root
     * type fails there with ClassCastException.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button buttonBeacon;

    @NonNull
    public final CheckBox checkBoxAlwaysOn;

    @NonNull
    public final CheckBox checkBoxDebug;

    @NonNull
    public final EditText editTextCallSign;

    @NonNull
    public final EditText editTextComment;

    @NonNull
    public final EditText editTextNumberDecimalBeaconInterval;

    @NonNull
    public final EditText editTextNumberDecimalDirectionChange;

    @NonNull
    public final EditText editTextNumberDecimalMinimumBeaconInterval;

    @NonNull
    public final EditText editTextNumberDecimalPassCode;

    @NonNull
    public final EditText editTextNumberDecimalServerPort;

    @NonNull
    public final EditText editTextNumberDecimalTravellingDistance;

    @NonNull
    public final EditText editTextServerAddress;

    @NonNull
    public final Spinner spinnerAmbiguity;

    @NonNull
    public final Spinner spinnerAprsSymbol;

    @NonNull
    public final SwitchCompat switchAuto;

    @NonNull
    public final TextView textViewBeaconCount;

    @NonNull
    public final TextView textViewBeaconInterval;

    @NonNull
    public final TextView textViewDirectionChange;

    @NonNull
    public final TextView textViewPosition;

    @NonNull
    public final TextView textViewTravellingDistance;

    /**
     * Runs all twenty lookups once at construction, so the fields stay fixed for the life of this
     * binding even if views are later swapped in the tree.
     */
    private FragmentHomeBinding(@NonNull View rootView) {
        this.rootView = (ScrollView) rootView;
        buttonBeacon = rootView.findViewById(R.id.buttonBeacon);
        checkBoxAlwaysOn = rootView.findViewById(R.id.checkBoxAlwaysOn);
        checkBoxDebug = rootView.findViewById(R.id.checkBoxDebug);
        editTextCallSign = rootView.findViewById(R.id.editTextCallSign);
        editTextComment = rootView.findViewById(R.id.editTextComment);
        editTextNumberDecimalBeaconInterval = rootView.findViewById(R.id.editTextNumberDecimalBeaconInterval);
        editTextNumberDecimalDirectionChange = rootView.findViewById(R.id.editTextNumberDecimalDirectionChange);
        editTextNumberDecimalMinimumBeaconInterval = rootView.findViewById(R.id.editTextNumberDecimalMinimumBeaconInterval);
        editTextNumberDecimalPassCode = rootView.findViewById(R.id.editTextNumberDecimalPassCode);
        editTextNumberDecimalServerPort = rootView.findViewById(R.id.editTextNumberDecimalServerPort);
        editTextNumberDecimalTravellingDistance = rootView.findViewById(R.id.editTextNumberDecimalTravellingDistance);
        editTextServerAddress = rootView.findViewById(R.id.editTextServerAddress);
        spinnerAmbiguity = rootView.findViewById(R.id.spinnerAmbiguity);
        spinnerAprsSymbol = rootView.findViewById(R.id.spinnerAprsSymbol);
        switchAuto = rootView.findViewById(R.id.switchAuto);
        textViewBeaconCount = rootView.findViewById(R.id.textViewBeaconCount);
        textViewBeaconInterval = rootView.findViewById(R.id.textViewBeaconInterval);
        textViewDirectionChange = rootView.findViewById(R.id.textViewDirectionChange);
        textViewPosition = rootView.findViewById(R.id.textViewPosition);
        textViewTravellingDistance = rootView.findViewById(R.id.textViewTravellingDistance);
    }

    /**
     * Returns the inflated tree itself, the same ScrollView that was stored at construction.
     */
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the root's layout parameters be built for that container, while
        // false keeps the inflater from attaching it, so attaching happens only in the branch
        // below.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        // When attachToParent is true the parent must be non-null, or addView throws
        // NullPointerException; with false the returned root stays detached.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentHomeBinding(root);
    }
}
