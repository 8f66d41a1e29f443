/*
 * Shows a dialog in which the user picks another routine and then copies the current task into it
 * (numb 8) or moves it there (numb 9); any other numb produces no view. The routine list is read
 * from dabase off the main thread, and the spinner is filled with every routine name except
 * current_routine. On OK, only the chosen name goes to copy_routine or move_routine. Each of those
 * chains AsyncTasks: resolve the routine id, check it, insert, and, for a move, delete from the
 * old routine and re-arm the alarm family given by type. numb and id_task are static, so the most
 * recently constructed dialog sets them for all instances.
 */
package raltanor.momen.managetasks;

import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.note.alarm.alarm_note;
import raltanor.momen.managetasks.routine.routine_object;
import raltanor.momen.managetasks.weeklyTask.alarm.alarm_weekly;
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.yearlyTask.alarm.alarm_yearly;

public class CopyAndMoveTask extends DialogFragment {

    /**
     * Static, so each call to the five-argument constructor overwrites the mode and the task id
     * that any live instance reads.
     */
    private static int numb, id_task;
    /**
     * Names shown in the spinner, in the order dabase returned them. They are filled in
     * onPostExecute and emptied by dialog_period_cancle.
     */
    private List<String> routine_name = new ArrayList<>();
    private int id_routine_selected;
    private String routine_selected;
    /**
     * Stays null when the system rebuilds the fragment through the empty constructor; onCreate and
     * onCreateView both test for that null.
     */
    Context context;
    private Spinner spinner;
    /**
     * current_routine is the routine the task is in now: it is left out of the list, and a move
     * deletes the task from it.
     */
    int current_routine, type;

    /**
     * Used only when the system restores the fragment; every field keeps its default, so onCreate
     * closes the dialog.
     */
    public CopyAndMoveTask() { }

