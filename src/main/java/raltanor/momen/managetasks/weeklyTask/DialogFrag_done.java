/*
 * Shows a confirmation dialog for marking one weekly task as done, then records the result as a
 * statistic row in the database. The caller passes the task list, the row index and a mode. Mode 1
 * first asks for confirmation through a toggle and only then reveals the period and time sections.
 * Mode 2 shows those sections straight away. Toggles in those sections set two flags, and
 * dialog_time_check reads them when OK is pressed to choose which values go into a
 * statistic_object; calculatePeriod supplies hours and min from the two picked times for that
 * check. add_statistic writes the object on a background thread, then refreshes the widgets and
 * the hosting WeeklyTask screen.
 */
package raltanor.momen.managetasks.weeklyTask;

import android.annotation.SuppressLint;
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

public class DialogFrag_done  extends DialogFragment {

    /**
     * Index of the task inside arrayList; every read of task data goes through
     * arrayList.get(position).
     */
    private int position;
    private ArrayList<weeklyTask_object> arrayList;
    /**
     * Mode chosen by the caller: 1 adds the confirmation toggle step and 2 skips it. Any other
     * value makes onCreateView return no view.
     */
    private int numb;
    private EditText period_hour_ET;
    private EditText period_minute_ET;
    /**
     * Becomes 1 when the period toggle is unchecked, meaning the user types the period; 0 keeps
     * the task's own period. Together with time_check it picks one of four save paths in
     * dialog_time_check.
     */
    private int per_check=0;
    /**
     * Same rule for the time toggle: 1 means a from/to range is picked, 0 keeps the task's stored
     * time.
     */
    private int time_check=0;
    /**
     * Is 1 only while the confirmation toggle is checked in mode 1; while it is 0, OK just
     * dismisses without saving. Mode 2 never reads it.
     */
    private int sure_yes;
    private TextView time_from_tf;
    private TextView time_to_tf;
    /**
     * Together with min, written by calculatePeriod and read right afterwards by
     * dialog_time_check; both keep the last computed values between OK presses.
     */
    private int hours;
    private int min;
    /**
     * Routine id stored with every statistic and passed again to insert_statistic; it is -1 when
     * the preference key is absent.
     */
    private int current_routine;
    /**
     * Used for resources, toasts and the database even after dismissal. onPostExecute casts it to
     * WeeklyTask, so the caller must pass that activity.
     */
    Context context ;

    public DialogFrag_done(){

    }

