/*
 * Lets the user pick a start and an end time of day and passes them, with the span between them,
 * to the alert scheduler for one task kind. Each of the two text fields opens a time picker set to
 * the current time and shows the chosen time as "H:M" text. On OK, when both fields hold text,
 * dialog_time_check turns the two texts into hours and minutes through calc_period. am_pm then
 * rewrites each text with an AM/PM suffix, and the static type picks which get_time receives the
 * range and the span. The context and the kind arrive only through the two-argument constructor,
 * and without the context the dialog closes itself.
 */
package raltanor.momen.managetasks.alert_after;

import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.calc_period;
import raltanor.momen.managetasks.onTimeSet;
import raltanor.momen.managetasks.dailyTask.alarm.alert_after_daily;
import raltanor.momen.managetasks.monthlyTask.alarm.alert_after_monthly;
import raltanor.momen.managetasks.weeklyTask.alarm.alert_after_weekly;
import raltanor.momen.managetasks.yearlyTask.alarm.alert_after_yearly;

public class DialogFrag_after extends DialogFragment {
    /**
     * Static, so every instance shares it: the most recently constructed dialog sets the kind for
     * all of them. It keeps its value when the dialog is recreated, even though contextt does not.
     */
    private static int type = 0;
    /**
     * Used for the picker titles and passed on to get_time. It is set only by the two-argument
     * constructor, so it is null in any instance built by the no-argument one.
     */
    Context contextt;
    private TextView time_from_tf, time_to_tf;
    private String time_from, time_to, time_s;
    /**
     * Span between the two picked times, filled by dialog_time_check and sent as "hours:min" with
     * no padding, so 2 and 5 give "2:5".
     */
    private int hours, min;


    /**
     * The framework uses this constructor when it recreates the fragment. Such an instance has no
     * context and is closed in onCreate.
     */
    public DialogFrag_after() {}

