/*
 * Shows one of seven small dialogs for editing a yearly task, chosen by the kind number given to
 * the three-argument constructor. onCreate picks the window style, and onCreateView inflates the
 * matching layout, wires its widgets and keeps the user's picks in fields. The OK button checks
 * those fields and either hands them to newYearly or, for removal, deletes the task, and every
 * path closes through dialog_period_cancle. Reading the lists and deleting a task both run on
 * AsyncTask threads; a removal then refreshes the YearlyTask host, its alarms and the widgets.
 */
package raltanor.momen.managetasks.yearlyTask;

import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.yearlyTask.alarm.alarm_yearly;

/**
 * Kind 0 chooses a list, 1 a period, 2 a from–to time range, 3 a remind value, 4 an alarm stop
 * type, 5 confirms removal and 6 a day and month. Any other number inflates nothing, so
 * onCreateView returns null.
 */
public class DialogFrag extends DialogFragment {
    /**
     * numb picks the dialog kind for both onCreate and onCreateView. position is the task index
     * that remove_task passes to the database; no other kind uses it.
     */
    private int position, numb;
    /**
     * Host activity from the constructor. remove_task casts it to YearlyTask and keeps using it
     * after the dialog is dismissed, and a null value marks a fragment recreated through the empty
     * constructor.
     */
    Context context;
    private EditText period_hour_ET, period_minute_ET;
    private Spinner spinner_day;
    private TextView time_from_tf, time_to_tf, seekbar_value_TV;
    /**
     * Picks held between the widget callbacks and the OK button. Day and month start empty so the
     * day dialog's OK check can tell that nothing was chosen; time_s gathers the from and to
     * times, for example 07:05to18:30.
     */
    private String alarmType_selected, list_selected, day_selected = "", monthe_selected = "", time_s;
    /**
     * list_selected_position indexes arrayList, with -1 meaning no choice yet. seekbar_value stays
     * 0 until the bar moves. current_routine is read from preferences for the delete call.
     */
    private int list_selected_position, seekbar_value, current_routine;
    /**
     * arrayList and list_name are filled in the same order by one loop, so a spinner position in
     * list_name also indexes arrayList.
     */
    private ArrayList<list_object> arrayList = new ArrayList<>();
    private List<String> list_name = new ArrayList<>();
    /**
     * Shared by kind 0, which shows the lists, and kind 4, which shows the alarm stop types.
     */
    private Spinner spinner;


    /**
     * The framework uses this constructor when it recreates the fragment. It leaves context null,
     * and onCreate and onCreateView treat that as a signal to close.
     */
    public DialogFrag() {
    }

