/*
 * Shows a list of weekly tasks in a RecyclerView and, when the network is up, adds a native ad as
 * one extra last row. onCreateViewHolder starts an ad load. The first load that succeeds appends a
 * null entry to the list, sets loaded and rebinds every row; from then on getItemViewType reports
 * 333 for the last position, which gets the ad layout. onBindViewHolder fills task rows and wires
 * a popup menu (remove, edit, copy, move) and a done button, all sharing the pos field. The done
 * path either confirms and deletes the day's statistic through delete_statistic or opens
 * DialogFrag_done, and may then restart the weekly notification service.
 */
package raltanor.momen.managetasks.weeklyTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import raltanor.momen.managetasks.CopyAndMoveTask;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.calc_time;
import raltanor.momen.managetasks.checkInternet;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.date_onedTotwod;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.weeklyTask.alarm.start_notification_weekly;
import raltanor.momen.managetasks.widget.Widget;

public class adapterWeekly extends RecyclerView.Adapter<adapterWeekly.adapterprductsholder> {

    /**
     * The caller's list is kept by reference, not copied, so the null entry appended by the ad
     * callback changes the caller's list as well.
     */
    private ArrayList<weeklyTask_object> arrayList;
    private Context context;
    private FragmentManager manager;
    /**
     * Begun in the constructor, then replaced by a fresh transaction before each dialog is shown,
     * since a FragmentTransaction can be committed only once.
     */
    FragmentTransaction transaction;


    /**
     * Set only while binding a task row; the done handler later reads it through this field.
     */
    private SharedPreferences prefs;
    /**
     * Reloaded on every task-row bind, with -1 when the key is absent; copy, move and
     * delete_statistic use whatever value the latest bind stored.
     */
    private int current_routine;
    /**
     * Built on a background thread and read in onPostExecute; each onCreateViewHolder call
     * overwrites it.
     */
    AdRequest request;
    private View row;
    /**
     * loaded turns the last position into the ad row. added keeps the placeholder to a single
     * entry even when several holders each finish an ad load.
     */
    boolean loaded = false;
    boolean added = false;
    Activity activity;
    /**
     * Leaves arrayList, context and manager null, so only the four-argument constructor prepares
     * the adapter for use.
     */
    public adapterWeekly() {
    }
    /**
     * man must be non-null because a transaction is begun on it at once, and activity must be a
     * WeeklyTask for the cast in delete_statistic.
     */
    public adapterWeekly(ArrayList<weeklyTask_object> arrayList, Context context, FragmentManager man, Activity activity) {
        this.arrayList = arrayList;
        this.context = context;
        this.manager = man;
        transaction = manager.beginTransaction();
        this.activity = activity;

    }

