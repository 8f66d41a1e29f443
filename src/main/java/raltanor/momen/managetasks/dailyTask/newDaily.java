/*
 * Shows a full-screen form for a daily task and saves it to the dabase database off the UI thread,
 * either inserting a new row or updating the row with the given id. Task values live in fields,
 * many of them static, so that the package-level static setters at the end can change both the
 * shown text and the stored choice without holding an instance. onCreateView wires the widgets,
 * dims the reminder rows until a time range exists and, when editing, fills them from the stored
 * values. The OK handler checks the name and period, compares the period against the time range
 * through dialog_time_check, then hands a daily_object to insert_task or update_task. Both save
 * paths refresh the DailyTask activity and its widgets on success and then pop the form, which
 * also unlocks the drawer that onCreateView locked.
 */
package raltanor.momen.managetasks.dailyTask;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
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
import java.util.Calendar;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.check_period;
import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.onTimeSet;
import raltanor.momen.managetasks.widget.Widget;

/**
 * Form fragment that both creates a new daily task and edits an existing one; editing is 1 only
 * when built through the argument constructor (or recreated from its arguments), and that flag
 * picks update over insert on OK.
 */
public class newDaily extends Fragment {

    private LinearLayout timeL, listL, periodL;
    private Switch remind_before_SW, remind_after_SW;
    private LinearLayout remindBefore_L, linear_after, remindSpecific_L, stopAlarm_L;
    private String name, detail, list;
    /**
     * remindBefor starts at 0 and remindAfter at 1; from then on only the two switch listeners and
     * the edit values change them. hours and min are written only by dialog_time_check and then
     * compared with the typed period.
     */
    private int id, remindBefor, remindAfter = 1, hours, min;
    private int current_routine;
    /**
     * Static, so it survives across instances; the edit constructor, onCreate and settime_selected
     * overwrite it, and onCreateView reads it only in edit mode.
     */
    private static String time_selected = "";
    private static TextView stopAlarm_TV;
    /**
     * list_selected, remindSpecific_selected and stopAlarm are reset after a successful OK and by
     * the new-task constructor, so a new form starts from list -1 and zero reminders unless a
     * dialog sets them again, even after a cancelled edit.
     */
    private static int list_selected, minute = 0, remindSpecific_selected, stopAlarm;
    /**
     * Static view references point at the views of the most recently created form, which is what
     * lets the static setters update the visible screen.
     */
    private static TextView list_TV, period_TV, remindSpecific_TV;
    private static String period_selected;
    private static final String SHOWCASE_ID = "simple daily_ne  w";
    private EditText name_ET, detail_ET;
    public static TextView time_TV;
    /**
     * 0 for a new task and 1 for an edit; the OK handler chooses between update and insert from
     * this value.
     */
    private int editing = 0;
    /**
     * Set only on the edit paths, in the constructor or in onCreate, and read by the edit branch
     * of OK to fetch the hour label, so that branch relies on one of them having run.
     */
    Context context;

    /**
     * The framework also uses this constructor when it recreates the fragment, so the statics are
     * reset here first and onCreate then restores edit values from the arguments.
     */
    public newDaily() {
        list_selected = -1;
        remindSpecific_selected = 0;
        stopAlarm = 0;
    }

    /**
     * The assignments through this. reach static fields for period, list, time, stopAlarm and
     * remindSpecific, so they affect every instance and not just this one.
     */
    public newDaily(Context context, int id, String name, String period, String detail, int list, String time, int remindBefor
    , int stopAlarm, int remindAfter, int remindSpecific) {
        editing = 1;
        this.context = context;
        this.name = name;
        this.period_selected = period;
        this.detail = detail;
        this.list_selected = list;
        this.id = id;
        this.time_selected = time;
        this.remindBefor = remindBefor;
        this.remindAfter = remindAfter;
        this.stopAlarm = stopAlarm;
        this.remindSpecific_selected = remindSpecific;
        // Kept as arguments too, so a form recreated by the framework is still this edit.
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putStringArray("texts", new String[]{name, period, detail, time});
        args.putIntArray("values", new int[]{list, remindBefor, stopAlarm, remindAfter, remindSpecific});
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs only for a recreated edit form: the argument constructor already set editing to 1,
        // and a new-task form has no arguments. The array positions must match the order used when
        // the arguments were built.
        if (editing == 0 && getArguments() != null) {
            editing = 1;
            context = getActivity();
            id = getArguments().getInt("id");
            String[] texts = getArguments().getStringArray("texts");
            int[] values = getArguments().getIntArray("values");
            name = texts[0];
            period_selected = texts[1];
            detail = texts[2];
            time_selected = texts[3];
            list_selected = values[0];
            remindBefor = values[1];
            stopAlarm = values[2];
            remindAfter = values[3];
            remindSpecific_selected = values[4];
        }
        // The window is switched to full screen before super.onCreate, and the flag stays set
        // after the form closes because nothing in this class clears it.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }


    /**
     * Today's date in dd/MM/yyyy with Locale.US, set only on insert; the update path passes an
     * empty string instead.
     */
    private String day;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_daily, container, false);
        remindBefore_L = v.findViewById(R.id.linear_remindBefore);
        linear_after = v.findViewById(R.id.linear_after);
        remindSpecific_L = v.findViewById(R.id.linear_remindSpecific);
        stopAlarm_L = v.findViewById(R.id.linear_alarmStop);

