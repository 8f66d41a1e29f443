/*
 * Shows one of several small dialogs for editing a monthly task, chosen by the mode number given
 * to the three-argument constructor: a list (0), a period (1), a start and end time (2), a slider
 * value (3), an alarm stop type (4), removing a task (5) or a day (6). onCreateView inflates a
 * layout for each of modes 0 to 6 and wires its Cancel and OK buttons. In modes 0, 1, 2, 3, 4 and
 * 6, OK passes the chosen values to static setters on newMonthly. In mode 5, OK starts a
 * background delete. Every mode closes through dialog_period_cancle. The stored context must be
 * the hosting MonthlyTask activity, because the delete casts it to reach its progress bar, list
 * and update(). Database reads and the delete run in AsyncTask so they stay off the main thread.
 */
package raltanor.momen.managetasks.monthlyTask;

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
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.widget.Widget;

public class DialogFrag extends DialogFragment {

    /**
     * Spinner text chosen in modes 0 and 6. It is set to "" when the view is built, so OK does
     * nothing until a selection event fills it.
     */
    private String list_selected, day_selected;
    /**
     * Index of the chosen list in arrayList, -1 until an item is selected. It is read only after
     * list_selected has passed the OK check.
     */
    private int list_selected_position;
    /**
     * Lists loaded from the database in mode 0. onPostExecute replaces the whole list, and
     * dialog_period_cancle empties it.
     */
    private ArrayList<list_object> arrayList = new ArrayList<>();
    /**
     * Task index given to the constructor. Mode 6 passes it with the chosen day, and mode 5 uses
     * it to pick the task to delete.
     */
    private int position;
    /**
     * Start time as hour:minute after the first picker. The second picker appends "to" and the end
     * time.
     */
    private String time_s;
    private TextView time_from_tf, time_to_tf;
    /**
     * spinner is shared by modes 0 and 4; spinner_day is used only by mode 6.
     */
    private Spinner spinner, spinner_day;
    private EditText period_hour_ET, period_minute_ET;
    private TextView seekbar_value_TV;
    private List<String> list_name = new ArrayList<>();
    /**
     * Last slider progress in mode 3. It stays at 0 unless the slider moves, since
     * onProgressChanged is its only writer.
     */
    private int seekbar_value;
    private String alarmType_selected;
    /**
     * Routine id read from default shared preferences under "current_routine" each time the view
     * is built, or -1 if absent. It scopes the delete in remove_task.
     */
    private int current_routine;
    /**
     * Mode number that picks the style in onCreate and the layout and behaviour in onCreateView.
     * Modes 8 and 9 get a style, but no view branch matches them, so onCreateView returns null for
     * them.
     */
    private int numb;
    /**
     * Host activity from the constructor. It stays null after the no-argument constructor, and
     * onCreate and onCreateView treat that as a recreated dialog.
     */
    Context context;

    /**
     * The framework recreates fragments through this constructor. Such an instance has no context
     * and closes itself in onCreate.
     */
    public DialogFrag() {
    }

