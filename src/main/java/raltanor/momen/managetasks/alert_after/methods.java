/*
 * Static helpers used when a task is completed. They record a statistic off the main thread and
 * then report the result with a toast and a widget refresh, count whole days between two
 * dd/MM/yyyy dates, play a completion sound and vibrate. The helpers share no state.
 */
package raltanor.momen.managetasks.alert_after;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

public class methods {


    /**
     * Type 1 goes to the daily insert and every other type to the general insert.
     */
    public static void insert_done(final int type, final statistic_object statistic_object, final Context con, final int current_routine) {

        // doInBackground runs the insert on a background thread. onPostExecute runs on the main
        // thread, where the toast and the widget update must happen.
        new AsyncTask<Void, Void, Long>() {
            long state;

            @Override
            protected Long doInBackground(Void... params) {
                dabase dabase = new dabase(con);
                if (type != 1) {
                    state = dabase.insert_statistic(statistic_object, current_routine);
                } else {
                    state = dabase.insert_daily_statistic(statistic_object, current_routine);
                }
                return state;
            }

            @Override
            protected void onPostExecute(Long aLong) {
                // A result above zero counts as success. Zero or less shows the fail text, which
                // stays on screen longer.
                if (aLong > 0) {
                    Toast.makeText(con, con.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(con, con.getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
                }
                // Widgets are refreshed whether the insert succeeded or not.
                Widget.updateWidgets(con);


                super.onPostExecute(aLong);
            }
        }.execute();

    }

    /**
     * Returns the expire date minus the created date in whole days, so day 1 to day 5 of the same
     * month gives 4. The result is negative when the expire date comes first.
     */
    public static int get_count_of_days(String Created_date_String, String Expire_date_String) {

        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // Dates are read as UTC midnights, so every day is 24 hours even across a daylight-saving
        // change.
        myFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


        Date date1 = null;
        Date date2 = null;

        long difference = 0;
        try {
            date1 = myFormat.parse(Created_date_String);
            date2 = myFormat.parse(Expire_date_String);
            long diff = date2.getTime() - date1.getTime();
            // The conversion truncates. With UTC midnights the difference is always a whole number
            // of days.
            difference = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
        } catch (ParseException e) {
            // If either date fails to parse, difference stays 0, which looks the same as two equal
            // dates.
            e.printStackTrace();
        }

        return (int) difference;
    }


    public static void start_media(Context context) {

        try {
            // Sound plays only in normal ringer mode, so silent and vibrate modes play nothing.
            // MediaPlayer.create returns null when it fails, and the resulting exception is
            // swallowed by the catch.
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            MediaPlayer mMediaPlayer;
            switch (audio.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL:
                    mMediaPlayer = MediaPlayer.create(context, R.raw.task_complete);
                    mMediaPlayer.start();
                    mMediaPlayer = MediaPlayer.create(context, R.raw.task_complete);
                    mMediaPlayer.start();
                    break;
            }
        } catch (Exception ignored) {

        }
    }

    public static void start_vibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // One continuous pulse of 2000 milliseconds.
        vibrator.vibrate(2000);
    }
}