    /**
     * Stores the host, the kind and the task position. A working dialog needs this constructor,
     * because both lifecycle methods branch on numb and use context.
     */
    public DialogFrag(Context con, int num, int posit) {
        this.position = posit;
        this.numb = num;
        this.context = con;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = 0, theme = 0;

        // Kinds 0 and 2 through 6 get no title bar. Kind 1 takes the normal style and sets its own
        // title in onCreateView. Any other number keeps style 0.
        if (numb == 0 | numb == 2 | numb == 3 | numb == 4 | numb == 5 | numb == 6) {
            style = DialogFragment.STYLE_NO_TITLE;
        } else if (numb == 6 | numb == 1) {
            style = DialogFragment.STYLE_NORMAL;
        }
        setStyle(style, theme);
        // Recreated by the system through the empty constructor: the kind, position and context
        // are gone, so the dialog closes itself.
        if (context == null) { setShowsDialog(false); dismiss(); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds no view for a dialog that onCreate is already closing.
        if (context == null) return null;
        // Get current routine
        current_routine = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_routine", -1);
        View rootView = null;
        if (numb == 0) {
            // Kind 0: a spinner of list names loaded from the database, whose OK button passes the
            // chosen name and id to newYearly.
            rootView = inflater.inflate(R.layout.dialog_list, container, false);
            // get spinner
            spinner = (Spinner) rootView.findViewById(R.id.spinner_list);
            // set spinner; the activity is taken now, as the dialog may be closed before the
            // lists arrive
            final Context ctx = getActivity();
            // Reads every list off the UI thread. The activity is captured in ctx beforehand
            // because the adapter and the toast need a context once the lists arrive.
            new AsyncTask<Void, Void, ArrayList<list_object>>() {
                @Override
                protected ArrayList<list_object> doInBackground(Void... params) {
                    dabase dabase = new dabase(ctx);
                    return dabase.getlist();
                }

                @Override
                protected void onPostExecute(ArrayList<list_object> arr) {
                    arrayList = arr;
                    // Builds the names in arrayList order, so position n in the spinner is
                    // arrayList.get(n).
                    for (int i = 0; i < arrayList.size(); i++) {
                        list_name.add(arrayList.get(i).getName());
                    }
                    // With no lists in the database, the dialog closes and a toast tells the user
                    // why.
                    if (arr.isEmpty()) {
                        dialog_period_cancle();
                        Toast.makeText(ctx,
                                "No list availble", Toast.LENGTH_LONG).show();
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                            R.layout.simple_spinner_item, list_name);
                    spinner.setAdapter(adapter);
                }
            }.execute();
            // Reset before any selection arrives, so OK does nothing until the spinner has
            // reported an item.
            list_selected = "";
            list_selected_position = -1;

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    list_selected = spinner.getSelectedItem().toString();
                    // The reported position is kept so OK can fetch the id from arrayList at the
                    // same index.
                    list_selected_position = arg2;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            Button button_cancle = (Button) rootView.findViewById(R.id.cancle_setKey);

            button_cancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog_period_cancle();

                }
            });

            Button button_ok = (Button) rootView.findViewById(R.id.ok_setKey);

