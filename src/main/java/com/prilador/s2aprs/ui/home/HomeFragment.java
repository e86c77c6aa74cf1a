/*
 * Home screen for the beacon settings and status: it shows the settings, copies them into fields
 * on the main activity and keeps them in the default shared preferences. onCreateView binds the
 * widgets and their listeners, loads stored values into both the views and the activity with
 * readPref, listens for the keyboard, and starts a one-second thread that refreshes the beacon
 * counter. checkAndUpdate validates edits when the keyboard hides, when a spinner selection
 * changes and when the view is destroyed. It reverts a rejected entry to the activity's current
 * value and shows a short toast. Other code calls the public UI methods from any thread; each
 * posts its work to the UI thread through the activity and does nothing once the fragment is
 * detached.
 */
package com.prilador.s2aprs.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.prilador.s2aprs.AprsUtils;
import com.prilador.s2aprs.MainActivity;
import com.prilador.s2aprs.R;
import com.prilador.s2aprs.databinding.FragmentHomeBinding;

import java.util.Locale;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class HomeFragment extends Fragment {

    /**
     * Assigned in every onCreateView, so it refers to the most recently created fragment;
     * toastLong gets its activity through this field.
     */
    static public HomeFragment homeFragment;
    private FragmentHomeBinding binding;
    /**
     * Captured in onCreateView and used for preferences and short toasts.
     */
    private Context contextHome;
    /**
     * Bound to the looper of the thread that constructs the fragment; toasts are posted through it
     * instead of being shown directly.
     */
    private final Handler handlerToast = new Handler();
    private AprsUtils aprsUtils;
    private KeyboardVisibilityEvent keyboardVisibilityEvent;
    /**
     * Volatile so the timer thread sees the stop request that stopIntervalTimer sets from another
     * thread, without locking.
     */
    private volatile boolean isStopIntervalTimer = false;
    private Thread threadIntervalTimer;
    /**
     * Public so code outside the fragment can reach these widgets directly; they are null until
     * onCreateView assigns them.
     */
    public TextView tvPosition, tvBeaconCount;
    public Button btnBeacon;
    private SwitchCompat swAuto;
    private TextView tvBeaconInterval;
    private EditText etBeaconInterval;
    private TextView tvTravellingDistance;
    private EditText etTravellingDistance;
    private TextView tvDirectionChange;
    private EditText etDirectionChange;
    private EditText etMinimumBeaconInterval;
    private Spinner spnAmbiguity;
    private EditText etCallSign;
    private Spinner spnAprsSymbol;
    private EditText etComment;
    private CheckBox cbAlwaysOn;
    public CheckBox cbDebug;
    private EditText etServerAddress, etServerPort, etPassCode;

    /**
     * Only the hide event does work: a closing keyboard counts as the end of editing, so every
     * text field is validated and applied then.
     */
    KeyboardVisibilityEventListener keyboardStatusChanged = new KeyboardVisibilityEventListener() {
        @Override
        public void onVisibilityChanged(boolean b) {
            if (b) {
                Log.d("mmmmm S2APRS", "keyboard appeared.");
            } else {
                Log.d("mmmmm S2APRS", "keyboard disappeared.");
                checkAndUpdate();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener cbAlwaysOnChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            Log.d("mmmmm S2APRS", b ? "Always on checked" : "Always on unchecked");
            // The checkbox state goes straight to keepScreenOn. When readPref restores a checked
            // box this listener fires, and readPref then calls keepScreenOn again with the same
            // value.
            MainActivity.mainActivity.keepScreenOn(b);
        }
    };

    private CompoundButton.OnCheckedChangeListener cbDebugChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Only the activity flag changes here; the stored preference is updated later by
            // writePref.
            MainActivity.mainActivity.isDebug = b;
        }
    };

    private AdapterView.OnItemSelectedListener spnAmbiguityChanged = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Any selection change, including one caused by readPref's setSelection, runs
            // validation of every field, not just this spinner.
            String s = "Ambiguity selected = " + spnAmbiguity.getSelectedItemPosition();
            Log.d("mmmmm S2APRS", s);
            checkAndUpdate();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    private AdapterView.OnItemSelectedListener spnAprsSymbolSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // As with the ambiguity spinner, a symbol change re-validates all fields; the position
            // is what becomes m_aprs_symbol.
            String s = "Symbol selected = " + spnAprsSymbol.getSelectedItemPosition();
            Log.d("mmmmm S2APRS", s);
            checkAndUpdate();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    final View.OnClickListener btnBeaconClicked = new View.OnClickListener() {
        public void onClick(View v) {
            // Set just before beaconIt, so a manual press leaves this value in debugTailer for
            // that call.
            MainActivity.mainActivity.debugTailer = " +X";
            MainActivity.mainActivity.beaconIt();
        }
    };

    CompoundButton.OnCheckedChangeListener swAutoChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            MainActivity.mainActivity.isAutoBeacon = b;
            if (b) {
                // Turning auto on fires one beacon at once through the same path as a manual
                // press, but only while the button is enabled.
                if (btnBeacon.isEnabled()) btnBeacon.performClick();
            } else {
                // Turning auto off re-enables the button, which other code may have disabled
                // through enableButtonBeacon.
                enableButtonBeacon(true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        homeFragment = this;
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        contextHome = getContext();
        aprsUtils = new AprsUtils();

        tvPosition = binding.textViewPosition;
        // Restores the position text that onSaveInstanceState stored under the same "POSITION"
        // key.
        if (savedInstanceState != null) {
            tvPosition.setText(savedInstanceState.getCharSequence("POSITION").toString());
        }

        tvBeaconCount = binding.textViewBeaconCount;
        btnBeacon = binding.buttonBeacon;
        btnBeacon.setOnClickListener(btnBeaconClicked);
        swAuto = binding.switchAuto;
        swAuto.setOnCheckedChangeListener(swAutoChanged);

        tvBeaconInterval = binding.textViewBeaconInterval;
        etBeaconInterval = binding.editTextNumberDecimalBeaconInterval;

        tvTravellingDistance = binding.textViewTravellingDistance;
        etTravellingDistance = binding.editTextNumberDecimalTravellingDistance;

        tvDirectionChange = binding.textViewDirectionChange;
        etDirectionChange = binding.editTextNumberDecimalDirectionChange;

        etMinimumBeaconInterval = binding.editTextNumberDecimalMinimumBeaconInterval;

        spnAmbiguity = binding.spinnerAmbiguity;
        spnAmbiguity.setOnItemSelectedListener(spnAmbiguityChanged);

        etCallSign = binding.editTextCallSign;

        spnAprsSymbol = binding.spinnerAprsSymbol;
        // The adapter is built from the activity's aprs_symbol_names, so a spinner position is an
        // index into that array; this index is stored as m_aprs_symbol and under
        // "spinner_aprs_symbol".
        ArrayAdapter<String> symbolAdapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_dropdown_item, MainActivity.mainActivity.aprs_symbol_names);
        spnAprsSymbol.setAdapter(symbolAdapter);
        spnAprsSymbol.setOnItemSelectedListener(spnAprsSymbolSelected);

        etComment = binding.editTextComment;

        cbAlwaysOn = binding.checkBoxAlwaysOn;
        cbAlwaysOn.setOnCheckedChangeListener(cbAlwaysOnChanged);

        etServerAddress = binding.editTextServerAddress;
        etServerPort = binding.editTextNumberDecimalServerPort;
        etPassCode = binding.editTextNumberDecimalPassCode;
        cbDebug = binding.checkBoxDebug;
        cbDebug.setOnCheckedChangeListener(cbDebugChanged);

        // Runs only after every widget is bound and its listener attached, because it fills the
        // views and setting them can trigger those listeners.
        readPref();

        KeyboardVisibilityEvent.setEventListener(requireActivity(), keyboardStatusChanged);

        // Starts the one-second counter refresh; onDestroyView stops it.
        startIntervalTimer(1000);

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves only the position text; the settings are kept in preferences instead.
        savedInstanceState.putCharSequence("POSITION", tvPosition.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // do nothing so far.
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Settings are checked as when the keyboard hides, then saved from the view contents
        // before binding is cleared, since writePref reads the views.
        checkAndUpdate();
        writePref();
        // This interrupts the loop's sleep, so a view created again at once does not leave it
        // running. One more doItIntervalTimer call may still run after the view is gone.
        stopIntervalTimer();
        binding = null;
    }

    /**
     * The runnable reads homeFragment when it runs, so the toast uses the activity of whichever
     * instance was created last.
     */
    private void toastLong(final String s) {
        handlerToast.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(homeFragment.getActivity(), s, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void toastShort(final String s) {
        handlerToast.post(new Runnable() {
            @Override
            public void run() {
                // The view's own context: a check at onDestroyView may toast after detachment.
                Toast.makeText(contextHome, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * For each setting, takes the stored value or the resource default and puts it both in its
     * view and in the matching activity field. Numbers are stored as strings and parsed with
     * Integer.parseInt, so a stored "120" for beacon_interval shows "120" and sets
     * m_beacon_interval to 120.
     */
    public void readPref() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(contextHome);
        String s;
        int n;
        boolean b;

        s = sp.getString("beacon_interval", getResources().getString(R.string.beacon_interval_default));
        etBeaconInterval.setText(s);
        MainActivity.mainActivity.m_beacon_interval = Integer.parseInt(s);

        s = sp.getString("travelling_distance", getResources().getString(R.string.travelling_distance_default));
        etTravellingDistance.setText(s);
        MainActivity.mainActivity.m_travelling_distance = Integer.parseInt(s);

        s = sp.getString("direction_change", getResources().getString(R.string.direction_change_default));
        etDirectionChange.setText(s);
        MainActivity.mainActivity.m_direction_change = Integer.parseInt(s);

        s = sp.getString("minimum_beacon_interval", getResources().getString(R.string.mininum_beacon_interval_default));
        etMinimumBeaconInterval.setText(s);
        MainActivity.mainActivity.m_minimum_beacon_interval = Integer.parseInt(s);

        // Spinner positions are stored as ints, and 0, the first entry, is the fallback when
        // nothing is stored.
        n = sp.getInt("spinner_ambiguity", 0);
        spnAmbiguity.setSelection(n);
        MainActivity.mainActivity.m_ambiguity = n;

        s = sp.getString("callsign", getResources().getString(R.string.callsign_default));
        etCallSign.setText(s);
        MainActivity.mainActivity.m_callsign = s;

        n = sp.getInt("spinner_aprs_symbol", 0);
        spnAprsSymbol.setSelection(n);
        MainActivity.mainActivity.m_aprs_symbol = n;

        s = sp.getString("comment", getResources().getString(R.string.comment_default));
        etComment.setText(s);
        MainActivity.mainActivity.m_comment = s;

        b = sp.getBoolean("always_on", false);
        cbAlwaysOn.setChecked(b);
        MainActivity.mainActivity.keepScreenOn(b);

        s = sp.getString("server_address", getResources().getString(R.string.server_address_default));
        etServerAddress.setText(s);
        MainActivity.mainActivity.m_server_address = s;

        s = sp.getString("server_port", getResources().getString(R.string.server_port_default));
        etServerPort.setText(s);
        MainActivity.mainActivity.m_server_port = Integer.parseInt(s);

        // The passcode stays text and is not parsed, so leading zeros such as in "01234" are kept;
        // checkAndUpdate also compares it as a string.
        s = sp.getString("pass_code", getResources().getString(R.string.passcode_default));
        etPassCode.setText(s);
        MainActivity.mainActivity.m_passcode = s;

        b = sp.getBoolean("debug", false);
        cbDebug.setChecked(b);
        MainActivity.mainActivity.isDebug = b;
    }

    /**
     * Values come from the views, not the activity fields, so it records whatever is on screen at
     * the moment of the call.
     */
    public void writePref() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(contextHome);
        SharedPreferences.Editor ed;

        ed = sp.edit();
        ed.putString("beacon_interval", etBeaconInterval.getText().toString());
        ed.putString("travelling_distance", etTravellingDistance.getText().toString());
        ed.putString("direction_change", etDirectionChange.getText().toString());
        ed.putString("minimum_beacon_interval", etMinimumBeaconInterval.getText().toString());
        ed.putInt("spinner_ambiguity", spnAmbiguity.getSelectedItemPosition());
        ed.putString("callsign", etCallSign.getText().toString());
        ed.putInt("spinner_aprs_symbol", spnAprsSymbol.getSelectedItemPosition());
        ed.putString("comment", etComment.getText().toString());
        ed.putBoolean("always_on", cbAlwaysOn.isChecked());
        ed.putString("server_address", etServerAddress.getText().toString());
        ed.putString("server_port", etServerPort.getText().toString());
        ed.putString("pass_code", etPassCode.getText().toString());
        ed.putBoolean("debug", cbDebug.isChecked());

        // apply updates the in-memory preferences at once and writes to disk in the background.
        ed.apply();
    }

    /**
     * Checks the fields in a fixed order. It writes each accepted value into the activity and
     * restores a rejected one from the activity's current value, with a short toast. A change to
     * the callsign, server address, port or passcode sets isNeedReconnectServer.
     */
    private void checkAndUpdate() {
        boolean isNeedReconnectServer = false;
        int n;

        try {
            n = Integer.parseInt(etBeaconInterval.getText().toString());
        } catch (Exception e) {
            toastShort(getResources().getString(R.string.invalid_beacon_interval));
            etBeaconInterval.setText(Integer.toString(MainActivity.mainActivity.m_beacon_interval));
            n = MainActivity.mainActivity.m_beacon_interval;
        }
        // Zero is accepted and switches the counter display to "---". Any other value must be
        // strictly greater than MINIMUM_BEACON_INTERVAL: a value equal to it is rejected, and one
        // above it is accepted.
        if (n <= MainActivity.MINIMUM_BEACON_INTERVAL && n != 0) {
            String s = String.format(Locale.JAPAN, "Beacon interval is too short. It must be larger than %s sec.",
                    MainActivity.MINIMUM_BEACON_INTERVAL);
            toastShort(s);
            // The box reverts to the last accepted interval while n keeps the rejected number; n
            // is reassigned before its next use.
            etBeaconInterval.setText(Integer.toString(MainActivity.mainActivity.m_beacon_interval));
        } else {
            MainActivity.mainActivity.m_beacon_interval = n;
        }

        try {
            n = Integer.parseInt(etTravellingDistance.getText().toString());
        } catch (Exception e) {
            toastShort(getResources().getString(R.string.invalid_travelling_distance));
            etTravellingDistance.setText(Integer.toString(MainActivity.mainActivity.m_travelling_distance));
            n = MainActivity.mainActivity.m_travelling_distance;
        }
        // Any integer is accepted here, including zero or negative; only text that does not parse
        // is reverted.
        MainActivity.mainActivity.m_travelling_distance = n;

        try {
            n = Integer.parseInt(etDirectionChange.getText().toString());
        } catch (Exception e) {
            toastShort(getResources().getString(R.string.invalid_direction_change));
            etDirectionChange.setText(Integer.toString(MainActivity.mainActivity.m_direction_change));
            n = MainActivity.mainActivity.m_direction_change;
        }
        // Whole degrees from 0 to 359 inclusive are accepted; 360 or -1 revert to the previous
        // value.
        if (n < 0 || n > 359) {
            toastShort(getResources().getString(R.string.invalid_direction_change));
            etDirectionChange.setText(Integer.toString(MainActivity.mainActivity.m_direction_change));
        } else {
            MainActivity.mainActivity.m_direction_change = n;
        }

        try {
            n = Integer.parseInt(etMinimumBeaconInterval.getText().toString());
        } catch (Exception e) {
            toastShort(getResources().getString(R.string.invalid_minimum_beacon_interval));
            etMinimumBeaconInterval.setText(Integer.toString(MainActivity.mainActivity.m_minimum_beacon_interval));
            n = MainActivity.mainActivity.m_minimum_beacon_interval;
        }
        if (n <= MainActivity.MINIMUM_BEACON_INTERVAL) {
            String s = String.format(Locale.JAPAN, "Minimum beacon interval is too short. It must be larger than %s sec.",
                    MainActivity.MINIMUM_BEACON_INTERVAL);
            toastShort(s);
            etMinimumBeaconInterval.setText(Integer.toString(MainActivity.mainActivity.m_minimum_beacon_interval));
        } else {
            MainActivity.mainActivity.m_minimum_beacon_interval = n;
            // Raising the minimum also lifts a nonzero beacon interval that sits below it. For
            // example, interval 60 with a new minimum of 120 becomes 120, and the box shows "120".
            // An interval of 0 is left alone. This runs after the interval check, so it overrides
            // the value accepted above.
            if (MainActivity.mainActivity.m_beacon_interval != 0 && MainActivity.mainActivity.m_beacon_interval < n) {
                MainActivity.mainActivity.m_beacon_interval = n;
                etBeaconInterval.setText(String.format(Locale.JAPAN, "%d", n));
            }
        }

        MainActivity.mainActivity.m_ambiguity = spnAmbiguity.getSelectedItemPosition();

        String s = etCallSign.getText().toString().trim();
        // An invalid callsign only shows a toast; the box keeps the typed text and m_callsign
        // keeps its old value.
        if (!aprsUtils.isAlphaNumeric(s)) {
            toastShort("Invalid callsign!");
        } else {
            // The comparison ignores case, so retyping "abc1" over a stored "ABC1" is no change. A
            // different callsign is stored and shown in uppercase.
            if (s.compareToIgnoreCase(MainActivity.mainActivity.m_callsign) != 0) {
                isNeedReconnectServer = true;
                MainActivity.mainActivity.m_callsign = s.toUpperCase(Locale.ROOT);
                etCallSign.setText(s.toUpperCase(Locale.ROOT));
            }
        }

        MainActivity.mainActivity.m_aprs_symbol = spnAprsSymbol.getSelectedItemPosition();
        // The comment is stored trimmed, while the box keeps the text as typed.
        MainActivity.mainActivity.m_comment = etComment.getText().toString().trim();

        s = etServerAddress.getText().toString().trim();
        // Unlike the callsign, the address is compared exactly and case-sensitively, and any text
        // is accepted.
        if (s.compareTo(MainActivity.mainActivity.m_server_address) != 0) {
            isNeedReconnectServer = true;
            MainActivity.mainActivity.m_server_address = s;
        }

        try {
            n = Integer.parseInt(etServerPort.getText().toString());
        } catch (Exception e) {
            toastShort(getResources().getString(R.string.invalid_server_port));
            etServerPort.setText(Integer.toString(MainActivity.mainActivity.m_server_port));
            n = MainActivity.mainActivity.m_server_port;
        }
        // There is no range check on the port; any parsable integer that differs from the current
        // one is stored.
        if (n != MainActivity.mainActivity.m_server_port) {
            isNeedReconnectServer = true;
            MainActivity.mainActivity.m_server_port = n;
        }

        s = etPassCode.getText().toString().trim();
        // Accepts exactly five digits other than "00000": "01234" passes, while "1234" and "00000"
        // are rejected. A rejected value leaves m_passcode unchanged and the box as typed.
        if (s.length() == 5 && aprsUtils.isDigits(s) && s.compareTo("00000") != 0) {
            if (s.compareTo(MainActivity.mainActivity.m_passcode) != 0) {
                isNeedReconnectServer = true;
                MainActivity.mainActivity.m_passcode = s;
            }
        } else {
            toastShort("Set your valid passcode, which is a 5-digit integer.");
        }

        // Here the flag only produces a log line; nothing in this method reconnects.
        if (isNeedReconnectServer) Log.d("mmmmm S2APRS", "Reconnect server is needed if TCP is used.");
    }

    /**
     * The loop runs at the lowest priority and keeps going until isStopIntervalTimer is set or the
     * thread is interrupted.
     */
    private void startIntervalTimer(final long interval) {
        // Cleared before each new thread so an earlier stop request does not end the new loop at
        // once.
        isStopIntervalTimer = false;
        threadIntervalTimer = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                Log.d("mmmmm S2APRS", "doItIntervalTimer in HomeFragment started.");
                // The flag is checked once per pass, so with a 1000 ms interval the counter
                // refreshes about once a second until a stop or an interrupt.
                while (isStopIntervalTimer == false) {
                    doItIntervalTimer();
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        // An interrupt during sleep ends the loop at once instead of waiting for
                        // the next flag check.
                        break;
                    }
                }
                Log.d("mmmmm S2APRS", "doItIntervalTimer in HomeFragment stopped.");
            }
        });
        threadIntervalTimer.start();
    }

    private void stopIntervalTimer() {
        isStopIntervalTimer = true;
        // The interrupt wakes the thread from its sleep; if it is inside doItIntervalTimer
        // instead, the flag ends the loop at the next check.
        threadIntervalTimer.interrupt();
    }

    private void doItIntervalTimer() {
        // View updates must happen on the UI thread, and this is called from the timer thread;
        // once the fragment is detached there is no activity and nothing to update.
        FragmentActivity activity = getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String s;
                // Shows "count/interval", such as "5/120", when auto is on and the interval is
                // nonzero; otherwise it shows "---/120", or "---/0" for an interval of 0.
                if (swAuto.isChecked() && MainActivity.mainActivity.m_beacon_interval != 0) {
                    s = String.format(Locale.JAPAN, "%d/", MainActivity.mainActivity.countUpBeacon) +
                            String.format(Locale.JAPAN, "%d", MainActivity.mainActivity.m_beacon_interval);
                } else {
                    s = String.format(Locale.JAPAN, "---/%d", MainActivity.mainActivity.m_beacon_interval);
                }
                tvBeaconCount.setText(s);
            }
        });
    }

    /**
     * Safe to call from any thread because the change is posted to the UI thread; it is ignored
     * while the fragment has no activity.
     */
    public void enableButtonBeacon(final boolean enable) {
        FragmentActivity activity = getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnBeacon.setEnabled(enable);
            }
        });
    }

    /**
     * Sets the button label on the UI thread; it has no effect once the fragment is detached.
     */
    public void putTextButtonBeacon(final String t) {
        FragmentActivity activity = getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnBeacon.setText(t);
            }
        });
    }

    /**
     * These public wrappers let outside code flash a particular label without access to the
     * private views.
     */
    public void flashTextViewBeaconCount() {
        flashTextView(tvBeaconCount);
    }

    public void flashTextViewBeaconInterval() {
        flashTextView(tvBeaconInterval);
    }

    public void flashTextViewTravellingDistance() {
        flashTextView(tvTravellingDistance);
    }

    public void flashTextViewDirectionChange() {
        flashTextView(tvDirectionChange);
    }

    private void flashTextView(TextView tv) {
        FragmentActivity activity = getActivity();
        if (activity != null) activity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        // Grows the label to twice its size from the view's top-left corner. With
                        // a repeat count of 0 the reverse mode never plays, so the animation runs
                        // once and the view returns to normal size when it ends.
                        Animation anim = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f);
                        anim.setDuration(800);
                        anim.setStartOffset(0);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(0);
                        tv.startAnimation(anim);
                    }
                }
        );
    }

    /**
     * Posts the new position text to the UI thread; the text survives recreation through
     * onSaveInstanceState.
     */
    public void dispPosition(final String position) {
        FragmentActivity activity = getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvPosition.setText(position);
            }
        });
    }
}
