/*
 * Binds yearly tasks into a RecyclerView list and, once an ad request succeeds, puts one native ad
 * row at adapter position 2. onCreateViewHolder starts the ad load and picks the ad layout or the
 * task layout. onBindViewHolder maps the adapter position back to a list index and wires the
 * settings popup (remove, edit, copy, move) and the done button. The fields pos, loaded and added
 * are shared by binds, click listeners and the ad callback, so each listener recomputes or
 * restores pos before reading arrayList. Marking done goes through done(), which either offers to
 * cancel the day's statistic via delete_statistic or opens DialogFrag_done; delete_statistic hands
 * the outcome back to the YearlyTask activity's update().
 */
package raltanor.momen.managetasks.yearlyTask;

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
import java.util.Locale;

import raltanor.momen.managetasks.CopyAndMoveTask;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.calc_time;
import raltanor.momen.managetasks.checkInternet;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.date_onedTotwod;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.yearlyTask.alarm.start_notification_yearly;

/**
 * Rows use the default view type and the sample_task layout, except the ad row, which reports type
 * 333 once the ad has loaded.
 */
public class adapterYearly extends RecyclerView.Adapter<adapterYearly.adapterprductsholder> {

    private Context context;
    /**
     * Task rows to show; after the first successful ad load a single null entry is appended, so
     * the item count also covers the ad row.
     */
    private ArrayList<yearlyTask_object> arrayList;
    private FragmentManager manager;
    /**
     * Reassigned from manager before every dialog or fragment change, so each action gets a fresh
     * transaction.
     */
    FragmentTransaction ft;
    Activity activity;
 private    SharedPreferences prefs;
  /**
   * Read from preferences on every bind of a task row, -1 when the key is absent; passed on to
   * CopyAndMoveTask and the statistic delete.
   */
  private   int current_routine;


    /**
     * Built on a background thread and read in onPostExecute on the main thread.
     */
    AdRequest request;
    /**
     * Last view chosen in onCreateViewHolder; the holder constructor reads its ad view from here.
     */
    private    View row;
    /**
     * Shared list index, overwritten by every bind and by update_pos, so listeners copy it into
     * row_pos before waiting on the user.
     */
    int pos;

    /**
     * Set after the first successful ad load; from then on position 2 reports view type 333.
     */
    boolean loaded = false;
    /**
     * Ensures the null placeholder is appended only once, even when several ad views finish
     * loading.
     */
    boolean added = false;

    public adapterYearly(ArrayList<yearlyTask_object> arrayList, Context context, FragmentManager man, Activity activity) {
        this.arrayList = arrayList;
        this.context = context;
        this.manager = man;
        this.ft = manager.beginTransaction();
        this.activity = activity;

    }
    /**
     * Leaves every field at its default, so the list and manager stay null.
     */
    public adapterYearly() {

    }

