/*
 * Shows the form that creates or edits one yearly task and saves it to the database on a
 * background thread. The form starts empty, or it is filled from the editing constructor or from
 * its saved arguments. Dialogs send back their choices through the static setters, which write
 * both a static field and its view, so onCreateView must have run before any setter is called. The
 * OK button checks the name, period and day, compares the time range length with the period, and
 * builds a yearlyTask_object. insert_task or update_task then refreshes the activity, alarms and
 * widgets and closes the form. Because the selection fields are static, they carry over into the
 * next form unless OK or cancel resets them.
 */
package raltanor.momen.managetasks.yearlyTask;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.check_period;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.onTimeSet;
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.yearlyTask.alarm.alarm_yearly;

public class newYearly extends Fragment {

    //static variables
    public static TextView time_TV;
    /**
     * The static views and selections are shared by every instance, so a setter always writes to
     * the form that inflated its views last.
     */
    private static TextView remindSpecific_TV;
    /**
     * stopAlarm is 0 when unset, 1 for normal and 2 for the math mode, as setAlarmStop_selected
     * and the restore code in onCreateView read it.
     */
    private static int  remindSpecific_selected = 0,stopAlarm;
            /**
             * Holds the raw range string given to settime_selected, or the saved time of an edited
             * task.
             */
            private static String time_selected = "";
    private static TextView list_TV, period_TV, day_TV;
    private static TextView stopAlarm_TV;
    /**
     * period_selected holds only the "h:m" part without the hour suffix, for example "2:30".
     */
    private static String period_selected, day_selected;
    /**
     * list_position is the list id passed to get_List_byID, and it is set back to -1 after a save
     * or a cancel.
     */
    private static int list_position;
    //values
    private String name;
    /**
     * z is 1 when the editing constructor ran or an edit form was recreated from its arguments;
     * a new form keeps 0, which the OK button treats as a new task.
     */
    private int id, z = 0;
    /**
     * The routine the new task is inserted under, read from preferences in onCreateView, with -1
     * when none is stored.
     */
    private int current_routine;
    private EditText name_ET, detail_ET;
    private String detail;
    /**
     * Both are 0/1 flags that the switches mirror; remindAfter starts at 1.
     */
    private int remindBefor = 0, remindAfter = 1;
    /**
     * hours and min are set only by dialog_time_check and hold the length of the chosen time
     * range.
     */
    private int hours, min, minute = 0;
    private String list;
    private LinearLayout remindAfter_L, remindBefore_L, stopAlarm_L, remindSpecific_L;
    private Switch remind_before_SW, remind_after_SW;
    /**
     * The creation date as dd/MM/yyyy, set only when a new task is saved.
     */
    private String day2;

    /**
     * The system uses this constructor when it recreates the fragment; onCreate then restores an
     * edit form from its arguments.
     */
    public newYearly() {

    }

