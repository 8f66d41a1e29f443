/*
 * Builds one of several small dialogs for the weekly-task screen and sends the user's choice to
 * static setters on newWeekly; which dialog is built depends on the numb value given to the
 * constructor. Kinds 0 and 6 show a spinner of saved lists (read from the database on a background
 * task) or of days. Kind 1 asks for a period in hours and minutes, and kind 2 picks a from/to time
 * range and derives a period from it through check_period. Kind 3 reads a seek bar, kind 4 picks
 * an alarm-stop type, and kind 5 confirms deleting the task at position while showing a native ad.
 * Each OK path passes its value to newWeekly before dismissing; without a context the dialog
 * closes as soon as it is created.
 */
package raltanor.momen.managetasks.weeklyTask;

import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.calc_time;
import raltanor.momen.managetasks.check_period;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.list.list_object;
import raltanor.momen.managetasks.weeklyTask.alarm.alarm_weekly;
import raltanor.momen.managetasks.widget.Widget;

/**
 * numb selects both the window style in onCreate and the layout in onCreateView, so the two must
 * agree for any new kind.
 */
public class DialogFrag extends DialogFragment {

    /**
     * The hosting screen as passed in; remove_task casts it to WeeklyTask, so it must be that
     * activity when numb is 5.
     */
    Context context;
    /**
     * numb picks which dialog is built; position is used only by remove_task, as the index handed
     * to the database delete.
     */
    private int numb, position;
    private Spinner spinner, spinner_day;
    private EditText period_hour_ET, period_minute_ET;
    private TextView time_from_tf, time_to_tf, seekbar_value_TV;
    private String time_s, list_selected, day_selected, alarmType_selected;
    /**
     * list_selected_position indexes arrayList and stays -1 until the spinner reports a selection;
     * seekbar_value stays 0 if the bar is never moved; current_routine is read in onCreateView and
     * used only by the delete.
     */
    private int list_selected_position, seekbar_value, current_routine;
    /**
     * arrayList and list_name are filled together in the same order, so a spinner position is also
     * the index of the matching list_object.
     */
    private ArrayList<list_object> arrayList = new ArrayList<>();
    private List<String> list_name = new ArrayList<>();

    public DialogFrag() {
        // Empty constructor required for DialogFragment; a dialog recreated through it has no
        // context or numb, so it closes itself.
    }

    /**
     * num is the dialog kind and posit the task position used by the remove dialog.
     */
    public DialogFrag(Context cont, int num, int posit) {
        this.context = cont;
        this.numb = num;
        this.position = posit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sty = DialogFragment.STYLE_NORMAL;
        int theme = 0;
        // Kinds 0 and 2 to 6 have no title bar; any value outside 0 to 6 keeps STYLE_NORMAL. A
        // theme of 0 lets the framework choose its default dialog theme.
        if (numb==0|numb==2|numb==3|numb==4|numb==5|numb==6)
            sty=STYLE_NO_TITLE;
        else if (numb==1)
            sty=DialogFragment.STYLE_NORMAL;
        setStyle(sty, theme);
        // A fragment built through the empty constructor arrives here with no context; it stops
        // acting as a dialog and dismisses itself, and onCreateView returns null for the same
        // case.
        if (context == null) { setShowsDialog(false); dismiss(); }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) return null;
        View rootView = null;
        // Read for every kind but used only by remove_task; -1 when the key has never been saved.
        current_routine = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_routine", -1);