        periodL = v.findViewById(R.id.new_periodL);
        listL = v.findViewById(R.id.new_listL);
        timeL = v.findViewById(R.id.new_timeL);
        SharedPreferences routine = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The routine id for new tasks is read each time the view is built, with -1 when the
        // preference has never been stored.
        current_routine = routine.getInt("current_routine", -1);

        list_TV = v.findViewById(R.id.new_daily_list);
        period_TV = v.findViewById(R.id.new_daily_period);
        time_TV = v.findViewById(R.id.new_daily_time);
        // The text is cleared before the TextWatcher is attached, so this reset does not enable
        // the reminder rows.
        time_TV.setText("");

        remindSpecific_TV = v.findViewById(R.id.remind_specific_daily);
        stopAlarm_TV = v.findViewById(R.id.new_daily_alarmStop);
        name_ET = v.findViewById(R.id.new_daily_name);
        detail_ET = v.findViewById(R.id.new_daily_detail);
        remind_before_SW = v.findViewById(R.id.remind_before);
        remind_after_SW = v.findViewById(R.id.remind_after);
        // lock the drawer closed while the form is open
        ((DailyTask) v.getContext()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Reminder rows start dimmed and both switches disabled. Elsewhere, alpha 1.0 versus 0.5
        // serves as the enabled flag that the click handlers test.
        remindBefore_L.setAlpha((float) 0.5);
        linear_after.setAlpha((float) 0.5);
        remindSpecific_L.setAlpha((float) 0.5);
        stopAlarm_L.setAlpha((float) 0.5);
        remind_before_SW.setEnabled(false);
        remind_after_SW.setEnabled(false);

        Button ok = v.findViewById(R.id.new_daily_ok);
        Button cancle = v.findViewById(R.id.new_daily_cancle);

        remind_after_SW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    remindAfter = 1;
                } else {
                    remindAfter = 0;
                }
            }
        });

        // Any change to the time text enables both reminder switches and brightens their rows. The
        // content is not checked, so clearing the text also enables them.
        time_TV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remindBefore_L.setAlpha((float) 1.0);
                linear_after.setAlpha((float) 1.0);
                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                remindBefore_L.setAlpha((float) 1.0);
                linear_after.setAlpha((float) 1.0);
                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            }
        });

        // Turning remind-before on brightens the specific-time and stop-alarm rows, which makes
        // their click handlers respond, because those handlers test for alpha == 1.0.
        remind_before_SW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    stopAlarm_L.setAlpha((float) 0.5);
                    remindSpecific_L.setAlpha((float) 0.5);
                    remindBefor = 0;
                } else {
                    remindBefor = 1;
                    stopAlarm_L.setAlpha((float) 1.0);
                    remindSpecific_L.setAlpha((float) 1.0);
                }
            }
        });

        stopAlarm_L.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing while the row is dimmed. Any earlier fragment tagged
                // "dialog" is removed in the same transaction, so only one dialog is shown, and
                // the transaction goes on the back stack so Back closes the dialog.
                if (stopAlarm_L.getAlpha() == 1.0) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    // Create and show the dialog.
                    DialogFrag newFragment = new DialogFrag(getActivity(), 4, 4);
                    newFragment.show(ft, "dialog");
                }
            }
        });

        remindSpecific_L.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindSpecific_L.getAlpha() == 1.0) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    // Create and show the dialog.
                    DialogFrag newFragment = new DialogFrag(getActivity(), 3, 3);
                    newFragment.show(ft, "dialog");
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing == 1) {
                    // Both sides of & and | are always evaluated here; that is harmless because
                    // neither side has side effects. Blank means an empty name or an empty period
                    // text.
                    boolean app_and_period = !name_ET.getText().toString().equalsIgnoreCase("") & !period_TV.getText().toString().isEmpty();
                    if (app_and_period) {
                        // The period text is "H:M" followed by the hour label. For example, "2:30
                        // " plus the label splits on ":" into "2" and "30 " plus the label, and
                        // splitting the second part on the label gives hour_from 2 and min_from
                        // 30. The label is used as a regex.
                        String time[] = period_TV.getText().toString().split(":");
                        int hour_from = Integer.parseInt(time[0].trim());
                        // Reads the hour label through the stored context; the insert branch below
                        // uses getResources() directly.
                        int min_from = Integer.parseInt(time[1].trim().split(context.getResources().getString(R.string.hour))[0].trim());
                        boolean time_check = !time_TV.getText().toString().equalsIgnoreCase("") & !time_TV.getText().toString().equalsIgnoreCase("null");
                        // dialog_time_check may overwrite hours/min and the period text from the
                        // chosen time range; the save goes through only when the recomputed span
                        // equals the entered period, or when there is no time range.
                        if (time_check) dialog_time_check();
                        // When no time range is set, the comparison result is ignored. When
                        // dialog_time_check returns "nl", hours and min keep their earlier values,
                        // which are 0 on a fresh form.
                        boolean time_period_check = hours == hour_from & min == min_from;
                        boolean no_time = !time_check;
                        if (no_time | time_period_check) {
                            // The period is stripped of spaces and the hour label, so "2:30 " plus
                            // the label becomes "2:30". The time has its spaces removed and " to "
                            // put back, so "10:00 to 12:30" becomes "10:00to12:30" and then "10:00
                            // to 12:30".
                            daily_object daily_object = new daily_object(id, name_ET.getText().toString(), detail_ET.getText().toString(), list_selected
                                    , period_TV.getText().toString().replace(" ", "").replace(getResources().getString(R.string.hour), ""), time_TV.getText().toString().replace(" ", "").replace("to", " to ")
                                    , 0, remindBefor, remindAfter, remindSpecific_selected, stopAlarm, "");
                            update_task(daily_object);
                            // The values are reset right after the object is built, because the
                            // background save already holds them. remindAfter is not reset.
                            remindBefor = 0;
                            remindSpecific_selected = 0;
                            stopAlarm = 0;
                            list_selected = -1;
                        } else
                            Toast.makeText(getActivity(), getString(R.string.per_and_time_diff), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.plea_put_na_and_day), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    boolean app_and_period = !name_ET.getText().toString().equalsIgnoreCase("") & !period_TV.getText().toString().isEmpty();
                    if (app_and_period) {
                        String time[] = period_TV.getText().toString().split(":");
                        int hour_from = Integer.parseInt(time[0].trim());
                        int min_from = Integer.parseInt(time[1].trim().split(getResources().getString(R.string.hour))[0].trim());
                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        Calendar calendar = Calendar.getInstance();
                        day = dateFormat.format(calendar.getTime());
                        boolean time_check = !time_TV.getText().toString().equalsIgnoreCase("") & !time_TV.getText().toString().equalsIgnoreCase("null");
                        if (time_check) dialog_time_check();
                        boolean time_period_check = hours == hour_from & min == min_from;
                        boolean no_time = !time_check;
                        if (no_time | time_period_check) {
                            // Insert takes the period from period_selected rather than parsing the
                            // text, and adds today's date; there is no id yet.
                            daily_object daily_object = new daily_object(name_ET.getText().toString(), detail_ET.getText().toString(), list_selected
                                    , period_selected, time_TV.getText().toString().replace(" ", "").replace("to", " to ")
                                    , 0, remindBefor, remindAfter, remindSpecific_selected, stopAlarm, day);
                            insert_task(daily_object);
                            remindBefor = 0;
                            remindSpecific_selected = 0;
                            stopAlarm = 0;
                            list_selected = -1;
                        } else
                            Toast.makeText(getActivity(), getString(R.string.plea_put_na_and_day), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.put_na_and_peri), Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_fra();
            }
        });

        // Edit mode fills the form from the stored values. Setting time_TV fires the watcher and
        // enables the reminders, and the time check at the end then decides again which rows stay
        // enabled.
        if (editing == 1) {
            name_ET.setText(name);
            period_TV.setText(period_selected + " " + getString(R.string.hour));
            detail_ET.setText(detail);
            time_TV.setText(time_selected);

            // The list name is looked up by list_selected on a background thread and shown when
            // the lookup finishes, so the list field can appear a moment after the rest of the
            // form.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    dabase db = new dabase(getActivity());
                    list = db.get_List_byID(list_selected);
                    return list;
                }

                @Override
                protected void onPostExecute(String name_of_list) {
                    list_TV.setText(name_of_list);
                }
            }.execute();
            if (remindAfter == 1) {
                remind_after_SW.setChecked(true);
            } else {
                remind_after_SW.setChecked(false);
            }
            // This mapping matches setAlarmStop_selected: 2 shows the math label, 1 shows the
            // normal label, and any other value shows the normal label dimmed, so the row cannot
            // be clicked.
            if (stopAlarm == 2) {
                stopAlarm_TV.setText(getString(R.string.math));
                stopAlarm_L.setAlpha((float) 1.0);
            } else if (stopAlarm == 1) {
                stopAlarm_TV.setText(getString(R.string.normal));
                stopAlarm_L.setAlpha((float) 1.0);
            } else {
                stopAlarm_L.setAlpha((float) 0.5);
                stopAlarm_TV.setText(getString(R.string.normal));
            }
            if (("" + remindSpecific_selected).isEmpty()) {
                remindSpecific_L.setAlpha((float) (0.5));
            } else {
                remindSpecific_TV.setText(" - " + remindSpecific_selected);
                remindSpecific_L.setAlpha((float) (1));
            }
            if (remindAfter == 1) {
                remind_after_SW.setChecked(true);
            } else {
                remind_after_SW.setChecked(false);
            }
            // setChecked(true) also fires the remind-before listener, which sets remindBefor to 1
            // and brightens the dependent rows.
            if (remindBefor == 1) {
                remindBefore_L.setAlpha((float) 1.0);
                remind_before_SW.setChecked(true);
                remind_before_SW.setEnabled(true);
                remindSpecific_L.setAlpha((float) 1.0);
            } else {
                remindSpecific_L.setAlpha((float) 0.5);
                remindBefore_L.setAlpha((float) 0.5);
                remind_before_SW.setChecked(false);
                remind_before_SW.setEnabled(false);
            }
            // This runs last, so the time range decides the final enabled state. For example, a
            // stored remindBefor of 1 with an empty time leaves the switch checked but disabled
            // and dimmed.
            boolean time_check = !time_selected.equalsIgnoreCase("") & !time_selected.equalsIgnoreCase("null");
            if (time_check) {
                remindBefore_L.setAlpha((float) 1.0);
                linear_after.setAlpha((float) 1.0);
                remind_before_SW.setEnabled(true);
                remind_after_SW.setEnabled(true);
            } else {
                linear_after.setAlpha((float) 0.5);
                remindBefore_L.setAlpha((float) 0.5);
                remind_before_SW.setEnabled(false);
                remind_after_SW.setEnabled(false);
            }
        }

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        // The sequence is keyed by SHOWCASE_ID, which the library uses to remember whether these
        // four hints have already been shown. Changing the id would show them again.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), SHOWCASE_ID);

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {
            }
        });

        sequence.setConfig(config);

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(remindBefore_L)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.if_you_want_app_rem_bef))
                .withRectangleShape()
                .build()
        );
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(remindSpecific_L)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.make_the_alertine_befo))
                .withRectangleShape().build()
        );
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(stopAlarm_L)
                .setDismissText(getString(R.string.got_it))
                .setContentText(
                        getString(R.string.choose_the_way_of_stopping)).withRectangleShape().build()
        );
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(linear_after)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.remind_after_the_time))
                .withRectangleShape().build()
        );
        sequence.start();
        return v;
    }

    /**
     * Gets the span of the time range from check_period, with "nl" meaning no result. Otherwise
     * "H:M" is parsed into hours and min and written back as the period. For example, "2:30" gives
     * hours 2, min 30 and a period text of "2:30 " plus the label.
     */
    private void dialog_time_check() {

        System.out.println(" time_TV.getText().toString() : " + time_TV.getText().toString());
        String time = check_period.dialog_time_check(getActivity(), time_TV.getText().toString(), getString(R.string.period_error));
        if (!time.equalsIgnoreCase("nl")) {
            String[] time_splited = time.split(":");
            hours = Integer.parseInt(time_splited[0]);
            min = Integer.parseInt(time_splited[1]);
            newDaily.setPeriod_selected(hours + ":" + min, getString(R.string.hour));
        }
    }

    /**
     * Shows the activity's progress bar and hides its list while the row is written. A returned id
     * above 0 counts as success, and the form closes whether the insert succeeds or fails.
     */
    private void insert_task(final daily_object daily_object) {
        ((DailyTask) getActivity()).circularProgressBar.setVisibility(View.VISIBLE);
        ((DailyTask) getActivity()).recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                dabase db = new dabase(getActivity());
                // The new row is tied to the routine read from preferences in onCreateView.
                return db.insert_dailyTask(daily_object, current_routine, 1);
            }

            @Override
            protected void onPostExecute(Long task_id) {
                if (task_id > 0) {
                    ((DailyTask) getActivity()).update();
                    // On success the activity list is refreshed, an alarm_daily is built with the
                    // activity context, and the widgets are updated.
                    new alarm_daily(((DailyTask) getActivity()).context);
                    System.gc();
                    System.runFinalization();
                    Widget.updateWidgets(getActivity());
                } else {
                    Toast.makeText(getActivity(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
                close_fra();
                super.onPostExecute(task_id);
            }
        }.execute();
    }

    /**
     * Pops this form off the back stack and undoes the drawer lock taken in onCreateView.
     */
    void close_fra() {
        getFragmentManager().popBackStack();
        // unlock the drawer again
        ((DailyTask) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Same flow as insert_task but calls update_task on the row with the object's id; the widget
     * update and the failure toast use the activity's context_base.
     */
    private void update_task(final daily_object daily_task) {
        ((DailyTask) getActivity()).circularProgressBar.setVisibility(View.VISIBLE);
        ((DailyTask) getActivity()).recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {
            long state;

            @Override
            protected Long doInBackground(Void... params) {
                dabase db = new dabase(getActivity());
                state = db.update_dailyTask(daily_task);
                return state;
            }

            @Override
            protected void onPostExecute(Long task_id) {
                if (task_id > 0) {
                    ((DailyTask) getActivity()).update();
                    Widget.updateWidgets(((DailyTask) getActivity()).context_base);
                    new alarm_daily(((DailyTask) getActivity()).context);
                    System.gc();
                    System.runFinalization();
                } else {
                    Toast.makeText(((DailyTask) getActivity()).context_base, getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
                close_fra();
                super.onPostExecute(task_id);
            }
        }.execute();
    }

    /**
     * Shows the list name and stores its id; a save then passes this id as the task's list.
     */
    static void setList_selected(String list, int id) {
        list_TV.setText(list);
        list_selected = id;
    }

    /**
     * Stores 1 when the chosen text equals the normal label, ignoring case, and 2 for any other
     * text; onCreateView maps these codes back to labels in edit mode.
     */
    static void setAlarmStop_selected(String stopAlarm_selected, String normal) {
        stopAlarm_TV.setText(stopAlarm_selected);
        System.out.println("nnnoooooooor : " + normal);
        if (stopAlarm_selected.equalsIgnoreCase(normal)) {
            stopAlarm = 1;
            System.out.println("11111111");
        } else {
            stopAlarm = 2;
        }
    }

    /**
     * The period text gets the hour label appended, while period_selected keeps only the "H:M"
     * part that insert saves.
     */
    static void setPeriod_selected(String hours, String hour) {
        period_TV.setText(hours + " " + hour);
        period_selected = hours;
    }

    /**
     * Splits the range on "to" and formats each "H:M" side with onTimeSet. For example, "9:05 to
     * 17:30" gives onTimeSet(9, 5) and onTimeSet(17, 30). The formatted text replaces both the
     * shown time and time_selected, which also fires the reminder-enabling watcher.
     */
    static void settime_selected(String time) {
        time_selected = time;
        String[] time_splited = time.split("to");
        String[] hours = time_splited[0].split(":");
        String from = onTimeSet.onTimeSet
                (Integer.parseInt(hours[0].trim()), Integer.parseInt(hours[1].trim()));
        hours = time_splited[1].split(":");
        String to = onTimeSet.onTimeSet
                (Integer.parseInt(hours[0].trim()), Integer.parseInt(hours[1].trim()));
        time_TV.setText(from + " to " + to);
        time_selected = from + " to " + to;
    }

    /**
     * The shown text is "-" followed by the value, while edit mode in onCreateView writes " - "
     * with spaces around the dash.
     */
    static void setRemindSpecific_selected(int time) {
        remindSpecific_TV.setText("-" + time);
        remindSpecific_selected = time;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
