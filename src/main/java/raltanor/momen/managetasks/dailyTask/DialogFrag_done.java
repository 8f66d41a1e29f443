/*
 * Shows a dialog that confirms one daily task as done, chosen by position in a shared list, and
 * records the result as a statistic entry in the database. onCreateView inflates the layout and
 * uses numb (1 or 2) to decide which sections are shown. It also wires toggles that set the flags
 * per_check, time_check and sure_yes. The OK button hands those flags to dialog_time_check, which
 * builds a statistic_object from the task, the typed period, the picked time range and today's
 * date. add_statistic then inserts the entry on a background thread and afterwards refreshes the
 * hosting DailyTask and calls Widget.updateWidgets.
 */
package raltanor.momen.managetasks.dailyTask;

import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.calc_period;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

public class DialogFrag_done extends DialogFragment {


    /**
     * per_check is 1 when the user chose to type a custom period and 0 to keep the task's own
     * period; time_check works the same way for a custom from/to range. hours and min hold the
     * span last computed by computeTimeDifference and stay 0 until then. sure_yes is 1 only while
     * the mode-1 confirm toggle is on.
     */
    private int per_check = 0, time_check = 0, hours, min, sure_yes = 0;
    private EditText period_hour_ET, period_minute_ET;
    /**
     * Routine id read from default shared preferences each time the view is built, -1 when unset;
     * it is stored in the entry and also passed to the insert.
     */
    private int current_routine;
    private TextView time_from_tf, time_to_tf;
    /**
     * Every read goes through arrayList.get(position), so the list must still hold an element at
     * position while the dialog is open.
     */
    private ArrayList<daily_object> arrayList;
    private int position;
    Context context;
    /**
     * Layout mode: 1 asks for confirmation first, 2 goes straight to period and time; any other
     * value makes onCreateView return no view.
     */
    private int numb;

    /**
     * No-argument constructor kept because the framework recreates fragments through it. An
     * instance built this way has no context, list or position set, so it closes itself.
     */
    public DialogFrag_done() {
    }

    /**
     * Keeps the caller's context and list as given. The context is later cast to DailyTask, so it
     * must be that activity.
     */
    public DialogFrag_done(Context con, int num, int posi, ArrayList<daily_object> arrayL) {
        this.position = posi;
        this.context = con;
        this.arrayList = arrayL;
        this.numb = num;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 lets the framework pick the default theme for the chosen style.
        int style = DialogFragment.STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);
        // A fragment restored by the framework comes through the empty constructor with context
        // still null, so it is hidden and dismissed instead of being shown with no task.
        if (context == null) { setShowsDialog(false); dismiss(); }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Matches the dismissal in onCreate; without this return, the code below would read
        // arrayList, which is null in the same case.
        if (context == null) return null;
        // Read here rather than in the constructor, so the value reflects preferences at the
        // moment the view is built.
        current_routine = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_routine", -1);

        View v = inflater.inflate(R.layout.dialog_confirm_done, container, false);
        final LinearLayout linear_sure = (LinearLayout) v.findViewById(R.id.linear_sure);
        final TextView linear_sure2 = (TextView) v.findViewById(R.id.line_first);
        final LinearLayout linear_period = (LinearLayout) v.findViewById(R.id.linear_period);
        final LinearLayout linear_per_spec = (LinearLayout) v.findViewById(R.id.linear_per_spec);
        final LinearLayout linear_time = (LinearLayout) v.findViewById(R.id.linear_time);
        final TextView linear_time2 = (TextView) v.findViewById(R.id.line_sec);
        final LinearLayout linear_time_spe = (LinearLayout) v.findViewById(R.id.linear_time_spe);
        ToggleButton toggleButton_sure = (ToggleButton) v.findViewById(R.id.toggleButton_sure);
        ToggleButton toggleButton_period = (ToggleButton) v.findViewById(R.id.toggleButton_period);
        ToggleButton toggleButton_time = (ToggleButton) v.findViewById(R.id.toggleButton_time);
        period_hour_ET = (EditText) v.findViewById(R.id.editText_hour);
        period_minute_ET = (EditText) v.findViewById(R.id.editText_minute);
        time_from_tf = (TextView) v.findViewById(R.id.confirm_done_from_tf_);
        time_to_tf = (TextView) v.findViewById(R.id.confirm_done_to_tf_);


