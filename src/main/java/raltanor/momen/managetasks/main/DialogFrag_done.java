/*
 * Records a finished task as a statistic row, optionally with a period or a from-to time that the
 * user enters. The constructor takes the task list, the task's index and a mode in numb.
 * onCreateView shows the sections for that mode, and its toggles set per_check and time_check. The
 * OK button runs dialog_time_check, which picks one of four cases from those flags and builds a
 * statistic_object stamped with today's date. add_statistic inserts that row on a background
 * thread and dismisses the dialog. On success, update rebuilds the task list through
 * MainActivity's static views, the same ones add_statistic hid.
 */
package raltanor.momen.managetasks.main;

import android.app.Activity;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.calc_period;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.getArray;
import raltanor.momen.managetasks.getSortTask;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

public class DialogFrag_done  extends DialogFragment {

    /**
     * Hold the picked times as "HH:MM" text written by the picker callbacks. dialog_time_check
     * reads them back without going through any other field.
     */
    private TextView time_from_tf,time_to_tf;
    private EditText period_hour_ET,period_minute_ET;
    /**
     * per_check and time_check become 1 when the period or time toggle is switched off and its
     * entry section opens. sure_yes becomes 1 when the mode 1 confirmation toggle is on. All start
     * at 0, and together they choose the branch that dialog_time_check takes.
     */
    private int per_check=0,time_check=0,sure_yes;
    /**
     * The span last computed by calc_period.t. The fields outlive a single click, so the auto-fill
     * branch reuses the old values when no new span can be computed; before any computation they
     * are 0.
     */
    private int hours,min;
    /**
     * Read from default shared preferences in onCreateView, or -1 if that key was never stored. It
     * goes with every insert and with the list reload.
     */
    private int current_routine;

    /**
     * numb is the dialog mode: 1 asks for confirmation before the period and time sections appear,
     * and 2 shows them at once. Any other value produces no view. position indexes arrayList for
     * the task being recorded.
     */
    private int numb,position;
    private ArrayList<all_task_object> arrayList;
    Context context;
    int type;
    Activity activity;

