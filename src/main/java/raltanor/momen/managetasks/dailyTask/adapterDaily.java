/*
 * Binds a list of daily tasks to a RecyclerView and can insert one native ad at adapter position
 * 2. onCreateViewHolder starts an ad request. A successful load appends a null entry to the list,
 * sets loaded and rebinds every row. From then on getItemViewType reports position 2 as type 333,
 * and update_pos and onBindViewHolder shift later positions down by one into the shared pos field
 * before indexing the list. Each task row wires favorite, popup (remove, edit, copy, move) and
 * done buttons, which open dialogs or fragments through the FragmentManager or run database work
 * in AsyncTasks before asking the hosting DailyTask to reload.
 */
package raltanor.momen.managetasks.dailyTask;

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
import android.view.MenuInflater;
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

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import raltanor.momen.managetasks.CopyAndMoveTask;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.calc_time;
import raltanor.momen.managetasks.checkInternet;
import raltanor.momen.managetasks.dailyTask.alarm.start_notification_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

public class adapterDaily extends RecyclerView.Adapter<adapterDaily.adapterprductsholder> {
    /**
     * Task data, indexed through pos rather than by adapter position. Once an ad loads, it also
     * holds one trailing null that only pads the item count.
     */
    private ArrayList<daily_object> arrayList;
    private Context context;
    /**
     * The view most recently inflated in onCreateViewHolder. The holder constructor reads its
     * favorite and setting buttons from this field, so it must be assigned before the holder is
     * built.
     */
    private View row;
    private SharedPreferences prefs;
    /**
     * Current time as "HH:mm", refreshed on each done click that reaches the time comparison.
     */
    private String cur_time;
    private FragmentManager manager;
    FragmentTransaction transaction;
    Activity activity;
    /**
     * Routine id from preferences, defaulting to -1. It is passed to the copy and move dialogs and
     * to the statistic delete.
     */
    private int current_routine;
    private int favoriteValue;
    /**
     * Set after the first successful ad load. It switches on the type-333 row at position 2 and
     * the index shift for later positions.
     */
    boolean loaded = false;
    /**
     * Guards the null padding so that repeated ad loads add it to the list only once.
     */
    boolean added = false;
    /**
     * Key handed to the showcase library for the tutorial sequence started on the first row.
     */
    private static final String SHOWCASE_ID = "simple daily_adapter";
    /**
     * Built on a background thread and read on the UI thread in onPostExecute.
     */
    AdRequest request;


    public adapterDaily() {
    }

