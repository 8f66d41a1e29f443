/*
 * Binds the merged task rows built by List_Detail to sample_listtask views. Each row shows its
 * name, period, day and time, and gets a framed background chosen by its type.
 */
package raltanor.momen.managetasks.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import raltanor.momen.managetasks.R;

public class adapterDetail_task extends RecyclerView.Adapter<adapterDetail_task.adapterprductsholder> {
 private ArrayList<list_task_object>arrayList_all;
 private View row;

    /**
     * Keeps the caller's list itself rather than a copy, so its order is the row order.
     */
    public adapterDetail_task(ArrayList<list_task_object> arrayList, Context context) {
    arrayList_all=arrayList;
        }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_listtask,parent,false);
        return new adapterprductsholder(row);
        }

    @Override
    public void onBindViewHolder(final adapterprductsholder holder, final int position) {

        holder.name.setText(arrayList_all.get(position).getName());
        holder.period.setText(arrayList_all.get(position).getPeriod());
        holder.day.setText(arrayList_all.get(position).getDay());
        // Appending "a" folds a null time and an empty one into one check: null gives "nulla" and
        // "" gives "a", and either one shows "00:00 to 00:00". A time of "08:00" becomes "08:00a"
        // and is shown unchanged.
        final String x =arrayList_all.get(position).getTime()+"a";
        if (x.equalsIgnoreCase("nulla")|x.equalsIgnoreCase("a")){
            holder.time.setText("00:00 to 00:00");
            }
        else  holder.time.setText(arrayList_all.get(position).getTime());

        int type=arrayList_all.get(position).getType();
            // Types 1 to 4 are daily, weekly, monthly and yearly, as List_Detail assigns them. Any
            // other value leaves the background the view already had.
            switch (type){
            case 1: holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_daily);
                break;
            case 2: holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_weekly);
                break;
            case 3: holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_monthly);
                break;
            case 4: holder.listTask_linear.setBackgroundResource(R.drawable.lineframe_yearly);
                break;
            }
      }

    @Override
    public int getItemCount() {
        return arrayList_all.size();
        }

class adapterprductsholder extends RecyclerView.ViewHolder{
  /**
   * listTask_linear is a TextView whose background alone is set, from the task type.
   */
  TextView name,time,period,day,listTask_linear;
  ImageButton done;
    public adapterprductsholder(View itemView) {
        super(itemView);
    name = itemView.findViewById(R.id.taskname_main);
    time = itemView.findViewById(R.id.timetask_main);
    period = itemView.findViewById(R.id.taskperiod_main);
    day = itemView.findViewById(R.id.daytas);
    done = itemView.findViewById(R.id.but_doneMain);
    listTask_linear=itemView.findViewById(R.id.task_line_type);
        }
    }
}
