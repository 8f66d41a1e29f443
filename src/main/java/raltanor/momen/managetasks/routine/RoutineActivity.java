/*
 * Main routine list screen. onCreate shows a random wisdom line and the current routine's name,
 * loaded asynchronously; when the extra "first" is "yes" it also opens the non-cancelable welcome
 * dialog. getdata reads all routines on a background thread and either fills the RecyclerView
 * through adapter or shows the empty message and a tutorial. The floating button asks for a name;
 * insert saves it in the background and, on success, reloads the list and updates the widgets.
 * Back opens an exit confirmation instead of closing.
 */
package raltanor.momen.managetasks.routine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.util.ArrayList;
import java.util.Random;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.RoutineName_interface;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.getRoutineName;
import raltanor.momen.managetasks.main.DialogFrag_exit;
import raltanor.momen.managetasks.widget.Widget;

public class RoutineActivity extends AppCompatActivity {

    private static final String SHOWCASE_ID = "simple routine";
    Activity activity;
    adapter adapter;
    FloatingActionButton fab;
    private CircularProgressBar circularProgressBar;
    private TextView text_no_task;
    Context con;
    /**
     * Shows the current routine's name, underlined once loaded; it is also the second target of
     * the tutorial.
     */
    public TextView routine_title_selected;
    TextView routine_wisdom;
    FragmentTransaction exitTransaction;
    DialogFrag_exit exitFragment;
    Fragment exitPrevious;
    private RecyclerView recyclerView;


