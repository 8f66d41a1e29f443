/*
 * Supplies a RecyclerView with num_day rows, each one inflated from the num_day_alert_after
 * layout. Binding leaves each row as it was inflated.
 */
package raltanor.momen.managetasks.alert_after;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import raltanor.momen.managetasks.R;

public class adapter extends RecyclerView.Adapter<adapter.adapterprductsholder> {
    private int num_day=0;

    /**
     * The row count is fixed when the adapter is built. There is no setter, so a different count
     * needs a new adapter.
     */
    public adapter(int num_day) {
        this.num_day = num_day;
    }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View row = inflater.inflate(R.layout.num_day_alert_after, parent, false);
        adapterprductsholder holder = new adapterprductsholder(row);
        return holder;
    }

    @Override
    public void onBindViewHolder(adapterprductsholder holder, int position) {




    }
    @Override
    public int getItemCount() {
        // A count of zero gives an empty list.
        return num_day;
    }

    class adapterprductsholder extends RecyclerView.ViewHolder {



        public adapterprductsholder(View itemView) {
            super(itemView);




        }
    }
}
