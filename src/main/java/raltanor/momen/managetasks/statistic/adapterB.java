package raltanor.momen.managetasks.statistic;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;

/**
 * FragmentB's list: one row per task id over the date range. arrayList holds the statistics
 * between the two dates (date as yyyy-MM-dd), dates every day of the range ("d/M/yyyy"). A row
 * shows the task's summed period done against its summed planned period (as adapterA's ring) and
 * on how many of the range's days it was done.
 */
public class adapterB extends RecyclerView.Adapter<adapterB.adapterprductsholder> {

    private ArrayList<statistic_object> arrayList; //statistics between the two dates
    private Context context;
    private int type; //1 daily .. 4 yearly, for the name lookup
    private ArrayList<Integer> id_tasks; //one row per task id
    private List<String> dates; //the days of the range

    public adapterB(ArrayList<statistic_object> arrayList, Context context, int type, ArrayList<Integer> id_tasks, List<String> dates) {
        this.arrayList = arrayList;
        this.context = context;
        this.type = type;
        this.id_tasks = id_tasks;
        this.dates = dates;
    }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_statistic_period, parent, false);
        return new adapterprductsholder(row);
    }

    @Override
    public void onBindViewHolder(final adapterprductsholder holder, final int position) {
        // Captured together with position for the name lookup, which checks that the holder still
        // shows this row.
        final int id_task = id_tasks.get(position);

        // sum the periods of the task over the range, and count the days it was done
        int done = 0, should = 0;
        String name = "";
        HashSet<String> days_done = new HashSet<>();
        // Every bind scans the whole statistics list, once per bound row.
        for (statistic_object s : arrayList) {
            if (s.getId_task() == id_task) {
                done += minutes(s.getPeriod_done());
                should += minutes(s.getPeriod_should());
                // A set, so several records of one task on the same date count as one day.
                days_done.add(s.getDate());
                // The last matching record's name wins. An id with no records shows an empty name,
                // 0:0/0:0 and 0 days.
                name = s.getName();
            }
        }

        // No planned time gives 0 rather than dividing by zero. 90 minutes done of 60 planned
        // gives 150.
        int percent = should == 0 ? 0 : (int) (done * 100f / should);
        // as in adapterA, above 100 the maximum is raised so the ring is drawn full, else it is 100
        if (percent > 100) {
            holder.arc_progress.setMax(percent);
        }
        else {
            holder.arc_progress.setMax(100);
        }
        holder.arc_progress.setProgress(percent);
        // Minutes are not zero-padded: 65 done of 120 planned shows "1:5/2:0".
        holder.period.setText(done / 60 + ":" + done % 60 + "/" + should / 60 + ":" + should % 60);
        // Days done over the days in the range, for example "3/7".
        holder.days.setText(days_done.size() + "/" + dates.size());

        holder.statistic_name_task.setText(name);
        //get name of task from data base, as adapterA does
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                dabase dabase = new dabase(context);
                String s = "";
                // Any other type returns "", which keeps the name stored with the statistic.
                switch (type) {
                    case 1:
                        s = dabase.get_daily_name(id_task);
                        break;
                    case 2:
                        s = dabase.get_weekly_name(id_task);
                        break;
                    case 3:
                        s = dabase.get_monthly_name(id_task);
                        break;
                    case 4:
                        s = dabase.get_yearly_name(id_task);
                        break;
                }
                return s;
            }

            @Override
            protected void onPostExecute(String s) {
                // the holder was recycled for another row (or the row removed) meanwhile
                if (holder.getAdapterPosition() != position) return;
                // keep the name stored with the statistic when the task no longer exists
                if (s != null && !s.equalsIgnoreCase("") && !s.equalsIgnoreCase("null")) {
                    holder.statistic_name_task.setText(s);
                }
            }
        }.execute();
    }

    // "H:M" to minutes, e.g. "1:30" gives 90; anything else counts as 0
    private static int minutes(String period) {
        // A null period, an empty string or a non-numeric part counts as 0. A bare "2" is read as
        // hours and gives 120.
        if (period == null) return 0;
        String[] hm = period.trim().split(":");
        try {
            return Integer.parseInt(hm[0].trim()) * 60 + (hm.length > 1 ? Integer.parseInt(hm[1].trim()) : 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry of id_tasks, so a repeated id shows as two identical rows.
        return id_tasks.size();
    }

    class adapterprductsholder extends RecyclerView.ViewHolder {

        TextView period, days, statistic_name_task;
        DonutProgress arc_progress;

        public adapterprductsholder(View itemView) {
            super(itemView);
            period = (TextView) itemView.findViewById(R.id.period_statistic);
            days = (TextView) itemView.findViewById(R.id.days_statistic);
            statistic_name_task = (TextView) itemView.findViewById(R.id.statistic_name_task);
            arc_progress = (DonutProgress) itemView.findViewById(R.id.arc_progress);
        }
    }
}
