/*
 * Shows statistics over a date range. Two buttons hold the from and to dates, and both start at
 * today. Changing either date through getDate or getDate_b reloads the list. A reload runs two
 * background queries in turn: the second asks the database for rows between the two button dates
 * after rewriting them as year-month-day. Rows of the current routine, read from default
 * preferences, are reduced to distinct task ids. These ids go to adapterB together with a list of
 * day strings starting at the from date. Views and results sit in static fields, so the static
 * entry points act on the most recently created FragmentB.
 */
package raltanor.momen.managetasks.statistic;

import android.annotation.SuppressLint;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;

public class FragmentB extends Fragment {
    /**
     * Task type handed to the queries, adapterB and the dialogs. It stays 0 after a system
     * recreation through the no-argument constructor.
     */
    private int type ;
    private static RecyclerView recyclerView;
    private static ArrayList<statistic_object> arrayList;
    private static Button statistic_period_from , statistic_period_to ;
    /**
     * Year-month-day forms of the button dates. They are static so the inner background task can
     * read them after the outer onPostExecute sets them.
     */
    private static String dateFrom , dateTo;
    private static int current_routine;
    private static CircularProgressBar circularProgressBar;
    private static TextView text_no_task;
    /**
     * Day strings from the from date onward. They are rebuilt for every matching row of a reload.
     */
    private static List<String> dates;
    Context context ;

    /**
     * Used when the system recreates the fragment. context is then filled in onCreate.
     */
    public FragmentB(){}

    @SuppressLint("ValidFragment")
    public FragmentB(int type,Context con) {
        this.type = type ;
        context = con ;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recreated by the system through the no-argument constructor: the host is the context
        if (context == null) context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fragment_b, container, false);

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


        recyclerView = (RecyclerView) v.findViewById(R.id.recycleview_statistic_period);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //get current date
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String day2 = df.format(Calendar.getInstance().getTime());
        System.out.println(day2 + " day2");

         statistic_period_from = (Button)v.findViewById(R.id.statistic_period_from);
         statistic_period_to = (Button)v.findViewById(R.id.statistic_period_to);

        //set default button date
        statistic_period_from.setText(day2);
        // Both dates start at today, so the first load covers a single day.
        statistic_period_to.setText(day2);