    @Override
    protected void attachBaseContext(Context base) {
        // Every context this activity uses passes through ContextWrapper.wrap before any resources
        // are read.
        super.attachBaseContext(raltanor.momen.managetasks.setting.ContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        activity = this;
        // hasExtra is checked first because a missing extra makes getStringExtra return null, and
        // equalsIgnoreCase on null would throw.
        if (getIntent().hasExtra("first"))
        if (getIntent().getStringExtra("first").equalsIgnoreCase("yes")){
            DialogFragment newFragment = DialogFrag_information.newInstance();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null)
                ft.remove(prev);
            ft.addToBackStack(null);
            newFragment.show(ft, "done");
            // Not cancelable, so the dialog can be closed only through its Save or Cancel buttons,
            // which also set first_use.
            newFragment.setCancelable(false);}
        routine_wisdom = (TextView) findViewById(R.id.routine_wisdom);
        String[] wisdom_today=getResources().getStringArray(R.array.wisdoms);
        Random rand = new Random();
        int max = wisdom_today.length;
        // nextInt(max) returns 0 to max-1, always a valid index; an empty wisdoms array would make
        // nextInt throw.
        int randomNumber = rand.nextInt(max);
        routine_wisdom.setText(wisdom_today[randomNumber] );
        text_no_task=(TextView)findViewById(R.id.text_no_task);
        circularProgressBar = (CircularProgressBar)findViewById(R.id.prog_bar_main);
        // Indeterminate spinner cycling through the mycolors array while the routine list loads.
        circularProgressBar.setIndeterminateDrawable(new CircularProgressDrawable
                .Builder(this)
                .colors( getResources().getIntArray(R.array.mycolors))
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style( CircularProgressDrawable.STYLE_ROUNDED)
                .build());
        con=this;
        routine_title_selected=(TextView)findViewById(R.id.routine_title_selected);
        // -1 means no routine has been chosen, and the title view then keeps its layout text.
        int current_routine= PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("current_routine",-1);
        if(current_routine!=-1){
            getRoutineName.getName(getBaseContext(), current_routine, new RoutineName_interface() {
                @Override
                public void onFinnish(String textNameRoutine) {
                    routine_title_selected.setText(textNameRoutine);
                    routine_title_selected.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                }
            });
        }
        recyclerView = (RecyclerView) findViewById(R.id.Recycle_Routine);
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        // Loads asynchronously; the progress bar stays visible until onPostExecute hides it.
        getdata();
        fab = (FloatingActionButton)findViewById(R.id.fab);
              fab.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      AlertDialog.Builder builder = new AlertDialog.Builder(RoutineActivity.this);
                      builder.setTitle(getString(R.string.add_routine));
                      final EditText input = new EditText(RoutineActivity.this);
                      input.setSingleLine();
                      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                              FrameLayout.LayoutParams.MATCH_PARENT,
                              FrameLayout.LayoutParams.WRAP_CONTENT);
                      params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin_left);
                      params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin);
                      input.setLayoutParams(params);
                      input.setHint(getString(R.string.name));
                      input.setTextSize(23);
                      builder.setView(input);
                      builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              String m_Text = input.getText().toString();
                              // A blank name shows a toast and inserts nothing.
                              if (!m_Text.isEmpty()) {
                                  insert(m_Text);
                                  dialog.cancel();
                              } else {
                                  Toast.makeText(getBaseContext(), getString(R.string.put_name), Toast.LENGTH_SHORT).show();
                              }

                          }

                      });
                      builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              dialog.cancel();
                          }
                      });

                      builder.show();
                  }
              });


    }

    private void getdata() {
        new AsyncTask<Void, Void, ArrayList<routine_object>>() {

            @Override
            protected ArrayList<routine_object> doInBackground(Void... params) {
                dabase database = new dabase(getBaseContext());
                return database.get_routine();
            }
            @Override
            protected void onPostExecute(ArrayList<routine_object> get) {
                // The tutorial is started only when the routine table is empty.
                if (get.isEmpty()){
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    show_tutotia();

                }else {
                    // A new adapter is made on every load, so after an insert the whole list is
                    // rebuilt rather than updated item by item.
                    adapter = new adapter(get,RoutineActivity.this);

                    recyclerView.setAdapter(adapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);}
                // Hidden on both paths once the first load finishes.
                circularProgressBar.setVisibility(View.GONE);
                super.onPostExecute(get);
            }
        }.execute();
    }

    private void insert(final String text) {
        new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... params) {
                dabase database = new dabase(getBaseContext());
                // insert_routine returns a Long row id, which onPostExecute tests for being
                // positive.
                return database.insert_routine(text);
            }

            @Override
            protected void onPostExecute(Long get) {
                // Only a positive id counts as saved; otherwise the list and widgets are left as
                // they are.
                if(get>0) {

                    getdata();

                   // Widgets are updated after each successful insert, using the activity as
                   // context.
                   Widget.updateWidgets(con);}

                super.onPostExecute(get);
            }
        }.execute();
    }
    @Override
    public void onBackPressed() {
        // Back never finishes directly; it always opens DialogFrag_exit, which cannot be dismissed
        // by back or an outside tap.
        exitFragment = new DialogFrag_exit(getBaseContext());
        exitTransaction = getFragmentManager().beginTransaction();
        exitPrevious = getFragmentManager().findFragmentByTag("dialog");
        if (exitPrevious != null) {
            exitTransaction.remove(exitPrevious);
        }
        exitTransaction.addToBackStack(null);
        exitFragment.show(exitTransaction, "done");
        exitFragment.setCancelable(false);
    }

    /**
     * Package-visible wrapper around finish() for other classes in this package.
     */
    void finis(){
        finish();
    }
    /**
     * Shows three steps in order, 500 ms apart: the add button, the routine title and the wisdom
     * line. The sequence is keyed by SHOWCASE_ID, which the showcase library uses to track whether
     * it has been shown.
     */
    void show_tutotia(){
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {
            }
        });
        sequence.setConfig(config);
        sequence.addSequenceItem(fab,getString(R.string.you_can_add_new_routine), getString(R.string.got_it));

        sequence.addSequenceItem(
                new MaterialShowcaseView.Builder(this)
                        .setTarget(routine_title_selected)
                        .setDismissText(getString(R.string.got_it))
                        .setContentText(getString(R.string.here_the_name_of_routine))
                        .withRectangleShape(true)
                        .build()
        );


        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(routine_wisdom)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.here_widom_that_))
                .withRectangleShape()
                .build()
        );
        sequence.start();
    }
}
