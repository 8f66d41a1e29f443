/*
 * Records that a yearly task was done by saving one statistic row for it. The view shown depends
 * on the mode number: mode 1 asks for confirmation before showing the period and time sections,
 * and mode 2 shows them at once. Toggle listeners set the shared flags per_check, time_check and
 * sure_yes, and the OK handler reads them in dialog_time_check to choose what goes into the
 * statistic_object. add_statistic inserts that object on a background thread, then refreshes the
 * hosting YearlyTask screen and the home-screen widgets.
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
 * The creating code must pass the context, the mode and, for modes 1 and 2, the task list and the
 * selected index. Each view listener reads and writes the fields below, so the dialog's state
 * lives in this instance and not in a Bundle.
 */
public class DialogFrag_done extends DialogFragment{

    /**
     * Used for the picker titles and in onPostExecute, where it is cast to YearlyTask, so it must
     * be that activity.
     */
    Context context;
    /**
     * numb is the mode: 1 means confirm first, 2 means go straight to period and time, and any
     * other value gives no view. per_check and time_check become 1 while the user chooses to enter
     * their own period or time span.
     */
    private int numb, per_check=0, time_check=0;
    private int position;
    private EditText period_hour_ET, period_minute_ET;
    private TextView time_from_tf,time_to_tf;
    private ArrayList<yearlyTask_object>arrayList;
    /**
     * hours and min hold the last duration computed by calculateDuration and stay 0 until it runs;
     * current_routine is read from preferences in onCreateView.
     */
    private int hours,min,current_routine;
    /**
     * Becomes 1 while the mode 1 confirmation toggle is on; at 0 the OK button only closes the
     * dialog.
     */
    private int sure_yes;
    /**
     * Used only when the system recreates the fragment; onCreate then finds context null and
     * closes the dialog.
     */
    public DialogFrag_done() {
    }

    /**
     * Sets no task list, so code that reads arrayList cannot be reached safely in a dialog built
     * this way.
     */
    public DialogFrag_done(Context cont, int num) {

        numb = num;
        context=cont;
    }

