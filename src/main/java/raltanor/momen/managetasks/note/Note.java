/*
 * Shows the notes of the routine saved under current_routine as a two-column grid, lets the user
 * start a note fragment in one of six colors, and links to the app's other screens through a
 * navigation drawer. onCreate reads the routine from default preferences, starts getData to load
 * notes off the main thread, and wires the floating button, the color popup and the drawer header.
 * The arrayList field is shared: getData fills and reverses it, and categori_all and
 * categori_color rebuild the adapter from it, with the sort field recording which view is showing.
 * Every note fragment is added over drawer_layout under the tag "momen", and is_open tells
 * onBackPressed whether to close that fragment or leave for MainActivity. A launch intent can also
 * open a note at once, either by a note id in the from_notifi extra or by a color action string.
 */
package raltanor.momen.managetasks.note;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Point;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.RoutineName_interface;
import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.getRoutineName;
import raltanor.momen.managetasks.list.list;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.routine.RoutineActivity;
import raltanor.momen.managetasks.setting.SettingsActivity;
import raltanor.momen.managetasks.statistic.statistic;
import raltanor.momen.managetasks.weeklyTask.WeeklyTask;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

/**
 * Acts as its own drawer listener, so onNavigationItemSelected handles every tap on a drawer item.
 */
public class Note extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    Activity activity;
    private LinearLayout popup;
    /**
     * 1 while the color popup is visible, 0 while it is hidden; the fab toggles on it and dismiss
     * resets it to 0.
     */
    private int popup_show = 0;
    public DrawerLayout drawer;
    /**
     * Reused by each color_* method for the transaction that adds a new note fragment; it holds
     * only the last one begun.
     */
    private FragmentTransaction transaction;
    public CircularProgressBar circularProgressBar;
    public RecyclerView recyclerView;
    Context con, con_base;
    private adapterNote adapterNote;
    /**
     * Notes of the current routine; getData replaces it from the database on a background thread
     * and reverses it, and the categori_* methods read it to rebuild the adapter.
     */
    private ArrayList<note_object> arrayList = new ArrayList<>();
    /**
     * Routine id read from preferences in onCreate; every database query in this class is filtered
     * by it.
     */
    private int current_routine;
    FloatingActionButton fab;
    private TextView text_no_task;
    private Button sort_color, sort_all;
    /**
     * 1 while the grid shows notes in loaded order, 2 while it shows them grouped by color; each
     * categori_* method acts only when switching away from the other value.
     */
    private int sort = 1;
    /**
     * Passed as the sequence id to MaterialShowcaseSequence in show_tutotia; the library uses that
     * id to remember that the sequence was already shown.
     */
    private static final String SHOWCASE_ID = "simple noteTask";
    private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;

    @Override
    protected void attachBaseContext(Context base) {
        // Swapping the base context here means getBaseContext(), used below for preferences, the
        // database and the routine name lookup, returns the wrapped context.
        super.attachBaseContext(raltanor.momen.managetasks.setting.ContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView; Android rejects the request
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar for this whole activity.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_note);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        activity = this;
        sort_color=(Button)findViewById(R.id.note_categori_color);
        sort_all=(Button)findViewById(R.id.note_categori_all);

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        // -1 is the fallback when no routine has been stored yet.
        current_routine = prefs.getInt("current_routine", -1);
        text_no_task = (TextView) findViewById(R.id.text_no_task);
        // Shown until onPostExecute in getData, or a categori_* method, hides it.
        circularProgressBar = (CircularProgressBar) findViewById(R.id.prog_bar_main);
        circularProgressBar.setIndeterminateDrawable(new CircularProgressDrawable.Builder(this)
                .colors(getResources().getIntArray(R.array.mycolors))
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style(CircularProgressDrawable.STYLE_ROUNDED)
                .build());

        LinearLayout linearLayout_all = (LinearLayout) findViewById(R.id.lienear_note);
        // Tapping the page background closes the color popup.
        linearLayout_all.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dismiss();
                                                }
                                            }
        );

        popup = (LinearLayout) findViewById(R.id.popup);
        final Button color_15 = (Button) findViewById(R.id.color_15);
        final Button color_17 = (Button) findViewById(R.id.color_17);
        final Button color_18 = (Button) findViewById(R.id.color_18);
        final Button color_19 = (Button) findViewById(R.id.color_19);
        final Button color_20 = (Button) findViewById(R.id.color_20);
        final Button color_white = (Button) findViewById(R.id.color_white);

        con = this;
        con_base = getBaseContext();
        recyclerView = (RecyclerView) findViewById(R.id.recycleView_note);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        // Every item spans 1 of the 2 columns, so notes always sit two to a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                return 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        // Runs asynchronously; onCreate goes on wiring views while the notes load, and the result
        // lands in onPostExecute.
        getData();
        fab = (FloatingActionButton) findViewById(R.id.fab_note);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the color popup; the else branch hides it through dismiss.
                if (popup_show == 0) {
                    popup.setVisibility(View.VISIBLE);
                    popup_show = 1;
                } else {
                    dismiss();
                    popup.setVisibility(View.GONE);
                    popup_show = 0;
                }
            }
        });

        // The toggle ties the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match the drawer's current state.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //لجعل داله للعنوان وعنوان ثانوي
        View header = navigationView.getHeaderView(0);
        TextView name_TV = (TextView) header.findViewById(R.id.name_user);
        TextView nick = (TextView) header.findViewById(R.id.nickName);
        final TextView routine_nav = (TextView) header.findViewById(R.id.nav_routine_name);
        String name_user = prefs.getString("alert_all_name", "");
        String photo_user = prefs.getString("alert_all_image", "");

        // HH gives the hour as 00 to 23; Locale.US keeps the digits ASCII, which Integer.parseInt
        // below expects.
        DateFormat df12 = new SimpleDateFormat("HH", Locale.US);
        String time_c = df12.format(Calendar.getInstance().getTime());
        CircleImageView info_photo = (CircleImageView) header.findViewById(R.id.profile_image);

        // Hours 12 to 17 pick the afternoon greeting, 18 to 23 the evening one and 0 to 11 the
        // morning one; for example 17 gives after_noon and 18 gives evening.
        if (Integer.parseInt(time_c) >= 12 & Integer.parseInt(time_c) < 18) {
            nick.setText(getString(R.string.after_noon));

        } else if (Integer.parseInt(time_c) >= 18) {
            nick.setText(getString(R.string.evening));

        } else if (Integer.parseInt(time_c) < 12) {
            nick.setText(getString(R.string.morinig));
        }

        // A stored name equal to "null" in any case, or an empty name, falls back to the app name;
        // either way the text gets a leading space.
        if (!name_user.equalsIgnoreCase("null") & !name_user.equalsIgnoreCase("")) {

            name_TV.setText(" " + name_user);
        } else {
            name_TV.setText(" " + getString(R.string.app_name));


        }
        // Same "null" or empty check for the photo; with no photo stored, the header image keeps
        // what the layout gives it.
        if (!photo_user.equalsIgnoreCase("null") & !photo_user.equalsIgnoreCase("")) {
            Uri myUri = Uri.parse(photo_user);
            // The stored string is parsed as a URI and loaded without Glide's fade animation.
            Glide.with(this)
                    .load(myUri)
                    .dontAnimate()
                    .into(info_photo);
        }

        // The routine name arrives through the callback and is shown underlined in the drawer
        // header.
        getRoutineName.getName(getBaseContext(), current_routine, new RoutineName_interface() {
            @Override
            public void onFinnish(String name) {
                routine_nav.setText(name);
                routine_nav.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        });

        // Each color button closes the popup first, then opens an empty note fragment with that
        // button's color code.
        color_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                color_15();

            }
        });
        color_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                color_17();

            }
        });
        color_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                color_18();

            }
        });
        color_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                color_19();

            }
        });
        color_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                color_20();

            }
        });
        color_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                color_white();

            }
        });
        // A from_notifi extra carrying a note id opens that note; -1 is both the default and the
        // value treated as no note.
        if (getIntent().hasExtra("from_notifi") && getIntent().getIntExtra("from_notifi", -1) != -1) {
            open_note_fromNotifi(getIntent().getIntExtra("from_notifi", -1));
        }
        // A launch action can open an empty note in a given color; this check runs independently
        // of the from_notifi one, so an intent carrying both adds two note fragments.
        String action = getIntent().getAction();
        if (action != null) {
            switch (action) {
                case "color15":
                    color_15();
                    break;
                case "color17":
                    color_17();
                    break;
                case "color18":
                    color_18();
                    break;
                case "color19":
                    color_19();
                    break;
                case "color20":
                    color_20();
                    break;
                case "color_white":
                    color_white();
                    break;
            }
        }
    }

    /**
     * Queries the notes for current_routine on a background thread, then on the main thread either
     * shows the empty-state text or builds a new adapter over the reversed list, and hides the
     * progress bar in both cases.
     */
    public void getData() {

        new AsyncTask<Void, Void, ArrayList<note_object>>() {
            @Override
            protected ArrayList<note_object> doInBackground(Void... params) {
                dabase dbhelper = new dabase(getBaseContext());
                // The result is stored in the shared field as well as returned, so the categori_*
                // methods later read this same list.
                arrayList = dbhelper.get_note(current_routine);
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<note_object> note_objects) {

                // The list is shown newest first, because reverse flips the loaded order in place.
                if (note_objects.isEmpty()) {
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                } else {
                    Collections.reverse(arrayList);
                    adapterNote = new adapterNote(arrayList, Note.this, getFragmentManager(), Note.this);
                    recyclerView.setAdapter(adapterNote);

                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                }
                circularProgressBar.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Hides the color popup and resets popup_show so the next fab tap shows it again.
     */
    private void dismiss() {
        popup.setVisibility(View.GONE);
        popup_show = 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        int[] location = new int[2];
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_note);
        fab.getLocationOnScreen(location);
        Point p = new Point();
        p.x = location[0];
        p.y = location[1];
    }

    @Override
    public void onBackPressed() {

        // Back only leaves for MainActivity while is_open is 0. The color_* methods set it to 1
        // when they add the note fragment; while it is 1, Back closes that fragment instead.
        if (is_open == 0) {
            // MainActivity is started with top-clearing flags and this activity finishes, so this
            // screen is not kept behind it.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            ((new_note) getFragmentManager().findFragmentByTag("momen")).close_fra();
            is_open = 0;
        }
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

        // Settings opens on top while this screen stays; the routine screen below instead replaces
        // it and this activity finishes.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
            startActivity(intent);
        }
        if (id == R.id.action_routine) {
            Intent intent = new Intent(getBaseContext(), RoutineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer target starts with the same flag set and this activity finishes, so only the
        // target screen remains.
        if (id == R.id.nav_home) {

            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
            finish();

        } else if (id == R.id.nav_list) {
            Intent intent = new Intent(getBaseContext(), list.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_statistic) {
            Intent intent = new Intent(getBaseContext(), statistic.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_daily) {
            Intent intent = new Intent(getBaseContext(), DailyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_weekly) {
            Intent intent = new Intent(getBaseContext(), WeeklyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_monthly) {
            Intent intent = new Intent(getBaseContext(), MonthlyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_yearly) {
            Intent intent = new Intent(getBaseContext(), YearlyTask.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        // The drawer is looked up again before closing it; returning true marks the tapped item as
        // selected.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Restores loaded order by building a new adapter on arrayList; it acts only while sort is 2,
     * and if the list is empty it shows the empty text and leaves sort at 2. The View parameter
     * fits the android:onClick handler form and is not read.
     */
    public void  categori_all(View view)
    {
        if (sort==2)
        {
            // The progress bar is shown and the grid hidden while the adapter is rebuilt; both
            // branches below hide the bar again.
            circularProgressBar.setVisibility(View.VISIBLE);
            text_no_task.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);

            if (arrayList.isEmpty()) {
                text_no_task.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                circularProgressBar.setVisibility(View.GONE);
            } else {
                adapterNote = new adapterNote(arrayList, Note.this, getFragmentManager(), Note.this);
                recyclerView.setAdapter(adapterNote);
                sort = 1;
                sort_all.setBackgroundResource(R.drawable.but_select);
                sort_color.setBackground(null);

                recyclerView.setVisibility(View.VISIBLE);
                text_no_task.setVisibility(View.GONE);
                circularProgressBar.setVisibility(View.GONE);

            }

        }
    }

    /**
     * Groups the notes by color while sort is 1. Each note is matched case-insensitively against
     * six color strings and put in the bucket of the first match; the buckets are then joined in
     * that fixed order, so within a color the newest-first order from getData is kept. For
     * example, notes colored second, first, second come out first, second, second. A note whose
     * color matches none of the six is left out of the grouped list.
     */
    public void  categori_color(View view)
    {
        if (sort==1)
        {
            circularProgressBar.setVisibility(View.VISIBLE);
            text_no_task.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);


            ArrayList<note_object> arrayList1 = new ArrayList<>();
            ArrayList<note_object> arrayList2 = new ArrayList<>();
            ArrayList<note_object> arrayList3 = new ArrayList<>();
            ArrayList<note_object> arrayList4 = new ArrayList<>();
            ArrayList<note_object> arrayList5 = new ArrayList<>();
            ArrayList<note_object> arrayList6 = new ArrayList<>();
            ArrayList<note_object> arrayList7 = new ArrayList<>();

            // Only buckets 1 to 6 are filled here; arrayList7 receives their joined contents
            // below.
            for (int i = 0; i < arrayList.size(); i++) {
                if(arrayList.get(i).getColor().equalsIgnoreCase("#DC9999"))
                {
                    arrayList1.add(arrayList.get(i));
                }else if(arrayList.get(i).getColor().equalsIgnoreCase("#f1c8bb"))
                {
                    arrayList2.add(arrayList.get(i));
                }else if(arrayList.get(i).getColor().equalsIgnoreCase("#996a82"))
                {
                    arrayList3.add(arrayList.get(i));
                }else if(arrayList.get(i).getColor().equalsIgnoreCase("#E29CA5"))
                {
                    arrayList4.add(arrayList.get(i));
                }else if(arrayList.get(i).getColor().equalsIgnoreCase("#AAD4B5"))
                {
                    arrayList5.add(arrayList.get(i));
                }else if(arrayList.get(i).getColor().equalsIgnoreCase("#FFFFFF"))
                {
                    arrayList6.add(arrayList.get(i));
                }
            }

            for (int i=0;i<arrayList1.size();i++)
            {
                arrayList7.add(arrayList1.get(i));
            }

            for (int i=0;i<arrayList2.size();i++)
            {
                arrayList7.add(arrayList2.get(i));
            }
            for (int i=0;i<arrayList3.size();i++)
            {
                arrayList7.add(arrayList3.get(i));
            }

            for (int i=0;i<arrayList4.size();i++)
            {
                arrayList7.add(arrayList4.get(i));
            }
            for (int i=0;i<arrayList5.size();i++)
            {
                arrayList7.add(arrayList5.get(i));
            }
            for (int i=0;i<arrayList6.size();i++)
            {
                arrayList7.add(arrayList6.get(i));
            }

            if (arrayList.isEmpty()) {
                text_no_task.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                circularProgressBar.setVisibility(View.GONE);
            } else {
                // sort becomes 2 only here, after the grouped adapter is set, and the two buttons
                // swap the selected background.
                adapterNote = new adapterNote(arrayList7, Note.this, getFragmentManager(), Note.this);
                recyclerView.setAdapter(adapterNote);
                sort = 2;
                sort_color.setBackgroundResource(R.drawable.but_select);
                sort_all.setBackground(null);

                recyclerView.setVisibility(View.VISIBLE);
                text_no_task.setVisibility(View.GONE);
                circularProgressBar.setVisibility(View.GONE);

            }

        }
    }
    /**
     * 0 when no note fragment is marked open, 1 after a color_* method adds one; onBackPressed
     * reads it and sets it back to 0.
     */
    int is_open = 0;

    /**
     * Loads one note by id within current_routine in the background, turns its color string back
     * into the 1 to 6 code the color_* methods use, and adds a new_note fragment built from the
     * note's stored fields. The string switch is case-sensitive, unlike the grouping in
     * categori_color, and a color outside the six leaves the code at 0. It leaves is_open
     * unchanged, so after this path onBackPressed goes to MainActivity rather than closing the
     * fragment.
     */
    private void open_note_fromNotifi(final int id) {

        new AsyncTask<Void, Void, note_object>() {
            @Override
            protected note_object doInBackground(Void... params) {
                dabase dbhelper = new dabase(getBaseContext());
                return dbhelper.get_note_notif(id, current_routine);
            }

            @Override
            protected void onPostExecute(note_object note_object) {
                int c = 0;
                String co = note_object.getColor();
                switch (co) {
                    case "#DC9999":
                        c = 1;
                        break;

                    case "#f1c8bb":
                        c = 2;
                        break;

                    case "#996a82":
                        c = 3;
                        break;

                    case "#E29CA5":
                        c = 4;
                        break;

                    case "#AAD4B5":
                        c = 5;
                        break;

                    case "#FFFFFF":
                        c = 6;
                        break;
                }
                new_note new_note1 = new new_note(c, note_object.getDetail(), note_object.getList_position(), note_object.getList(), note_object.getId(), note_object.getRemind(), 1);
                FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
                // Added with the same tag and back-stack entry as an empty note, so the lookup in
                // onBackPressed finds either kind.
                transaction2.add(R.id.drawer_layout, new_note1, "momen");
                transaction2.addToBackStack(null);
                transaction2.commit();
            }
        }.execute();
    }

    /**
     * Opens an empty note with code 1, the code open_note_fromNotifi gives the first color string;
     * color_17 through color_white follow with 2 to 6 in the same order. Each adds the fragment
     * under tag "momen" on the back stack and sets is_open so Back closes it.
     */
    private void color_15() {

        new_note new_note1 = new new_note(1);
        transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.drawer_layout, new_note1, "momen");
        transaction.addToBackStack(null);
        transaction.commit();
        is_open = 1;
    }

    /**
     * Same steps as color_15 with code 2.
     */
    private void color_17() {

        new_note new_note1 = new new_note(2);
        transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.drawer_layout, new_note1, "momen");
        transaction.addToBackStack(null);
        transaction.commit();
        is_open = 1;
    }

    /**
     * Same steps as color_15 with code 3.
     */
    private void color_18() {

        new_note new_note1 = new new_note(3);

        transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.drawer_layout, new_note1, "momen");
        transaction.addToBackStack(null);
        transaction.commit();
        is_open = 1;
    }

    /**
     * Same steps as color_15 with code 4.
     */
    private void color_19() {


        new_note new_note1 = new new_note(4);

        transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.drawer_layout, new_note1, "momen");
        transaction.addToBackStack(null);
        transaction.commit();
        is_open = 1;
    }

    /**
     * Same steps as color_15 with code 5.
     */
    private void color_20() {

        new_note new_note1 = new new_note(5);
        transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.drawer_layout, new_note1, "momen");
        transaction.addToBackStack(null);
        transaction.commit();
        is_open = 1;
    }

    /**
     * Code 6, the code open_note_fromNotifi gives the string "#FFFFFF".
     */
    private void color_white() {

        new_note new_note1 = new new_note(6);
        transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.drawer_layout, new_note1, "momen");
        transaction.addToBackStack(null);
        transaction.commit();
        is_open = 1;
    }

    /**
     * Builds a one-step showcase that points at the fab and explains adding a note; it needs fab
     * to be assigned, as onCreate does, since the sequence item targets it.
     */
    void show_tutotia() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {
            }

        });
        sequence.setConfig(config);
        sequence.addSequenceItem(fab,
                getString(R.string.you_can_add_note), getString(R.string.got_it));
        sequence.start();
    }
}
