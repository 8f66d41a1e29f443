/*
 * Schedules one exact alarm for the nearest upcoming note reminder of the current routine today.
 * Building an instance does all the work. It cancels the pending note alarm, and if both alert_all
 * and alert_note are "Specific" it loads today's notes off the main thread. sortNote then picks
 * the note whose reminder start is soonest after now, and alert_on_note arms the alarm. The chosen
 * note's id and text go to shared preferences, where start_notifi_note reads them when
 * MyReceiver_note fires; that service builds a new instance, so each alarm schedules the next.
 */
package raltanor.momen.managetasks.note.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.calc_time;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.note.note_object;

public class alarm_note {
    Context context;

    public alarm_note(Context context){
        this.context=context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        final String allert_all = prefs.getString("alert_all", "");
         final int current_routine=prefs.getInt("current_routine",-1);
        alarmManager_note = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmIntent_note = new Intent(context, MyReceiver_note.class);
        // Request code 0 and the same intent are reused in alert_on_note, so this PendingIntent
        // matches the one armed there; cancelling it clears any earlier note alarm before a new
        // one is picked, leaving at most one pending.
        pendingIntent_note = PendingIntent.getBroadcast( context, 0, alarmIntent_note, 0);
        alarmManager_note.cancel(pendingIntent_note);
        String allert_note = prefs.getString("alert_note", "");
        // Both settings must be "Specific", compared case-insensitively; otherwise the old alarm
        // stays cancelled and nothing new is set.
        if(allert_all.equalsIgnoreCase("Specific") & allert_note.equalsIgnoreCase("Specific")) {
            new AsyncTask<Void, Void, ArrayList<note_object>>() {
                @Override
                protected ArrayList<note_object> doInBackground(Void... params) {
                    dabase database = new dabase(context);
                    // Locale.US makes the date string passed to get_note_alarm use Western digits
                    // whatever the device language.
                    DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    String day2 = df.format(Calendar.getInstance().getTime());
                    ArrayList<note_object> get = database.get_note_alarm(current_routine,day2);
                    return get;
                }

                @Override
                protected void onPostExecute(ArrayList<note_object> get0) {
                    // Runs on the main thread after the query finishes; sortNote both chooses the
                    // note and schedules its alarm.
                    sortNote(get0);
                    if(get0.size()>0){
                        System.out.println("along..getasa : " + get0.get(0).getRemind());

                    }
                }
            }.execute();
        }
    }
    private AlarmManager alarmManager_note;
    private PendingIntent pendingIntent_note;
    private Intent alarmIntent_note;
    private Intent alarmChanged;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;



    private void alert_on_note(note_object get,int hh,int mm ){

        calNow = Calendar.getInstance();
        Calendar calSet = (Calendar) calNow.clone();
        // Only hour and minute are replaced, so the date is today and the seconds come from the
        // current time; the alarm fires within that minute.
        calSet.set(Calendar.HOUR_OF_DAY, hh);
        calSet.set(Calendar.MINUTE, mm);
        System.out.println(hh+" hh");
        System.out.println(mm+" mm");
        pendingIntent_note = PendingIntent.getBroadcast(context, 0,
                alarmIntent_note, 0);
        // The receiver's intent carries no extras, so the service learns which note fired only
        // from these two preference keys, which each newly scheduled note overwrites.
        editor.putInt("id_notification_alarm",get.getId());
        editor.commit();
        editor.putString("name_notification_alarm", get.getDetail());
        editor.commit();
        alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        alarmChanged.putExtra("alarmSet", true);
        context.sendBroadcast(alarmChanged);
        // From KitKat on, set() may be deferred and batched, so setExact keeps the reminder on its
        // minute; older versions fire set() at the given time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager_note.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_note);
        } else {
            alarmManager_note.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent_note);
        }

    }
    private Calendar calNow;
    /**
     * Works in two passes. The first keeps notes whose reminder start lies after now and records
     * each difference in a parallel list. The second sorts those differences and schedules the
     * first note, in list order, whose recomputed difference equals the smallest. Empty input or
     * no future reminder schedules nothing.
     */
    private void sortNote(ArrayList<note_object> get0){
        ArrayList<note_object> notsss = new ArrayList<>();
        ArrayList<Double> doubles=  new ArrayList<Double>();

        calNow = Calendar.getInstance();
        for(int i=0;i<get0.size();i++){
            String ikd = get0.get(i).getRemind()+"a";
            System.out.println(ikd+" rem");
            // ikd appends "a", so a null reminder becomes "nulla" and an empty one becomes "a";
            // both count as having no reminder.
            boolean has_remind = ((get0.get(i).getRemind()!=null) && (!get0.get(i).getRemind().equalsIgnoreCase("")) & (!ikd.equalsIgnoreCase("a")));
            if(has_remind & !ikd.equalsIgnoreCase("nulla")){
                // Only reminders containing both "_" and "/" are parsed; the part after the first
                // "_" holds the time range.
                if (ikd.contains("_") & (ikd.contains("/"))) {
                    String timeaz[] = get0.get(i).getRemind().split("_");
                    System.out.println(get0.get(i).getRemind()+" rrr");
                    // Example: the time part "3:30PM to 4:00PM" gives "3:30PM", which splits at
                    // ":" into "3" and "30PM"; PM turns 3 into 15 and the minute becomes 30, so
                    // "15:30" is passed on.
                    String timz = timeaz[1].split("to")[0].trim();
                    String[] toBaathf = timz.split(":");
                    int baaf= Integer.parseInt(toBaathf[0].trim());
                    // A PM hour counts from noon and 12AM is midnight; an hour with no AM/PM
                    // suffix is already 24-hour and is used as written.
                    if (toBaathf[1].contains("PM")) baaf = baaf % 12 + 12; else if (toBaathf[1].contains("AM")) baaf = baaf % 12;
                    String bafz1 = toBaathf[1].trim().replace("AM", "").replace("PM", "");
                    int baaf1= Integer.parseInt(bafz1);
                    String time =  calc_time.calc_time(baaf +":"+ baaf1, 0, 0);
                    double h = calc_time.calc_time_diff_bet_now(time);
                    // Differences of zero or less are dropped, so reminders at or before now get
                    // no alarm; doubles and notsss stay index-aligned.
                    if(h>0) {
                        doubles.add(h);
                        notsss.add(get0.get(i));
                    }
                    }
            }

        }

        // Only the smallest value o[0] is used. Sorting this copy leaves notsss in its original
        // order, so the matching note is found by recomputing each difference, not by index.
        Object [] o = doubles.toArray();
        Arrays.sort(o);
        for(int i=0;i<o.length;i++) {
            String timeaz = notsss.get(i).getRemind().split("_")[1];

            String timz = timeaz.split("to")[0].trim();
            String[] toBaathf = timz.split(":");

            int baaf= Integer.parseInt(toBaathf[0].trim());
            if (toBaathf[1].contains("PM")) baaf = baaf % 12 + 12; else if (toBaathf[1].contains("AM")) baaf = baaf % 12;
            String bafz1 = toBaathf[1].trim().replace("AM", "").replace("PM", "");
            int baaf1= Integer.parseInt(bafz1);
            String time =  calc_time.calc_time(baaf +":"+baaf1, 0, 0);
            double h =calc_time.calc_time_diff_bet_now(time);
            // break stops at the first match, so two notes with the same start time yield one
            // alarm, for the earlier one in list order.
            if(h==(double) o[0]) {
                alert_on_note(notsss.get(i),baaf,baaf1);
                break;
            }
        }
    }
}