    /**
     * The list is kept by reference, and position must be a valid index in it because every save
     * reads arrayList.get(position).
     */
    public DialogFrag_done(Context con, int num, int position, ArrayList<yearlyTask_object> arrayList) {

        this.position = position;
        this.arrayList = arrayList;
        numb = num;
        context=con;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A theme of 0 lets DialogFragment keep its default dialog theme, so only the title bar is
        // removed.
        int style = DialogFragment.STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);
        // Recreated by the system through the empty constructor: the mode, task list and context
        // are gone, so the dialog closes itself.
        if (context == null) { setShowsDialog(false); dismiss(); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Pairs with the dismissal in onCreate, so no layout is inflated for a recreated instance.
        if (context == null) return null;
        // Defaults to -1 when no routine was ever stored; the value goes both into the
        // statistic_object and into insert_statistic.
        current_routine= PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_routine",-1);
        // attachToRoot is false because the fragment attaches the returned view itself.
        View v = inflater.inflate(R.layout.dialog_confirm_done, container,
                false);

        final LinearLayout linear_sure = (LinearLayout) v.findViewById(R.id.linear_sure);
        final TextView linear_sure2 = (TextView) v.findViewById(R.id.line_first);
        final LinearLayout linear_period = (LinearLayout) v.findViewById(R.id.linear_period);
        final LinearLayout linear_per_spec = (LinearLayout) v.findViewById(R.id.linear_per_spec);
        final LinearLayout linear_time = (LinearLayout) v.findViewById(R.id.linear_time);
        final TextView linear_time2 = (TextView) v.findViewById(R.id.line_sec);
        final LinearLayout linear_time_spe = (LinearLayout) v.findViewById(R.id.linear_time_spe);
        ToggleButton toggleButton_sure = (ToggleButton) v.findViewById(R.id.toggleButton_sure);
        final ToggleButton toggleButton_period = (ToggleButton) v.findViewById(R.id.toggleButton_period);
        final ToggleButton toggleButton_time = (ToggleButton) v.findViewById(R.id.toggleButton_time);
        period_hour_ET= (EditText) v.findViewById(R.id.editText_hour);
        period_minute_ET=(EditText) v.findViewById(R.id.editText_minute);
        time_from_tf=(TextView)v.findViewById(R.id.confirm_done_from_tf_);
        time_to_tf=(TextView)v.findViewById(R.id.confirm_done_to_tf_);

        // Tapping the start field opens a picker preset to the current time; the chosen value
        // becomes the start of the span that calculateDuration and the saved time string use.
        time_from_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                // The false argument asks for a 12-hour picker, but onTimeSet still receives
                // hourOfDay from 0 to 23.
                mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hour, minu;
                        // Values 1 to 9 get a leading zero and all others go through the default
                        // branch, so 7:05 gives "07:05", while 0 stays "0" and midnight shows as
                        // "0:0".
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
                        time_from_tf.setText(hour + ":" + minu);
                        // Removing the background marks the field as filled once a time has been
                        // picked.
                        time_from_tf.setBackground(null);
                    }
                }, hour, minute, false);


                // The title is read through the context field, which the constructors set.
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));

                mTimePicker.show();

            }
        });

        // Same as the start field, but it fills the end of the span.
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
                        String hour, minu;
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

        Button cancle_period=(Button)v.findViewById(R.id.dialog_time_cancle);
        cancle_period.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_period_cancle();
            }
        });
        Button ok_period=(Button)v.findViewById(R.id.dialog_confirm_ok);
        ok_period.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 1, OK without confirmation just closes the dialog and saves nothing; in
                // mode 2, or in mode 1 after confirmation, it goes to dialog_time_check.
                if (numb==1)
                {
                    if(sure_yes==0)
                    {
                        dialog_period_cancle();
                    }else
                    {

                        dialog_time_check(v);

                    }

                }else
                    dialog_time_check(v);


            }
        });

        // In mode 1 every section but the confirmation row starts hidden, and the toggles below
        // reveal them.
        if (numb == 1) {
            linear_period.setVisibility(View.GONE);
            linear_sure2.setVisibility(View.GONE);
            linear_per_spec.setVisibility(View.GONE);
            linear_time.setVisibility(View.GONE);
            linear_time2.setVisibility(View.GONE);
            linear_time_spe.setVisibility(View.GONE);
            // Turning the toggle on sets sure_yes and shows the period section. It also shows the
            // time section, but only when the task's stored time is neither empty nor the text
            // "null".
            toggleButton_sure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        linear_period.setVisibility(View.VISIBLE);
                        linear_sure2.setVisibility(View.VISIBLE);
                        sure_yes=1;
                        if(arrayList.get(position).getTime().equalsIgnoreCase("")|| arrayList.get(position).getTime().equalsIgnoreCase("null"))
                        {

                        }else
                        {
                            linear_time.setVisibility(View.VISIBLE);
                            linear_time2.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Turning it off hides the sections again. per_check and time_check keep
                        // their values, which does not matter because OK without confirmation
                        // saves nothing.
                        linear_period.setVisibility(View.GONE);
                        linear_sure2.setVisibility(View.GONE);
                        sure_yes=0;
                        linear_time.setVisibility(View.GONE);
                        linear_time2.setVisibility(View.GONE);
                        if(arrayList.get(position).getTime().equalsIgnoreCase("")|| arrayList.get(position).getTime().equalsIgnoreCase("null"))
                        {

                        }else
                        {
                            linear_time.setVisibility(View.GONE);
                            linear_time2.setVisibility(View.GONE);
                            linear_time_spe.setVisibility(View.GONE);
                        }
                    }

                }

            });
            // The flag is set while the toggle is off: then per_check is 1 and the hour and minute
            // fields appear for the user's own duration.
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
            System.out.println("vv");
            // The same inverted rule applies: with the toggle off, time_check is 1 and the from
            // and to fields appear.
            toggleButton_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        time_check=1;
                        linear_time_spe.setVisibility(View.VISIBLE);
                    } else {
                        time_check=0;
                        linear_time_spe.setVisibility(View.GONE);
                    }

                }
            });

        } else if (numb == 2) {

            // Mode 2 hides the confirmation row. sure_yes stays 0, but the OK handler ignores it
            // outside mode 1.
            linear_sure.setVisibility(View.GONE);
            linear_sure2.setVisibility(View.GONE);
            // Mode 2 skips confirmation. The time row appears only if the task has a stored time,
            // using the same empty or "null" test as above; a null time reads as "null".
            if((""+arrayList.get(position).getTime()).equalsIgnoreCase("")|| (""+arrayList.get(position).getTime()).equalsIgnoreCase("null")) {
                linear_time.setVisibility(View.GONE);
                linear_time2.setVisibility(View.GONE);
            }else
            {
                linear_time.setVisibility(View.VISIBLE);
                linear_time2.setVisibility(View.VISIBLE);
            }
            linear_per_spec.setVisibility(View.GONE);
            linear_time_spe.setVisibility(View.GONE);
            // Same behaviour as the mode 1 period toggle.
            toggleButton_period.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        linear_per_spec.setVisibility(View.VISIBLE);
                        per_check=1;
                    } else {
                        linear_per_spec.setVisibility(View.GONE);
                        per_check=0;
                    }
                }
            });
            // The listener is attached only when the time row is shown, so for a task with no
            // time, time_check stays 0 and the span is never asked for.
            if(linear_time.getVisibility()==View.VISIBLE)
                toggleButton_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        System.out.println("2");
                        if (!isChecked) {
                            time_check=1;
                            linear_time_spe.setVisibility(View.VISIBLE);
                        } else {
                            time_check=0;
                            linear_time_spe.setVisibility(View.GONE);
                        }

                    }
                });
        } else {
            // Any mode other than 1 or 2 returns no view.
            v=null;

        }


        return v;
    }
    /**
     * Also called after each successful save, to close the dialog.
     */
    private void dialog_period_cancle()
    {
        dismiss();
    }
    /**
     * Chooses one of four records from the two flags. The entered period goes in the fourth
     * constructor argument and the picked span in the sixth, while the third and fifth keep the
     * task's stored period and time. Dates come from the static YearlyTask fields, and each record
     * uses the constant 4 and current_routine.
     */
    private void dialog_time_check(View v)
    {
        // The single & evaluates both sides. Here the operands are plain reads, so the result is
        // the same as with &&.
        if((per_check==1)&(time_check==0)){
            // Only the period was changed: both fields must be non-empty, otherwise a toast asks
            // for them. The period is stored as typed, without padding, so 1 and 5 become "1:5".
            if((!period_hour_ET.getText().toString().isEmpty())&(!period_minute_ET.getText().toString().isEmpty()))
            {
                statistic_object statistic_object = new statistic_object(arrayList.get(position).getId(),
                        arrayList.get(position).getName(),
                        arrayList.get(position).getPeriod(),
                        period_hour_ET.getText().toString()+":"+period_minute_ET.getText().toString() ,
                        arrayList.get(position).getTime(),
                        arrayList.get(position).getTime(),
                        YearlyTask.date_should,
                        YearlyTask.date_done,
                        YearlyTask.date_should,
                        4,
                        current_routine);
                add_statistic(v, statistic_object);
                dialog_period_cancle();
            }else
            {
                  Toast.makeText(((YearlyTask)getActivity()).getBaseContext(),"put hour and minute ",Toast.LENGTH_LONG).show();
            }
        }else if((per_check==0)&(time_check==1)){
            // Only the time was changed: the span is stored as "from to to", for example "09:00 to
            // 10:30". The fields are not checked, so an unpicked field is stored as whatever text
            // it holds.
            String time_from;
            String time_to;
            time_from=time_from_tf.getText().toString();
            time_to= time_to_tf.getText().toString();
            String time = time_from+" to "+time_to;
            statistic_object statistic_object = new statistic_object(
                    arrayList.get(position).getId(),
                    arrayList.get(position).getName(),
                    arrayList.get(position).getPeriod(),
                    arrayList.get(position).getPeriod(),
                    arrayList.get(position).getTime(),
                    time,
                    YearlyTask.date_should,
                    YearlyTask.date_done,
                    YearlyTask.date_should,
                    4,
                    current_routine);
            add_statistic(v, statistic_object);

            dialog_period_cancle();

        }else if((per_check==1)&(time_check==1)) {
            // Both were changed and both duration fields are filled: the typed hours and minutes
            // must equal the span computed from the picked times, otherwise a toast reports the
            // mismatch and nothing is saved.
            if ((!period_hour_ET.getText().toString().isEmpty()) & (!period_minute_ET.getText().toString().isEmpty())) {
                calculateDuration();
                // The typed text is parsed as an int, so "01" matches a computed hours value of 1.
                if((Integer.parseInt(period_hour_ET.getText().toString())==hours)&(Integer.parseInt(period_minute_ET.getText().toString())==min))
                {
                    String time_from;
                    String time_to;
                    time_from=time_from_tf.getText().toString();
                    time_to= time_to_tf.getText().toString();
                    String time = time_from+" to "+time_to;
                    statistic_object statistic_object = new statistic_object(
                            arrayList.get(position).getId(),
                            arrayList.get(position).getName(),
                            arrayList.get(position).getPeriod(),
                            period_hour_ET.getText().toString()+":"+period_minute_ET.getText().toString() ,
                            arrayList.get(position).getTime(),
                            time,
                            YearlyTask.date_should,
                            YearlyTask.date_done,
                            YearlyTask.date_should,
                            4,
                            current_routine);
                    add_statistic(v, statistic_object);

                    dialog_period_cancle();
                }else
                {
                    Toast.makeText(((YearlyTask)getActivity()).getBaseContext(),"period and time are different",Toast.LENGTH_LONG).show();
                }

            } else {
                // The span between the two picked times fills the fields; with a time still
                // unpicked they keep the last span, or 0.
                if ((!time_from_tf.getText().toString().isEmpty()) & (!time_to_tf.getText().toString().isEmpty()))
                    calculateDuration();
                // The dialog stays open after the fields are filled, so a second OK takes the
                // branch above and, with unchanged values, saves the record.
                period_hour_ET.setText(""+hours);
                period_minute_ET.setText(""+min);
                Toast.makeText(((YearlyTask) getActivity()).getBaseContext(),"تم ضبط المدة تلقائياً", Toast.LENGTH_LONG).show();
            }

        }else if((per_check==0)&(time_check==0)) {
            // Neither was changed: the task's stored period and time are copied into both the
            // planned and the done slots.
            statistic_object statistic_object = new statistic_object(arrayList.get(position).getId(),
                    arrayList.get(position).getName(),
                    arrayList.get(position).getPeriod(),
                    arrayList.get(position).getPeriod(),
                    arrayList.get(position).getTime(),
                    arrayList.get(position).getTime(),
                    YearlyTask.date_should,
                    YearlyTask.date_done,
                    YearlyTask.date_should,
                    4,
                    current_routine);

            add_statistic(v, statistic_object);

            dialog_period_cancle();
        }

    }
    // splits the "hours/minutes" duration between the two picked times
    private void calculateDuration() {

        // This needs calc_period.t to return a string with at least two parts split by "/". For
        // example, if it returns "1/30", hours becomes 1 and min becomes 30.
        String[] z = calc_period.t(time_from_tf.getText().toString(), time_to_tf.getText().toString()).split("/");
        hours = Integer.parseInt(z[0]);
        min = Integer.parseInt(z[1]);
    }
    /**
     * Shows a loading state on the YearlyTask screen and then inserts the record off the main
     * thread; onPostExecute runs back on the main thread and reports the result.
     */
    private void add_statistic(View v, final statistic_object statistic_object) {

        // These static views of YearlyTask are changed directly, so that activity must already
        // have created them.
        YearlyTask.circularProgressBar.setVisibility(View.VISIBLE);
        YearlyTask.recyclerView.setVisibility(View.INVISIBLE);

        // Taken now: the dialog is dismissed right after, so getActivity() is null in the task.
        final Context ctx = getActivity();
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {

                dabase dabase = new dabase(ctx);

                return dabase.insert_statistic(statistic_object,current_routine);
            }

            @Override
            protected void onPostExecute(Long aLong) {

                // A positive result counts as success; zero or less shows the failure message and
                // leaves the screen and widgets as they are.
                if (aLong > 0) {

                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_LONG).show();

                    ((YearlyTask) context).update();
                    Widget.updateWidgets(context);
                } else
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
                super.onPostExecute(aLong);
            }
        }.execute();
    }
}