    public adapterDaily(ArrayList<daily_object> arrayList, Context context, FragmentManager man, Activity activity) {
        this.arrayList = arrayList;
        this.context = context;
        this.manager = man;
        // Begins a transaction when the adapter is built. The edit action begins and commits its
        // own fresh transaction.
        this.transaction = man.beginTransaction();
        this.activity = activity;
    }


    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ad layout is inflated for every holder, but it becomes the row only when the ad type
        // is requested after a successful load.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sample_ads_task, parent, false);
        final NativeExpressAdView adView = (NativeExpressAdView) view.findViewById(R.id.adView);
        boolean netCheckin = checkInternet.netCheckin(context);
        // An ad is requested only when the list has at least two entries and the network check
        // passes, and this happens on each holder creation.
        if ((arrayList.size() > 1) & netCheckin) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    request = new AdRequest.Builder()
                            .build();

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    adView.loadAd(request);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // The tag records whether this ad view last loaded or failed.
                            adView.setTag(true);
                            if (!added) {
                                // Appending one null raises the count by one so the ad row fits at
                                // position 2. For example, 4 tasks become a count of 5: positions
                                // 0 and 1 map to indexes 0 and 1, position 2 is the ad, and
                                // positions 3 and 4 map to indexes 2 and 3. The null at index 4 is
                                // never read.
                                arrayList.add(arrayList.size(), null);
                                added = true;
                            }
                            loaded = true;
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
        // 333 marks the ad row, and getItemViewType returns it only for position 2 after a load.
        boolean ad_row = viewType == 333;
        if ((ad_row == true) & loaded == true) {

            row = view;

        } else {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_dailytask, parent, false);
        }
        adapterprductsholder viewHolder = new adapterprductsholder(row);
        return viewHolder;
    }

    /**
     * 'pos' is shared by every row, not kept per holder. It is only valid right after update_pos
     * or onBindViewHolder sets it, which is why each click and popup-item handler recomputes it
     * before indexing arrayList.
     */
    int pos;
    /**
     * Converts an adapter position into a list index and stores it in pos. Ad rows and the state
     * before any ad load keep the position unchanged. Otherwise positions above 2 drop by one, so
     * position 5 reads index 4.
     */
    void update_pos(int position, int viewType) {
        pos = position;
        if (viewType != 333) {
            if (loaded) {
                if (pos > 2) {
                    pos--;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final adapterprductsholder holder, final int position) {
        pos = position;
        // The ad row has no task bound to it, so all binding and listener wiring below is skipped
        // for it.
        if (getItemViewType(position) != 333) {

            if (loaded) {
                if (pos > 2) {
                    pos--;
                }
            }
            // Reset on each bind; the favorite click then sets it to the toggled value.
            favoriteValue = 0;
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            current_routine = prefs.getInt("current_routine", -1);
            holder.fav_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    update_pos(position, getItemViewType(position));
                    // A favorite value of 0 becomes 1, and any other value becomes 0.
                    if (arrayList.get(pos).getFavorit() == 0) {
                        favoriteValue = 1;
                    } else {
                        favoriteValue = 0;
                    }
                    // The list is hidden behind the progress bar until DailyTask.update reloads it
                    // from the database.
                    DailyTask.circularProgressBar.setVisibility(View.VISIBLE);
                    DailyTask.recyclerView.setVisibility(View.INVISIBLE);
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            dabase base = new dabase(context);
                            base.update_fav_dailyTask(arrayList.get(pos).getId(), favoriteValue);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            ((DailyTask) context).update();
                        }
                    }.execute();
                }
            });
            // A new themed popup menu is built on each bind and anchored to the row's setting
            // button.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
            final PopupMenu popup = new PopupMenu(wrapper, holder.setting);
            //Inflating the Popup using xml file
            MenuInflater menuInflater = popup.getMenuInflater();
            menuInflater.inflate(R.menu.task_popup, popup.getMenu());
            holder.setting.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    update_pos(position, getItemViewType(position));
                    // this row's index: rows bound while the popup is open move 'pos', and an ad
                    // load shifts the positions past the ad
                    final int row_pos = pos;
                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            pos = row_pos;
                            // Menu items are told apart by comparing their titles with the string
                            // resources, so the menu titles must match these strings.
                            if (item.getTitle().equals(context.getResources().getString(R.string.remove))) {
                                System.out.println("position is  :: " + position);
                                System.out.println("pos is  :: " + pos);
                                // The remove dialog receives mode 5 and the task id and is shown
                                // non-cancelable.
                                DialogFragment newFragment2 = new DialogFrag(context, 5, arrayList.get(pos).getId());
                                FragmentTransaction ft = manager.beginTransaction();
                                newFragment2.show(ft, "dialog");
                                newFragment2.setCancelable(false);

                            } else if (item.getTitle().equals(context.getResources().getString(R.string.edit))) {
                                System.out.println("position is  :: " + position);
                                System.out.println("pos is  :: " + pos);
                                newDaily newDaily = new newDaily(context, arrayList.get(pos).getId(), arrayList.get(pos).getName(), arrayList.get(pos).getPeriod(),
                                        arrayList.get(pos).getDetail(), arrayList.get(pos).getList(), arrayList.get(pos).getTime(),
                                        arrayList.get(pos).getAlert_befor(), arrayList.get(pos).getAlertEnd_type(), arrayList.get(pos).getAlert_after(), arrayList.get(pos).getAlert_specific());

                                // The edit fragment replaces the drawer layout's content and goes
                                // on the back stack as "daily", so Back returns to the list.
                                transaction = manager.beginTransaction();
                                transaction.replace(R.id.drawer_layout, newDaily, "momen");
                                transaction.addToBackStack("daily");
                                transaction.commit();

                            } else if (item.getTitle().equals(context.getResources().getString(R.string.copy))) {
                                FragmentTransaction ft = manager.beginTransaction();
                                // Any fragment already tagged "dialog" is removed in the same
                                // transaction, so only one copy or move dialog is attached under
                                // that tag.
                                Fragment prev = manager.findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);
                                // The copy and move calls differ only in their first argument, 8
                                // here and 9 for move.
                                DialogFragment newFragment = new CopyAndMoveTask(8, arrayList.get(pos).getId(), context, current_routine, 1);
                                newFragment.show(ft, "dialog");
                                newFragment.setCancelable(false);
                            } else if (item.getTitle().equals(context.getResources().getString(R.string.move))) {
                                FragmentTransaction ft = manager.beginTransaction();
                                Fragment prev = manager.findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);
                                DialogFragment newFragment = new CopyAndMoveTask(9, arrayList.get(pos).getId(), context, current_routine, 1);
                                newFragment.show(ft, "dialog");
                                newFragment.setCancelable(false);
                            }
                            // Returning true marks every menu click as handled, including titles
                            // that match no branch.
                            return true;
                        }
                    });
                    popup.show();
                }

            });

            // Guards the list reads below, since an empty list has no index for pos to point at.
            if (!arrayList.isEmpty()) {
                System.out.println("loaded is : " + loaded);
                System.out.println("pos is : " + pos);

                holder.name.setText(arrayList.get(pos).getName());
                holder.period.setText(arrayList.get(pos).getPeriod());
                // A time that is null, empty or the literal text "null" is treated as unset, and
                // shown as the placeholder range instead.
                if (arrayList.get(pos).getTime() == null || arrayList.get(pos).getTime().equals("") || arrayList.get(pos).getTime().equals("null")) {
                    holder.time.setText("00:00 to 00:00");
                } else {
                    holder.time.setText(arrayList.get(pos).getTime());
                }

                int fav = arrayList.get(pos).getFavorit();
                if (fav == 0) {
                    holder.fav_button.setBackgroundResource(R.drawable.btn_star_big_off);
                } else {
                    holder.fav_button.setBackgroundResource(R.drawable.btn_star_big_on);
                }
                String list = arrayList.get(pos).getList_name();

                System.out.println(arrayList.get(pos).getList());
                System.out.println(list);

                // A list name of "null" or empty is treated as no list and shows the without-list
                // text.
                if (list.equals("null") | list.equals("")) {
                    holder.list.setText(context.getResources().getString(R.string.without_list));
                } else {
                    holder.list.setText(list);
                }

                statistic_object statistic_object = arrayList.get(pos).getStatistic_object();
                // A statistic whose name is empty or "null" counts as absent and shows the plain
                // done icon. Any other name shows the green icon, and the done button then offers
                // to cancel that statistic.
                if ((statistic_object.getName().equals("")) | (statistic_object.getName().equals("null"))) {
                    holder.done.setBackgroundResource(R.drawable.done);
                } else {
                    holder.done.setBackgroundResource(R.drawable.done_green);
                }

            }

            // Row clicks are consumed with no action; only the buttons act.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            holder.done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    update_pos(position, getItemViewType(position));
                    // Kept so the OK handler can restore this row's index after other binds have
                    // moved pos.
                    final int row_pos = pos;
                    boolean a = !(arrayList.get(pos).getStatistic_object().getName().equals(""));
                    boolean b = !(arrayList.get(pos).getStatistic_object().getName().equals("null"));
                    if (a & b) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(context.getResources().getString(R.string.the_task_statistic_of_this_day_will_be_cancled_ar_y_sure));
                        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Restores this row's index, because rows bound while the dialog
                                // was open may have changed pos.
                                pos = row_pos;
                                // Type 1 is passed along with the statistic's task id and date,
                                // and delete_statistic shows the result and reloads the list.
                                delete_statistic(v, arrayList.get(pos).getStatistic_object().getId_task(), arrayList.get(pos).getStatistic_object().getDate(), 1);
                            }
                        });
                        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling only recomputes pos and closes the dialog, leaving
                                // the statistic unchanged.
                                update_pos(position, getItemViewType(position));
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        // The completion dialog receives mode 2 when no time is set, or when the
                        // current hour has reached the task's start hour. It receives mode 1 when
                        // the current hour is still before the start hour. For example, at 09:40
                        // with time "02:00PM to ...", 9 < 14 gives mode 1.
                        if (arrayList.get(pos).getTime() == null || arrayList.get(pos).getTime().equals("") || arrayList.get(pos).getTime().equals("null")) {
                            // The done dialog receives pos together with the whole list and
                            // indexes that same list. Its transaction is stored on the hosting
                            // DailyTask.
                            DialogFragment newFragment3 = new DialogFrag_done(context, 2, pos, arrayList);
                            ((DailyTask) activity).ft2 = manager.beginTransaction();
                            newFragment3.show(((DailyTask) activity).ft2, "done");
                            newFragment3.setCancelable(false);
                        } else {
                            // Only the hour is compared. The stored start ("03:05PM") is
                            // turned into 24-hour form first, to match the HH clock below.
                            String[] s = calc_time.calc_time(arrayList.get(pos).getTime().split("to")[0].trim(), 0, 1).split(":");
                            DateFormat df = new SimpleDateFormat("HH:mm", Locale.US);
                            cur_time = df.format(Calendar.getInstance().getTime());
                            if (Integer.parseInt(cur_time.split(":")[0]) < Integer.parseInt(s[0])) {
                                DialogFragment newFragment3 = new DialogFrag_done(context, 1, pos, arrayList);
                                ((DailyTask) activity).ft2 = manager.beginTransaction();
                                newFragment3.show(((DailyTask) activity).ft2, "done");
                                newFragment3.setCancelable(false);
                            } else {
                                DialogFragment newFragment3 = new DialogFrag_done(context, 2, pos, arrayList);
                                ((DailyTask) activity).ft2 = manager.beginTransaction();
                                newFragment3.show(((DailyTask) context).ft2, "done");
                                newFragment3.setCancelable(false);
                            }
                        }
                        // After the done dialog opens, the task's id is looked up in the
                        // slash-separated id list stored under "notifi_avil_daily".
                        int id_com = arrayList.get(pos).getId();
                        String noti_avil = prefs.getString("notifi_avil_daily", "");
                        String[] notifi_as = noti_avil.split("/");
                        if (notifi_as.length != 0) {
                            for (String notifi_a : notifi_as) {
                                a = !(notifi_a.equals(""));
                                b = !(notifi_a.equals("null"));
                                boolean c = !(notifi_a.equals(" "));
                                // Entries that are empty, "null" or a single space are skipped,
                                // and any other entry is parsed as an integer id.
                                if (a & b & c) {
                                    if (Integer.parseInt(notifi_a) == id_com) {
                                        Intent ishintent = new Intent(context, start_notification_daily.class);
                                        ishintent.putExtra("cancle", 10);
                                        ishintent.putExtra("id_t", arrayList.get(pos).getId());
                                        ishintent.putExtra("type_t", 1);
                                        // Stopping and then starting the notification service for
                                        // this task sends it the extras cancle=10, id_t and
                                        // type_t=1. The loop stops at the first matching id.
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
            // Only the row at position 0 starts the tutorial, which points at its setting button,
            // favorite button and type line.
            if (position == 0) {
                // Posting to the setting button delays the sequence until the view can be targeted
                // after layout.
                holder.setting.post(new Runnable() {
                    @Override
                    public void run() {
                        ShowcaseConfig config = new ShowcaseConfig();

                        // The sequence is created on the DailyTask's activity field and keyed by
                        // SHOWCASE_ID.
                        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(((DailyTask) context).activity, SHOWCASE_ID);

                        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
                            @Override
                            public void onShow(MaterialShowcaseView itemView, int position) {

                            }
                        });

                        sequence.setConfig(config);
                        sequence.addSequenceItem(holder.setting, context.getResources().getString(R.string.here_you_can_edit_task), context.getResources().getString(R.string.got_it));
                        sequence.addSequenceItem(
                                new MaterialShowcaseView.Builder(((DailyTask) context).activity)
                                        .setTarget(holder.fav_button)
                                        .setDismissText(context.getResources().getString(R.string.got_it))
                                        .setContentText(context.getResources().getString(R.string.you_can_make_favo))
                                        .withCircleShape()
                                        .build()
                        );
                        sequence.addSequenceItem(
                                new MaterialShowcaseView.Builder(((DailyTask) context).activity)
                                        .setTarget(holder.line_type)
                                        .setDismissText(context.getResources().getString(R.string.got_it))
                                        .setContentText(context.getResources().getString(R.string.color_to_difference_between_type))
                                        .withRectangleShape()
                                        .build()
                        );

                        sequence.start();
                    }
                });
            }
        }
    }

    /**
     * The list is hidden until the delete finishes. A result greater than zero counts as rows
     * deleted, which triggers a reload of the list and the home-screen widgets. Zero or less shows
     * a failure message and reloads the list.
     */
    private void delete_statistic(View v, final int id, final String date, final int type) {
        // Both views are static fields on DailyTask, so this hides whichever list that class
        // currently holds.
        DailyTask.circularProgressBar.setVisibility(View.VISIBLE);
        DailyTask.recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                dabase dabase = new dabase(context);
                // The current routine is passed with the task id, date and type, and the returned
                // count decides the message shown.
                return dabase.delete_statistic(id, date, type, current_routine);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                if (aLong > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_done), Toast.LENGTH_SHORT).show();
                    ((DailyTask) activity).update();
                    Widget.updateWidgets(context);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.cancle_fail), Toast.LENGTH_SHORT).show();
                    ((DailyTask) activity).update();
                }
            }
        }.execute();
    }


    @Override
    public int getItemCount() {
        // After an ad loads this count includes the trailing null, which is the slot the ad row
        // occupies.
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 2 becomes the ad type only after a load, and every other position uses the
        // default type.
        return (position == 2 & loaded) ? 333 : super.getItemViewType(position);
    }

    /**
     * Holds the task row's views. For an ad row the lookups return whatever ids that layout
     * contains, but binding skips ad rows.
     */
    class adapterprductsholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView period;
        TextView list;
        TextView time;
        TextView line_type;
        ImageButton fav_button;
        ImageButton setting;
        ImageButton done;

        public adapterprductsholder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.taskname_daily);
            period = (TextView) itemView.findViewById(R.id.taskperiod_daily);
            time = (TextView) itemView.findViewById(R.id.time_daily);
            list = (TextView) itemView.findViewById(R.id.listname_daily);
            line_type = (TextView) itemView.findViewById(R.id.line_type);

            done = (ImageButton) itemView.findViewById(R.id.but_doneDaily);
            // These two buttons are read from the adapter's row field rather than itemView. They
            // are the same view only because onCreateViewHolder sets row just before building the
            // holder.
            fav_button = (ImageButton) row.findViewById(R.id.but_favorit);
            setting = (ImageButton) row.findViewById(R.id.but_settingDaily);
        }

        /**
         * The holder's click handler has no body and is never registered as a listener here.
         */
        @Override
        public void onClick(View view) {

        }
    }

}