    /**
     * The no-argument constructor leaves every field null or zero. A fragment recreated through it
     * has no task to record, so it closes itself.
     */
    public DialogFrag_done(){}
    /**
     * The list is kept by reference, so position must still point at the same task in the caller's
     * list when OK is pressed.
     */
    public DialogFrag_done(Context con,int num,int position, ArrayList<all_task_object> arrayList, int typ, Activity activity){
        this.position=position;
        this.arrayList=arrayList;
        this.numb=num;
        context=con;
        type=typ;
        this.activity=activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);
        // A fragment rebuilt through the empty constructor has no context. Turning off showsDialog
        // before dismissing stops the framework from wrapping a dialog around the null view that
        // onCreateView then returns.
        if (context == null) { setShowsDialog(false); dismiss(); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same guard as onCreate: with no context there is no task, so nothing is inflated.
        if (context == null) return null;

        View v = inflater.inflate(R.layout.dialog_confirm_done, container, false);


        //dialog
        final LinearLayout linear_sure = (LinearLayout) v.findViewById(R.id.linear_sure);
        final TextView line_first_tv=(TextView) v.findViewById(R.id.line_first);
        final LinearLayout linear_period = (LinearLayout) v.findViewById(R.id.linear_period);
        final LinearLayout linear_per_spec = (LinearLayout) v.findViewById(R.id.linear_per_spec);
        final LinearLayout linear_time = (LinearLayout) v.findViewById(R.id.linear_time);
        final TextView line_sec_tv=(TextView) v.findViewById(R.id.line_sec);
        final LinearLayout linear_time_spe = (LinearLayout) v.findViewById(R.id.linear_time_spe);

        // Read on each view creation, so the routine in effect when the dialog opens is the one
        // the record goes under.
        current_routine= PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_routine",-1);

        final ToggleButton toggleButton_sure = (ToggleButton) v.findViewById(R.id.toggleButton_sure);
        final ToggleButton toggleButton_period = (ToggleButton) v.findViewById(R.id.toggleButton_period);
        final ToggleButton toggleButton_time = (ToggleButton) v.findViewById(R.id.toggleButton_time);
         period_hour_ET=(EditText) v.findViewById(R.id.editText_hour);
         period_minute_ET=(EditText) v.findViewById(R.id.editText_minute);
        time_from_tf=(TextView) v.findViewById(R.id.confirm_done_from_tf_);
        time_to_tf=(TextView) v.findViewById(R.id.confirm_done_to_tf_);


        // The picker opens at the current clock time and shows a 12-hour face (the false
        // argument), but onTimeSet receives 24-hour values. Those are written to the field
        // zero-padded.
        time_from_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar mcurrentTime = Calendar.getInstance();
                int hour_al = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        String hour;
                        // Only 1 to 9 get a leading zero. With 9 and 5 the field reads "09:05",
                        // and with 14 and 30 it reads "14:30". An hour or minute of 0 is not a
                        // listed case, so it falls to default and appears as "0".
                        switch (hourOfDay) {
                            case 1:
                                hour="01";
                                break;
                            case 2:hour="02";
                                break;
                            case 3:hour="03";
                                break;
                            case 4:hour="04";
                                break;
                            case 5:hour="05";
                                break;
                            case 6:hour="06";
                                break;
                            case 7:hour="07";
                                break;
                            case 8:hour="08";
                                break;
                            case 9:hour="09";
                                break;
                            default:hour=hourOfDay+"";
                                break;
                        }

                        String minu;
                        switch (minute) {
                            case 1:
                                minu="01";
                                break;
                            case 2:minu="02";
                                break;
                            case 3:minu="03";
                                break;
                            case 4:minu="04";
                                break;
                            case 5:minu="05";
                                break;
                            case 6:minu="06";
                                break;
                            case 7:minu="07";
                                break;
                            case 8:minu="08";
                                break;
                            case 9:minu="09";
                                break;
                            default:minu=minute+"";
                                break;
                        }
                        time_from_tf.setText(hour + ":" + minu);
                        time_from_tf.setBackground(null);//clear background
                    }
                }, hour_al, minute, false);
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });


        // Same as the from picker, but the result goes into time_to_tf.
        time_to_tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar mcurrentTime = Calendar.getInstance();
                int hour_al = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        String hour;
                        switch (hourOfDay) {
                            case 1:
                                hour="01";
                                break;
                            case 2:hour="02";
                                break;
                            case 3:hour="03";
                                break;
                            case 4:hour="04";
                                break;
                            case 5:hour="05";
                                break;
                            case 6:hour="06";
                                break;
                            case 7:hour="07";
                                break;
                            case 8:hour="08";
                                break;
                            case 9:hour="09";
                                break;
                            default:hour=hourOfDay+"";
                                break;
                        }

                        String minu;
                        switch (minute) {
                            case 1:
                                minu="01";
                                break;
                            case 2:minu="02";
                                break;
                            case 3:minu="03";
                                break;
                            case 4:minu="04";
                                break;
                            case 5:minu="05";
                                break;
                            case 6:minu="06";
                                break;
                            case 7:minu="07";
                                break;
                            case 8:minu="08";
                                break;
                            case 9:minu="09";
                                break;
                            default:minu=minute+"";
                                break;
                        }
                        time_to_tf.setText(hour + ":" + minu);
                        time_to_tf.setBackground(null);//clear background
                    }
                }, hour_al, minute, false);
                mTimePicker.setTitle(context.getResources().getString(R.string.select_time));
                mTimePicker.show();
            }
        });
        // Despite the local name, this is the cancel button: it closes the dialog without saving
        // anything.
        final Button time_to = (Button) v.findViewById(R.id.dialog_time_cancle);
        time_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_period_cancle();
            }
        });
        final Button dialog_ok = (Button) v.findViewById(R.id.dialog_confirm_ok);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 1, OK closes without saving unless the confirmation toggle was switched
                // on. In mode 2, sure_yes is never consulted.
                if (numb==1)
                {
                    if (sure_yes==0) // sure is no
                    {
                        dialog_period_cancle();
                    }else
                    {
                        dialog_time_check();
                    }
                }else {
                    dialog_time_check();
                }


            }
        });
        // Mode 1 starts with only the confirmation row showing. The sure toggle's listener reveals
        // the period section, and the time section too when the task has one.
        if (numb==1)
        {
            //sure check if i change it before or not
            linear_period.setVisibility(View.GONE);
            line_first_tv.setVisibility(View.GONE);

            linear_per_spec.setVisibility(View.GONE);
            linear_time.setVisibility(View.GONE);
            line_sec_tv.setVisibility(View.GONE);

            linear_time_spe.setVisibility(View.GONE);
            toggleButton_sure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                    {
                        linear_period.setVisibility(View.VISIBLE);
                        line_first_tv.setVisibility(View.VISIBLE);
                        sure_yes=1;
                        // A stored time of "" or the literal text "null" means the task has no
                        // time, so the time section stays hidden. Unlike mode 2, there is no null
                        // test here before equalsIgnoreCase.
                        if (arrayList.get(position).getTime().equalsIgnoreCase("") ||  arrayList.get(position).getTime().equalsIgnoreCase("null")   )
                        {

                        }else
                        {
                            linear_time.setVisibility(View.VISIBLE);
                            line_sec_tv.setVisibility(View.VISIBLE);
                        }


                    }else
                    {
                        // Switching confirmation off hides every section and sets sure_yes back to
                        // 0. per_check and time_check keep their values, which matters only if the
                        // toggle is switched on again before OK.
                        linear_period.setVisibility(View.GONE);
                        line_first_tv.setVisibility(View.GONE);
                        sure_yes=0;

                        linear_time.setVisibility(View.GONE);
                        line_sec_tv.setVisibility(View.GONE);

                        if (arrayList.get(position).getTime().equalsIgnoreCase("") ||  arrayList.get(position).getTime().equalsIgnoreCase("null")   )
                        {

                        }else
                        {
                            linear_time.setVisibility(View.GONE);
                            line_sec_tv.setVisibility(View.GONE);
                            linear_time_spe.setVisibility(View.GONE);
                        }


                    }
                }
            });
            toggleButton_period.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Inverted sense: unchecked means the user supplies their own period, so
                    // per_check becomes 1 and the hour and minute fields appear. Checked means the
                    // task's stored period is kept.
                    if (isChecked==false)
                    {
                        per_check=1;
                        linear_per_spec.setVisibility(View.VISIBLE);
                    }else
                    {
                        per_check=0;
                        linear_per_spec.setVisibility(View.GONE);

                    }
                }
            });
