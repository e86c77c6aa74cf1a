/*
 * Inflates the activity_main layout with no parent and keeps its root and the bottom navigation
 * view found under it, so the activity reaches both without repeated lookups.
 */
package com.prilador.s2aprs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilador.s2aprs.R;

/**
 * View binding of layout activity_main.
 */
public final class ActivityMainBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BottomNavigationView navView;

    private ActivityMainBinding(@NonNull View rootView) {
        // The layout's root must be a LinearLayout; any other root type makes this cast throw
        // ClassCastException.
        this.rootView = (LinearLayout) rootView;
        navView = rootView.findViewById(R.id.nav_view);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