    /**
     * Arguments are held in fields rather than a Bundle, so after the framework recreates the
     * fragment through the empty constructor, arrayList and context are null and numb is 0; the
     * dialog then closes itself.
     */
    @SuppressLint("ValidFragment")
    public DialogFrag_done(Context con, int num, int pos, ArrayList<weeklyTask_object> list){
        this.position= pos;
        this.arrayList=list;
        this.numb=num;
        this.context = con;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar, and a theme of 0 lets the framework pick
        // the theme that matches that style.
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = 0;
        setStyle(style, theme);
        // For an instance with no context, showing as a dialog is turned off before dismissing;
        // onCreateView then returns no view for it as well.
        if (context == null) { setShowsDialog(false); dismiss(); }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) return null;
        // Both modes share one layout; the visibility switches below decide which rows appear.
        final View v = inflater.inflate(R.layout.dialog_confirm_done, container, false);
        final LinearLayout linear_sure =(LinearLayout)v.findViewById(R.id.linear_sure);
        final TextView linear_sure2 =(TextView)v.findViewById(R.id.line_first);
        final LinearLayout linear_period =(LinearLayout)v.findViewById(R.id.linear_period);
        final LinearLayout linear_per_spec =(LinearLayout)v.findViewById(R.id.linear_per_spec);
        final LinearLayout linear_time =(LinearLayout)v.findViewById(R.id.linear_time);
        final TextView linear_time2 =(TextView)v.findViewById(R.id.line_sec);
        final LinearLayout linear_time_spe =(LinearLayout)v.findViewById(R.id.linear_time_spe);
        // Read each time the view is built, so the routine current at that moment is the one saved
        // with the statistic.
        current_routine=PreferenceManager.getDefaultSharedPreferences(getActivity()).
                getInt("current_routine", -1);
        final ToggleButton toggleButton_sure =(ToggleButton) v.findViewById(R.id.toggleButton_sure);
        final ToggleButton toggleButton_period =(ToggleButton) v.findViewById(R.id.toggleButton_period);
        final ToggleButton toggleButton_time =(ToggleButton) v.findViewById(R.id.toggleButton_time);
        period_hour_ET=(EditText)v.findViewById(R.id.editText_hour);
        period_minute_ET=(EditText)v.findViewById(R.id.editText_minute);
        time_from_tf =(TextView)v.findViewById(R.id.confirm_done_from_tf_);
        time_to_tf =(TextView)v.findViewById(R.id.confirm_done_to_tf_);
        // Tapping the from field opens a picker preset to the current time in 12-hour view (the
        // false argument). The chosen time is written back as text, which calculatePeriod and
        // dialog_time_check later read.
        time_from_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog   mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hour;
                        // Hours 1 to 9 get a leading zero; 0 and 10 to 23 fall to default
                        // unchanged. So 7 gives "07", 14 gives "14" and 0 gives "0".
                        switch (hourOfDay) {
                            case 1:
                                hour="01";
                                break;
                            case 2:
                                hour="02";
                                break;
                            case 3:
                                hour="03";
                                break;
                            case 4:
                                hour="04";
                                break;
                            case 5:
                                hour="05";
                                break;
                            case 6:
                                hour="06";
                                break;
                            case 7:
                                hour="07";
                                break;
                            case 8:
                                hour="08";
                                break;
                            case 9:
                                hour="09";
                                break;
                            default:
                                hour=""+hourOfDay;
                                break;
                        }
                        String minu;
                        // Minutes follow the same rule: 5 gives "05", 42 gives "42" and 0 gives
                        // "0", so picking 14:00 shows "14:0".
                        switch (minute) {
                            case 1:
                                minu="01";
                                break;
                            case 2:
                                minu="02";
                                break;
                            case 3:
                                minu="03";
                                break;
                            case 4:
                                minu="04";
                                break;
                            case 5:
                                minu="05";
                                break;
                            case 6:
                                minu="06";
                                break;
                            case 7:
                                minu="07";
                                break;
                            case 8:
                                minu="08";
                                break;
                            case 9:
                                minu="09";
                                break;
                            default:
                                minu=""+minute;
                                break;
                        }
                        time_from_tf.setText(hour +":"+minu);
                        time_from_tf.setBackground(null);
                    }


                }, hour, minute, false);
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });

        // Same picker and formatting as the from field, writing into the to field instead.
        time_to_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog   mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hour;
                        switch (hourOfDay) {
                            case 1:
                                hour="01";
                                break;
                            case 2:
                                hour="02";
                                break;
                            case 3:
                                hour="03";
                                break;
                            case 4:
                                hour="04";
                                break;
                            case 5:
                                hour="05";
                                break;
                            case 6:
                                hour="06";
                                break;
                            case 7:
                                hour="07";
                                break;
                            case 8:
                                hour="08";
                                break;
                            case 9:
                                hour="09";
                                break;
                            default:
                                hour=""+hourOfDay;
                                break;
                        }
                        String minu;
                        switch (minute) {
                            case 1:
                                minu="01";
                                break;
                            case 2:
                                minu="02";
                                break;
                            case 3:
                                minu="03";
                                break;
                            case 4:
                                minu="04";
                                break;
                            case 5:
                                minu="05";
                                break;
                            case 6:
                                minu="06";
                                break;
                            case 7:
                                minu="07";
                                break;
                            case 8:
                                minu="08";
                                break;
                            case 9:
                                minu="09";
                                break;
                            default:
                                minu=""+minute;
                                break;
                        }
                        time_to_tf.setText(hour +":"+minu);
                        time_to_tf.setBackground(null);
                    }


                }, hour, minute, false);
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });
        // Cancel closes the dialog without saving anything.
        Button dialog_time_cancle = (Button)v.findViewById(R.id.dialog_time_cancle);
        dialog_time_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_period_cancle();
            }
        });
        // Mode 2 always goes to the save check. In mode 1 the save check runs only after the
        // confirmation toggle is on; otherwise OK acts like cancel.
        Button dialog_confirm_ok = (Button)v.findViewById(R.id.dialog_confirm_ok);
        dialog_confirm_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( numb==2) {
                    dialog_time_check(v);
                }else{
                    if(sure_yes==0){
                        dialog_period_cancle();
                    }else{
                        dialog_time_check(v);
                    }
                }
            }
        });


        // Mode 1 starts with only the confirmation row visible; the period and time sections
        // appear through the toggle listeners below.
        if(numb==1) {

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
                        sure_yes=1;
                        // The time section is revealed only when the task's stored time text is
                        // neither empty nor "null" in any letter case, so tasks without a time
                        // offer the period section alone.
                        if(!arrayList.get(position).getTime().equalsIgnoreCase("")&&
                                !arrayList.get(position).getTime().equalsIgnoreCase("null")) {
                            linear_time.setVisibility(View.VISIBLE);
                            linear_time2.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Turning confirmation off hides the sections again but leaves per_check
                        // and time_check as they were. They matter again only if confirmation is
                        // turned back on, because OK just dismisses while sure_yes is 0.
                        linear_period.setVisibility(View.GONE);
                        linear_sure2.setVisibility(View.GONE);
                        sure_yes=0;
                        linear_time.setVisibility(View.GONE);
                        linear_time2.setVisibility(View.GONE);
                        if(!arrayList.get(position).getTime().equalsIgnoreCase("")&&
                                !arrayList.get(position).getTime().equalsIgnoreCase("null")) {

                            linear_time.setVisibility(View.GONE);
                            linear_time2.setVisibility(View.GONE);
                            linear_time_spe.setVisibility(View.GONE);
                        }
                    }

                }
            });

            toggleButton_period.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is inverted relative to the toggle: unchecked means the user gives
                    // a period, so the hour and minute inputs show and per_check is 1.
                    if (!isChecked) {
                        per_check=1;
                        linear_per_spec.setVisibility(View.VISIBLE);
                    }else{
                        per_check=0;
                        linear_per_spec.setVisibility(View.GONE);
                    }

                }
            });


            toggleButton_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Same inversion for time: unchecked shows the from/to fields and sets
                    // time_check to 1.
                    if (!isChecked) {
                        time_check=1;
                        linear_time_spe.setVisibility(View.VISIBLE);
                    }else{
                        time_check=0;
                        linear_time_spe.setVisibility(View.GONE);
                    }
                }
            });




        }else if(numb==2){
            // Mode 2 hides the confirmation row and the line under it. The time section depends on
            // whether the task has a stored time, checked here for null as well as for empty or
            // "null" text.
            linear_sure.setVisibility(View.GONE);
            linear_sure2.setVisibility(View.GONE);
            if(arrayList.get(position).getTime() != null && !arrayList.get(position).getTime().equalsIgnoreCase("")&&
                    !arrayList.get(position).getTime().equalsIgnoreCase("null")) {
                linear_time.setVisibility(View.VISIBLE);
                linear_time2.setVisibility(View.VISIBLE);
            }else{
                linear_time.setVisibility(View.GONE);
                linear_time2.setVisibility(View.GONE);
            }
            linear_per_spec.setVisibility(View.GONE);
            linear_time_spe.setVisibility(View.GONE);
            toggleButton_period.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        linear_per_spec.setVisibility(View.VISIBLE);
                        per_check=1;
                    }else{
                        linear_per_spec.setVisibility(View.GONE);
                        per_check=0;
                    }
                }
            });
            // The time toggle only gets a listener when its section is shown. For tasks without a
            // time, time_check therefore stays 0 and saving keeps the stored time.
            if(linear_time.getVisibility()==View.VISIBLE) {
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

        }else{
            // Any other mode yields no view, so the dialog has no content.
            return null;
        }
        return v;
    }

    /**
     * Cancel and every successful save end here. Closing the dialog does not stop an insert
     * already started in add_statistic.
     */
    private void dialog_period_cancle(){

        dismiss();

    }

    /**
     * Turns the two flags into one of four statistic_objects. Each carries the task id, name and
     * period, dates read from WeeklyTask's static fields at save time, the constant 2 and
     * current_routine. Only two arguments differ between paths: the fourth is the typed period or
     * the task's period again, and the sixth is the picked range or the task's time again.
     */
    private void dialog_time_check(View v) {

        // Typed period with stored time: both hour and minute inputs must be non-empty. They are
        // joined as typed, so hour 1 and minute 30 give "1:30". Otherwise a toast asks for both
        // and the dialog stays open.
        if ((per_check == 1) & (time_check == 0)) {
            if (!period_hour_ET.getText().toString().isEmpty()
                    & !period_minute_ET.getText().toString().isEmpty()) {

                statistic_object statObj = new statistic_object(arrayList.get(position).getId(),
                        arrayList.get(position).getName(), arrayList.get(position).getPeriod(),
                        period_hour_ET.getText().toString() + ":" + period_minute_ET.getText().toString(),
                        arrayList.get(position).getTime(), arrayList.get(position).getTime(),
                        WeeklyTask.date_should, WeeklyTask.date_done, WeeklyTask.date_should, 2, current_routine);
                add_statistic(v, statObj);

                dialog_period_cancle();
            } else {
                // The toast casts the activity to WeeklyTask, so the dialog must be hosted by that
                // activity.
                Toast.makeText(((WeeklyTask) getActivity()).getBaseContext(), getString(R.string.put_h_and_m), Toast.LENGTH_SHORT).show();
            }
        } else if ((per_check == 0) & (time_check == 1)) {

            String time_from =time_from_tf.getText().toString();
            String time_to =time_to_tf.getText().toString();

            // Stored period with picked time: the two time texts are joined into one range, for
            // example "09:15 to 10:45".
            String time= time_from+" to "+time_to;
            statistic_object statObj = new statistic_object(arrayList.get(position).getId(),
                    arrayList.get(position).getName(), arrayList.get(position).getPeriod(),
                    arrayList.get(position).getPeriod(), arrayList.get(position).getTime(), time,
                    WeeklyTask.date_should, WeeklyTask.date_done, WeeklyTask.date_should, 2,
                    current_routine);

            add_statistic(v, statObj);

            dialog_period_cancle();

        } else if ((per_check == 1) & (time_check == 1)) {

            // Typed period with picked time: the typed values must agree with the duration
            // computed from the two times. On any difference a toast is shown and nothing is
            // saved.
            if (!period_hour_ET.getText().toString().isEmpty()
                    & !period_minute_ET.getText().toString().isEmpty()) {

                    calculatePeriod();

                    // The inputs are parsed as integers before comparing. With a computed 1 hour
                    // 30, typing "01" and "30" matches because parsing drops the leading zero, but
                    // "1" and "3" does not.
                    if ((Integer.parseInt(period_hour_ET.getText().toString()) == hours)&
                            (Integer.parseInt(period_minute_ET.getText().toString()) == min)) {
                        String time_from =time_from_tf.getText().toString();
                        String time_to =time_to_tf.getText().toString();

                        String time= time_from+" to "+time_to;
                        statistic_object statObj = new statistic_object(arrayList.get(position).getId(),
                                arrayList.get(position).getName(), arrayList.get(position).getPeriod(),
                                period_hour_ET.getText().toString()+":"+period_minute_ET.getText().toString(),
                                arrayList.get(position).getTime(), time,
                                WeeklyTask.date_should,  WeeklyTask.date_done, WeeklyTask.date_should,  2,
                                current_routine);

                        add_statistic(v, statObj);

                        dialog_period_cancle();
                        } else {
                            Toast.makeText(((WeeklyTask) getActivity()).getBaseContext(),
                                    getString(R.string.per_and_time_diff), Toast.LENGTH_SHORT).show();
                        }
            } else {
                // With the inputs left empty, the computed duration is written into them and a
                // toast explains this. Nothing is saved yet, so a second OK press takes the
                // matching branch above and saves.
                calculatePeriod();
                period_hour_ET.setText(""+hours);
                period_minute_ET.setText("" + min);
                Toast.makeText(((WeeklyTask) getActivity()).getBaseContext(), getString(R.string.period_auto),
                        Toast.LENGTH_SHORT).show();
            }
        }else if ((per_check == 0) & (time_check == 0)) {

            // Both toggles left at their default: the task's own period and time are recorded
            // unchanged.
            statistic_object statObj = new statistic_object(arrayList.get(position).getId(),
                    arrayList.get(position).getName(), arrayList.get(position).getPeriod(),
                    arrayList.get(position).getPeriod(), arrayList.get(position).getTime(),
                    arrayList.get(position).getTime(),
                    WeeklyTask.date_should, WeeklyTask.date_done, WeeklyTask.date_should, 2,
                    current_routine);

            add_statistic(v, statObj);

            dialog_period_cancle();
        }

    }




    // The duration between the two picked times comes back as "hours/minutes"; a time not
    // picked yet gives 0 and 0.
    private void calculatePeriod(){
        String from = time_from_tf.getText().toString();
        String to = time_to_tf.getText().toString();
        // An empty time stops the method before calc_period.t runs, so dialog_time_check then
        // compares typed values against 0 and 0.
        if (from.isEmpty() | to.isEmpty()) { hours = 0; min = 0; return; }
        String result = calc_period.t(from, to);
        String[] z= result.split("/");
        // Both parts are parsed as integers and kept in fields, for dialog_time_check to compare
        // with the inputs or copy into them.
        hours= Integer.parseInt(z[0]);
        min= Integer.parseInt(z[1]);
    }

    private void add_statistic(View v, final statistic_object statistic ){

        // Shows the shared progress bar and hides the task list through WeeklyTask's static views
        // before the insert starts; this method does not restore those views itself.
        WeeklyTask.circularProgressBar.setVisibility(View.VISIBLE);
        WeeklyTask.recyclerView.setVisibility(View.INVISIBLE);

               new AsyncTask<Void, Void, Long>() {
                    @Override
                    protected Long doInBackground(Void... params) {
                        // The dialog is dismissed right after this starts, so the stored context
                        // is used: getActivity() may already be null here.
                        dabase db = new dabase(context);
                        // Returns the result of insert_statistic, which onPostExecute counts as
                        // success only when it is greater than 0.
                        return db.insert_statistic(statistic,current_routine);
                    }
                    @Override
                    protected void onPostExecute(Long aLong) {
                        // On success the toast, the widget refresh and WeeklyTask.update run on
                        // the main thread; on a result of 0 or less, only the fail toast shows.
                        if(aLong >0){
                            Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();

                            Widget.updateWidgets(context);
                            ((WeeklyTask)context).update();
                        }else{
                            Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                        }
                        super.onPostExecute(aLong);
                    }
                }.execute();

    }
}
