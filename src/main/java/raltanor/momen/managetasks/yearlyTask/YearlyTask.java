/*
 * Activity for the yearly tasks of the current routine: a month grid of days plus the task list of
 * one "dd/MM" day. onCreate works out today's key, calls dat to fill the shared static dates, then
 * starts two background loads: get_data for the list and fill_data_found for the grid. The
 * previous and next buttons only change month_grid and rebuild the grid; a tap on a grid day calls
 * get_data with that day's key, and update reloads both parts after changes. The static progress
 * bar, recycler view and date strings are shared with the dialogs and adapters, and every new
 * instance overwrites them.
 */
package raltanor.momen.managetasks.yearlyTask;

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
import android.widget.Button;
import android.widget.GridView;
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

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.RoutineName_interface;
import raltanor.momen.managetasks.calc_time;
import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.date_onedTotwod;
import raltanor.momen.managetasks.getRoutineName;
import raltanor.momen.managetasks.list.list;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.note.Note;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.setting.SettingsActivity;
import raltanor.momen.managetasks.statistic.statistic;
import raltanor.momen.managetasks.weeklyTask.WeeklyTask;

/**
 * Yearly tasks screen: a grid of the days of one month (previous / next buttons change the month),
 * days holding a task marked, and the task list of today or of the day tapped on the grid. Task
 * keys are "dd/MM".
 */
