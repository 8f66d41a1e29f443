package raltanor.momen.managetasks.monthlyTask;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;

/**
 * Grid of the days of the month for MonthlyTask. A day is marked (circle_found) when one of the
 * routine's monthly tasks falls on it, and highlighted when it is today or the last tapped day.
 * A tap sets MonthlyTask's dates for that day (dat) and loads its tasks (get_data), so the context
 * must be the MonthlyTask activity itself.
 */
public class DaysAdapter extends BaseAdapter {
    private final Context mContext;
    private final int[] Days;
    private ArrayList<monthlyTask_object> arrayList;
    /**
     * clicked holds the last tapped day; 0 means nothing has been tapped yet, and today stays
     * highlighted until then.
     */
    int clicked = 0;

    public DaysAdapter(Context context, int[] days, ArrayList<monthlyTask_object> arr) {
        this.mContext = context;
        this.Days = days;
        arrayList = arr;
    }

    @Override
    public int getCount() {
        // One cell per entry in Days. The array is kept by reference, so later changes to it show
        // on the next redraw.
        return Days.length;
    }

    @Override
    public long getItemId(int position) {
        // No item lookup is used. Cells read Days and arrayList directly.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call, so the defaults below always start from a clean
        // view.
        View grid = LayoutInflater.from(mContext).inflate(R.layout.sample_days, null);
        Button dayButton = grid.findViewById(R.id.but_1);

        final int day = Days[position];
        dayButton.setText(day + "");

        // Locale.US keeps the digits ASCII, so parseInt does not fail under other locales. For
        // example, "07" gives 7, which compares with the ints in Days.
        DateFormat df = new SimpleDateFormat("dd", Locale.US);
        int day_today = Integer.parseInt(df.format(Calendar.getInstance().getTime()));

        // Order matters: defaults first, then the task mark, then the highlight. Each later step
        // overwrites the background, so a highlighted day hides its task mark.
        dayButton.setBackgroundResource(R.drawable.circle_without_bord);
        dayButton.setTextSize(13);
        setColor(dayButton, R.color.black);

        // Stops at the first monthly task that falls on this day. One match is enough for the
        // mark.
        for (monthlyTask_object monthlyTaskObject : arrayList) {
            if (monthlyTaskObject.getDay() == day) {
                dayButton.setBackgroundResource(R.drawable.circle_found);
                break;
            }
        }

        // Today is highlighted until a day is tapped; after that the tapped day is.
        if ((clicked == 0 && day == day_today) || (clicked != 0 && day == clicked)) {
            dayButton.setBackgroundResource(R.drawable.circle_press_without_bord);
            setColor(dayButton, R.color.white);
            dayButton.setTextSize(15);
        }

        dayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthlyTask monthlyTask = (MonthlyTask) v.getContext();
                // dat first: get_data reads the date_should that dat sets for this day.
                monthlyTask.dat(day);
                monthlyTask.get_data(day);
                // clicked is set after the MonthlyTask calls. The whole grid is then redrawn so
                // the highlight moves from the old day to this one.
                clicked = day;
                notifyDataSetChanged();
            }
        });

        return grid;
    }

    /**
     * Context.getColor exists only from API 23, so older versions go through Resources.
     */
    private void setColor(Button button, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setTextColor(mContext.getColor(color));
        } else {
            button.setTextColor(mContext.getResources().getColor(color));
        }
    }
}
