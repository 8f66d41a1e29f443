/*
 * Shows a dialog for marking one monthly task as done and saves a statistic record for it in the
 * database. The constructor supplies the task list, the task's index and a mode number, and
 * onCreateView uses the mode to decide which rows of the layout are shown. The toggle listeners
 * set the flags per_check, time_check and sure_yes. The OK button reads those flags in
 * dialog_time_check, which builds a statistic_object from the task, the user's entries and the
 * host MonthlyTask's dates. add_statistic then inserts that object on a background thread and
 * refreshes the host activity and the widgets.
 */
package raltanor.momen.managetasks.monthlyTask;

import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.ArrayList;
import java.util.Calendar;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.calc_period;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

/**
 * Depends on the fields set by the four-argument constructor. A dialog recreated through the empty
 * constructor has a null context and closes in onCreate without building a view.
 */
public class DialogFrag_done extends DialogFragment {

    public DialogFrag_done() {

    }

    /**
     * Mode selector read in onCreateView and by the OK button. A value of 1 asks for confirmation
     * before the period and time rows appear, 2 shows them straight away, and any other value
     * gives no view.
     */
    private int numb;
    /**
     * Index into arrayList of the task being marked done. Every branch of dialog_time_check reads
     * the task at this index.
     */
    private int position;
    private ArrayList<monthlyTask_object> arrayList;
    /**
     * Must be the host MonthlyTask, because onPostExecute casts it to MonthlyTask to call
     * update().
     */
    Context context;

    /**
     * The only place numb, position, arrayList and context are set. The no-argument constructor
     * leaves them at null or zero, and such a dialog (recreated by the system) closes itself.
     */
    public DialogFrag_done(Context context, int numb, int position, ArrayList<monthlyTask_object> arrayList) {
        this.position = position;
        this.arrayList = arrayList;
        this.numb = numb;
        this.context = context;
    }

