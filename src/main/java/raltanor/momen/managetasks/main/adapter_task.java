/*
 * Binds a list of task records to rows in a RecyclerView and handles each row's done button. Each
 * bind reads the current routine from default shared preferences, fills in name, period, time and
 * list name, picks a frame for task types 1 to 4, and marks the done button green when the task's
 * statistic has a real name and a matching type. Unless from is 1, tapping done does one of two
 * things. If a statistic exists, it asks before a background database delete, and that delete
 * rebuilds the adapter through update(). Otherwise it opens a done dialog, and in both cases it
 * then restarts that type's notification service when the task's id is listed in preferences.
 * State is shared with MainActivity through its static fragment manager, progress bar, list view
 * and adapter fields.
 */
package raltanor.momen.managetasks.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.calc_time;
import raltanor.momen.managetasks.dailyTask.alarm.start_notification_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.getArray;
import raltanor.momen.managetasks.getSortTask;
import raltanor.momen.managetasks.monthlyTask.alarm.start_notification_monthly;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.weeklyTask.alarm.start_notification_weekly;
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.yearlyTask.alarm.start_notification_yearly;

public class adapter_task extends RecyclerView.Adapter<adapter_task.adapterprductsholder> {

    /**
     * Held as given and not copied; the same reference is handed to every DialogFrag_done this
     * adapter opens, so that dialog works on this very list.
     */
    private ArrayList<all_task_object> arrayList_all;
    private Context context;
    /**
     * Last row inflated by onCreateViewHolder; the holder constructor reads the type frame from
     * this field rather than from its own itemView, so it must be set before each holder is built.
     */
    private View row;
    /**
     * Caller's mode: when it is 1 no click listener is attached to the done button; update()
     * always builds its replacement adapter with 0.
     */
    private int from;
    private SharedPreferences prefs;
    /**
     * Re-read on every bind, defaulting to -1 when the key is absent; the delete and update() use
     * whatever value the last bind read.
     */
    private int current_routine;
    /**
     * Replaced by a new transaction from MainActivity.fg each time a done dialog is shown; its
     * current value is passed on to the adapter that update() creates.
     */
    FragmentTransaction ft2;
    Activity activity;
    /**
     * Clock time as "HH:mm" with US digits, set on each done tap for a task that has a time.
     */
    private String cur_time;


    public adapter_task(ArrayList<all_task_object> arrayList, Context context, int from, FragmentTransaction ft, Activity activit) {
        arrayList_all = arrayList;
        this.context = context;
        this.from = from;
        this.ft2=ft;
        this.activity = activit;

    }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {

        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_maintask, parent, false);

        adapterprductsholder viewholder = new adapterprductsholder(row);