        statistic_period_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    open_dialog();
            }
        });
        statistic_period_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_dialog_to();
            }
        });
        // Sets the from button to today again and reloads, reading both buttons as they stand.
        getDate(day2 , type , context);


        return v;
    }

    //open dialog first
    private void open_dialog(){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Any dialog already shown under the tag is removed first, so one date dialog is open at a
        // time.
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null)
            ft.remove(prev);
        ft.addToBackStack(null);
        // The from button passes 2 as the first argument, and open_dialog_to passes 1. Otherwise
        // the two methods are the same.
        DialogFrag newFragment = DialogFrag.newInstance(2 , type);
        newFragment.show(ft, "dialog");
    }
    //open dialog second
    private void open_dialog_to(){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null)
            ft.remove(prev);
        ft.addToBackStack(null);
        DialogFrag newFragment = DialogFrag.newInstance(1 , type);
        newFragment.show(ft, "dialog");
    }

     //get date from first dialog
    public static void getDate(final String date ,final int type ,final Context context) {
        statistic_period_from.setText(date);
        // Only the from date changes here. The to date is read from its button during the reload.
        getDate_(type,context);
    }
     //get date from second dialog
    public static void getDate_b(final String date ,final int type ,final Context context) {
        statistic_period_to.setText(date);
        // Only the to date changes here. The from date is read from its button during the reload.
        getDate_(type,context);
    }

    //get data between two dates
    private static void getDate_(final int type ,final Context context) {

        // Two tasks run in sequence: this outer one queries by type and routine, and its
        // onPostExecute starts the inner one, which queries the date range. Both button texts are
        // read on the main thread inside onPostExecute.
        new AsyncTask<Void ,Void,ArrayList<statistic_object>>(){

            @Override
            protected ArrayList<statistic_object> doInBackground(Void... params) {
                dabase dabase = new dabase(context);
                System.out.println(type +" type");
                return dabase.get_all_statistic_type(type , current_routine);
            }

            @Override
            protected void onPostExecute(ArrayList<statistic_object> weeklyTask_objects) {
                // The buttons hold "dd/MM/yyyy", so index 0 is the day and index 2 the year;
                // dateFrom ends up as yyyy-MM-dd, e.g. "05/03/2024" gives "2024-03-05".
                String[] splited = statistic_period_from.getText().toString().split("/");
                // Each button text must contain two slashes; otherwise the indexing throws.
                String year = splited[2];
                String month = splited[1];
                String day = splited[0];
                dateFrom = year + "-" +  month + "-" + day;

                String[] splited1 = statistic_period_to.getText().toString().split("/");
                String year_1 = splited1[2];
                String month_1 = splited1[1];
                String day1 = splited1[0];
                dateTo = year_1 + "-" +  month_1 + "-" + day1;
                // Started only after dateFrom and dateTo are set, because its background work
                // reads those static fields.
                new AsyncTask<Void ,Void,ArrayList<statistic_object>>(){

                    @Override
                    protected ArrayList<statistic_object> doInBackground(Void... params) {
                        dabase dabase = new dabase(context);
                        System.out.println(type +" type");
                        return dabase.get_statistic_between(dateFrom , dateTo ,current_routine );
                    }

                    @Override
                    protected void onPostExecute(ArrayList<statistic_object> weeklyTask_objects) {
                        arrayList = weeklyTask_objects;
                        System.out.println(arrayList.size() + " ssssssssssssssssss");
                        // dates and the id list start empty for every result, so ids from an
                        // earlier reload are not carried over.
                        dates = new ArrayList<>();
                        ArrayList<Integer> hashMaps= new ArrayList<>();
                      // No rows in the range hides the list and shows the message.
                      if (arrayList.isEmpty() ){
                          text_no_task.setVisibility(View.VISIBLE);
                          recyclerView.setVisibility(View.GONE);
                      }
                         else {
                          for (int i = 0; i < arrayList.size(); i++) {
                              System.out.println(arrayList.get(i).getRoutine() + " rooo");
                              System.out.println(current_routine + " rooo_cur");
                              // Only rows whose routine equals current_routine count. If none
                              // match, the list keeps whatever adapter and visibility it had
                              // before.
                              if (arrayList.get(i).getRoutine() == current_routine) {
                                  // Task ids are kept distinct, in first-seen order.
                                  if (!hashMaps.contains(arrayList.get(i).getId_task()))
                                      hashMaps.add(arrayList.get(i).getId_task());
                                  try {
                                      // daysBetween of the two buttons gives the span. getDates
                                      // then returns span+1 days starting at the from date, or
                                      // none when the to date is before the from date.
                                      dates = getDates((int) daysBetween(statistic_period_from.getText().toString(), statistic_period_to.getText().toString()));
                                  } catch (ParseException e) {
                                      e.printStackTrace();
                                  }

                                  // A new adapterB is built for each matching row, with the ids
                                  // gathered so far and the full row list.
                                  adapterB adapter = new adapterB(arrayList, context, type, hashMaps,
                                           dates);
                                  recyclerView.setAdapter(adapter);
                                  recyclerView.setVisibility(View.VISIBLE);
                                  text_no_task.setVisibility(View.GONE);
                              }
                          }
                      }


                    }
                }.execute();
                circularProgressBar.setVisibility(View.GONE);
            }
        }.execute();
    }


    //days between two given days
    private static long daysBetween(String dateFrom, String dateTo) throws ParseException {

        SimpleDateFormat simpleDateFormat
                = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        // Both strings must parse as dd/MM/yyyy, and a failure is thrown to the caller. Unpadded
        // text such as the d/M/yyyy that getDates builds also parses, since numeric fields accept
        // fewer digits.
        Date date1 = simpleDateFormat.parse(dateFrom);
        Date date2 = simpleDateFormat.parse(dateTo);

        // From the 1st to the 5th of one month gives 4, and the reverse order gives -4.
        return printDifference(date1, date2);

    }


    /**
     * Whole days from startDate to endDate; negative when the end is earlier. Rounded, so a span
     * crossing a daylight-saving change (1 hour short or long) still counts its full days.
     */
    private static long printDifference(Date startDate, Date endDate) {

        long different = endDate.getTime() - startDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // A span of 95 hours, four days less one hour, gives 3.96, which rounds to 4.
        long elapsedDays = Math.round((double) different / daysInMilli);
        return elapsedDays;
    }

    //get array with the date between two days and today
    private static List<String> getDates(int days_num){
        // now starts at today, and da is today's date without zero padding.
        Calendar now = Calendar.getInstance();
        List<String> list = new ArrayList<>();
        String da = now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR);
        int dif = 0 ;
        try {
            // dif is the number of days from the from date to today. On a parse failure it stays
            // 0, and the list then starts at today.
            dif = (int)daysBetween(statistic_period_from.getText().toString(), da);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Moving back dif days puts now on the from date.
        now.add(Calendar.DATE, -dif);
       // Each pass adds i to the from date and then resets now to the from date. The list
       // therefore holds from+0 through from+days_num, which is days_num+1 entries. A negative
       // days_num yields an empty list.
       for (int i = 0 ; i <= days_num ; i++) {
            System.out.println(i + " i");
           now.add(Calendar.DATE, (i));
            // Entries have no zero padding: day 5 of month 3 becomes "5/3/" followed by the year.
            String date = now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR);
            list.add(date);
            now = Calendar.getInstance();
           now.add(Calendar.DATE, -dif);
        }
        return list;
        }
    }
