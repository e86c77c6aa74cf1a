/*
 * Runs the app's single activity, which follows GPS fixes and sends APRS position beacons to a
 * server over UDP. onCreate sets up bottom navigation, starts a background thread that calls
 * doItIntervalTimer about once a second, and registers locationListener, which stores each fix in
 * locationCurrent. Each tick redraws the position and the beacon button's countdown. When auto
 * beacon is on, it also checks elapsed ticks, distance travelled or bearing change to decide
 * whether to beacon. beaconIt builds the packet with composePacket and hands it to sendItUdp,
 * which sends a login line and the packet together from its own thread. Settings sit in the public
 * m_ fields, which the code here only reads.
 */
package com.prilador.s2aprs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.prilador.s2aprs.databinding.ActivityMainBinding;
import com.prilador.s2aprs.ui.dashboard.DashboardFragment;
import com.prilador.s2aprs.ui.home.HomeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    public static final String TAG = "mmmmm S2APRS";
    private ActivityMainBinding binding;

    public static final int MINIMUM_BEACON_INTERVAL = 20; //seconds

    /**
     * Set to the newest instance in onCreate; the toasts and permission requests use it as their
     * context.
     */
    public static MainActivity mainActivity;
    private LocationManager locationManager;

    private final int REQUEST_CODE_ACCESS_FINE_LOCATION = 1;

    /**
     * volatile because the UI thread writes it while the timer thread reads it.
     */
    private volatile boolean isStopIntervalTimer = false;
    /**
     * Latest fix from locationListener; null until the first fix arrives, and beaconIt and the
     * tick's position display do nothing while it is null.
     */
    private Location locationCurrent = null;
    /**
     * Fix at the last successful beacon, the reference point for the distance and bearing
     * triggers.
     */
    private Location locationLastBeacon = null;

    public boolean isAutoBeacon = false;
    /**
     * Epoch seconds of the last beacon; starting at 0 makes the first tick see the minimum
     * interval as long past, so the button starts enabled.
     */
    private long tLastBeacon = 0;
    /**
     * Counts timer ticks, not measured seconds, since the last auto beacon.
     */
    public int countUpBeacon = 0;
    private boolean isGpsFix = false;

    private double latCurrent;
    private double lonCurrent;
    private float bearCurrent;
    private float veloCurrent;

    /**
     * A value of 0 in m_beacon_interval, m_travelling_distance or m_direction_change turns that
     * auto-beacon trigger off.
     */
    public int m_beacon_interval; //seconds
    public int m_minimum_beacon_interval; //seconds
    public int m_travelling_distance; //meter
    public int m_direction_change; //degrees

    public String m_callsign;
    public String m_passcode;
    public String m_server_address;
    public int m_server_port;
    public int m_ambiguity;
    /**
     * Index into both symbol arrays, so it must lie in 0 to 7.
     */
    public int m_aprs_symbol;

    public String m_comment;

    public boolean isDebug;
    /**
     * Set by the auto-beacon triggers to " +T", " +D" or " +B" and appended to the packet only
     * when isDebug is set.
     */
    public String debugTailer;

    /**
     * Gates the actual datagram send in sendItUdp; the login line and log output are built either
     * way.
     */
    private static final boolean isOkSendBeacon = true;
    private static final boolean isDebugPrintBeacon = true;

    /**
     * Parallel to aprs_symbol_codes: index 1 pairs "Car" with "/>", whose first char goes after
     * the latitude and second after the longitude.
     */
    public final String[] aprs_symbol_names = {
            "Phone",
            "Car",
            "Van",
            "Jogger",
            "Motorcycle",
            "Bicycle",
            "Train",
            "Airplane"
    };
    public final String[] aprs_symbol_codes = {
            "/$",
            "/>",
            "/v",
            "/[",
            "/<",
            "/b",
            "/=",
            "/^"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        BottomNavigationView navView = findViewById(R.id.nav_view);
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(binding.navView, navController);

        // Ticks start before GPS does; until the first fix they only update the beacon button.
        startIntervalTimer(1000);

        // Returns false when the provider is off or permission is missing; when permission is only
        // being requested, updates are registered once the user grants it.
        if (!startGps()) {
            Log.d(TAG, "Failed to start location manager.");
        }
    }

    public void exitIt() {
        // Preferences are saved first, then the timer and location updates stop before
        // finishAffinity closes the task's activities.
        HomeFragment.homeFragment.writePref();
        stopIntervalTimer();
        stopGps();
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated activity starts its own timer and GPS updates, so this one's stop here.
        stopIntervalTimer();
        stopGps();
    }

    public void keepScreenOn(boolean onOff) {
        if (onOff) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void getGpsPermission() {
        if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mainActivity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,}, REQUEST_CODE_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ACCESS_FINE_LOCATION) {
            // Only the first result is checked, since only fine location was requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toastLong(getResources().getString(R.string.permission_thanks));
                startGps();
            } else {
                toastLong(getResources().getString(R.string.permission_denied));
            }
        }
    }

    private void toastLong(final String m) {
        // Posting to handlerToast lets callers on the timer thread show toasts, because Toast must
        // be shown on the main looper.
        handlerToast.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mainActivity, m, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void toastShort(final String m) {
        handlerToast.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mainActivity, m, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean startGps() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager == null) {
            Log.d(TAG, "locationManager is null");
            return false;
        }
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.d(TAG, "GPS_PROVIDER not enabled");
            return false;
        }
        // Either fine or coarse permission is enough to register; with neither, a fine-location
        // request is made and false is returned, and onRequestPermissionsResult retries startGps
        // on grant.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED  &&  ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // NO permission
            ActivityCompat.requestPermissions(mainActivity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,}, REQUEST_CODE_ACCESS_FINE_LOCATION);
        } else {
            // Asks for GPS fixes at most once per 1000 ms and only after at least 1 m of movement.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
            return true;
        }
        return false;
    }

    private void stopGps() {
        // Safe to call when startGps failed early, since removeUpdates runs only on a non-null
        // manager.
        if (locationManager != null  &&  locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    public void beaconIt() {
        // No fix yet means no position to send, so the call is dropped silently.
        if (locationCurrent == null) { return; }
        String tailer = "";
        if (isDebug) { tailer = debugTailer; }
        String strTx = composePacket(tailer);
        // True means the passcode check passed and the send thread started, not that the datagram
        // arrived.
        boolean isSuccessUdp = sendItUdp(strTx);
        if (isSuccessUdp) {
            if (DashboardFragment.dashboardFragment != null) {
                DashboardFragment.dashboardFragment.flashTextViewBeaconCount();
            }
            // Only a passing send moves the reference point and timestamp, so a bad passcode
            // leaves the triggers measuring from the older beacon.
            updateLastBeaconTimeLocation();
        }
        // The packet text is toasted even when the passcode check failed.
        toastShort(strTx);
    }

    private void startIntervalTimer(final long interval) {
        isStopIntervalTimer = false;
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                Log.d(TAG, "doItIntervalTimer in MainActivity started.");
                // The flag is written from the UI thread; the loop checks it once per interval,
                // so the thread may run up to one more tick after stopIntervalTimer.
                while (!isStopIntervalTimer) {
                    doItIntervalTimer();
                    // An interrupt is only logged; the loop continues until the flag is set.
                    try { Thread.sleep(interval); }
                    catch (InterruptedException e) { e.printStackTrace(); }
                }
                Log.d(TAG, "doItIntervalTimer in MainActivity stopped.");
            }
        });
        th.start();
    }

    private void stopIntervalTimer() {
        isStopIntervalTimer = true;
    }

    private boolean checkAprsPasscode(String callsign, int ps) {
        // Valid when the number equals aprsUtils.doHash of the callsign as typed.
        return ps == aprsUtils.doHash(callsign);
    }

    private long getNowTime() {
        // Whole seconds, matching the second-based interval settings.
        return System.currentTimeMillis() / 1000;
    }

    private String composePacket(String tailer) {
        double dblLat = locationCurrent.getLatitude();
        double dblLon = locationCurrent.getLongitude();
        float fltBearing = 0.0f;
        if (locationCurrent.hasBearing()) {
            fltBearing = locationCurrent.getBearing() + 1.0f;
        }
        float fltSpeed = locationCurrent.getSpeed();
        double dblAlt = locationCurrent.getAltitude();

        String strLat = aprsUtils.DoubleLatToAprs(dblLat, m_ambiguity);
        String strLon = aprsUtils.DoubleLonToAprs(dblLon, m_ambiguity);
        String strBS = aprsUtils.FloatBearSpeedToAprs(fltBearing, fltSpeed);
        String strAlt = aprsUtils.DoubleAltToAprs(dblAlt);
        // Throws if m_aprs_symbol is outside 0 to 7, since it indexes the code array directly.
        char aprsSymbolCodes1 = aprs_symbol_codes[m_aprs_symbol].charAt(0);
        char aprsSymbolCodes2 = aprs_symbol_codes[m_aprs_symbol].charAt(1);

        String strTx = "";
        // Layout: callsign, '>', program id, ":=", latitude, table char, longitude, symbol char,
        // bearing and speed, altitude, space, comment, tailer, newline; with "/>" the '/' sits
        // between the latitude and longitude and the '>' follows the longitude.
        strTx += m_callsign;
        strTx += ">";
        strTx += getResources().getString(R.string.progid_head);
        strTx += getResources().getString(R.string.progid_version);
        strTx += ":=";
        strTx += strLat;
        strTx += aprsSymbolCodes1;
        strTx += strLon;
        strTx += aprsSymbolCodes2;
        strTx += strBS;
        strTx += strAlt;
        strTx += " ";
        strTx += m_comment;
        strTx += tailer;
        strTx += "\n";
        return strTx;
    }

    private boolean sendItUdp(String beacon) {
        boolean isReturn = true;
        // An empty or non-numeric passcode is as invalid as a wrong one.
        boolean isValidPs;
        try {
            // Integer.parseInt throws for empty or non-numeric text, caught below.
            isValidPs = checkAprsPasscode(m_callsign, Integer.parseInt(m_passcode));
        } catch (NumberFormatException e) {
            isValidPs = false;
        }
        if (!isValidPs) {
            toastShort("Input valid passcode.");
            isReturn = false;
        }
        if (isReturn) {
            // Sending UDP
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG, m_server_address + ":" + m_server_port);
                        // Resolving the host here keeps name lookup off the UI thread.
                        SocketAddress remoteAddress = new InetSocketAddress(m_server_address, m_server_port);
                        String strTxHead = "";
                        strTxHead += "user ";
                        strTxHead += m_callsign;
                        strTxHead += " pass ";
                        strTxHead += m_passcode;
                        strTxHead += " vers ";
                        strTxHead += getResources().getString(R.string.app_name);
                        strTxHead += " ";
                        strTxHead += getResources().getString(R.string.app_date);
                        strTxHead += "\n";
                        strTxHead += beacon;
                        // The login line carries the passcode, so only the beacon is logged
                        Log.d(TAG, "Beacon to send ->    " + beacon);
                        tLastBeacon = getNowTime();
                        byte[] sendHead = strTxHead.getBytes();
                        DatagramPacket packetHead = new DatagramPacket(sendHead, sendHead.length, remoteAddress);
                        // One datagram carries the "user ... pass ... vers ..." login line
                        // followed by the beacon.
                        DatagramSocket dgs = new DatagramSocket();
                        if (isOkSendBeacon) {
                            dgs.send(packetHead);
                        }
                        try {
                            dgs.close();
                        } catch (Exception f) {
                            Log.d(TAG, "Failed to send http packet.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } //run()
            });
            th.start();
        } else {
            return false;
        } //Sending UDP. no verifying result
        // Reached only when the passcode passed; send errors on the thread are just printed and
        // never reach the caller.
        return true;
    } //sendItUdp()

    private void updateLastBeaconTimeLocation() {
        // Keeps the same Location object that was sent, so later distance checks measure from that
        // exact fix.
        locationLastBeacon = locationCurrent;
        tLastBeacon = getNowTime();
    }

    private void doItIntervalTimer() {
        if (locationCurrent != null) {
            double lat = locationCurrent.getLatitude();
            double lon = locationCurrent.getLongitude();
            // Converts m/s to km/h, e.g. 10 m/s gives 36.0.
            float vel = locationCurrent.getSpeed() * 3600 / 1000;
            float bear = locationCurrent.getBearing();
            // Locale.JAPAN fixes '.' as the decimal mark whatever the device locale; latitude 35.5
            // prints as "+35.5000".
            String strPosition = String.format(Locale.JAPAN, "%+02.4f  %+03.4f  %03.1fkm/h  %03.0f", lat, lon, vel, bear);
            HomeFragment.homeFragment.dispPosition(strPosition);
            Log.d(TAG, strPosition);
        }

        // With a 30 s minimum and a beacon 12 s ago, the button is disabled and tLeft gives "WAIT
        // 18".
        if (getNowTime() - tLastBeacon < m_minimum_beacon_interval) {
            if (HomeFragment.homeFragment != null) {
                HomeFragment.homeFragment.enableButtonBeacon(false);
                long tLeft = m_minimum_beacon_interval - (getNowTime() - tLastBeacon);
                HomeFragment.homeFragment.putTextButtonBeacon(String.format(Locale.JAPAN, "WAIT %d", tLeft));
            }
        } else {
            if (HomeFragment.homeFragment != null) {
                HomeFragment.homeFragment.enableButtonBeacon(true);
                HomeFragment.homeFragment.putTextButtonBeacon(getResources().getString(R.string.beacon));
            }
        }

        if (isAutoBeacon) {
            countUpBeacon++;
            // The counter is incremented before the test, so with m_beacon_interval 60 the beacon
            // fires on the 61st tick after a reset.
            if (m_beacon_interval != 0  &&  countUpBeacon > m_beacon_interval) {
                Log.d(TAG, "Beacon: interval elapsed");
                debugTailer = " +T";
                beaconIt();
                if (HomeFragment.homeFragment != null) {
                    HomeFragment.homeFragment.flashTextViewBeaconInterval();
                }
                // Resetting after any auto beacon restarts the time trigger, so a distance or
                // bearing beacon also delays the next timed one.
                countUpBeacon = 0;
            } else if (locationLastBeacon != null  &&  getNowTime() - tLastBeacon > m_minimum_beacon_interval) {
                // locationLastBeacon is null until a beacon succeeds; distance and bearing are
                // measured from it.
                if (m_travelling_distance != 0  &&  aprsUtils.calcDistance(locationLastBeacon, locationCurrent) > m_travelling_distance) {
                    // Distance is tried before bearing change, and one tick sends at most one
                    // beacon; both need strictly more than the minimum interval since the last
                    // beacon, so with 30 s they become eligible at 31 s.
                    Log.d(TAG, "Beacon: travelling distance = " + aprsUtils.calcDistance(locationLastBeacon, locationCurrent));
                    debugTailer = " +D";
                    beaconIt();
                    if (HomeFragment.homeFragment != null) {
                        HomeFragment.homeFragment.flashTextViewTravellingDistance();
                    }
                    countUpBeacon = 0;
                } else if (m_direction_change != 0  &&  aprsUtils.calcBearingChange(locationLastBeacon, locationCurrent) > m_direction_change) {
                    // Runs only when the distance test did not fire; the change is measured
                    // between the last beaconed fix and the current one.
                    Log.d(TAG, "Beacon: bearing change = " + aprsUtils.calcBearingChange(locationLastBeacon, locationCurrent));
                    debugTailer = " +B";
                    beaconIt();
                    if (HomeFragment.homeFragment != null) {
                        HomeFragment.homeFragment.flashTextViewDirectionChange();
                    }
                    countUpBeacon = 0;
                }
            }
        }
    }

    /**
     * Shared helper for passcode hashing, APRS field formatting and the distance and bearing
     * calculations.
     */
    private AprsUtils aprsUtils = new AprsUtils();

    /**
     * Built during construction on the main thread, so it is bound to the main looper.
     */
    private final Handler handlerToast = new Handler();

    LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            // Writes from the main thread are read by the timer thread without synchronization;
            // the tick reads whichever Location reference is current.
            locationCurrent = location;
            latCurrent = location.getLatitude();
            lonCurrent = location.getLongitude();
            bearCurrent = location.getBearing();
            veloCurrent = location.getSpeed();
            // Same m/s to km/h conversion and format as the tick, so both show the position in the
            // same layout.
            float vel = veloCurrent * 3600 / 1000;
            String strPosition = String.format(Locale.JAPAN, "%+02.4f  %+03.4f  %03.1fkm/h  %03.0f", latCurrent, lonCurrent, vel, bearCurrent);
            HomeFragment.homeFragment.dispPosition(strPosition);
        }

        // Left empty; recent platforms no longer call this.
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
            // Defers to the interface's default behaviour and only adds a log line.
            LocationListener.super.onProviderEnabled(provider);
            Log.d(TAG, "onProviderEnabled()");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LocationListener.super.onProviderDisabled(provider);
            Log.d(TAG, "onProviderDisabled()");
        }
    };

}
