/*
 * Fills the screen with everything stored under one list: its daily, weekly, monthly and yearly
 * tasks merged into one RecyclerView, and its notes in a second one. All of it is filtered by the
 * routine number kept in default shared preferences. The four task kinds load one after another,
 * each query starting the next from its onPostExecute, so arrayList_all grows in that fixed order
 * and gets its adapter only after the yearly step. Notes load alongside through their own task.
 * The fragment locks the host's drawer closed and loads a banner ad when checkInternet reports a
 * connection. On every pause it restarts the list activity.
 */
package raltanor.momen.managetasks.list;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.util.ArrayList;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.checkInternet;
import raltanor.momen.managetasks.dailyTask.daily_object;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.note.note_object;
import raltanor.momen.managetasks.weeklyTask.weeklyTask_object;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

public class List_Detail extends Fragment{
    private RecyclerView recyclerView_task,recyclerView_note;
    private adapterDetail_task adapterDetail_task;
    private adapterDetail_note adapterDetail_note;
    private ArrayList<list_task_object> arrayList_all;
    /**
     * Static, so every instance shares this title; whichever constructor call or restore ran last
     * wins.
     */
    private static String name_;
    /**
     * current_routine is read in onCreateView before any query starts and is passed unchanged to
     * every dabase lookup.
     */
    private int id_list,current_routine;
    private Context context;
    private TextView text_no_task,text_no_note;
    private CircularProgressBar circularProgressBar;

    public List_Detail() {}

