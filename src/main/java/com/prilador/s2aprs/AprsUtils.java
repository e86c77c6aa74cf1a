/*
 * Turns speed, course, altitude and coordinates into fixed-width APRS text fields, compares two
 * Location fixes, checks callsign-style strings and folds a callsign into a 15-bit number. Each
 * method stands alone: nothing is stored between calls, so they can be called in any order.
 */
package com.prilador.s2aprs;

import android.location.Location;
import android.util.Log;

import java.util.Locale;

public class AprsUtils {

    // make float direction and speed (converted to knots) to string for APRS
    public String FloatBearSpeedToAprs(float dir, float speed) {

        String aprs;

        // Only values above 360 are capped; negative directions pass through to the format
        // unchanged.
        if (dir > 360.0) {
            dir = 360;
        }

         String strdir = String.format(Locale.US,"%03.0f", dir);
         // The factor turns metres per second into knots, and both fields are rounded to three
         // digits, e.g. dir 45.6 and speed 10 give "046/019".
         String strspeed = String.format(Locale.US, "%03.0f", (speed * 1.943844f));

         aprs = strdir + "/" + strspeed;

        return aprs;

    }

    // make float altitude to string in feet APRS
    public  String DoubleAltToAprs(double altitude) {

        // clamp anything below sea level to zero
        altitude = Math.max(altitude, 0.0);

        // Metres become feet by multiplying by 3.28, zero-padded to six digits, e.g. 100 m gives "
        // /A=000328".
        String aprs = String.format(Locale.US, " /A=%06.0f", (altitude * 3.28));

        return aprs;
    }

    // convert latitude to APRS format xxxx.xxN
    public  String DoubleLatToAprs(double latitude, int ambi) {
        // Rounded to hundredths of a minute first, so 59.995 minutes and more carry into degrees.
        double dblMin = Math.round(Math.abs(latitude) * 6000) / 100.0;
        // Example for 48.1234: rounding to hundredths of a minute gives 2887.40, so the degrees
        // here are 48 and the minutes below are 7.40, formatted as "48" and "07.40".
        double dblInt = Math.floor(dblMin / 60);
        double dblDec = (dblMin - 60 * dblInt) / 60;

        String intPart = String.format(Locale.US, "%02.0f", dblInt);
        String decPart = String.format(Locale.US, "%05.2f", 60 * dblDec);

        // remove position ambiguity from back, one at a time
        switch (ambi) {
            // Ambiguity levels blank digits from the right of the five-character minutes field: 1
            // gives "07.4 ", 2 gives "07.  ", 3 gives "0 .  ", 4 gives "  .  "; any other level
            // leaves the field unchanged.
            case 1:
                try {
                    decPart = decPart.substring(0, 4) + " ";
                } catch (Exception e) {
                    Log.d("Utils", "Error in DoubleLatToAprs");
                }

            break;
            case 2:
                try { decPart = decPart.substring(0, 3) + "  ";
                } catch (Exception e) {
                    Log.d("Utils", "Error in DoubleLatToAprs");
                }
                break;
            case 3:

                try { decPart = decPart.charAt(0) + " .  ";
                } catch (Exception e) {
                    Log.d("Utils", "Error in DoubleLatToAprs");
                }

                break;
            case 4:
                try { decPart = "  .  ";
                } catch (Exception e) {
                    Log.d("Utils", "Error in DoubleLatToAprs");
                }

                break;
        }

        String latAprs = intPart + decPart;


        // A latitude of exactly zero is marked N.
        if (latitude >= 0) {
            latAprs = latAprs + "N";
        } else {
            latAprs = latAprs + "S";
        }

        return latAprs.replace(",", ".");
    }

