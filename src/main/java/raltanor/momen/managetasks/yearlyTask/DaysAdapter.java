/*
 * Grid adapter that draws one round button per day number in Days for the month in month_curr.
 * Each cell is reset to a plain style and marked if a yearly task's day key equals the two-digit
 * day followed by month_curr. Today is highlighted until the first tap, and after that only the
 * tapped day is. A tap passes the key to the hosting YearlyTask through get_data and dat, records
 * the day in clicked, and redraws every cell, so the shared fields click, clicked and day_ connect
 * separate getView calls.
 */
package raltanor.momen.managetasks.yearlyTask;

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
import java.util.Iterator;
import java.util.Locale;

import raltanor.momen.managetasks.R;

public class DaysAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * One entry per cell; getCount returns its length.
     */
    private final int[] Days;
    /**
     * Holds the button of the cell currently being built and is reassigned on every getView call.
     */
    Button imageView;
    /**
     * click turns to 1 after the first tap, which switches off today's highlight. clicked keeps
     * the tapped day number, and 0 means nothing has been tapped yet.
     */
    int click = 0, clicked = 0;
    /**
     * day_ is rewritten by every getView call and every click, so its value only belongs to the
     * cell currently being handled.
     */
    String day_, month_curr;
    private ArrayList<yearlyTask_object> arrayList;
    int day_curr;

    public DaysAdapter(Context context, int[] days, ArrayList<yearlyTask_object> arr, int day_cu, String month_cu) {
        this.mContext = context;
        this.Days = days;
        arrayList = arr;
        day_curr = day_cu;
        month_curr = month_cu;
    }

    @Override
    public int getCount() {
        return Days.length;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View grid;

            // A new cell is inflated on each call and convertView is ignored, so no styling
            // carries over from a recycled view.
            grid = LayoutInflater.from(mContext).inflate(R.layout.sample_days, null);
            imageView = grid.findViewById(R.id.but_1);

        final int day = Days[position];
        imageView.setText(day + "");

        DateFormat df = new SimpleDateFormat("dd/MM", Locale.US);
        // Today as zero-padded day and month, for example "05/03".
        String day_today = df.format(Calendar.getInstance().getTime());

        // two-digit day, matching the "dd/MM" keys of the tasks
        switch (day) {
            // Pads days 1 to 9 with a leading zero, so 7 becomes "07", while 12 stays "12". If
            // month_curr is "/03", day 7 gives the key "07/03".
            case 1:
                day_ = "01";
                break;
            case 2:
                day_ = "02";
                break;
            case 3:
                day_ = "03";
                break;
            case 4:
                day_ = "04";
                break;
            case 5:
                day_ = "05";
                break;
            case 6:
                day_ = "06";
                break;
            case 7:
                day_ = "07";
                break;
            case 8:
                day_ = "08";
                break;
            case 9:
                day_ = "09";
                break;
            default:
                day_ = day + "";
                break;
        }
        // This resets the cell to the plain style first. The task mark, the today highlight and
        // the tapped highlight below each override it in turn.
        imageView.setBackgroundResource(R.drawable.circle_without_bord);
        imageView.setTextSize(13);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView.setTextColor(mContext.getColor(R.color.black));
        } else {
            imageView.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // All tasks are scanned, and any match gives the cell the found drawable.
        Iterator<yearlyTask_object> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            yearlyTask_object yearlyTaskObject = iterator.next();
            System.out.println(yearlyTaskObject.getDay() + "date//");
            if (yearlyTaskObject.getDay().equalsIgnoreCase(day_ + month_curr)) {
                imageView.setBackgroundResource(R.drawable.circle_found);
            }
        }


        // Today's highlight only applies until the first tap.
        if (click == 0) {

            System.out.println("days is : " + day_ + month_curr);
            System.out.println("day_today is : " + day_today);
            String[] da_mon_today = day_today.split("/");
            long mon_tod = Long.parseLong(da_mon_today[1]);
            long day_tod = Long.parseLong(da_mon_today[0]);
            // Both sides are compared as numbers after the slashes are removed. With today
            // "05/03", month_curr "/03" and day 5, 3 equals 3 and 5 equals 5, so the cell is
            // highlighted. A month_curr that is not numeric throws NumberFormatException.
            boolean t = (mon_tod == Long.parseLong(month_curr.replace("/", ""))) & (day_tod == Long.parseLong(day_.replace("/", "")));
            if (t) {

                imageView.setBackgroundResource(R.drawable.circle_press_without_bord);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imageView.setTextColor(mContext.getColor(R.color.white));
                } else {
                    imageView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                imageView.setTextSize(15);
            }

        }
        if (clicked != 0) {
            // The tapped cell is found by its day number, so only that one number gets the pressed
            // style.
            if (day == clicked) {
                imageView.setBackgroundResource(R.drawable.circle_press_without_bord);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imageView.setTextColor(mContext.getColor(R.color.white));
                } else {
                    imageView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                imageView.setTextSize(15);

            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The padding is computed again because the shared day_ may by now hold another
                // cell's value from a later getView call.
                switch (day) {
                    case 1:
                        day_ = "01";
                        break;
                    case 2:
                        day_ = "02";
                        break;
                    case 3:
                        day_ = "03";
                        break;
                    case 4:
                        day_ = "04";
                        break;
                    case 5:
                        day_ = "05";
                        break;
                    case 6:
                        day_ = "06";
                        break;
                    case 7:
                        day_ = "07";
                        break;
                    case 8:
                        day_ = "08";
                        break;
                    case 9:
                        day_ = "09";
                        break;
                    default:
                        day_ = day + "";
                        break;
                }
                ((YearlyTask) v.getContext()).get_data(day_ + month_curr);

                System.out.println("ssssssshit : " + day_ + month_curr);
                ((YearlyTask) v.getContext()).dat(day,month_curr);
                // The cast to YearlyTask above only works if the grid sits in that activity. Once
                // click and clicked are set, notifyDataSetChanged redraws every cell, which drops
                // today's highlight and presses only this day.
                click = 1;
                clicked = day;
                notifyDataSetChanged();
            }


        });

        return grid;
    }
}
