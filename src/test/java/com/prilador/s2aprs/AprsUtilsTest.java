/*
 * Checks the AprsUtils conversions that beacon text is built from: coordinates, course, speed and
 * altitude fields, the passcode hash, input checks, and the distance and turn between two fixes,
 * each against fixed expected values.
 */
package com.prilador.s2aprs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies a working android.location.Location for the distance and bearing tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AprsUtilsTest {
    private final AprsUtils aprsUtils = new AprsUtils();

    @Test
    public void latitudeAndLongitudeBlankTrailingDigitsByAmbiguity() {
        // 35.6581 degrees is 35 degrees and 0.6581 × 60 = 39.486 minutes, so 3539.49; each
        // ambiguity step from 0 to 4 blanks one more minute digit from the right, keeping the dot
        // and hemisphere letter.
        String[] latitudes = {"3539.49N", "3539.4 N", "3539.  N", "353 .  N", "35  .  N"};
        String[] longitudes = {"13944.72E", "13944.7 E", "13944.  E", "1394 .  E", "139  .  E"};
        for (int ambiguity = 0; ambiguity <= 4; ambiguity++) {
            assertEquals(latitudes[ambiguity], aprsUtils.DoubleLatToAprs(35.6581, ambiguity));
            assertEquals(longitudes[ambiguity], aprsUtils.DoubleLonToAprs(139.7454, ambiguity));
        }
        // Southern and western values take S and W; longitude degrees are padded to three digits,
        // so -8.2437 gives 008 and 0.2437 × 60 = 14.62 minutes.
        assertEquals("3352.13S", aprsUtils.DoubleLatToAprs(-33.8688, 0));
        assertEquals("00814.62W", aprsUtils.DoubleLonToAprs(-8.2437, 0));
    }

    @Test
    public void courseSpeedAndAltitude() {
        // 10 m/s is about 19.4 knots, shown as 019, and 100 m is about 328 feet; a bearing of 400
        // comes out as 360 and a negative altitude as zero.
        assertEquals("091/019", aprsUtils.FloatBearSpeedToAprs(91, 10));
        assertEquals("360/000", aprsUtils.FloatBearSpeedToAprs(400, 0));
        assertEquals(" /A=000328", aprsUtils.DoubleAltToAprs(100));
        assertEquals(" /A=000000", aprsUtils.DoubleAltToAprs(-20));
    }

    @Test
    public void passcodeHashIgnoresCaseAndSsid() {
        assertEquals(13023, aprsUtils.doHash("N0CALL"));
        assertEquals(13023, aprsUtils.doHash(" n0call-9 "));
    }

    @Test
    public void callsignAndDigitChecks() {
        assertTrue(aprsUtils.isAlphaNumeric("JA1ABC-9"));
        assertFalse(aprsUtils.isAlphaNumeric("JA1 ABC"));
        assertTrue(aprsUtils.isDigits("13023"));
        assertFalse(aprsUtils.isDigits("1302x"));
    }

    private static Location location(double lat, double lon, float bearing) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setBearing(bearing);
        return location;
    }

    @Test
    public void distanceAndBearingChange() {
        assertEquals(1000, aprsUtils.calcDistance(location(35.0, 139.0, 0), location(35.006, 139.008, 0)), 1e-6);
        // 350 to 10 wraps to a 20-degree change rather than 340, while a first bearing of 0 yields
        // 0 even against 180.
        assertEquals(20, aprsUtils.calcBearingChange(location(35, 139, 350), location(35, 139, 10)));
        assertEquals(90, aprsUtils.calcBearingChange(location(35, 139, 90), location(35, 139, 180)));
        assertEquals(0, aprsUtils.calcBearingChange(location(35, 139, 0), location(35, 139, 180)));
    }
}
