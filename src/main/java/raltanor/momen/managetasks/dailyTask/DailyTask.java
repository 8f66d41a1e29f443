/*
 * Shows the daily tasks of the routine whose id is saved under current_routine in the default
 * shared preferences, inside an activity with a navigation drawer. onCreate sets up the views and
 * starts an AsyncTask. The task reads the tasks from dabase on a background thread, then on the
 * main thread either runs them through sort into a new adapterDaily or shows the no-task text. The
 * all and favourite buttons repeat that load with get_daily_task or get_daily_fav and record the
 * choice in sort_fav, and update() reads sort_fav to reload with the same filter. Most drawer
 * items start another screen with a cleared task and finish this one, and the floating button
 * opens the newDaily fragment on the back stack.
 */
package raltanor.momen.managetasks.dailyTask;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.RoutineName_interface;
import raltanor.momen.managetasks.calc_time;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.getRoutineName;
import raltanor.momen.managetasks.list.list;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.note.Note;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.setting.SettingsActivity;
import raltanor.momen.managetasks.statistic.statistic;
import raltanor.momen.managetasks.weeklyTask.WeeklyTask;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

public class DailyTask extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener {
    DrawerLayout drawer;
    /**
     * Static, so each onCreate overwrites it with the newest instance's list, and other classes
     * can reach it without a reference to the activity.
     */
    public static RecyclerView recyclerView;
    private TextView text_no_task;
    /**
     * Static like recyclerView, so it always points at the spinner of the most recently created
     * instance.
     */
    public static CircularProgressBar circularProgressBar;
    /**
     * 0 means the whole list is shown and any other value means favourites. update() uses it to
     * choose which query to repeat.
     */
    int sort_fav = 0;
    public newDaily newFragment;
    Context context;
    private Button daily_categori_all, daily_categori_fav;
    Activity activity;
    Context context_base;
    /**
     * Routine id read from preferences in onCreate, or -1 when none is saved. Every database query
     * in this class is filtered by it.
     */
    private int current_routine;
    /**
     * Passed to singleUse so the add-task hint is tied to this id.
     */
    private static final String SHOWCASE_ID = "simple daily";
    /**
     * A new instance is assigned on every non-empty load; the old adapter is never updated in
     * place.
     */
    public adapterDaily adapterDaily;
    FragmentTransaction ft2;