public class YearlyTask extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Being public static, these are reachable from the dialogs and the adapter without an
     * instance. They refer to the views of the most recently created YearlyTask.
     */
    public static CircularProgressBar circularProgressBar;
    FloatingActionButton fab;
    public static RecyclerView recyclerView;
    DrawerLayout drawer;
    FragmentTransaction transaction;
    GridView gridView;
    private TextView text_no_task, month_TV;
    private ArrayList<yearlyTask_object> arrayList;
    /**
     * Holds this activity itself, giving other code an instance context.
     */
    public Context con;
    private newYearly newFragment;
    /**
     * date_should is the date of the day shown ("dd/MM/yyyy", this year), date_done is today
     * ("dd/MM/yyyy"). Both are set by dat and read by DialogFrag_done and adapterYearly.
     */
    static String date_should;
    static String date_done;
    // "dd/MM" key of today and of the day whose list is shown
    private String day, day_shown;
    // day of the month of today, and the month (1..12) the grid shows
    private int day_today, month_grid;
    /**
     * Routine whose tasks are read; -1 when the preferences hold none.
     */
    private int current_routine;

    @Override
    protected void attachBaseContext(Context base) {
        // Every resource this activity reads goes through the context returned by
        // ContextWrapper.wrap.
        super.attachBaseContext(raltanor.momen.managetasks.setting.ContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yearly_task);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        con = this;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        current_routine = prefs.getInt("current_routine", -1);
        text_no_task = (TextView) findViewById(R.id.text_no_task);
        // Static assignment: a later YearlyTask replaces this reference for all code that reads
        // it.
        circularProgressBar = (CircularProgressBar) findViewById(R.id.prog_bar_main);
        circularProgressBar.setIndeterminateDrawable(new CircularProgressDrawable
                .Builder(this)
                .colors(getResources().getIntArray(R.array.mycolors))
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style(CircularProgressDrawable.STYLE_ROUNDED)
                .build());
        gridView = (GridView) findViewById(R.id.gridview);
        month_TV = (TextView) findViewById(R.id.yearly_month_name);
        setSupportActionBar(toolbar);

        Calendar now = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("dd/MM", Locale.US);
        day = df.format(now.getTime());
        day_shown = day;
        day_today = now.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so the +1 gives the 1..12 form used by month_key;
        // day.substring(2) below then passes the "/MM" part, for example "/03".
        month_grid = now.get(Calendar.MONTH) + 1;
        // Must run before the list is loaded: it fills date_should and date_done.
        dat(day_today, day.substring(2));

        recyclerView = (RecyclerView) findViewById(R.id.recycleview_yearly);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        // The first load shows today's tasks.
        getData();
        // The list and the grid load in separate AsyncTasks, each updating its own views when it
        // finishes.
        fill_data_found();

        Button prev = (Button) findViewById(R.id.yearly_prev_month);
        Button next = (Button) findViewById(R.id.yearly_next_month);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from January wraps to December; no year is tracked, since the grid
                // keys carry only day and month.
                month_grid = month_grid == 1 ? 12 : month_grid - 1;
                fill_data_found();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going forward from December wraps to January.
                month_grid = month_grid == 12 ? 1 : month_grid + 1;
                fill_data_found();
            }
        });

        fab = (FloatingActionButton) findViewById(R.id.fab_yearly);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newFragment = new newYearly();
                transaction = getFragmentManager().beginTransaction();
                // Replaces the content of the whole drawer layout with the new-task form; Back
                // pops it.
                transaction.replace(R.id.drawer_layout, newFragment, "momen");
                // Adding the transaction to the back stack is what lets onBackPressed pop the
                // form.
                transaction.addToBackStack("yearly");
                transaction.commit();
            }

        });
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.getHeaderView(0);
        final TextView name_TV = (TextView) header.findViewById(R.id.name_user);
        TextView nick = (TextView) header.findViewById(R.id.nickName);
        final TextView routine_nav = (TextView) header.findViewById(R.id.nav_routine_name);

        String name_user = prefs.getString("alert_all_name", "");
        String photo_user = prefs.getString("alert_all_image", "");
        DateFormat df12 = new SimpleDateFormat("HH", Locale.US);
        String time_c = df12.format(Calendar.getInstance().getTime());
        CircleImageView info_photo = (CircleImageView) header.findViewById(R.id.profile_image);
        // Hour 12 to 17 selects the afternoon greeting, 18 and later the evening one, anything
        // below 12 the morning one; "14" gives afternoon.
        if (((Integer.parseInt(time_c) >= 12) & (Integer.parseInt(time_c) < 18))) {
            nick.setText(getString(R.string.after_noon));
        } else if (Integer.parseInt(time_c) >= 18) {
            nick.setText(getString(R.string.evening));
        } else if (Integer.parseInt(time_c) < 12) {
            nick.setText(getString(R.string.morinig));
        }
        // An empty or "null" stored name falls back to the app name.
        if (name_user.equalsIgnoreCase("null") | name_user.equalsIgnoreCase("")) {
            name_TV.setText(" " + getString(R.string.app_name));

        } else {
            name_TV.setText(" " + name_user);
        }
        // The header photo is loaded only when a URI string has been stored.
        if (!photo_user.equalsIgnoreCase("null") & !photo_user.equalsIgnoreCase("")) {
            Uri myUri = Uri.parse(photo_user);
            Glide
                    .with(this)
                    .load(myUri)
                    .dontAnimate()
                    .into(info_photo);
        }
        // The routine name arrives later through the callback, which then fills and underlines the
        // header text.
        getRoutineName.getName(getBaseContext(), current_routine, new RoutineName_interface() {
            @Override
            public void onFinnish(String name) {
                routine_nav.setText(name);
                routine_nav.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        });
        show_tutotia();
    }

    /**
     * Builds the days grid of month_grid (29 days for February, 30 or 31 as the day spinner of the
     * date dialog offers) from all the yearly tasks of the routine.
     */
    private void fill_data_found() {
        // Copied into a final local so the background callback builds the month that was current
        // when the load started, even if the buttons are pressed again before it finishes.
        final int month = month_grid;
        month_TV.setText(getResources().getStringArray(R.array.monthes)[month - 1]);
        new AsyncTask<Void, Void, ArrayList<yearlyTask_object>>() {
            @Override
            protected ArrayList<yearlyTask_object> doInBackground(Void... voids) {
                dabase dabase = new dabase(getBaseContext());
                // Reads every yearly task of the routine, not only this month's; DaysAdapter
                // receives the whole list together with month_key.
                return dabase.get_all_yearly_task(current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<yearlyTask_object> yearlyTask_objects) {
                // Only the length of the chosen string array is used, as the day count: month 2
                // uses month_2, months 4, 6, 9 and 11 use month_30, the rest use month.
                int array = month == 2 ? R.array.month_2
                        : (month == 4 | month == 6 | month == 9 | month == 11) ? R.array.month_30 : R.array.month;
                int[] days = new int[getResources().getStringArray(array).length];
                for (int i = 0; i < days.length; i++) {
                    // Fills the grid with day numbers 1 up to the count, so a 30-day array gives
                    // 1..30.
                    days[i] = i + 1;
                }
                // Zero-pads the month to match the "/MM" tail of the task keys: 3 gives "/03", 11
                // gives "/11".
                String month_key = "/" + (month < 10 ? "0" + month : "" + month);
                // The adapter casts the clicked view's context to YearlyTask, so it gets this
                // activity, not the base context.
                DaysAdapter daysAdapter = new DaysAdapter(YearlyTask.this, days, yearlyTask_objects, day_today, month_key);
                // Keeps the day whose list is shown highlighted when it lies in this month.
                if (!day_shown.equals(day) && day_shown.endsWith(month_key)) {
                    daysAdapter.click = 1;
                    // The first two characters of day_shown are the day number, so a key starting
                    // "15" highlights cell 15.
                    daysAdapter.clicked = Integer.parseInt(day_shown.substring(0, 2));
                }
                gridView.setAdapter(daysAdapter);
            }
        }.execute();
    }

    private void getData() {
        // The first load uses today's key.
        get_data(day);
    }

    /**
     * Loads the tasks of one "dd/MM" day, with their done state for that day of this year. The
     * statistic date is built from the key itself, because DaysAdapter calls this before dat.
     */
    public void get_data(final String ddMM) {
        // Remembered so that update and fill_data_found know which day is on screen.
        day_shown = ddMM;
        // Appends the current year to the key, giving "dd/MM/yyyy" for the statistic lookup.
        final String date = ddMM + "/" + Calendar.getInstance().get(Calendar.YEAR);
        circularProgressBar.setVisibility(View.VISIBLE);
        text_no_task.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the list's space in the layout while the spinner runs.
        recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, ArrayList<yearlyTask_object>>() {
            @Override
            protected ArrayList<yearlyTask_object> doInBackground(Void... voids) {
                dabase dabase = new dabase(getBaseContext());
                // The field is assigned on the background thread here and replaced by the sorted
                // list in onPostExecute.
                arrayList = dabase.get_yearly_task(ddMM, date, current_routine);
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<yearlyTask_object> yearlyTask_objects) {
                // An empty result shows the no-task text in place of the list.
                if (yearlyTask_objects.isEmpty()) {
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                } else {
                    arrayList = sort(yearlyTask_objects);
                    // The activity is passed both as the context and as a separate argument.
                    adapterYearly adapterYearly = new adapterYearly(arrayList, YearlyTask.this, getFragmentManager(), YearlyTask.this);
                    recyclerView.setAdapter(adapterYearly);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * Sets date_done to today and date_should to day d of the month given as "/MM", this year,
     * both "dd/MM/yyyy" (date_onedTotwod pads the day), the form the statistics are stored in.
     */
    public void dat(int d, String month) {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // Today in the same "dd/MM/yyyy" form.
        date_done = df.format(Calendar.getInstance().getTime());
        // For d = 7 and month "/03" this builds "7/03/" plus the year, which conv turns into
        // "07/03/yyyy".
        date_should = date_onedTotwod.conv(d + month + "/" + Calendar.getInstance().get(Calendar.YEAR));
    }

    // orders timed tasks by start time, followed by untimed tasks, then done tasks
    private static ArrayList<yearlyTask_object> sort(ArrayList<yearlyTask_object> arrayList_all) {
        ArrayList<yearlyTask_object> arrayList_time = new ArrayList<>();
        ArrayList<yearlyTask_object> arrayList_else = new ArrayList<>();
        ArrayList<yearlyTask_object> arrayList_done = new ArrayList<>();
        ArrayList<Double> arrayList_all3 = new ArrayList<>();
        for (int i = 0; i < arrayList_all.size(); i++) {
            // A task counts as done when its statistic name is neither empty nor "null"; done
            // tasks go last whatever their time, and a null statistic here would throw.
            if (!arrayList_all.get(i).getStatistic_object().getName().equalsIgnoreCase("") & !arrayList_all.get(i).getStatistic_object().getName().equalsIgnoreCase("null")) {
                arrayList_done.add(arrayList_all.get(i));
            } else {
                // Appending "a" makes a null time read "nulla" and an empty one "a", so null,
                // "null" and "" all land in the untimed group without a null check.
                String time2 = arrayList_all.get(i).getTime() + "a";
                String time = arrayList_all.get(i).getTime();
                if (time2.equalsIgnoreCase("nulla") | time2.equalsIgnoreCase("a")) {
                    arrayList_else.add(arrayList_all.get(i));
                } else {
                    arrayList_time.add(arrayList_all.get(i));
                    // Takes the first word before "to": "8:30 PM to 9:00 PM" gives "8:30", which
                    // calc_time then converts; the minute value is hours * 60 + minutes, so
                    // "09:30" gives 570.
                    String y = time.split("to")[0].trim().split(" ")[0];
                    y = calc_time.calc_time(y, 0, 1);
                    double value = Integer.parseInt(y.split(":")[0]) * 60 + Integer.parseInt(y.split(":")[1]);
                    arrayList_all3.add(value);
                }
            }
        }
        Object[] doubles = arrayList_all3.toArray();
        // The start minutes are sorted ascending into a separate array.
        Arrays.sort(doubles);
        // For each rank from the latest start down, the task whose minutes equal that value is
        // moved to that rank's index. With A at 600 and B at 540, the sorted array is [540, 600];
        // pass one puts A at index 1, giving [B, A], and pass two keeps B at index 0.
        for (int i = 0; i < arrayList_time.size(); i++) {
            for (int z = 0; z < arrayList_time.size(); z++) {
                String time = arrayList_time.get(z).getTime();
                String y = time.split("to")[0].trim().split(" ")[0];
                y = calc_time.calc_time(y, 0, 1);
                double value = Integer.parseInt(y.split(":")[0]) * 60 + Integer.parseInt(y.split(":")[1]);
                // The array holds boxed Doubles, so the cast unboxes for the numeric comparison.
                if (((double) doubles[doubles.length - (i + 1)]) == (value)) {
                    yearlyTask_object task = arrayList_time.remove(z);
                    arrayList_time.add(doubles.length - (i + 1), task);
                }
            }
        }
        // Final order: timed tasks by start, then untimed ones, then done ones.
        arrayList_time.addAll(arrayList_else);
        arrayList_time.addAll(arrayList_done);
        return arrayList_time;
    }

    /**
     * Reloads the list of the day shown and the days grid, so both reflect the latest changes.
     */
    public void update() {
        // Uses day_shown, so after an edit the tapped day is reloaded rather than today.
        get_data(day_shown);
        fill_data_found();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Settings opens on top of this screen, so Back returns here.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
            startActivity(intent);
        }
        if (id == R.id.action_routine) {
            Intent intent = new Intent(getBaseContext(), RoutineActivity.class);
            // The routine screen becomes the only activity in the task, and this one finishes.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Stays null for the statistic entry and for any unknown id; then only the drawer is
        // closed.
        Class<?> target = null;
        if (id == R.id.nav_home) {
            target = MainActivity.class;
        } else if (id == R.id.nav_list) {
            target = list.class;
        } else if (id == R.id.nav_statistic) {
            // Statistic is opened without finishing this activity, so Back returns here.
            Intent intent = new Intent(getBaseContext(), statistic.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.nav_daily) {
            target = DailyTask.class;
        } else if (id == R.id.nav_weekly) {
            target = WeeklyTask.class;
        } else if (id == R.id.nav_monthly) {
            target = MonthlyTask.class;
        } else if (id == R.id.nav_note) {
            target = Note.class;
        }
        if (target != null) {
            Intent intent = new Intent(getBaseContext(), target);
            if (target == Note.class)
                intent.setAction("no");
            // Clearing the task and finishing leaves the chosen screen as the only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void show_dialog(int numb) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Any dialog already tagged "dialog" is removed first, so only one is on screen.
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // numb is passed twice to DialogFrag and selects which dialog it shows.
        DialogFragment newFragment = new DialogFrag(getBaseContext(), numb, numb);
        newFragment.show(ft, "dialog");
        // The time dialog cannot be dismissed with Back or by tapping outside it.
        if (numb == 2)
            newFragment.setCancelable(false);
    }

    // onClick handlers of fragment_new_weekly (the newYearly form)
    public void list_method(View v) {
        // Choices map to dialogs as list 0, period 1, time 2 and day 6.
        show_dialog(0);
    }

    public void time_method(View v) {
        show_dialog(2);
    }

    public void period_method(View v) {
        show_dialog(1);
    }

    public void day_linear(View view) {
        show_dialog(6);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            // Unlocks the drawer again after the form is popped, whatever lock mode was left on
            // it.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            // With nothing left on the back stack, Back goes to the main screen.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * MaterialShowcaseSequence records this id once the tutorial is finished, so the sequence
     * shows a single time per id.
     */
    private static final String SHOWCASE_ID = "simple yearlyTask";

    void show_tutotia() {
        ShowcaseConfig config = new ShowcaseConfig();
        // Waits 500 ms before showing each showcase item.
        config.setDelay(500);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
        sequence.setConfig(config);
        sequence.addSequenceItem(
                new MaterialShowcaseView.Builder(this)
                        .setTarget(gridView)
                        .setDismissText(getString(R.string.got_it))
                        .setContentText(getString(R.string.you_can_see_tas_weAmon))
                        .withRectangleShape(true)
                        .build()
        );
        sequence.start();
    }
}
