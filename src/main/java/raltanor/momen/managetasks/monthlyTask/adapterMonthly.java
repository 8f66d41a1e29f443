/*
 * Shows monthly tasks in a RecyclerView, with one native ad placed at adapter position 2 once an
 * ad has loaded, and sends each row's menu and done button on to dialogs, fragments and a
 * notification service. When an ad loads, a null placeholder is appended to the task list, loaded
 * becomes true and every row is bound again. From then on, positions past 2 are shifted down by
 * one to reach the task index. The shared pos field holds the index from the last bind or click,
 * so click handlers copy it before any dialog opens.
 */
package raltanor.momen.managetasks.monthlyTask;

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
import raltanor.momen.managetasks.monthlyTask.alarm.start_notification_monthly;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

public class adapterMonthly extends RecyclerView.Adapter<adapterMonthly.adapterprductsholder> {
    /**
     * loaded becomes true on the first successful ad load and from then on makes position 2 the ad
     * row. added keeps the null placeholder from being appended a second time when later holders
     * load ads of their own.
     */
    boolean loaded=false,added=false;


    AdRequest request;
    private ArrayList<monthlyTask_object> arrayList;

    /**
     * Task index for the row being bound or clicked. Every bind and click overwrites it, so it
     * only holds the right row straight after update_pos or the shift in onBindViewHolder.
     */
    int pos;

    /**
     * View picked by the latest onCreateViewHolder. The holder constructor reads it to find the ad
     * view, so it must be set before each holder is built.
     */
    private View row;

    /**
     * Puts a task index into pos. Once the ad is showing, positions past 2 drop by one: position 3
     * becomes task 2 and position 4 becomes task 3. The ad row and positions 0 to 2 are kept as
     * they are.
     */
    void update_pos(int p, int view_type) {
        pos=p;
        if(view_type==ad_type)
        {

        }
        else {
            if(loaded) {
                if (pos > ad_postion)
                    pos = pos - 1;
            }
        }

    }

    private FragmentManager manager;

    private Context context;

    FragmentTransaction transaction;
    /**
     * View type reported for the ad row; every other row gets the default type from
     * RecyclerView.Adapter.
     */
    private static final int ad_type=333;
    /**
     * Adapter position of the ad row, and the point past which task positions shift by one.
     */
    private static final int ad_postion = 2;

    /**
     * Read again on every bind: current_routine comes from the default preferences, or -1 if it is
     * absent, and goes to the copy/move dialog and to the statistic delete.
     */
    private SharedPreferences prefs;
    private  int current_routine;

    Activity activity;
    public adapterMonthly() {
    }

    /**
     * The list is kept as given. The adapter appends its ad placeholder to this same list and
     * hands it to DialogFrag_done, so the caller sees both changes. Each action later begins its
     * own transaction before showing a fragment.
     */
    public adapterMonthly(ArrayList<monthlyTask_object> arrayList, Context context, FragmentManager man, Activity activity) {
        this.arrayList = arrayList;
        this.context = context;
        manager=man;
        transaction=man.beginTransaction();
        this.activity=activity;
    }

