/*
 * Builds one of several small dialogs for the daily-task screen, chosen by the number passed to
 * the constructor. Number 0 picks a list, 2 a from/to time range, 1 a period in hours and minutes,
 * 3 a reminder value from a seek bar, 4 an alarm-stop option, and 5 confirms a task delete. Except
 * for the delete, each dialog hands its result to static setters on newDaily and then dismisses
 * itself. The delete runs in the background, then refreshes the hosting DailyTask, its alarms and
 * the widgets. A fragment recreated by the framework has no context and closes at once.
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
import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.list.list_object;
import raltanor.momen.managetasks.widget.Widget;

/**
 * One fragment class serves every dialog kind. The fields hold the widgets and choices of
 * whichever layout onCreateView inflated, so most are only valid for one value of numb.
 */
public class DialogFrag extends DialogFragment {
    /**
     * Set only by the three-argument constructor. The delete path casts it to DailyTask, so it is
     * expected to be that activity.
     */
    Context context;

    private Spinner spinner;
    /**
     * Filled with the database lists once the lookup finishes. Its order matches list_name, so a
     * spinner position indexes straight into it.
     */
    private ArrayList<list_object> arrayList = new ArrayList<list_object>();
    /**
     * The spinner adapter is built on this list, so the names must be appended in the same order
     * as arrayList.
     */
    private List<String> list_name = new ArrayList<>();
    private String list_selected;
    /**
     * Stays -1 until the spinner reports a selection, and is only read after list_selected has
     * been checked.
     */
    private int list_selected_position;
    /**
     * Dialog kind: 0 list, 1 period, 2 time range, 3 remind value, 4 alarm stop, 5 remove task.
     * Any other value shows no layout.
     */
    private int numb;
    private String alarmType_selected;
    private EditText period_hour_ET, period_minute_ET;
    private TextView seekbar_value_TV;
    private TextView time_from_tf;
    private TextView time_to_tf;
    /**
     * Stays 0 unless the seek bar is moved, so confirming without moving it submits 0.
     */
    private int seekbar_value;
    /**
     * Built by the two time pickers: "from" sets it and "to" appends "to" plus its own time.
     */
    private String time_s;
    /**
     * Static, so every instance shares it and each new construction overwrites the task id that an
     * earlier dialog would delete.
     */
    private static int id_task;
    /**
     * Read from default shared preferences in onCreateView; -1 when no routine has been stored.
     */
    private int current_routine;





    /**
     * The framework uses this constructor when it recreates the fragment. Context and numb are
     * then lost, so the recreated dialog closes itself (see onCreate).
     */
    public DialogFrag() {
    }

