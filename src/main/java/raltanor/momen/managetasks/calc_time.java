/*
 * Converts clock strings for alarm times. Both calc_time overloads take a 12-hour string such as
 * "7:05 PM" and subtract num minutes. They turn PM hours 1 to 11 into 13 to 23 and return an
 * unpadded "H:M" in 24-hour form. The three-argument version also maps 12 AM to 0 when from is 1.
 * calc_time_diff_bet_now gives the number of seconds from the current minute to a 24-hour "H:mm"
 * time on the same day.
 */
package raltanor.momen.managetasks;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class calc_time {

    /**
     * Worked example: "7:40 PM" with num 15 gives h 19 and m 25, so "19:25". "7:05 PM" with num 15
     * borrows an hour and gives "18:50". Only one hour is ever borrowed, so num must be at most 60
     * for the minute to stay in range.
     */
    public static String calc_time(String time, int num) {

        String[] t = time.split(":");
        int h = Integer.parseInt(t[0].trim());
        String[] z = t[1].split(" ");
        // z[0] is the text after the colon up to the first space; the replace calls strip a suffix
        // written right after the digits, so "05PM" becomes 5.
        int m = Integer.parseInt(z[0].trim().replace("PM", "").replace("AM", ""));


        String pm = "";
        System.out.println(h + " h bef");
        // Any "pm" or "PM" after the colon counts as afternoon. "AM", "am" or no suffix keeps the
        // hour as written.
        pm = (t[1].contains("pm") | t[1].contains("PM")) ? "pm": "";

        if (pm.equalsIgnoreCase("pm")){
            // 12 PM falls to default and stays 12, which is noon in 24-hour form.
            switch (h) {
                case 1:
                    h = 13;
                    break;
                case 2:
                    h = 14;
                    break;
                case 3:
                    h = 15;
                    break;
                case 4:
                    h = 16;
                    break;
                case 5:
                    h = 17;
                    break;
                case 6:
                    h = 18;
                    break;
                case 7:
                    h = 19;
                    break;
                case 8:
                    h = 20;
                    break;
                case 9:
                    h = 21;
                    break;
                case 10:
                    h = 22;
                    break;
                case 11:
                    h = 23;
                    break;
                default:
                    break;
            }
        }

        // The borrow is taken from the 24-hour hour, so "12:05 PM" less 15 gives 11:50 and
        // "1:05 PM" gives 12:50.
        if (m >= num)
            m = m - num;
        else {
            h--;
            m = 60 - (num - m);
        }
        System.out.println(h+" h aft");
        String tim = h + ":" + m;

        return tim;

    }

    /**
     * Same as the two-argument version, except that when from is 1, a non-PM hour of 12 becomes 0.
     * Example: "12:30 AM" with num 10 and from 1 gives "0:20".
     */
    public static String calc_time(String time, int num, int from) {

        String[] t = time.split(":");
        int h = Integer.parseInt(t[0].trim());
        String[] z = t[1].split(" ");
        int m = Integer.parseInt(z[0].trim().replace("PM", "").replace("AM", ""));


        String pm = "";
        System.out.println(h + " h bef");
        pm = (t[1].contains("pm") | t[1].contains("PM")) ? "pm": "";

        if (pm.equalsIgnoreCase("pm")){
        switch (h) {
        case 1:
            h = 13;
            break;
        case 2:
            h = 14;
            break;
        case 3:
            h = 15;
            break;
        case 4:
            h = 16;
            break;
        case 5:
            h = 17;
            break;
        case 6:
            h = 18;
            break;
        case 7:
            h = 19;
            break;
        case 8:
            h = 20;
            break;
        case 9:
            h = 21;
            break;
        case 10:
            h = 22;
            break;
        case 11:
            h = 23;
            break;
        default:
            break;
        }
        }
        else if (from == 1 && h == 12)
            h = 0;

        if (m >= num)
            m = m - num;
        else {
            h--;
            m = 60 - (num - m);
        }

        System.out.println(h+" h aft");
        String tim = h + ":" + m;

        return tim;

    }

    /**
     * Both times are turned into seconds since midnight. Example: alarm "14:30" and now 13:45 give
     * 52200 − 49500 = 2700. An alarm earlier than now gives a negative result, with no wrap to the
     * next day. The minute part must be plain digits for parseDouble.
     */
    public static double calc_time_diff_bet_now(String time) {

        String[] t = time.split(":");
        double time_alarm = Double.parseDouble(t[0]) * 60 * 60 + Double.parseDouble(t[1]) * 60;

        // The current time is formatted to "HH:mm" first, so seconds are dropped and the result is
        // always a whole number of minutes times 60.
        DateFormat df = new SimpleDateFormat("HH:mm", Locale.US);
        Date dateobj = Calendar.getInstance().getTime();

        t = df.format(dateobj).split(":");
        double time_now = Double.parseDouble(t[0]) * 60 * 60 + Double.parseDouble(t[1]) * 60;

        return time_alarm - time_now;
    }

}