        //Time


        time_from_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The picker opens at the current time of day. Passing false asks for a 12-hour
                // display, while onTimeSet still receives hourOfDay in the range 0 to 23.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hour = "";
                        // Pads hours 1 to 9 with a leading zero; 0 and values of 10 or more fall
                        // to default and print as they are. So 7 gives "07", 14 gives "14" and 0
                        // gives "0".
                        switch (hourOfDay) {
                            case 9:
                                hour = "09";
                                break;
                            case 8:
                                hour = "08";
                                break;
                            case 7:
                                hour = "07";
                                break;
                            case 6:
                                hour = "06";
                                break;
                            case 5:
                                hour = "05";
                                break;
                            case 4:
                                hour = "04";
                                break;
                            case 3:
                                hour = "03";
                                break;
                            case 2:
                                hour = "02";
                                break;
                            case 1:
                                hour = "01";
                                break;
                            default:
                                hour = hourOfDay + "";
                                break;

                        }
                        // Same padding for minutes: 5 gives "05" and 30 gives "30", so 7:05 pm is
                        // shown as "19:05".
                        String minu = "";
                        switch (minute) {
                            case 9:
                                minu = "09";
                                break;
                            case 8:
                                minu = "08";
                                break;
                            case 7:
                                minu = "07";
                                break;
                            case 6:
                                minu = "06";
                                break;
                            case 5:
                                minu = "05";
                                break;
                            case 4:
                                minu = "04";
                                break;
                            case 3:
                                minu = "03";
                                break;
                            case 2:
                                minu = "02";
                                break;
                            case 1:
                                minu = "01";
                                break;
                            default:
                                minu = minute + "";
                                break;

                        }

