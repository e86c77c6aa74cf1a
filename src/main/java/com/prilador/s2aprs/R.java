package com.prilador.s2aprs;

public final class R {
    private R() {
    }

    public static final class navigation {
        public static final int mobile_navigation = 2131689472;

        private navigation() {
        }
    }

    public static final class mipmap {
        public static final int ic_car = 2131623936;
        public static final int ic_launcher = 2131623937;
        public static final int ic_launcher_foreground = 2131623938;
        public static final int ic_launcher_round = 2131623939;
        public static final int ic_phone = 2131623940;

        private mipmap() {
        }
    }

    public static final class array {
        public static final int ambiguity_values = 2130903040;

        private array() {
        }
    }

    public static final class menu {
        public static final int bottom_nav_menu = 2131558400;

        private menu() {
        }
    }

    public static final class id {
        public static final int buttonBeacon = 2131296357;
        public static final int checkBoxAlwaysOn = 2131296369;
        public static final int checkBoxDebug = 2131296370;
        public static final int container = 2131296389;
        public static final int editTextCallSign = 2131296435;
        public static final int editTextComment = 2131296436;
        public static final int editTextNumberDecimalBeaconInterval = 2131296437;
        public static final int editTextNumberDecimalDirectionChange = 2131296438;
        public static final int editTextNumberDecimalMinimumBeaconInterval = 2131296439;
        public static final int editTextNumberDecimalPassCode = 2131296440;
        public static final int editTextNumberDecimalServerPort = 2131296441;
        public static final int editTextNumberDecimalTravellingDistance = 2131296442;
        public static final int editTextServerAddress = 2131296443;
        public static final int mobile_navigation = 2131296539;
        public static final int nav_host_fragment_activity_main = 2131296572;
        public static final int nav_view = 2131296574;
        public static final int navigation_dashboard = 2131296581;
        public static final int navigation_home = 2131296583;
        public static final int navigation_notifications = 2131296584;
        public static final int progressBarFi = 2131296616;
        public static final int scrollViewHome = 2131296640;
        public static final int spinnerAmbiguity = 2131296674;
        public static final int spinnerAprsSymbol = 2131296675;
        public static final int switchAuto = 2131296697;
        public static final int tableLayoutHome = 2131296699;
        public static final int textView11 = 2131296725;
        public static final int textView18 = 2131296726;
        public static final int textView19 = 2131296727;
        public static final int textView20 = 2131296728;
        public static final int textView21 = 2131296729;
        public static final int textView23 = 2131296730;
        public static final int textView24 = 2131296731;
        public static final int textView25 = 2131296732;
        public static final int textView26 = 2131296733;
        public static final int textView27 = 2131296734;
        public static final int textView28 = 2131296735;
        public static final int textView29 = 2131296736;
        public static final int textView3 = 2131296737;
        public static final int textView30 = 2131296738;
        public static final int textView31 = 2131296739;
        public static final int textView32 = 2131296740;
        public static final int textView33 = 2131296741;
        public static final int textView34 = 2131296742;
        public static final int textView35 = 2131296743;
        public static final int textView4 = 2131296744;
        public static final int textView5 = 2131296745;
        public static final int textView9 = 2131296746;
        public static final int textViewAlwaysOn = 2131296747;
        public static final int textViewAmb = 2131296748;
        public static final int textViewAmbiguity = 2131296749;
        public static final int textViewAprsSymbol = 2131296750;
        public static final int textViewBeacon = 2131296751;
        public static final int textViewBeaconCount = 2131296752;
        public static final int textViewBeaconInterval = 2131296753;
        public static final int textViewCallSign = 2131296754;
        public static final int textViewComment = 2131296755;
        public static final int textViewDeg = 2131296756;
        public static final int textViewDirectionChange = 2131296757;
        public static final int textViewExit = 2131296758;
        public static final int textViewLocation = 2131296759;
        public static final int textViewMinimumBeaconInterval = 2131296760;
        public static final int textViewPassCode = 2131296761;
        public static final int textViewPosition = 2131296762;
        public static final int textViewServerAddress = 2131296763;
        public static final int textViewServerPort = 2131296764;
        public static final int textViewTravellingDistance = 2131296765;
        public static final int webViewFi = 2131296804;

