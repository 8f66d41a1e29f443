/*
 * Builds the form that creates a new weekly task or edits an existing one, checks its input, and
 * saves it to the database on a background thread. The values picked in dialogs (list, period,
 * day, time range, stop-alarm style, reminder value) sit in static fields. Package-level static
 * setters write into these fields and into the matching TextViews, so the values survive between
 * form instances until they are cleared after a save or a cancel. onCreateView wires the controls
 * and, in edit mode, fills them from the constructor's values. The OK button validates the input,
 * maps the day to a stored code and hands a weeklyTask_object to insert_task or update_task. After
 * a successful write those refresh the host WeeklyTask screen and widgets, then pop the form off
 * the back stack.
 */
package raltanor.momen.managetasks.weeklyTask;

import android.app.DialogFragment;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import raltanor.momen.managetasks.weeklyTask.alarm.alarm_weekly;
import raltanor.momen.managetasks.widget.Widget;

/**
 * The form runs inside the WeeklyTask activity and uses its drawer, progress bar, list view and
 * update() directly; getActivity() is cast to WeeklyTask throughout, so any other host fails with
 * a ClassCastException.
 */
public class newWeekly extends Fragment {
    private String list;
    private String day2;
    /**
     * These are static, so a value chosen in a dialog outlives this instance and reaches the next
     * form unless it is reset; stopAlarm is 0 when unset, otherwise 1 or 2 as set by
     * setAlarmStop_selected.
     */
    private static int  stopAlarm, remindSpecific_selected;
    private static String period_selected, time_selected = "", day_selected;
    /**
     * The views are static so the static setters can write into the form on screen; they point at
     * the views of the most recently inflated layout.
     */
    private static TextView list_TV, remindSpecific_TV, period_TV, day_TV;
    private LinearLayout remindBefore_L, remindSpecific_L, remindAfter_L;
    public static TextView time_TV;
    private LinearLayout stopAlarm_L;
    private static TextView stopAlarm_TV;
    private EditText name_ET, detail_ET;
    /**
     * -1 means no list is chosen; it is reset to -1 after each save or cancel.
     */
    private static int list_selected = -1;
    /**
     * hours and min hold the period that dialog_time_check last computed from the time range and
     * are compared with the typed period on OK; current_routine is read from preferences in
     * onCreateView.
     */
    private int hours, min, current_routine;
    private Switch remind_before_SW, remind_after_SW;
    private String name, detail;
    private int id;
    /**
     * Reminder flags are stored as 0/1 and driven by the two switches; remindAfter starts at 1, so
     * a new task keeps the after reminder unless the user switches it off.
     */
    private int remindBefor = 0, remindAfter = 1;
    private int minute = 0;
    /**
     * 1 when editing an existing task, in which case id is used for the update; 0 for a new task.
     */
    private int editMode = 0;

    /**
     * Used for a new task, and by the system when it recreates the fragment; in that case onCreate
     * switches to edit mode if arguments exist.
     */
    public newWeekly() {

    }