    public DialogFrag_after(Context cont, int typ) {
        this.contextt = cont;
        this.type = typ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = R.style.test;
        int theme = 0;
        setStyle(style, theme);
        // Recreated by the system, the dialog has lost the context (and the kind) it was given, so
        // it closes itself.
        if (contextt == null) { setShowsDialog(false); dismiss(); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is built for an instance without a context, since onCreate has already dismissed
        // it.
        if (contextt == null) return null;
        View v = inflater.inflate(R.layout.dialog_time, container, false);
        getDialog().setTitle("Specific Time");
        time_from_tf = (TextView) v.findViewById(R.id.time_from_tf);
        time_to_tf = (TextView) v.findViewById(R.id.time_to_tf);
        time_from_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The picker opens at the current time. The false argument gives a 12-hour clock
                // face, yet the listener still receives hourOfDay as 0 to 23.
                Calendar mcurrentTime = Calendar.getInstance();
                final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                final int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        String hour = "";
                        String minu = "";
                        // Only hours 1 to 9 get a leading zero, while 0 and 10 to 23 keep the
                        // plain number. Minutes are handled the same way below, so 7:05 shows
                        // "07:05" and 14:30 shows "14:30".
                        switch (hourOfDay) {
                            case 1:
                                hour = "01";
                                break;
                            case 2:
                                hour = "02";
                                break;
                            case 3:
                                hour = "03";
                                break;
                            case 4:
                                hour = "04";
                                break;
                            case 5:
                                hour = "05";
                                break;
                            case 6:
                                hour = "06";
                                break;
                            case 7:
                                hour = "07";
                                break;
                            case 8:
                                hour = "08";
                                break;
                            case 9:
                                hour = "09";
                                break;
                            default:
                                hour = hourOfDay + "";
                                break;
                        }
                        switch (minute) {
                            case 1:
                                minu = "01";
                                break;
                            case 2:
                                minu = "02";
                                break;
                            case 3:
                                minu = "03";
                                break;
                            case 4:
                                minu = "04";
                                break;
                            case 5:
                                minu = "05";
                                break;
                            case 6:
                                minu = "06";
                                break;
                            case 7:
                                minu = "07";
                                break;
                            case 8:
                                minu = "08";
                                break;
                            case 9:
                                minu = "09";
                                break;
                            default:
                                minu = minute + "";
                                break;
                        }
                        time_s += "to" + hour + ":" + minu;
                        // This text is what the OK handler later splits on ":" and hands to
                        // calc_period.t.
                        time_from_tf.setText(hour + ":" + minu);
                        time_from_tf.setBackground(null);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle(contextt.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });
        time_to_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                final int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        String hour = "";
                        String minu = "";
                        // In this field only 8 and 9 get a leading zero, so 7:05 shows "7:5" and
                        // 8:09 shows "08:09". am_pm parses both forms the same way.
                        switch (hourOfDay) {
                            case 1:
                                hour = "1";
                                break;
                            case 2:
                                hour = "2";
                                break;
                            case 3:
                                hour = "3";
                                break;
                            case 4:
                                hour = "4";
                                break;
                            case 5:
                                hour = "5";
                                break;
                            case 6:
                                hour = "6";
                                break;
                            case 7:
                                hour = "7";
                                break;
                            case 8:
                                hour = "08";
                                break;
                            case 9:
                                hour = "09";
                                break;
                            default:
                                hour = hourOfDay + "";
                                break;
                        }
                        switch (minute) {
                            case 1:
                                minu = "1";
                                break;
                            case 2:
                                minu = "2";
                                break;
                            case 3:
                                minu = "3";
                                break;
                            case 4:
                                minu = "4";
                                break;
                            case 5:
                                minu = "5";
                                break;
                            case 6:
                                minu = "6";
                                break;
                            case 7:
                                minu = "7";
                                break;
                            case 8:
                                minu = "08";
                                break;
                            case 9:
                                minu = "09";
                                break;
                            default:
                                minu = minute + "";
                                break;
                        }
                        time_s += "to" + hour + ":" + minu;
                        time_to_tf.setText(hour + ":" + minu);
                        time_to_tf.setBackground(null);
                    }
                }, hour, minute, false);
                // The title text comes from contextt, while the picker itself is built on the
                // clicked view's context.
                mTimePicker.setTitle(contextt.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });

        // Cancel only dismisses, so no get_time is called.
        Button dialog_reapeat_cancle = v.findViewById(R.id.dialog_time_cancle);
        dialog_reapeat_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_period_cancle();
            }
        });
        Button dialog_reapeat_ok = v.findViewById(R.id.dialog_time_ok);
        dialog_reapeat_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields must hold text. The non-short-circuit & evaluates both sides, and
                // neither side has side effects.
                boolean c = !time_from_tf.getText().toString().isEmpty() & !time_to_tf.getText().toString().isEmpty();
                // hours and min are computed here, before the get_time calls below read them.
                if (c)
                    dialog_time_check();


                // The dialog closes on OK in every case. The TextViews stay held in the fields,
                // and their text is read below.
                dialog_period_cancle();
                // When either field is empty, nothing is sent and the dialog just closes.
                if (!c)
                    return;
                // Splitting on ":" gives the hour and minute texts, so "14:30" becomes "14" and
                // "30".
                String[] x = time_from_tf.getText().toString().split(":");
                time_from = am_pm(x[0], x[1]);
                x = time_to_tf.getText().toString().split(":");
                time_to = am_pm(x[0], x[1]);
                // Kinds 1 to 4 each go to a different alert_after class. Any other value sends
                // nothing. The range is both converted times joined by "to" with no spaces.
                switch (DialogFrag_after.type) {
                    case 1:

                        alert_after_daily.get_time(time_from + "to" + time_to, hours + ":" + min, contextt);
                        break;
                    case 2:
                        alert_after_weekly.get_time(time_from + "to" + time_to, hours + ":" + min, contextt);
                        break;
                    case 3:
                        alert_after_monthly.get_time(time_from + "to" + time_to, hours + ":" + min, contextt);
                        break;
                    case 4:
                        alert_after_yearly.get_time(time_from + "to" + time_to, hours + ":" + min, contextt);
                        break;
                }


            }
        });
        return v;
    }

    private void dialog_period_cancle() {
        this.dismiss();
    }

    private void dialog_time_check() {
        // The text that calc_period.t returns is split on "/" into hours and minutes, so "1/45"
        // gives hours 1 and min 45. A result that lacks "/" or holds non-numbers throws here.
        String[] z = calc_period.t(time_from_tf.getText().toString(), time_to_tf.getText().toString()).split("/");
        hours = Integer.parseInt(z[0]);
        min = Integer.parseInt(z[1]);
    }

    /**
     * Converts 24-hour "H:M" text to the "hh:mmAM" / "hh:mmPM" form the tasks store. For example,
     * ("08","30") gives "08:30AM" and ("15","7") gives "03:07PM".
     */
    private String am_pm(String hour, String min) {
        String AM_PM;
        // Removes one leading zero from "00" to "09". Any other hour text, including the single
        // digits the pickers produce, passes through unchanged.
        switch (hour) {
            case "00":
                hour = "0";
                break;
            case "01":
                hour = "1";
                break;
            case "02":
                hour = "2";
                break;
            case "03":
                hour = "3";
                break;
            case "04":
                hour = "4";
                break;
            case "05":
                hour = "5";
                break;
            case "06":
                hour = "6";
                break;
            case "07":
                hour = "7";
                break;
            case "08":
                hour = "8";
                break;
            case "09":
                hour = "9";
                break;
        }
        switch (min) {
            case "00":
                min = "00";
                break;
            case "01":
                min = "01";
                break;
            case "02":
                min = "02";
                break;
            case "03":
                min = "03";
                break;
            case "04":
                min = "04";
                break;
            case "05":
                min = "05";
                break;
            case "06":
                min = "06";
                break;
            case "07":
                min = "07";
                break;
            case "08":
                min = "08";
                break;
            case "09":
                min = "09";
                break;
        }
        // parseInt throws on text that is not a number. Hours 0 to 11 count as AM and 12 to 23 as
        // PM, so "12" is PM.
        if (Integer.parseInt(hour) < 12) {
            AM_PM = "AM";
        } else {
            AM_PM = "PM";
        }
        if (AM_PM.equalsIgnoreCase("PM")) {
            switch (hour) {
                case "1":
                    hour = "13";
                    break;
                case "2":
                    hour = "14";
                    break;
                case "3":
                    hour = "15";
                    break;
                case "4":
                    hour = "16";
                    break;
                case "5":
                    hour = "17";
                    break;
                case "6":
                    hour = "18";
                    break;
                case "7":
                    hour = "19";
                    break;
                case "8":
                    hour = "20";
                    break;
                case "9":
                    hour = "21";
                    break;
                case "10":
                    hour = "22";
                    break;
                case "11":
                    hour = "23";
                    break;
            }

        }
        // Hour and minute go to onTimeSet as ints, and every space is removed from the text it
        // returns.
        return onTimeSet.onTimeSet(Integer.parseInt(hour), Integer.parseInt(min)).replace(" ", "");
    }


}