    /**
     * The id and name are also kept in the arguments, so a fragment the system recreates shows
     * the same list.
     */
    public List_Detail(int id, String name, Context context) {
        id_list= id;
        this.context=context;
        name_=name;
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("name", name);
        setArguments(args);
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system: the host and the list come back from the arguments.
        if (context == null) {
            // getActivity is usable here because onCreate runs after attachment; every later query
            // builds dabase from this context.
            context = getActivity();
            id_list = getArguments().getInt("id");
            name_ = getArguments().getString("name");
            }
        // Sets the fullscreen flag on the host window for as long as this screen is shown.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //current_routine
        SharedPreferences pre=PreferenceManager.getDefaultSharedPreferences(getActivity());
        // -1 when no routine has been saved; the queries receive the value as it is.
        current_routine=pre.getInt("current_routine",-1);
        View v=inflater.inflate(R.layout.fragment_list__detail,container,false);
        //components
        text_no_task = v.findViewById(R.id.text_no_task_list);
        text_no_note = v.findViewById(R.id.text_no_note_list);
        // The spinner stays visible until a loading step hides it: the yearly step or the note
        // step, whichever ends first.
        circularProgressBar=v.findViewById(R.id.prog_bar_main);
        circularProgressBar.setIndeterminateDrawable(new CircularProgressDrawable
                .Builder(context)
                .colors(getResources().getIntArray(R.array.mycolors))
                .sweepSpeed(1f)
                .strokeWidth(20f)
                .style(CircularProgressDrawable.STYLE_ROUNDED)
                .build());
        TextView titlie_list = v.findViewById(R.id.titlie_list);
        //list task
        recyclerView_task = v.findViewById(R.id.recycleview_list_task);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView_task.setLayoutManager(layoutManager);
        //list note
        recyclerView_note = v.findViewById(R.id.recycleview_list_note);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView_note .setLayoutManager(layoutManager2);
        //get daily
        arrayList_all = new ArrayList<>();
        // Starts the daily, weekly, monthly, yearly chain. get_note below runs in parallel, so the
        // two loads can finish in either order.
        get_daily(id_list);
        //get note
        get_note(id_list);
        //block drawer
        ((list) v.getContext()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        titlie_list.setText(name_);
        // The ad is requested only when connected; otherwise the ad view keeps the visibility set
        // in the layout.
        if (checkInternet.netCheckin(getActivity())) {
            //Ad
            final AdView mAdView = v.findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The tag records the outcome of the last load: true here, false in
                    // onAdFailedToLoad.
                    mAdView.setTag(true);
                    // The ad is shown only after a successful load.
                    mAdView.setVisibility(View.VISIBLE);
                    }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    mAdView.setTag(false);
                    }
                });
        }
        return v;
        }
    /////////////get daily
    private void get_daily(final int id){
        AsyncTask<Void,Void,ArrayList<daily_object>>get_daily=new AsyncTask<Void, Void, ArrayList<daily_object>>() {
            @Override
            protected ArrayList<daily_object> doInBackground(Void... params) {
                dabase dabase = new dabase(context);
                ArrayList<daily_object>arrayList = dabase.get_daily_list(id,current_routine);
                return arrayList;
                }

            @Override
            protected void onPostExecute(ArrayList<daily_object> daily_objects) {
                // Each daily task becomes a list_task_object with type 1, which adapterDetail_task
                // draws with the daily frame. The text "daily" goes where the other kinds pass
                // their day.
                for (int i = 0; i < daily_objects.size(); i++) {
                    arrayList_all.add(new list_task_object(
                            daily_objects.get(i).getId()
                            , daily_objects.get(i).getName()
                            , daily_objects.get(i).getDetail()
                            , daily_objects.get(i).getList(),
                            daily_objects.get(i).getPeriod()
                            , daily_objects.get(i).getTime()
                            , daily_objects.get(i).getAlert_befor()
                            , daily_objects.get(i).getAlert_after()
                            , daily_objects.get(i).getAlert_specific()
                            , daily_objects.get(i).getAlertEnd_type()
                            ,"daily"
                            ,1));
                    }
                // Weekly starts only now, so daily rows always come first in arrayList_all;
                // id_list holds the same value as id.
                get_weekly(id_list);
                super.onPostExecute(daily_objects);
                }
            };
        get_daily.execute();
        }
    /////////////get weekly
    private void get_weekly(final int id){
        AsyncTask<Void,Void,ArrayList<weeklyTask_object>>get_weekly=new AsyncTask<Void, Void, ArrayList<weeklyTask_object>>() {
            @Override
            protected ArrayList<weeklyTask_object> doInBackground(Void... params) {
                dabase dabase = new dabase(context);
                ArrayList<weeklyTask_object>arrayList = dabase.get_weekly_list(id,current_routine);
                return arrayList;
                }

            @Override
            protected void onPostExecute(ArrayList<weeklyTask_object> weeklyTask_object) {
                for (int i = 0; i < weeklyTask_object.size(); i++) {
                    // Type 2 marks weekly rows, and the day is passed as given.
                    arrayList_all.add(new list_task_object(
                            weeklyTask_object.get(i).getId()
                            , weeklyTask_object.get(i).getName()
                            , weeklyTask_object.get(i).getDetail()
                            , weeklyTask_object.get(i).getList(),
                            weeklyTask_object.get(i).getPeriod()
                            , weeklyTask_object.get(i).getTime()
                            , weeklyTask_object.get(i).getAlert_befor()
                            , weeklyTask_object.get(i).getAlert_after()
                            , weeklyTask_object.get(i).getAlert_specific()
                            , weeklyTask_object.get(i).getAlertEnd_type(),
                            weeklyTask_object.get(i).getDay(), 2));
                    }
                get_monthly(id_list);
                super.onPostExecute(weeklyTask_object);
                }
            };
        get_weekly.execute();
        }
    //////////////get monthly
    private void get_monthly(final int id) {
        AsyncTask<Void, Void, ArrayList<monthlyTask_object>> get_monthly = new AsyncTask<Void, Void, ArrayList<monthlyTask_object>>() {
            @Override
            protected ArrayList<monthlyTask_object> doInBackground(Void... params) {
                dabase dabase = new dabase(context);
                ArrayList<monthlyTask_object> arrayList = dabase.get_monthly_list(id,current_routine);
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<monthlyTask_object> monthlyTask_object) {
                for (int i = 0; i < monthlyTask_object.size(); i++) {
                    // Type 3 marks monthly rows. Whatever getDay returns is turned into text by
                    // concatenation with an empty string, so a day of 15 becomes "15".
                    arrayList_all.add(new list_task_object(
                            monthlyTask_object.get(i).getId()
                            , monthlyTask_object.get(i).getName()
                            , monthlyTask_object.get(i).getDetail()
                            , monthlyTask_object.get(i).getList(),
                            monthlyTask_object.get(i).getPeriod()
                            , monthlyTask_object.get(i).getTime()
                            , monthlyTask_object.get(i).getAlert_befor()
                            , monthlyTask_object.get(i).getAlert_after()
                            , monthlyTask_object.get(i).getAlert_specific()
                            , monthlyTask_object.get(i).getAlertEnd_type(),
                            "" + monthlyTask_object.get(i).getDay(), 3));
                }
                // Yearly is the last link in the chain, and only it builds the task adapter.
                get_yearly(id_list);
                super.onPostExecute(monthlyTask_object);
                }
            };
        get_monthly.execute();
        }
    //////////////get yearly
    private void get_yearly(final int id){
        AsyncTask<Void,Void,ArrayList<yearlyTask_object>>get_yearly=new AsyncTask<Void, Void, ArrayList<yearlyTask_object>>() {
                 @Override
                protected ArrayList<yearlyTask_object> doInBackground(Void... params) {
                      dabase dabase = new dabase(context);
                      ArrayList<yearlyTask_object>arrayList = dabase.get_yearly_list(id,current_routine);
                       return arrayList;
                        }

                @Override
                protected void onPostExecute(ArrayList<yearlyTask_object> yearlyTask_object) {
                        for (int i = 0; i < yearlyTask_object.size(); i++) {
                             // Type 4 marks yearly rows, which are appended after all the others.
                             arrayList_all.add(new list_task_object(
                                     yearlyTask_object.get(i).getId()
                                     , yearlyTask_object.get(i).getName()
                                     , yearlyTask_object.get(i).getDetail()
                                     , yearlyTask_object.get(i).getList(),
                                     yearlyTask_object.get(i).getPeriod()
                                     , yearlyTask_object.get(i).getTime()
                                     , yearlyTask_object.get(i).getAlert_befor()
                                     , yearlyTask_object.get(i).getAlert_after()
                                     , yearlyTask_object.get(i).getAlert_specific()
                                     , yearlyTask_object.get(i).getAlertEnd_type(),
                                     yearlyTask_object.get(i).getDay(), 4));
                            }

                         // Decided once all four kinds are in: with no rows at all, the no-tasks
                         // text replaces the list.
                         if (arrayList_all.isEmpty()){
                                text_no_task.setVisibility(View.VISIBLE);
                                recyclerView_task.setVisibility(View.GONE);
                                }
                        else {
                                // The adapter keeps arrayList_all itself, not a copy.
                                adapterDetail_task = new adapterDetail_task(arrayList_all, getActivity());
                                recyclerView_task.setAdapter(adapterDetail_task);
                                recyclerView_task.setVisibility(View.VISIBLE);
                                text_no_task.setVisibility(View.GONE);
                                }
                        // get_note hides the spinner too, so it disappears as soon as the first of
                        // the two loads completes, even while the other is still running.
                        circularProgressBar.setVisibility(View.GONE);
                        super.onPostExecute(yearlyTask_object);
                        }
                };
        get_yearly.execute();
        }
    //////////////get note
    private void get_note(final int id){
        AsyncTask<Void,Void,ArrayList<note_object>>get_note=new AsyncTask<Void, Void, ArrayList<note_object>>() {
            @Override
            protected ArrayList<note_object> doInBackground(Void... params) {
                dabase dabase = new dabase(context);
                // Notes are filtered by the same list id and routine as the tasks.
                ArrayList<note_object>arrayList = dabase.get_note_list(id,current_routine);
                return arrayList;
                }

            @Override
            protected void onPostExecute(ArrayList<note_object> note_objects) {

                // An empty result shows the no-notes text and hides the note list.
                if (note_objects.isEmpty()){
                    text_no_note.setVisibility(View.VISIBLE);
                    recyclerView_note.setVisibility(View.GONE);
                    }
                else {
                    // The host activity is passed both as context and as activity; the fragment
                    // manager lets the adapter open the note editor over this screen.
                    adapterDetail_note = new adapterDetail_note(note_objects, getActivity(),getFragmentManager(),getActivity());
                    recyclerView_note.setAdapter(adapterDetail_note);
                    recyclerView_note.setVisibility(View.VISIBLE);
                    text_no_note.setVisibility(View.GONE);
                    }
                circularProgressBar.setVisibility(View.GONE);
                super.onPostExecute(note_objects);
                }
            };
        get_note.execute();
        }
    //on detach
    @Override
    public void onDetach() {
        super.onDetach();
        }
    @Override
    public void onPause() {

        super.onPause();
        // Every pause, including leaving the app, starts a new list activity and then finishes the
        // current host, so this detail screen ends at that point.
        Intent intent = new Intent(context, list.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        ).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
        ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
        getActivity().finish();

        }
    }