    //edit mode
    public newWeekly(int id, String name, String period_selected, String day_selected,
                     String detail, int list_selected, String time,
                     int remindBefore, int stopAlarm, int remindAfter, int remindSpecific
    ) {
        // The static fields below are assigned through this, so every other instance of the form
        // shares them.
        this.editMode = 1;
        this.name = name;
        this.period_selected = period_selected;
        this.day_selected = day_selected;
        this.list_selected = list_selected;
        this.detail = detail;
        this.id = id;
        this.time_selected = time;
        this.remindBefor = remindBefore;
        this.remindAfter = remindAfter;
        this.stopAlarm = stopAlarm;
        this.remindSpecific_selected = remindSpecific;
        // Kept in the arguments too, so a form the system recreates stays this edit.
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("name", name);
        args.putString("detail", detail);
        args.putInt("remindBefore", remindBefore);
        args.putInt("remindAfter", remindAfter);
        args.putString("period", period_selected);
        args.putString("day", day_selected);
        args.putInt("list", list_selected);
        args.putString("time", time);
        args.putInt("stopAlarm", stopAlarm);
        args.putInt("remindSpecific", remindSpecific);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Puts the host window into full screen while the form is created; this class never clears
        // the flag.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Only a recreated edit form reaches the body. The edit constructor has already set
        // editMode to 1, and an instance made with the no-arg constructor and given no arguments
        // stays in new-task mode.
        if (editMode == 0 && args != null) {
            editMode = 1;
            id = args.getInt("id");
            name = args.getString("name");
            detail = args.getString("detail");
            remindBefor = args.getInt("remindBefore");
            remindAfter = args.getInt("remindAfter");
            // The static picks survive unless the process itself was restarted.
            if (day_selected == null) {
                period_selected = args.getString("period");
                day_selected = args.getString("day");
                list_selected = args.getInt("list");
                time_selected = args.getString("time");
                stopAlarm = args.getInt("stopAlarm");
                remindSpecific_selected = args.getInt("remindSpecific");
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_weekly, container,
                false);
        remindBefore_L = (LinearLayout) v
                .findViewById(R.id.linear_remindBefore);
        remindAfter_L = (LinearLayout) v.findViewById(R.id.remindAfter_L);
        remindSpecific_L = (LinearLayout) v
                .findViewById(R.id.linear_remindSpecific_weekly);
        stopAlarm_L = (LinearLayout) v.findViewById(R.id.linear_alarmStop);
        // This is the routine a new task is inserted under; it is -1 when the preference was never
        // written.
        current_routine = PreferenceManager
                .getDefaultSharedPreferences(getActivity()).getInt(
                        "current_routine", -1);
        list_TV = (TextView) v.findViewById(R.id.new_daily_list);
        period_TV = (TextView) v.findViewById(R.id.new_daily_period);
        day_TV = (TextView) v.findViewById(R.id.day_TV);

        time_TV = (TextView) v.findViewById(R.id.new_daily_time);
        // The text is cleared before the watcher below is attached, so this step does not enable
        // the reminder rows.
        time_TV.setText("");
        remindSpecific_TV = (TextView) v
                .findViewById(R.id.weekly_remind_specific);
        stopAlarm_TV = (TextView) v.findViewById(R.id.new_daily_alarmStop);
        name_ET = (EditText) v.findViewById(R.id.new_daily_name);
        detail_ET = (EditText) v.findViewById(R.id.new_daily_detail);
        remind_before_SW = (Switch) v.findViewById(R.id.remind_before);
        remind_after_SW = (Switch) v.findViewById(R.id.remind_after);

        ((WeeklyTask) v.getContext()).drawer
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //disable remind switches
        remindBefore_L.setAlpha((float) (0.5));
        // An alpha of 0.5 marks a row as disabled. The click listeners test alpha == 1.0 rather
        // than an enabled flag, so alpha is the state that matters here.
        remindAfter_L.setAlpha((float) (0.5));
        remindSpecific_L.setAlpha((float) (0.5));
        stopAlarm_L.setAlpha((float) (0.5));
        remind_before_SW.setEnabled(false);
        remind_after_SW.setEnabled(false);

        Button ok = (Button) v.findViewById(R.id.new_daily_ok);
        Button cancle = (Button) v.findViewById(R.id.new_daily_cancle);

        // Maps the switch position to the 0/1 value kept in remindAfter.
        remind_after_SW
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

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
        // Any change to the time text, whether from settime_selected or the edit fill, turns both
        // reminder switches on; nothing here turns them off again when the text becomes empty.
        time_TV.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                remindBefore_L.setAlpha((float) (1.0));
                remindAfter_L.setAlpha((float) (1.0));
                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                remindBefore_L.setAlpha((float) (1.0));
                remindAfter_L.setAlpha((float) (1.0));
                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            }
        });
        // Besides storing 0/1 in remindBefor, this dims or lights the stop-alarm and
        // specific-reminder rows, which decides whether their click listeners open a dialog. The
        // setChecked calls in the edit fill also run this listener when the state actually
        // changes.
        remind_before_SW
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        if (!isChecked) {
                            stopAlarm_L.setAlpha((float) (0.5));
                            remindSpecific_L.setAlpha((float) (0.5));
                            remindBefor = 0;
                        } else {
                            stopAlarm_L.setAlpha((float) (1.0));
                            remindSpecific_L.setAlpha((float) (1.0));
                            remindBefor = 1;
                        }
                    }
                });
        stopAlarm_L.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog opens only while the before-reminder switch has lit this row.
                if (stopAlarm_L.getAlpha() == 1.0) {
                    // Any dialog already under the "dialog" tag is removed in the same
                    // transaction, so at most one picker is shown; adding the transaction to the
                    // back stack lets Back dismiss it.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");

                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    DialogFragment newFragment = new DialogFrag(getActivity(),
                            4, 0);
                    newFragment.show(ft, "dialog");
                }

            }
        });
        // Follows the same pattern as the stop-alarm row, for the specific-reminder value.
        remindSpecific_L.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (remindSpecific_L.getAlpha() == 1.0) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    DialogFragment newFragment = new DialogFrag(getActivity(),
                            3, 0);
                    newFragment.show(ft, "dialog");
                }

            }
        });


        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both branches run the same checks. Edit mode builds the object with the task id
                // and updates it; new mode stamps today's date and inserts.
                if (editMode == 1) {
                    // Name, period and day must all be non-empty; otherwise only a toast is shown
                    // and the form stays open.
                    boolean flag = !name_ET.getText().toString().equalsIgnoreCase("");
                    flag &= !period_TV.getText().toString().isEmpty();
                    flag &= !day_TV.getText().toString().isEmpty();

                    if (flag) {
                        //check period
                        String[] per_h = period_TV.getText().toString().split(":");
                        // Period text has the form written by setPeriod_selected: hours, a colon,
                        // minutes, then the hour label. For "2:30 " plus the label, hour is 2 and
                        // minute is 30. The text must contain a colon, and the label is used as a
                        // regex by split.
                        int hour = Integer.parseInt(per_h[0].trim());

                        int minute = Integer.parseInt(per_h[1].trim().split(getResources().getString(R.string.hour))[0].trim());

                        // A time range counts as present unless the text is empty or the literal
                        // "null".
                        boolean f = !time_TV.getText().toString().equalsIgnoreCase("");
                        boolean ff = !time_TV.getText().toString().equalsIgnoreCase("null");

                        if (f & ff) {
                            // This call may rewrite hours, min and the period text from the range.
                            // hour and minute were parsed before it, so they still hold the period
                            // as the user typed it.
                            dialog_time_check();
                        }

                        // The save goes ahead when the period computed from the time range matches
                        // the period typed in, or when the task has no time range at all; a range
                        // that check_period rejects is not saved.
                        boolean f1 = hours == hour;
                        f1 &= min == minute;
                        boolean p = !(f & ff);

                        // For example, a range that gives 1:30 with a typed period of 1:30 saves,
                        // while a typed 2:00 shows per_and_time_diff instead.
                        if (f1 | p) {

                            String day_ = day_TV.getText().toString();
                            String day_store = "";

                            // English abbreviations and Arabic day names both map to the English
                            // code that is stored; any other text leaves day_store empty.
                            switch (day_) {
                                case "Sat":
                                    day_store = "Sat";
                                    break;
                                case "Sun":
                                    day_store = "Sun";
                                    break;
                                case "Mon":
                                    day_store = "Mon";
                                    break;
                                case "Tue":
                                    day_store = "Tue";
                                    break;
                                case "Wed":
                                    day_store = "Wed";
                                    break;
                                case "Thu":
                                    day_store = "Thu";
                                    break;
                                case "Fri":
                                    day_store = "Fri";
                                    break;

                                case "السبت":
                                    day_store = "Sat";
                                    break;
                                case "الاحد":
                                    day_store = "Sun";
                                    break;
                                case "الاثنين":
                                    day_store = "Mon";
                                    break;
                                case "الثلاثاء":
                                    day_store = "Tue";
                                    break;
                                case "الاربعاء":
                                    day_store = "Wed";
                                    break;
                                case "الخميس":
                                    day_store = "Thu";
                                    break;
                                case "الجمعة":
                                    day_store = "Fri";
                                    break;
                            }

                            // Spaces are stripped from the time text and "to" is padded again, so
                            // "9:00 AM to 10:30 AM" becomes "9:00AM to 10:30AM".
                            weeklyTask_object weeklyTask_object = new weeklyTask_object(id,
                                    name_ET.getText().toString(), detail_ET.getText().toString(),
                                    list_selected, period_selected,
                                    time_TV.getText().toString().replace(" ", "").replace("to", " to "),
                                    remindBefor, remindAfter, remindSpecific_selected,
                                    stopAlarm, day_store);

                            update_task(weeklyTask_object);
                            // The object already holds its values, so the picks can be cleared
                            // now, before the background save finishes, and they do not carry into
                            // the next form.
                            remindBefor = 0;
                            remindSpecific_selected = 0;
                            stopAlarm = 0;
                            list_selected = -1;

                        } else {
                            Toast.makeText(getActivity(),
                                    getString(R.string.per_and_time_diff),
                                    Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(getActivity(),
                                getString(R.string.put_na_and_per_and_day),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {

                    boolean flag = !name_ET.getText().toString().equalsIgnoreCase("");
                    flag &= !period_TV.getText().toString().isEmpty();
                    flag &= !day_TV.getText().toString().isEmpty();


                    if (flag) {
                        //check period
                        String[] per_h = period_TV.getText().toString().split(":");
                        int hour = Integer.parseInt(per_h[0].trim());

                        int minute = Integer.parseInt(per_h[1].trim().split(getResources().getString(R.string.hour))[0].trim());
                        // Locale.US keeps the date digits and pattern fixed whatever the device
                        // locale; only new tasks carry this date.
                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        Calendar calobj = Calendar.getInstance();
                        day2 = dateFormat.format(calobj.getTime());
                        String day_ = day_TV.getText().toString();
                        String day_store = "";
                        switch (day_) {
                            case "Sat":
                                day_store = "Sat";
                                break;
                            case "Sun":
                                day_store = "Sun";
                                break;
                            case "Mon":
                                day_store = "Mon";
                                break;
                            case "Tue":
                                day_store = "Tue";
                                break;
                            case "Wed":
                                day_store = "Wed";
                                break;
                            case "Thu":
                                day_store = "Thu";
                                break;
                            case "Fri":
                                day_store = "Fri";
                                break;

                            case "السبت":
                                day_store = "Sat";
                                break;
                            case "الاحد":
                                day_store = "Sun";
                                break;
                            case "الاثنين":
                                day_store = "Mon";
                                break;
                            case "الثلاثاء":
                                day_store = "Tue";
                                break;
                            case "الاربعاء":
                                day_store = "Wed";
                                break;
                            case "الخميس":
                                day_store = "Thu";
                                break;
                            case "الجمعة":
                                day_store = "Fri";
                                break;
                        }

                        boolean f = !time_TV.getText().toString().equalsIgnoreCase("");
                        boolean ff = !time_TV.getText().toString().equalsIgnoreCase("null");

                        if (f & ff) {
                            dialog_time_check();
                        }

                        boolean f1 = hours == hour;
                        f1 &= min == minute;
                        boolean p = !(f & ff);

                        if (f1 | p) {
                            // Takes the same values as the edit branch, without an id and with
                            // today's date as day2.
                            weeklyTask_object weeklyTask_object = new weeklyTask_object(name_ET
                                    .getText().toString(), detail_ET.getText().toString(),
                                    list_selected, period_selected,
                                    time_TV.getText().toString().replace(" ", "").replace("to", " to "),
                                    remindBefor, remindAfter, remindSpecific_selected,
                                    stopAlarm, day_store, day2);

                            insert_task(weeklyTask_object);
                            remindBefor = 0;
                            remindSpecific_selected = 0;
                            stopAlarm = 0;
                            list_selected = -1;
                        } else {
                            Toast.makeText(getActivity(),
                                    getString(R.string.per_and_time_diff),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(getActivity(),
                                getString(R.string.put_na_and_per_and_day),
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The static picks of a cancelled edit must not carry into the next new task.
                remindSpecific_selected = 0;
                stopAlarm = 0;
                list_selected = -1;
                close_fra();

            }
        });
        // editMode is set only by the edit constructor (or from its arguments in onCreate). The
        // block below fills the form from the values passed there.
        System.out.println(editMode);
        // day_selected holds the stored English code, which is turned back into the resource
        // string for display, the reverse of the mapping in the OK handler; an unknown code leaves
        // day_ null.
        if (editMode == 1) {
            String day_ = null;
            switch (day_selected) {
                case "Sat":
                    day_ = getString(R.string.Sat);
                    break;
                case "Sun":
                    day_ = getString(R.string.Sun);
                    break;
                case "Mon":
                    day_ = getString(R.string.Mon);
                    break;
                case "Tue":
                    day_ = getString(R.string.Tue);
                    break;
                case "Wed":
                    day_ = getString(R.string.Wed);
                    break;
                case "Thu":
                    day_ = getString(R.string.Thu);
                    break;
                case "Fri":
                    day_ = getString(R.string.Fri);
                    break;

            }

            name_ET.setText(name);
            // Rebuilds the text in the same "period label" form that the OK handler parses.
            period_TV.setText(period_selected + " " + getString(R.string.hour));
            day_TV.setText(day_);
            detail_ET.setText(detail);
            // This fires the time watcher, which enables both reminder switches; the block at the
            // end sets their final state.
            time_TV.setText(time_selected);
            // Looks up the list name by id off the main thread and shows it in list_TV when the
            // lookup finishes.
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    dabase dabase = new dabase(getActivity());
                    list = dabase.get_List_byID(list_selected);
                    return list;
                }

                @Override
                protected void onPostExecute(String result) {
                    list_TV.setText(result);
                }

            }.execute();

            if (remindAfter == 1) {
                remind_after_SW.setChecked(true);
            } else {
                remind_after_SW.setChecked(false);
            }
            // Follows setAlarmStop_selected: 2 shows the math label and 1 the normal label, while
            // any other value shows the normal label with the row dimmed. When remindBefor is 1,
            // checking the before switch below runs its listener and lights this row again.
            if (stopAlarm == 2) {
                stopAlarm_TV.setText(getString(R.string.math));
                stopAlarm_L.setAlpha((float) (1.0));
            } else if (stopAlarm == 1) {
                stopAlarm_TV.setText(getString(R.string.normal));
                stopAlarm_L.setAlpha((float) (1.0));
            } else {
                stopAlarm_L.setAlpha((float) (0.5));
                stopAlarm_TV.setText(getString(R.string.normal));
            }
            if (("" + remindSpecific_selected).isEmpty()) {
                remindSpecific_L.setAlpha((float) (0.5));
            } else {
                // Shows the stored value after a dash, so 10 becomes " - 10".
                remindSpecific_TV.setText(" - " + remindSpecific_selected);
                remindSpecific_L.setAlpha((float) (1.0));
            }
            // If the state changes, setChecked here runs the before-switch listener, which also
            // updates remindBefor and the two rows that depend on it.
            if (remindBefor == 1) {
                remindBefore_L.setAlpha((float) (1.0));
                remind_before_SW.setChecked(true);
                remind_before_SW.setEnabled(true);
                remindSpecific_L.setAlpha((float) (1.0));

            } else {
                remindSpecific_L.setAlpha((float) (0.5));
                remindBefore_L.setAlpha((float) (0.5));
                remind_before_SW.setChecked(false);
                remind_before_SW.setEnabled(false);
            }
            if (remindAfter == 1) {
                remind_after_SW.setChecked(true);
                remind_before_SW.setEnabled(true);

            } else {
                remind_after_SW.setChecked(false);
                remind_before_SW.setEnabled(false);
            }
            // Time presence is checked last and overrides the alpha and enabled state of both
            // reminder rows. With no time range (null too), neither switch can be used.
            boolean f = time_selected != null && !time_selected.equalsIgnoreCase("");
            boolean ff = !"null".equalsIgnoreCase(time_selected);

            if (f & ff) {
                remindBefore_L.setAlpha((float) (1.0));
                remindAfter_L.setAlpha((float) (1.0));
                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            } else {
                remindBefore_L.setAlpha((float) (0.5));
                remindAfter_L.setAlpha((float) (0.5));
                remind_before_SW.setEnabled(false);
                remind_after_SW.setEnabled(false);
            }
        }

        return v;
    }

    /**
     * Shows the host's progress bar and hides its list while the insert runs.
     */
    private void insert_task(final weeklyTask_object weeklyTask_object) {

        ((WeeklyTask) getActivity()).circularProgressBar
                .setVisibility(View.VISIBLE);
        ((WeeklyTask) getActivity()).recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {
            long state;

            @Override
            protected Long doInBackground(Void... params) {

                // Wraps the single task in a list for insert_weeklyTask, passing the routine read
                // in onCreateView and a fixed 2.
                dabase dabase = new dabase(getActivity());
                ArrayList<weeklyTask_object> weeklyTask_objects = new ArrayList<>();
                weeklyTask_objects.add(weeklyTask_object);

                state = dabase.insert_weeklyTask(weeklyTask_objects, current_routine, 2);
                return state;
            }

            @Override
            protected void onPostExecute(Long state) {
                // A result above zero counts as success: the host list is refreshed, an
                // alarm_weekly is created with the base context, and the widgets are updated. On
                // failure a toast is shown; the form closes either way.
                if (state > 0) {
                    ((WeeklyTask) getActivity()).update();
                    new alarm_weekly(getActivity().getBaseContext());

                    System.gc();
                    System.runFinalization();

                    Widget.updateWidgets(getActivity());
                } else {
                    Toast.makeText(getActivity(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
                close_fra();

                super.onPostExecute(state);
            }

        }.execute();
    }

    /**
     * Follows the same flow as insert_task but writes through update_WEEKLYTask, whose int result
     * is widened to Long so the same > 0 test applies.
     */
    private void update_task(final weeklyTask_object weeklyTask_object) {

        ((WeeklyTask) getActivity()).circularProgressBar
                .setVisibility(View.VISIBLE);
        ((WeeklyTask) getActivity()).recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                ArrayList<weeklyTask_object> weeklyTask_objects = new ArrayList<>();
                weeklyTask_objects.add(weeklyTask_object);
                dabase dabase = new dabase(getActivity());
                int state = dabase.update_WEEKLYTask(weeklyTask_objects);

                return (long) state;
            }

            @Override
            protected void onPostExecute(Long state) {

                if (state > 0) {

                    ((WeeklyTask) getActivity()).update();
                    new alarm_weekly(getActivity().getBaseContext());

                    System.gc();
                    System.runFinalization();
                    Widget.updateWidgets(getActivity());
                } else {
                    Toast.makeText(getActivity(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
                close_fra();
                super.onPostExecute(state);
            }

        }.execute();
    }

    /**
     * Receives a list's label and id and writes both into the form on screen and the static pick.
     */
    static void setList_selected(String l, int id) {
        list_TV.setText(l);
        list_selected = id;
    }

    /**
     * x is the label that means normal. A case-insensitive match stores 1 and anything else stores
     * 2; these are the codes the edit fill turns back into labels.
     */
    static void setAlarmStop_selected(String v, String x) {
        stopAlarm_TV.setText(v);
        if (v.equalsIgnoreCase(x)) {
            stopAlarm = 1;
        } else {
            stopAlarm = 2;
        }
    }

    /**
     * x is the bare "h:m" value kept for saving; the view shows it followed by the hour label, the
     * form the OK handler parses.
     */
    static void setPeriod_selected(String x, String hour) {
        period_TV.setText(x + " " + hour);
        period_selected = x;
    }

    /**
     * Stores the text as displayed; the OK handler maps it to a day code when saving.
     */
    static void setday_selected(String x) {
        day_TV.setText(x);
        day_selected = x;
    }

    /**
     * t must be two h:m times separated by "to", such as "8:05 to 9:40". Each side is split on the
     * colon, trimmed and parsed (8 and 5, then 9 and 40), then formatted by onTimeSet. The raw t
     * is kept in time_selected while the view shows the formatted range, which also fires the time
     * watcher.
     */
    static void settime_selected(String t) {
        time_selected = t;
        String[] temp = t.split("to");
        String[] cc = temp[0].split(":");
        temp[0] = onTimeSet.onTimeSet(Integer.parseInt(cc[0].trim()), Integer.parseInt(cc[1].trim()));
        cc = temp[1].split(":");
        temp[1] = onTimeSet.onTimeSet(Integer.parseInt(cc[0].trim()), Integer.parseInt(cc[1].trim()));
        time_TV.setText(temp[0] + " to " + temp[1]);
    }

    static void setRemindSpecific_selected(int x) {
        remindSpecific_TV.setText("-" + x);
        remindSpecific_selected = x;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * check_period returns "h:m" or "nl"; on "nl", hours and min keep their previous values.
     * Otherwise, for "1:5", hours becomes 1, min becomes 5, and the period text is replaced by
     * "1:5" followed by the hour label.
     */
    private void dialog_time_check() {
        String t = check_period.dialog_time_check(getActivity(), time_TV.getText().toString(), getString(R.string.period_error));
        if (!t.equalsIgnoreCase("nl")) {
            String[] k = t.split(":");
            hours = Integer.parseInt(k[0]);

            min = Integer.parseInt(k[1]);
            setPeriod_selected(hours + ":" + min, getString(R.string.hour));
        }
    }

    /**
     * Pops this form off the back stack and unlocks the drawer that onCreateView locked; it is
     * called after a cancel and after each save attempt finishes.
     */
    void close_fra() {
        getFragmentManager().popBackStack();
        ((WeeklyTask) getActivity()).drawer
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
