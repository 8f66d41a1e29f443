/*
 * Shows the current routine's monthly tasks for one day of the month, with a 31-cell day grid
 * above the list and a navigation drawer for moving to the other screens. onCreate reads the
 * routine id from preferences and today's day of month, then calls dat to fill the shared date
 * strings. It then starts two background loads: getData fills the task list, and fill_data_found
 * builds the day grid. Tapping a day calls dat and then get_data, which reloads the list for that
 * day's date string. update repeats the startup loads, and sort orders every loaded list before it
 * reaches the adapter.
 */
package raltanor.momen.managetasks.monthlyTask;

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
import raltanor.momen.managetasks.note.Note;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.setting.SettingsActivity;
import raltanor.momen.managetasks.statistic.statistic;
import raltanor.momen.managetasks.weeklyTask.WeeklyTask;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

/**
 * Activity that owns the day grid, the task list and the drawer; the loaded list, the chosen day
 * and the two date strings live in fields that the async callbacks read and replace.
 */
public class MonthlyTask extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Public and static so code outside this instance can reach the spinner; each load shows it or
     * hides it.
     */
    public static CircularProgressBar circularProgressBar;
    FloatingActionButton fab;
    /**
     * Public and static like the spinner; it gets a new adapter after every load that finds at
     * least one task.
     */
    public static RecyclerView recyclerView;
    DrawerLayout drawer;
    FragmentTransaction transaction;
    GridView gridView ;
    private TextView text_no_task;
    /**
     * Assigned on the background thread by getData and get_data, then replaced on the UI thread by
     * the sorted copy that sort returns.
     */
    private ArrayList<monthlyTask_object> arrayList;
    public Context con;
    FragmentTransaction ft;
    /**
     * Form fragment that the floating button puts over the whole drawer layout; a new instance is
     * made on each tap.
     */
    private newMonthly newFragment;
    FragmentTransaction ft2;
    adapterMonthly adapterMonthly;
    /**
     * Chosen day's date as dd/MM/yyyy; set by dat and read by get_data, so dat must run before
     * get_data or the previous day's date is used.
     */
    static String date_should ;
    /**
     * Today's date as dd/MM/yyyy, set by dat and read by getData; it stays null until dat has run
     * at least once.
     */
    static String date_done ;
    /**
     * Day of month, 1 to 31, assigned only in onCreate; get_data takes its own parameter, so
     * tapping a day never changes this field.
     */
    private int day;
    /**
     * Stays -1 when no routine id has been saved; that value is passed unchanged to every database
     * query and to getRoutineName.
     */
    private int current_routine;
    @Override
    protected void attachBaseContext(Context base) {
        // The activity's context is the one returned by wrap, so every resource and string lookup
        // here goes through that wrapper.
        super.attachBaseContext(raltanor.momen.managetasks.setting.ContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_task);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        con=this;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        current_routine=prefs.getInt("current_routine",-1);
        text_no_task=(TextView)findViewById(R.id.text_no_task);
        circularProgressBar=(CircularProgressBar)findViewById(R.id.prog_bar_main);
        // Replaces the spinner's drawable with a rounded, 20-pixel stroke that cycles through the
        // colours in the mycolors array.
        circularProgressBar.setIndeterminateDrawable(new CircularProgressDrawable
                .Builder(this)
                .colors(getResources().getIntArray(R.array.mycolors))
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style(CircularProgressDrawable.STYLE_ROUNDED)
                .build());
        gridView=(GridView)findViewById(R.id.gridview);
        setSupportActionBar(toolbar);
        ft2 = getFragmentManager().beginTransaction();
        Fragment prev2 = getFragmentManager().findFragmentByTag("dialog");
        if (prev2 != null) {
            ft2.remove(prev2);
        }
        ft2.addToBackStack(null);

        FragmentTransaction ft3 = getFragmentManager().beginTransaction();
        Fragment prev3 = getFragmentManager().findFragmentByTag("dialog");
        if (prev3 != null) {
            ft3.remove(prev3);
        }
        ft3.addToBackStack(null);

        // "dd" always gives two digits, 01 to 31, so every value matches a case below and day ends
        // up 1 to 31; for example, "07" gives 7.
        DateFormat df = new SimpleDateFormat("dd", Locale.US);
        String day_today = df.format(Calendar.getInstance().getTime());
        switch (day_today){
            case "01":
                day=1;
                break;
            case "02":
                day=2;
                break;
            case "03":
                day=3;
                break;
            case "04":
                day=4;
                break;
            case "05":
                day=5;
                break;
            case "06":
                day=6;
                break;
            case "07":
                day=7;
                break;
            case "08":
                day=8;
                break;
            case "09":
                day=9;
                break;
            case "10":
                day=10;
                break;
            case "11":
                day=11;
                break;
            case "12":
                day=12;
                break;
            case "13":
                day=13;
                break;
            case "14":
                day=14;
                break;
            case "15":
                day=15;
                break;
            case "16":
                day=16;
                break;
            case "17":
                day=17;
                break;
            case "18":
                day=18;
                break;
            case "19":
                day=19;
                break;
            case "20":
                day=20;
                break;
            case "21":
                day=21;
                break;
            case "22":
                day=22;
                break;
            case "23":
                day=23;
                break;
            case "24":
                day=24;
                break;
            case "25":
                day=25;
                break;
            case "26":
                day=26;
                break;
            case "27":
                day=27;
                break;
            case "28":
                day=28;
                break;
            case "29":
                day=29;
                break;
            case "30":
                day=30;
                break;
            case "31":
                day=31;
                break;
        }
        // Must come before getData, which reads date_done; on a first launch that static field
        // would otherwise still be null.
        dat(day);



        recyclerView=(RecyclerView)findViewById(R.id.recycleview_monthly);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        // The two loads run as separate async tasks, so the list and the grid can appear in either
        // order.
        getData();
        fill_data_found();
        setBacground_select(day);
        ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        fab=(FloatingActionButton) findViewById(R.id.fab_monthly);
        // The form replaces the drawer layout's content and is put on the back stack as "monthly",
        // so onBackPressed pops it instead of leaving the activity.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newFragment =new newMonthly();
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.drawer_layout, newFragment,"momen");
                transaction.addToBackStack("monthly");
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

        View header=navigationView.getHeaderView(0);
        final TextView name_TV=(TextView)header.findViewById(R.id.name_user);
        TextView nick=(TextView)header.findViewById(R.id.nickName);
        final TextView routine_nav=(TextView)header.findViewById(R.id.nav_routine_name);

        String name_user=prefs.getString("alert_all_name","");
        String  photo_user=prefs.getString("alert_all_image","");
        // "HH" is the 24-hour clock, 00 to 23, so the three branches cover every hour: 00–11
        // morning, 12–17 afternoon, 18–23 evening; for example, 14 gives the afternoon text.
        DateFormat df12 = new SimpleDateFormat("HH", Locale.US);
        String time_c = df12.format(Calendar.getInstance().getTime());
        CircleImageView info_photo=(CircleImageView)header.findViewById(R.id.profile_image);
        if(((Integer.parseInt(time_c)>=12)&(Integer.parseInt(time_c)<18))){
            nick.setText(getString(R.string.after_noon));
        }else if (Integer.parseInt(time_c)>=18){
            nick.setText(getString(R.string.evening));
        }else if (Integer.parseInt(time_c)<12){
            nick.setText(getString(R.string.morinig));
        }
        // A stored name that is empty or the literal text "null" counts as unset, and the app name
        // is shown in its place.
        if(name_user.equalsIgnoreCase("null")|name_user.equalsIgnoreCase("")){
            name_TV.setText(" "+getString(R.string.app_name));

        }else
        {
            name_TV.setText(" "+name_user);
        }
        // The photo is loaded only when a stored value exists; it is parsed as a Uri, and
        // dontAnimate turns off Glide's fade-in on the round image view.
        if(!photo_user.equalsIgnoreCase("null")&!photo_user.equalsIgnoreCase("")){
            Uri myUri = Uri.parse(photo_user);
            Glide
                    .with(this)
                    .load(myUri)
                    .dontAnimate()
                    .into(info_photo);
        }
        // The routine name arrives through a callback; only then is it shown, with an underline,
        // in the drawer header.
        getRoutineName.getName( getBaseContext(),current_routine, new RoutineName_interface() {
            @Override
            public void onFinnish(String name) {
                routine_nav.setText(name);
                routine_nav.setPaintFlags(Paint. UNDERLINE_TEXT_FLAG);
            }
        });
        // Runs last, after gridView has been found, because the tutorial points at that view.
        show_tutotia();




    }


    /**
     * Loads every monthly task of the routine, whatever its day, and once the load is done sets
     * the days grid adapter on the UI thread.
     */
    private void fill_data_found() {
        new AsyncTask<Void,Void,ArrayList<monthlyTask_object>>(){
            @Override
            protected ArrayList<monthlyTask_object> doInBackground(Void... voids) {
                dabase dabase=new dabase(getBaseContext());
                ArrayList<monthlyTask_object> arrayList=dabase.get_all_monthly(current_routine);
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<monthlyTask_object> monthlyTask_object) {
                // The days grid always shows 31 cells, whatever the real length of the current
                // month. It gets the full list of this routine's monthly tasks. The activity itself
                // is passed, because a tapped day calls back into it (dat, get_data).
                DaysAdapter daysAdapter = new DaysAdapter(MonthlyTask.this, new int[]{1,2,3,4,5,6,7,8,9,10,
                        11,12,13,14,15,16,17,18,
                        19,20,21,22,23,24,25,26,27,28,29,30,31}, monthlyTask_object);

                // set the adapter to the days grid
                gridView.setAdapter(daysAdapter);
            }
        }.execute();
    }

    /**
     * Loads the startup day's tasks against today's date, date_done, and shows either the sorted
     * list or the no-task text; the spinner is hidden in both cases.
     */
    private void getData() {
        new AsyncTask<Void,Void,ArrayList<monthlyTask_object>>(){
            @Override
            protected ArrayList<monthlyTask_object> doInBackground(Void... voids) {
                dabase dabase=new dabase(getBaseContext());
                arrayList=dabase.get_monthly_task(day,date_done,current_routine);
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<monthlyTask_object> monthlyTask_objectd) {
                // With no tasks the list is removed from the layout and only the no-task text is
                // left.
                if(monthlyTask_objectd.isEmpty()){
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                }else {

                    // sort empties the list it is given and returns a new one, so the returned
                    // list is the one to keep; the parameter is empty from here on.
                    arrayList=sort(monthlyTask_objectd);
                    adapterMonthly = new adapterMonthly(arrayList,
                            MonthlyTask.this,getFragmentManager(),MonthlyTask.this);
                    recyclerView.setAdapter(adapterMonthly);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                }
            }
        }.execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

  @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
      // Settings opens on top of this screen; this activity stays on the stack.
      if(id==R.id.action_settings){
          Intent intent=new Intent(getBaseContext(),SettingsActivity.class);
          startActivity(intent);
      }
        // Going to routines starts a fresh task and finishes this activity, so Back from there
        // does not come back here.
        if(id==R.id.action_routine){
          Intent intent=new Intent(getBaseContext(),RoutineActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);;
          startActivity(intent);
          finish();

      }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Most entries start a fresh task and finish this activity. Statistics only adds CLEAR_TOP and
     * keeps this screen, and the monthly entry does nothing because it is already shown. Every
     * path closes the drawer and returns true, so the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            Intent intent=new Intent(getBaseContext(),MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);;
            startActivity(intent);

            finish();
        } else if (id == R.id.nav_list) {
            Intent intent=new Intent(getBaseContext(),list.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);;
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_statistic) {
            // No finish here, so Back from statistics comes back to this screen.
            Intent intent=new Intent(getBaseContext(),statistic.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (id == R.id.nav_daily) {
            Intent intent=new Intent(getBaseContext(),DailyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);;
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_weekly) {
            Intent intent=new Intent(getBaseContext(),WeeklyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);;
            startActivity(intent);
            finish();


        } else if (id == R.id.nav_monthly) {


        } else if (id == R.id.nav_yearly) {
            Intent intent=new Intent(getBaseContext(),YearlyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);;
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_note) {

            Intent intent=new Intent(getBaseContext(),Note.class);
            // The notes screen receives the action "no".
            intent.setAction("no");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);;
            startActivity(intent);
            finish();

        }
        // Looked up again here rather than using the field; both point to the same drawer_layout
        // view.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);


        return true;
    }
    /**
     * Each dialog helper first removes any fragment tagged "dialog", so only one such dialog is
     * open at a time; the numbers passed to DialogFrag pick what it shows.
     */
    public void list_method(View v){
        FragmentTransaction ft2 = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft2.remove(prev);
        }
        ft2.addToBackStack(null);

        DialogFragment newFragment = new DialogFrag(getBaseContext(), 0, 0);
        newFragment.show(ft2, "dialog");
    }


    public void time_method(View v){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        DialogFragment newFragment = new DialogFrag(getBaseContext(), 2, 2);
        newFragment.show(ft, "dialog");
        // Unlike the other dialogs, this one cannot be closed with Back or by tapping outside it.
        newFragment.setCancelable(false);

    }
    public void period_method(View v){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        DialogFragment newFragment = new DialogFrag(getBaseContext(), 1,1);
        newFragment.show(ft, "dialog");
    }
    @Override
    public void onBackPressed() {
        // An open drawer is only closed; the press goes no further.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        // Any fragment on the back stack, such as the new-task form, is popped before the activity
        // itself is left.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();

            // The drawer lock is set back to unlocked each time a back-stack entry is popped.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        } else {
            // With nothing left to pop, Back goes to the home screen as a fresh task instead of to
            // whatever screen was open before.
            Intent intent=new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);;
            startActivity(intent);
            finish();



        }

    }
    /**
     * Same remove-then-show pattern as the other dialog helpers, with 6 as both codes.
     */
    public void day_linear(View view) {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        DialogFragment newFragment = new DialogFrag(getBaseContext(), 6,6);
        newFragment.show(ft, "dialog");

    }
    private void setBacground_select(int day){


    }

    /**
     * Reloads the list for a tapped day. The query uses the static date_should, so the caller must
     * call dat with the same day first.
     */
    public void get_data(final int day) {
        circularProgressBar.setVisibility(View.VISIBLE);
        text_no_task.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the list's space in the layout while the spinner shows.
        recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void,Void,ArrayList<monthlyTask_object>>(){
            @Override
            protected ArrayList<monthlyTask_object> doInBackground(Void... voids) {
                dabase dabase=new dabase(getBaseContext());
                // Unlike getData, this uses the chosen day's date rather than today's.
                arrayList=dabase.get_monthly_task(day,date_should,current_routine);
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<monthlyTask_object> monthlyTask_objectd) {
                if(monthlyTask_objectd.isEmpty()){
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                }else {

                    // The adapter is a local here, so the adapterMonthly field still holds the one
                    // made by getData.
                    arrayList=sort(monthlyTask_objectd);
                    adapterMonthly adapterMonthly=new adapterMonthly(arrayList,MonthlyTask.this,getFragmentManager(),MonthlyTask.this);
                    recyclerView.setAdapter(adapterMonthly);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                    circularProgressBar.setVisibility(View.GONE);
                }
            }
        }.execute();



    }

    /**
     * Fills both static date strings: date_done is always today, and date_should is day d of the
     * current month and year, whatever the number of days in that month.
     */
    public void dat(int d)
    {
        Calendar now = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // This is today's date as dd/MM/yyyy with both parts zero-padded. date_should is padded the
        // same way at the end, so the two strings are equal for today.
        date_done = df.format(Calendar.getInstance().getTime());
        // Prints the value left from the previous call (null on the first), because date_should is
        // rebuilt only below.
        System.out.println(date_should+" date_should");

        // Builds the chosen day's date with no padding on the day or the month. For example, d=5
        // in month 3 gives "5/3/<year>"; the month is zero-padded below and the day at the end,
        // giving "05/03/<year>".
        date_should=d+"/"+(now.get(Calendar.MONTH) + 1)+"/"+now.get(Calendar.YEAR);
        // Splits into day, month and year; month starts as the raw text in case no case below
        // matches.
        String da[] = date_should.split("/");
        String month=da[1];
        // Calendar.MONTH plus one is always 1 to 12, so a case always applies: 1–9 get a leading
        // zero and 10–12 stay as they are.
        switch (da[1]){
            case "1":
                month="01";
                break;
            case "2":
                month="02";
                break;
            case "3":
                month="03";
                break;
            case "4":
                month="04";
                break;
            case "5":
                month="05";
                break;
            case "6":
                month="06";
                break;
            case "7":
                month="07";
                break;
            case "8":
                month="08";
                break;
            case "9":
                month="09";
                break;
            case "10":
                month="10";
                break;
            case "11":
                month="11";
                break;
            case "12":
                month="12";
                break;

        }
        // The day is padded too, so statistics saved for this date use the "dd/MM/yyyy" form that
        // the other writers (notification, after-alert, home screen) use and look up.
        date_should=date_onedTotwod.conv(da[0]+"/"+month+"/"+da[2]);

        System.out.println(date_done);


    }



    // orders timed tasks by start time, followed by untimed tasks, then done tasks
    private static ArrayList<monthlyTask_object> sort(ArrayList<monthlyTask_object> arrayList_all){
        // Three buckets, filled in this order of checks: done tasks first, then tasks without a
        // time, then timed tasks, whose start minutes are kept in arrayList_all3.
        ArrayList<monthlyTask_object> arrayList_time=new ArrayList<>();
        ArrayList<monthlyTask_object> arrayList_else=new ArrayList<>();
        ArrayList<monthlyTask_object> arrayList_done=new ArrayList<>();
        ArrayList<Double> arrayList_all3=new ArrayList<>();
        for(int i=0 ;i<arrayList_all.size();i++){

            // A task counts as done when its statistic has a name that is neither empty nor the
            // text "null", whatever its time.
            if(!arrayList_all.get(i).getStatistic_object().getName().equalsIgnoreCase("")&!arrayList_all.get(i).getStatistic_object().getName().equalsIgnoreCase("null")){

                arrayList_done.add(arrayList_all.get(i));
            }else{
                // Adding "a" turns a null time into "nulla" (Java string concatenation) and an
                // empty one into "a", so one pair of checks catches null, empty and the literal
                // "null".
                String time2=arrayList_all.get(i).getTime()+"a";
                String time=arrayList_all.get(i).getTime();
                if(time2.equalsIgnoreCase("nulla")|time2.equalsIgnoreCase("a")){


                    arrayList_else.add(arrayList_all.get(i));
                }else{

                    arrayList_time.add(arrayList_all.get(i));
                    // Takes the text before "to", trims it, and keeps only the first
                    // space-separated word, so for "9:30 am to 10:00" it keeps "9:30".
                    String y= time.split("to")[0].trim().split(" ")[0];
                    // The rest of the method splits the result on ':' and parses both parts as
                    // integers, so calc_time must return text in "hours:minutes" form.
                    y= calc_time.calc_time(y,0,1);



                    // Turns the clock text into minutes since midnight. For example, "14:5"
                    // becomes 845.
                    double value= Integer.parseInt(y.split(":")[0]) * 60 + Integer.parseInt(y.split(":")[1]);

                    // The minutes are stored in the same order as the tasks in arrayList_time.
                    arrayList_all3.add(value);

                }
            }


        }
        // The array holds Double objects, so Arrays.sort orders them by their natural ascending
        // order.
        Object[] doubles= arrayList_all3.toArray();

        Arrays.sort(doubles);
        // Fills positions from the end: for i = 0 the largest start time goes to the last index,
        // for i = 1 the next largest goes one before it, and so on; the list size stays the same
        // because each removal is matched by an insert.
        for(int i=0;i<arrayList_time.size();i++) {
            for (int z = 0; z < arrayList_time.size(); z++) {
                String time=arrayList_time.get(z).getTime();
                String y= time.split("to")[0].trim().split(" ")[0];
                y= calc_time.calc_time(y,0,1);

                double value= Integer.parseInt(y.split(":")[0]) * 60 + Integer.parseInt(y.split(":")[1]);
                // Example: minutes [600, 540, 720] sort to [540, 600, 720]. Pass i=0 finds 720
                // already at index 2. Pass i=1 moves 600 from index 0 to index 1, giving [540,
                // 600, 720]. Pass i=2 finds 540 at index 0.
                if(((double)doubles[doubles.length-(i+1)])==(value))  {

                    monthlyTask_object all_task_object =arrayList_time.remove(z);
                    arrayList_time.add(doubles.length-(i+1),all_task_object);

                }

            }}

        // Untimed tasks follow every timed task, then done tasks come last, each keeping the order
        // it had in the input.
        for(int i=0;i<arrayList_else.size();i++){
            arrayList_time.add(arrayList_else.get(i));
        }
        for(int i=0;i<arrayList_done.size();i++){
            arrayList_time.add(arrayList_done.get(i));
        }
        // Empties the caller's input list as well as the helper lists; only the returned list
        // still holds the tasks.
        arrayList_all.clear();
        arrayList_all3.clear();
        arrayList_else.clear();
        arrayList_done.clear();
        return arrayList_time;

    }

    /**
     * Rebuilds both dates for the day chosen at startup, then reloads the list and the grid; a day
     * tapped since then is not kept.
     */
    public void update(){
        dat(day);
        getData();
        fill_data_found();
    }
    /**
     * Key under which the showcase library records that this sequence has been shown.
     */
    private static final String SHOWCASE_ID = "simple monthlyTask";

    /**
     * Builds a one-step tutorial that highlights the days grid with a rectangular frame and a
     * dismiss button.
     */
    void show_tutotia(){
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        // Built with an id, so the library remembers the sequence and does not show it again once
        // it has been dismissed.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {
            }
        });

        sequence.setConfig(config);


        sequence.addSequenceItem(
                new MaterialShowcaseView.Builder(this)
                        .setTarget(gridView)
                        .setDismissText(getString(R.string.got_it))
                        .setContentText(getString(R.string.you_can_see_tas_weAmon))
                        .withRectangleShape(true)
                        .build()
        );



        // Starts the tutorial after the 500 ms delay set in the config.
        sequence.start();


    }

}