    @SuppressWarnings(value = "ValidFragment")
    public newYearly(int id, String s_name, String s_period, String day, String s_detail, int s_list, String time, int s_remind_before, int s_stop_alarm, int s_remind_after, int remind_spesific) {
        z = 1;
        name = s_name;

        period_selected = s_period;
        day_selected = day;
        detail = s_detail;
        list_position = s_list;
        this.id = id;
        time_selected = time;
        remindBefor = s_remind_before;
        remindAfter = s_remind_after;
        stopAlarm = s_stop_alarm;
        remindSpecific_selected = remind_spesific;
        // Kept for a form the system recreates through the empty constructor, so it stays an edit.
        Bundle b = new Bundle();
        b.putInt("id", id);
        // The array order is read back by index in onCreate: texts are name, period, day, detail,
        // time; values are list, before, stop, after, specific.
        b.putStringArray("texts", new String[]{s_name, s_period, day, s_detail, time});
        b.putIntArray("values", new int[]{s_list, s_remind_before, s_stop_alarm, s_remind_after, remind_spesific});
        setArguments(b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set on the hosting activity's window, so the whole activity becomes
        // fullscreen, not only this form.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // a recreated edit form takes its values back from the arguments
        if (z == 0 && getArguments() != null) {
            String[] t = getArguments().getStringArray("texts");
            int[] n = getArguments().getIntArray("values");
            z = 1;
            id = getArguments().getInt("id");
            name = t[0];
            period_selected = t[1];
            day_selected = t[2];
            detail = t[3];
            time_selected = t[4];
            list_position = n[0];
            remindBefor = n[1];
            stopAlarm = n[2];
            remindAfter = n[3];
            remindSpecific_selected = n[4];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read on every view creation, so a routine change made while the form is closed is picked
        // up.
        current_routine = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_routine", -1);

        final View v = inflater.inflate(R.layout.fragment_new_weekly, container, false);
        remindBefore_L = (LinearLayout) v.findViewById(R.id.linear_remindBefore);

        //reminder
        remindAfter_L = (LinearLayout) v.findViewById(R.id.remindAfter_L);
        remindSpecific_L = (LinearLayout) v.findViewById(R.id.linear_remindSpecific_weekly);
        stopAlarm_L = (LinearLayout) v.findViewById(R.id.linear_alarmStop);

        list_TV = (TextView) v.findViewById(R.id.new_daily_list);

        period_TV = (TextView) v.findViewById(R.id.new_daily_period);
        day_TV = (TextView) v.findViewById(R.id.day_TV);

        //reminder
        time_TV = (TextView) v.findViewById(R.id.new_daily_time);
        // Cleared before its watcher is added below, so a new form keeps the reminder controls
        // disabled until a time is set.
        time_TV.setText("");
        remindSpecific_TV = (TextView) v.findViewById(R.id.weekly_remind_specific);
        stopAlarm_TV = (TextView) v.findViewById(R.id.new_daily_alarmStop);

        name_ET = (EditText) v.findViewById(R.id.new_daily_name);
        detail_ET = (EditText) v.findViewById(R.id.new_daily_detail);

        //switches
        remind_before_SW = (Switch) v.findViewById(R.id.remind_before);
        remind_after_SW = (Switch) v.findViewById(R.id.remind_after);
        // The form must be hosted by YearlyTask; its drawer stays locked closed until close_fra
        // unlocks it.
        YearlyTask activity = (YearlyTask) v.getContext();
        activity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //disable
        remindBefore_L.setAlpha(0.5f);
        remindAfter_L.setAlpha(0.5f);
        remindSpecific_L.setAlpha(0.5f);
        stopAlarm_L.setAlpha(0.5f);
        remind_before_SW.setEnabled(false);
        remind_after_SW.setEnabled(false);
        Button ok = (Button) v.findViewById(R.id.new_daily_ok);
        Button cancle = (Button) v.findViewById(R.id.new_daily_cancle);
        //switches
        //remindAfter_SW
        remind_after_SW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    remindAfter = 1;


                } else {
                    remindAfter = 0;


                }
            }
        });

        // Any change to the time text enables the before/after reminders, whether it comes from
        // settime_selected or from restoring an edit. Clearing the text does this as well.
        time_TV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //enable
                remindBefore_L.setAlpha(1);
                remindAfter_L.setAlpha(1);
                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {//enable
                remindBefore_L.setAlpha(1);
                remindAfter_L.setAlpha(1);
                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            }
        });
        //remindBeforeSw
        remind_before_SW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Turning the before-reminder on brightens the stop-alarm and remind-specific
                // rows, which makes them clickable.
                if (!isChecked) {
                    stopAlarm_L.setAlpha(0.5f);
                    remindSpecific_L.setAlpha(0.5f);
                    remindBefor = 0;
                } else {
                    stopAlarm_L.setAlpha(1f);
                    remindSpecific_L.setAlpha(1f);
                    remindBefor = 1;
                }
            }
        });

        //alarm
        stopAlarm_L.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (stopAlarm_L.getAlpha() == 1f) {

                    // Any dialog already tagged "dialog" is removed first so only one is shown,
                    // and the back stack entry lets Back dismiss it.
                    FragmentTransaction ft =  getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    // Create and show the dialog.
                    DialogFrag newFragment = new DialogFrag (getActivity(),4,4);
                    newFragment.show(ft, "dialog");

                }
            }
        });
        //remind_specific
        remindSpecific_L.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (remindSpecific_L.getAlpha() == 1f) {

                    FragmentTransaction ft =  getFragmentManager().beginTransaction();
                    Fragment prev =  getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    // Create and show the dialog.
                    DialogFrag newFragment = new DialogFrag (getActivity(),3,3);
                    newFragment.show(ft, "dialog");

                }
            }
        });
        //buttons
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The two branches differ only in passing the stored id for an update, or the
                // creation date for an insert.
                if (z == 1) {
                    //edit

                    //check if all filled
                    boolean name_check = !name_ET.getText().toString().equalsIgnoreCase("");
                    // The non-short-circuit & still reads every field. All three of name, period
                    // text and day text must be non-empty.
                    boolean name_and_period = name_check & !period_TV.getText().toString().isEmpty();
                    if (name_and_period & !day_TV.getText().toString().isEmpty()) {

                        //separate the period to hours and minutes
                        String[] info_split = period_TV.getText().toString().split(":");
                        int get_hour = Integer.parseInt(info_split[0].trim());
                        String hr = info_split[1].trim();
                        hr = hr.split(getResources().getString(R.string.hour))[0].trim();
                        int get_minutes = Integer.parseInt(hr);

                        //check on selected time
                        boolean time_check = !time_TV.getText().toString().equalsIgnoreCase("");
                        // get_hour and get_minutes were parsed before this call. When the range
                        // length differs, dialog_time_check rewrites the period text, so the
                        // comparison below still uses the period that was shown before.
                        if (time_check & !time_TV.getText().toString().equalsIgnoreCase("null")) {
                            dialog_time_check();
                        }

                        // The task is saved only if the range length matches the chosen period, or
                        // when no time range is set.
                        boolean time_period_check = hours == get_hour & min == get_minutes;
                        // With no time, or the text "null", the check falls through to saving and
                        // hours/min are not compared.
                        boolean no_time = !time_check | time_TV.getText().toString().equalsIgnoreCase("null");

                        if (time_period_check | no_time) {
                            yearlyTask_object yearlyObject = new yearlyTask_object(id,
                                    name_ET.getText().toString(),
                                    detail_ET.getText().toString(),
                                    list_position,
                                    period_selected,
                                    time_TV.getText().toString().replace(" ", "").replace("to", " to "),
                                    remindBefor,
                                    remindAfter,
                                    remindSpecific_selected, stopAlarm
                                    , day_TV.getText().toString());
                            update_task(yearlyObject);
                            //reset selections
                            remindBefor = 0;
                            remindSpecific_selected = 0;
                            stopAlarm = 0;

                            list_position = -1;
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.per_and_time_diff), Toast.LENGTH_LONG).show();
                        }
                    } else {

                        Toast.makeText(getActivity(), getResources().getString(R.string.put_na_and_per_and_day), Toast.LENGTH_LONG).show();
                    }
                } else {
                    //new
                    //check if all filled
                    boolean name_check = !name_ET.getText().toString().equalsIgnoreCase("");
                    boolean name_and_period = name_check & !period_TV.getText().toString().isEmpty();
                    if (name_and_period & !day_TV.getText().toString().isEmpty()) {

                        //separate the period to hours and minutes
                        String[] info_split = period_TV.getText().toString().split(":");
                        int get_hour = Integer.parseInt(info_split[0].trim());
                        String hr = info_split[1].trim();
                        hr = hr.split(getResources().getString(R.string.hour))[0].trim();
                        int get_minutes = Integer.parseInt(hr);
                        //date
                        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        day2 = df.format(Calendar.getInstance().getTime());

                        //check on selected time
                        boolean time_check = !time_TV.getText().toString().equalsIgnoreCase("");
                        if (time_check & !time_TV.getText().toString().equalsIgnoreCase("null")) {
                            dialog_time_check();
                        }

                        boolean time_period_check = hours == get_hour & min == get_minutes;
                        boolean no_time = !time_check | time_TV.getText().toString().equalsIgnoreCase("null");

                        if (time_period_check | no_time) {

                            yearlyTask_object dailyTask_object = new yearlyTask_object(
                                    name_ET.getText().toString(),
                                    detail_ET.getText().toString(),
                                    list_position,
                                    period_selected,
                                    time_TV.getText().toString().replace(" ", "").replace("to", " to "),
                                    remindBefor,
                                    remindAfter,
                                    remindSpecific_selected, stopAlarm
                                    , day_TV.getText().toString(), day2);

                            insert_task(dailyTask_object);

                            //reset selections
                            remindBefor = 0;
                            remindSpecific_selected = 0;
                            stopAlarm = 0;

                            list_position = -1;
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.per_and_time_diff), Toast.LENGTH_LONG).show();
                        }
                    } else {

                        Toast.makeText(getActivity(), getResources().getString(R.string.put_na_and_per_and_day), Toast.LENGTH_LONG).show();
                    }
                }

            }

        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // the choices of a cancelled form must not carry over to the next one
                remindSpecific_selected = 0;
                stopAlarm = 0;
                list_position = -1;
                close_fra();
            }
        });
        System.out.println(z);
        // An edit form's views are filled from the fields after all listeners are attached, so the
        // time watcher fires during the restore.
        if (z == 1) {
            name_ET.setText(name);

            // Rebuilt in the same "period hour" shape that setPeriod_selected writes, so the OK
            // parser can split it again.
            period_TV.setText(period_selected + " " + getString(R.string.hour));
            day_TV.setText(day_selected);

            detail_ET.setText(detail);
            time_TV.setText(time_selected);
            //list
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {

                    dabase dabase = new dabase(getActivity());
                    list = dabase.get_List_byID(list_position);
                    return list;

                }

                @Override
                protected void onPostExecute(String result) {

                    list_TV.setText(result);

                }
            }.execute();
            //remindAfter
            if (remindAfter == 1) {
                remind_after_SW.setChecked(true);

            } else {
                remind_after_SW.setChecked(false);

            }
            //alarm stop
            if (stopAlarm == 2) {
                stopAlarm_TV.setText(getString(R.string.math));
                stopAlarm_L.setAlpha(1f);
            }
            else if(stopAlarm==1){
                stopAlarm_TV.setText(getString(R.string.normal));
                stopAlarm_L.setAlpha(1f);
            }
            else {
                stopAlarm_L.setAlpha(0.5f);
                stopAlarm_TV.setText(getString(R.string.normal));
            }
            String rs = "" + remindSpecific_selected;
            if (rs.isEmpty()) {
                remindSpecific_L.setAlpha(0.5f);
            } else {
                remindSpecific_TV.setText(" - " + remindSpecific_selected);
                remindSpecific_L.setAlpha(1f);
            }
            //remindAfter
            if (remindAfter == 1) {
                remind_after_SW.setChecked(true);

            } else {
                remind_after_SW.setChecked(false);

            }
            //remindBefore
            if (remindBefor == 1) {
                remindBefore_L.setAlpha(1f);
                remind_before_SW.setChecked(true);
                remind_before_SW.setEnabled(true);
                remindSpecific_L.setAlpha(1f);

            } else {
                remindSpecific_L.setAlpha(0.5f);
                remindBefore_L.setAlpha(0.5f);
                remind_before_SW.setChecked(false);
                remind_before_SW.setEnabled(false);

            }
            // Concatenating with "" turns a null time into "null". So null, empty and a single
            // space all disable both reminders and override what the watcher set at the restore.
            String st = "" + time_selected;
            if (st.equalsIgnoreCase("")
                    || st.equalsIgnoreCase(" ")
                    || st.equalsIgnoreCase("null")) {
                remindBefore_L.setAlpha(0.5f);
                remindAfter_L.setAlpha(0.5f);
                remind_before_SW.setEnabled(false);
                remind_after_SW.setEnabled(false);
            } else {
                remindBefore_L.setAlpha(1f);
                remindAfter_L.setAlpha(1f);
                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            }
            // The remind-specific row's final brightness depends only on the before-reminder flag.
            if (remindBefor == 0) {
                remindSpecific_L.setAlpha(0.5f);
            } else {
                remindSpecific_TV.setText(" - " + remindSpecific_selected);
                remindSpecific_L.setAlpha(1f);
            }
        }
        return v;
    }

    /**
     * Hides the activity's list behind its progress bar and inserts a one-element list under
     * current_routine. A result above 0 counts as success: the activity list is refreshed,
     * alarm_yearly is constructed and widgets are updated. Any other result shows a failure toast.
     * The form closes in both cases.
     */
    private void insert_task(final yearlyTask_object dailyTask_object) {

        //show progress while saving
        YearlyTask.circularProgressBar.setVisibility(View.VISIBLE);
        YearlyTask.recyclerView.setVisibility(View.INVISIBLE);
        //task
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                dabase cur = new dabase(getActivity());
                ArrayList<yearlyTask_object> yearlyTasks = new ArrayList<yearlyTask_object>();
                yearlyTasks.add(dailyTask_object);
                long s = cur.insert_yearlyTask(yearlyTasks,
                        current_routine,4);
                return s;
            }

            @Override
            protected void onPostExecute(Long s) {
                if (s > 0) {
                    ((YearlyTask) getActivity()).update();
                    new alarm_yearly(getActivity().getBaseContext());

                    System.gc();
                    System.runFinalization();
                    Widget.updateWidgets(getActivity());
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
                }
                close_fra();
                super.onPostExecute(s);
            }


        }.execute();

    }

    /**
     * Works like insert_task but updates the row matched by the object's id. The int count is
     * widened to Long so both paths share the same success test.
     */
    private void update_task(final yearlyTask_object dailyTask_object) {


        //show progress while saving
        YearlyTask.circularProgressBar.setVisibility(View.VISIBLE);
        YearlyTask.recyclerView.setVisibility(View.INVISIBLE);
        //task
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                ArrayList<yearlyTask_object> yearlyTasks = new ArrayList<yearlyTask_object>();
                yearlyTasks.add(dailyTask_object);
                dabase cur = new dabase(getActivity());
                int s = cur.update_yearlyTask(yearlyTasks);
                return (long) s;
            }

            @Override
            protected void onPostExecute(Long s) {
                if (s > 0) {
                    ((YearlyTask) getActivity()).update();
                    new alarm_yearly(getActivity().getBaseContext());

                    System.gc();
                    System.runFinalization();
                    Widget.updateWidgets(getActivity());

                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
                }
                close_fra();
                super.onPostExecute(s);
            }


        }.execute();
    }

    /**
     * Called from outside without an instance. It sets the list label and the id that the save and
     * the list lookup use.
     */
    static void setList_selected(String s, int list_id) {

        list_TV.setText(s);
        list_position = list_id;
    }

    /**
     * Only "Normal", ignoring case, gives 1. Any other text, such as "Math", gives 2, and the view
     * shows the text as given.
     */
    static void setAlarmStop_selected(String s) {
        stopAlarm_TV.setText(s);
        if(s.equalsIgnoreCase("Normal"))
            stopAlarm=1;
        else
            stopAlarm=2;
    }

    /**
     * For h "2:30" and t the hour string, the label becomes "2:30 " plus the hour string, while
     * only "2:30" is stored.
     */
    static void setPeriod_selected(String h, String t) {

        period_TV.setText(h + " " + t);
        period_selected = h;
    }

    static void setday_selected(String t) {


        day_TV.setText(t);
        day_selected = t;
    }

    /**
     * The label shows "-" directly before the minutes, for example "-15", while the restore code
     * shows " - 15".
     */
    static void setRemindSpecific_selected(int min) {
        remindSpecific_TV.setText("-"+min);
        remindSpecific_selected = min;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * check_period returns "nl" when it has no length; hours, min and the period are then left
     * unchanged. Otherwise the "h:m" result is split, for example "2:5" gives hours 2 and min 5.
     * The period text is written without zero padding as "2:5", which the OK parser still reads as
     * 5.
     */
    private void dialog_time_check() {
        String t = check_period.dialog_time_check(getActivity(),
                time_TV.getText().toString(), getString(R.string.period_error));

        if (!t.equalsIgnoreCase("nl")) {
            String[] info_split = t.split(":");

            hours = Integer.parseInt(info_split[0]);
            min = Integer.parseInt(info_split[1]);
            setPeriod_selected(hours + ":"+min, getString(R.string.hour));

        }
    }

    /**
     * The text must contain "to" with an "h:m" value on each side; otherwise the split or the
     * parse throws. For example, "9:00 to 17:30" gives the hour and minute pairs 9/0 and 17/30.
     * Each pair is formatted by onTimeSet, and setting the label triggers the reminder watcher.
     */
    static void settime_selected(String t) {
        time_selected = t;
        String[] split = t.split("to");//from to

        String[] time = split[0].split(":");
        String from = onTimeSet.onTimeSet(Integer.parseInt(time[0].trim()), Integer.parseInt(time[1].trim()));

        time = split[1].split(":");
        String to = onTimeSet.onTimeSet(Integer.parseInt(time[0].trim()), Integer.parseInt(time[1].trim()));

        time_TV.setText(from + " to " + to);

    }

    /**
     * Used by both cancel and a finished save. It pops the form off the back stack and unlocks the
     * drawer that onCreateView locked.
     */
    void close_fra() {

        getFragmentManager().popBackStack();
        YearlyTask activity = (YearlyTask) getActivity();
        activity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