    /**
     * con must be a MonthlyTask, num is the mode handled in onCreateView, and positi is the task
     * index used by modes 5 and 6.
     */
    public DialogFrag(Context con, int num, int positi) {
        this.position = positi;
        this.numb = num;
        this.context = con;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pick a style based on numb.
        int style = 0, theme = 0;

        // STYLE_NORMAL is 0, the same as the starting value, so modes in neither group also get a
        // titled dialog. Theme 0 lets the chosen style supply its default theme. Modes 0, 1 and 2
        // set a title later, and all three are in the titled group.
        if (numb == 3 | numb == 4 | numb == 5 | numb == 6) {
            style = STYLE_NO_TITLE;
        } else if (numb == 2 | numb == 0 | numb == 1 | numb == 8 | numb == 9) {
            style = STYLE_NORMAL;
        }
        setStyle(style, theme);
        // Recreated by the system, the dialog has lost its screen and context, so it closes.
        if (context == null) { setShowsDialog(false); dismiss(); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No view is built for a context-less instance, which onCreate has already dismissed.
        if (context == null) return null;
        current_routine = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_routine", -1);
        View view = null;
        // Mode 0: choose one of the saved lists. OK passes its name and database id to
        // newMonthly.setList_selected.
        if (numb == 0) {
            view = inflater.inflate(R.layout.dialog_list, container, false);
            spinner = (Spinner) view.findViewById(R.id.spinner_list);
            getDialog().setTitle("list");

            // Lists are loaded off the main thread. The spinner has no adapter until onPostExecute
            // runs, so the OK button does nothing until an item is selected. The activity is taken
            // now, as the dialog may be cancelled before the load ends.
            final Context ctx = getActivity();
            new AsyncTask<Void, Void, ArrayList<list_object>>() {
                @Override
                protected ArrayList<list_object> doInBackground(Void... params) {
                    dabase dabase = new dabase(ctx);
                    return dabase.getlist();
                }

                @Override
                protected void onPostExecute(final ArrayList<list_object> arr) {
                    // Names are appended in the same order as arrayList, so one spinner position
                    // indexes both collections.
                    arrayList = arr;
                    for (int i = 0; i < arrayList.size(); i++) {
                        list_name.add(arrayList.get(i).getName());
                    }
                    // With no lists, the dialog closes at once and a toast explains why. The
                    // adapter is still set on the spinner afterwards.
                    if (arr.isEmpty()) {
                        dialog_period_cancle();
                        Toast.makeText(ctx, R.string.no_list, Toast.LENGTH_LONG).show();
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, R.layout.simple_spinner_item, list_name);
                    spinner.setAdapter(adapter);
                }
            }.execute();

            list_selected = "";
            list_selected_position = -1;
            // A selection fills both the name and the position that OK uses to look up the list
            // id.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    list_selected = spinner.getSelectedItem().toString();
                    list_selected_position = position;
                    System.out.println(arrayList.get(position).getId() + " in Diaog");
                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            final View finalView = view;
            Button cancle = (Button) finalView.findViewById(R.id.cancle_setKey);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            final Button ok = (Button) finalView.findViewById(R.id.ok_setKey);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the empty start value and the literal text "null" are refused.
                    // arrayList is read here before dialog_period_cancle empties it, so the two
                    // calls must stay in this order.
                    if ((!list_selected.equalsIgnoreCase("")
                            & !list_selected.equalsIgnoreCase("null"))) {
                        newMonthly.setList_selected(list_selected, arrayList.get(list_selected_position).getId());
                        dialog_period_cancle();
                    }
                }
            });
        } else if (numb == 6) {
            // Mode 6: choose a day from the R.array.month string array. OK passes the text and the
            // constructor's position to newMonthly.setday_selected.
            view = inflater.inflate(R.layout.dialog_list, container, false);
            spinner_day = (Spinner) view.findViewById(R.id.spinner_list);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.month, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_day.setAdapter(adapter);
            day_selected = "";
            spinner_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The item text is kept, not its index. OK pairs it with the task position.
                    day_selected = spinner_day.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            final View finalView = view;
            Button cancle = (Button) finalView.findViewById(R.id.cancle_setKey);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            final Button ok = (Button) finalView.findViewById(R.id.ok_setKey);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty or "null" text is ignored, so OK does nothing until a day has been
                    // selected.
                    if ((!day_selected.equalsIgnoreCase("")
                            & !day_selected.equalsIgnoreCase("null"))) {
                        newMonthly.setday_selected(day_selected, position);
                        dialog_period_cancle();
                    }
                }
            });
        } else if (numb == 1) {
            // Mode 1: a period typed as hours and minutes, which dialog_period_check validates
            // before passing it on.
            view = inflater.inflate(R.layout.dialog_period, container, false);
            getDialog().setTitle("Period");
            period_hour_ET = (EditText) view.findViewById(R.id.dialog_period_hour);
            period_minute_ET = (EditText) view.findViewById(R.id.dialog_period_minute);

            Button cancle = (Button) view.findViewById(R.id.cancle_period);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button ok = (Button) view.findViewById(R.id.ok_period);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_check();
                }
            });
        } else if (numb == 2) {
            // Mode 2: a start and end time, each set by its own picker. OK sends the range through
            // dialog_time_check.
            view = inflater.inflate(R.layout.dialog_time, container, false);
            time_from_tf = (TextView) view.findViewById(R.id.time_from_tf);
            time_to_tf = (TextView) view.findViewById(R.id.time_to_tf);
            // When time_TV already holds a range, both ends are shown again, converted by
            // calc_time. Removing the background marks a field as filled, the same as after a
            // pick.
            if (newMonthly.time_TV.getText().toString().contains("to")) {
                String[] s = newMonthly.time_TV.getText().toString().split("to");
                time_from_tf.setText(calc_time.calc_time(s[0], 0));
                time_to_tf.setText(calc_time.calc_time(s[1], 0));
                time_from_tf.setBackground(null);
                time_to_tf.setBackground(null);
            }

            getDialog().setTitle("time");
            time_from_tf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens at the current time of day.
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // Hours and minutes from 1 to 9 get a leading zero, and other values
                            // are used as given. onTimeSet reports hour of day from 0 to 23 even
                            // though the picker is in 12-hour mode. For example, 2:05 PM is
                            // written as "14:05" and 11:30 AM as "11:30".
                            String hour = "";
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
                                    hour = selectedHour + "";
                            }
                            String minu = "";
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
                                    minu = selectedMinute + "";
                            }
                            time_s = hour + ":" + minu;
                            time_from_tf.setText(hour + ":" + minu);
                            time_from_tf.setBackground(null);
                        }
                    }, hour, minute, false);//If set to true time will be represented in 24 hour
                    mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                    mTimePicker.show();
                }
            });

            time_to_tf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // Same zero padding as the start picker, so both text views hold
                            // hour:minute in 24-hour form.
                            String hour = "";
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
                                    hour = selectedHour + "";
                            }
                            String minu = "";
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
                                    minu = selectedMinute + "";
                            }
                            // The end time is appended to whatever time_s holds. OK does not send
                            // this field, since dialog_time_check builds its own string from the
                            // two text views.
                            time_s = time_s + "to" + hour + ":" + minu;
                            time_to_tf.setText(hour + ":" + minu);
                            time_to_tf.setBackground(null);
                        }
                    }, hour, minute, false);//If set to true time will be represented in 24 hour
                    mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                    mTimePicker.show();
                }
            });
            Button cancle = (Button) view.findViewById(R.id.dialog_time_cancle);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button ok = (Button) view.findViewById(R.id.dialog_time_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both text views must show a time, either picked now or filled from time_TV,
                    // before the range is checked. Otherwise the click is ignored.
                    if (!time_from_tf.getText().toString().isEmpty() & !time_to_tf.getText().toString().isEmpty()) {
                        dialog_time_check();
                    }
                }
            });
        } else if (numb == 3) {
            // Mode 3: a slider value. OK sends the last progress and then closes.
            view = inflater.inflate(R.layout.dialog_remindspecific, container, false);
            SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            seekbar_value_TV = (TextView) view.findViewById(R.id.seekbar_value);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The label and the field change together on every progress change, whether it
                    // comes from the user or not.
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
            Button cancle = (Button) view.findViewById(R.id.cancle_reminedSpecific);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button ok = (Button) view.findViewById(R.id.ok_reminedSpecific);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_remindSpecific_check();
                    dialog_period_cancle();
                }
            });
        } else if (numb == 4) {
            // Mode 4: an alarm stop type from R.array.alarmStop, sent together with the
            // R.string.normal text as a second argument.
            view = inflater.inflate(R.layout.dialog_alarmstop, container, false);
            spinner = (Spinner) view.findViewById(R.id.spinner_alarmStop);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.alarmStop, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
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
            Button cancle = (Button) view.findViewById(R.id.button_cancle_dialog);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button ok = (Button) view.findViewById(R.id.button_ok_dialog);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing selected, a sel_item toast is shown through the activity cast
                    // to MonthlyTask, and the dialog stays open.
                    if (!alarmType_selected.isEmpty()) {
                        newMonthly.setAlarmStop_selected(alarmType_selected, context.getResources().getString(R.string.normal));
                        dialog_period_cancle();
                    } else Toast.makeText(((MonthlyTask) getActivity()).getBaseContext(), R.string.sel_item, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (numb == 5) {
            // Mode 5: confirm removal of the task at position. The layout also loads a native ad.
            view = inflater.inflate(R.layout.dialog_removetask, container, false);
            final NativeExpressAdView adView = (NativeExpressAdView) view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The view tag records whether the ad loaded, true or false. The ad view is
                    // made visible only after a successful load.
                    adView.setTag(true);
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    super.onAdFailedToLoad(error);
                    adView.setTag(false);
                }
            });

            Button cancle = (Button) view.findViewById(R.id.cancle_removeTask);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });
            Button ok = (Button) view.findViewById(R.id.ok_removeTask);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove_task starts the background delete before the dialog closes. Its
                    // callbacks use the stored context, so they do not depend on the fragment
                    // staying attached.
                    remove_task();
                    dialog_period_cancle();
                }
            });
        }
        return view;
    }

    /**
     * Passes the slider value unchanged, which is 0 when the slider was never moved.
     */
    private void dialog_remindSpecific_check() {
        newMonthly.setRemindSpecific_selected(seekbar_value);
    }

    /**
     * Shared close path for all modes: the dialog is dismissed, then arrayList is emptied. Any
     * code that reads arrayList must run before this call.
     */
    private void dialog_period_cancle() {
        dismiss();
        arrayList.clear();
    }

    /**
     * Accepts the period only when both fields have text and hours is not 0. Because of the &&,
     * parseInt runs only after both fields are known to be non-empty. Minutes may be 0. For
     * example, hours "2" and minutes "30" are sent as "2:30", while hours "0" shows the put_number
     * toast and keeps the dialog open.
     */
    private void dialog_period_check() {
        if (!period_hour_ET.getText().toString().isEmpty() & !period_minute_ET.getText().toString().isEmpty()
                && Integer.parseInt(period_hour_ET.getText().toString()) != 0) {
            int period_hour = Integer.parseInt(period_hour_ET.getText().toString());
            int period_minute = Integer.parseInt(period_minute_ET.getText().toString());
            newMonthly.setPeriod_selected(period_hour + ":" + period_minute, getString(R.string.hour));
            dialog_period_cancle();
        } else {
            Toast.makeText(getActivity(), R.string.put_number, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the range in newMonthly first, then derives the period from time_TV, so the setter
     * must run before check_period reads it.
     */
    private void dialog_time_check() {
        // Here the separator is " to " with spaces, which differs from the "to" used for time_s.
        // check_period receives the AM/PM form that settime_selected puts in time_TV.
        String time_s = time_from_tf.getText().toString() + " to " + time_to_tf.getText().toString();
        newMonthly.settime_selected(time_s);
        String period = check_period.dialog_time_check(getActivity(), newMonthly.time_TV.getText().toString(), getString(R.string.period_error));
        // A result of "nl" leaves the dialog open with no period set. Any other result is split at
        // ":" and parsed, which drops leading zeros, so "03:45" is sent as "3:45".
        if (!period.equalsIgnoreCase("nl")) {
            String[] s = period.split(":");
            int hour = Integer.parseInt(s[0]);
            int min = Integer.parseInt(s[1]);
            newMonthly.setPeriod_selected(hour + ":" + min, getString(R.string.hour));
            dialog_period_cancle();
        }
    }


    /**
     * The progress bar is shown and the list hidden before the delete runs. Both paths refresh the
     * list through update(), which hides the progress bar again; the failure path also shows a toast.
     */
    private void remove_task() {
        ((MonthlyTask) context).circularProgressBar.setVisibility(View.VISIBLE);
        ((MonthlyTask) context).recyclerView.setVisibility(View.INVISIBLE);
        // The delete is keyed by the current routine, the task position and the constant 3. A
        // returned count above 0 counts as success.
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                // The dialog is already dismissed here, so the stored context is used, not getActivity().
                dabase dabase = new dabase(context);
                return dabase.delete_monthlyTask(current_routine, position, 3);
            }

            @Override
            protected void onPostExecute(final Long count) {
                // After a successful delete, the list is reloaded, alarm_monthly is constructed
                // with the context without keeping the object, and the home-screen widgets are
                // refreshed.
                if (count > 0) {
                    Toast.makeText(context, R.string.succeed, Toast.LENGTH_LONG).show();
                    ((MonthlyTask) context).update();
                    new alarm_monthly(context);
                    System.gc();
                    Widget.updateWidgets(context);

                } else {
                    // On failure, a toast is shown and the list is reloaded unchanged, which also
                    // hides the progress bar shown before the delete.
                    Toast.makeText(context, R.string.fail, Toast.LENGTH_LONG).show();
                    // reloading the list also takes the progress bar away
                    ((MonthlyTask) context).update();
                }
                super.onPostExecute(count);
            }
        }.execute();

    }

}