    @Override
    protected void attachBaseContext(Context base) {
        // The base context goes through the setting package's ContextWrapper.wrap before it is
        // attached, so resource and string lookups in this activity use whatever context wrap
        // returns.
        super.attachBaseContext(raltanor.momen.managetasks.setting.ContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        getWindow().getAttributes().windowAnimations = R.style.Fade;
        activity = this;
        context = this;
        context_base = getBaseContext();

        text_no_task = (TextView) findViewById(R.id.text_no_task);
        circularProgressBar = (CircularProgressBar) findViewById(R.id.prog_bar_main);
        // The spinner stays until onPostExecute hides it, which happens whether or not tasks are
        // found.
        circularProgressBar.setIndeterminateDrawable(
                new CircularProgressDrawable.Builder(this)
                        .colors(getResources().getIntArray(R.array.mycolors))
                        .sweepSpeed(1f)
                        .strokeWidth(20f)
                        .style(CircularProgressDrawable.STYLE_ROUNDED)
                        .build());
        setSupportActionBar(toolbar);

        daily_categori_all = (Button) findViewById(R.id.daily_categori_all);
        daily_categori_fav = (Button) findViewById(R.id.daily_categori_fav);

        recyclerView = (RecyclerView) findViewById(R.id.recycleview_daily);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Must be read before the AsyncTask below starts, because doInBackground queries with this
        // value.
        current_routine = prefs1.getInt("current_routine", -1);

        ft2 = getFragmentManager().beginTransaction();
        // The database query runs on a background thread, and onPostExecute runs on the main
        // thread, where the views may be changed.
        new AsyncTask<Void, Void, ArrayList<daily_object>>() {
            @Override
            protected ArrayList<daily_object> doInBackground(Void... params) {
                dabase dabase = new dabase(getBaseContext());
                return dabase.get_daily_task(current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<daily_object> arl) {
                if (arl.isEmpty()) {
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                } else {
                    // sort empties arl and returns a new list, so the adapter must be given the
                    // returned list.
                    adapterDaily = new adapterDaily(sort(arl), DailyTask.this, getFragmentManager(), DailyTask.this);
                    recyclerView.setAdapter(adapterDaily);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                }
            }
        }.execute();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_daily);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh newDaily is made on every tap and replaces the content of the whole
                // drawer layout under the tag frag_dai. The back-stack entry lets onBackPressed
                // pop it and return to the list.
                newFragment = new newDaily();
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.drawer_layout, newFragment, "frag_dai");
                transaction.addToBackStack("daily");
                transaction.commit();
            }
        });

        // Points the add-task hint at the floating button, with no delay.
        new MaterialShowcaseView.Builder(this)
                .setTarget(fab)
                .setDismissText(context.getResources().getString(R.string.got_it))
                .setContentText(getString(R.string.here_add_new_dai_task))
                .setDelay(0)
                .singleUse(SHOWCASE_ID) // provide a unique ID used to ensure it is only shown once
                .show();


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        final TextView name_TV = (TextView) header.findViewById(R.id.name_user);
        final TextView nick = (TextView) header.findViewById(R.id.nickName);
        final TextView routine_nav = (TextView) header.findViewById(R.id.nav_routine_name);
        String name_user = prefs1.getString("alert_all_name", "");
        String photo_user = prefs1.getString("alert_all_image", "");
        // Hour of day, 00 to 23, formatted in the US locale so parseInt gets ASCII digits. For
        // example, 17 gives the afternoon text, 18 gives evening and 09 gives morning.
        DateFormat df12 = new SimpleDateFormat("HH", Locale.US);
        String time_c = df12.format(Calendar.getInstance().getTime());
        CircleImageView info_photo = (CircleImageView) header.findViewById(R.id.profile_image);
        if ((Integer.parseInt(time_c) >= 12) &
                (Integer.parseInt(time_c) < 18)) {
            nick.setText(getString(R.string.after_noon));
        } else if (Integer.parseInt(time_c) >= 18) {
            nick.setText(getString(R.string.evening));
        } else if (Integer.parseInt(time_c) < 12) {
            nick.setText(getString(R.string.morinig));
        }
        // An empty name or the text "null", in any case, falls back to the app name. Both forms
        // get a leading space.
        if ((!name_user.equalsIgnoreCase("null")) & (!name_user.equalsIgnoreCase(""))) {
            name_TV.setText(" " + name_user);
        } else {
            name_TV.setText(" " + getString(R.string.app_name));
        }
        // The photo is stored as a URI string. When it is empty or "null", nothing is loaded and
        // the view keeps its layout image.
        if ((!photo_user.equalsIgnoreCase("null")) & (!photo_user.equalsIgnoreCase(""))) {
            Uri myUri = Uri.parse(photo_user);
            Glide.with(this).load(myUri).dontAnimate().into(info_photo);
        }
        // The routine name arrives through a callback and is shown underlined in the drawer
        // header.
        getRoutineName.getName(getBaseContext(), current_routine, new RoutineName_interface() {
            @Override
            public void onFinnish(String name) {
                routine_nav.setText(name);
                routine_nav.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        });
    }

    // Tasks with a time come first, ordered by start time, then tasks without a time, then finished ones.
    private static ArrayList<daily_object> sort(ArrayList<daily_object> arrayList_all) {
        // Each task goes into one of three buckets: finished, timed or untimed. They are joined in
        // that order at the end.
        ArrayList<daily_object> arrayList_time = new ArrayList<>();
        ArrayList<daily_object> arrayList_else = new ArrayList<>();
        ArrayList<daily_object> arrayList_done = new ArrayList<>();
        int z;
        double value;
        // Start minutes of the timed tasks, added in the same order as arrayList_time.
        ArrayList<Double> arrayList_all3 = new ArrayList<Double>();
        for (int i = 0; i < arrayList_all.size(); i++) {
            // A task counts as finished when its statistic object has a name that is neither empty
            // nor "null", ignoring case.
            boolean hasName = !arrayList_all.get(i).getStatistic_object().getName().equalsIgnoreCase("");
            if ((!arrayList_all.get(i).getStatistic_object().getName().equalsIgnoreCase("null")) & (hasName)) {
                arrayList_done.add(arrayList_all.get(i));
            } else {
                // Appending "a" turns a null time into "nulla" and an empty one into "a". One
                // check then catches null, the text "null" and empty without calling a method on
                // null.
                String time2 = arrayList_all.get(i).getTime() + "a";
                String time = arrayList_all.get(i).getTime();
                if ((time2.equalsIgnoreCase("nulla")) | (time2.equalsIgnoreCase("a"))) {
                    arrayList_else.add(arrayList_all.get(i));
                } else {
                    arrayList_time.add(arrayList_all.get(i));
                    // The start token is the text before the first "to", trimmed, up to its first
                    // space. For example, "9:30 AM to 11:00 AM" gives "9:30".
                    String y = time.split("to")[0].trim().split(" ")[0];
                    // The result of calc_time must hold hours and minutes separated by ':',
                    // because the next line splits on it.
                    y = calc_time.calc_time(y, 0, 1);
                    // Minutes since midnight. For example, "08:30" gives 8*60+30 = 510. A part
                    // that is not digits throws NumberFormatException.
                    value = Integer.parseInt(y.split(":")[0]) * 60 + Integer.parseInt(y.split(":")[1]);
                    arrayList_all3.add(value);
                }
            }
        }
        Object[] doubles = arrayList_all3.toArray();
        // The start minutes are now in ascending order, and the task list is still in query order.
        Arrays.sort(doubles);
        // Walks the sorted values from largest down and moves each task whose start matches into
        // that value's index. Trace A at 600 and B at 510: the list [A,B] has sorted values
        // [510,600]. Pass i=0 targets 600 at index 1 and moves A there, giving [B,A]. Pass i=1
        // targets 510 at index 0 and leaves B there, so the result is [B,A].
        for (int i = 0; i < arrayList_time.size(); i++) {
            for (z = 0; z < arrayList_time.size(); z++) {
                String time = arrayList_time.get(z).getTime();
                String y = time.split("to")[0].trim().split(" ")[0];
                y = calc_time.calc_time(y, 0, 1);
                // Recomputed the same way as on the first pass, so equal times give equal doubles
                // and the == below compares exact whole numbers.
                value = Integer.parseInt(y.split(":")[0]) * 60 + Integer.parseInt(y.split(":")[1]);
                if (((double) doubles[doubles.length - (i + 1)]) == value) {
                    daily_object all_task_object = arrayList_time.remove(z);
                    arrayList_time.add(doubles.length - (i + 1), all_task_object);
                }
            }
        }
        // Untimed tasks and then finished tasks are appended in the order the query returned them.
        for (int i = 0; i < arrayList_else.size(); i++)
            arrayList_time.add(arrayList_else.get(i));
        for (int i = 0; i < arrayList_done.size(); i++)
            arrayList_time.add(arrayList_done.get(i));

        // Empties the caller's list, so only the returned list holds the tasks afterwards.
        arrayList_all.clear();
        arrayList_all3.clear();
        arrayList_else.clear();
        arrayList_done.clear();
        return arrayList_time;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then pops a fragment such as the newDaily form and
        // unlocks the drawer, and only then leaves for the home screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            // Home is started on a cleared task and this activity finishes, so back does not
            // return here.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings opens without finishing this screen, so back returns here. Routine clears the
        // task and finishes it.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
            startActivity(intent);
        }
        if (id == R.id.action_routine) {
            Intent intent = new Intent(getBaseContext(), RoutineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        // Every item still reaches the superclass, whether or not it was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each choice except nav_daily, which is this screen, starts its activity with a cleared
        // task and finishes this one. nav_daily only closes the drawer.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_list) {
            Intent intent = new Intent(getBaseContext(), list.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_statistic) {
            Intent intent = new Intent(getBaseContext(), statistic.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_daily) {

        } else if (id == R.id.nav_weekly) {
            Intent intent = new Intent(getBaseContext(), WeeklyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_monthly) {
            Intent intent = new Intent(getBaseContext(), MonthlyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_yearly) {
            Intent intent = new Intent(getBaseContext(), YearlyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_note) {
            Intent intent = new Intent(getBaseContext(), Note.class);
            intent.setAction("no");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        // The drawer is looked up again and closed for every item, including those that just
        // finished the activity.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows DialogFrag with arguments 0 and 0 under the tag "dialog". It adds no back-stack entry
     * and does not remove a dialog that is already shown.
     */
    public void list_method(View view) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        DialogFragment newFragment = new DialogFrag(getBaseContext(), 0, 0);
        newFragment.show(ft, "dialog");
    }

    /**
     * Removes any dialog already shown under "dialog" before showing DialogFrag with 2 and 2. The
     * dialog cannot be dismissed by back or an outside touch.
     */
    public void time_method(View view) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFragment newFragment = new DialogFrag(getBaseContext(), 2, 2);
        newFragment.show(ft, "dialog");
        newFragment.setCancelable(false);
    }

    /**
     * Same steps as time_method, with arguments 1 and 1 and the dialog left cancelable.
     */
    public void period_method(View view) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFragment newFragment = new DialogFrag(getBaseContext(), 1, 1);
        newFragment.show(ft, "dialog");
    }


    /**
     * Required by OnItemClickListener; item clicks do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Reused for each fragment transaction that the floating button starts.
     */
    FragmentTransaction transaction;

    /**
     * sort_fav is set after the reload starts, which is before the reload delivers results,
     * because that step runs in onPostExecute later.
     */
    public void daily_all(View view) {
        daily_all_method();
        sort_fav = 0;
    }

    /**
     * Highlights the all button, shows the spinner and hides the list before reloading the whole
     * task list.
     */
    void daily_all_method() {
        daily_categori_fav.setBackground(null);
        daily_categori_all.setBackgroundResource(R.drawable.but_select);
        circularProgressBar.setVisibility(View.VISIBLE);
        text_no_task.setVisibility(View.GONE);
        // INVISIBLE keeps the list's space in the layout while the spinner runs.
        recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, ArrayList<daily_object>>() {
            @Override
            protected ArrayList<daily_object> doInBackground(Void... params) {
                dabase dabase = new dabase(getBaseContext());
                return dabase.get_daily_task(current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<daily_object> arl) {
                if (arl.isEmpty()) {
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                } else {
                    adapterDaily = new adapterDaily(sort(arl), DailyTask.this, getFragmentManager(), DailyTask.this);
                    recyclerView.setAdapter(adapterDaily);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    public void daily_fav(View view) {
        daily_fav_method();
    }

    /**
     * Records the favourites filter before reloading, so update() picks it up even while this load
     * is still running.
     */
    void daily_fav_method() {
        sort_fav = 1;
        daily_categori_fav.setBackgroundResource(R.drawable.but_select);
        daily_categori_all.setBackground(null);
        circularProgressBar.setVisibility(View.VISIBLE);
        text_no_task.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, ArrayList<daily_object>>() {
            @Override
            protected ArrayList<daily_object> doInBackground(Void... params) {
                dabase dabase = new dabase(getBaseContext());
                // Queries favourites only, still filtered by current_routine. The results get the
                // same sort as the full list.
                return dabase.get_daily_fav(current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<daily_object> arl) {
                if (arl.isEmpty()) {
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                } else {
                    adapterDaily = new adapterDaily(sort(arl), DailyTask.this, getFragmentManager(), DailyTask.this);
                    recyclerView.setAdapter(adapterDaily);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * Reloads using the last chosen filter. For example, after the favourites button sort_fav is 1
     * and favourites load again. Anything that passes 0 or never sets it gets the full list.
     */
    public void update() {
        if (sort_fav != 0) {
            daily_fav_method();
        } else {
            daily_all_method();
        }
    }

}