    /**
     * type selects the alarm family re-armed after a move: 1 daily, 2 weekly, 3 monthly, 4 yearly,
     * 5 note.
     */
    public CopyAndMoveTask(int num, int id_tas, Context c,int routine,int ty) {
        // num picks the mode: 8 copies, 9 moves, and any other value makes onCreateView return no
        // view.
        numb = num;
        id_task = id_tas;
        context = c;
        current_routine = routine;
        type = ty;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 lets DialogFragment choose the default theme for STYLE_NORMAL.
        int style = DialogFragment.STYLE_NORMAL, theme = 0;
        setStyle(style, theme);
        // Recreated by the system, the dialog has lost its task, routine and context, so it closes
        // itself.
        if (context == null) { setShowsDialog(false); dismiss(); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null view matches the dismiss already started in onCreate, so nothing is built for a
        // restored instance.
        if (context == null) return null;
        // Inflate the layout for this fragment
        View view;

        if (numb == 8) {

            view = inflater.inflate(R.layout.dialog_list, container, false);

            spinner = (Spinner) view.findViewById(R.id.spinner_list);

            TextView routine_select = (TextView) view.findViewById(R.id.routine_select);
            routine_select.setVisibility(View.VISIBLE);

            // getDialog() is used because this fragment is shown as a dialog; the title is the
            // only visible difference from the move branch.
            getDialog().setTitle(context.getResources().getString(R.string.copy_task));

            // doInBackground runs on a worker thread. routine_name and the spinner are touched
            // only in onPostExecute, which runs on the main thread.
            new AsyncTask<Void, Void, ArrayList<routine_object>>() {
                @Override
                protected ArrayList<routine_object> doInBackground(Void... params) {
                    dabase read = new dabase(context);
                    return read.get_routine();
                }

                @Override
                protected void onPostExecute(ArrayList<routine_object> arr) {
                    for (int i = 0; i < arr.size(); i++) {
                        // Leaves out the task's own routine. Example: routines with ids 1, 2 and 3
                        // and current_routine 2 give the names of 1 and 3.
                        if (arr.get(i).getId() != current_routine) {
                            routine_name.add(arr.get(i)
                                    .getName());
                        }
                    }
                    // If the current routine is the only one, routine_name ends up empty, so the
                    // dialog closes with a toast; the spinner still gets the empty adapter
                    // afterwards.
                    if (arr.isEmpty() | routine_name.isEmpty()) {
                        dialog_period_cancle();
                        Toast.makeText(context, context.getResources()
                                .getString(R.string.no_list), Toast.LENGTH_LONG)
                                .show();
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                            R.layout.simple_spinner_item, routine_name);
                    spinner.setAdapter(adapter);
                }
            }.execute();

            // An empty name means nothing has been chosen yet; OK tests for this marker.
            routine_selected = "";

            // -1 stays until the id lookup finishes; copy_routine looks the id up again itself.
            id_routine_selected = -1;

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    // The item is read as a name, not by position, because the copy and move paths
                    // look up routines by name.
                    routine_selected = spinner.getSelectedItem().toString();

                    // The id lookup runs in the background, so id_routine_selected lags the
                    // spinner until onPostExecute; OK does not rely on it.
                    new AsyncTask<Void, Void, Integer>() {
                        @Override
                        protected Integer doInBackground(Void... params) {
                            dabase read = new dabase(context);
                            return read.get_routine_id(routine_selected);
                        }

                        @Override
                        protected void onPostExecute(Integer id) {
                            id_routine_selected = id;
                            System.out.println(current_routine + " current routine");
                            System.out.println(id_routine_selected + " selected routine");
                        }
                    }.execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Cancel only closes the dialog and clears the list; nothing is written.
            Button cancle = (Button) view.findViewById(R.id.cancle_setKey);

            cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            Button ok = (Button) view.findViewById(R.id.ok_setKey);

            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Only the name is passed; its id is read with the copy, so a pending lookup
                    // cannot send a stale id.
                    if (!routine_selected.isEmpty())
                        copy_routine(routine_selected);

                    else
                        Toast.makeText(context,
                                context.getResources().getString(R.string.select_time),
                                Toast.LENGTH_LONG).show();

                    // The dialog closes as soon as OK is pressed. A copy already started keeps
                    // running and reports through toasts built on the stored context.
                    dialog_period_cancle();
                }
            });

        }
        else if(numb == 9){
            // The move branch builds the same layout, list filter and empty-list check as the copy
            // branch. It differs only in its title and in which method OK calls.
            view = inflater.inflate(R.layout.dialog_list, container, false);

            spinner = (Spinner) view.findViewById(R.id.spinner_list);

            TextView routine_select = (TextView) view.findViewById(R.id.routine_select);
            routine_select.setVisibility(View.VISIBLE);

            getDialog().setTitle(context.getResources().getString(R.string.move_task));

            new AsyncTask<Void, Void, ArrayList<routine_object>>() {
                @Override
                protected ArrayList<routine_object> doInBackground(Void... params) {
                    dabase read = new dabase(context);
                    return read.get_routine();
                }

                @Override
                protected void onPostExecute(ArrayList<routine_object> arr) {
                    for (int i = 0; i < arr.size(); i++) {
                        if (arr.get(i).getId() != current_routine) {
                            routine_name.add(arr.get(i)
                                    .getName());
                        }
                    }
                    // Same rule as the copy branch: with no other routine, the dialog closes and a
                    // toast is shown.
                    if (arr.isEmpty() | routine_name.isEmpty()) {
                        dialog_period_cancle();
                        Toast.makeText(context, context.getResources()
                        .getString(R.string.no_list), Toast.LENGTH_LONG)
                                .show();
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                            R.layout.simple_spinner_item, routine_name);
                    spinner.setAdapter(adapter);
                }
            }.execute();

            // id_routine_selected is not reset here, unlike the copy branch; move_routine reads
            // the chosen routine's id itself.
            routine_selected = "";

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    routine_selected = spinner.getSelectedItem().toString();

                    new AsyncTask<Void, Void, Integer>() {
                        @Override
                        protected Integer doInBackground(Void... params) {
                            dabase read = new dabase(context);
                            return read.get_routine_id(routine_selected);
                        }

                        @Override
                        protected void onPostExecute(Integer id) {
                            id_routine_selected = id;
                        }
                    }.execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Cancel leaves the task where it is.
            Button cancle = (Button) view.findViewById(R.id.cancle_setKey);

            cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_period_cancle();
                }
            });

            Button ok = (Button) view.findViewById(R.id.ok_setKey);

            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The move is started only when a name has been chosen; otherwise a toast asks
                    // for a choice, and the dialog closes in both cases.
                    if (!routine_selected.isEmpty())
                        move_routine(routine_selected);

                    else
                        Toast.makeText(context,
                                context.getResources().getString(R.string.select_time),
                                Toast.LENGTH_LONG).show();

                    dialog_period_cancle();
                }
            });
        }
        else{
            // Modes other than 8 and 9 give the fragment no view.
            view = null;
        }
        return view;
    }

    /**
     * Runs two AsyncTasks in sequence. The first resolves name to an id and asks
     * get_routineTask_check whether the copy may go ahead; a false answer is reported as the task
     * already existing in that routine. The second inserts the link and reports the result: a
     * positive value is success, -3 means the task already exists, and anything else is a failure.
     */
    private void copy_routine(final String name){

        new AsyncTask<Void, Void, Boolean>() {
            // A field, not a local, so the nested insert task can read the id set in
            // doInBackground. AsyncTask makes doInBackground's writes visible to onPostExecute.
            int id;

            @Override
            protected Boolean doInBackground(Void... params) {

                dabase write = new dabase(context);
                // the id of the routine chosen, read with the copy itself
                id = write.get_routine_id(name);
                return write.get_routineTask_check(id_task,id,type);
            }

            @Override
            protected void onPostExecute(Boolean arr) {

                if(arr) {
                    new AsyncTask<Void, Void, Long>() {
                        @Override
                        protected Long doInBackground(Void... params) {

                            dabase write = new dabase(context);

                            // Runs only after the check returned true, on a fresh dabase instance
                            // in its own background task.
                            return write.insert_routineTask(id, id_task, type);

                        }

                        @Override
                        protected void onPostExecute(Long arr) {

                            // The Long result is unboxed here. Example: 5 shows success, -3 shows
                            // the "already exists" message, and 0 or -1 shows the general failure
                            // text.
                            if (arr > 0) {
                                Toast.makeText(context,
                                        context.getResources().getString(R.string.succ_copy_to) + " " + name,
                                        Toast.LENGTH_LONG).show();

                                // Widgets are refreshed only when a row was actually added.
                                Widget.updateWidgets(context);
                            } else if (arr == -3) {
                                Toast.makeText(
                                        context,
                                        context.getResources().getString(R.string.faild_the_task_is_exist)
                                                + " ' " + name + " ' !", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(
                                        context,
                                        context.getResources().getString(R.string.fail)
                                                + name, Toast.LENGTH_LONG).show();
                            }
                        }
                    }.execute();
                }
                else
                    Toast.makeText(
                            context,
                            context.getResources().getString(R.string.faild_the_task_is_exist)
                                    + " ' " + name + " ' !", Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    /**
     * Uses the same check and insert as copy_routine, then adds a third task that removes the task
     * from current_routine. Alarms for the type are re-armed only after that delete succeeds.
     * Because the insert comes before the delete, the task is never absent from both routines at
     * once.
     */
    private void move_routine(final String name){

        new AsyncTask<Void, Void, Boolean>() {
            // Like the field in copy_routine, this carries the resolved id into the nested insert
            // task.
            int id;

            @Override
            protected Boolean doInBackground(Void... params) {

                dabase write = new dabase(context);
                // the id of the routine chosen, read with the move itself
                id = write.get_routine_id(name);
                return write.get_routineTask_check(id_task,id,type);
            }

            @Override
            protected void onPostExecute(Boolean arr) {

                if(arr) {
                    new AsyncTask<Void, Void, Long>() {
                        @Override
                        protected Long doInBackground(Void... params) {

                            dabase write = new dabase(context);

                            return write.insert_routineTask(id, id_task, type);

                        }

                        @Override
                        protected void onPostExecute(Long arr) {
                            // Only a successful insert (a new row id) goes on to the delete, so a
                            // failed insert leaves the task in its routine.
                            if (arr == -3) {
                                Toast.makeText(
                                        context,
                                        context.getResources().getString(R.string.faild_the_task_is_exist)
                                                + " ' " + name + " ' !", Toast.LENGTH_LONG).show();
                            } else if (arr <= 0) {
                                Toast.makeText(
                                        context,
                                        context.getResources().getString(R.string.fail)
                                                + name, Toast.LENGTH_LONG).show();
                            } else {
                                new AsyncTask<Void, Void, Long>() {
                                    @Override
                                    protected Long doInBackground(Void... params) {

                                        dabase write = new dabase(context);
                                        // Deletes from current_routine, the routine the dialog was
                                        // opened from, not from the chosen one.
                                        return write.delete_routineTask(current_routine, id_task, type);
                                    }

                                    @Override
                                    protected void onPostExecute(Long arr) {
                                        // A positive count means the old link was removed. A count
                                        // of zero or less shows the failure toast, and the task
                                        // stays in both routines.
                                        if (arr > 0) {
                                            Toast.makeText(context,
                                                    context.getResources()
                                                            .getString(R.string.succ_move_to)
                                                            + " " + name,
                                                    Toast.LENGTH_LONG).show();

                                            Widget.updateWidgets(context);

                                            // type picks which alarm class is built with the
                                            // context, as the constructor's Javadoc describes; a
                                            // type outside 1 to 5 builds none.
                                            switch (type){
                                                case 1:
                                                    new alarm_daily(context);

                                                    // System.gc and runFinalization are only requests to
                                                    // the VM; nothing after them depends on their
                                                    // effect.
                                                    System.gc();
                                                    System.runFinalization();
                                                    break;
                                                case 2:
                                                    new alarm_weekly(context);

                                                    System.gc();
                                                    System.runFinalization();
                                                    break;
                                                case 3:
                                                    new alarm_monthly(context);

                                                    System.gc();
                                                    System.runFinalization();
                                                    break;
                                                case 4:
                                                    new alarm_yearly(context);

                                                    System.gc();
                                                    System.runFinalization();
                                                    break;
                                                case 5:
                                                    new alarm_note(context);
                                                    break;
                                            }


                                        } else {
                                            Toast.makeText(
                                                    context,
                                                    context.getResources().getString(R.string.fail)
                                                            + name, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }.execute();
                            }
                        }
                    }.execute();
                }
                else
                    Toast.makeText(
                            context,
                            context.getResources().getString(R.string.faild_the_task_is_exist)
                                    + " ' " + name + " ' !", Toast.LENGTH_LONG).show();
            }
        }.execute();

    }

    /**
     * Clearing the names means a list built again later starts empty instead of adding to the old
     * names.
     */
    private void dialog_period_cancle() {

        dismiss();
        routine_name.clear();
    }

}