                        time_from_tf.setText(hour + ":" + minu);
                        time_from_tf.setBackground(null);

                    }
                }, hour, minute, false);
                // The title string comes from the stored context, not from the picker's own
                // context.
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });

        // Works like the start field but writes the end field. dialog_time_check and
        // computeTimeDifference later read both fields back as text.
        time_to_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hour = "";
                        switch (hourOfDay) {
                            case 9:
                                hour = "09";
                                break;
                            case 8:
                                hour = "08";
                                break;
                            case 7:
                                hour = "07";
                                break;
                            case 6:
                                hour = "06";
                                break;
                            case 5:
                                hour = "05";
                                break;
                            case 4:
                                hour = "04";
                                break;
                            case 3:
                                hour = "03";
                                break;
                            case 2:
                                hour = "02";
                                break;
                            case 1:
                                hour = "01";
                                break;
                            default:
                                hour = hourOfDay + "";
                                break;

                        }
                        String minu = "";
                        switch (minute) {
                            case 9:
                                minu = "09";
                                break;
                            case 8:
                                minu = "08";
                                break;
                            case 7:
                                minu = "07";
                                break;
                            case 6:
                                minu = "06";
                                break;
                            case 5:
                                minu = "05";
                                break;
                            case 4:
                                minu = "04";
                                break;
                            case 3:
                                minu = "03";
                                break;
                            case 2:
                                minu = "02";
                                break;
                            case 1:
                                minu = "01";
                                break;
                            default:
                                minu = minute + "";
                                break;

                        }

                        time_to_tf.setText(hour + ":" + minu);
                        time_to_tf.setBackground(null);

                    }
                }, hour, minute, false);
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });


        // Cancel only closes the dialog; nothing is saved.
        Button cancle = (Button) v.findViewById(R.id.dialog_time_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_period_cancle();
            }
        });
        Button ok = (Button) v.findViewById(R.id.dialog_confirm_ok);
        ok.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                // In mode 1 nothing is saved unless the confirm toggle is on; pressing OK with it
                // off just closes the dialog. Mode 2 always goes on to the check.
                if (numb == 1) {
                    if (sure_yes == 0)
                        dialog_period_cancle();
                    else
                        dialog_time_check(v);
                } else
                    dialog_time_check(v);
            }
        });


        // Mode 1 starts with every section except the confirm row hidden; the other sections
        // appear only after the user turns the confirm toggle on.
        if (numb == 1) {

            linear_period.setVisibility(View.GONE);
            linear_sure2.setVisibility(View.GONE);
            linear_per_spec.setVisibility(View.GONE);
            linear_time.setVisibility(View.GONE);
            linear_time2.setVisibility(View.GONE);
            linear_time_spe.setVisibility(View.GONE);

            toggleButton_sure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        linear_period.setVisibility(View.VISIBLE);
                        linear_sure2.setVisibility(View.VISIBLE);
                        sure_yes = 1;
                        System.out.println(arrayList.get(position).getTime() + "tiiiiiiime");
                        // The time section is shown only when the task's time text is neither ""
                        // nor "null" in any letter case. Tasks without a scheduled time can
                        // therefore record only a period.
                        if ((arrayList.get(position).getTime().equalsIgnoreCase("") || arrayList.get(position).getTime().equalsIgnoreCase("null")) == false) {
                            linear_time.setVisibility(View.VISIBLE);
                            linear_time2.setVisibility(View.VISIBLE);
                        } else {
                            linear_time.setVisibility(View.GONE);
                            linear_time2.setVisibility(View.GONE);
                        }

                    } else {
                        // per_check and time_check are not reset here. They keep their values and
                        // apply again if the toggle is turned back on, and OK ignores them while
                        // sure_yes is 0.
                        linear_period.setVisibility(View.GONE);
                        linear_sure2.setVisibility(View.GONE);
                        sure_yes = 0;
                        linear_time.setVisibility(View.GONE);
                        linear_time2.setVisibility(View.GONE);


                        // When the task has a time, the custom time fields are hidden as well.
                        if ((arrayList.get(position).getTime().equalsIgnoreCase("") || arrayList.get(position).getTime().equalsIgnoreCase("null")) == false) {
                            linear_time.setVisibility(View.GONE);
                            linear_time2.setVisibility(View.GONE);
                            linear_time_spe.setVisibility(View.GONE);

                        } else {
                            linear_time.setVisibility(View.GONE);
                            linear_time2.setVisibility(View.GONE);
                        }


                    }
                }
            });


            toggleButton_period.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The unchecked state selects a custom period: it sets per_check to 1 and
                    // reveals the hour and minute fields. Checking the toggle again returns to the
                    // task's own period. per_check starts at 0 and changes only through this
                    // listener.
                    if (isChecked == false) {

                        per_check = 1;
                        linear_per_spec.setVisibility(View.VISIBLE);
                    } else {

                        per_check = 0;
                        linear_per_spec.setVisibility(View.GONE);
                    }

                }
            });


            System.out.println("vv");
            toggleButton_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    System.out.println("button");
                    // The time toggle uses the same inverted meaning: unchecked sets time_check to
                    // 1 and shows the from/to fields.
                    if (isChecked == false) {
                        time_check = 1;
                        linear_time_spe.setVisibility(View.VISIBLE);

                    } else {
                        time_check = 0;
                        linear_time_spe.setVisibility(View.GONE);
                    }
                }
            });
        } else if (numb == 2) {
            // Mode 2 skips the confirmation row. Here the task's time is also tested for null
            // before the text comparisons.
            linear_sure.setVisibility(View.GONE);
            linear_sure2.setVisibility(View.GONE);
            if ((arrayList.get(position).getTime() == null || arrayList.get(position).getTime().equalsIgnoreCase("") || arrayList.get(position).getTime().equalsIgnoreCase("null")) == false) {
                linear_time.setVisibility(View.VISIBLE);
                linear_time2.setVisibility(View.VISIBLE);
            } else {
                // Only the line is hidden in this branch; linear_time keeps whatever visibility
                // the layout gives it. That visibility decides below whether the time toggle gets
                // a listener.
                linear_time2.setVisibility(View.GONE);
            }
            linear_per_spec.setVisibility(View.GONE);
            linear_time_spe.setVisibility(View.GONE);
            toggleButton_period.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Same inverted meaning as in mode 1: unchecked selects a typed period.
                    if (isChecked == false) {

                        linear_per_spec.setVisibility(View.VISIBLE);
                        per_check = 1;

                    } else {

                        linear_per_spec.setVisibility(View.GONE);
                        per_check = 0;
                    }

                }
            });

            // Without this listener time_check stays 0, so only the period choice can affect what
            // is saved.
            if (linear_time.getVisibility() == View.VISIBLE) {
                toggleButton_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        System.out.println("2");
                        if (isChecked == false) {
                            time_check = 1;
                            linear_time_spe.setVisibility(View.VISIBLE);

                        } else {
                            time_check = 0;
                            linear_time_spe.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } else {
            // Any mode other than 1 or 2 yields no view.
            v = null;
        }
        return v;
    }


    /**
     * Dismisses the dialog first, then makes both period fields unfocusable.
     */
    private void dialog_period_cancle() {
        dismiss();
        period_hour_ET.setFocusable(false);
        period_minute_ET.setFocusable(false);
    }


    private void dialog_time_check(View v) {


        // Today's date as day/month/year, formatted with Locale.US so the digits do not follow the
        // device locale. It is stored as the entry's day.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String day = df.format(Calendar.getInstance().getTime());
        // Four cases, chosen by the two flags. Each saving case builds a statistic_object from the
        // task's id, name and period, then a period text, the task's time, a time text, the day, 1
        // and the routine. For example, per_check 1 and time_check 0 with hour "1" and minute "30"
        // give the period text "1:30", and the time text is taken from the task.
        if (per_check == 1 & time_check == 0) {
            // Both fields must be non-empty. Their text is joined without padding, so hour "2" and
            // minute "5" become "2:5". Otherwise a toast asks for both values and the dialog stays
            // open.
            if ((!period_hour_ET.getText().toString().isEmpty()) & (!period_minute_ET.getText().toString().isEmpty())) {
                statistic_object statistic_object = new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(), arrayList.get(position).getPeriod(), period_hour_ET.getText().toString() + ":" +
                        period_minute_ET.getText().toString(), arrayList.get(position).getTime(), arrayList.get(position).getTime(), day, 1, current_routine);
                add_statistic(v, statistic_object);
                dialog_period_cancle();
            } else
                Toast.makeText(((DailyTask) getActivity()).getBaseContext(), getString(R.string.put_h_and_m), Toast.LENGTH_SHORT).show();

        } else if (per_check == 0 & time_check == 1) {
            // Custom range only: the two picked texts are joined, for example "08:00 to 09:30",
            // and the task's own period fills both period slots. The field texts are used as they
            // stand.
            String time_from = time_from_tf.getText().toString();
            String time_to = time_to_tf.getText().toString();
            // add statistic
            String time = time_from + " to " + time_to;
            statistic_object statistic_object = new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(), arrayList.get(position).getPeriod(), arrayList.get(position).getPeriod(), arrayList.get(position).getTime(), time, day, 1, current_routine);
            add_statistic(v, statistic_object);
            dialog_period_cancle();
        } else if (per_check == 1 & time_check == 1) {
            if ((!period_hour_ET.getText().toString().isEmpty()) & (!period_minute_ET.getText().toString().isEmpty())) {
                // With both custom values, the typed period must equal the span between the picked
                // times. computeTimeDifference fills hours and min, and the fields are compared as
                // integers, so "01" and "1" both match 1. If they differ, a toast reports it and
                // nothing is saved.
                computeTimeDifference();

                if (Integer.parseInt(period_hour_ET.getText().toString()) == hours & Integer.parseInt(period_minute_ET.getText().toString()) == min) {
                    String time_from = time_from_tf.getText().toString();
                    String time_to = time_to_tf.getText().toString();
                    // add statistic
                    String time = time_from + " to " + time_to;
                    statistic_object statistic_object = new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(), arrayList.get(position).getPeriod(), period_hour_ET.getText().toString() + ":" +
                            period_minute_ET.getText().toString(), arrayList.get(position).getTime(), time, day, 1, current_routine);
                    add_statistic(v, statistic_object);
                    dialog_period_cancle();
                } else
                    Toast.makeText(((DailyTask) getActivity()).getBaseContext(), getString(R.string.per_and_time_diff), Toast.LENGTH_SHORT).show();


            } else {
                // When the period fields are empty, they are filled with the span of the picked
                // times and the dialog stays open. A second OK press then checks and saves.
                if (!time_from_tf.getText().toString().isEmpty() & !time_to_tf.getText().toString().isEmpty()) computeTimeDifference();
                // If either time field was empty, computeTimeDifference is skipped and hours and
                // min keep their last values, which are 0 if nothing has been computed yet.
                period_hour_ET.setText(hours + "");
                period_minute_ET.setText(min + "");
                Toast.makeText(((DailyTask) getActivity()).getBaseContext(), getString(R.string.period_auto), Toast.LENGTH_SHORT).show();

            }
        } else if (per_check == 0 & time_check == 0) {
            // no period and no time
            statistic_object statistic_object = new statistic_object(arrayList.get(position).getId(), arrayList.get(position).getName(), arrayList.get(position).getPeriod(), arrayList.get(position).getPeriod(), arrayList.get(position).getTime(),
                    arrayList.get(position).getTime(), day, 1, current_routine);
            // In this case the task's own period and time fill both the period slots and the time
            // slots.
            System.out.println(arrayList.get(position).getId() + " id in dialog");
            add_statistic(v, statistic_object);
            dialog_period_cancle();

        }

    }


    private void computeTimeDifference() {
        // calc_period.t is given the two time texts. Its result is split on "/", and the first two
        // parts are parsed as hours and minutes, so it must have the form number/number.
        String z[] = calc_period.t(time_from_tf.getText().toString(), time_to_tf.getText().toString()).split("/");

        hours = Integer.parseInt(z[0]);
        min = Integer.parseInt(z[1]);
    }


    private void add_statistic(View v, final statistic_object statistic_object) {


        // Shows DailyTask's static progress bar and hides its list before the insert starts. Both
        // are static fields of DailyTask, so that activity's views must already exist.
        DailyTask.circularProgressBar.setVisibility(View.VISIBLE);
        DailyTask.recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                // The database insert runs on a background thread. The result handler runs back on
                // the UI thread. The stored context is used, as the dialog may be dismissed and
                // detached by now.
                dabase dabase = new dabase(context);
                // The stored context is used because the dialog may already be detached. The
                // returned value of insert_daily_statistic decides success in onPostExecute.
                return dabase.insert_daily_statistic(statistic_object, current_routine);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                // Any value above 0 counts as success: a toast is shown, the context cast to
                // DailyTask is asked to update, and the widgets are refreshed. A value of 0 or
                // below shows only a failure toast.
                if (aLong > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                    ((DailyTask) context).update();
                    Widget.updateWidgets(context);
                } else
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();

                super.onPostExecute(aLong);
            }
        }.execute();
    }

}
