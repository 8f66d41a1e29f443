/*
 * Binds one statistic row per list entry, inflating a daily or a general layout depending on type.
 * Each bind starts a background lookup of the task name for that type, with the entry's own name
 * as the fallback. Meanwhile it turns the done and planned periods into a percentage for the donut
 * ring and fills the time and day texts. Binding position 0 also starts a showcase walkthrough
 * over that row's views.
 */
package raltanor.momen.managetasks.statistic;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;

public class adapterA extends RecyclerView.Adapter<adapterA.adapterprductsholder>{

    private  ArrayList<statistic_object> arrayList; //array of all statics_object
    private  Context context; //Current context
    private int type ; //type of view
    /**
     * Host on which the showcase views are built.
     */
    Activity activity;
    /**
     * Key handed to the showcase sequence for this walkthrough.
     */
    private static final String SHOWCASE_ID = "simple staticadapterA";


    //contstructor 
    public adapterA(ArrayList<statistic_object> arrayList, Context context, int type, Activity activity) {
        this.arrayList = arrayList;
        this.context = context;
        this.type = type ;
        this.activity = activity;
    }

    public adapterA() {    }



    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row;

        //if the type is daily get the daily sample view
        if (type == 1){
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_statistic_day_daily, parent,false);
        }
        else{
            // Every type other than 1 gets the general row layout.
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_statistic_day, parent,false);
        }
        return new adapterprductsholder(row);
    }

    @Override
    public void onBindViewHolder(final adapterprductsholder holder, final int position) {
        // The name lookup runs off the main thread for this bind's position; its result is shown
        // only if the holder still shows that row (it may have been recycled or removed meanwhile).
        new AsyncTask<Void,Void,String>(){

            @Override
            protected String doInBackground(Void... params) {
                // A new database helper is made per bind. position is captured, so the lookup
                // reads the entry this bind was for.
                dabase dabase = new dabase(context);
                String s ="";
                System.out.println("TYPE IS : " + type);
                //ge name of task from data base
                switch (type){
                    // A type outside 1 to 4 leaves s empty, which makes onPostExecute fall back to
                    // the entry's own name.
                    case 1:
                         s = dabase.get_daily_name(arrayList.get(position).getId_task());
                        break;
                    case 2:
                         s = dabase.get_weekly_name(arrayList.get(position).getId_task());
                        break;
                    case 3:
                         s = dabase.get_monthly_name(arrayList.get(position).getId_task());
                        break;
                    case 4:
                         s = dabase.get_yearly_name(arrayList.get(position).getId_task());
                        break;
                }
                return  s ;
            }

            @Override
            protected void onPostExecute(String name) {
                if (holder.getAdapterPosition() != position) return;
                //if there is no name in database loot array
                if ((name.equalsIgnoreCase("") )|(name.equalsIgnoreCase("null"))) {
                    // An empty result or the text "null" falls back to the entry's stored name.
                    // Both checks always run, because | does not short-circuit.
                    holder.statistic_name_task.setText(arrayList.get(position).getName());
                }
                else {
                    holder.statistic_name_task.setText(name); //set the name
                }
            }
        }.execute();


        System.out.println("arl.getID : " +  arrayList.get(position).getId_task() + "");

        // Both periods must be "hours:minutes" with numeric parts, or the parsing below throws.
        String period_done = arrayList.get(position).getPeriod_done().trim();
        String period_should = arrayList.get(position).getPeriod_should().trim();

       // h becomes the total minutes done: "1:30" gives 60 + 30 = 90.
       String[] hour_done =  period_done.split(":");
         String hour_hon = hour_done[0].trim();
        int h = Integer.parseInt(hour_hon);
        h = h*60;
        String min_hon = hour_done[1].trim();
        int m = Integer.parseInt(min_hon);
        h = h+m;
        System.out.println(h + " h");
        // h2 becomes the planned total in the same way: "2:00" gives 120.
        String[] hour_should =  period_should.split(":");
        String hour_sho = hour_should[0].trim();
        int h2 = Integer.parseInt(hour_sho);
        h2 = h2*60;
        String min_sho = hour_should[1].trim();
        int m_ = Integer.parseInt(min_sho);
        h2 = h2+m_;
        System.out.println(h2 + " h2");
        //calculate the progress bar

        float percent = ( h*100f/h2);
        // 90 of 120 minutes gives 75.0. With a planned total of 0, the float division gives
        // Infinity, which casts to Integer.MAX_VALUE, or NaN when nothing was done, which casts to
        // 0.
        System.out.println(percent + " z");
        // The cast truncates, so 66.7 shows as 66.
        int v =  (int)percent;
        // Above 100 the maximum is raised to the value, so the ring is drawn full instead of being
        // capped; otherwise it is 100 again, as a recycled holder may still have a raised one.
        if (v>100){
            holder.arc_progress.setMax(v);
        }
        else {
            holder.arc_progress.setMax(100);
        }
        holder.arc_progress.setProgress(v);

        // The label joins the raw period strings and appends ":0", as in "1:30/2:00:0".
        holder.period.setText(arrayList.get(position).period_done + "/"+arrayList.get(position).period_should+":0");

        // A blank or single-space planned time, or a done time of "null", shows the zero
        // placeholder on both lines.
        boolean noTimeShould = arrayList.get(position).getTime_should().equalsIgnoreCase(" ") | arrayList.get(position).getTime_should().equalsIgnoreCase("");
        if (arrayList.get(position).getTime_done().equalsIgnoreCase("null") | noTimeShould) {
            holder.time_should.setText("00:00 to 00:00");
            holder.time_done.setText("00:00 to 00:00");
        }
        else {
            String daysh;
            // Codes "01" to "09" lose their leading zero. Any other value is shown unchanged.
            switch (arrayList.get(position).getTime_should()) {
                case "01":
                    daysh = "1";
                    break;
                case "02":
                    daysh = "2";
                    break;
                case "03":
                    daysh = "3";
                    break;
                case "04":
                    daysh = "4";
                    break;
                case "05":
                    daysh = "5";
                    break;
                case "06":
                    daysh = "6";
                    break;
                case "07":
                    daysh = "7";
                    break;
                case "08":
                    daysh = "8";
                    break;
                case "09":
                    daysh = "9";
                    break;
                default:
                    daysh = arrayList.get(position).getTime_should();
                    break;
            }
            //set the time should and done
            holder.time_should.setText(daysh);
            // Spaces are dropped and "to" is re-spaced, so "08:00to 09:00" becomes "08:00 to
            // 09:00".
            holder.time_done.setText(arrayList.get(position).getTime_done().replace(" ", "").replace("to", " to "));
        }

        // Daily rows (type 1) leave the day fields untouched, while the other types fill both.
        if (type != 1){
            holder.day_done.setText(arrayList.get(position).getDay_done()); //set days done
            holder.day_should.setText(arrayList.get(position).getDay_should()); //set days should
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }

        });

        System.out.println(arrayList.get(position).getTime_should() + " time should");

        // Runs on every bind of position 0, each time building a new sequence under SHOWCASE_ID.
        if (position == 0){ //if its the first in list show tutorial
        //show showcase tutorial
        ShowcaseConfig config = new ShowcaseConfig();
        // Each showcase item waits 500 ms before it appears.
        config.setDelay(500);

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity, SHOWCASE_ID);

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {

            }
        });
        sequence.setConfig(config);

            // Items are added in order: progress ring, task name, period, planned time, done time.
            sequence.addSequenceItem(holder.arc_progress,
                    context.getString(R.string.percentage_between_the_per), context.getResources().getString(R.string.got_it));
            sequence.addSequenceItem(
                    new MaterialShowcaseView.Builder(activity)
                            .setTarget(holder.statistic_name_task)
                            .setDismissText(context.getResources().getString(R.string.got_it))
                            .setContentText(context.getResources().getString(R.string.name_of_task))
                            .withRectangleShape(true)
                            .build()
            );

            sequence.addSequenceItem(
                    new MaterialShowcaseView.Builder(activity)
                            .setTarget(holder.period)
                            .setDismissText(context.getResources().getString(R.string.got_it))
                            .setContentText(context.getResources().getString(R.string.period_you_did_peri))
                            .withRectangleShape()
                            .build()
            );
            sequence.addSequenceItem(
                    new MaterialShowcaseView.Builder(activity)
                            .setTarget(holder.time_should)
                            .setDismissText(context.getResources().getString(R.string.got_it))
                            .setContentText(context.getResources().getString(R.string.time_that_shoud))
                            .withRectangleShape()
                            .build()
            );
            sequence.addSequenceItem(
                    new MaterialShowcaseView.Builder(activity)
                            .setTarget(holder.time_done)
                            .setDismissText(context.getResources().getString(R.string.got_it))
                            .setContentText(context.getResources().getString(R.string.time_that_task_did))
                            .withRectangleShape()
                            .build()
            );
            sequence.start();
        }

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list given to the constructor.
        return arrayList.size();
    }


    class adapterprductsholder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        /**
         * Looked up once per inflated row and reused each time the row is recycled for another
         * position.
         */
        TextView period , time_should , time_done , day_should , day_done , statistic_name_task;
        DonutProgress arc_progress;
        LinearLayout lienear_all;

        public adapterprductsholder(View itemView) {


            super(itemView);
            period = (TextView)itemView.findViewById(R.id.period_statistic);
            time_should = (TextView)itemView.findViewById(R.id.time_should_statistic);
            time_done = (TextView)itemView.findViewById(R.id.time_done_statistic);
            day_should = (TextView)itemView.findViewById(R.id.day_should_statistic);
            day_done = (TextView)itemView.findViewById(R.id.day_done_statistic);
            statistic_name_task = (TextView)itemView.findViewById(R.id.statistic_name_task);
            arc_progress =(DonutProgress) itemView.findViewById(R.id.arc_progress);
            lienear_all = (LinearLayout)itemView.findViewById(R.id.lienear_all);

        }

        @Override
        public void onClick(View v) {

        }
    }

}