        private id() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int ic_launcher_background = 2131099754;
        public static final int purple_200 = 2131100231;
        public static final int purple_500 = 2131100232;
        public static final int purple_700 = 2131100233;
        public static final int teal_200 = 2131100247;
        public static final int teal_700 = 2131100248;
        public static final int white = 2131100254;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_action_exit = 2131230842;
        public static final int ic_baseline_exit_to_app_24 = 2131230843;
        public static final int ic_baseline_map_24 = 2131230844;
        public static final int ic_dashboard_black_24dp = 2131230846;
        public static final int ic_home_black_24dp = 2131230847;
        public static final int ic_launcher_foreground = 2131230849;
        public static final int ic_notifications_black_24dp = 2131230857;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165266;
        public static final int activity_vertical_margin = 2131165267;

        private dimen() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492892;
        public static final int fragment_dashboard = 2131492909;
        public static final int fragment_home = 2131492910;
        public static final int fragment_notifications = 2131492911;

        private layout() {
        }
    }

    public static final class string {
        public static final int always_on = 2131820571;
        public static final int ambiguity = 2131820572;
        public static final int ambiguity_default = 2131820573;
        public static final int app_date = 2131820575;
        public static final int app_name = 2131820576;
        public static final int app_version = 2131820577;
        public static final int aprs_symbol = 2131820579;
        public static final int aprs_symbol_default = 2131820580;
        public static final int aprs_symbol_description = 2131820581;
        public static final int auto = 2131820582;
        public static final int beacon = 2131820583;
        public static final int beacon_count_default = 2131820584;
        public static final int beacon_interval = 2131820585;
        public static final int beacon_interval_default = 2131820586;
        public static final int beacon_interval_too_short = 2131820587;
        public static final int callsign = 2131820590;
        public static final int callsign_default = 2131820591;
        public static final int callsign_ssid = 2131820592;
        public static final int comment = 2131820598;
        public static final int comment_default = 2131820599;
        public static final int credit = 2131820618;
        public static final int credit_sentence = 2131820619;
        public static final int debug = 2131820620;
        public static final int deg = 2131820621;
        public static final int direction_change = 2131820622;
        public static final int direction_change_default = 2131820623;
        public static final int exit = 2131820625;
        public static final int failed_to_obtain_location = 2131820629;
        public static final int hyphen20 = 2131820631;
        public static final int invalid_beacon_interval = 2131820633;
        public static final int invalid_direction_change = 2131820634;
        public static final int invalid_minimum_beacon_interval = 2131820635;
        public static final int invalid_server_port = 2131820636;
        public static final int invalid_travelling_distance = 2131820637;
        public static final int loading = 2131820639;
        public static final int location = 2131820640;
        public static final int m = 2131820641;
        public static final int minimum_beacon_interval = 2131820687;
        public static final int minimum_beacon_interval_too_short = 2131820688;
        public static final int mininum_beacon_interval_default = 2131820689;
        public static final int on = 2131820728;
        public static final int passcode = 2131820729;
        public static final int passcode_default = 2131820730;
        public static final int permission_denied = 2131820736;
        public static final int permission_thanks = 2131820737;
        public static final int position_na = 2131820738;
        public static final int progid_head = 2131820739;
        public static final int progid_version = 2131820740;
        public static final int reconnecting_server = 2131820741;
        public static final int sec = 2131820743;
        public static final int server_address = 2131820744;
        public static final int server_address_default = 2131820745;
        public static final int server_port = 2131820746;
        public static final int server_port_default = 2131820747;
        public static final int shee = 2131820748;
        public static final int space1 = 2131820749;
        public static final int space2 = 2131820750;
        public static final int space3 = 2131820751;
        public static final int space4 = 2131820752;
        public static final int space5 = 2131820753;
        public static final int space6 = 2131820754;
        public static final int terminating_application = 2131820756;
        public static final int title_dashboard = 2131820757;
        public static final int title_home = 2131820758;
        public static final int title_notifications = 2131820759;
        public static final int travelling_distance = 2131820760;
        public static final int travelling_distance_default = 2131820761;
        public static final int version_number = 2131820762;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_S2APRS = 2131886653;

        private style() {
        }
    }
}
