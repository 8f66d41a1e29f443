/*
 * Statistics activity. It wraps its base context in the saved language, then sets up the toolbar
 * and navigation drawer. One click listener is shared by the four kind buttons and the two view
 * buttons. Each click updates type or period and calls show, which swaps the fragment in
 * statistic_container and disables the buttons of the current choice. Leaving through Back or the
 * drawer starts the target screen with clearing flags and then finishes this one.
 */
package raltanor.momen.managetasks.statistic;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.DailyTask;
import raltanor.momen.managetasks.list.list;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.monthlyTask.MonthlyTask;
import raltanor.momen.managetasks.note.Note;
import raltanor.momen.managetasks.weeklyTask.WeeklyTask;
import raltanor.momen.managetasks.yearlyTask.YearlyTask;

/**
 * Statistics screen, opened from every drawer. The kind buttons choose the task type (1 daily,
 * 2 weekly, 3 monthly, 4 yearly), the view buttons one day (FragmentA) or a date range
 * (FragmentB); the chosen fragment replaces the one in statistic_container.
 */
public class statistic extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The array order gives the type: index i becomes type i + 1, so the monthly button at index 2
     * gives type 3.
     */
    private static final int[] KIND_BUTTONS = {R.id.statistic_kind_daily, R.id.statistic_kind_weekly,
            R.id.statistic_kind_monthly, R.id.statistic_kind_yearly};
    /**
     * Starts at daily; neither type nor period is saved, so a re-created activity opens on daily,
     * one day.
     */
    private int type = 1;
    private boolean period = false; // false: one day, true: date range

    @Override
    protected void attachBaseContext(android.content.Context base) {
        // Applies the language saved in preferences before any resources are loaded for this
        // screen.
        super.attachBaseContext(raltanor.momen.managetasks.setting.ContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);
        Toolbar toolbar = findViewById(R.id.toolbar_statistic);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.nav_statistic));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toolbar's drawer button opens and closes the drawer; syncState makes its icon match
        // the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View.OnClickListener choose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two view buttons set only period; any other id is looked up in KIND_BUTTONS
                // and sets only type.
                int id = v.getId();
                if (id == R.id.statistic_mode_day || id == R.id.statistic_mode_period)
                    period = id == R.id.statistic_mode_period;
                else
                    for (int i = 0; i < KIND_BUTTONS.length; i++)
                        if (KIND_BUTTONS[i] == id)
                            type = i + 1;
                // show disables the button of the current choice, so a click can only come from a
                // choice that differs from the current one.
                show();
            }
        };
        for (int id : KIND_BUTTONS)
            findViewById(id).setOnClickListener(choose);
        findViewById(R.id.statistic_mode_day).setOnClickListener(choose);
        findViewById(R.id.statistic_mode_period).setOnClickListener(choose);

        // First display: daily tasks, one day.
        show();
    }

    // put the fragment for the chosen kind and view; the chosen buttons are disabled
    private void show() {
        // A new fragment is built on every change, so it starts from the current type and mode
        // rather than reusing earlier state.
        Fragment fragment = period ? new FragmentB(type, this) : new FragmentA(type, this, this);
        // replace removes the fragment already in the container, so only one statistics view is
        // shown at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.statistic_container, fragment).commit();
        for (int i = 0; i < KIND_BUTTONS.length; i++)
            findViewById(KIND_BUTTONS[i]).setEnabled(type != i + 1);
        // The day button is enabled only in range mode, and the range button only in day mode.
        findViewById(R.id.statistic_mode_day).setEnabled(period);
        findViewById(R.id.statistic_mode_period).setEnabled(!period);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The first Back press only closes an open drawer.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // back goes to the home screen, as on the other drawer screens
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Finished after starting the home screen, so Back does not return to statistics.
        finish();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent = null;
        if (id == R.id.nav_home) {
            intent = new Intent(getBaseContext(), MainActivity.class);
        } else if (id == R.id.nav_list) {
            intent = new Intent(getBaseContext(), list.class);
        } else if (id == R.id.nav_daily) {
            intent = new Intent(getBaseContext(), DailyTask.class);
        } else if (id == R.id.nav_weekly) {
            intent = new Intent(getBaseContext(), WeeklyTask.class);
        } else if (id == R.id.nav_monthly) {
            intent = new Intent(getBaseContext(), MonthlyTask.class);
        } else if (id == R.id.nav_yearly) {
            intent = new Intent(getBaseContext(), YearlyTask.class);
        } else if (id == R.id.nav_note) {
            intent = new Intent(getBaseContext(), Note.class);
            // Only the Note screen is started with an action, "no".
            intent.setAction("no");
        }
        // An item with no matching id leaves intent null, so the screen stays and only the drawer
        // closes.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        // The drawer is closed in every case, including after this activity has been finished.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