        return viewholder;

    }

    @Override
    public void onBindViewHolder(final adapterprductsholder holder, final int position) {

        // Preferences are fetched on each bind, so current_routine follows changes made elsewhere
        // between binds.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        current_routine = prefs.getInt("current_routine", -1);

        holder.name.setText(arrayList_all.get(position).getName());
        holder.period.setText(arrayList_all.get(position).getPeriod());
        // Appending "a" folds null and empty into one test: a null time becomes "nulla" and an
        // empty one becomes "a", and both are shown as "00:00 to 00:00".
        String x = arrayList_all.get(position).getTime() + "a";
        if (x.equalsIgnoreCase("nulla") | x.equalsIgnoreCase("a"))
            holder.time.setText("00:00" + " to " + "00:00");
        else
            holder.time.setText(arrayList_all.get(position).getTime());

        int type = arrayList_all.get(position).getType();

        // Types 1 to 4 pick the daily, weekly, monthly and yearly frame; any other value sets no
        // background, so the frame from a recycled row stays.
        switch (type) {

            case 1:
                holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_daily);
                break;
            case 2:

                holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_weekly);

                break;
            case 3:

                holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_monthly);

                break;
            case 4:

                holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_yearly);

                break;
        }

        String list = arrayList_all.get(position).getList_name();
        // Both the empty string and the literal text "null" show the without-list label.
        if (list.equalsIgnoreCase("null") | list.equalsIgnoreCase(""))
            holder.list.setText(context.getResources().getString(R.string.without_list));
        else
            holder.list.setText(list);

        statistic_object statistic = arrayList_all.get(position).getStatistic_object();

        // The green marker is set only when the statistic's type matches the task's type. An empty
        // name or the text "null" means no statistic is recorded. A recycled row is reset too.
        if(arrayList_all.get(position).getType() ==   statistic.getType())
        {
            if(statistic.getName().equalsIgnoreCase("")|statistic.getName().equalsIgnoreCase("null"))
                holder.done.setBackgroundResource(R.drawable.done);
            else
                holder.done.setBackgroundResource(R.drawable.done_green);
        }
        else holder.done.setBackgroundResource(R.drawable.done);
        // With from equal to 1 no listener is set, so the done button does nothing in that mode.
        if (from != 1) {
            holder.done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    if (!arrayList_all.isEmpty()) {
                        boolean stat_name1 = !arrayList_all.get(holder.getAdapterPosition()).getStatistic_object().getName().equalsIgnoreCase("");
                        boolean stat_name2 = !arrayList_all.get(holder.getAdapterPosition()).getStatistic_object().getName().equalsIgnoreCase("null");
                        // Accomplished means the statistic name is neither empty nor "null";
                        // unlike the green marker above, the type is not checked here.
                        boolean is_accomplished = stat_name1 & stat_name2;

                        // An accomplished task asks for confirmation before its statistic is
                        // deleted; the negative button only closes the dialog.
                        if (is_accomplished) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage(context.getResources().getString(R.string.the_task_statistic_of_this_day_will_be_cancled_ar_y_sure))
                                    .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            // The statistic's task id and date plus the row's type
                                            // pick the record to delete; all of them are read when
                                            // OK is pressed, using the holder's position at that
                                            // moment.
                                            delete_statistic(v, arrayList_all.get(holder.getAdapterPosition()).getStatistic_object().getId_task(), arrayList_all.get(holder.getAdapterPosition()).getStatistic_object().getDate(), arrayList_all.get(holder.getAdapterPosition()).getType(), holder.getAdapterPosition());

                                        }
                                    });
                            builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();

                        } else {
                            // A task with a time is given mode 1 when the current hour is before
                            // the task's starting hour, and mode 2 otherwise. A task without a
                            // time (empty, "null" or null) always gets mode 2.
                            if (arrayList_all.get(holder.getAdapterPosition()).getTime() != null && !arrayList_all.get(holder.getAdapterPosition()).getTime().equalsIgnoreCase("") && !arrayList_all.get(holder.getAdapterPosition()).getTime().equalsIgnoreCase("null")) {

                                String time = arrayList_all.get(holder.getAdapterPosition()).getTime();
                                // The start of "hh:mmAM to hh:mmPM" is turned into a 24-hour "H:m"
                                // before its hour is compared with the clock.
                                String[] t = calc_time.calc_time(time.split("to")[0].trim(), 0).split(":");
                                DateFormat df = new SimpleDateFormat("HH:mm", Locale.US);
                                // Only hours are compared; minutes are ignored. For example, with
                                // a task time of "09:30AM" and a current time of "09:05", 9 < 9 is
                                // false, so mode 2 is chosen.
                                cur_time = df.format(Calendar.getInstance().getTime());

                                // Mode 1 is used while the start hour is still ahead of the
                                // current hour.
                                if (Integer.parseInt(cur_time.split(":")[0]) < Integer.parseInt(t[0])) {

                                    // The dialog gets the shared list and the row's position so it
                                    // can act on this task; setCancelable(false) stops back
                                    // presses and outside touches from dismissing it.
                                    DialogFrag_done newFragment3 = new DialogFrag_done(
                                            context, 1, holder.getAdapterPosition(), arrayList_all, arrayList_all.get(position).getType(), activity);

                                    // A fresh transaction is taken for each show, because show()
                                    // commits the transaction and a committed one cannot be
                                    // committed again.
                                    ft2 = MainActivity.fg.beginTransaction();
                                    newFragment3.show(ft2, "done");
                                    newFragment3.setCancelable(false);

                                } else {
                                    DialogFrag_done newFragment3 = new DialogFrag_done(
                                            context, 2, holder.getAdapterPosition(), arrayList_all, arrayList_all.get(position).getType(), activity);

                                    ft2 = MainActivity.fg.beginTransaction();
                                    newFragment3.show(ft2, "done");
                                    newFragment3.setCancelable(false);
                                }
                            } else {
                                DialogFrag_done newFragment3 = new DialogFrag_done(
                                        context, 2, holder.getAdapterPosition(), arrayList_all, arrayList_all.get(position).getType(), activity);

                                ft2 = MainActivity.fg.beginTransaction();
                                newFragment3.show(ft2, "done");

                                newFragment3.setCancelable(false);
                            }
                        }

                        /*
                        * Update alarm related to accomplished task to not appear later
                         */

                            switch (arrayList_all.get(holder.getAdapterPosition()).getType()) {
                                // This switch runs after either branch above, so it also runs when
                                // only the confirmation dialog was shown.
                                case 1: {

                                    /**
                                     * daily
                                     */

                                    int id_com = arrayList_all.get(holder.getAdapterPosition()).getId();

                                    // The preference holds notification ids joined by "/"; pieces
                                    // that are empty, "null" or a single space are skipped and the
                                    // rest are parsed with Integer.parseInt.
                                    String[] z = prefs.getString("notifi_avil_daily", "").split("/");

                                    if (z.length != 0) {
                                        for (String zii : z) {
                                            boolean a1 = !zii.equalsIgnoreCase("");
                                            boolean a2 = !zii.equalsIgnoreCase("null");
                                            boolean a3 = !zii.equalsIgnoreCase(" ");
                                            boolean a = a1 & a2 & a3;
                                            if (a) {
                                                System.out.println("AZINADA is : " + zii);
                                                // Daily ids are stored as the plain task id; on the
                                                // first match the service is restarted and the loop
                                                // ends.
                                                if (Integer.parseInt(zii) == id_com) {
                                                    Intent ishintent = new Intent(context, start_notification_daily.class);
                                                    // The extras are cancle set to 10, the task id and
                                                    // the type code, which tell the service which task's
                                                    // notification to act on.
                                                    ishintent.putExtra("cancle", 10);
                                                    ishintent.putExtra("id_t", arrayList_all.get(holder.getAdapterPosition()).getId());
                                                    ishintent.putExtra("type_t", 1);

                                                    // Stopping before starting makes the service begin
                                                    // again from creation with this intent.
                                                    context.stopService(ishintent);
                                                    context.startService(ishintent);
                                                    break;
                                                }

                                            }
                                        }
                                    }
                                }
                                break;
                                case 2: {

                                    // Weekly ids are stored with 20000 added: task 7 is matched as
                                    // 20007, while the extra id_t still carries the plain 7.
                                    int id_com = arrayList_all.get(position).getId() + 20000;

                                    String[] z = prefs.getString("notifi_avil_weekly", "").split("/");

                                    if (z.length != 0) {
                                        for (String zii : z) {
                                            boolean a1 = !zii.equalsIgnoreCase("");
                                            boolean a2 = !zii.equalsIgnoreCase("null");
                                            boolean a3 = !zii.equalsIgnoreCase(" ");
                                            boolean a = a1 & a2 & a3;

                                            if (a)
                                                if (Integer.parseInt(zii) == id_com) {

                                                    Intent ishintent = new Intent(context, start_notification_weekly.class);
                                                    ishintent.putExtra("cancle", 10);
                                                    ishintent.putExtra("id_t", arrayList_all.get(position).getId());
                                                    ishintent.putExtra("type_t", 2);
                                                    context.stopService(ishintent);
                                                    context.startService(ishintent);


                                                    // Only the first matching id is acted on.
                                                    break;
                                                }
                                        }
                                    }
                                }
                                break;
                                case 3: {

                                    // Monthly ids carry an offset of 50000, so task 7 is matched
                                    // as 50007; id_t is still the plain id.
                                    int id_com = arrayList_all.get(position).getId() + 50000;

                                    String[] z = prefs.getString("notifi_avil_monthly", "").split("/");

                                    if (z.length != 0) {
                                        for (String zii : z) {
                                            boolean a1 = !zii.equalsIgnoreCase("");
                                            boolean a2 = !zii.equalsIgnoreCase("null");
                                            boolean a3 = !zii.equalsIgnoreCase(" ");
                                            boolean a = a1 & a2 & a3;

                                            if (a)
                                                if (Integer.parseInt(zii) == id_com) {

                                                    Intent ishintent = new Intent(context, start_notification_monthly.class);
                                                    ishintent.putExtra("cancle", 10);
                                                    ishintent.putExtra("id_t", arrayList_all.get(position).getId());
                                                    ishintent.putExtra("type_t", 3);
                                                    context.stopService(ishintent);
                                                    context.startService(ishintent);
                                                    break;
                                                }
                                        }
                                    }
                                }
                                break;
                                case 4: {

                                    // Yearly ids carry an offset of 90000, so task 7 is matched as
                                    // 90007; id_t is still the plain id.
                                    int id_com = arrayList_all.get(position).getId() + 90000;

                                    String[] z = prefs.getString("notifi_avil_yearly", "").split("/");

                                    if (z.length != 0) {
                                        for (String zii : z) {
                                            System.out.println("azZZ : " + zii);
                                            boolean a1 = !zii.equalsIgnoreCase("");
                                            boolean a2 = !zii.equalsIgnoreCase("null");
                                            boolean a3 = !zii.equalsIgnoreCase(" ");
                                            boolean a = a1 & a2 & a3;

                                            if (a)
                                                if (Integer.parseInt(zii) == id_com) {

                                                    Intent ishintent = new Intent(context, start_notification_yearly.class);
                                                    ishintent.putExtra("cancle", 10);
                                                    ishintent.putExtra("id_t", arrayList_all.get(position).getId());
                                                    ishintent.putExtra("type_t", 4);
                                                    context.stopService(ishintent);
                                                    context.startService(ishintent);

                                                    break;

                                                }
                                        }

                                    }

                                }
                                break;
                            }
                    }
                }
            });
        }


    }

    /**
     * The progress bar replaces the list until the delete finishes. update(), called on success
     * and on failure, is what restores visibility.
     */
    private void delete_statistic(View v, final int id, final String date, final int type, int position) {
        MainActivity.circularProgressBar.setVisibility(View.VISIBLE);
        MainActivity.recyclerView.setVisibility(View.INVISIBLE);
        // The database delete runs in doInBackground; onPostExecute runs on the main thread, where
        // the Toasts and view changes are made.
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                dabase db = new dabase(context);
                // Uses the routine read by the last bind, so the delete is scoped to that routine.
                return db.delete_statistic(id, date, type, current_routine);
            }

            @Override
            protected void onPostExecute(Long result) {
                // Any result above 0 counts as success; 0 or less shows the failure message, and
                // the list is reloaded in both cases.
                if (result > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_done), Toast.LENGTH_SHORT).show();
                    update();
                    // Home-screen widgets are refreshed only after a successful delete.
                    Widget.updateWidgets(context);

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_fail), Toast.LENGTH_SHORT).show();
                    update();

                }


            }
        }.execute();
        }

    /**
     * Reloads tasks for current_routine through getSortTask, then swaps in a whole new adapter on
     * MainActivity's list instead of refreshing this one, and in the same callback hides the
     * progress bar and shows the list again.
     */
    public void update(){

        new getSortTask(context, current_routine, new getArray() {
            @Override
            public void onFinnish(ArrayList<all_task_object> arrayList) {
             // The new adapter is built with from set to 0, so its done buttons always get
             // listeners, whatever this adapter's mode was.
             MainActivity.adapter_task = new adapter_task(arrayList, context, 0, ft2, activity);
                    MainActivity.recyclerView.setAdapter(MainActivity.adapter_task);
                    MainActivity.circularProgressBar.setVisibility(View.GONE);
                    MainActivity.recyclerView.setVisibility(View.VISIBLE);
            }
        });


    }


    @Override
    public int getItemCount() {
            System.out.println("size : : " + arrayList_all.size());
        // One row per task in the backing list.
        return arrayList_all.size();
    }

    /**
     * Looks up a row's views once per inflate so that binding only sets their contents.
     */
    class adapterprductsholder extends RecyclerView.ViewHolder {

        TextView name;
        TextView period;
        TextView listTask_linear;
        TextView time;
        TextView list;
        ImageButton done;

        public adapterprductsholder(View itemView) {
            super(itemView);

            if (itemView != null) {

                name = (TextView) itemView.findViewById(R.id.taskname_main);
                period = (TextView) itemView.findViewById(R.id.taskperiod_main);
                time = (TextView) itemView.findViewById(R.id.timetask_main);
                list = (TextView) itemView.findViewById(R.id.listname_main);
                done = (ImageButton) itemView.findViewById(R.id.but_doneMain);
                // The frame comes from the row field, which is this same itemView when the holder
                // is built right after inflation in onCreateViewHolder.
                listTask_linear = (TextView) row.findViewById(R.id.task_line_type);


            }
        }
    }

}