    // convert longitude to APRS format xxxxx.xxE
    public  String DoubleLonToAprs(double longitude, int ambi) {

        double dblMin = Math.round(Math.abs(longitude) * 6000) / 100.0;
        double dblInt = Math.floor(dblMin / 60);
        double dblDec = (dblMin - 60 * dblInt) / 60;
        // Longitude degrees take three digits so values up to 180 fit, e.g. 16.5 gives
        // "01630.00E".
        String intPart = String.format(Locale.US, "%03.0f", dblInt);
        String decPart = String.format(Locale.US, "%05.2f",  60 * dblDec);

        // remove position ambiguity from back, one at a time
        switch (ambi) {
            case 1:
                try {
                    decPart = decPart.substring(0, 4) + " ";
                } catch (Exception e) {
                    Log.d("Utils", "Error in DoubleLonToAprs");
                }

                break;
            case 2:
                try { decPart = decPart.substring(0, 3) + "  ";
                } catch (Exception e) {
                    Log.d("Utils", "Error in DoubleLonToAprs");
                }
                break;
            case 3:

                try { decPart = decPart.charAt(0) + " .  ";
                } catch (Exception e) {
                    Log.d("Utils", "Error in DoubleLonToAprs");
                }

                break;
            case 4:
                try { decPart = "  .  ";
                } catch (Exception e) {
                    Log.d("Utils", "Error in DoubleLonToAprs");
                }

                break;
        }

        String lonAprs = intPart + decPart;


        // A longitude of exactly zero is marked E.
        if (longitude >= 0) {
            lonAprs = lonAprs + "E";
        } else {
            lonAprs = lonAprs + "W";
        }

        return lonAprs.replace(",", ".");
    }

    // calculating distance in car
    public   double calcDistance(Location loc1, Location loc2) {
        double lat1 = loc1.getLatitude();
        double lon1 = loc1.getLongitude();
        double lat2 = loc2.getLatitude();
        double lon2 = loc2.getLongitude();

        // Degree differences are treated as flat x/y distances and scaled by 100000, so two fixes
        // 0.001 degrees apart in latitude only give 100.
        return Math.sqrt((lat1 - lat2) * (lat1 - lat2) + (lon1 - lon2) * (lon1 - lon2)
        ) * 100000;
    }

    // calculating bearing change in car, folded into 0..180 degrees
    public   int calcBearingChange(Location loc1, Location loc2) {

        if (loc1.hasBearing() && loc2.hasBearing()) {

            float bear1 = loc1.getBearing();
            float bear2 = loc2.getBearing();

            // A bearing of exactly 0 on either fix is treated like a missing bearing and yields no
            // change.
            if (bear1 != 0 && bear2 != 0) {

                float result = Math.abs(bear1 - bear2);

                // Turns the raw difference into the shorter way round, e.g. bearings 350 and 10
                // give 340, then 20.
                if (result > 180) {
                    result = 360 - result;
                }

                // The fractional part is dropped, so 20.9 becomes 20.
                return (int)result;
            }

            return 0;


        }

        return 0;
    }

    public boolean isAlphaNumeric(String s){
        String pattern= "^[a-zA-Z0-9]*$";
        // Hyphens are removed before matching, so "AB1CD-9" passes; an empty string also passes
        // because the pattern allows zero characters.
        s = s.replaceAll("-","");
        if(s.matches(pattern)){
            return true;
        }
        return false;
    }

    public boolean isDigits(String s){
        // An empty string returns true because the pattern allows zero characters.
        String pattern= "^[0-9]*$";
        if(s.matches(pattern)){
            return true;
        }
        return false;
    }

    /**
     * The characters before the first hyphen are XORed alternately into a high and a low key byte,
     * starting from fixed seeds; the high byte is cut to 7 bits, so the result stays within 0 to
     * 32767.
     */
    public int doHash(String input) {

        int key_h = 0x73; // initial key (high byte) 0x73
        int key_l = 0xE2; // initial key (low byte) 0xe2

        // Trimming and upper-casing make "ab1cd-9 " hash the same as "AB1CD", since only the part
        // before the hyphen is used.
        String inp = input.trim().toUpperCase();
        String callsign[] = inp.split("-");

        for(int i = 0; i < callsign[0].length();i++) {
            if(i % 2 == 0) {
                key_h = key_h ^ ((callsign[0].charAt(i)) & 0xff);
            } else {
                key_l = key_l ^ ((callsign[0].charAt(i)) & 0xff);
            }
        }

        return (key_h & 0x7f) * 256 + key_l;
    }

}