    //Item Creating
    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ad layout is inflated for every holder, because the ad request below starts here
        // whatever view type was asked for.
        boolean ad_visable=viewType==ad_type;
        View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_ads_task,parent,false);
        final NativeExpressAdView adView = (NativeExpressAdView) v.findViewById(R.id.adView);
        // An ad is only requested with network and more than one task, and each new holder starts
        // a request of its own.
        boolean x= checkInternet.netCheckin(context);
        if(arrayList.size()>1&x) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {

                     // The request is only built on the background thread; loading it into the
                     // view happens in onPostExecute on the main thread.
                     request=new AdRequest.Builder().build();

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    adView.loadAd(request);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                            // The tag records on the view whether its ad loaded (true) or failed
                            // (false).
                            adView.setTag(true);
                            if(!added) {
                                // The extra null slot gives the list one more row, so the last
                                // task still gets a row once the ad takes position 2. With 5 tasks
                                // the size becomes 6; position 2 is the ad and positions 3 to 5
                                // map to tasks 2 to 4. The shift never reaches the null.
                                arrayList.add(arrayList.size(), null);
                                added=true;
                            }
                            loaded=true;
                            // Binds every row again, so position 2 is recreated with the ad view
                            // type.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);

                            adView.setTag(false);
                        }
                    });

                }
            }.execute();


        }

       // The ad layout is kept only when the ad type is asked for after an ad has loaded;
       // otherwise the plain task layout is inflated. Either way row is updated for the holder
       // constructor.
       if(ad_visable&loaded)
       {
           row=v;
       }
       else
       {
           row=LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_task,parent,false);
       }
        //return view holder
        return new adapterprductsholder(row);

    }
    //bind Data with item
    @Override
    public void onBindViewHolder(adapterprductsholder holder, final int position) {
        pos=position;
     int view_type=  getItemViewType(position);
        if(view_type==ad_type)
        {

        }
        else {

            if(loaded) {
                if (pos > ad_postion)
                pos = pos - 1;
            }

        // The routine is refreshed on every bind, so copy, move and statistic deletes use the
        // value from the latest bind.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        current_routine = prefs.getInt("current_routine", -1);

        // A themed popup is built on every bind and tied to the row's settings button.
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, holder.setting);
        popup.getMenuInflater().inflate(R.menu.task_popup, popup.getMenu());
        holder.setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_pos(position,getItemViewType(position));
                // this row's index, as later binds overwrite pos while the popup is open and an ad
                // load shifts the positions past the ad
                final int row_pos = pos;
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        pos = row_pos;
                        // Each action is chosen by comparing the item title with the localized
                        // string. Remove opens DialogFrag with code 5 and the task id, and it
                        // can't be cancelled.
                        if (item.getTitle().equals(context.getResources().getString(R.string.remove))) {
                            DialogFragment newFragment2 = new DialogFrag(context, 5, arrayList.get(pos).getId());
                            transaction = manager.beginTransaction();
                            newFragment2.show(transaction, "dialog");
                            newFragment2.setCancelable(false);
                        }

                        if (item.getTitle().equals(context.getResources().getString(R.string.edit))) {
                            // Edit passes every stored field to a new newMonthly fragment. That
                            // fragment replaces the drawer layout content under the tag "momen",
                            // and the back stack entry "monthly" lets Back return to the list.
                            newMonthly newDaily = new newMonthly(arrayList.get(pos).getId(), arrayList.get(pos).getName(), arrayList.get(pos).getPeriod(), arrayList.get(pos).getDay(),
                                    arrayList.get(pos).getDetail(), arrayList.get(pos).getList(), arrayList.get(pos).getTime(),
                                    arrayList.get(pos).getAlert_befor(), arrayList.get(pos).getAlertEnd_type(), arrayList.get(pos).getAlert_after(),
                                    arrayList.get(pos).getAlert_specific());
                            transaction = manager.beginTransaction();
                            transaction.replace(R.id.drawer_layout, newDaily, "momen");
                            transaction.addToBackStack("monthly");
                            transaction.commit();

                        }
                        // Copy (code 8) and move (code 9) first drop any fragment tagged "dialog".
                        // They then open CopyAndMoveTask with the task id, the routine and 3, the
                        // same 3 that this file passes as type_t to the notification service and
                        // as type to delete_statistic.
                        if (item.getTitle().equals(context.getResources().getString(R.string.copy))) {
                            FragmentTransaction ft = manager.beginTransaction();
                            Fragment prev = manager.findFragmentByTag("dialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);
                            DialogFragment newFragment= new CopyAndMoveTask(8,arrayList.get(pos).getId(),context,current_routine,3);
                           newFragment.show(ft, "dialog");
                            newFragment.setCancelable(false);

                        } else if (item.getTitle().equals(context.getResources().getString(R.string.move))) {
                            FragmentTransaction ft = manager.beginTransaction();
                            Fragment prev = manager.findFragmentByTag("dialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);
                            DialogFragment newFragment= new CopyAndMoveTask(9,arrayList.get(pos).getId(),context,current_routine,3);
                            newFragment.show(ft, "dialog");
                            newFragment.setCancelable(false);

                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        // A null time turns into "nulla" and an empty one into "a" once "a" is appended. Both show
        // as 00:00 to 00:00; any other value is shown as stored.
        if (!arrayList.isEmpty()) {
            holder.name.setText(arrayList.get(pos).getName());

            holder.period.setText(arrayList.get(pos).getPeriod());

            String x=arrayList.get(pos).getTime()+"a";

            if (x.equals("nulla")|x.equals("a")){
                holder.time.setText("00:00 to 00:00");
            }else {
                holder.time.setText(arrayList.get(pos).getTime());
            }

        }
        // A list name of "null" or "" shows the localized without-list text.
        String list=arrayList.get(pos).getList_name();
        System.out.println(list);
        if(list.equals("null")|list.equals(""))
        {
            holder.list.setText(context.getResources().getString(R.string.without_list));
        }
        else{
            holder.list.setText(list);}

        holder.task_type.setBackgroundResource(R.drawable.lineframe_monthly);
        holder.done.setBackgroundResource(R.drawable.done);
        final statistic_object statistic_object=arrayList.get(pos).getStatistic_object();

        // A statistic whose name is neither empty nor "null" marks the task as done, which shows
        // the green icon.
        if(statistic_object.getName().equals(""  ) | statistic_object.getName().equals("null")){
            holder.done.setBackgroundResource(R.drawable.done);}else{
            holder.done.setBackgroundResource(R.drawable.done_green);
        }



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                update_pos(position,getItemViewType(position));
                final int row_pos = pos;
                // d is MonthlyTask.date_should converted by date_onedTotwod. When it matches
                // MonthlyTask.date_done, done runs at once; otherwise a dialog asks first, and its
                // OK button puts back this row's index.
                String d=date_onedTotwod.conv(MonthlyTask.date_should);
                if(d.equals(MonthlyTask.date_done)) {
                    done(pos,v);
                }else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(context.getResources().getString(R.string.not_cur_day));

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            pos = row_pos;
                            done(pos,v);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            update_pos(position,getItemViewType(position));
                            dialog.cancel();

                        }
                    });

                    builder.show();
                }
                // Runs right after the done path or after showing the dialog, without waiting for
                // the answer; a task viewed on another day keeps today's notification.
                if (arrayList.isEmpty() | !d.equals(MonthlyTask.date_done)) {
                } else {
                    // Notification ids for monthly tasks are the task id plus 50000 (task 7 gives
                    // 50007). The stored list is separated by slashes, and entries that are empty,
                    // "null" or a single space are skipped. The first match restarts
                    // start_notification_monthly with cancle 10, the task id and type 3.
                    int id_com = arrayList.get(pos).getId() + 50000;
                    String[] z = prefs.getString("notifi_avil_monthly", "").split("/");
                    if (z.length == 0) {

                    } else {

                        for (String id : z) {

                            boolean avil = !id.equals("") & !id.equals("null") & !id.equals(" ");
                            if (avil) {

                                if (Integer.parseInt(id) == id_com) {
                                    Intent ishintent = new Intent(context, start_notification_monthly.class);
                                    ishintent.putExtra("cancle", 10);
                                    ishintent.putExtra("id_t", arrayList.get(pos).getId());
                                    ishintent.putExtra("type_t", 3);
                                    context.stopService(ishintent);
                                    context.startService(ishintent);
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
        // Once an ad has loaded, the count includes the null placeholder, so it is one more than
        // the number of tasks.
        return arrayList.size();
    }

    //View holder
    class adapterprductsholder extends RecyclerView.ViewHolder {
        TextView name;
        TextView period;
        TextView time;
        TextView list;
        ImageButton setting;
        ImageButton done;
        TextView task_type;



        NativeExpressAdView adView;


        public adapterprductsholder(View itemView) {
            super(itemView);

            name= itemView.findViewById(R.id.tasknam_all);

            period= itemView.findViewById(R.id.taskperiod_All);
            time= itemView.findViewById(R.id.time_All);
            list=itemView.findViewById(R.id.listname_All);
            task_type=itemView.findViewById(R.id.task_type);
            done=itemView.findViewById(R.id.but_DoneAll);
            setting=itemView.findViewById(R.id.but_settingAll);

            // adView is looked up in row, the view set by the onCreateViewHolder call that is
            // building this holder.
            adView = (NativeExpressAdView) row.findViewById(R.id.adView);

        }


    }
    @Override
    public int getItemViewType(int position) {

        // Position 2 is the ad only after a load; before that it is an ordinary task row.
        if(position==ad_postion & loaded)
        {
            return ad_type;
        }else
        {
            return super.getItemViewType(position);
        }
    }



    /**
     * Either undoes the task's completion or opens the done dialog. A statistic whose name is
     * neither empty nor "null" counts as done; once the user confirms, its record is deleted by
     * task id and date with type 3. Otherwise DialogFrag_done gets mode 1 or 2, the task index and
     * the shared list, and can't be cancelled.
     */
    private void done(final int position,View v)
    {

            boolean statistic = !arrayList.get(position).getStatistic_object().getName().equals("") & !arrayList.get(position).getStatistic_object().getName().equals("null");

            if (statistic) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(context.getResources().getString(R.string.the_task_statistic_of_this_day_will_be_cancled_ar_y_sure));

                builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                update_pos(position,getItemViewType(position));
                                delete_statistic(arrayList.get(position).getStatistic_object().getId_task(), arrayList.get(position).getStatistic_object().getDate(), 3,v);
                            }
                        });
                builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                update_pos(position,getItemViewType(position));
                                dialog.cancel();

                            }
                        });

                builder.show();
            } else {

                // With no time set (empty, "null" or null), mode 2 is always used.
                if((arrayList.get(position).getTime()+"").equals("")|(arrayList.get(position).getTime()+"").equals("null")) {

                    DialogFragment newFragment3 = new DialogFrag_done(context,2,position,arrayList);
                    transaction=manager.beginTransaction();
                    newFragment3.show(transaction, "done");
                    newFragment3.setCancelable(false);

                }else {

                    // The start is the text before "to" in the time. With "10:15 to 11:00", t[0]
                    // is the hour as calc_time returns it.
                    String[] t = calc_time.calc_time(arrayList.get(position).getTime().split("to")[0].trim(), 0, 1).split(":");
                    DateFormat df = new SimpleDateFormat("HH:mm", Locale.US);
                    String c = df.format(Calendar.getInstance().getTime());
                    String[] t2 = c.split(":");
                    // Only hours are compared, the start turned into 24-hour form. At 09:40, a task at 10:15
                    // gives mode 1, and a task at 09:05 gives mode 2.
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
     * Hides the list behind the progress bar while the database delete runs off the main thread. A
     * positive row count counts as success; either way the list is reloaded, which shows it again.
     */
    private void delete_statistic(final int id, final String date, final int type, View v) {


        // The list is hidden before the background work starts, and update() in onPostExecute
        // brings it back.
        MonthlyTask.circularProgressBar.setVisibility(View.VISIBLE);
        MonthlyTask.recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void,Void,Long>(){
            @Override
            protected Long doInBackground(Void... voids) {
                // A new dabase is created on the background thread, and the delete is scoped to
                // the routine read at the last bind.
                dabase dabase = new dabase(context);
                return dabase.delete_statistic(id, date, type, current_routine);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                if (aLong > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_done), Toast.LENGTH_SHORT).show();
                    // Widgets are refreshed only after a successful delete, since their done state
                    // changed.
                    Widget.updateWidgets(context);
                    ((MonthlyTask)activity).update();

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_fail), Toast.LENGTH_SHORT).show();
                    // reloading the list also takes the progress bar away
                    ((MonthlyTask)activity).update();
                }
            }
        }.execute();




    }

}
