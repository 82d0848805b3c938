/*
 * Turns server datetime strings into display text and Date objects, and shows date ranges in
 * TextViews. splitDateTime and parseDateTime choose a parse pattern by the string's length. At 25
 * characters the string ends in a numeric offset such as "+02:00", and ".000" milliseconds are put
 * in front of it. At 20 characters the string ends in a literal Z. Any other length falls to a
 * fixed fallback. The format methods parse with the pattern they are given and reformat the
 * result, and return the input unchanged if it fails to parse. The showDateRange methods take the
 * two-element arrays that splitDateTime returns.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every method is static and builds new SimpleDateFormat instances on each call, so no formatter
 * is shared between threads.
 */
public class DateTimeUtils {

    //Splits a datetime string into its formatted date and time parts
    public static String[] splitDateTime(String datetime) {

        // Index 0 holds the display date and index 1 holds the "HH:mm" time.
        String[] sDates = new String[2];

        // For example, "2016-05-10T18:30:00+02:00" has 25 characters: offset becomes "+02:00",
        // sDate becomes "2016-05-10T18:30:00", and withMillis becomes
        // "2016-05-10T18:30:00.000+02:00", which matches the ".SSSZ" pattern.
        if (datetime.length() == 25) {

            // The last six characters are taken as the offset, so the rule assumes the "+hh:mm"
            // form.
            String offset = datetime.substring(datetime.length() - 6, datetime.length());
            String sDate = datetime.substring(0, datetime.length() - 6);
            String withMillis = sDate.concat(".000") + offset;

            String myPattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

            Log.d("DATATIME", "timezone " + sDate.concat(".000") + offset);

            sDates[0] = formatDate(withMillis, myPattern);
            sDates[1] = formatTime(withMillis, myPattern);

        } else if (datetime.length() == 20) {

            // The 'Z' is quoted, so it is matched as text and not as a zone, and the time is read
            // in the device's default time zone.
            String myPattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";

            sDates[0] = formatDate(datetime, myPattern);
            sDates[1] = formatTime(datetime, myPattern);

        } else {
            // Strings of any other length are replaced by this fallback, which goes through the
            // same two formatters.
            String sampleDate = "0000-00-00T00:00:00Z";
            String myPattern = "yyyy-MM-dd'T'hh:mm:ss'Z'";

            sDates[0] = formatDate(sampleDate, myPattern);
            sDates[1] = formatTime(sampleDate, myPattern);
        }

        return sDates;
    }


    /**
     * Uses the same length rules as splitDateTime but returns a Date. It returns null if the
     * string fails to parse or is null, because length() on a null string throws inside the try.
     */
    public static Date parseDateTime(String datetime) {
        Date date = null;

        try {
            DateFormat format;
            if (datetime.length() == 25) {
                String offset = datetime.substring(datetime.length() - 6, datetime.length());
                String sDate = datetime.substring(0, datetime.length() - 6);
                String withMillis = sDate.concat(".000") + offset;
                Log.d("DATATIME", "timezone " + sDate.concat(".000") + offset);
                // The string with milliseconds is what gets parsed below, as the pattern asks.
                datetime = withMillis;
                format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ITALIAN);
            } else {
                if (datetime.length() == 20) {
                    format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ITALIAN);
                } else {
                    format = new SimpleDateFormat("0000-00-00T00:00:00Z\", \"yyyy-MM-dd'T'hh:mm:ss'Z'", Locale.ITALIAN);
                }
            }

            // Any exception leaves date null, which is what the caller receives.
            date = format.parse(datetime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;

    }


    /**
     * Parses with the given pattern in the US locale. If the device language is Italian it
     * reformats as day, short month and two-digit year; otherwise as short month, day and
     * four-digit year.
     */
    public static String formatDate(String date, String myPattern) {
        String d;
        SimpleDateFormat formatter = new SimpleDateFormat(myPattern, Locale.US);
        try {
            Date parse = formatter.parse(date);
            // getDisplayLanguage() names the language in the default locale's own language, so it
            // equals "italiano" only when the device is set to Italian.
            if (Locale.getDefault().getDisplayLanguage().equals("italiano"))
                formatter = new SimpleDateFormat("dd MMM yy", Locale.ITALIAN);
            else formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            d = formatter.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the raw input is returned, so callers always get a string back.
            return date;
        }

        return d;

    }

