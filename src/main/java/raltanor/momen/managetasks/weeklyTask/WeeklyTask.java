/*
 * Shows the tasks of the current routine for one weekday at a time, inside a navigation-drawer
 * screen that also greets the user and names the routine. onCreate fixes today's English weekday
 * abbreviation and the date fields, then starts two background database reads: one fills the list
 * with today's tasks and one marks each weekday of the routine that has any task. Tapping a
 * weekday button turns the distance from today into a day offset, recomputes the target date and
 * reloads the list for that weekday, while update() returns everything to today. Loaded lists pass
 * through sort: timed tasks by start time, then untimed ones, then those whose statistic object
 * has a name. The static date strings, list view and progress bar, and the arrayList field written
 * from background threads, are state shared between these steps.
 */
package raltanor.momen.managetasks.weeklyTask;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.LinearLayout;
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
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

/**
 * Acting as its own drawer listener, the activity routes each drawer entry except the weekly one
 * to another screen and finishes itself.
 */
public class WeeklyTask extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer;
    FloatingActionButton fab;
    /**
     * Static, so it holds the list view of whichever instance ran onCreate last; each onCreate
     * reassigns it before any load starts.
     */
    public static RecyclerView recyclerView;

    /**
     * Message shown in place of the list whenever a load returns no tasks.
     */
    private TextView text_no_task;
    /**
     * Holds the most recent newWeekly form made by the floating button; a new one is built on
     * every tap.
     */
    private newWeekly newFragment;
    @SuppressWarnings("FieldCanBeLocal")
    FragmentTransaction transaction, ft, ft2;
    private ArrayList<weeklyTask_object> arrayList;
    private adapterWeekly adapterWeekly;

    @SuppressWarnings("FieldCanBeLocal")
    LinearLayout wee_days;
    private Button sat_but, sun_but, mon_but, tue_but, wed_but,
            the_but, fri_but;
    /**
     * date_should is the padded dd/MM/yyyy date of the weekday on display and date_done is today's
     * date in the same form; every setDateOffset call rewrites both, and being static they are
     * shared by all instances of the activity.
     */
    static String date_should, date_done;
    /**
     * Today's weekday as "Sat" through "Fri", set once in onCreate; every button offset is
     * measured from it, and update() re-highlights it.
     */
    private String day;
    /**
     * Routine id from the "current_routine" preference, -1 when the key is missing; every database
     * query here filters by it.
     */
    private int current_routine;
    /**
     * Static like recyclerView; get_tasks shows it and both list loaders hide it once their
     * results arrive.
     */
    public static CircularProgressBar circularProgressBar;
    /**
     * con holds the activity and con_base its base context, both set once in onCreate.
     */
    Context con, con_base;

    @Override
    protected void attachBaseContext(Context base) {
        // The context returned by the settings ContextWrapper.wrap becomes the base before
        // onCreate, so every later getString, getColor and layout inflation goes through it.
        super.attachBaseContext(raltanor.momen.managetasks.setting.ContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_task);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        text_no_task = (TextView) findViewById(R.id.text_no_task);
        circularProgressBar = (CircularProgressBar) findViewById(R.id.prog_bar_main);
        // The indeterminate animation takes its colours from R.array.mycolors, sweeps at speed 1,
        // draws a stroke of width 20 and uses rounded ends.
        circularProgressBar.setIndeterminateDrawable(new CircularProgressDrawable
                .Builder(this)
                .colors(getResources().getIntArray(R.array.mycolors))
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style(CircularProgressDrawable.STYLE_ROUNDED)
                .build());

        con = this;
        con_base = getBaseContext();

        recyclerView = (RecyclerView) findViewById(R.id.recycleview_weekly);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        // Vertical and not reversed, so the first task of the sorted list sits at the top.
        recyclerView.setLayoutManager(layoutManager);


        // Must run before getData, whose query reads date_done; with offset 0, date_should also
        // starts as today.
        setDateOffset(0);

        wee_days = (LinearLayout) findViewById(R.id.wee_days);


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Read into the field before getData and fill_data_found start, because their background
        // queries use it.
        current_routine = prefs.getInt("current_routine", -1);


        // Locale.US pins the abbreviations to English, which every weekday switch in this class
        // compares against, whatever the device language.
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("EEE", Locale.US);

        day = df.format(Calendar.getInstance().getTime());

        // A local with the same value as the field; the getRoutineName call below reads this one.
        final int current_routine = prefs.getInt("current_routine", -1);

        // Both loaders run asynchronously, so onCreate continues while the database is read; their
        // results touch views only in onPostExecute on the main thread.
        getData();
        fill_data_found();

        sat_but = (Button) findViewById(R.id.but_sat);
        sun_but = (Button) findViewById(R.id.but_su);
        mon_but = (Button) findViewById(R.id.but_mon);
        tue_but = (Button) findViewById(R.id.but_tu);
        wed_but = (Button) findViewById(R.id.but_we);
        the_but = (Button) findViewById(R.id.but_th);
        fri_but = (Button) findViewById(R.id.but_fr);

        // Highlights today's button, which needs the seven lookups above to have run first; a
        // value outside the seven abbreviations leaves every button plain.
        switch (day) {
            case "Sat":
                setBacground_select("Sat");
                break;
            case "Sun":
                setBacground_select("Sun");
                break;
            case "Mon":
                setBacground_select("Mon");
                break;
            case "Tue":
                setBacground_select("Tue");
                break;
            case "Wed":
                setBacground_select("Wed");
                break;
            case "Thu":
                setBacground_select("Thu");
                break;
            case "Fri":
                setBacground_select("Fri");
                break;
            default:
                break;
        }


        ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);


        ft2 = getFragmentManager().beginTransaction();
        Fragment prev2 = getFragmentManager().findFragmentByTag("dialog");
        if (prev2 != null) {
            ft2.remove(prev2);
        }

        FragmentTransaction ft3 = getFragmentManager().beginTransaction();
        Fragment prev3 = getFragmentManager().findFragmentByTag("dialog");
        if (prev3 != null) {
            ft3.remove(prev3);
        }
        ft2.addToBackStack(null);
        ft3.addToBackStack(null);


        fab = (FloatingActionButton) findViewById(R.id.fab_weekly);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newFragment = new newWeekly();
                transaction = getFragmentManager().beginTransaction();
                // Replaces the content of the whole drawer layout with the form under tag "momen"
                // and records it on the back stack as "weekly", so Back pops the form instead of
                // leaving the screen.
                transaction.replace(R.id.drawer_layout, newFragment, "momen");
                transaction.addToBackStack("weekly");
                transaction.commit();
            }
        });


        // The field must be set here because onBackPressed and the navigation handler both use it.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Only the first header view of the navigation view is used for the greeting, name, photo
        // and routine.
        View header = navigationView.getHeaderView(0);
        TextView name_TV = (TextView) header.findViewById(R.id.name_user);
        TextView nick = (TextView) header.findViewById(R.id.nickName);
        final TextView routine_nav = (TextView) header.findViewById(R.id.nav_routine_name);

        // Both default to "", and the checks below treat the literal "null" the same as an empty
        // value.
        String name_user = prefs.getString("alert_all_name", "");
        String photo_user = prefs.getString("alert_all_image", "");

        SimpleDateFormat df12 = new SimpleDateFormat("HH", Locale.US);
        // Two-digit 24-hour clock, so the value parsed below runs from 0 to 23.
        String time_c = df12.format(Calendar.getInstance().getTime());

        CircleImageView info_photo = (CircleImageView) header.findViewById(R.id.profile_image);


        // Hours 12 to 17 give the afternoon greeting, 18 to 23 the evening one and 0 to 11 the
        // morning one; for example 17 gives afternoon and 18 gives evening.
        if (Integer.parseInt(time_c) >= 12 & Integer.parseInt(time_c) < 18)
            nick.setText(getString(R.string.after_noon));
        else if (Integer.parseInt(time_c) >= 18)
            nick.setText(getString(R.string.evening));
        else if (Integer.parseInt(time_c) < 12)
            nick.setText(getString(R.string.morinig));
        // Without a saved name the header shows the app name; a leading space is kept either way.
        if (!name_user.equalsIgnoreCase("null") & !name_user.equalsIgnoreCase(""))
            name_TV.setText(" " + name_user);
        else
            name_TV.setText(" " + getString(R.string.app_name));

        // The photo is stored as a URI string and loaded by Glide without its fade animation; with
        // no photo the image view keeps whatever its layout sets.
        if (!photo_user.equalsIgnoreCase("null") & !photo_user.equalsIgnoreCase("")) {
            Uri myUri = Uri.parse(photo_user);
            Glide.with(this).load(myUri).dontAnimate().into(info_photo);
        }

        // The routine name arrives through the callback; setPaintFlags replaces the view's paint
        // flags with the underline flag alone.
        getRoutineName.getName(getBaseContext(), current_routine, new RoutineName_interface() {
            @Override
            public void onFinnish(String name) {
                routine_nav.setText(name);
                routine_nav.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        });

        // Runs last because its target, sat_but, must already be looked up.
        show_tutotia();
    }

    /**
     * find days which have tasks
     */
    private void fill_data_found() {
        // Reads every weekly task of the routine regardless of date, so the markers show which
        // weekdays have tasks at all, not which are still pending this week.
        new AsyncTask<Void, Void, ArrayList<weeklyTask_object>>() {
            @Override
            protected ArrayList<weeklyTask_object> doInBackground(Void... params) {
                dabase dabase = new dabase(getBaseContext());
                return dabase.get_all_weekly(current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<weeklyTask_object> weeklyTask_objects) {
                Button sat_found, sun_found, mon_found, tue_found,
                        wed_found, the_found, fri_found;
                sat_found = (Button) findViewById(R.id.found_sat);
                sun_found = (Button) findViewById(R.id.found_su);
                mon_found = (Button) findViewById(R.id.found_mo);
                tue_found = (Button) findViewById(R.id.found_tu);
                wed_found = (Button) findViewById(R.id.found_we);
                the_found = (Button) findViewById(R.id.found_th);
                fri_found = (Button) findViewById(R.id.found_fr);


                // All seven markers are hidden before the loop, so a day whose last task was
                // removed loses its marker when update() calls this again; several tasks on one
                // day just set the same marker again.
                sat_found.setVisibility(View.INVISIBLE);
                sun_found.setVisibility(View.INVISIBLE);
                mon_found.setVisibility(View.INVISIBLE);
                tue_found.setVisibility(View.INVISIBLE);
                wed_found.setVisibility(View.INVISIBLE);
                the_found.setVisibility(View.INVISIBLE);
                fri_found.setVisibility(View.INVISIBLE);

                for (int i = 0; i < weeklyTask_objects.size(); i++) {

                    // A day string outside the seven abbreviations reveals no marker.
                    switch (weeklyTask_objects.get(i).getDay()) {
                        case "Sat":
                            sat_found.setVisibility(View.VISIBLE);
                            break;
                        case "Sun":
                            sun_found.setVisibility(View.VISIBLE);
                            break;
                        case "Mon":
                            mon_found.setVisibility(View.VISIBLE);
                            break;
                        case "Tue":
                            tue_found.setVisibility(View.VISIBLE);
                            break;
                        case "Wed":
                            wed_found.setVisibility(View.VISIBLE);
                            break;
                        case "Thu":
                            the_found.setVisibility(View.VISIBLE);
                            break;
                        case "Fri":
                            fri_found.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }

        }.execute();
    }

    /**
     * Loads the list for today: the query gets today's weekday and date_done, then the result is
     * sorted and placed in a fresh adapter.
     */
    private void getData() {
        new AsyncTask<Void, Void, ArrayList<weeklyTask_object>>() {
            @Override
            protected ArrayList<weeklyTask_object> doInBackground(Void... params) {
                dabase dabase = new dabase(getBaseContext());
                // arrayList is assigned here on the background thread and again with the sorted
                // list in onPostExecute; sort empties the list it is given, so only its return
                // value holds the tasks.
                arrayList = dabase.get_weekly_task(day, date_done, current_routine);
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<weeklyTask_object> weeklyTask_objects) {
                // An empty result swaps the list for the no-task message; the progress bar is
                // hidden in both branches.
                if (weeklyTask_objects.isEmpty()) {
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    arrayList = sort(weeklyTask_objects);

                    // A new adapter is built on every load instead of changing the old one; it
                    // receives the activity twice and the platform fragment manager.
                    adapterWeekly = new adapterWeekly(arrayList, WeeklyTask.this,
                            getFragmentManager(), WeeklyTask.this);
                    recyclerView.setAdapter(adapterWeekly);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                }
                circularProgressBar.setVisibility(View.GONE);
            }
        }.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the main menu, whose settings and routine entries are handled below.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Settings opens on top of this screen, so Back returns here; the routine entry instead
        // replaces this activity and finishes it. The two checks are separate ifs, and super still
        // runs afterwards.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
            startActivity(intent);
        }

        if (id == R.id.action_routine) {
            Intent intent = new Intent(getBaseContext(), RoutineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every destination except the weekly entry follows the same pattern: start the activity
        // with clear-top, single-top and clear-task flags, then finish this one. Selecting the
        // weekly entry only closes the drawer, since this screen is already showing.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_list) {
            Intent intent = new Intent(getBaseContext(), list.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_statistic) {
            Intent intent = new Intent(getBaseContext(), statistic.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_daily) {
            Intent intent = new Intent(getBaseContext(), DailyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_weekly) {


        } else if (id == R.id.nav_monthly) {

            Intent intent = new Intent(getBaseContext(), MonthlyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_yearly) {
            Intent intent = new Intent(getBaseContext(), YearlyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_note) {
            Intent intent = new Intent(getBaseContext(), Note.class);
            // The note screen is the only destination given an action, the string "no".
            intent.setAction("no");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after any selection, and returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }


    /**
     * Takes a View, the signature of a layout onClick handler. Any fragment tagged "dialog" is
     * removed in the same transaction that shows the new DialogFrag under that tag, so at most one
     * such dialog is attached, and the back-stack entry lets Back undo the change.
     */
    public void list_method(View view) {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);


        DialogFragment newFragment = new DialogFrag(getBaseContext(), 0, 0);
        newFragment.show(ft, "dialog");
    }

    /**
     * Same steps as list_method with other DialogFrag arguments; this dialog alone is made
     * non-cancelable, so Back and outside touches do not dismiss it.
     */
    public void time_method(View view) {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);


        DialogFragment newFragment = new DialogFrag(getBaseContext(), 2, 0);
        newFragment.show(ft, "dialog");
        newFragment.setCancelable(false);


    }

    /**
     * Same dialog pattern again, left cancelable, with its own DialogFrag arguments.
     */
    public void period_method(View view) {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);


        DialogFragment newFragment = new DialogFrag(getBaseContext(), 1, 0);
        newFragment.show(ft, "dialog");

    }


    /**
     * Fourth variant of the dialog pattern, with yet another DialogFrag argument pair.
     */
    public void day_linear(View view) {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DialogFragment newFragment = new DialogFrag(getBaseContext(), 6, 0);
        newFragment.show(ft, "dialog");
    }

    /**
     * An open drawer is only closed. Otherwise a fragment is popped from the back stack if there
     * is one, such as the newWeekly form added by the FAB. With an empty back stack it goes to
     * MainActivity with a cleared task.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else if (this.getFragmentManager().getBackStackEntryCount() > 0) {
            this.getFragmentManager().popBackStack();
            // The drawer is unlocked after a pop, whatever lock mode the popped fragment left in
            // place.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // With no fragment to pop, Back leaves for MainActivity in a cleared task and finishes
            // this activity instead of returning to whatever was below it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Every weekday handler uses the same table: with the week running Saturday (0) to Friday (6),
     * the offset is the tapped day's position minus today's, so it runs from -6 to 6 and always
     * lands in the Saturday-to-Friday week holding today. For example, on a Wednesday (4) tapping
     * Saturday gives -4.
     */
    public void weekly_sa(View view) {
        // get_tasks runs after the switch, so its query reads the date_should set here for this
        // weekday rather than the one left by the previous selection.
        switch (day) {
            case "Sat":
                setDateOffset(0);
                break;
            case "Sun":
                setDateOffset(-1);
                break;
            case "Mon":
                setDateOffset(-2);
                break;
            case "Tue":
                setDateOffset(-3);
                break;
            case "Wed":
                setDateOffset(-4);
                break;
            case "Thu":
                setDateOffset(-5);
                break;
            case "Fri":
                setDateOffset(-6);
                break;
            default:
                break;
        }
        get_tasks("Sat");
    }

    /**
     * Sunday is position 1, so on a Friday (6) the offset is 1 - 6 = -5, five days back.
     */
    public void weekly_su(View view) {
        switch (day) {
            case "Sat":
                setDateOffset(1);
                break;
            case "Sun":
                setDateOffset(0);
                break;
            case "Mon":
                setDateOffset(-1);
                break;
            case "Tue":
                setDateOffset(-2);
                break;
            case "Wed":
                setDateOffset(-3);
                break;
            case "Thu":
                setDateOffset(-4);
                break;
            case "Fri":
                setDateOffset(-5);

                break;
            default:
                break;
        }
        get_tasks("Sun");
    }

    /**
     * Monday is position 2; on a Saturday the offset is 2 - 0 = 2, two days ahead.
     */
    public void weekly_mo(View view) {
        switch (day) {
            case "Sat":
                setDateOffset(2);
                break;
            case "Sun":
                setDateOffset(1);
                break;
            case "Mon":
                setDateOffset(0);
                break;
            case "Tue":
                setDateOffset(-1);
                break;
            case "Wed":
                setDateOffset(-2);
                break;
            case "Thu":
                setDateOffset(-3);
                break;
            case "Fri":
                setDateOffset(-4);
                break;
            default:
                break;
        }
        get_tasks("Mon");
    }

    /**
     * Tuesday is position 3; on a Thursday (5) the offset is 3 - 5 = -2.
     */
    public void weekly_tu(View view) {

        switch (day) {
            case "Sat":
                setDateOffset(3);
                break;
            case "Sun":
                setDateOffset(2);
                break;
            case "Mon":
                setDateOffset(1);
                break;
            case "Tue":
                setDateOffset(0);
                break;
            case "Wed":
                setDateOffset(-1);
                break;
            case "Thu":
                setDateOffset(-2);
                break;
            case "Fri":
                setDateOffset(-3);
                break;
            default:
                break;
        }
        get_tasks("Tue");

    }

    /**
     * Wednesday is position 4; on a Sunday (1) it is 4 - 1 = 3 days ahead.
     */
    public void weekly_we(View view) {

        switch (day) {
            case "Sat":
                setDateOffset(4);
                break;
            case "Sun":
                setDateOffset(3);
                break;
            case "Mon":
                setDateOffset(2);
                break;
            case "Tue":
                setDateOffset(1);
                break;
            case "Wed":
                setDateOffset(0);
                break;
            case "Thu":
                setDateOffset(-1);
                break;
            case "Fri":
                setDateOffset(-2);
                break;
            default:
                break;
        }
        get_tasks("Wed");
    }

    /**
     * Thursday is position 5; on a Monday (2) the offset is 5 - 2 = 3.
     */
    public void weekly_th(View view) {

        switch (day) {
            case "Sat":
                setDateOffset(5);
                break;
            case "Sun":
                setDateOffset(4);
                break;
            case "Mon":
                setDateOffset(3);
                break;
            case "Tue":
                setDateOffset(2);
                break;
            case "Wed":
                setDateOffset(1);
                break;
            case "Thu":
                setDateOffset(0);
                break;
            case "Fri":
                setDateOffset(-1);
                break;
            default:
                break;
        }
        get_tasks("Thu");
    }

    /**
     * Friday is the last position, 6, so every offset here is zero or positive, up to 6 on a
     * Saturday.
     */
    public void weekly_fr(View view) {

        switch (day) {
            case "Sat":
                setDateOffset(6);
                break;
            case "Sun":
                setDateOffset(5);
                break;
            case "Mon":
                setDateOffset(4);
                break;
            case "Tue":
                setDateOffset(3);

                break;
            case "Wed":
                setDateOffset(2);

                break;
            case "Thu":
                setDateOffset(1);

                break;
            case "Fri":
                setDateOffset(0);
                break;
            default:
                break;
        }
        get_tasks("Fri");

    }

    /**
     * The parameter shadows the day field, so the field keeps today's weekday while this loads the
     * tapped one. Unlike getData, the query uses date_should, the date the preceding setDateOffset
     * computed for that weekday.
     */
    private void get_tasks(final String day) {

        setBacground_select(day);
        circularProgressBar.setVisibility(View.VISIBLE);
        text_no_task.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the list's space in the layout while the progress bar
        // shows.
        recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, ArrayList<weeklyTask_object>>() {
            @Override
            protected ArrayList<weeklyTask_object> doInBackground(Void... params) {
                dabase dabase = new dabase(getBaseContext());
                arrayList = dabase.get_weekly_task(day, date_should, current_routine);
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<weeklyTask_object> weeklyTask_objects) {
                if (weeklyTask_objects.isEmpty()) {
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {

                    arrayList = sort(weeklyTask_objects);


                    adapterWeekly = new adapterWeekly(arrayList, WeeklyTask.this,
                            getFragmentManager(), WeeklyTask.this);
                    recyclerView.setAdapter(adapterWeekly);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                }
                circularProgressBar.setVisibility(View.GONE);
            }

        }.execute();
    }

    /**
     * set background and text color of day button
     *
     * @param day : day name
     */
    private void setBacground_select(String day) {
        // Every button is reset to the plain circle with black text before one is marked, so the
        // previous selection never stays highlighted; an unknown day leaves all seven plain.
        sat_but.setBackgroundResource(R.drawable.circle);
        sun_but.setBackgroundResource(R.drawable.circle);
        mon_but.setBackgroundResource(R.drawable.circle);
        tue_but.setBackgroundResource(R.drawable.circle);
        wed_but.setBackgroundResource(R.drawable.circle);
        the_but.setBackgroundResource(R.drawable.circle);
        fri_but.setBackgroundResource(R.drawable.circle);


        // Context.getColor exists only from API 23 (M), so older versions go through
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            sat_but.setTextColor(getColor(R.color.black));
            sun_but.setTextColor(getColor(R.color.black));
            mon_but.setTextColor(getColor(R.color.black));
            tue_but.setTextColor(getColor(R.color.black));
            wed_but.setTextColor(getColor(R.color.black));
            the_but.setTextColor(getColor(R.color.black));
            fri_but.setTextColor(getColor(R.color.black));


        } else {


            sat_but.setTextColor(getResources().getColor(R.color.black));
            sun_but.setTextColor(getResources().getColor(R.color.black));
            mon_but.setTextColor(getResources().getColor(R.color.black));
            tue_but.setTextColor(getResources().getColor(R.color.black));
            wed_but.setTextColor(getResources().getColor(R.color.black));
            the_but.setTextColor(getResources().getColor(R.color.black));
            fri_but.setTextColor(getResources().getColor(R.color.black));

        }

        switch (day) {
            case "Sat":
                sat_but.setBackgroundResource(R.drawable.circle_press);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    sat_but.setTextColor(getColor(R.color.white));
                } else {
                    sat_but.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case "Sun":
                sun_but.setBackgroundResource(R.drawable.circle_press);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    sun_but.setTextColor(getColor(R.color.white));
                } else {
                    sun_but.setTextColor(getResources().getColor(R.color.white));
                }
                break;

            case "Mon":
                mon_but.setBackgroundResource(R.drawable.circle_press);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mon_but.setTextColor(getColor(R.color.white));

                } else {
                    mon_but.setTextColor(getResources().getColor(R.color.white));

                }
                break;

            case "Tue":
                tue_but.setBackgroundResource(R.drawable.circle_press);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tue_but.setTextColor(getColor(R.color.white));

                } else {
                    tue_but.setTextColor(getResources().getColor(R.color.white));

                }
                break;

            case "Wed":
                wed_but.setBackgroundResource(R.drawable.circle_press);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    wed_but.setTextColor(getColor(R.color.white));

                } else {
                    wed_but.setTextColor(getResources().getColor(R.color.white));

                }
                break;

            case "Thu":
                the_but.setBackgroundResource(R.drawable.circle_press);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    the_but.setTextColor(getColor(R.color.white));

                } else {
                    the_but.setTextColor(getResources().getColor(R.color.white));

                }
                break;

            case "Fri":
                fri_but.setBackgroundResource(R.drawable.circle_press);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fri_but.setTextColor(getColor(R.color.white));

                } else {
                    fri_but.setTextColor(getResources().getColor(R.color.white));

                }
                break;

            default:
                break;
        }
    }

    /**
     * @param offset offset for day ex:sat and today is monday so offset = -2
     */
    private void setDateOffset(int offset) {
        // date_done always becomes today, whatever the offset; only date_should moves.
        Calendar now = Calendar.getInstance();

        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        date_done = df.format(Calendar.getInstance().getTime());

        // Calendar.add rolls across month and year ends, so an offset of -2 on the first day of a
        // month lands on the second-to-last day of the previous month, and the month and year read
        // below follow.
        now.add(Calendar.DATE, offset);
        // Calendar.MONTH counts from 0, hence the +1; the parts are joined unpadded, so day 5 of
        // month index 2 gives "5/3/" followed by the year.
        date_should = now.get(Calendar.DATE) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR);

        String[] da = date_should.split("/");
        String month = da[1];
        // Months 1 to 9 get a leading zero, so "3" becomes "03"; 10 to 12 pass through unchanged,
        // and any other value is kept as it is.
        switch (da[1]) {
            case "1":
                month = "01";
                break;
            case "2":
                month = "02";
                break;
            case "3":
                month = "03";
                break;
            case "4":
                month = "04";
                break;
            case "5":
                month = "05";
                break;
            case "6":
                month = "06";
                break;
            case "7":
                month = "07";
                break;
            case "8":
                month = "08";
                break;
            case "9":
                month = "09";
                break;
            case "10":
                month = "10";
                break;
            case "11":
                month = "11";
                break;
            case "12":
                month = "12";
                break;
            default:
                break;
        }
        // The day is padded too, so date_should has the "dd/MM/yyyy" form of date_done, under
        // which the other writers (notification, after-alert, home screen) store statistics.
        date_should = date_onedTotwod.conv(da[0] + "/" + month + "/" + da[2]);

    }

    /**
     * sort arrayList to sort time of tasks and status item
     *
     * @param arrayList_all : old
     * @return : new arrayList after sorting
     */
    private static ArrayList<weeklyTask_object> sort(ArrayList<weeklyTask_object> arrayList_all) {
        // Three buckets keep their input order: tasks with a time, tasks without one, and tasks
        // whose statistic object has a name. Only the timed bucket is reordered, by start time,
        // and the result is timed, then untimed, then named tasks.
        ArrayList<weeklyTask_object> arrayList_time = new ArrayList<>();
        ArrayList<weeklyTask_object> arrayList_else = new ArrayList<>();
        ArrayList<weeklyTask_object> arrayList_done = new ArrayList<>();

        double value;

        ArrayList<Double> arrayList_all3 = new ArrayList<>();

        String time, y, time2;
        for (int i = 0; i < arrayList_all.size(); i++) {


            // check if task for statistic or not
            if (!arrayList_all.get(i).getStatistic_object().getName().equalsIgnoreCase("") &
                    !arrayList_all.get(i).getStatistic_object().getName().equalsIgnoreCase("null")) {
                arrayList_done.add(arrayList_all.get(i));
            } else {
                // Appending "a" turns a null time into "nulla" and an empty one into "a", so one
                // comparison catches both without a null check; a literal "null" string also
                // becomes "nulla".
                time2 = arrayList_all.get(i).getTime() + "a";
                time = arrayList_all.get(i).getTime();
                if (time2.equalsIgnoreCase("nulla") | time2.equalsIgnoreCase("a")) {
                    arrayList_else.add(arrayList_all.get(i));
                } else {
                    arrayList_time.add(arrayList_all.get(i));

                    // The start time is the text before "to", trimmed, up to its first space; for
                    // example "08:15 to 09:00" yields "08:15". calc_time then converts it before
                    // the minute count.
                    y = time.split("to")[0].trim().split(" ")[0];
                    y = calc_time.calc_time(y, 0, 1);
                    // The converted "H:m" is read as minutes since midnight, e.g. "21:30"
                    // becomes 1290.
                    value = Integer.parseInt(y.split(":")[0]) * 60 + Integer.parseInt(y.split(":")[1]);

                    // arrayList_all3 gets exactly one value per timed task, in the same order, so
                    // its length equals that of arrayList_time.
                    arrayList_all3.add(value);
                }
            }
        }

        Object[] doubles = arrayList_all3.toArray();
        // The values are boxed Doubles, so Arrays.sort orders them ascending by their natural
        // order.
        Arrays.sort(doubles);

        // Walks the sorted values from the largest down; whenever a task's start value equals the
        // current one, that task is removed and reinserted at the value's rank. For example, tasks
        // A at 600 and B at 300 give sorted values [300, 600]: the 600 pass moves A to index 1,
        // leaving [B, A], and the 300 pass puts B back at index 0, so the order ends ascending.
        for (int i = 0; i < arrayList_time.size(); i++) {
            for (int z = 0; z < arrayList_time.size(); z++) {
                // The start value is recomputed for every task on every pass the same way as in
                // the first loop, so equal times compare exactly equal below.
                time = arrayList_time.get(z).getTime();
                y = time.split("to")[0].trim().split(" ")[0];
                y = calc_time.calc_time(y, 0, 1);
                value = Integer.parseInt(y.split(":")[0]) * 60 + Integer.parseInt(y.split(":")[1]);

                if ((double) doubles[(doubles.length - (i + 1))] == value) {

                    weeklyTask_object all_task_object = arrayList_time.remove(z);
                    arrayList_time.add(doubles.length - (i + 1), all_task_object);
                }
            }
        }

        // Untimed tasks follow the timed ones in their original order.
        for (int i = 0; i < arrayList_else.size(); i++) {
            arrayList_time.add(arrayList_else.get(i));
        }

        for (int i = 0; i < arrayList_done.size(); i++) {//add all tasks done to the end
            arrayList_time.add(arrayList_done.get(i));
        }


        // Clearing arrayList_all empties the caller's list; in both loaders that is the same
        // object as the arrayList field, which is why they reassign arrayList with the return
        // value.
        arrayList_all.clear();
        arrayList_all3.clear();
        arrayList_else.clear();
        arrayList_done.clear();


        return arrayList_time;
    }

    /**
     * update all arrayList and RecyclerView
     */
    public void update() {
        // Resets to today: recomputes both dates, re-highlights today's button, reloads today's
        // tasks through getData and refreshes the markers.
        setDateOffset(0);
        setBacground_select(day);
        getData();
        fill_data_found();
    }

    void show_tutotia() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500);

        // The sequence is built with SHOWCASE_ID, which the showcase library uses to remember
        // completion, so this single tip on the Saturday button appears only until the user
        // dismisses it once.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            // onShow is empty, so showing the item triggers nothing else.
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {
            }
        });

        sequence.setConfig(config);


        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(sat_but)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.you_can_see_tas_weAmon))
                .withCircleShape()
                .build());


        sequence.start();
    }

    /**
     * Changing this id would make the tip show again for users who have already dismissed it.
     */
    private static final String SHOWCASE_ID = "simple dailyTask";

}
