/*
 * Builds the form that creates or edits a monthly task, and saves it on a background thread.
 * Choices made in dialogs come back through the static setters into static fields and TextViews,
 * so they are shared by every instance and outlive any one form. OK checks that the name, period
 * and day are filled in. When a time range is set, OK also checks that the period equals the
 * range's length. It then builds a monthlyTask_object and inserts a new row or updates the row
 * with this id. On success the host MonthlyTask list is refreshed, alarm_monthly is created,
 * widgets are updated and the form pops itself off the back stack.
 */
package raltanor.momen.managetasks.monthlyTask;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.check_period;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.onTimeSet;
import raltanor.momen.managetasks.widget.Widget;

public class newMonthly extends Fragment {

    /**
     * Static, so the dialog callbacks below can write them without an instance. stopAlarm is 0
     * (row dimmed), 1 (normal) or 2 (any other label). list_selected is -1 when no list is chosen.
     */
    private static int stopAlarm = 0, remindSpecific_selected = 0, list_selected, day_selected;
    private static String time_selected = "",period_selected;
    /**
     * Written by settime_selected. Each change fires the TextWatcher set in onCreateView, which
     * enables the reminder rows.
     */
    public static TextView time_TV;
    private static TextView list_TV, stopAlarm_TV, period_TV, remindSpecific_TV, day_TV;
    /**
     * hours and min hold the duration that dialog_time_check derives from the time range, and
     * hours is -1 after a rejected range. remindAfter starts at 1, so a new task keeps
     * remind-after on unless the switch is turned off.
     */
    private int remindBefor = 0, remindAfter = 1, id, current_routine, minute = 0, hours, min,editMode =0;
    private EditText name_ET, detail_ET;;
    private LinearLayout remindBefore_L, remindAfter_L,stopAlarm_L,remindSpecific_L;
    private String name, detail, list,day2;
    private Switch remind_before_SW,remind_after_SW;

    public newMonthly() {
        // A new task starts without the selections an earlier, cancelled edit left in the statics.
        stopAlarm = 0;
        remindSpecific_selected = 0;
        list_selected = -1;
    }

