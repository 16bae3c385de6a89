/*
 * Matches the trimmed input against one regex and rebuilds it as a fixed yyyy-MM-dd'T'HH:mm:ss.SSS
 * string, with an RFC 822 offset appended when a zone is given. It then parses that string with a
 * new SimpleDateFormat in Locale.US.
 */
package com.nortaza.dailyfantasyshared.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses ISO 8601 date-times such as "2024-05-01T19:05:00", "2024-05-01T19:05:00.123Z" or
 * "2024-05-01T19:05:00-04:00". Fractions are cut to milliseconds; without a zone the time is local.
 */
public class ISO8601DateParser {

    /**
     * The groups are: 1 the date, 2 hours and minutes, 3 seconds with their colon, 4 the fraction
     * digits, and 5 either Z or an offset with or without a colon. Since every time part is
     * optional, a bare date such as "2024-05-01" matches and becomes local midnight.
     */
    private static final Pattern ISO = Pattern.compile(
            "(\\d{4}-\\d{2}-\\d{2})(?:[T ](\\d{2}:\\d{2})(:\\d{2})?(?:\\.(\\d+))?)?(Z|[+-]\\d{2}:?\\d{2})?");

    public static Date parse(String input) throws ParseException {
        Matcher m = ISO.matcher(input.trim());
        if (!m.matches())
            throw new ParseException("Not an ISO 8601 date: " + input, 0);

        String time = m.group(2) == null ? "00:00" : m.group(2);
        String seconds = m.group(3) == null ? ":00" : m.group(3);
        // Pads the fraction and then cuts it to three digits, so "5" becomes "500" and "123456"
        // becomes "123".
        String fraction = m.group(4) == null ? "000" : (m.group(4) + "00").substring(0, 3);
        String zone = m.group(5);

        StringBuilder text = new StringBuilder(m.group(1)).append('T').append(time).append(seconds).append('.').append(fraction);
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
        if (zone != null) {
            // "Z" becomes +0000 and "-04:00" becomes -0400, the form the Z pattern letter reads.
            text.append(zone.equals("Z") ? "+0000" : zone.replace(":", ""));
            pattern += "Z";
        }
        return new SimpleDateFormat(pattern, Locale.US).parse(text.toString());
    }
}
