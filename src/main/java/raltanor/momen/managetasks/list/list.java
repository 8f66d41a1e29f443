/*
 * Hosts the screen of saved lists. getData reads them from dabase on a background thread and shows
 * either a RecyclerView backed by a new adapterList or a no-task message. The activity and its
 * adapter share one ArrayList, and open(pos) adds a List_Detail fragment for the item at that
 * index over the drawer layout. The floating button opens DialogFrag to add a list, while the
 * drawer and options menu move to other screens. Intent extras can ask for one list to be opened
 * once loading ends.
 */
package raltanor.momen.managetasks.list;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.RoutineName_interface;
import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.getRoutineName;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.note.Note;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.setting.SettingsActivity;
import raltanor.momen.managetasks.statistic.statistic;
import raltanor.momen.managetasks.weeklyTask.WeeklyTask;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

public class list extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Rebuilt by every getData run, so the ad state in loaded and added starts over with each
     * reload.
     */
    private adapterList adapterList;

    DrawerLayout drawer;
    Context con;
    private RecyclerView recyclerView;
    /**
     * The adapter sets ft on separate list instances, not on this activity. Here it is reassigned
     * for each add-button tap.
     */
    FragmentTransaction ft;
    DialogFragment newFragment;
    FloatingActionButton fab;

    private TextView text_no_task;

    private static final String SHOWCASE_ID = "simple list";
    private CircularProgressBar circularProgressBar;

    private FragmentTransaction transaction;
    private int current_routine;

    /**
     * Replaced by each getData run. open indexes into it, and the adapter holds this same object,
     * so both see the null slot added after an ad load.
     */
    private ArrayList<list_object> arrayList = new ArrayList<>();

    /**
     * Id of the list to open once getData has loaded, -1 for none.
     */
    private int open_list_id = -1;

    public list() {
    }

    /**
     * Does nothing. The adapter creates instances with it only to hold a FragmentTransaction in
     * ft.
     */
    public list(int x) {

    }


    @Override
    protected void attachBaseContext(Context base) {
        // Resources of this activity come from the context returned by the settings
        // ContextWrapper.wrap.
        super.attachBaseContext(raltanor.momen.managetasks.setting.ContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar_List);
        setSupportActionBar(toolbar);

        con = this;

        setTitle(getString(R.string.list));

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());

        // -1 is the fallback when no routine has been saved. The value is later passed to
        // getRoutineName for the drawer header.
        current_routine = prefs.getInt("current_routine", -1);

        text_no_task = (TextView) findViewById(R.id.text_no_task);

        circularProgressBar = (CircularProgressBar) findViewById(R.id.prog_bar_main);
        // The indeterminate progress drawable stays visible until getData's onPostExecute hides
        // it.
        circularProgressBar.setIndeterminateDrawable(
                new CircularProgressDrawable
                        .Builder(this)
                        .colors(getResources().getIntArray(R.array.mycolors))
                        .sweepSpeed(1.0f)
                        .strokeWidth(20f)
                        .style(CircularProgressDrawable.STYLE_ROUNDED)
                        .build());

        recyclerView = (RecyclerView) findViewById(R.id.recycleview_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // onPostExecute is posted to the main thread, so it runs only after onCreate returns. By
        // then open_list_id has been set from the intent extras further down.
        getData();

        ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        Fragment prev2 = getFragmentManager().findFragmentByTag("delete");
        if (prev != null) {
            ft.remove(prev);
        }
        if (prev2 != null) {
            ft.remove(prev2);
        }

        ft.addToBackStack(null);


        fab = (FloatingActionButton) findViewById(R.id.fab_list);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh transaction is needed per tap, because a FragmentTransaction can be
                // committed only once. The add dialog gets an empty tag and cannot be cancelled by
                // the back key or an outside touch.
                ft = getFragmentManager().beginTransaction();
                newFragment = new DialogFrag(1, list.this);
                newFragment.show(ft, "");
                newFragment.setCancelable(false);
            }
        });

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // views in the navigation header
        View header = navigationView.getHeaderView(0);
        // The drawer header shows the user's name, photo, a greeting for the hour and the current
        // routine.
        final TextView name_TV = (TextView) header.findViewById(R.id.name_user);
        TextView nick = (TextView) header.findViewById(R.id.nickName);
        final TextView routine_nav = (TextView) header.findViewById(R.id.nav_routine_name);

        // get name and photo from sharePrefs so we can setting it.
        String name_user = prefs.getString("alert_all_name", "");
        String photo_user = prefs.getString("alert_all_image", "");

        // current hour
        DateFormat df12 = new SimpleDateFormat("HH", Locale.US);
        // "HH" with Locale.US gives the hour as 00 to 23 in ASCII digits, so parseInt reads it.
        String time_c = df12.format(Calendar.getInstance().getTime());

        // In the greeting below, hours 12 to 17 pick after_noon, 18 to 23 evening, and 0 to 11
        // morinig. For example, 15:40 formats as "15" and picks after_noon.
        CircleImageView info_photo = (CircleImageView) header.findViewById(R.id.profile_image);
        // greeting by time of day
        if (Integer.parseInt(time_c) >= 12 & Integer.parseInt(time_c) < 18)
            nick.setText(getString(R.string.after_noon));
        else if (Integer.parseInt(time_c) >= 18)
            nick.setText(getString(R.string.evening));
        else if (Integer.parseInt(time_c) < 12)
            nick.setText(getString(R.string.morinig));

        // check if user don`t put name it put app name
        if (!name_user.equalsIgnoreCase("null") & !name_user.equalsIgnoreCase(""))
            name_TV.setText(" " + name_user);
        else
            name_TV.setText(" " + getString(R.string.app_name));

        // if user putting image it uploaded in nav
        if (!photo_user.equalsIgnoreCase("null") & !photo_user.equalsIgnoreCase("")) {

            // Like the name, the photo counts as unset when it is empty or the text "null" in any
            // case. Otherwise the stored string is parsed as a URI and loaded by Glide without
            // animation.
            Uri myUri = Uri.parse(photo_user);
            Glide.with(this).load(myUri)
                    .dontAnimate().into(info_photo);
        }

        // The routine name arrives through the onFinnish callback and is shown underlined.
        getRoutineName.getName(getBaseContext(), current_routine, new RoutineName_interface() {
            @Override
            public void onFinnish(String name) {
                routine_nav.setText(name);
                routine_nav.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        });


        transaction = getFragmentManager().beginTransaction();

        // open a list directly when the intent extras ask for it
        Bundle bundle = getIntent().getExtras();
        // A launch with new_note set to "yes" opens the list with id list_id. getData has not
        // loaded the lists yet, so the id is kept and opened once they are loaded.
        if (bundle != null && bundle.containsKey("new_note")) {

            String venName = bundle.getString("new_note");
            // getInt gives 0 when list_id is missing from the extras.
            int list_id = bundle.getInt("list_id");

            // Any other value of new_note leaves open_list_id at -1, so no list opens
            // automatically.
            if (venName.equalsIgnoreCase("yes"))
                open_list_id = list_id;

        }


        show_tut();
    }

    /**
     * Reloads all lists and rebuilds the adapter; deleteDialog also calls it after a successful
     * delete. The worker thread replaces arrayList. onPostExecute, on the main thread, then shows
     * the empty message or a new adapter over that list, hides the progress bar and opens any
     * requested list.
     */
    public void getData() {
        new AsyncTask<Void, Void, ArrayList<list_object>>() {
            @Override
            protected ArrayList<list_object> doInBackground(Void... params) {

                dabase dabase = new dabase(getBaseContext());

                // The field itself is reassigned, so the adapter built in onPostExecute and later
                // calls to open use this new list.
                arrayList = dabase.getlist();
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<list_object> list_object) {

                // The field is checked rather than the parameter; both refer to the list returned
                // above.
                if (arrayList.isEmpty()) {
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    adapterList = new adapterList(arrayList, list.this, getFragmentManager());
                    recyclerView.setAdapter(adapterList);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                }
                circularProgressBar.setVisibility(View.GONE);
                // Every item whose id matches is opened: open_list_id 7 found at index 1 gives
                // open(1). The id is then reset to -1, so later reloads, such as the one after a
                // delete, open nothing.
                for (int i = 0; i < arrayList.size(); i++)
                    if (arrayList.get(i).getId() == open_list_id) open(i);
                open_list_id = -1;
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity and finishes this screen rather than returning through the back
        // stack.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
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

        // Settings opens on top of this screen, while the routine item starts RoutineActivity and
        // finishes this one.
        if (id == R.id.action_settings) {
            Intent settingsIntent = new Intent(getBaseContext(), SettingsActivity.class);
            startActivity(settingsIntent);
        }

        if (id == R.id.action_routine) {
            Intent routineActivity = new Intent(getBaseContext(), RoutineActivity.class);
            routineActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(routineActivity);
            finish();

        }


        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer item starts its screen with the same flags and finishes this one. nav_list
        // starts a new list activity, whose onCreate loads the lists again. The note screen also
        // receives the action "no".
        if (id == R.id.nav_home) {
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_list) {
            Intent intent = new Intent(getBaseContext(), list.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_statistic) {
            Intent intent = new Intent(getBaseContext(), statistic.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_daily) {
            Intent intent = new Intent(getBaseContext(), DailyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_weekly) {
            Intent intent = new Intent(getBaseContext(), WeeklyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_monthly) {
            Intent intent = new Intent(getBaseContext(), MonthlyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_yearly) {
            Intent intent = new Intent(getBaseContext(), YearlyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_note) {
            Intent intent = new Intent(getBaseContext(), Note.class);
            intent.setAction("no");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        // The drawer closes whichever item was picked, and returning true marks the item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * pos has to be a list index, not an adapter position; the adapter converts its positions with
     * update_pos first. The detail fragment is added with the tag "momen" into the drawer layout
     * and committed at once, and the RecyclerView is hidden beneath it.
     */
    void open(int pos) {
        // show the detail fragment for the chosen list
        transaction = getFragmentManager().beginTransaction();

        int id = arrayList.get(pos).getId();

        // The fragment receives the list's id and name along with the base context.
        List_Detail newFragment = new List_Detail(id, arrayList.get(pos).getName(), getBaseContext());
        transaction.add(R.id.drawer_layout, newFragment, "momen");
        transaction.commit();

        recyclerView.setVisibility(View.GONE);

    }

    /**
     * Points the tutorial at the floating add button with the add_new_list text. setDelay(0) shows
     * it as soon as it is built during onCreate.
     */
    void show_tut() {
        // one-time tutorial for the add button
        new MaterialShowcaseView.Builder(list.this)
                .setTarget(fab)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.add_new_list))
                .setDelay(0)
                .singleUse(SHOWCASE_ID) // unique ID so it is only shown once
                .show();
    }


}
