/*
 * Inflates the fragment_dashboard layout and keeps its FrameLayout root with the progress bar,
 * text view and web view found under it. The static inflate method is the only way to build one;
 * the private constructor does every lookup once, so callers then read the public fields directly.
 */
package com.prilador.s2aprs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilador.s2aprs.R;

/**
 * View binding of layout fragment_dashboard.
 */
public final class FragmentDashboardBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar progressBarFi;

    @NonNull
    public final TextView textViewBeacon;

    @NonNull
    public final WebView webViewFi;

    private FragmentDashboardBinding(@NonNull View rootView) {
        this.rootView = (FrameLayout) rootView;
        progressBarFi = rootView.findViewById(R.id.progressBarFi);
        textViewBeacon = rootView.findViewById(R.id.textViewBeacon);
        webViewFi = rootView.findViewById(R.id.webViewFi);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's XML layout parameters are resolved against it;
        // attaching is left to the flag below, so the view is added at most once.
        View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentDashboardBinding(root);
    }
}