    // Maps an adapter position to its index in arrayList: once the ad is loaded it
    // occupies position 2, so every later row is shifted by one.
    void update_pos(int positionn,int type) {
        // With loaded true, position 5 gives index 4, while positions 0 and 1 keep their index.
        pos = positionn;
        if (type != 333 && loaded && pos > 2)
            pos--;

    }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int type) {

        // The ad layout is inflated for every holder, even when the task layout ends up being
        // used.
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sample_ads_task, parent, false);
        final NativeExpressAdView adView = (NativeExpressAdView) layout.findViewById(R.id.adView);

        boolean network = checkInternet.netCheckin(context);
        // An ad load needs at least two entries and a network; the non-short-circuit & always runs
        // the network check, and each holder creation starts a new request.
        if (arrayList.size() > 1 & network) {

            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {

                    request = new AdRequest.Builder().build();

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    adView.loadAd(request);
                    adView.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {

                            super.onAdLoaded();
                            // The tag records whether this ad view loaded (true) or failed
                            // (false).
                            adView.setTag(true);

                            if (!added) {
                                // Appending at the end raises getItemCount by one, making room for
                                // the ad slot while the task rows move down one place.
                                arrayList.add(arrayList.size(), null);
                                added = true;

                            }

                            loaded = true;

                            // A full refresh makes position 2 rebind as type 333 and the later
                            // rows shift by one.
                            notifyDataSetChanged();
                        }


                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            adView.setTag(false);
                        }


                    });
                }
            }.execute();
        }


        // The ad layout is used only when the ad row's type is requested after loading; all other
        // cases get a fresh task layout.
        if (type == 333 & loaded) {
            row = layout;
        } else {
            row = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sample_task, parent, false);
        }


        return new adapterprductsholder(row);

    }

    @Override
    public void onBindViewHolder(final adapterprductsholder holder,
                                 final int position) {
        // The ad row (type 333) is left unbound; only task rows go through the branch below.
        pos = position;
        if (getItemViewType(position) != 333) {


            // Same shift as update_pos: after the ad loads, adapter position 3 reads arrayList
            // index 2.
            if (loaded && pos > 2)
                pos--;
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            current_routine = prefs.getInt("current_routine", -1);

            final Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);

            // A new popup is built on every bind, anchored to this row's settings button.
            final PopupMenu popup = new PopupMenu(wrapper, holder.setting);
            //Inflating the Popup using xml file
            popup.getMenuInflater().inflate(R.menu.task_popup, popup.getMenu());


            holder.setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update_pos(position, getItemViewType(position));
                    // this row's index, as later binds overwrite pos while the popup is open
                    final int row_pos = pos;

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        public boolean onMenuItemClick(MenuItem item) {
                            // Other rows may have been bound while the popup was open, so the
                            // index saved at click time is restored.
                            pos = row_pos;


                            // Menu items are matched by title text against string resources, so
                            // the menu titles must equal these strings.
                            if (item.getTitle().equals(context.getResources().getString(R.string.remove))) {

                                ft = manager.beginTransaction();
                                // DialogFrag gets mode 5 and the task id; the transaction it is
                                // shown on is begun again just below.
                                DialogFragment newFragment2 = new DialogFrag(context, 5,
                                        arrayList.get(pos).getId());
                                ft = manager.beginTransaction();
                                newFragment2.show(ft, "dialog");
                                newFragment2.setCancelable(false);
                            }

                            if (item.getTitle().equals(context.getResources().getString(R.string.edit))) {
                                // Edit opens newYearly filled with every field of the task,
                                // replaces the drawer_layout content and goes on the "yearly" back
                                // stack so Back returns to the list.
                                newYearly newDaily = new newYearly(
                                        arrayList.get(pos).getId()
                                        , arrayList.get(pos).getName(),
                                        arrayList.get(pos).getPeriod(),
                                        arrayList.get(pos).getDay(),
                                        arrayList.get(pos).getDetail(),
                                        arrayList.get(pos).getList(),
                                        arrayList.get(pos).getTime(),
                                        arrayList.get(pos).getAlert_befor(),
                                        arrayList.get(pos).getAlertEnd_type(),
                                        arrayList.get(pos).getAlert_after(),
                                        arrayList.get(pos).getAlert_specific());
                                ft = manager.beginTransaction();
                                ft.replace(R.id.drawer_layout, newDaily, "harlan");
                                ft.addToBackStack("yearly");

                                ft.commit();
                            }
                            if (item.getTitle().equals(context.getResources().getString(R.string.copy))) {

                                // Any dialog already tagged "dialog" is removed first, so only one
                                // stays shown.
                                FragmentTransaction ft = manager.beginTransaction();
                                Fragment prev = manager.findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);

                                // Copy passes 8 and move passes 9 as the first argument; the
                                // trailing 4 matches the type given to the statistic delete and
                                // the notification service.
                                DialogFragment newFragment = new CopyAndMoveTask(8, arrayList.get(pos).getId(), context, current_routine, 4);

                                newFragment.show(ft, "dialog");
                                newFragment.setCancelable(false);
                            } else if (item.getTitle().equals(context.getResources().getString(R.string.move))) {

                                FragmentTransaction ft = manager.beginTransaction();
                                Fragment prev = manager.findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);

                                DialogFragment newFragment = new CopyAndMoveTask(9,  arrayList.get(pos).getId(), context, current_routine, 4);

                                newFragment.show(ft, "dialog");
                                newFragment.setCancelable(false);

                            }
                            return true;
                        }
                    });

                    popup.show();
                }
            });

            if (!arrayList.isEmpty()) {
                holder.name.setText(arrayList.get(pos).getName());

                holder.period.setText(arrayList.get(pos).getPeriod());


                // Appending "a" turns a null time into "nulla" and an empty one into "a", so both
                // show the placeholder range.
                String x = arrayList.get(pos).getTime() + "a";

                if (x.equals("nulla")|x.equals("a"))
                    holder.time.setText("00:00 to 00:00");
                else holder.time.setText(arrayList.get(pos).getTime());

                String list = arrayList.get(pos).getList_name();
                // A list name of "null" or empty shows the without_list text instead.
                if (list.equals("null")|list.equals(""))
                    holder.list.setText(context.getResources().getString(R.string.without_list));
                else

                    holder.list.setText(list);

                holder.task_type.setBackgroundResource(R.drawable.lineframe_yearly);

                statistic_object statistic_object = arrayList.get(pos).getStatistic_object();

                // An empty or "null" statistic name means the task has no done record yet, so the
                // plain icon shows; otherwise the green one.
                if (        statistic_object.getName().equals("") |
                        statistic_object.getName().equals("null"))
                    holder.done.setBackgroundResource(R.drawable.done);

                else holder.done.setBackgroundResource(R.drawable.done_green);


            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            holder.done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    update_pos(position, getItemViewType(position));
                    final int row_pos = pos;
                    // The viewed day, converted by date_onedTotwod.conv, is compared with
                    // YearlyTask.date_done; when they differ the user must confirm before done()
                    // runs.
                    String d = date_onedTotwod.conv(YearlyTask.date_should);
                    if (!d.equals(YearlyTask.date_done)) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(context.getResources().getString(R.string.not_cur_day));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                pos = row_pos;
                                done(pos, v);


                            }
                        });
                        builder.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancel only recomputes pos and closes the dialog;
                                        // nothing is recorded.
                                        update_pos(position, getItemViewType(position));
                                        dialog.cancel();


                                    }
                                });


                        AlertDialog alert = builder.show();


                    } else {
                        // Same day: done() runs at once without a confirmation.
                        done(pos, v);
                    }

                    // This runs right after done() is started, without waiting for the user's
                    // answer; a task viewed on another day keeps today's notification.
                    if (!arrayList.isEmpty() & d.equals(YearlyTask.date_done)) {

                        int id_com = arrayList.get(pos).getId() + 90000;//unique id from rest id task to cancel alarm
                        //get data from setting
                        String notifi = prefs.getString("notifi_avil_yearly", "");
                        // The preference holds notification ids separated by "/"; empty, "null"
                        // and " " pieces are skipped before parsing, so "90012/90030" matches the
                        // task with id 12.
                        String[] notie = notifi.split("/");


                        if (notie.length != 0) {
                                for (String noti : notie) {
                                    System.out.println("azZZ" + " : " + noti);
                                    if ((!noti.equals("")) & (!noti.equals("null")) & (!noti.equals(" "))) {
                                        if (Integer.parseInt(noti) == id_com) {

                                            Intent ishintent = new Intent(context, start_notification_yearly.class);

                                            // The service is stopped and started again with cancel
                                            // extra 10, the task id and type 4.
                                            ishintent.putExtra("cancle", 10);
                                            ishintent.putExtra("id_t", arrayList.get(pos).getId());
                                            ishintent.putExtra("type_t", 4);
                                            context.stopService(ishintent);
                                            context.startService(ishintent);


                                           // Only the first matching id is handled.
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

    @Override
    public int getItemCount() {
        // Includes the null placeholder once the ad has loaded.
        return arrayList.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Before an ad loads every position returns the default type 0; after, position 2 returns
        // 333.
        if (position == 2 & loaded) return 333;
        return super.getItemViewType(position);
    }

    class adapterprductsholder extends RecyclerView.ViewHolder {

        NativeExpressAdView adView;
        TextView task_type;


        ImageButton setting;
        TextView name;
        TextView period;
        TextView time;
        ImageButton done;
        TextView list;


        public adapterprductsholder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tasknam_all);
            period = (TextView) itemView.findViewById(R.id.taskperiod_All);
            time = (TextView) itemView.findViewById(R.id.time_All);

            list = (TextView) itemView.findViewById(R.id.listname_All);
            task_type = (TextView) itemView.findViewById(R.id.task_type);
            done = (ImageButton) itemView.findViewById(R.id.but_DoneAll);
            setting = (ImageButton) itemView.findViewById(R.id.but_settingAll);



            // Reads the ad view from row, the view just chosen in onCreateViewHolder, which is
            // also this holder's itemView.
            adView = (NativeExpressAdView) row.findViewById(R.id.adView);
        }
    }

    /**
     * Picks one of three paths from the task's state: an existing done record leads to a
     * confirmation to delete it, a task without a time opens DialogFrag_done in mode 2, and a
     * timed task opens it in mode 1 or 2 depending on the current hour.
     */
    private void done(final int position, final View view) {

        statistic_object statistic_object = arrayList.get(position).getStatistic_object();
        // A name other than empty or "null" means the task already has a done record for this day.
        if ((!statistic_object.getName().equals("")) & (!statistic_object.getName().equals("null")))

        {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(context.getResources().getString(R.string.the_task_statistic_of_this_day_will_be_cancled_ar_y_sure));
            builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    update_pos(position, getItemViewType(position));
                    // Deletes the record by its own task id and date, with type 4, on a background
                    // thread.
                    delete_statistic(arrayList.get(position).getStatistic_object().getId_task(), arrayList.get(position).getStatistic_object().getDate(), 4, view);

                }
            });
            builder.setNegativeButton(context.getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            update_pos(position, getItemViewType(position));
                            dialog.cancel();

                        }
                    });

            AlertDialog alert = builder.show();


        } else if ((("" + arrayList.get(position).getTime()).equals("") | ("" + arrayList.get(position).getTime()).equals("null"))) {
            // A time that is null or empty goes straight to mode 2.
            ft = manager.beginTransaction();
            DialogFragment newFragment3 = new DialogFrag_done(context, 2, position, arrayList);
            newFragment3.show(ft, "done");

            newFragment3.setCancelable(false);


        } else {
            String t = arrayList.get(position).getTime();
            // The text before "to" is the start time; it goes through calc_time with 0 and 1 and
            // is split on ":" so x[0] holds its hour.
            String[] x = calc_time.calc_time(t.split("to")[0].trim(), 0, 1).split(":");
            // Locale.US keeps the digits ASCII, so the hour parses with Integer.parseInt.
            DateFormat df = new SimpleDateFormat("HH:mm", Locale.US);
            String time = df.format(Calendar.getInstance().getTime());
            String[] r = time.split(":");
            System.out.println(Integer.parseInt(r[0]) + " cur");
            System.out.println(Integer.parseInt(x[0]) + " fou");
            // Only the hours, in 24-hour form, are compared and minutes are ignored: with a start of "02:30PM",
            // 09:55 gives 9 < 14 and mode 1, while 14:05 gives mode 2.
            if (Integer.parseInt(r[0]) < Integer.parseInt(x[0])) {
                ft = manager.beginTransaction();
                DialogFragment newFragment3 = new DialogFrag_done(context, 1, position, arrayList);
                newFragment3.show(ft, "done");

                newFragment3.setCancelable(false);
            } else {
                ft = manager.beginTransaction();
                DialogFragment newFragment3 = new DialogFrag_done(context, 2, position, arrayList);
                newFragment3.show(ft, "done");

                newFragment3.setCancelable(false);
            }

        }
    }


    /**
     * Shows the progress bar and hides the list while the delete runs off the main thread; both
     * are restored through the activity's update() in either outcome.
     */
    private void delete_statistic(final int id, final String date, final int type, final View view) {
        YearlyTask.circularProgressBar.setVisibility(View.VISIBLE);
        YearlyTask.recyclerView.setVisibility(View.INVISIBLE);

        new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... voids) {

                dabase dabase = new dabase(context);
                // A fresh database helper is opened inside the background call; the long it
                // returns is read as success when positive.
                return dabase.delete_statistic(id, date, type, current_routine);


            }

            @Override
            protected void onPostExecute(Long r) {

                // A positive result counts as success; zero or a negative value takes the failure
                // branch.
                if (r > 0) {


                    Toast.makeText(context, context.getResources().getString(R.string.cancle_done), Toast.LENGTH_SHORT).show();



                    ((YearlyTask) activity).update();


                    // Home-screen widgets are refreshed only after a successful delete.
                    Widget.updateWidgets(context);


                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_fail), Toast.LENGTH_SHORT).show();
                    // nothing was removed: the list comes back in place of the progress bar
                    ((YearlyTask) activity).update();

                }
            }
        }.execute();
    }
}