        if (numb==0) {
            rootView = inflater.inflate(R.layout.dialog_list, container, false);
            spinner = (Spinner) rootView.findViewById(R.id.spinner_list);
            // Taken now: the dialog may be cancelled, and so detached, before the lookup ends.
            final Context ctx = getActivity();
            // The database read runs off the main thread; onPostExecute fills the names and
            // attaches the adapter, so the spinner stays empty until the read returns.
            new AsyncTask<Void, Void, ArrayList<list_object>>() {
                @Override
                protected ArrayList<list_object> doInBackground(Void[] params) {
                    dabase dabase = new dabase(ctx);
                    return dabase.getlist();                }

                @Override
                protected void onPostExecute(ArrayList<list_object> arr) {
                    arrayList = arr;
                    for(int i=0; i<arrayList.size();i++){
                        list_name.add(arrayList.get(i).getName());
                    }
                    // With no saved lists the dialog dismisses itself and a toast tells the user;
                    // ctx is used because the fragment may already be detached at this point.
                    if (arr.isEmpty()) {
                        dialog_period_cancle();
                        Toast.makeText(ctx, ctx.getString(R.string.no_list), Toast.LENGTH_SHORT).show();
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,R.layout.simple_spinner_item,list_name);
                    spinner.setAdapter(adapter);
                }
            }.execute();
            // Reset so the OK check below sees an empty choice until the spinner fires
            // onItemSelected.
            list_selected = "";
            list_selected_position = -1;

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    list_selected = spinner.getSelectedItem().toString();
                    list_selected_position = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            Button button2 = (Button) rootView.findViewById(R.id.cancle_setKey);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button button3 = (Button) rootView.findViewById(R.id.ok_setKey);
            button3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // OK is ignored while no list is chosen; otherwise the chosen name and the id
                    // of the list_object at the same position go to newWeekly before the dialog
                    // closes.
                    if (list_selected.equalsIgnoreCase("") |list_selected.equalsIgnoreCase("null")){
                    }
                    else {

                        newWeekly.setList_selected(list_selected,arrayList.get(list_selected_position).getId());
                        dialog_period_cancle();

                    }

                }
            });
        }
        else if (numb==6){
            rootView = inflater.inflate(R.layout.dialog_list, container, false);
            spinner_day = (Spinner) rootView.findViewById(R.id.spinner_list);
            // Days come from the days string array resource; newWeekly receives the chosen item's
            // text, not its index.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),R.array.days,android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_day.setAdapter(adapter);
            day_selected = "";

            spinner_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    day_selected = spinner_day.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Button button2 = (Button) rootView.findViewById(R.id.cancle_setKey);
            button2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button button3 = (Button) rootView.findViewById(R.id.ok_setKey);
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in the list dialog, OK does nothing until a day has been selected.
                    if (day_selected.equalsIgnoreCase("") |day_selected.equalsIgnoreCase("null")){
                    }
                    else {
                        newWeekly.setday_selected(day_selected);
                        dialog_period_cancle();
                    }

                }
            });
        }
        else if (numb==1) {
            rootView = inflater.inflate(R.layout.dialog_period, container, false);
            // Kind 1 is the only one styled with a title bar in onCreate, so only here is a title
            // set.
            getDialog().setTitle(context.getResources().getString(R.string.period));
            period_hour_ET = (EditText) rootView.findViewById(R.id.dialog_period_hour);
            period_minute_ET = (EditText) rootView.findViewById(R.id.dialog_period_minute);
            Button button2 = (Button) rootView.findViewById(R.id.cancle_period);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button button3 = (Button) rootView.findViewById(R.id.ok_period);
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation and the hand-off to newWeekly happen in dialog_period_check,
                    // which leaves the dialog open on bad input.
                    dialog_period_check();
                }
            });
        }
        else if (numb==2) {
            rootView = inflater.inflate(R.layout.dialog_time, container, false);
            time_from_tf = (TextView) rootView.findViewById(R.id.time_from_tf);
            time_to_tf = (TextView) rootView.findViewById(R.id.time_to_tf);

            // When newWeekly already shows a range, its text is split on "to", and each side,
            // passed through calc_time with 0, prefills one field; clearing the backgrounds
            // matches what a picked time does. For "08:00 to 10:30" the parts are "08:00 " and "
            // 10:30", with the spaces kept.
            if (newWeekly.time_TV.getText().toString().contains("to")) {
                String separate[] = newWeekly.time_TV.getText().toString().split("to");
                time_from_tf.setText(calc_time.calc_time(separate[0], 0));
                time_to_tf.setText(calc_time.calc_time(separate[1], 0));
                time_from_tf.setBackground(null);
                time_to_tf.setBackground(null);
            }
            time_from_tf.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The picker opens at the current time of day; the false argument asks
                            // for the 12-hour clock face, while the listener still receives hours
                            // from 0 to 23.
                            Calendar mcurrentTime = Calendar.getInstance();
                            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                            int minute = mcurrentTime.get(Calendar.MINUTE);
                            TimePickerDialog mTimePicker;
                            mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                    String g,k;
                                    // Hours and minutes from 1 to 9 get a leading zero, and other
                                    // values, including 0, are written as they are. So 7 and 5
                                    // give "07:05", 14 and 30 give "14:30", and 0 and 0 give
                                    // "0:0".
                                    switch (selectedHour){
                                        case 1: g="01"; break;
                                        case 2: g="02"; break;
                                        case 3: g="03"; break;
                                        case 4: g="04"; break;
                                        case 5: g="05"; break;
                                        case 6: g="06"; break;
                                        case 7: g="07"; break;
                                        case 8: g="08"; break;
                                        case 9: g="09"; break;
                                        default: g =""+selectedHour; break;
                                    }
                                    switch (selectedMinute){
                                        case 1: k="01"; break;
                                        case 2: k="02"; break;
                                        case 3: k="03"; break;
                                        case 4: k="04"; break;
                                        case 5: k="05"; break;
                                        case 6: k="06"; break;
                                        case 7: k="07"; break;
                                        case 8: k="08"; break;
                                        case 9: k="09"; break;
                                        default: k=""+selectedMinute; break;
                                    }
                                    // time_s holds the start time; the end picker below appends to
                                    // it.
                                    time_s=(g+":"+k);
                                    time_from_tf.setText(g + ":" + k);
                                    time_from_tf.setBackground(null);
                                }
                            }, hour, minute, false);
                            mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                            mTimePicker.show();
                        }
                    }
            );
            time_to_tf.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            Calendar mcurrentTime = Calendar.getInstance();
                            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                            int minute = mcurrentTime.get(Calendar.MINUTE);
                            TimePickerDialog mTimePicker;
                            mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                    String g,k;
                                    switch (selectedHour){
                                        case 1: g="01"; break;
                                        case 2: g="02"; break;
                                        case 3: g="03"; break;
                                        case 4: g="04"; break;
                                        case 5: g="05"; break;
                                        case 6: g="06"; break;
                                        case 7: g="07"; break;
                                        case 8: g="08"; break;
                                        case 9: g="09"; break;
                                        default: g =""+selectedHour; break;
                                    }
                                    switch (selectedMinute){
                                        case 1: k="01"; break;
                                        case 2: k="02"; break;
                                        case 3: k="03"; break;
                                        case 4: k="04"; break;
                                        case 5: k="05"; break;
                                        case 6: k="06"; break;
                                        case 7: k="07"; break;
                                        case 8: k="08"; break;
                                        case 9: k="09"; break;
                                        default: k=""+selectedMinute; break;
                                    }
                                    // Appends "to" and the end time to time_s, so picking 09:00
                                    // and then 17:30 leaves it as "09:00to17:30".
                                    time_s =(time_s + ("to" + g + ":" + k));
                                    time_to_tf.setText(g + ":" + k);
                                    time_to_tf.setBackground(null);
                                }
                            }, hour, minute, false);
                            mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                            mTimePicker.show();
                        }
                    }
            );

            Button button2 = (Button) rootView.findViewById(R.id.dialog_time_cancle);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button button3 = (Button) rootView.findViewById(R.id.dialog_time_ok);
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both ends must be set before dialog_time_check runs; until then OK does
                    // nothing.
                    if (time_from_tf.getText().toString().isEmpty() | time_to_tf.getText().toString().isEmpty())
                    {
                    } else
                        dialog_time_check();

                }
            });
        }
        else if (numb==3) {
            rootView = inflater.inflate(R.layout.dialog_remindspecific, container, false);
            SeekBar seekbar = (SeekBar) rootView.findViewById(R.id.seekBar);
            seekbar_value_TV = (TextView) rootView.findViewById(R.id.seekbar_value);
            // seekbar_value follows every change, whether the user made it or not, and the label
            // shows the same number.
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    seekbar_value_TV.setText(String.valueOf(progress));
                    seekbar_value = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            Button button2 = (Button) rootView.findViewById(R.id.cancle_reminedSpecific);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            Button button3 = (Button) rootView.findViewById(R.id.ok_reminedSpecific);
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value is sent even if the bar was never moved, in which case it is 0;
                    // the dialog closes either way.
                    dialog_remindSpecific_check();
                    dialog_period_cancle();
                }
            });
        }
        else if (numb==4){
            rootView = inflater.inflate(R.layout.dialog_alarmstop, container, false);
            spinner = (Spinner) rootView.findViewById(R.id.spinner_alarmStop);
            // Stop types come from the alarmStop string array; the chosen text is passed along
            // with the normal string as the second argument.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),R.array.alarmStop,android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            alarmType_selected="";

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    alarmType_selected = spinner.getSelectedItem().toString();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
            Button button = (Button) rootView.findViewById(R.id.button_cancle_dialog);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button button2 = (Button) rootView.findViewById(R.id.button_ok_dialog);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // alarmType_selected is empty only until the spinner reports its first
                    // selection; until then OK shows a toast and the dialog stays open.
                    if (!alarmType_selected.isEmpty()) {
                        newWeekly.setAlarmStop_selected(alarmType_selected, context.getResources().getString(R.string.normal));
                        dialog_period_cancle();
                    }
                    else
                        Toast.makeText(((WeeklyTask)getActivity()).getBaseContext(), getString(R.string.select_item), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else if (numb==5) {
            rootView = inflater.inflate(R.layout.dialog_removetask, container, false);
            final NativeExpressAdView adView = (NativeExpressAdView) rootView.findViewById(R.id.adView);
            // The ad loads in the background; the view's tag records true or false for the
            // outcome, and the view is made visible only after a successful load.
            AdRequest request = new AdRequest.Builder()
                    .build();
            adView.loadAd(request);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setTag(true);
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setTag(false);
                }
            });



            Button button3 = (Button) rootView.findViewById(R.id.cancle_removeTask);
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            Button button2 = (Button) rootView.findViewById(R.id.ok_removeTask);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove_task only starts the background delete, so the dialog is dismissed at
                    // once and the result is reported later by toast through context.
                    remove_task(v);
                    dialog_period_cancle();
                }
            });
        }
        // Null when the constructor got a kind outside 0 to 6.
        return rootView;
    }

    /**
     * Sends seekbar_value to newWeekly as it is.
     */
    private void dialog_remindSpecific_check(){
        newWeekly.setRemindSpecific_selected(seekbar_value);
    }

    /**
     * Every cancel and OK button closes the dialog through this method.
     */
    private void dialog_period_cancle() {
        dismiss();
    }

    private void dialog_period_check() {
        // Rejects an empty hour or minute field and an hour of 0, showing a toast and leaving the
        // dialog open; || short-circuits, so the hour is parsed only once it is non-empty.
        if (period_hour_ET.getText().toString().isEmpty() || period_minute_ET.getText().toString().isEmpty() || (Integer.parseInt(period_hour_ET.getText().toString()) == 0)) {
            Toast.makeText(getActivity(), getString(R.string.put_number), Toast.LENGTH_SHORT).show();
        } else {
            int period_hour = Integer.parseInt(period_hour_ET.getText().toString());
            int period_minute = Integer.parseInt(period_minute_ET.getText().toString());
            // Parsing drops leading zeros, so hour "02" and minute "05" become "2:5"; this string
            // and the hour label go to newWeekly.
            String period=period_hour+":"+period_minute;
            newWeekly.setPeriod_selected(period, getString(R.string.hour));
            dialog_period_cancle();
        }
    }
    /**
     * Stores the range on newWeekly first, then has check_period derive a period from the text
     * newWeekly now shows, passing along the error message it may display.
     */
    private void dialog_time_check() {
        String time_from = time_from_tf.getText().toString();
        String time_to = time_to_tf.getText().toString();
        String time = time_from+" to "+time_to;
            newWeekly.settime_selected(time);
            String t = check_period.dialog_time_check(getActivity(), newWeekly.time_TV.getText().toString(), getString(R.string.period_error));
            // A result of "nl", in any letter case, leaves the dialog open; any other result is
            // read as hours and minutes, so "03:05" becomes "3:5", and is stored as the period.
            if (!t.equalsIgnoreCase("nl")){
                String[] x=t.split(":");
                String period = (Integer.parseInt(x[0])+":"+Integer.parseInt(x[1]));
                newWeekly.setPeriod_selected(period,getString(R.string.hour));
                dialog_period_cancle();
            }
    }

    private void remove_task(View v){
        // The list is hidden and the progress bar shown before the delete starts. Both branches
        // call update(), which shows the list again and hides the progress bar.
        WeeklyTask.circularProgressBar.setVisibility(View.VISIBLE);
        WeeklyTask.recyclerView.setVisibility(View.INVISIBLE);

        // The delete runs off the main thread; current_routine, the task position and the constant
        // 2 are passed as given to delete_weeklyTask.
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void[] params) {
                dabase dabase = new dabase(context);
                return dabase.delete_weeklyTask(current_routine,position,2);
            }
            @Override
            protected void onPostExecute(Long aLong) {
                // A positive count means rows were deleted: the user is told, the WeeklyTask list
                // is refreshed, widgets are updated and alarm_weekly is constructed with the
                // context. A zero or negative count shows the failure toast and only refreshes the
                // list.
                if (aLong>0){
                    Toast.makeText(context,context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                    ((WeeklyTask)context).update();
                    Widget.updateWidgets(context);
                    new alarm_weekly(context);
                    System.gc();
                    System.runFinalization();
                }
                else {
                    Toast.makeText(context,context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                    ((WeeklyTask)context).update();
                }
                super.onPostExecute(aLong);
            }
        }.execute();
    }
}
