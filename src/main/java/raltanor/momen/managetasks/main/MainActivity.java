/*
 * Runs the home screen. onCreate either sends the user to RoutineActivity when no routine is
 * stored, or sets up the screen: it fills in default alert preferences, builds the navigation
 * drawer header and loads the current routine's tasks through a getSortTask callback into a
 * horizontal RecyclerView. A one-second static Timer counts seconds and posts an interstitial ad
 * to the UI thread when the count reaches 30. The drawer items, the routine menu entry and the
 * five category handlers each start another screen with clear-task flags and then finish this one.
 * The static progress bar, list and adapter are shared with any other instance, and update()
 * depends on onCreate having set con, recyclerView and circularProgressBar.
 */
package raltanor.momen.managetasks.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.RoutineName_interface;
import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.getArray;
import raltanor.momen.managetasks.getRoutineName;
import raltanor.momen.managetasks.getSortTask;
import raltanor.momen.managetasks.list.list;
import raltanor.momen.managetasks.main.alarmManager.alarm_allDay;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.note.Note;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.setting.SettingsActivity;
import raltanor.momen.managetasks.statistic.statistic;
import raltanor.momen.managetasks.weeklyTask.WeeklyTask;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The two IDs keep the home-screen tutorial and the drawer tutorial apart inside the showcase
     * library, so each sequence is tracked on its own.
     */
    private static final String SHOWCASE_ID = "simple mainn";
    private static final String SHOWCASE_ID_nav = "simple main_nav";
    /**
     * Public static views outlive this instance. A later MainActivity overwrites them in onCreate,
     * and the timer's null check on recyclerView reads whichever instance set it last.
     */
    public static CircularProgressBar circularProgressBar;
    public static RecyclerView recyclerView;
    /**
     * Rebuilt in each getSortTask callback, both in onCreate and in update(), and never reused
     * between loads.
     */
    static adapter_task adapter_task;
    /**
     * Set to this activity's fragment manager in every onCreate, so it refers to the most recently
     * created instance.
     */
    static FragmentManager fg;
    /**
     * The exit dialog, its transaction and any earlier fragment tagged "dialog". Only
     * onBackPressed uses these three.
     */
    DialogFrag_exit newFragment5;
    FragmentTransaction ft4;
    Fragment prev4;

    /**
     * The ad is reloaded after each close, so one can be ready when the timer next reaches 30.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Seconds counted by the timer task. It is a short: if no ad is loaded at 30 it keeps rising,
     * wraps from 32767 to -32768, and only reaches 30 again after 65536 ticks in total.
     */
    short sec = 0;
    static  Timer timer;

    DrawerLayout drawer;
    /**
     * Assigned only on the path where a routine exists. update() passes it to getSortTask, so on
     * other paths that call receives null.
     */
    public Context con;
    TextView name_TV, routine_nav, text_no_task;
    CircleImageView info_photo;
    Button daily_but,weekly_but,monthly_but,yearly_but ,note_but ;
    /**
     * Read from the "current_routine" preference. The value -1 means no routine is stored, and
     * that sends the user to RoutineActivity.
     */
    private int current_routine;
    Toolbar toolbar;

    /**
     * Every resource and configuration lookup in this activity goes through the context returned
     * by the settings ContextWrapper.wrap, because the wrapped context is attached before anything
     * else runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(raltanor.momen.managetasks.setting.ContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Default shared preferences of the application. Every flag and alert setting below is
        // read from and written to this one store.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        daily_but=(Button)findViewById(R.id.daily_but);
        weekly_but=(Button)findViewById(R.id.weekly_but);
        monthly_but=(Button)findViewById(R.id.monthly_but);
        yearly_but=(Button)findViewById(R.id.yearly_but);
        note_but=(Button)findViewById(R.id.note_but);
        // Assigned before the EXIT check, so it is set even when the activity finishes straight
        // away.
        fg = getFragmentManager();
        text_no_task = (TextView) findViewById(R.id.text_no_task);


        // An intent carrying EXIT=true closes this activity at once, before any preferences are
        // read or the UI is set up. The ad and timer setup below still runs on that path, and
        // onDestroy cancels the timer.
        if (getIntent().hasExtra("EXIT")) {
            Boolean x = getIntent().getBooleanExtra("EXIT", false);
            if (x) {
                System.out.println("finissssssssssssssssssssssh");
                finish();
            }
        } else

        {
            // Preference keys decide the path: first_use equal to 1 runs the full setup, and any
            // other value, including a missing key (-1), takes the default branch.
            current_routine = prefs.getInt("current_routine", -1);
            SharedPreferences.Editor editor = prefs.edit();
            int first_use = prefs.getInt("first_use", -1);

            switch (first_use){
                case 1:
                    // The first-use flag is set but no routine is stored, so RoutineActivity opens
                    // without the "first" extra and this screen closes.
                    if (current_routine == -1) {
                        Intent intent = new Intent(this, RoutineActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // An extra "from" equal to "yes" (in any case) calls finish(). finish()
                        // does not return, so the setup below still runs on this finishing
                        // instance.
                        Intent i = getIntent();
                        if (i.hasExtra("from")) {
                            String val = i.getStringExtra("from");
                            if (val.equalsIgnoreCase("yes")) {
                                finish();
                            }
                        }
                        // Gives the progress bar an indeterminate drawable built from
                        // R.array.mycolors, with sweep speed 1, a 20-pixel stroke and rounded
                        // ends. It stays visible until the task callback hides it.
                        circularProgressBar = (CircularProgressBar) findViewById(R.id.prog_bar_main);
                        circularProgressBar.setIndeterminateDrawable(new CircularProgressDrawable.Builder(this)
                                .colors(getResources().getIntArray(R.array.mycolors))
                                .sweepSpeed(1f)
                                .strokeWidth(20f)
                                .style(CircularProgressDrawable.STYLE_ROUNDED)
                                .build());

                        // Stored for update(), which runs outside onCreate and needs a context for
                        // getSortTask.
                        con = this;

                        // Reads six alert settings and their six types. Each value that is
                        // missing, "null" in any case, or a single space is replaced with a
                        // default below.
                        String allert_all = prefs.getString("alert_all", "");
                        String allert_daily = prefs.getString("alert_daily", "");
                        String allert_weekly = prefs.getString("alert_weekly", "");
                        String allert_monthly = prefs.getString("alert_monthly", "");
                        String allert_yearly = prefs.getString("alert_yearly", "");
                        String allert_note = prefs.getString("alert_note", "");

                        String allert_all_type = prefs.getString("alert_all_type", "");
                        String allert_daily_type = prefs.getString("alert_daily_type", "");
                        String allert_weekly_type = prefs.getString("alert_weekly_type", "");
                        String allert_monthly_type = prefs.getString("alert_monthly_type", "");
                        String allert_yearly_type = prefs.getString("alert_yearly_type", "");
                        String allert_note_type = prefs.getString("alert_note_type", "");

                        // Example: if alert_daily is stored as "NULL", equalsIgnoreCase("null") is
                        // true and the key becomes "Specific". The non-short-circuit | runs all
                        // three checks, which gives the same result because none of them has side
                        // effects. Each commit writes to disk at once.
                        if (allert_all.equalsIgnoreCase("") | allert_all.equalsIgnoreCase("null") | allert_all.equalsIgnoreCase(" ")) {
                            editor.putString("alert_all", "Specific");
                            editor.commit();
                        }
                        if (allert_daily.equalsIgnoreCase("") | allert_daily.equalsIgnoreCase("null") | allert_daily.equalsIgnoreCase(" ")) {
                            editor.putString("alert_daily", "Specific");
                            editor.commit();
                        }
                        if (allert_weekly.equalsIgnoreCase("") | allert_weekly.equalsIgnoreCase("null") | allert_weekly.equalsIgnoreCase(" ")) {
                            editor.putString("alert_weekly", "Specific");
                            editor.commit();
                        }
                        if (allert_monthly.equalsIgnoreCase("") | allert_monthly.equalsIgnoreCase("null") | allert_monthly.equalsIgnoreCase(" ")) {
                            editor.putString("alert_monthly", "Specific");
                            editor.commit();
                        }
                        if (allert_yearly.equalsIgnoreCase("") | allert_yearly.equalsIgnoreCase("null") | allert_yearly.equalsIgnoreCase(" ")) {
                            editor.putString("alert_yearly", "Specific");
                            editor.commit();
                        }
                        if (allert_note.equalsIgnoreCase("") | allert_note.equalsIgnoreCase("null") | allert_note.equalsIgnoreCase(" ")) {
                            editor.putString("alert_note", "Specific");
                            editor.commit();
                        }

                        // The type defaults follow the same rule as the alert defaults, but write
                        // "Music&Vibration" in place of "Specific".
                        if (allert_all_type.equalsIgnoreCase("") | allert_all_type.equalsIgnoreCase("null") | allert_all_type.equalsIgnoreCase(" ")) {
                            editor.putString("alert_all_type", "Music&Vibration");
                            editor.commit();
                        }
                        if (allert_daily_type.equalsIgnoreCase("") | allert_daily_type.equalsIgnoreCase("null") | allert_daily_type.equalsIgnoreCase(" ")) {
                            editor.putString("alert_daily_type", "Music&Vibration");
                            editor.commit();
                        }
                        if (allert_weekly_type.equalsIgnoreCase("") | allert_weekly_type.equalsIgnoreCase("null") | allert_weekly_type.equalsIgnoreCase(" ")) {
                            editor.putString("alert_weekly_type", "Music&Vibration");
                            editor.commit();
                        }
                        if (allert_monthly_type.equalsIgnoreCase("") | allert_monthly_type.equalsIgnoreCase("null") | allert_monthly_type.equalsIgnoreCase(" ")) {
                            editor.putString("alert_monthly_type", "Music&Vibration");
                            editor.commit();
                        }
                        if (allert_yearly_type.equalsIgnoreCase("") | allert_yearly_type.equalsIgnoreCase("null") | allert_yearly_type.equalsIgnoreCase(" ")) {
                            editor.putString("alert_yearly_type", "Music&Vibration");
                            editor.commit();
                        }
                        if (allert_note_type.equalsIgnoreCase("") | allert_note_type.equalsIgnoreCase("null") | allert_note_type.equalsIgnoreCase(" ")) {
                            editor.putString("alert_note_type", "Music&Vibration");
                            editor.commit();
                        }

                        // This local variable hides the field. Both point to the same
                        // R.id.drawer_layout view, and onNavigationItemSelected uses the field.
                        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                        navigationView.setNavigationItemSelectedListener(this);

                        // Every drawer open calls show_tutotia_navigation. Whether the tutorial
                        // actually appears is left to the showcase library and SHOWCASE_ID_nav.
                        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                            @Override
                            public void onDrawerSlide(View drawerView, float slideOffset) {
                            }

                            @Override
                            public void onDrawerOpened(View drawerView) {
                                show_tutotia_navigation();
                            }

                            @Override
                            public void onDrawerClosed(View drawerView) {
                            }

                            @Override
                            public void onDrawerStateChanged(int newState) {
                            }
                        });

                        // Makes the toolbar's drawer icon match the drawer's current open or
                        // closed state after the listener is attached.
                        toggle.syncState();

                        // The header is the first header view of the NavigationView. The greeting,
                        // user name, photo and routine label all sit inside it.
                        View header = navigationView.getHeaderView(0); // 0-index header
                        TextView nick = (TextView) header.findViewById(R.id.nickName);
                        name_TV = (TextView) header.findViewById(R.id.name_user);
                        info_photo = (CircleImageView) header.findViewById(R.id.profile_image);
                        routine_nav = (TextView) header.findViewById(R.id.nav_routine_name);
                        String name_user = prefs.getString("alert_all_name", "");
                        String photo_user = prefs.getString("alert_all_image", "");
                        // The "HH" format gives the hour from 00 to 23, and the three branches
                        // cover every value. For example, hour 14 shows after_noon, 18 through 23
                        // show evening, and 0 through 11 show morning.
                        DateFormat df12 = new SimpleDateFormat("HH");
                        String time_c = df12.format(Calendar.getInstance().getTime());
                        if ((Integer.parseInt(time_c) >= 12) & (Integer.parseInt(time_c) < 18))
                            nick.setText(getString(R.string.after_noon));
                        else if ((Integer.parseInt(time_c) >= 18))
                            nick.setText(getString(R.string.evening));
                        else if ((Integer.parseInt(time_c) < 12))
                            nick.setText(getString(R.string.morinig));
                        // A name that is empty or "null" falls back to the app name. Either way
                        // the text starts with a space.
                        if ((!name_user.equalsIgnoreCase("null") & (!name_user.equalsIgnoreCase("")))) {
                            name_TV.setText(" " + name_user);
                        } else {
                            name_TV.setText(" " + getString(R.string.app_name));
                        }
                        // The photo is stored as a URI string. It is parsed and loaded into the
                        // round image without an animation, and if nothing is stored the layout's
                        // default image stays.
                        if ((!photo_user.equalsIgnoreCase("null") & (!photo_user.equalsIgnoreCase("")))) {
                            System.out.println("aaa is : " + photo_user);
                            Uri myUri = Uri.parse(photo_user);
                            Glide.with(this).load(myUri)
                                    .dontAnimate()
                                    .into(info_photo);
                        }
                        // The routine's name arrives through a callback, which sets the header
                        // label and underlines it.
                        getRoutineName.getName(getBaseContext(), current_routine, new RoutineName_interface() {
                            @Override
                            public void onFinnish(String name) {
                                routine_nav.setText(name);
                                routine_nav.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            }
                        });

                        //get task

                        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
                        // Tasks scroll sideways. The false argument keeps items in normal order
                        // rather than reversed.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                        recyclerView.setLayoutManager(layoutManager);

                        // When the list is empty, the view shows text_no_task and hides the list;
                        // otherwise it builds an adapter that receives a new fragment transaction
                        // and this activity. Either way the progress bar is hidden.
                        new getSortTask(getBaseContext(), current_routine, new getArray() {
                            @Override
                            public void onFinnish(ArrayList<all_task_object> all_task_array) {
                                System.out.println(all_task_array.size() + " ssssssssssssssssssczxczxc");
                                if (all_task_array.isEmpty()) {
                                    circularProgressBar.setVisibility(View.GONE);
                                    text_no_task.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    text_no_task.setVisibility(View.GONE);
                                    circularProgressBar.setVisibility(View.GONE);
                                    adapter_task = new adapter_task(all_task_array, getBaseContext(),0,getFragmentManager().beginTransaction(), MainActivity.this);
                                    recyclerView.setAdapter(adapter_task);

                                }
                            }
                        });
                        // The tutorial starts right after the task load is requested. Its first
                        // target, text_no_task, may still be hidden at that moment.
                        show_tutotia();
                        // alarm_allDay is constructed once: after it runs, start0 is set to 1, so
                        // later launches skip it. This flag is only checked on the routine-present
                        // path.
                        int start_alaramAllDay = prefs.getInt("start0", 0);
                        if (start_alaramAllDay != 1) {
                            new alarm_allDay(getBaseContext());
                            editor.putInt("start0", 1);
                            editor.commit();
                        }
                    }
                    break;
                default:
                    // No routine is stored, so RoutineActivity opens with first=yes. Because the
                    // timer is static, any timer left by an earlier instance is cancelled here.
                    // When first_use is not 1 but a routine exists, none of the screen setup runs.
                    if (current_routine==-1) {
                        Intent intent = new Intent(this, RoutineActivity.class);
                        intent.putExtra("first","yes");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        if(timer!=null) {timer.cancel();timer=null;}
                        finish();
                    }
                    break;
            }
        }
        // The ads SDK is initialised and a first ad is requested on every path through onCreate,
        // including those that have just called finish().
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Requests a new ad each time the shown one closes, so isLoaded() can become true again
        // before the next show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
         // The timer is static and shared, so onStop and onDestroy cancel it and set it to null
         // before this activity goes away.
         timer = new Timer();
        // The task runs on the Timer's own thread once a second, starting at once. Showing the ad
        // has to happen on the UI thread, so the show is posted through recyclerView. If
        // recyclerView was never set, no ad is ever shown.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                sec++;
                if (sec == 30) {
                    if(recyclerView!=null) {recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                // Example: after a show at 30, sec restarts at -150 and reaches 30
                                // again 180 ticks later, about three minutes. If no ad is loaded,
                                // sec is left unchanged and keeps counting.
                                sec = -150;
                            }
                        }
                    }
                    );}
                }
            }
        }, 0, 1000);

    }
    /**
     * Builds a default request and starts loading. The result is only checked later, through
     * isLoaded() in the timer.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * An open drawer takes the back press first. Otherwise the exit dialog is shown, with the
     * transaction added to the back stack.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            newFragment5 = new DialogFrag_exit(getBaseContext());
            ft4 = getFragmentManager().beginTransaction();
            // Removes any fragment still tagged "dialog" before the new dialog is added in the
            // same transaction.
            prev4 = getFragmentManager().findFragmentByTag("dialog");
            if (prev4 != null) {
                ft4.remove(prev4);
            }
            ft4.addToBackStack(null);
            newFragment5.show(ft4, "done");
            // Because the dialog is not cancelable, back presses and outside touches do not
            // dismiss it.
            newFragment5.setCancelable(false);
        }
    }
    @Override
    protected void onDestroy() {
        // A finish() inside onCreate comes straight here without onStop, so the timer is
        // cancelled here too. This calls finish after super.onDestroy, when the activity is
        // already being destroyed.
        if(timer!=null) {timer.cancel();timer=null;}
        super.onDestroy();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Settings opens on top of this activity and keeps it running. The routine entry clears the
     * task, opens RoutineActivity and finishes this activity. The two ifs never match the same
     * item because each menu item has one id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_settings) {
            Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
            startActivity(intent);
        }if (id == R.id.action_routine) {
            Intent intent = new Intent(getBaseContext(), RoutineActivity.class);
            intent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * nav_home does nothing except close the drawer. Each other item starts its screen with
     * CLEAR_TASK, CLEAR_TOP and SINGLE_TOP and finishes this activity, so back does not return
     * here.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {

        } else if (id == R.id.nav_list) {

            Intent intent = new Intent(getBaseContext(), list.class);
            intent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_statistic) {

            Intent intent = new Intent(getBaseContext(), statistic.class);
            intent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_daily) {
            Intent intent = new Intent(getBaseContext(), DailyTask.class);
            intent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_weekly) {

            Intent intent = new Intent(getBaseContext(), WeeklyTask.class);
            intent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_monthly) {

            Intent intent = new Intent(getBaseContext(), MonthlyTask.class);
            intent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_yearly) {

            Intent intent = new Intent(getBaseContext(), YearlyTask.class);
            intent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_note) {

            // Only Note gets an action string ("no"), the same one that note() sets.
            Intent intent = new Intent(getBaseContext(), Note.class);
            intent.setAction("no")
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }

        // Runs after every branch, including those that already called finish(). It uses the
        // drawer field set early in onCreate.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The five category handlers below mirror the matching drawer items. Each replaces the task
     * with one screen and finishes this activity, and each takes the View parameter that click
     * handlers receive.
     */
    public void dailytask(View view) {

        Intent intent = new Intent(this, DailyTask.class);
        intent
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void weeklytask(View view) {

        Intent intent = new Intent(this, WeeklyTask.class);
        intent
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void monthlyTask(View view) {

        Intent intent = new Intent(this, MonthlyTask.class);
        intent
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void yearlyTask(View view) {

        Intent intent = new Intent(this, YearlyTask.class);
        intent
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    public void note(View view) {

        Intent intent = new Intent(this, Note.class);
        intent.setAction("no")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Reloads the current routine's tasks and replaces the adapter. Even an empty result shows the
     * list and leaves text_no_task unchanged. It depends on con, recyclerView and
     * circularProgressBar having been set by onCreate.
     */
    public void update() {

        new getSortTask(con, current_routine, new getArray() {
            @Override
            public void onFinnish(ArrayList<all_task_object> all_task_array) {
                adapter_task = new adapter_task(all_task_array, getBaseContext(),0,getFragmentManager().beginTransaction(), MainActivity.this);
                recyclerView.setAdapter(adapter_task);
                circularProgressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }



    /**
     * Steps through text_no_task, the toolbar, then the daily, weekly, monthly, yearly and note
     * buttons, with half a second between steps. The toolbar step adds the fixed English words "
     * lists and statistics" after its string resource.
     */
    void show_tutotia() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view
        // The first target is added with the short addSequenceItem form, and the rest are built
        // with MaterialShowcaseView.Builder, where the toolbar alone gets
        // withRectangleShape(true).
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {
            }
        });
        sequence.setConfig(config);
        sequence.addSequenceItem(text_no_task, getString(R.string.here_you_see_tasks_should_do), getString(R.string.got_it));
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(toolbar)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.here_you_can_go_to_settAndrout) + " lists and statistics")
                .withRectangleShape(true)
                .build());
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(daily_but)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.here_you_can_go_to_day))
                .withRectangleShape()
                .build());
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(weekly_but)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.here_you_can_go_to_week))
                .withRectangleShape()
                .build());
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(monthly_but)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.here_you_can_go_to_month))
                .withRectangleShape()
                .build());
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(yearly_but)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.here_you_can_go_to_yearly))
                .withRectangleShape()
                .build());
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(note_but)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.here_you_can_go_to_note))
                .withRectangleShape()
                .build());
        sequence.start();
    }

    /**
     * Steps through the header photo, the user name and the routine label. These views are
     * assigned in onCreate, so this method depends on the routine-present setup having run.
     */
    void show_tutotia_navigation() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID_nav);
        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {
            }
        });
        sequence.setConfig(config);
        sequence.addSequenceItem(info_photo, getString(R.string.here_your_photo), getString(R.string.got_it));
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(name_TV)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.here_your_name))
                .withRectangleShape(true)
                .build());
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(routine_nav)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.here_curr_routine))
                .withRectangleShape()
                .build());

        sequence.start();
    }

    /**
     * Cancels the static timer and clears it. sec is not reset, and a new timer is only created in
     * onCreate, so an instance that comes back without being recreated runs no ad timer.
     */
    @Override
    protected void onStop() {
        if(timer!=null)
        {
            timer.cancel(); timer=null;
        }
        super.onStop();
    }
}