    @Override

    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ad layout is inflated for every new holder, even when a task row is returned, so
        // that each call can start its own ad load.
        View row2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_ads_weekly, parent, false);
        final NativeExpressAdView adView;
        adView = (NativeExpressAdView) row2.findViewById(R.id.adView);
        // With no network nothing is requested, loaded stays false and every row uses the task
        // layout.
        if (checkInternet.netCheckin(context)) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    request = new AdRequest.Builder().build();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {

                    // loadAd and the listener run in onPostExecute, on the main thread, after the
                    // request has been built in the background.
                    adView.loadAd(request);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // Records the load outcome on the view itself, true here and false on
                            // failure.
                            adView.setTag(true);
                            // append a placeholder item once so the ad gets its own row at the end
                            if (!added) {
                                arrayList.add(arrayList.size(), null);
                                added = true;
                            }
                            loaded = true;
                            // Rebinds all rows. Because loaded is now true, the last position
                            // reports type 333 and gets a holder built on the ad view inflated in
                            // that same call.
                            notifyDataSetChanged();

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // A failed load adds no placeholder and leaves loaded unchanged, so
                            // the list and row types stay as they were.
                            adView.setTag(false);
                        }
                    });
                }
            }.execute();
        }



        // For example, with four tasks plus the placeholder, position 4 is type 333 and gets the
        // ad row. Before any ad has loaded, every row gets the task layout.
        if (viewType == 333 & loaded) {
            row = row2;
        } else {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_task, parent, false);
        }
        return new adapterprductsholder(row);
    }

    /**
     * Shared by all rows and overwritten by every bind, so each handler resets it from its own
     * captured position before reading the list.
     */
    int pos;
    void update_pos(int position, int viewType) {

        pos = position;
    }

    @Override
    public void onBindViewHolder(final adapterWeekly.adapterprductsholder holder, final int position) {

        // Set first so the list reads below use this row's index.
        pos = position;


        int vh = getItemViewType(position) ;
        // Only task rows are bound; the ad row gets no text, menu or click handlers.
        if (vh != 333) {

            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            current_routine = prefs.getInt("current_routine", -1);
            final Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
            // A new popup is created on each bind and anchored to this row's setting button.
            final PopupMenu popup = new PopupMenu(wrapper, holder.setting);
            popup.getMenuInflater().inflate(R.menu.task_popup, popup.getMenu());
            holder.setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update_pos(position, getItemViewType(position));
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Rows bound while the menu was open (an ad load rebinds them all)
                            // moved pos, so it is pointed back at this row once more.
                            update_pos(position, getItemViewType(position));
                            System.out.println(item.getTitle() + " ittttttttem");
                            // Items are matched by their localized titles, so each test works only
                            // while the menu titles equal these string resources.
                            if (item.getTitle().equals(context.getResources().getString(R.string.remove))) {
                                // The remove dialog gets 5 and the task id, and is shown
                                // non-cancelable.
                                DialogFragment newFragment2 = new DialogFrag(context, 5, arrayList.get(pos).getId());
                                transaction = manager.beginTransaction();
                                newFragment2.show(transaction, "dialog");
                                newFragment2.setCancelable(false);
                            }
                            if (item.getTitle().equals(context.getResources().getString(R.string.edit))) {
                                // Every stored field of the task is passed to the edit form, which
                                // replaces drawer_layout content; the "weekly" back-stack entry
                                // lets Back return to the list.
                                newWeekly newWeekly = new newWeekly(arrayList.get(pos).getId()
                                        , arrayList.get(pos).getName(), arrayList.get(pos).getPeriod()
                                        , arrayList.get(pos).getDay(), arrayList.get(pos).getDetail(),
                                        arrayList.get(pos).getList(), arrayList.get(pos).getTime(),
                                        arrayList.get(pos).getAlert_befor(), arrayList.get(pos).getAlertEnd_type()
                                        , arrayList.get(pos).getAlert_after(), arrayList.get(pos).getAlert_specific());
                                FragmentTransaction transaction = manager.beginTransaction();
                                transaction.replace(R.id.drawer_layout, newWeekly, "rowan");
                                transaction.addToBackStack("weekly");
                                transaction.commit();
                            }
                            // Copy and move follow the same steps, differing only in the first
                            // argument: 8 for copy, 9 for move. Any fragment already tagged
                            // "dialog" is removed first, so only one is shown.
                            if (item.getTitle().equals(context.getResources().getString(R.string.copy))) {
                                FragmentTransaction ft = manager.beginTransaction();
                                Fragment prev = manager.findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);
                                // Create and show the dialog.

                                DialogFragment newFragment = new CopyAndMoveTask(8, arrayList.get(pos).getId(), context, current_routine, 2);
                                newFragment.show(ft, "dialog");
                                newFragment.setCancelable(false);
                            } else if (item.getTitle().equals(context.getResources().getString(R.string.move))) {
                                FragmentTransaction ft = manager.beginTransaction();
                                Fragment prev = manager.findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);
                                // Create and show the dialog.

                                DialogFragment newFragment = new CopyAndMoveTask(9, arrayList.get(pos).getId(), context, current_routine, 2);
                                newFragment.show(ft, "dialog");
                                newFragment.setCancelable(false);
                            }
                            // Returns true whatever the title, marking the click as handled.
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            // Guards the reads below against an empty list.
            if (!arrayList.isEmpty()) {
                holder.name.setText(arrayList.get(pos).getName());

                holder.period.setText(arrayList.get(pos).getPeriod());
                // Concatenation turns a null time into "nulla", so one equality test covers null
                // without a null check; null gives "nulla" and "" gives "a", and both show "00:00
                // to 00:00".
                String x = arrayList.get(pos).getTime() + "a";
                if (x.equals("nulla") | x.equals("a")) {
                    holder.time.setText("00:00 to 00:00");
                } else {
                    holder.time.setText(arrayList.get(pos).getTime());
                }
                String list = arrayList.get(pos).getList_name();
                // equals is called directly on the list name, so getList_name must not return
                // null. An empty name or the text "null" shows the without_list label.
                if (list.equals("null") | list.equals(""))
                    holder.list.setText(context.getResources().getString(R.string.without_list));

                else {
                    holder.list.setText(list);
                }


                // Backgrounds are set again on every bind because holders are recycled between
                // rows.
                holder.task_type.setBackgroundResource(R.drawable.lineframe_weekly);
                holder.done.setBackgroundResource(R.drawable.done);

                statistic_object statistic_object1 = arrayList.get(pos).getStatistic_object();
                System.out.println(arrayList.get(pos).getStatistic_object().getName() + " name_task\n" + arrayList.get(pos).getStatistic_object().getId_task() + " id_task");

                // The same name test in done() decides whether a tap on done asks to cancel the
                // day's statistic.
                if (statistic_object1.getName().equals("") | statistic_object1.getName().equals("null")) {
                    holder.done.setBackgroundResource(R.drawable.done);
                } else {
                    holder.done.setBackgroundResource(R.drawable.done_green);
                }

            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update_pos(position, getItemViewType(position));
                    // d is computed once and used both for the day check and for the notification
                    // restart below. When it differs from WeeklyTask.date_done, the user must
                    // confirm before done runs.
                    String d = date_onedTotwod.conv(WeeklyTask.date_should);

                    if (!d.equals(WeeklyTask.date_done)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(context.getResources().getString(R.string.not_cur_day))
                                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        update_pos(position, getItemViewType(position));
                                        // pos is reset because other binds may have moved it while
                                        // the dialog was open.
                                        done(pos, v);
                                    }
                                })
                                .setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        update_pos(position, getItemViewType(position));
                                        dialog.cancel();
                                    }
                                });
                        builder.show();
                    } else {
                        done(pos, v);
                    }


                    // restart the weekly notification service if this task has an active notification;
                    // a task viewed on another day keeps today's notification
                    if (!arrayList.isEmpty() & d.equals(WeeklyTask.date_done)) {
                        int id_com = arrayList.get(pos).getId() + 20000;
                        // The preference holds a "/"-separated list. An entry matches when it
                        // equals the task id plus 20000; for example, task 7 matches "20007" in
                        // "20003/20007". Any entry other than "", "null" or " " that is not a
                        // number makes parseInt throw NumberFormatException.
                        String missel = prefs.getString("notifi_avil_weekly", "");
                        String[] z = missel.split("/");
                        // A string made only of separators, such as "/", splits to an empty array.
                        // An empty string gives one empty entry, which the filter below skips.
                        if (z.length != 0) {
                            for (String aZ : z) {
                                if (!aZ.equals("") & !aZ.equals("null") & !aZ.equals(" ")) {
                                    if (Integer.parseInt(aZ) == id_com) {
                                        Intent intent = new Intent(context, start_notification_weekly.class);
                                        intent.putExtra("cancle", 10);
                                        intent.putExtra("id_t", arrayList.get(pos).getId());
                                        intent.putExtra("type_t", 2);
                                        // Stopping and then starting restarts the service with
                                        // these extras; the loop stops at the first match.
                                        context.stopService(intent);
                                        context.startService(intent);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * position indexes arrayList directly. A task that already has a statistic takes the
     * confirm-and-delete path; otherwise a DialogFrag_done is shown in mode 1 or 2.
     */
    private void done(int position, View v) {
        if (!arrayList.get(position).getStatistic_object().getName().equals("") & !arrayList.get(position).getStatistic_object().getName().equals("null")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(context.getResources().getString(R.string.the_task_statistic_of_this_day_will_be_cancled_ar_y_sure))
                    .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            update_pos(position, getItemViewType(position));
                            // Deletes with type 2, using the statistic's own task id and date.
                            delete_statistic(arrayList.get(position).getStatistic_object().getId_task()
                                    , arrayList.get(position).getStatistic_object().getDate(), 2, v);
                        }
                    })
                    .setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            update_pos(position, getItemViewType(position));
                            dialog.cancel();
                        }
                    });
            builder.show();

        } else {

            // Tasks without a time (null, empty or "null") always get mode 2, the same mode as a
            // task whose start hour has passed.
            if (arrayList.get(position).getTime() == null || arrayList.get(position).getTime().equals("") | arrayList.get(position).getTime().equals("null")) {
                // DialogFrag_done gets the whole list together with the index.
                DialogFragment newFragment3 = new DialogFrag_done(context, 2, position, arrayList);
                transaction = manager.beginTransaction();
                newFragment3.show(transaction, "done");
                newFragment3.setCancelable(false);
            } else {
                // Only the hour field is compared, the start ("03:05PM") turned into 24-hour form
                // first. For example, a task at 14:30 checked at 14:05 counts as already started,
                // so mode 2 is used, while at 13:59 mode 1 is used.
                String t[] = calc_time.calc_time(arrayList.get(position).getTime().split("to")[0].trim(), 0, 1).split(":");
                // Locale.US keeps the digits ASCII, so parseInt can read the current hour whatever
                // the device locale.
                DateFormat df = new SimpleDateFormat("HH:mm", Locale.US);
                Date today = Calendar.getInstance().getTime();
                String hal = df.format(today);
                String[] t2 = hal.split(":");
                if (Integer.parseInt(t2[0]) < Integer.parseInt(t[0])) {
                    DialogFragment newFragment3 = new DialogFrag_done(context, 1, position, arrayList);
                    transaction = manager.beginTransaction();
                    newFragment3.show(transaction, "done");
                    newFragment3.setCancelable(false);
                } else {

                    DialogFragment newFragment3 = new DialogFrag_done(context, 2, position, arrayList);
                    transaction = manager.beginTransaction();
                    newFragment3.show(transaction, "done");
                    newFragment3.setCancelable(false);
                }
            }

        }
    }


    /**
     * The list is hidden behind the progress bar until the database call finishes. Either way
     * WeeklyTask.update() reloads the list, which hides the progress bar again; a failure also
     * shows a toast.
     */
    private void delete_statistic(final int id, final String date, final int type, final View v) {
        WeeklyTask.circularProgressBar.setVisibility(View.VISIBLE);
        WeeklyTask.recyclerView.setVisibility(View.INVISIBLE);
        class DataTask extends AsyncTask<Void, Void, Long> {
            @Override
            protected Long doInBackground(Void... params) {
                // The database call runs off the main thread and returns a count. Any value above
                // zero counts as success.
                dabase dabase1 = new dabase(context);
                return dabase1.delete_statistic(id, date, type, current_routine);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                if (aLong > 0) {

                    Toast.makeText(context, context.getResources().getString(R.string.cancle_done), Toast.LENGTH_SHORT).show();
                    // Widgets are refreshed only when the delete succeeded.
                    Widget.updateWidgets(context);
                    ((WeeklyTask) activity).update();

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_fail), Toast.LENGTH_SHORT).show();
                    ((WeeklyTask) activity).update();
                }

            }


        }
        DataTask dataTask = new DataTask();
        dataTask.execute();

    }

    @Override

    public int getItemCount() {
        // Once an ad has loaded, the count includes the null placeholder, one more than the number
        // of tasks.
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // For example, with three tasks plus the placeholder the size is 4, so position 3 returns
        // 333 and positions 0 to 2 get the default type 0 from super.
        if (position == arrayList.size() - 1 & loaded) {
            return 333;
        } else {
            return super.getItemViewType(position);
        }

    }

    /**
     * Each holder looks up its views by id. Any id missing from the inflated layout leaves its
     * field null, but ad rows are never bound, so those fields are not read for them.
     */
    class adapterprductsholder extends RecyclerView.ViewHolder {
        TextView name, period, time, list, task_type;
        ImageButton done, setting;

        public adapterprductsholder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tasknam_all);
            period = (TextView) itemView.findViewById(R.id.taskperiod_All);
            time = (TextView) itemView.findViewById(R.id.time_All);
            list = (TextView) itemView.findViewById(R.id.listname_All);
            task_type = (TextView) itemView.findViewById(R.id.task_type);
            done = (ImageButton) itemView.findViewById(R.id.but_DoneAll);
            setting = (ImageButton) itemView.findViewById(R.id.but_settingAll);
        }

    }
}
