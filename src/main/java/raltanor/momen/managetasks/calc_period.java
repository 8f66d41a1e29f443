/*
 * Works out the length of time from time_from to time_to, both given as "H:mm" 24-hour strings,
 * and returns it as "hours/minutes". If the end time is earlier than the start, the span is taken
 * to run past midnight.
 */
package raltanor.momen.managetasks;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class calc_period {

    public static String t(String time_from, String time_to) {

        long difference = 0;

        String[] x = time_from.split(":");

        String[] y = time_to.split(":");

        String AM_PM = "", AM_PM_to = "";

        if (Integer.parseInt(x[0]) < 12)
            AM_PM = "AM";
        else
            AM_PM = "PM";


        if (Integer.parseInt(y[0]) < 12)
            AM_PM_to = "AM";
        else
            AM_PM_to = "PM";


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
        try {
            Date startDate = simpleDateFormat.parse(time_from + " " + AM_PM);
            Date endDate = simpleDateFormat.parse(time_to + " " + AM_PM_to);

            difference = endDate.getTime() - startDate.getTime();

            // A negative span wraps past midnight. Example: 22:30 to 01:15 gives (24:00 − 22:30) +
            // (01:15 − 00:00) = 1h30 + 1h15 = 2h45. The lenient parser reads "24:00" as the
            // following midnight.
            if (difference < 0) {
                Date dateMax = simpleDateFormat.parse("24:00");
                Date dateMin = simpleDateFormat.parse("00:00");
                difference = (dateMax.getTime() - startDate.getTime())
                        + (endDate.getTime() - dateMin.getTime());
            }
        } catch (ParseException e) {
            // A ParseException leaves difference at its value so far, which is 0 if the first
            // parse fails; the method then returns "0/0".
            e.printStackTrace();
        }

        // Removing whole days keeps hours below 24. After wrapping, the span is always less than a
        // day, so days is normally 0.
        int days = (int) (difference / (1000 * 60 * 60 * 24));
        int hours = (int) ((difference - 1000 * 60 * 60 * 24 * days) / (1000 * 60 * 60));
        int min = (int) (difference - 1000 * 60 * 60 * 24 * days - 1000 * 60 * 60 * hours) / (1000 * 60);

        // Days are dropped and minutes are not zero-padded. Example: 2h05 becomes "2/5".
        return hours + "/" + min;
    }
}