    /**
     * Normal entry point. The caller supplies the host context, the dialog kind and the task id
     * used by the delete dialog.
     */
    public  DialogFrag(Context con, int num,int id_tas) {
        this.context=con;
        this.numb=num;
        id_task=id_tas;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int style = DialogFragment.STYLE_NORMAL, theme = 0;
        // Kinds 3, 4 and 5 get a title-less dialog. Every other kind ends as STYLE_NORMAL, because
        // both remaining branches give the same style.
        style = ((numb == 3) | (numb == 4)) | (numb == 5) ? DialogFragment.STYLE_NO_TITLE : ((((numb == 2) | (numb == 0)) | (numb == 1)) | (numb == 8)) | (numb == 9) ? DialogFragment.STYLE_NORMAL : DialogFragment.STYLE_NORMAL;
        setStyle(style, theme);
        // A null context means the framework rebuilt the fragment without the constructor
        // arguments. It is then turned into a non-dialog fragment and dismissed instead of being
        // shown empty.
        if (context == null) { setShowsDialog(false); dismiss(); }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Pairs with the check in onCreate: no view is built for a recreated fragment.
        if (context == null) return null;
        // Loaded here, before any branch, because only the delete path uses it, but it must be
        // ready before the background delete starts.
        current_routine=PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_routine",-1);

        View view = null;

        if (numb == 0) {
            view = inflater.inflate(R.layout.dialog_list, container, false);
            spinner = (Spinner) view.findViewById(R.id.spinner_list);
            getDialog().setTitle(context.getResources().getString(R.string.list));

            // Lists are read from the database off the UI thread. The spinner stays empty until
            // onPostExecute fills list_name and installs the adapter. The host is taken now, as
            // the dialog may be cancelled and detached before the lookup returns.
            final Context ctx = getActivity();
            new AsyncTask<Void, Void, ArrayList<list_object>>() {

                @Override
                protected ArrayList<list_object> doInBackground(Void... params) {
                    dabase db = new dabase(ctx);
                    return db.getlist();
                }

                @Override
                protected void onPostExecute(ArrayList<list_object> arr) {
                    // The adapter-backed names are rebuilt from this result, so arrayList and
                    // list_name end up with equal size and order.
                    arrayList = arr;

                    for (int i = 0; i < arrayList.size(); i++) {
                        list_name.add(arrayList.get(i).getName());
                    }

                    // With no lists the dialog dismisses itself and shows a toast. The adapter
                    // below is still set on the spinner, which keeps onPostExecute uniform.
                    if (arr.isEmpty()) {
                        dialog_period_cancle();
                        Toast.makeText(ctx, R.string.No_list_availble, Toast.LENGTH_LONG).show();
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, R.layout.simple_spinner_item, list_name);
                    spinner.setAdapter(adapter);
                }
            }.execute();

            // Reset before the listener is attached, so OK does nothing until the spinner reports
            // a choice.
            list_selected = "";
            list_selected_position = -1;
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The shown name and its position are stored together; OK later uses the
                    // position to fetch the matching id from arrayList.
                    list_selected = spinner.getSelectedItem().toString();
                    list_selected_position = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            ((Button) view.findViewById(R.id.cancle_setKey)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            ((Button) view.findViewById(R.id.ok_setKey)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-blank name that is not the text "null" counts as a choice. The single
                    // & evaluates both tests, and both are plain string checks.
                    boolean b = !list_selected.equalsIgnoreCase("") & !list_selected.equalsIgnoreCase("null");
                    if (b) {
                        // Passes the list name and its database id to the task editor, then
                        // closes.
                        newDaily.setList_selected(list_selected, arrayList.get(list_selected_position).getId());
                        dialog_period_cancle();
                    }
                }
            });
        } else if (numb == 2) {
            view = inflater.inflate(R.layout.dialog_time, container, false);
            time_from_tf = (TextView) view.findViewById(R.id.time_from_tf);
            time_to_tf = (TextView) view.findViewById(R.id.time_to_tf);

            // When the editor already shows a range such as "08:00 to 17:30", split("to") gives
            // "08:00 " and " 17:30". Each half goes through calc_time.calc_time with 0 and
            // prefills the two fields.
            if (newDaily.time_TV.getText().toString().contains("to")) {
                String[] x = newDaily.time_TV.getText().toString().split("to");
                time_from_tf.setText(calc_time.calc_time(x[0], 0));
                time_to_tf.setText(calc_time.calc_time(x[1], 0));
                // Clearing the background marks both fields as filled in, the same way a picked
                // time does below.
                time_from_tf.setBackground(null);
                time_to_tf.setBackground(null);
            }

            getDialog().setTitle(context.getResources().getString(R.string.time));

            time_from_tf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The picker opens at the current hour and minute. The false argument puts it
                    // in 12-hour mode, though the callback still receives a 0–23 hour.
                    Calendar mcurrentTime = Calendar.getInstance();
                    final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            String hour = null, minu = null;

                            // Only 1 to 9 are zero-padded. Any other value is printed as is, so
                            // hour 14 gives "14", but hour 0 gives "0" and minute 0 gives "0". For
                            // example, 0:05 appears as "0:05" and 9:00 as "09:0".
                            switch (selectedHour) {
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
                                    hour = "" + selectedHour;
                                    break;
                            }
                            switch (selectedMinute) {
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
                                    minu = "" + selectedMinute;
                                    break;
                            }

                            // The field text is what OK later reads. time_s keeps its own copy of
                            // the same value.
                            time_s = hour + ":" + minu;
                            time_from_tf.setText(hour + ":" + minu);
                            time_from_tf.setBackground(null);
                        }
                    }, hour, minute, false);
                    mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                    mTimePicker.show();
                }
            });

            time_to_tf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Calendar mcurrentTime = Calendar.getInstance();
                    final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            String hour = null, minu = null;

                            // Same padding as the "from" picker: only 1–9 gain a leading zero.
                            switch (selectedHour) {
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
                                    hour = "" + selectedHour;
                                    break;
                            }
                            switch (selectedMinute) {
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
                                    minu = "" + selectedMinute;
                                    break;
                            }
                            // Appends to whatever the "from" picker stored. If "to" is picked
                            // first, time_s starts with the text "null".
                            time_s = time_s + "to" + hour + ":" + minu;
                            time_to_tf.setText(hour + ":" + minu);
                            time_to_tf.setBackground(null);
                        }
                    }, hour, minute, false);
                    mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                    mTimePicker.show();
                }
            });

            ((Button) view.findViewById(R.id.dialog_time_cancle)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            ((Button) view.findViewById(R.id.dialog_time_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both ends must show text before the range is checked. The prefilled values
                    // from an existing range also count.
                    boolean b = !time_from_tf.getText().toString().isEmpty() & !time_to_tf.getText().toString().isEmpty();
                    if (b) {
                        dialog_time_check();
                    }
                }
            });
        } else if (numb == 1) {
            // Period dialog: hours and minutes are typed into two separate fields and checked only
            // when OK is pressed.
            view = inflater.inflate(R.layout.dialog_period, container, false);
            getDialog().setTitle(context.getResources().getString(R.string.period));

            period_hour_ET = (EditText) view.findViewById(R.id.dialog_period_hour);
            period_minute_ET = (EditText) view.findViewById(R.id.dialog_period_minute);

            ((Button) view.findViewById(R.id.cancle_period)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            ((Button) view.findViewById(R.id.ok_period)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_check();
                }
            });
        } else if (numb == 3) {
            view = inflater.inflate(R.layout.dialog_remindspecific, container, false);

            SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            seekbar_value_TV = (TextView) view.findViewById(R.id.seekbar_value);
            // Each move updates the label and the stored value, so the value sent is whatever the
            // bar last showed.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    seekbar_value_TV.setText(String.valueOf(i));
                    seekbar_value = i;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            ((Button) view.findViewById(R.id.cancle_reminedSpecific)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            ((Button) view.findViewById(R.id.ok_reminedSpecific)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value is handed over and the dialog closes in every case; there is no
                    // validation step.
                    dialog_remindSpecific_check();
                    dialog_period_cancle();
                }
            });
        } else if (numb == 4) {
            view = inflater.inflate(R.layout.dialog_alarmstop, container, false);

            spinner = (Spinner) view.findViewById(R.id.spinner_alarmStop);
            // Options come from the alarmStop string array, and the platform's simple spinner
            // layouts are used for both the closed and dropdown views.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.alarmStop, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // Empty until the spinner reports a selection. The OK handler treats empty as "nothing
            // chosen" and shows a toast instead of closing.
            alarmType_selected = "";
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    alarmType_selected = spinner.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            ((Button) view.findViewById(R.id.button_cancle_dialog)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            ((Button) view.findViewById(R.id.button_ok_dialog)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!alarmType_selected.isEmpty()) {
                        // Sends the chosen option together with the "normal" resource string, then
                        // closes.
                        newDaily.setAlarmStop_selected(alarmType_selected, context.getResources().getString(R.string.normal));
                        dialog_period_cancle();
                    } else
                        Toast.makeText(((DailyTask) getActivity()).context, R.string.select_item, Toast.LENGTH_LONG).show();
                }
            });
        }
        else if (numb==5
                ){
            view = inflater.inflate(R.layout.dialog_removetask, container, false);

            //admob
            final NativeExpressAdView adView= (NativeExpressAdView)view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setTag(true);
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adView.setTag(false);
                }
            });

            ((Button) view.findViewById(R.id.cancle_removeTask)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            ((Button) view.findViewById(R.id.ok_removeTask)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete is started in the background and the dialog closes immediately.
                    // Its result is handled later through the stored context, not through this
                    // fragment's views.
                    remove_task(v);
                    dialog_period_cancle();

                }
            });


        }

        // Null for any kind without a branch, such as 8 or 9, so those show no content.
        return view;
    }

    /**
     * Forwards the last seek bar value, which is 0 if the bar was never moved.
     */
    private void dialog_remindSpecific_check() {
        newDaily.setRemindSpecific_selected(seekbar_value);
    }

    /**
     * Every branch closes through this one method, whether its result was accepted or cancelled.
     */
    private void dialog_period_cancle() {
        this.dismiss();
    }

    /**
     * Both fields must be non-empty; otherwise a toast asks for numbers and the dialog stays open.
     */
    private void dialog_period_check() {
        if (!period_hour_ET.getText().toString().isEmpty() & !period_minute_ET.getText().toString().isEmpty()) {
            int period_hour = Integer.parseInt(period_hour_ET.getText().toString());
            int period_minute = Integer.parseInt(period_minute_ET.getText().toString());
            // Parsing to int drops leading zeros, so typing "01" and "05" sends "1:5". The hour
            // resource string is passed along as the unit label.
            newDaily.setPeriod_selected(period_hour + ":" + period_minute, getString(R.string.hour));
            dialog_period_cancle();
        } else {
            Toast.makeText(getActivity(), getString(R.string.put_number), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The chosen range is first written to the editor. check_period then derives a period from the
     * editor's text, so the order of these calls matters.
     */
    private void dialog_time_check() {
        String time_from = time_from_tf.getText().toString();
        String time_to = time_to_tf.getText().toString();
        // Joined with " to " so the editor text matches the "to" split used when this dialog is
        // opened again.
        String time = time_from + " to " + time_to;
        newDaily.settime_selected(time);
        String t = check_period.dialog_time_check(getActivity(), newDaily.time_TV.getText().toString(), getString(R.string.period_error));
        // The result "nl" leaves the dialog open so the range can be changed; check_period
        // receives the period error text. Any other result is taken as "hour:minute".
        if (!t.equalsIgnoreCase("nl")) {
            String[] x = t.split(":");
            // Each part is parsed as int, so "02:30" becomes "2:30" before it is set as the
            // period.
            newDaily.setPeriod_selected(Integer.parseInt(x[0]) + ":" + Integer.parseInt(x[1]), getString(R.string.hour));
            dialog_period_cancle();
        }
    }

    /**
     * Shows the host's progress bar and hides its list, then deletes the task with the stored
     * routine and task ids off the UI thread.
     */
    private void remove_task(View view) {
        ((DailyTask) context).circularProgressBar.setVisibility(View.VISIBLE);
        ((DailyTask) getActivity()).recyclerView.setVisibility(View.INVISIBLE);

        new AsyncTask<Void,Void,Long>(){

            @Override
            protected Long doInBackground(Void... params) {

                // The stored context: the dialog is dismissed as the delete starts.
                dabase db =new dabase(context);
                // The stored routine, the shared static task id and the constant 1 are passed to
                // the database delete, which returns a count.
                long succeed= db.delete_dailyTask(current_routine,id_task,1);

                return succeed;
            }

            @Override
            protected void onPostExecute(Long aLong) {
                // A positive count means something was deleted. The host list, the daily alarms
                // and the home-screen widgets are then rebuilt. A count of 0 or less shows the
                // failure toast and reloads the list, which hides the progress bar again.
                if(aLong>0) {
                    Toast.makeText(context, R.string.succeed, Toast.LENGTH_SHORT).show();
                    ((DailyTask) context).update();
                    new alarm_daily(context);
                    System.gc();
                    System.runFinalization();
                    Widget.updateWidgets(context);
                }
                else {
                    Toast.makeText(context,R.string.fail,Toast.LENGTH_SHORT).show();
                    ((DailyTask) context).update();
                }
                super.onPostExecute(aLong);
            }
        }.execute();

    }//remove task
}