    /**
     * Edit mode. It sets editMode to 1 and preloads the static selections with the stored task's values,
     * so they overwrite whatever the previous screen left behind.
     */
    public newMonthly(int id, String name, String period, int day, String detail, int list,
                      String time_selected,int RB,int SA,int RA,int RS) {
        // editMode == 1 marks edit mode. The OK button then updates the row with this id instead of
        // inserting a new one, and onCreateView fills the fields from the values passed in.
        editMode=1;
        this.name = name;
        this.period_selected = period;
        this.detail = detail;
        this.day_selected = day;
        list_selected = list;
        this.id = id;
        this.time_selected=time_selected;
        remindBefor=RB;
        remindAfter=RA;
        stopAlarm=SA;
        remindSpecific_selected=RS;
        // Kept for a form the system recreates, so the edit stays an edit.
        Bundle b = new Bundle();
        // The index order here (id, day, list, RB, SA, RA, RS) must match the reads in onCreate.
        // RA sits at index 5 after SA, not in constructor order.
        b.putIntArray("edit", new int[]{id, day, list, RB, SA, RA, RS});
        b.putStringArray("text", new String[]{name, period, detail, time_selected});
        setArguments(b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window goes fullscreen while the form is open. The flag is set on the activity's
        // window, not on the fragment.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // A recreated edit form takes its values back from the arguments.
        if (editMode == 0 && getArguments() != null) {
            int[] e = getArguments().getIntArray("edit");
            String[] t = getArguments().getStringArray("text");
            editMode = 1; id = e[0]; day_selected = e[1]; list_selected = e[2]; remindBefor = e[3]; stopAlarm = e[4]; remindAfter = e[5]; remindSpecific_selected = e[6];
            name = t[0]; period_selected = t[1]; detail = t[2]; time_selected = t[3];
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_weekly, container, false);
        remindBefore_L = (LinearLayout) view.findViewById(R.id.linear_remindBefore);
        remindAfter_L = (LinearLayout) view.findViewById(R.id.remindAfter_L);
        remindSpecific_L =(LinearLayout) view.findViewById(R.id.linear_remindSpecific_weekly);
        stopAlarm_L=(LinearLayout) view.findViewById(R.id.linear_alarmStop);

        // -1 if the preference was never stored. The value goes to insert_montlyTask only. Updates
        // don't use it.
        current_routine = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_routine", -1);

        list_TV = (TextView) view.findViewById(R.id.new_daily_list);
        period_TV = (TextView) view.findViewById(R.id.new_daily_period);
        day_TV =(TextView) view.findViewById(R.id.day_TV);
        time_TV = (TextView) view.findViewById(R.id.new_daily_time);
        // This runs before the TextWatcher is attached, so clearing the field does not enable the
        // reminder switches.
        time_TV.setText("");
        remindSpecific_TV = (TextView) view.findViewById(R.id.weekly_remind_specific);
        stopAlarm_TV = (TextView) view.findViewById(R.id.new_daily_alarmStop);

        name_ET = (EditText) view.findViewById(R.id.new_daily_name);
        detail_ET = (EditText) view.findViewById(R.id.new_daily_detail);

        remind_before_SW= (Switch) view.findViewById(R.id.remind_before);
        remind_after_SW = (Switch) view.findViewById(R.id.remind_after);

        // drawer locked closed while editing
        (( MonthlyTask) view.getContext()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Alpha 0.5 marks a row as disabled. The stopAlarm and remindSpecific click handlers open
        // their dialogs only when alpha is exactly 1.
        remindBefore_L.setAlpha((float) 0.5);
        remindAfter_L.setAlpha((float) 0.5);
        remindSpecific_L.setAlpha((float) 0.5);
        stopAlarm_L.setAlpha((float) 0.5);

        // Both switches stay off until time_TV gets text, because reminders need a time range.
        remind_before_SW.setEnabled(false);
        remind_after_SW.setEnabled(false);

        final Button ok = (Button) view.findViewById(R.id.new_daily_ok);
        Button cancle = (Button) view.findViewById(R.id.new_daily_cancle);


        remind_after_SW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    remindAfter=1;
                }else
                    remindAfter=0;
            }
        });
        // Any text change turns both reminder rows on, whatever the new text is. Both
        // onTextChanged and afterTextChanged do the same work.
        time_TV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remindBefore_L.setAlpha((float) 1);
                remindAfter_L.setAlpha((float) 1);

                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                remindBefore_L.setAlpha((float) 1);
                remindAfter_L.setAlpha((float) 1);

                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            }
        });
        // Remind-before controls the stop-alarm and remind-specific rows. Turning it off dims
        // them, which also blocks their click handlers.
        remind_before_SW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b){
                    stopAlarm_L.setAlpha((float) 0.5);
                    remindSpecific_L.setAlpha((float) 0.5);
                    remindBefor=0;
                }
                else{
                    stopAlarm_L.setAlpha((float) 1);
                    remindSpecific_L.setAlpha((float) 1);
                    remindBefor=1;
                }
            }
        });

        stopAlarm_L.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stopAlarm_L.getAlpha()==1){
                    // Any fragment still tagged "dialog" is removed in the same transaction, so
                    // only one dialog is shown. The back stack entry lets Back dismiss it.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    DialogFrag d = new DialogFrag(getActivity(), 4, 4);
                    d.show(ft, "dialog");
                }
            }
        });

        remindSpecific_L.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (remindSpecific_L.getAlpha()==1){
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    DialogFrag d = new DialogFrag(getActivity(),3,3);
                    d.show(ft, "dialog");
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode==1){
                    // Only an empty name fails this test. A name made only of spaces passes.
                    boolean  n = !name_ET.getText().toString().equalsIgnoreCase("");
                    boolean p = !period_TV.getText().toString().isEmpty();
                    boolean d= !day_TV.getText().toString().isEmpty();


                    if (n & p & d) {

                        // period_TV holds "period hourLabel", as written by setPeriod_selected.
                        // "3:15 hourLabel" splits on ":" into "3" and "15 hourLabel". Splitting
                        // the second part on the hour label leaves "15", so hour=3 and miniut=15.
                        String[] time = period_TV.getText().toString().split(":");
                        int hour = Integer.parseInt(time[0].trim());
                        String timer = time[1].trim();
                        timer = timer.split(getResources().getString(R.string.hour))[0].trim();
                        int miniut = Integer.parseInt(timer);

                        // time_TV text of "null" means no range was stored. dialog_time_check also
                        // rewrites period_TV, but hour and miniut were already parsed from the
                        // typed text, so the check below compares the typed period to the computed
                        // one. After a mismatch toast, period_TV already shows the computed
                        // duration, so pressing OK again passes.
                        if (!time_TV.getText().toString().equalsIgnoreCase("") & !time_TV.getText().toString().equalsIgnoreCase("null")){
                            dialog_time_check();
                        }

                        // Save only if the typed period matches the duration of the chosen range.
                        // The other case passes when hours is 0 (no range), because minute is never
                        // changed from 0 in this class.
                        if ((hours == hour &  min== miniut) | (hours==0 & minute==0)) {

                            // The range is saved from time_TV's display text, not from
                            // time_selected. Spaces are stripped and then " to " is put back, so
                            // "10:00 to 11:30" becomes "10:00to11:30" and then "10:00 to 11:30".
                            final monthlyTask_object t = new monthlyTask_object(id, name_ET.getText().toString(),
                                    detail_ET.getText().toString(), list_selected,
                                    period_selected, time_TV.getText().toString().replace(" ", "").replace("to", " to "),
                                    remindBefor,remindAfter,remindSpecific_selected,stopAlarm,
                                    Integer.parseInt(day_TV.getText().toString()));


                            update_task(t);

                            // The statics are reset once the object is built, so the next new form
                            // starts without these choices. The save itself runs on in
                            // update_task.
                            remindBefor = 0;
                            remindSpecific_selected = 0;
                            stopAlarm = 0;
                            list_selected=-1;

                        } else {
                            Toast.makeText(getActivity(), getString(R.string.per_and_time_diff), Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(getActivity(), getString(R.string.put_na_and_per_and_day), Toast.LENGTH_SHORT).show();
                    }

                }else{
                    boolean n = !name_ET.getText().toString().equalsIgnoreCase("");
                    boolean p = !period_TV.getText().toString().isEmpty();
                    boolean d= !day_TV.getText().toString().isEmpty();


                    if (n & p & d) {

                        String[] time = period_TV.getText().toString().split(":");
                        int hour = Integer.parseInt(time[0].trim());
                        String timer = time[1].trim();
                        timer = timer.split(getResources().getString(R.string.hour))[0].trim();
                        int miniut = Integer.parseInt(timer);

                        // Locale.US keeps the creation date in ASCII digits as dd/MM/yyyy,
                        // whatever the device locale. It is only sent on insert.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        day2 = dateFormat.format(Calendar.getInstance().getTime());

                        if (!time_TV.getText().toString().equalsIgnoreCase("") & !time_TV.getText().toString().equalsIgnoreCase("null")){
                            dialog_time_check();
                        }

                        // This is the same rule as the edit branch. After a rejected range hours
                        // is -1, so neither case holds and the toast is shown.
                        if ((hours == hour &  min== miniut) | (hours==0 & minute==0)) {


                            final monthlyTask_object t = new monthlyTask_object(name_ET.getText().toString(),
                                    detail_ET.getText().toString(), list_selected,
                                    period_selected, time_TV.getText().toString().replace(" ", "").replace("to", " to "),
                                    remindBefor,remindAfter,remindSpecific_selected,stopAlarm,
                                    Integer.parseInt(day_TV.getText().toString()),day2);

                            System.out.println(list_selected+" in insert");

                            // Unlike the edit branch, this passes day2, the creation date, and no
                            // id.
                            insert_task(t);

                            remindBefor = 0;
                            remindSpecific_selected = 0;
                            stopAlarm = 0;
                            list_selected=-1;

                        } else {
                            Toast.makeText(getActivity(), getString(R.string.per_and_time_diff), Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(getActivity(), getString(R.string.put_na_and_per_and_day), Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });

        // Cancel only closes the form. The static choices are cleared by the next constructor
        // call, not here.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_fra();
            }
        });

        if (editMode==1){
            name_ET.setText(name);
            // The period is written in the same "period hourLabel" form that OK parses.
            period_TV.setText(period_selected+" "+getString(R.string.hour));
            day_TV.setText(day_selected+"");
            detail_ET.setText(detail);
            // The TextWatcher is attached by now, so this enables the reminder rows. The checks
            // further down then set the final state from time_selected.
            time_TV.setText(time_selected);

            // The list's name is looked up by list_selected off the main thread and shown when it
            // arrives.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    dabase dabase = new dabase(getActivity());
                    list = dabase.get_List_byID(list_selected);
                    return list;
                }

                @Override
                protected void onPostExecute(String l) {
                    list_TV.setText(l);
                }
            }.execute();

            if (remindAfter==1){
                remind_after_SW.setChecked(true);
            }else
                remind_after_SW.setChecked(false);

            // stopAlarm 2 shows the math label and 1 shows the normal label. 0 shows the normal
            // label on a dimmed row, which also blocks the stop-alarm dialog.
            if (stopAlarm==2){
                stopAlarm_TV.setText(R.string.math);
                stopAlarm_L.setAlpha((float) 1);
            }else if (stopAlarm==1){
                stopAlarm_TV.setText(R.string.normal);
                stopAlarm_L.setAlpha((float) 1);
            }else {
                stopAlarm_L.setAlpha((float) 0.5);
                stopAlarm_TV.setText(R.string.normal);
            }

            if (remindAfter==1){
                remind_after_SW.setChecked(true);
            }else
                remind_after_SW.setChecked(false);

            if (remindBefor==1){
                remindBefore_L.setAlpha((float) 1);
                remind_before_SW.setChecked(true);
                remind_before_SW.setEnabled(true);
                remindSpecific_L.setAlpha((float) 1);
            }else{
                remindSpecific_L.setAlpha((float) 0.5);
                remindBefore_L.setAlpha((float) 0.5);
                remind_before_SW.setChecked(false);
                remind_before_SW.setEnabled(false);
            }

            // Adding "" turns a null time_selected into the text "null", which is why "null" is
            // tested along with "" and " ".
            String r = time_selected +"";
            if (r.equalsIgnoreCase("") | r.equalsIgnoreCase(" ") |r.equalsIgnoreCase("null")){
                remindBefore_L.setAlpha((float) 0.5);
                remindAfter_L.setAlpha((float) 0.5);

                remind_before_SW.setEnabled(false);
                remind_after_SW.setEnabled(false);
            }else{
                remindBefore_L.setAlpha((float) 1);
                remindAfter_L.setAlpha((float) 1);

                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            }


            // The remind-specific value is shown only when remind-before is on. Otherwise the row
            // stays dimmed.
            if (remindBefor==0){
                remindSpecific_L.setAlpha((float) 0.5);
            }else{
                remindSpecific_TV.setText( " - "+ remindSpecific_selected);
                remindSpecific_L.setAlpha((float) 1);
            }

        }

        return view;
    }

    /**
     * The progress bar is shown and the list hidden before the background insert.
     * MonthlyTask.update() runs on success, and close_fra runs on both success and failure.
     */
    private void insert_task(final monthlyTask_object t) {
        ((MonthlyTask ) getActivity()).circularProgressBar.setVisibility(View.VISIBLE);
        ((MonthlyTask ) getActivity()).recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {
            long state;

            @Override
            protected Long doInBackground(Void... voids) {

                dabase dabase = new dabase(getActivity());
                ArrayList<monthlyTask_object> r = new ArrayList<monthlyTask_object>();
                r.add(t);
                state = dabase.insert_montlyTask(r, current_routine, 3);

                return state;
            }

            @Override
            protected void onPostExecute(Long aLong) {
                // A result greater than 0 counts as success. 0 or a negative value shows the fail
                // toast.
                if (aLong > 0) {

                    ((MonthlyTask) getActivity()).update();

                    // The constructor is given the base context rather than the activity. Its
                    // result is not kept.
                    new alarm_monthly(getActivity().getBaseContext());

                    System.gc();
                    Runtime.getRuntime().runFinalization();

                    //update widgets
                    Widget.updateWidgets(getActivity());

                } else {
                    //insert failed
                    Toast.makeText(getActivity(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }

                close_fra();
                super.onPostExecute(aLong);
            }
        }.execute();
    }

    /**
     * This follows the same flow as insert_task, but the row is matched by the id inside t and no
     * routine is passed.
     */
    private void update_task(final monthlyTask_object t) {
        ((MonthlyTask ) getActivity()).circularProgressBar.setVisibility(View.VISIBLE);
        ((MonthlyTask ) getActivity()).recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {
            long state;

            @Override
            protected Long doInBackground(Void... voids) {
                ArrayList<monthlyTask_object> r = new ArrayList<monthlyTask_object>();
                r.add(t);
                dabase dabase1 = new dabase(getActivity());
                state = dabase1.update_monthlyTask(r);
                return state;
            }

            @Override
            protected void onPostExecute(Long aLong) {
                // Success and failure are judged as in insert_task: only a positive result counts.
                if (aLong > 0) {

                    ((MonthlyTask) getActivity()).update();

                    new alarm_monthly(getActivity().getBaseContext());

                    System.gc();
                    Runtime.getRuntime().runFinalization();

                    //update widgets
                    Widget.updateWidgets(getActivity());

                } else {

                    Toast.makeText(getActivity(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
                close_fra();
                super.onPostExecute(aLong);
            }
        }.execute();
    }


    /**
     * This needs onCreateView to have run first, because list_TV is only set there. The id is
     * stored as-is, and -1 stays the "no list" value.
     */
    static void setList_selected(String list_selected, int id) {
        list_TV.setText(list_selected);
        newMonthly.list_selected = id;
        System.out.println(id+" x");
    }

    /**
     * The label is compared case-insensitively with the normal label. For example, s equal to
     * normal stores 1, and any other label stores 2.
     */
    static void setAlarmStop_selected(String s, String normal) {
        stopAlarm_TV.setText(s);
        if (s.equalsIgnoreCase(normal)){
            stopAlarm = 1;
        }else
            stopAlarm=2;
    }

    /**
     * The text written here is what OK splits back into hours and minutes. The static value is
     * what gets saved as the period.
     */
    static void setPeriod_selected( String period_selected, String hour) {
        period_TV.setText(period_selected+" "+hour );
        newMonthly.period_selected=period_selected;
    }

    /**
     * Only the text is saved. OK reads the day back with Integer.parseInt on day_TV, not from
     * day_selected.
     */
    static void setday_selected(String x, int selected){
        day_TV.setText(x);
        day_selected=selected;
    }
    /**
     * The display uses "-n", while the edit preload writes " - n".
     */
    static void setRemindSpecific_selected(int selected){
        remindSpecific_TV.setText("-"+selected);
        remindSpecific_selected=selected;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * check_period returns "nl" when no usable duration results, and hours becomes -1. Otherwise it
     * returns "h:m", which becomes the period. For example, "3:15" sets hours = 3 and min = 15.
     */
    private void dialog_time_check() {
        String i = check_period.dialog_time_check(getActivity(), time_TV.getText().toString(), getString(R.string.period_error));
        if (!i.equalsIgnoreCase("nl")) {
            String[] hm = i.split(":");
            hours = Integer.parseInt(hm[0]);
            min = Integer.parseInt(hm[1]);
            // Minutes are not zero-padded, so "3:05" becomes hours 3 and min 5, and the period is
            // saved as "3:5".
            setPeriod_selected(hours+":"+min,getString(R.string.hour));
        } else hours = -1;   // a rejected range: OK refuses to save it
    }

    /**
     * The input is "h:m to h:m". Each side is parsed to ints and formatted by onTimeSet for
     * display, while the raw text stays in time_selected. For example, "9:30 to 17:00" shows as
     * onTimeSet(9,30) + " to " + onTimeSet(17,0).
     */
    static void settime_selected(String time_selected) {
        newMonthly.time_selected=time_selected;
        String[] time_splited =time_selected.split("to");
        String[] hm = time_splited[0].split(":");
        String from = onTimeSet.onTimeSet(Integer.parseInt(hm[0].trim()), Integer.parseInt(hm[1].trim()));
        hm = time_splited[1].split(":");
        String to = onTimeSet.onTimeSet(Integer.parseInt(hm[0].trim()), Integer.parseInt(hm[1].trim()));
        time_TV.setText(from+" to "+to);
    }

    /**
     * This pops the form and unlocks the drawer that onCreateView locked. It needs the host to be
     * a MonthlyTask.
     */
    void close_fra(){
        getFragmentManager().popBackStack();
        ((MonthlyTask) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
