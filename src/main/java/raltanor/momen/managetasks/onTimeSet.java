/*
 * Formats a 24-hour hour and minute as 12-hour clock text, "hh:mm AM" or "hh:mm PM", with
 * two-digit hours and minutes; a Calendar set to that time supplies the 12-hour value and the
 * AM/PM half.
 */
package raltanor.momen.managetasks;

import java.util.Calendar;

public class onTimeSet {

    /**
     * Sets HOUR_OF_DAY and MINUTE on a Calendar for today and reads back HOUR (0 to 11) and AM_PM;
     * e.g. (13, 7) gives "01:07 PM" and (0, 5) gives "12:05 AM".
     */
    static public String onTimeSet(int hrr, int min) {
        Calendar mCalen = Calendar.getInstance();


        mCalen.set(Calendar.HOUR_OF_DAY, hrr);
        mCalen.set(Calendar.MINUTE, min);

        int hour12format_local = mCalen.get(Calendar.HOUR);
        int minute_local = mCalen.get(Calendar.MINUTE);
        int ampm = mCalen.get(Calendar.AM_PM);
        String hour12format;
        String minut12format;
        String ampmStr;

        // Minutes below 10 get a leading zero, so the result always has two minute digits.
        if (minute_local < 10) {
            minut12format = "0" + minute_local;
        } else {
            minut12format = "" + minute_local;
        }
        if (ampm == Calendar.AM) {
            ampmStr = "AM";
        } else {
            ampmStr = "PM";
        }
        // Calendar.HOUR is 0 at both midnight and noon, and a 12-hour clock shows both as 12.
        if (hour12format_local == 0) {
            hour12format_local = 12;
        }
        // Hours 1 to 9 get a leading zero; 10, 11 and 12 are used as they are.
        switch (hour12format_local) {
            case 1:
                hour12format = "01";
                break;
            case 2:
                hour12format = "02";
                break;
            case 3:
                hour12format = "03";
                break;
            case 4:
                hour12format = "04";
                break;
            case 5:
                hour12format = "05";
                break;
            case 6:
                hour12format = "06";
                break;
            case 7:
                hour12format = "07";
                break;
            case 8:
                hour12format = "08";
                break;
            case 9:
                hour12format = "09";
                break;
            default:
                hour12format = hour12format_local + "";
        }
        switch (minut12format) {
            case "1":
                minut12format = "01";
                break;
            case "2":
                minut12format = "02";
                break;
            case "3":
                minut12format = "03";
                break;
            case "4":
                minut12format = "04";
                break;
            case "5":
                minut12format = "05";
                break;
            case "6":
                minut12format = "06";
                break;
            case "7":
                minut12format = "07";
                break;
            case "8":
                minut12format = "08";
                break;
            case "9":
                minut12format = "09";
                break;
        }
        return (hour12format + ":" + minut12format + " " + ampmStr);

    }
}