System.out.println("vv");

            toggleButton_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
System.out.println("button");
                    // Same pattern for time. Unchecked opens the from and to pickers and sets
                    // time_check to 1; checked reverts to the stored time.
                    if (isChecked==false)
                    {
                        time_check=1;
                        linear_time_spe.setVisibility(View.VISIBLE);
                    }else
                    {
                        time_check=0;
                        linear_time_spe.setVisibility(View.GONE);

                    }
                }
            });
        }else if (numb==2) {
            // Mode 2 skips confirmation and goes straight to the period and optional time
            // sections.
            linear_sure.setVisibility(View.GONE);
            line_first_tv.setVisibility(View.GONE);

            // A null time, "" or "null" all count as no stored time. In that case the time section
            // never appears.
            if (arrayList.get(position).getTime() == null || arrayList.get(position).getTime().equalsIgnoreCase("") ||  arrayList.get(position).getTime().equalsIgnoreCase("null")   )
            {
                linear_time.setVisibility(View.GONE);
                line_sec_tv.setVisibility(View.GONE);
            }else
            {
                linear_time.setVisibility(View.VISIBLE);
                line_sec_tv.setVisibility(View.VISIBLE);
            }
            linear_per_spec.setVisibility(View.GONE);
            linear_time_spe.setVisibility(View.GONE);

            toggleButton_period.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked==false)
                    {
                        linear_per_spec.setVisibility(View.VISIBLE);
                        per_check=1;
                    }else
                    {

                        linear_per_spec.setVisibility(View.GONE);
                        per_check=0;
                    }
                }
            });
            // The time toggle listener is attached only when the section is visible, so for a task
            // without a time, time_check stays 0 and only the period choice applies.
            if (linear_time.getVisibility()==View.VISIBLE) {
                toggleButton_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        System.out.println("2");
                        if (isChecked==false)
                        {
                            time_check=1;
                            linear_time_spe.setVisibility(View.VISIBLE);
                        }else
                        {
                            time_check=0;
                            linear_time_spe.setVisibility(View.GONE);

                        }
                    }
                });
            }

        }else
        {
            // An unknown mode returns a null view, so the fragment has nothing to show.
            v = null;
        }
        return v;
    }


    /**
     * Dismisses first, then hides the cursors on the period fields. The fields remain valid
     * objects after dismissal because the fragment still holds them.
     */
    private void dialog_period_cancle(){
        this.dismiss();
        period_hour_ET.setCursorVisible(false);
        period_minute_ET.setCursorVisible(false);
    }

    private void dialog_time_check()
    {
        // The dd/MM/yyyy pattern with Locale.US keeps the digits ASCII whatever the device
        // language. The same string fills all three date slots of the record.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String day = df.format(Calendar.getInstance().getTime());

        // & is used on the two boolean comparisons, so both are evaluated; the result matches &&.
        // The four per_check/time_check pairs map to: own period only, own time only, both, and
        // neither.
        if (per_check==1 & time_check==0)
        {
            // Both hour and minute must be typed, or a toast asks for them and nothing is saved.
            // The values are joined as typed, so "2" and "30" are stored as "2:30".
            if (!period_hour_ET.getText().toString().isEmpty()& !period_minute_ET.getText().toString().isEmpty())
            {
                statistic_object statistic=new statistic_object(arrayList.get(position).getId(),
                        arrayList.get(position).getName(),
                        arrayList.get(position).getPeriod(),

                        period_hour_ET.getText().toString() + ":" +period_minute_ET.getText().toString()
                        , arrayList.get(position).getTime(),
                        arrayList.get(position).getTime(),
                        day,
                        day,day,
                        arrayList.get(position).getType(),
                		current_routine);

                add_statistic(statistic);
            }else
            {
                Toast.makeText(((MainActivity)getActivity()).con.getApplicationContext(),
                        getString(R.string.put_h_and_m),Toast.LENGTH_SHORT).show();
            }
        }else if (per_check==0 & time_check==1)
        {
            // The record gets "from to to" text, for example "09:00 to 10:30". The stored period
            // is copied into the period-taken slot. This branch does not check that the fields
            // were filled.
            String time_from = time_from_tf.getText().toString();
            String time_to = time_to_tf.getText().toString();
            String time = time_from + " to " + time_to;
            statistic_object statistic=new statistic_object(arrayList.get(position).getId(),
                    arrayList.get(position).getName(),
                    arrayList.get(position).getPeriod(),
                    arrayList.get(position).getPeriod()
                    , arrayList.get(position).getTime(),
                    time,
                    day,
                    day,day,
                    arrayList.get(position).getType(),
            current_routine);

            add_statistic(statistic);
        }else if (per_check==1 & time_check==1)
        {
            // With both sections open, the typed period must equal the span of the picked times.
            // If the period fields are empty, the auto branch below fills them instead.
            if (!period_hour_ET.getText().toString().isEmpty()& !period_minute_ET.getText().toString().isEmpty())
            {
                // If either time is blank, nothing is saved and no message is shown.
                if (!time_from_tf.getText().toString().isEmpty() & !time_to_tf.getText().toString().isEmpty()) {

                    System.out.println(time_from_tf.getText().toString() + " ***");
                    System.out.println(time_to_tf.getText().toString() + " ***2");

                    // The result of calc_period.t is read as whole hours before a slash and
                    // minutes after it. parseInt throws if either part is not a whole number.
                    String x = calc_period.t(time_from_tf.getText().toString(),  time_to_tf.getText().toString());
                    String[] z = x.split("/");
                    hours = Integer.parseInt(z[0]);
                    min = Integer.parseInt(z[1]);

                    // Compared as integers, so "01" typed for the hour equals 1. A result of
                    // "1/30" matches only a typed 1 and 30, and any other pair shows the
                    // difference toast.
                    if (Integer.parseInt(period_hour_ET.getText().toString() ) == hours &
                            Integer.parseInt( period_minute_ET.getText().toString()) == min) {

                        String time_from = time_from_tf.getText().toString();
                        String time_to = time_to_tf.getText().toString();
                        String time = time_from + " to " + time_to;
                        statistic_object statistic = new statistic_object(arrayList.get(position).getId(),
                                arrayList.get(position).getName(),
                                arrayList.get(position).getPeriod(),

                                period_hour_ET.getText().toString() + ":" +period_minute_ET.getText().toString()
                                , arrayList.get(position).getTime(),
                                time,
                                day,
                                day, day,
                                arrayList.get(position).getType(),
                        		current_routine);
                        add_statistic(statistic);
                    } else {//difference
                        Toast.makeText(((MainActivity) getActivity()).con.getApplicationContext(),
                                getString(R.string.per_and_time_diff), Toast.LENGTH_SHORT).show();
                    }
                }
            }else//auto: the period fields get the span of the picked times
             {
                // If both times are set, a fresh span is computed. Otherwise hours and min keep
                // the last computed span, or 0. Either way the fields are filled and nothing is
                // saved: a second OK then takes the matching branch above.
                if (!time_from_tf.getText().toString().isEmpty() & !time_to_tf.getText().toString().isEmpty()) {
                    String[] z = calc_period.t(time_from_tf.getText().toString(), time_to_tf.getText().toString()).split("/");
                    hours = Integer.parseInt(z[0]);
                    min = Integer.parseInt(z[1]);
                }
                period_hour_ET.setText(hours+"");
                period_minute_ET.setText(min+"");
                Toast.makeText(((MainActivity) getActivity()).con.getApplicationContext(),
                        getString(R.string.period_auto), Toast.LENGTH_SHORT).show();

            }
            }else if (per_check==0 & time_check==0)//general
        {
                // Both toggles are on, so the task's own period and time go into both their
                // planned and taken slots.
                statistic_object statistic = new statistic_object(arrayList.get(position).getId(),
                        arrayList.get(position).getName(),
                        arrayList.get(position).getPeriod(),

                        arrayList.get(position).getPeriod()
                        , arrayList.get(position).getTime(),
                        arrayList.get(position).getTime(),
                        day,
                        day, day,
                        arrayList.get(position).getType(),
                		current_routine);
                System.out.println(arrayList.get(position).getId()+" id in dialog");
                add_statistic(statistic);



        }
    }





    /**
     * The progress bar and list are swapped through MainActivity's static fields before the insert
     * starts. They are swapped back only in update's callback.
     */
    private void add_statistic( final statistic_object statistic)
    {
        MainActivity.circularProgressBar.setVisibility(View.VISIBLE);
        MainActivity.recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... params) {
                // The stored context, not getActivity(): the dialog is dismissed right after the
                // task starts, so the fragment may be detached by the time this runs.
                dabase dabase = new dabase(context);


                // Daily rows keep no day fields; the other kinds store theirs.
                if (statistic.getType() != 1)
                    return dabase.insert_statistic(statistic,current_routine);
                return  dabase.insert_daily_statistic(statistic,current_routine);
            }
            @Override
            protected void onPostExecute(Long aLong) {
                // A positive returned row id counts as success. Zero or a negative value shows the
                // fail toast.
                if (aLong>0)
                {
                    Toast.makeText(context,context.getResources().getString(R.string.succeed),Toast.LENGTH_SHORT).show();
                    // The list reload and the widget refresh both run only after a successful
                    // insert, so they reflect the new row.
                    update();
                    Widget.updateWidgets(context);

                }else
                {
                    Toast.makeText(context,context.getResources().getString(R.string.fail),Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(aLong);
            }
        }.execute();

        // Runs as soon as the task starts, before the insert finishes. That is why the background
        // and completion code use the context stored in the constructor.
        dialog_period_cancle();


    }
    /**
     * Loads the sorted tasks for current_routine asynchronously. It then replaces MainActivity's
     * shared adapter and restores the list and progress bar visibility in the callback. The
     * callback uses the stored context and activity because by then the fragment is dismissed.
     */
    public void update()
    {
        new getSortTask(context,current_routine, new getArray() {
            @Override
            public void onFinnish(final ArrayList<all_task_object> arrayList) {
                // A new adapter is built from the freshly loaded list; the earlier arrayList field
                // is not reused.
                MainActivity.adapter_task = new adapter_task(arrayList, context, 0,MainActivity.fg.beginTransaction(), activity);
                MainActivity.recyclerView.setAdapter(MainActivity.adapter_task);
                MainActivity.circularProgressBar.setVisibility(View.GONE);
                MainActivity.recyclerView.setVisibility(View.VISIBLE);



            }
        });
    }

}
