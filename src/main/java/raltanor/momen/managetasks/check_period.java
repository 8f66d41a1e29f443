/*
 * Computes the length of a "start to end" range written in 12-hour form such as "10:00 PM to 01:30
 * AM" and returns it as "hours:minutes", wrapping past midnight when the end is earlier than the
 * start. Each side is split into hour, minute and AM/PM, the hour is rewritten to 24-hour form by
 * string switches, and both sides are parsed with an "HH:mm" SimpleDateFormat. The millisecond
 * difference is broken down into hours and minutes, and a Toast tells the user whether a non-zero
 * period was found.
 */
package raltanor.momen.managetasks;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class check_period {
    /**
     * Precondition: time_par contains "to" and each side contains a colon, otherwise indexing the
     * split arrays throws. Returns the marker "nl" for a zero-length period. Because it shows a
     * Toast, it needs a thread that can show one.
     */
    public static String dialog_time_check(Context context, String time_par, String period_error) {
        String time_from, time_to, hour_fro, minute_fro, hour_t, minute_t, AM_PM, AM_PM_to;


        String[] time = time_par.split("to");
        time_from = time[0].trim();
        time_to = time[1].trim();

        String[] hour_from = time_from.split(":");
        hour_fro = hour_from[0].trim();
        // Removing AM/PM leaves the separating space, so "30 PM" becomes "30 ". That space and the
        // suffix appended later sit after the minutes, where parse, which reads only the leading
        // "HH:mm", ignores them.
        minute_fro = hour_from[1].trim().replace("AM", "").replace("PM", "");
        String[] hour_t_ = time_to.split(":");
        hour_t = hour_t_[0].trim();
        minute_t = hour_t_[1].trim().replace("AM", "").replace("PM", "");

        // Any side without "AM" counts as PM, including one with neither marker.
        if (time_from.contains("AM")) {
            AM_PM = "AM";
        } else {
            AM_PM = "PM";
        }
        if (time_to.contains("AM")) {
            AM_PM_to = "AM";
        } else {
            AM_PM_to = "PM";
        }
        // *Check PM*
        if (AM_PM.equalsIgnoreCase("pm")) {
            // Only the two-digit hours "01" to "11" move to 13 to 23. "12" PM is already noon in
            // 24-hour form and stays as it is.
            switch (hour_fro) {
                case "01":
                    hour_fro = "13";
                    break;
                case "02":
                    hour_fro = "14";
                    break;
                case "03":
                    hour_fro = "15";
                    break;
                case "04":
                    hour_fro = "16";
                    break;
                case "05":
                    hour_fro = "17";
                    break;
                case "06":
                    hour_fro = "18";
                    break;
                case "07":
                    hour_fro = "19";
                    break;
                case "08":
                    hour_fro = "20";
                    break;
                case "09":
                    hour_fro = "21";
                    break;
                case "10":
                    hour_fro = "22";
                    break;
                case "11":
                    hour_fro = "23";
                    break;
            }
        } else if (hour_fro.equals("12")) {
            hour_fro = "00";
        }
        if (AM_PM_to.equalsIgnoreCase("pm")) {
            switch (hour_t) {
                case "01":
                    hour_t = "13";
                    break;
                case "02":
                    hour_t = "14";
                    break;
                case "03":
                    hour_t = "15";
                    break;
                case "04":
                    hour_t = "16";
                    break;
                case "05":
                    hour_t = "17";
                    break;
                case "06":
                    hour_t = "18";
                    break;
                case "07":
                    hour_t = "19";
                    break;
                case "08":
                    hour_t = "20";
                    break;
                case "09":
                    hour_t = "21";
                    break;
                case "10":
                    hour_t = "22";
                    break;
                case "11":
                    hour_t = "23";
                    break;
            }
        } else if (hour_t.equals("12")) {
            hour_t = "00";
        }

        // check period
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
        String hours_min;
        long difference = 0;
        String dateStart = hour_fro + ":" + minute_fro + " " + AM_PM;
        String dateStop = hour_t + ":" + minute_t + " " + AM_PM_to;
        try {
            Date d1 = simpleDateFormat.parse(dateStart);
            Date d2 = simpleDateFormat.parse(dateStop);
            // Both times are parsed onto the same base day, so this is end minus start in
            // milliseconds.
            difference = d2.getTime() - d1.getTime();

            // A negative value means the range crosses midnight, so it becomes the time up to
            // 24:00 plus the time after 00:00. Lenient parsing reads "24:00" as the next day's
            // midnight. For example, 22:00 to 01:30 gives 2 h + 1.5 h = 12,600,000 ms.
            if (difference < 0) {
                Date dateMax = simpleDateFormat.parse("24:00");
                Date dateMin = simpleDateFormat.parse("00:00");
                difference = (dateMax.getTime() - d1.getTime()) + (d2.getTime() - dateMin.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Tracing 12,600,000 ms gives 0 days, then 3 hours, then (12,600,000 - 10,800,000) /
        // 60,000 = 30 minutes.
        int days = (int) (difference / (1000 * 60 * 60 * 24));
        int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
        int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
        // Equal start and end give 0 h 0 min, which shows period_error and returns "nl".
        boolean is_period_null = min == 0 & hours == 0;
        if (is_period_null) {
            Toast.makeText(context, period_error, Toast.LENGTH_SHORT).show();
            hours_min = "nl";

        } else {
            Toast.makeText(context, R.string.period_auto, Toast.LENGTH_SHORT).show();
            // The parts are not zero-padded, so 3 h 5 min gives "3:5".
            hours_min = hours + ":" + min;
        }
        return hours_min;
    }
}
