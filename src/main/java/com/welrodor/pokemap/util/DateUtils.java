package com.welrodor.pokemap.util;

public class DateUtils {

    /**
     * The time since created (epoch milliseconds), rounded down to whole minutes, hours or days.
     */
    public static String toTimeSincePretty(long created) {
        // Integer division rounds down: 119 minutes give "1 h", 2879 give "1 d". A created time in
        // the future gives "now".
        long minutes = (System.currentTimeMillis() - created) / 60000;
        if (minutes < 1)
            return "now";
        if (minutes < 60)
            return minutes + " min";
        if (minutes < 24 * 60)
            return minutes / 60 + " h";
        return minutes / (24 * 60) + " d";
    }
}
