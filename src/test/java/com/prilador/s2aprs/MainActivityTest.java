/*
 * Each test calls start first, which builds and sets up a fresh activity, and tearDown later exits
 * and destroys it and closes any socket. Settings reach the app in two steps: type writes the
 * fields, then select changes a spinner so the app reads them. Beacons are checked by pointing the
 * app at a loopback socket with serverSettings, feeding a fix, then reading with receive or
 * proving silence with assertNothingReceived.
 */
package com.prilador.s2aprs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: MainActivity launched by Robolectric, fixes from Robolectric's
 * location manager, settings typed into Home's fields and beacons received on a local UDP socket.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The login line that precedes the packet in a beacon datagram, carrying N0CALL and the
     * passcode its hash gives.
     */
    private static final String LOGIN = "user N0CALL pass 13023 vers S2APRS 2026-12-12\n";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Loopback UDP socket the app is pointed at by serverSettings; it stays null in tests that
     * never call it, hence the check in tearDown.
     */
    private DatagramSocket server;

    @After
    public void tearDown() {
        // The Exit tab test has already finished the activity; the others are exited here before
        // the controller destroys it.
        if (!activity.isFinishing()) {
            activity.exitIt();
        }
        controller.pause().stop().destroy();
        if (server != null) {
            server.close();
        }
    }

    private void start(boolean permitted) {
        if (permitted) {
            // Granted before setup so the permission is held when the activity is created; without
            // it the activity requests it instead.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the app's one-second timers run until the condition holds; the clock stands still. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 50 rounds of 100 ms real sleep, about five seconds, each followed by running
        // whatever is due on the main looper; the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void fix(double lat, double lon, float bearing) {
        // the app asks for at most one fix a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setBearing(bearing);
        // 10 m/s shows on Home as 36.0km/h and goes out as 019 knots; altitude 100 m gives
        // /A=000328.
        location.setSpeed(10);
        location.setAltitude(100);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Delivers the fix to each listener registered with the shadow location manager; idle then
        // lets the app's callback finish its UI work.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
        idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Sets text directly, with no key or focus events; the app takes it only on the next spinner
     * change.
     */
    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** A spinner change is when the app checks and takes the typed settings. */
    private void select(int spinnerId, int position) {
        ((Spinner) view(spinnerId)).setSelection(position);
        idle();
    }

    private void serverSettings(String passcode) throws IOException {
        // Port 0 lets the system pick a free loopback port, which is then typed in as the server
        // port.
        server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // Five seconds bounds every receive, so a missing beacon fails with SocketTimeoutException
        // instead of hanging.
        server.setSoTimeout(5000);
        type(R.id.editTextServerAddress, "127.0.0.1");
        type(R.id.editTextNumberDecimalServerPort, Integer.toString(server.getLocalPort()));
        type(R.id.editTextNumberDecimalPassCode, passcode);
        // Selecting symbol position 1 is the spinner change that makes the app take the typed
        // address, port and passcode.
        select(R.id.spinnerAprsSymbol, 1);
    }

    private String receive() throws IOException {
        DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
        server.receive(packet);
        // One datagram of at most 1024 bytes, decoded as ASCII.
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
    }

    private void assertNothingReceived() throws IOException {
        // A timeout within 1.5 seconds is the expected outcome; any datagram in that time fails
        // the test with its text.
        server.setSoTimeout(1500);
        try {
            fail("received " + receive());
        } catch (SocketTimeoutException expected) {
        }
    }

    private String validPasscode() {
        return Integer.toString(new AprsUtils().doHash("N0CALL"));
    }

    @Test
    public void startShowsHomeWithThreeTabsAndAsksForLocation() throws InterruptedException {
        start(false);
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());
        BottomNavigationView nav = view(R.id.nav_view);
        assertEquals(3, nav.getMenu().size());
        assertEquals("Map", nav.getMenu().getItem(1).getTitle().toString());
        assertEquals("Exit", nav.getMenu().getItem(2).getTitle().toString());
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
        // Started without the permission, so the activity must have requested fine location.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // the timer fills the beacon count
        waitFor(() -> text(R.id.textViewBeaconCount).equals("---/180"));
    }

    @Test
    public void grantingLocationStartsUpdatesAndDenyingSaysSo() {
        start(false);
        LocationManager locationManager = activity.getSystemService(LocationManager.class);
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        // The result is fed in directly rather than through a dialog; a denial must toast and
        // leave no location listener.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("Location permission was denied.", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        // The shadow grant comes first so the app holds the permission when the granted result
        // makes it register for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Thank you for permitting location access.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
    }

    @Test
    public void fixIsShownOnHome() throws InterruptedException {
        start(true);
        fix(35.6581, 139.7454, 90);
        TextView position = view(R.id.textViewPosition);
        // Latitude and longitude to four places with signs, 10 m/s as 36.0km/h and bearing 90 as
        // 090.
        assertEquals("+35.6581  +139.7454  36.0km/h  090", position.getText().toString());
        position.setText("");
        // and again by the timer
        waitFor(() -> position.getText().toString().equals("+35.6581  +139.7454  36.0km/h  090"));

        // a rotation leaves only the new activity listening
        controller.recreate();
        activity = controller.get();
        LocationManager locationManager = activity.getSystemService(LocationManager.class);
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
    }

    @Test
    public void beaconButtonSendsOneDatagram() throws IOException {
        start(true);
        serverSettings(validPasscode());
        // Ambiguity 1 blanks the last minute digit, giving 3539.4 N and 13944.7 E in the packet
        // below.
        select(R.id.spinnerAmbiguity, 1);
        fix(35.6581, 139.7454, 90);
        ((Button) view(R.id.buttonBeacon)).performClick();
        // Course 091 and speed 019 come from bearing 90 and 10 m/s.
        String packet = "N0CALL>APZ001:=3539.4 N/13944.7 E>091/019 /A=000328 S2APRS\n";
        assertEquals(LOGIN + packet, receive());
        idle();
        assertEquals(packet, ShadowToast.getTextOfLatestToast());
        assertNothingReceived();
    }

    @Test
    public void beaconButtonSendsNothingWithoutFixOrWithWrongPasscode() throws IOException {
        start(true);
        serverSettings(validPasscode());
        ((Button) view(R.id.buttonBeacon)).performClick();
        assertNothingReceived();

        type(R.id.editTextNumberDecimalPassCode, "12345");
        // Choosing another symbol makes the app take the wrong passcode before the next click.
        select(R.id.spinnerAprsSymbol, 2);
        fix(35.6581, 139.7454, 90);
        ((Button) view(R.id.buttonBeacon)).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Input valid passcode."));
        assertNothingReceived();
    }

    @Test
    public void beaconButtonWaitsForTheMinimumInterval() throws IOException, InterruptedException {
        start(true);
        serverSettings(validPasscode());
        fix(35.6581, 139.7454, 90);
        Button button = view(R.id.buttonBeacon);
        button.performClick();
        receive();
        // After a beacon the button stays disabled with a WAIT countdown until the minimum
        // interval has passed.
        waitFor(() -> !button.isEnabled() && button.getText().toString().matches("WAIT [0-9]+"));

        // Zeroing the field directly ends the wait at the next timer tick without waiting the real
        // interval.
        activity.m_minimum_beacon_interval = 0;
        waitFor(() -> button.isEnabled() && button.getText().toString().equals("Beacon"));
    }

    @Test
    public void autoBeaconsAtOnceThenOnDistanceAndBearing() throws IOException, InterruptedException {
        start(true);
        serverSettings(validPasscode());
        ((TextView) view(R.id.checkBoxDebug)).performClick();
        fix(35.6581, 139.7454, 90);
        ((TextView) view(R.id.switchAuto)).performClick();
        assertTrue(receive().endsWith(" +X\n"));

        // -1 removes the minimum-interval wait so the following fixes can beacon straight away.
        activity.m_minimum_beacon_interval = -1;
        // 0.01 degree of latitude is about 1.1 km, enough to count as travelled distance.
        fix(35.6681, 139.7454, 90);
        assertTrue(receive().endsWith(" +D\n"));
        // A 90-degree turn over about 11 m, beyond the default direction change of 30, yields +B.
        fix(35.6682, 139.7454, 180);
        assertTrue(receive().endsWith(" +B\n"));
    }

    @Test
    public void autoWithoutFixCountsOnAndBeaconsOnTheInterval() throws IOException, InterruptedException {
        start(true);
        serverSettings(validPasscode());
        ((TextView) view(R.id.checkBoxDebug)).performClick();
        ((TextView) view(R.id.switchAuto)).performClick();
        waitFor(() -> text(R.id.textViewBeaconCount).matches("[2-9]/180"));

        fix(35.6581, 139.7454, 90);
        // An interval of 1 lets the timed beacon fire on a following tick, tagged +T.
        activity.m_beacon_interval = 1;
        assertTrue(receive().endsWith(" +T\n"));
    }

    private void openTab(int id) {
        ((BottomNavigationView) view(R.id.nav_view)).setSelectedItemId(id);
        idle();
    }

    private boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void invalidSettingsAreToastedAndReset() {
        start(true);
        type(R.id.editTextNumberDecimalBeaconInterval, "5");
        type(R.id.editTextNumberDecimalDirectionChange, "400");
        type(R.id.editTextNumberDecimalServerPort, "");
        select(R.id.spinnerAmbiguity, 2);
        // Each invalid value gets its own toast when the spinner change makes the app check them.
        assertTrue(ShadowToast.showedToast("Beacon interval is too short. It must be larger than 20 sec."));
        assertTrue(ShadowToast.showedToast("Invalid direction change. It must be 0 to 359."));
        assertTrue(ShadowToast.showedToast("Invalid server port."));
        // Rejected fields are reset to their defaults of 180, 30 and 8080, while the valid
        // ambiguity is still taken.
        assertEquals("180", text(R.id.editTextNumberDecimalBeaconInterval));
        assertEquals("30", text(R.id.editTextNumberDecimalDirectionChange));
        assertEquals("8080", text(R.id.editTextNumberDecimalServerPort));
        assertEquals(2, activity.m_ambiguity);

        type(R.id.editTextNumberDecimalMinimumBeaconInterval, "200");
        select(R.id.spinnerAmbiguity, 3);
        // A minimum above the beacon interval raises the interval to match, both on screen and in
        // the field.
        assertEquals("200", text(R.id.editTextNumberDecimalBeaconInterval));
        assertEquals(200, activity.m_beacon_interval);
    }

    @Test
    public void alwaysOnKeepsTheScreenOn() {
        start(true);
        ((CheckBox) view(R.id.checkBoxAlwaysOn)).performClick();
        assertTrue(keepsScreenOn());
        ((CheckBox) view(R.id.checkBoxAlwaysOn)).performClick();
        assertFalse(keepsScreenOn());
    }

    @Test
    public void mapTabLoadsTheCallsignsPageAndFlashesOnBeacons() throws IOException, InterruptedException {
        start(true);
        serverSettings(validPasscode());
        fix(35.6581, 139.7454, 90);
        ((TextView) view(R.id.switchAuto)).performClick();
        receive();
        // Opening the Map tab after a beacon loads the map page for the callsign N0CALL.
        openTab(R.id.navigation_dashboard);

        WebView web = view(R.id.webViewFi);
        ProgressBar progress = view(R.id.progressBarFi);
        String url = "https://aprs.fi/?call=N0CALL&others=1";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The page load is finished by hand through the web view client, which must hide the
        // progress bar.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        TextView count = view(R.id.textViewBeacon);
        waitFor(() -> count.getText().toString().matches("[0-9]+/180"));

        activity.m_minimum_beacon_interval = -1;
        fix(35.6681, 139.7454, 90);
        receive();
        // A new beacon while the Map tab is open must start an animation on the count text.
        waitFor(() -> !shadowOf(count).getAnimations().isEmpty());
    }

    @Test
    public void exitTabSavesTheSettingsAndFinishes() {
        start(true);
        type(R.id.editTextCallSign, "ja1abc");
        select(R.id.spinnerAprsSymbol, 3);
        assertEquals("JA1ABC", text(R.id.editTextCallSign));
        ((CheckBox) view(R.id.checkBoxAlwaysOn)).performClick();
        // left empty with the keyboard still up
        type(R.id.editTextNumberDecimalBeaconInterval, "");
        type(R.id.editTextNumberDecimalPassCode, "");
        // Opening the Exit tab resumes its fragment, which calls exitIt and must save the settings
        // and finish.
        openTab(R.id.navigation_notifications);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // A fresh activity must read back the saved callsign, symbol, always-on and a beacon
        // interval of 180 for the field left empty.
        start(true);
        assertEquals("JA1ABC", text(R.id.editTextCallSign));
        assertEquals("JA1ABC", activity.m_callsign);
        assertEquals(3, ((Spinner) view(R.id.spinnerAprsSymbol)).getSelectedItemPosition());
        assertTrue(keepsScreenOn());
        assertEquals("180", text(R.id.editTextNumberDecimalBeaconInterval));
        // the empty passcode read back is refused at the next Beacon
        fix(35.6581, 139.7454, 90);
        ((Button) view(R.id.buttonBeacon)).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Input valid passcode."));
    }
}