            button_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Acts only once a real name has been selected. For example, picking the third
                    // name sends that name with arrayList.get(2).getId(), and then the dialog
                    // closes.
                    if (!list_selected.equalsIgnoreCase("") & !list_selected.equalsIgnoreCase("null")) {
                        newYearly.setList_selected(list_selected, arrayList.get(list_selected_position).getId());
                        dialog_period_cancle();
                    }
                }
            });


        } else if (numb == 6) {
            // Kind 6: a day spinner and a month spinner. The day adapter starts from R.array.month
            // and is replaced each time the month changes.
            rootView = inflater.inflate(R.layout.dialog_day_year, container, false);
            getDialog().setTitle(context.getResources().getString(R.string.day));
            spinner_day = (Spinner) rootView.findViewById(R.id.spinner_day);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.month, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_day.setAdapter(adapter);
            Spinner spinner_month = (Spinner) rootView.findViewById(R.id.spinner_month);
            ArrayAdapter<CharSequence> adapter_month = ArrayAdapter.createFromResource(getActivity(),
                    R.array.monthes, android.R.layout.simple_spinner_item);
            adapter_month.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_month.setAdapter(adapter_month);
            spinner_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Keeps the shown text of the chosen day. OK later joins it with the month
                    // string.
                    day_selected = spinner_day.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    System.out.println(arg2 + " positoin");
                    // Maps the month position to a two-digit month string and reloads the day
                    // spinner. Position 1 uses R.array.month_2, positions 3, 5, 8 and 10 use
                    // R.array.month_30, and the rest use R.array.month. For example, position 3
                    // gives 04 with month_30.
                    switch (arg2) {
                        case 0: {
                            monthe_selected = "01";
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                    R.array.month, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Setting a new adapter replaces the day items. day_selected keeps its
                            // previous text until the day spinner reports a new selection.
                            spinner_day.setAdapter(adapter);
                            break;
                        }
                        case 1: {
                            monthe_selected = "02";
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                    R.array.month_2, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter);
                            break;
                        }
                        case 2: {
                            monthe_selected = "03";
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                    R.array.month, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter);
                            break;
                        }
                        case 3: {
                            monthe_selected = "04";
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                    R.array.month_30, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter);
                            break;
                        }
                        case 4: {
                            monthe_selected = "05";
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                    R.array.month, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter);
                            break;
                        }
                        case 5: {
                            monthe_selected = "06";
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                    R.array.month_30, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter);
                            break;
                        }
                        case 6: {
                            monthe_selected = "07";
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                    R.array.month, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter);
                            break;
                        }
                        case 7: {
                            monthe_selected = "08";
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                    R.array.month, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter);
                            break;
                        }
                        case 8: {
                            monthe_selected = "09";
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                    R.array.month_30, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter);
                            break;
                        }
                        case 9: {
                            monthe_selected = "10";
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                    R.array.month, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter);
                            break;
                        }
                        case 10: {
                            monthe_selected = "11";
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                    R.array.month_30, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter);
                            break;
                        }
                        case 11: {
                            monthe_selected = "12";
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                    R.array.month, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_day.setAdapter(adapter);
                            break;
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            Button button_cancle = (Button) rootView.findViewById(R.id.cancle_spinner);
            button_cancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    dialog_period_cancle();

                }
            });

            Button button_ok = (Button) rootView.findViewById(R.id.ok_spinner);
            button_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Both parts must be set. The result is day/month: day 5 in month position 2
                    // is sent as 5/03. Without both, a toast appears, and that path casts the host
                    // to YearlyTask.
                    if (!day_selected.equalsIgnoreCase("") & !monthe_selected.equalsIgnoreCase("")) {
                        newYearly.setday_selected(day_selected + "/" + monthe_selected);
                        dialog_period_cancle();
                    } else {
                        Toast.makeText(((YearlyTask) getActivity()).getBaseContext(),
                                "please choose date !", Toast.LENGTH_LONG).show();
                    }

                }
            });

        } else if (numb == 1) {
            // Kind 1: hour and minute fields. dialog_period_check validates them on OK.
            rootView = inflater.inflate(R.layout.dialog_period, container, false);
            getDialog().setTitle(context.getResources().getString(R.string.period));
            period_hour_ET = (EditText) rootView.findViewById(R.id.dialog_period_hour);
            period_minute_ET = (EditText) rootView.findViewById(R.id.dialog_period_minute);
            Button button_cancle = (Button) rootView.findViewById(R.id.cancle_period);

            button_cancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    dialog_period_cancle();

                }
            });

            Button button_ok = (Button) rootView.findViewById(R.id.ok_period);

            button_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    dialog_period_check();

                }
            });

        } else if (numb == 2) {
            // Kind 2: from and to time fields, each filled by a time picker. OK sends the range
            // through dialog_time_check.
            rootView = inflater.inflate(R.layout.dialog_time, container, false);
            time_from_tf = (TextView) rootView.findViewById(R.id.time_from_tf);
            time_to_tf = (TextView) rootView.findViewById(R.id.time_to_tf);

            // Prefills from the time already shown. Text that dialog_time_check built as "A to B"
            // is split on "to", and each half goes through calc_time with 0 before it is
            // displayed.
            if (newYearly.time_TV.getText().toString().contains("to")) {
                String[] x = newYearly.time_TV.getText().toString().split("to");

                time_from_tf.setText(calc_time.calc_time(x[0], 0));
                time_to_tf.setText(calc_time.calc_time(x[1], 0));
                // Clearing the background matches what happens after a pick, so a prefilled field
                // looks the same as a chosen one.
                time_from_tf.setBackground(null);
                time_to_tf.setBackground(null);
            }
            time_from_tf.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The picker opens on the current time. The false argument turns off the
                    // 24-hour view.
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                            String hour;
                            // Pads hours 1 to 9 to two digits. 0 and 10 to 23 take the default
                            // branch, so 7 gives 07 while 0 gives 0.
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
                            }
                            String minu;
                            // Minutes follow the same padding: 5 gives 05, 45 stays 45, and 0
                            // gives 0. A pick of 7:05 in the evening therefore shows as 19:05.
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
                            }
                            // A from pick replaces time_s, which starts a new range string.
                            time_s = hour + ":" + minu;
                            time_from_tf.setText(hour + ":" + minu);
                            time_from_tf.setBackground(null);
                        }
                    }, hour, minute, false);
                    mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                    mTimePicker.show();

                }
            });
            time_to_tf.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                            String hour;
                            // Same hour padding as the from picker: 9 gives 09 and 0 gives 0.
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
                            }
                            String minu;
                            // Same minute padding as the from picker: 3 gives 03 and 30 stays 30.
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
                            }
                            // Appends the to time after whatever time_s already holds. For
                            // example, from 07:05 and then to 18:30 gives 07:05to18:30.
                            time_s = time_s + "to" + hour + ":" + minu;
                            time_to_tf.setText(hour + ":" + minu);
                            time_to_tf.setBackground(null);
                        }
                    }, hour, minute, false);
                    mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                    mTimePicker.show();

                }
            });//end onclik

            Button button_cancle = (Button) rootView.findViewById(R.id.dialog_time_cancle);
            button_cancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog_period_cancle();

                }
            });


            Button button_ok = (Button) rootView.findViewById(R.id.dialog_time_ok);
            button_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // OK acts only when both fields show text, either prefilled or picked.
                    if (!time_from_tf.getText().toString().isEmpty() & !time_to_tf.getText().toString().isEmpty()) {
                        dialog_time_check();

                    }
                }
            });
        } else if (numb == 3) {
            // Kind 3: a seek bar whose value is echoed in a text view and sent on OK.
            rootView = inflater.inflate(R.layout.dialog_remindspecific, container, false);
            SeekBar seekbar = (SeekBar) rootView.findViewById(R.id.seekBar);
            seekbar_value_TV = (TextView) rootView.findViewById(R.id.seekbar_value);
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    seekbar_value_TV.setText(String.valueOf(i));
                    // Tracks the last progress reported. If the bar was never moved, OK sends the
                    // field's initial 0.
                    seekbar_value = i;

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            Button button_cancle = (Button) rootView.findViewById(R.id.cancle_reminedSpecific);
            button_cancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    dialog_period_cancle();

                }
            });

            Button button_ok = (Button) rootView.findViewById(R.id.ok_reminedSpecific);
            button_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Stores the value first and then closes. Unlike the other kinds, this OK has
                    // no check.
                    dialog_remindSpecific_check();
                    dialog_period_cancle();

                }
            });
        } // end numper 3dialog
        else if (numb == 4) {
            // Kind 4: a spinner of alarm stop types from R.array.alarmStop.
            rootView = inflater.inflate(R.layout.dialog_alarmstop, container, false);
            spinner = (Spinner) rootView.findViewById(R.id.spinner_alarmStop);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.alarmStop, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // Cleared so that OK can tell whether the spinner has reported any item.
            alarmType_selected = "";

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    alarmType_selected = spinner.getSelectedItem()
                            .toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            Button button_cancle = (Button) rootView.findViewById(R.id.button_cancle_dialog);
            button_cancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog_period_cancle();

                }
            });

            Button button_ok = (Button) rootView.findViewById(R.id.button_ok_dialog);
            button_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Requires a selection. Otherwise a toast appears and the dialog stays open.
                    if (!alarmType_selected.isEmpty()) {
                        newYearly.setAlarmStop_selected(alarmType_selected);
                        dialog_period_cancle();
                    } else {
                        Toast.makeText(((YearlyTask) getActivity()).getBaseContext(),
                                "select item", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (numb == 5) {
            // Kind 5: a removal confirmation that also loads a native ad.
            rootView = inflater.inflate(R.layout.dialog_removetask, container, false);
            final NativeExpressAdView adView = (NativeExpressAdView) rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The tag records whether the ad loaded, and the view is made visible only after a
            // successful load.
            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setTag(true);
                    adView.setVisibility(View.VISIBLE);
                }

                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setTag(false);

                }
            });
            Button button_cancle = (Button) rootView.findViewById(R.id.cancle_removeTask);
            button_cancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    dialog_period_cancle();

                }
            });

            Button button_ok = (Button) rootView.findViewById(R.id.ok_removeTask);
            button_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Deletion is started before the dismiss. remove_task works through the stored
                    // context, so it keeps running after the dialog is gone.
                    remove_task();
                    dialog_period_cancle();

                }
            });
        } // end numper 5dialog

        // Null for any kind outside 0 to 6.
        return rootView;
    }

    //end onCreateView

    private void dialog_remindSpecific_check() {
        // Passes the seek bar value as it stands, 0 if the bar never reported a change.
        newYearly.setRemindSpecific_selected(seekbar_value);

    }

    /**
     * Common close path for every kind. It dismisses the dialog and then empties arrayList, so
     * list ids are not kept after closing.
     */
    private void dialog_period_cancle() {
        dismiss();
        arrayList.clear();
    }

    private void dialog_period_check() {
        // Accepts input only when both fields have text and the hour is not 0. Because || stops
        // early, parseInt never sees an empty field. Hour 0 with minute 30 shows the put_number
        // toast and keeps the dialog open; a minute of 0 is allowed.
        if (period_hour_ET.getText().toString().isEmpty()
                || period_minute_ET.getText().toString().isEmpty() || Integer.parseInt(period_hour_ET.getText().toString()) == 0) {
            Toast.makeText(getActivity(), context.getResources().getString(R.string.put_number), Toast.LENGTH_LONG).show();

        } else {
            int period_hour = Integer.parseInt(period_hour_ET.getText().toString());
            int period_minute = Integer.parseInt(period_minute_ET.getText().toString());

            // parseInt drops leading zeros, so hour 02 with minute 5 is sent as 2:5, together with
            // the hour label.
            newYearly.setPeriod_selected(period_hour + ":" + period_minute, getString(R.string.hour));

            dialog_period_cancle();
        }
    }

    private void dialog_time_check() {
        // Joins the two times with " to ", the form that kind 2 splits on when it prefills its
        // fields.
        String x = time_from_tf.getText().toString() + " to " + time_to_tf.getText().toString();

        newYearly.settime_selected(x);

        // check_period reads newYearly.time_TV, so this call comes after settime_selected. A
        // result of nl means no period; anything else is hours:minutes.
        String period = check_period.dialog_time_check(getActivity(), newYearly.time_TV.getText().toString(), getString(R.string.period_error));

        if (!period.equalsIgnoreCase("nl")) {
            // Parsing drops leading zeros, so 02:30 is sent as 2:30.
            String[] period_int = period.split(":");
            int hours = Integer.parseInt(period_int[0]);
            int min = Integer.parseInt(period_int[1]);
            newYearly.setPeriod_selected(hours + ":" + min, getString(R.string.hour));
        }
        // Closes whether or not a period was found.
        dialog_period_cancle();
    }


    /**
     * Shows the host's progress bar in place of its list, deletes the task at position for
     * current_routine in the background, and then reports the result. A returned count above 0
     * counts as success.
     */
    private void remove_task() {
        ((YearlyTask) context).circularProgressBar.setVisibility(View.VISIBLE);
        ((YearlyTask) context).recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                // the dialog is already closed here, so the activity comes from the stored context
                dabase dabase = new dabase(context);
                return dabase.delete_yearlyTask(current_routine, position, 4);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                // On success: a toast, a new alarm_yearly built with the host, a garbage
                // collection request, a reload of the host list and a widget refresh.
                if (aLong > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_LONG).show();
                    // Built only for what its constructor does with the host. The object itself is
                    // not kept.
                    new alarm_yearly(context);
                    System.gc();
                    System.runFinalization();
                    ((YearlyTask) context).update();
                    // Widgets are refreshed from the same context after the host has reloaded its
                    // list.
                    Widget.updateWidgets(context);
                } else {
                    // On failure the toast reports it, and the host still reloads so its list
                    // replaces the progress bar.
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
                    // nothing was removed: the list comes back in place of the progress bar
                    ((YearlyTask) context).update();
                }

                super.onPostExecute(aLong);
            }
        }.execute();

    }
}