    /**
     * Filled only by calculatePeriod. They stay at 0 until it first runs and keep the last
     * computed values afterwards.
     */
    private int hours;
    private int min;
    /**
     * Set to 1 while the period toggle is unchecked, meaning the user types the period in the hour
     * and minute fields. It is 0 while the toggle is checked.
     */
    private int per_check = 0;
    /**
     * Set to 1 while the time toggle is unchecked, meaning the from and to times come from the
     * time pickers. Its listener is attached only when the time row is shown, so otherwise it
     * stays 0.
     */
    private int time_check = 0;
    private EditText period_hour_ET;
    private EditText period_minute_ET;
    private TextView time_from_tf;
    private TextView time_to_tf;
    /**
     * Written only in mode 1 by the confirmation toggle. In that mode, a value of 0 makes OK just
     * close the dialog.
     */
    private int sure_yes;
    /**
     * Read from the default shared preferences in onCreateView, falling back to -1. It is passed
     * both into each statistic_object and to insert_statistic.
     */
    private int current_routine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 lets DialogFragment choose the default theme that matches the no-title
        // style.
        int style = DialogFragment.STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);
        // Without context the dialog has no task data to work with. It stops showing as a dialog
        // and removes itself straight away.
        if (context == null) { setShowsDialog(false); dismiss(); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null pairs with the dismiss in onCreate, so no view touches the missing list
        // or context.
        if (context == null) return null;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        current_routine = preferences.getInt("current_routine", -1);

        View v = inflater.inflate(R.layout.dialog_confirm_done, container, false);


        LinearLayout linear_sure, linear_period, linear_per_spec, linear_time, linear_time_spe;
        TextView linear_sure2;
        TextView linear_time2;
        ToggleButton toggleButton_sure, toggleButton_period, toggleButton_time;


        linear_sure = (LinearLayout) v.findViewById(R.id.linear_sure);
        linear_sure2 = (TextView) v.findViewById(R.id.line_first);

        linear_period = (LinearLayout) v.findViewById(R.id.linear_period);
        linear_per_spec = (LinearLayout) v.findViewById(R.id.linear_per_spec);
        linear_time = (LinearLayout) v.findViewById(R.id.linear_time);
        linear_time2 = (TextView) v.findViewById(R.id.line_sec);

        linear_time_spe = (LinearLayout) v.findViewById(R.id.linear_time_spe);


        toggleButton_sure = (ToggleButton) v.findViewById(R.id.toggleButton_sure);
        toggleButton_period = (ToggleButton) v.findViewById(R.id.toggleButton_period);
        toggleButton_time = (ToggleButton) v.findViewById(R.id.toggleButton_time);

        period_hour_ET = (EditText) v.findViewById(R.id.editText_hour);
        period_minute_ET = (EditText) v.findViewById(R.id.editText_minute);
        time_from_tf = (TextView) v.findViewById(R.id.confirm_done_from_tf_);
        time_to_tf = (TextView) v.findViewById(R.id.confirm_done_to_tf_);


        time_from_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                // The picker opens at the current time in 12-hour display, but onTimeSet still
                // receives hourOfDay in the 0 to 23 range.
                TimePickerDialog mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                        String hour;
                        // Only 1 to 9 are padded. For example, 7:05 is shown as "07:05" and 14:30
                        // stays "14:30", but midnight hour 0 hits the default branch and is shown
                        // as "0". The same holds for minute 0.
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
                                hour = "" + hourOfDay;
                                break;
                        }


                        String minu;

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
                                minu = "" + minute;
                                break;
                        }
                        // This text is later read back by calculatePeriod and stored as part of
                        // the done time.
                        time_from_tf.setText(hour + ":" + minu);
                        // Removing the background takes away the field's placeholder styling once
                        // a time has been chosen.
                        time_from_tf.setBackground(null);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });

        // Same formatting as the from field, but the result goes to time_to_tf.
        time_to_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                        String hour;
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
                                hour = "" + hourOfDay;
                                break;
                        }


                        String minu;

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
                                minu = "" + minute;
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

        Button button_cancle = (Button) v.findViewById(R.id.dialog_time_cancle);

        Button button_ok = (Button) v.findViewById(R.id.dialog_confirm_ok);

        // Cancel only dismisses the dialog. The flags and fields are not reset because the
        // fragment is discarded.
        button_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog_period_cancle();
            }
        });

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 1, OK with the confirmation toggle off closes the dialog without saving.
                // Every other case goes through dialog_time_check, which also decides whether
                // anything is saved.
                if (numb == 1) {

                    if (sure_yes == 0) {

                        dialog_period_cancle();

                    } else {

                        dialog_time_check(v);
                    }

                } else {
                    dialog_time_check(v);
                }
            }
        });

        // Mode 1 starts with only the confirmation row visible. Turning that toggle on reveals the
        // period row, and the time row too when the task has a time.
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

                        // A task counts as having a time only when getTime() is neither empty nor
                        // the text "null", compared without regard to case.
                        if (!arrayList.get(position).getTime().equalsIgnoreCase("") && !arrayList.get(position).getTime().equalsIgnoreCase("null")) {
                            linear_time.setVisibility(View.VISIBLE);
                            linear_time2.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Hiding the rows does not reset per_check or time_check. They still do
                        // not matter, because sure_yes of 0 makes OK just dismiss.
                        linear_period.setVisibility(View.GONE);
                        linear_sure2.setVisibility(View.GONE);
                        sure_yes = 0;

                        linear_time.setVisibility(View.GONE);
                        linear_time2.setVisibility(View.GONE);

                        if (!arrayList.get(position).getTime().equalsIgnoreCase("") && !arrayList.get(position).getTime().equalsIgnoreCase("null")) {
                            linear_time.setVisibility(View.GONE);
                            linear_time2.setVisibility(View.GONE);
                            linear_time_spe.setVisibility(View.GONE);
                        }


                    }
                }
            });


            // The flag is the inverse of the toggle state. Unchecked sets per_check to 1 and shows
            // the hour and minute inputs.
            toggleButton_period.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (!isChecked) {

                        per_check = 1;
                        linear_per_spec.setVisibility(View.VISIBLE);

                    } else {

                        per_check = 0;
                        linear_per_spec.setVisibility(View.GONE);
                    }


                }
            });


            // Again inverted: unchecked sets time_check to 1 and shows the from and to pickers.
            toggleButton_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (!isChecked) {
                        time_check = 1;
                        linear_time_spe.setVisibility(View.VISIBLE);
                    } else {
                        time_check = 0;
                        linear_time_spe.setVisibility(View.GONE);
                    }

                }
            });
        } else if (numb == 2) {

            // Mode 2 skips confirmation, so sure_yes is never read here.
            linear_sure.setVisibility(View.GONE);
            linear_sure2.setVisibility(View.GONE);
            // Appending "" turns a null time into the string "null", which the second test then
            // treats as no time.
            if (!(arrayList.get(position).getTime() + "").equalsIgnoreCase("") && !(arrayList.get(position).getTime() + "").equalsIgnoreCase("null")) {

                linear_time.setVisibility(View.VISIBLE);
                linear_time2.setVisibility(View.VISIBLE);
            } else {

                linear_time.setVisibility(View.GONE);
                linear_time2.setVisibility(View.GONE);

            }
            linear_per_spec.setVisibility(View.GONE);
            linear_time_spe.setVisibility(View.GONE);


            // Same inverted mapping as in mode 1: unchecked means the user enters the period.
            toggleButton_period.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (!isChecked) {

                        linear_per_spec.setVisibility(View.VISIBLE);
                        per_check = 1;
                    } else {

                        linear_per_spec.setVisibility(View.GONE);
                        per_check = 0;
                    }


                }
            });

            // The time toggle gets a listener only for tasks that have a time. For other tasks,
            // time_check stays 0 and the task's own time is saved.
            if (linear_time.getVisibility() == View.VISIBLE) {
                toggleButton_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        System.out.println("2");

                        if (!isChecked) {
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
            // For an unknown mode the method returns no view, so the dialog has no content.
            v = null;
        }
        return v;
    }

    // close dialog
    private void dialog_period_cancle() {
        DialogFrag_done.this.dismiss();
    }


    /**
     * Chooses one of four cases from per_check and time_check. Each saving case builds a
     * statistic_object with the task's id, name, period and time, the host's date_should and
     * date_done, the constant 3 and current_routine, then calls add_statistic and closes. The
     * non-short-circuit & evaluates both comparisons, which has no side effects here.
     */
    private void dialog_time_check(View v) {

        // User-entered period with the task's own time. The period is stored as typed, so hour "2"
        // and minute "5" become "2:5".
        if (per_check == 1 & time_check == 0) {

            if (!period_hour_ET.getText().toString().isEmpty() & !period_minute_ET.getText().toString().isEmpty()) {


                int statistic_id = arrayList.get(position).getId();
                String statistic_title = arrayList.get(position).getName();
                String statistic_period = arrayList.get(position).getPeriod();
                // No numeric check is made in this branch. Any non-empty text in the two fields is
                // joined as it is.
                String statistic_done_period = period_hour_ET.getText().toString() + ":" + period_minute_ET.getText().toString();
                String statistic_time = arrayList.get(position).getTime();
                // Both the planned time and the done time are taken from the task because times
                // were not edited in this case.
                String statistic_done_time = arrayList.get(position).getTime();
                // The host activity must be a MonthlyTask. The date argument repeats date_should.
                String statistic_should_date = ((MonthlyTask) getActivity()).date_should;
                String statistic_done_date = ((MonthlyTask) getActivity()).date_done;
                String date = ((MonthlyTask) getActivity()).date_should;
                statistic_object object = new statistic_object(statistic_id, statistic_title, statistic_period, statistic_done_period, statistic_time, statistic_done_time, statistic_should_date, statistic_done_date, date, 3, current_routine);

                add_statistic(v, object);

                dialog_period_cancle();
            } else {
                Toast.makeText(((MonthlyTask) getActivity()).getBaseContext(), getString(R.string.put_h_and_m), Toast.LENGTH_SHORT).show();
            }

        } else if (per_check == 0 & time_check == 1) {

            // Picked times with the task's own period. The picker texts are used as they are, with
            // no check that they were set.
            String time_string_from = time_from_tf.getText().toString();
            String time_string_to = time_to_tf.getText().toString();


            // For example, "08:00" and "09:30" give the done time "08:00 to 09:30".
            String statistic_done_time = time_string_from + " to " + time_string_to;


            int statistic_id = arrayList.get(position).getId();
            String statistic_title = arrayList.get(position).getName();
            String statistic_period = arrayList.get(position).getPeriod();
            // The done period is copied from the planned period because the user did not enter
            // one.
            String statistic_done_period = arrayList.get(position).getPeriod();
            String statistic_time = arrayList.get(position).getTime();
            String statistic_should_date = ((MonthlyTask) getActivity()).date_should;
            String statistic_done_date = ((MonthlyTask) getActivity()).date_done;
            String date = ((MonthlyTask) getActivity()).date_should;
            statistic_object object = new statistic_object(statistic_id, statistic_title, statistic_period, statistic_done_period, statistic_time, statistic_done_time, statistic_should_date, statistic_done_date, date, 3, current_routine);

            add_statistic(v, object);

            dialog_period_cancle();
        } else if (per_check == 1 & time_check == 1) {


            // Both period and times are user-chosen, and the typed period must agree with the span
            // between the picked times.
            if (!period_hour_ET.getText().toString().isEmpty() & !period_minute_ET.getText().toString().isEmpty()) {


                // Recomputes hours and min from the current from and to texts before the
                // comparison below.
                calculatePeriod();

                // The comparison is numeric, so leading zeros do not matter. If calculatePeriod
                // sets hours 1 and min 30, typing "01" and "30" passes, and "01:30" is what is
                // stored. Non-numeric text makes parseInt throw.
                if (Integer.parseInt(period_hour_ET.getText().toString()) == hours & Integer.parseInt(period_minute_ET.getText().toString()) == min) {

                    String time_string_from = time_from_tf.getText().toString();
                    String time_string_to = time_to_tf.getText().toString();

                    String statistic_done_time = time_string_from + " to " + time_string_to;


                    int statistic_id = arrayList.get(position).getId();
                    String statistic_title = arrayList.get(position).getName();
                    String statistic_period = arrayList.get(position).getPeriod();
                    String statistic_done_period = period_hour_ET.getText().toString() + ":" + period_minute_ET.getText().toString();
                    String statistic_time = arrayList.get(position).getTime();
                    String statistic_should_date = ((MonthlyTask) getActivity()).date_should;
                    String statistic_done_date = ((MonthlyTask) getActivity()).date_done;
                    String date = ((MonthlyTask) getActivity()).date_should;
                    statistic_object object = new statistic_object(statistic_id, statistic_title, statistic_period, statistic_done_period, statistic_time, statistic_done_time, statistic_should_date, statistic_done_date, date, 3, current_routine);

                    add_statistic(v, object);

                    dialog_period_cancle();

                } else {

                    // When the numbers disagree nothing is saved, and the dialog stays open so the
                    // user can correct the fields.
                    Toast.makeText(((MonthlyTask) getActivity()).getBaseContext(), getString(R.string.per_and_time_diff), Toast.LENGTH_SHORT).show();
                }
            } else {
                // When either field is empty, both are filled with the span of the picked times and
                // a Toast is shown. Nothing is saved, so the user has to press OK again to accept.
                if (!time_from_tf.getText().toString().isEmpty() & !time_to_tf.getText().toString().isEmpty())
                    calculatePeriod();
                // If either picked time is still empty, calculatePeriod is skipped. The fields
                // then get hours and min from an earlier calculation, or 0 if there was none.
                period_hour_ET.setText("" + hours);
                period_minute_ET.setText("" + min);

                Toast.makeText(((MonthlyTask) getActivity()).getBaseContext(), getString(R.string.period_auto), Toast.LENGTH_SHORT).show();
            }

        } else if (per_check == 0 & time_check == 0) {


            // Neither toggle is unchecked, so the task's planned period and time are saved as the
            // done values.
            int statistic_id = arrayList.get(position).getId();
            String statistic_title = arrayList.get(position).getName();
            String statistic_period = arrayList.get(position).getPeriod();
            String statistic_done_period = arrayList.get(position).getPeriod();
            String statistic_time = arrayList.get(position).getTime();
            String statistic_done_time = arrayList.get(position).getTime();
            String statistic_should_date = ((MonthlyTask) getActivity()).date_should;
            String statistic_done_date = ((MonthlyTask) getActivity()).date_done;
            String date = ((MonthlyTask) getActivity()).date_should;
            statistic_object object = new statistic_object(statistic_id, statistic_title, statistic_period, statistic_done_period, statistic_time, statistic_done_time, statistic_should_date, statistic_done_date, date, 3, current_routine);

            add_statistic(v, object);

            dialog_period_cancle();

        }
    }

    // splits the "hours/minutes" duration between the chosen times into hours and min
    private void calculatePeriod() {
        // Reads the displayed picker texts, so it depends on the format written by onTimeSet.
        String from = time_from_tf.getText().toString();

        String to = time_to_tf.getText().toString();

        // The result is expected to hold at least two integer parts separated by "/". Otherwise
        // the split or parseInt below throws.
        String period_temp = calc_period.t(from, to);

        String[] temp = period_temp.split("/");

        // For example, a result of "1/30" gives hours 1 and min 30. These fields are then compared
        // with or copied into the period inputs.
        hours = Integer.parseInt(temp[0]);
        min = Integer.parseInt(temp[1]);

    }

    private void add_statistic(View v, final statistic_object object) {
        // The host's list is hidden behind the progress bar while the insert runs. These are
        // static fields of MonthlyTask, so that activity must have set them.
        MonthlyTask.circularProgressBar.setVisibility(View.VISIBLE);
        MonthlyTask.recyclerView.setVisibility(View.INVISIBLE);
        AsyncTask<Void, Void, Long> task = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                // the dialog is already dismissed here, so the stored context is used
                dabase dabase = new dabase(context);
                // A result greater than 0 is taken as success in onPostExecute.
                long results = dabase.insert_statistic(object, current_routine);
                return results;
            }

            @Override
            protected void onPostExecute(Long results) {
                if (results > 0) {
                    // The refresh runs on the UI thread after the insert and only on success. On
                    // failure only the failure toast is shown.
                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                    ((MonthlyTask) context).update();
                    Widget.updateWidgets(context);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(results);
            }
        };

        // Starts the insert. dialog_time_check closes the dialog right after this call returns,
        // before the background work completes.
        task.execute();
    }


}