    /**
     * Works like formatDate but adds the 24-hour time after the date in both layouts.
     */
    public static String formatDateAndTime(String date, String myPattern) {
        String d;
        SimpleDateFormat formatter = new SimpleDateFormat(myPattern, Locale.US);
        try {
            Date parse = formatter.parse(date);
            if (Locale.getDefault().getDisplayLanguage().equals("italiano"))
                formatter = new SimpleDateFormat("dd MMM yy HH:mm", Locale.ITALIAN);
            else formatter = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.ENGLISH);
            d = formatter.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }

        return d;

    }


    /**
     * Always outputs 24-hour "HH:mm", whatever the locale. Formatting uses the device's default
     * time zone, so a time that carries an offset is shown converted to local time.
     */
    public static String formatTime(String time, String myPattern) {

        String h;
        SimpleDateFormat formatter = new SimpleDateFormat(myPattern, Locale.US);
        try {
            Date parse = formatter.parse(time);
            formatter = new SimpleDateFormat("HH:mm", Locale.ITALIAN);
            h = formatter.format(parse);


        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }

        return h;

    }


    /**
     * A start time of "00:00" together with an end time of "23:59" is treated as an all-day range,
     * and only dates are shown. Each array must have at least two elements.
     */
    public static void showDateRangeTwoViews(String[] dateStart, String[] dateEnd, TextView txtStartDate,
                                             TextView txtEndDateSingle) {
        // check if date/time are absent
        if (dateStart[1].equals("00:00") && dateEnd[1].equals("23:59")) {
            // check if the start date and end date are the same
            if (dateStart[0].equals(dateEnd[0])) {
                txtStartDate.setText(dateStart[0]);
                txtStartDate.setVisibility(View.VISIBLE);
                // For an all-day range on a single date, only the start view is kept visible.
                txtEndDateSingle.setVisibility(View.GONE);

            } else {
                txtStartDate.setText(dateStart[0]);
                txtEndDateSingle.setText(dateEnd[0]);
                txtStartDate.setVisibility(View.VISIBLE);
                txtEndDateSingle.setVisibility(View.VISIBLE);
            }

        } else if (!dateStart[1].equals("00:00") && dateEnd[1].equals("23:59")) {
            txtStartDate.setText(dateStart[0] + " " + dateStart[1]);
            // When the start has a real time and the end is 23:59, only the start date and time
            // are shown.
            txtEndDateSingle.setVisibility(View.GONE);
            txtStartDate.setVisibility(View.VISIBLE);

        } else if (!dateStart[1].equals("00:00") && !dateEnd[1].equals("23:59")) {
            // show whole date , start and end time
            txtStartDate.setText(dateStart[0] + " " + dateStart[1]);
            txtEndDateSingle.setText(dateEnd[0] + " " + dateEnd[1]);
            txtStartDate.setVisibility(View.VISIBLE);
            txtEndDateSingle.setVisibility(View.VISIBLE);

        } else {
            // This case is reached when the start is 00:00 but the end is not 23:59. It shows both
            // ends in full, like the branch above.
            txtStartDate.setText(dateStart[0] + " " + dateStart[1]);
            txtEndDateSingle.setText(dateEnd[0] + " " + dateEnd[1]);
            txtStartDate.setVisibility(View.VISIBLE);
            txtEndDateSingle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only the start is ever written to the view; the end time just selects the branch. An all-day
     * range shows the start date alone, and every other case shows the start date and time.
     */
    public static void showDateRangeOneView(String[] dateStart, String[] dateEnd, TextView txtDate) {
        // check if date/time are absent
        if (dateStart[1].equals("00:00")
                && dateEnd[1].equals("23:59")) {
            // check if the start date and end date are the same
            if (dateStart[0].equals(dateEnd[0])) {
                txtDate.setText(dateStart[0]);
                txtDate.setVisibility(View.VISIBLE);
            } else {
                txtDate.setText(dateStart[0]);

                txtDate.setVisibility(View.VISIBLE);
            }

        } else if (!dateStart[1].equals("00:00")
                && dateEnd[1].equals("23:59")) {

            // show start date and start time only
            txtDate.setText(dateStart[0] + " " + dateStart[1]);

            txtDate.setVisibility(View.VISIBLE);

        } else if (!dateStart[1].equals("00:00")
                && !dateEnd[1].equals("23:59")) {
            // show start date and start time
            txtDate.setText(dateStart[0] + " " + dateStart[1]);

            txtDate.setVisibility(View.VISIBLE);

        } else {
            txtDate.setText(dateStart[0] + " " + dateStart[1]);
            txtDate.setVisibility(View.VISIBLE);
        }
    }
}
