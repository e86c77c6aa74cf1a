package com.prilador.s2aprs.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * The home screen's view model; the screen keeps its state in its views and in MainActivity.
 */
public class HomeViewModel extends ViewModel {
}
