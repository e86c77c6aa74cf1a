/*
 * Backs the Exit tab: it shows a plain layout and, each time the fragment resumes, asks the
 * running activity to exit.
 */
package com.prilador.s2aprs.ui.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prilador.s2aprs.MainActivity;
import com.prilador.s2aprs.R;

/**
 * The Exit tab: shows that the application is terminating and exits it.
 */
public class NotificationsFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Goes through the static MainActivity.mainActivity, which must point at the live activity
        // when this tab resumes.
        MainActivity.mainActivity.exitIt();
    }
}
