/*
 * Shows one day's statistics for a task type. Each onCreateView reads the current routine from
 * default preferences, puts today's date on a button and loads that day's rows from the database
 * in the background. The rows go into a list, or a no-task message is shown when there are none.
 * Pressing the date button opens a date dialog. getDate is static and works only through static
 * fields, so it always updates the views of whichever FragmentA created its view hierarchy last.
 * The progress ring is hidden once a load finishes.
 */
package raltanor.momen.managetasks.statistic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;

public class FragmentA extends Fragment {
    /**
     * Task type passed on to the database query, the adapter and the date dialog. It stays 0 when
     * the system builds the fragment through the no-argument constructor.
     */
    private int type ;
    /**
     * Static so the static getDate can hand it to adapterA. Every call of the argument constructor
     * replaces it for all instances.
     */
    static Activity activity;
    /**
     * The view fields below are static and reassigned in each onCreateView, so they refer to the
     * most recently inflated layout.
     */
    private static RecyclerView recyclerView;
    private static ArrayList<statistic_object> arrayList;
    private static Button statistic_day_date ;
    /**
     * Routine id from default preferences, or -1 when the key is absent. The day query filters by
     * it.
     */
    private static int current_routine;
    private static CircularProgressBar circularProgressBar;
    private static TextView text_no_task;
    Context context ;


    /**
     * Used when the system recreates the fragment. type then stays 0, and context is filled in
     * onCreate.
     */
    public FragmentA(){}


    @SuppressLint("ValidFragment")
    public FragmentA(int type, Context cont, Activity activ) {
        this.type = type ;
        this.activity = activ ;
        context = cont ;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recreated by the system through the no-argument constructor: the host is the context
        if (context == null) context = getActivity();

    }

    @Nullable
    @Override
    // inflate the fragmmnt layout
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_statistic_a, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycleview_statistic_day);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        statistic_day_date = (Button)v.findViewById(R.id.statistic_day_date);

        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);

        current_routine = sharedpreferences.getInt("current_routine", -1);

        text_no_task = (TextView)v.findViewById(R.id.text_no_task);

        circularProgressBar = (CircularProgressBar)v.findViewById(R.id.prog_bar_main);

        circularProgressBar.setIndeterminateDrawable(new CircularProgressDrawable.Builder(getContext())
                .colors(getResources().getIntArray(R.array.mycolors))
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style(CircularProgressDrawable.STYLE_ROUNDED)
                .build());
        //get current day
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // Locale.US keeps the digits of the dd/MM/yyyy text that the first query receives in plain
        // ASCII.
        String day2 = df.format(Calendar.getInstance().getTime());
        System.out.println(day2 + " day2");
        // The first load always asks for today. Later loads come through getDate with another
        // date.
        getDate(day2 , type , context );

        statistic_day_date.setText(day2);
        statistic_day_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_dialog();
            }
        });

        return v;
    }

    //open dialog date picker
    private void open_dialog(){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        // A dialog already shown under the same tag is removed in this transaction, so only one is
        // open. The back stack entry lets Back undo the transaction.
        if (prev != null)
            ft.remove(prev);
        ft.addToBackStack(null);
        DialogFrag newFragment = DialogFrag.newInstance(4 , type);
        newFragment.show(ft, "dialog");
    }

    //get all staistic_objects when we get date
    static void getDate(final String date , final int type, final Context context ){
        statistic_day_date.setText(date);
        new AsyncTask<Void ,Void,ArrayList<statistic_object>>(){

            @Override
            protected ArrayList<statistic_object> doInBackground(Void... params) {
                dabase dabase = new dabase(context);
                // Runs off the main thread. current_routine is the value read by the latest
                // onCreateView.
                return dabase.get_all_statistic(date , type , current_routine );
            }

            @Override
            protected void onPostExecute(ArrayList<statistic_object> weeklyTask_objects) {
                arrayList = weeklyTask_objects;
                // An empty result hides the list and shows the message. Otherwise a new adapterA
                // is built with the static activity, which it uses for its showcase.
                if (arrayList.isEmpty()){
                    text_no_task.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                else {
                    adapterA adapter = new adapterA(arrayList, context, type , activity);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    text_no_task.setVisibility(View.GONE);
                }
                // Hidden on both branches.
                circularProgressBar.setVisibility(View.GONE);

            }
        }.execute();
    }


}
