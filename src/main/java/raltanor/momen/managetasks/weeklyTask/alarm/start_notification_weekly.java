/*
 * Runs weekly task alarms as an IntentService. A ring intent with no id matches the current hour
 * and minute against the schedule string stored in preferences, adds the matched task to the
 * shared in-memory list, starts sound or vibration as the alert settings choose and posts an
 * ongoing notification. The notification's Mute, Start Task and Stop Task actions send intents
 * back to this service with the task id and a from value, and a cancle extra of 10 removes the
 * notification. start_notif builds every notification and does nothing for an id missing from
 * weeklyTaskObjectArrayList, so a task must first be added by the ring path before any of its
 * buttons work. Start Task schedules one-second ticks on the shared Timer that count elapsed time
 * in the list entry; Stop Task cancels the notification, writes a statistic row to the database
 * and refreshes widgets.
 */
package raltanor.momen.managetasks.weeklyTask.alarm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.show_dialog_notif_math;
import raltanor.momen.managetasks.startMedia;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.weeklyTask.weeklyTask_object;
import raltanor.momen.managetasks.widget.Widget;

/**
 * Instance fields hold the task currently being handled and are overwritten by each intent; Timer
 * ticks read task_period and time_start from the instance that scheduled them.
 */
public class start_notification_weekly extends IntentService {
    /**
     * Shared by every instance; created on demand in onHandleIntent, then cancelled and set to
     * null once the last task leaves the list.
     */
    private static Timer timer;
    /**
     * show_math is 1 while a math dialog opened by stop_media is pending. stop_media is 0 while
     * sound or vibration may be running and 1 once stopped, so repeated stop requests call
     * startMedia.stop_media only once until the next start.
     */
    private static int show_math = 0, stop_media;
    /**
     * Read from the current_routine preference on every intent, -1 when absent, and saved with
     * each statistic row.
     */
    static int current_routine;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Tasks whose notification is currently shown. The timer thread and the intent thread both
     * read and change this list, so each walk and change holds its lock; start_notif looks a task
     * up here by id.
     */
    static ArrayList<weeklyTask_object> weeklyTaskObjectArrayList = new ArrayList<weeklyTask_object>();
    /**
     * Ringtone chosen on the ring path from the general or weekly ringtone preference and passed
     * to startMedia.
     */
    private Uri me;
    /**
     * The add_mute_weekly preference, -1 when absent; 2 means the ring starts no media and the
     * first notification carries sound and vibrate defaults instead.
     */
    private int addMute;
    /**
     * Details of the task being handled, filled from the matching list entry or from the schedule
     * string; start_notif titles the notification from task_name, time_full and task_period here,
     * not from the list entry.
     */
    private String task_name = null, task_period = null, time_full, time_start;
    /**
     * from_start drops to 0 after the first notification of this instance that got sound and
     * vibrate defaults, so its later refreshes stay quiet.
     */
    private int end_type = 0, type = 2, id = 5, from_start = 1, alert_specific = 0;

    public start_notification_weekly() {
        // The worker thread name passed to IntentService is empty.
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // A cancelled Timer cannot take new tasks, so one is created again here after the cancel
        // path has stopped the old one and set it to null.
        if (timer == null)
            timer = new Timer();

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        editor = prefs.edit();
        current_routine = prefs.getInt("current_routine", -1);
        addMute = prefs.getInt("add_mute_weekly", -1);
        // A cancel intent with cancle set to 10 only removes the notification and its list entry;
        // any other cancle value does nothing, and neither reaches the alarm_weekly call at the
        // end.
        if (intent.hasExtra("cancle")) {

            if (intent.getExtras().getInt("cancle") == 10) {
                int temp = intent.getExtras().getInt("id_t");
                int typed = intent.getExtras().getInt("type_t");
                // cancle 1 makes start_notif post and then at once cancel notification id_t +
                // 20000, drop the task from the list and from the notifi_avil_weekly preference;
                // nothing happens if id_t has no list entry.
                start_notif(0, 0, temp, typed, "", 1);
            }
        } else {
            // Intents from notification actions carry id, type and from; an intent without id is
            // the alarm ring itself.
            if (intent.hasExtra("id")) {
                int temp = intent.getExtras().getInt("id");
                int typed = intent.getExtras().getInt("type");
                if (intent.hasExtra("from")) {
                    String fro = intent.getExtras().getString("from");
                    System.out.println(temp + "idddddddddddd");
                    System.out.println("the size is : " + weeklyTaskObjectArrayList.size());
                    boolean exist = false;
                    // Copies the entry into the instance fields so notifications show this task;
                    // time_start comes back from the entry, where the first timer tick stored it.
                    synchronized (weeklyTaskObjectArrayList) {
                        for (weeklyTask_object weeklyTask :
                                weeklyTaskObjectArrayList) {
                            if (weeklyTask.getId() == temp) {
                                task_name = weeklyTask.getName();
                                task_period = weeklyTask.getPeriod();
                                time_full = weeklyTask.getTime();
                                id = temp;
                                end_type = weeklyTask.getAlertEnd_type();
                                alert_specific = weeklyTask.getAlert_specific();
                                time_start = weeklyTask.getTime_star();
                                exist = true;
                                break;
                            }
                        }
                    }
                    // Actions for a task no longer in the list, such as one already cancelled, are
                    // ignored.
                    if (exist) {
                        switch (fro) {
                            case "mute":
                                System.out.println("mute");
                                stop_media();
                                // Reposts with alert_type 0 and state 0, so the Mute action
                                // disappears and Start Task stays.
                                start_notif(0, 0, temp, typed, "", 0);
                                break;
                            case "startTask":
                                System.out.println("startTask");
                                // Stops sound or vibration, or opens the math dialog for end type
                                // 2, before timing starts.
                                stop_media();

                                // Start time is wall-clock time in 12-hour form, e.g. 09:05 PM;
                                // the first tick copies it into the list entry so Stop Task can
                                // read it back later.
                                DateFormat df3 = new SimpleDateFormat("hh:mm a", Locale.US);
                                String time3 = df3.format(Calendar.getInstance().getTime());
                                time_start = time3;
                                // The entry's period is the elapsed counter; the planned period,
                                // which the running task is checked against, is the stored one.
                                ArrayList<weeklyTask_object> planned = new dabase(getBaseContext()).get_weekly_task_notif(temp);
                                // If the database has no row for this id, task_period keeps the
                                // entry's own value from the lookup above.
                                if (!planned.isEmpty()) task_period = planned.get(0).getPeriod();

                                // Refreshes the notification once a second. Each tick adds one
                                // second to the task's period and shows the Stop Task action.
                                // Ticks run on the Timer thread, not the intent thread. Once the task
                                // is stopped or cancelled (gone from the list) its ticks end.
                                timer.scheduleAtFixedRate(new TimerTask() {
                                    // Runs at once (delay 0) and then every 1000 ms; cancel()
                                    // removes only this TimerTask, so ticks for other tasks on the
                                    // shared Timer go on.
                                    @Override
                                    public void run() {
                                        boolean running = false;
                                        synchronized (weeklyTaskObjectArrayList) {
                                            for (weeklyTask_object weeklyTask : weeklyTaskObjectArrayList)
                                                if (weeklyTask.getId() == temp) running = true;
                                        }
                                        // state 1 makes start_notif add one second to the entry's
                                        // period and show the Stop Task action.
                                        if (running)
                                            start_notif(0, 1, temp, typed, "", 0);
                                        else
                                            cancel();
                                    }
                                }, 0, 1 * 1000);

                                break;

                            case "stopTask":
                                System.out.println("stopTask");
                                System.out.println("fromm33333");
                                // Stop time, dd/MM/yyyy date and day abbreviation such as Mon come
                                // from separate Calendar reads in the US locale, so the stored
                                // text does not depend on the device language.
                                DateFormat df32 = new SimpleDateFormat("hh:mm a", Locale.US);
                                String time_stop = df32.format(Calendar.getInstance().getTime());

                                DateFormat df322 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                String date_ = df322.format(Calendar.getInstance().getTime());

                                Date date = Calendar.getInstance().getTime();

                                SimpleDateFormat simpleDateformat = new SimpleDateFormat("EE", Locale.US); // the day of the week abbreviated
                                String day_done = simpleDateformat.format(date.getTime());


                                // Cancels the notification and removes the entry before the
                                // statistic is saved; if the list becomes empty the shared Timer
                                // is cancelled as well, which ends this task's ticks.
                                start_notif(0, 0, temp, typed, "", 1);
                                synchronized (weeklyTaskObjectArrayList) {
                                    for (weeklyTask_object weeklyTask :
                                            weeklyTaskObjectArrayList) {
                                        if (weeklyTask.getId() == temp) {
                                            task_name = weeklyTask.getName();
                                            time_full = weeklyTask.getTime();
                                            // Keeps hours and minutes only, e.g. a period of
                                            // 1:7:42 becomes 1:7.
                                            String[] ww = weeklyTask.getPeriod().split(":");
                                            task_period = ww[0] + ":" + ww[1];
                                            id = temp;
                                            end_type = weeklyTask.getAlertEnd_type();
                                            alert_specific = weeklyTask.getAlert_specific();
                                            break;
                                        }
                                    }
                                }


                                // Start and stop times lose their spaces, e.g. 09:05 PM and 09:40
                                // PM give 09:05PM to 09:40PM.
                                String time_done = time_start.replace(" ", "") + " to " + time_stop.replace(" ", "");

                                dabase dabase = new dabase(getBaseContext());

                                // Needs a database row for this id, since get(0) throws on an
                                // empty list; the planned period, time and day come from that row,
                                // while task_period is the measured value.
                                ArrayList<weeklyTask_object> arl = dabase.get_weekly_task_notif(id);
                                statistic_object statistic_object = new statistic_object(id, task_name, arl.get(0).getPeriod(), task_period, arl.get(0).getTime(), time_done, arl.get(0).getDay(), day_done, date_, type, current_routine);


                                // A positive result from insert_statistic counts as success and
                                // picks the toast text.
                                if (dabase.insert_statistic(statistic_object, current_routine) > 0) {
                                    Toast.makeText(getBaseContext(), getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                                } else
                                    Toast.makeText(getBaseContext(),
                                            getString(R.string.fail),
                                            Toast.LENGTH_SHORT).show();


                                // Widgets are refreshed after every Stop Task, whether or not the
                                // insert succeeded.
                                Widget.updateWidgets(getBaseContext());

                                // Resets both flags so the next ring can open the math dialog and
                                // stop its media again.
                                show_math = 0;
                                stop_media = 0;
                                break;

                        }
                    }
                }
            } else {


                //get all alert startMedia type
                String allert_all_type = prefs.getString("alert_all_type", "");
                // alert_all_rington_yesNo, true by default, decides whether the general alert type
                // and ringtone are used instead of the weekly ones.
                String allert_weekly_type = prefs.getString("alert_weekly_type", "");
                Boolean all_ring = prefs.getBoolean("alert_all_rington_yesNo", true);
                // Schedule string: entries separated by /, fields within an entry by -, with the
                // ring time in field 2.
                String info = prefs.getString("task_name_notification_weekly", "");


                // 24-hour clock time, e.g. 09:05.
                DateFormat df3 = new SimpleDateFormat("HH:mm", Locale.US);
                String time = df3.format(Calendar.getInstance().getTime());

                String[] t = time.split(":");
                // Leading zeros are dropped from hour and minute to match the form of field 2 in
                // the schedule, e.g. 09:05 becomes 9:5 while 14:30 stays 14:30.
                switch (t[0]) {
                    case "00":
                        t[0] = "0";
                        break;
                    case "01":
                        t[0] = "1";
                        break;
                    case "02":
                        t[0] = "2";
                        break;
                    case "03":
                        t[0] = "3";
                        break;
                    case "04":
                        t[0] = "4";
                        break;
                    case "05":
                        t[0] = "5";
                        break;
                    case "06":
                        t[0] = "6";
                        break;
                    case "07":
                        t[0] = "7";
                        break;
                    case "08":
                        t[0] = "8";
                        break;
                    case "09":
                        t[0] = "9";
                        break;
                }
                switch (t[1]) {
                    case "00":
                        t[1] = "0";
                        break;
                    case "01":
                        t[1] = "1";
                        break;
                    case "02":
                        t[1] = "2";
                        break;
                    case "03":
                        t[1] = "3";
                        break;
                    case "04":
                        t[1] = "4";
                        break;
                    case "05":
                        t[1] = "5";
                        break;
                    case "06":
                        t[1] = "6";
                        break;
                    case "07":
                        t[1] = "7";
                        break;
                    case "08":
                        t[1] = "8";
                        break;
                    case "09":
                        t[1] = "9";
                        break;

                }
                time = t[0] + ":" + t[1];
                // x marks no match; it stays x when no entry has this time, and the alert below is
                // then skipped.
                task_name = "x";
                String[] sp = info.split("/");
                finish:
                for (int i = 0; i < sp.length; i++) {
                    String[] fields = sp[i].split("-");
                    // A matching entry needs at least ten fields: 0 name, 1 period, 3 end type, 4
                    // type, 5 id, 8 time text and 9 alert_specific; fields 6 and 7 are not read.
                    if (fields[2].equalsIgnoreCase(time)) {
                        task_name = fields[0];
                        task_period = fields[1];
                        end_type = Integer.parseInt(fields[3]);
                        type = Integer.parseInt(fields[4]);
                        id = Integer.parseInt(fields[5]);
                        time_full = fields[8];
                        // Any / left in the last field is stripped before parsing.
                        alert_specific = Integer.parseInt(fields[9].replace("/", ""));

                        //add to arraylist
                        i = sp.length;
                        // The index change above and the labelled break both end the loop at the
                        // first match, so a second entry with the same time is not alerted.
                        boolean founded = false;
                        weeklyTask_object weeklyTask_object = new weeklyTask_object(id, task_name, "", time_full, alert_specific, end_type, "");
                        // A task already in the list keeps its existing entry, including any
                        // elapsed period, and is not added twice.
                        synchronized (weeklyTaskObjectArrayList) {
                            for (weeklyTask_object weeklyTask_object1 :
                                    weeklyTaskObjectArrayList) {
                                if (weeklyTask_object1.getId() == id) {
                                    founded = true;
                                    break;
                                }
                            }
                            if (!founded)
                                weeklyTaskObjectArrayList.add(weeklyTask_object);
                        }

                        break finish;
                    }

                }


                // A matched name of null or empty is treated like no match.
                if (!task_name.equalsIgnoreCase("null") & !task_name.equalsIgnoreCase("") & !task_name.equalsIgnoreCase("x")) {
                    // Clears the dialog flag so this ring can open a new math dialog.
                    show_math = 0;

                    if (all_ring) {
                        me = Uri.parse(prefs.getString("alert_all_rington", ""));

                        // alert_type 1, which adds the Mute action, is passed only when media or
                        // vibration was started. Silent, and any type when addMute is 2, post
                        // without Mute; a type not listed here posts no notification at all.
                        switch (allert_all_type) {
                            case "Silent":
                                start_notif(0, 0, id, type, "", 0);
                                break;
                            case "Music":
                                if (addMute == 2)
                                    start_notif(0, 0, id, type, "", 0);
                                else {
                                    start_media();
                                    start_notif(1, 0, id, type, "", 0);
                                }
                                break;
                            case "Music&Vibration":
                                if (addMute == 2)
                                    start_notif(0, 0, id, type, "", 0);
                                else {
                                    start_media();
                                    start_vibration();
                                    start_notif(1, 0, id, type, "", 0);
                                }
                                break;

                            case "Vibration":
                                if (addMute == 2)
                                    start_notif(0, 0, id, type, "", 0);
                                else {
                                    start_vibration();
                                    start_notif(1, 0, id, type, "", 0);
                                }
                                break;

                        }
                    } else {
                        me = Uri.parse(prefs.getString("alert_weekly_rington", ""));

                        // Same choice as above, made from the weekly alert type and weekly
                        // ringtone.
                        switch (allert_weekly_type) {
                            case "Silent":
                                start_notif(0, 0, id, type, "", 0);
                                break;
                            case "Music":
                                if (addMute == 2)
                                    start_notif(0, 0, id, type, "", 0);
                                else {
                                    start_media();
                                    start_notif(1, 0, id, type, "", 0);
                                }
                                break;
                            case "Music&Vibration":
                                if (addMute == 2)
                                    start_notif(0, 0, id, type, "", 0);
                                else {
                                    start_media();
                                    start_vibration();
                                    start_notif(1, 0, id, type, "", 0);
                                }
                                break;

                            case "Vibration":
                                if (addMute == 2)
                                    start_notif(0, 0, id, type, "", 0);
                                else {
                                    start_vibration();
                                    start_notif(1, 0, id, type, "", 0);
                                }
                                break;
                        }
                    }
                }
            }


            // Runs after every action and ring intent, but never after a cancel intent.
            new alarm_weekly(getBaseContext());
            System.gc();
            System.runFinalization();
        }

    }

    /**
     * Resets stop_media to 0 so the next stop request really stops this playback.
     */
    private void start_media() {
        startMedia.start_media(me, getBaseContext());
        stop_media = 0;
    }

    /**
     * Vibration shares the stop_media flag with sound, so one stop request ends whichever was
     * started.
     */
    private void start_vibration() {
        startMedia.start_vibration(getBaseContext());
        stop_media = 0;
    }

    /**
     * alert_type 1 adds Mute; state 1 is a timer tick that shows Stop Task and counts one second,
     * state 0 shows Start Task; cancle 1 removes the notification afterwards. per is not read, and
     * nothing happens when id has no list entry.
     */
    private void start_notif(int alert_type, int state, int id, int type, String per, int cancle) {

        //search for weeklyTask_object has id
        weeklyTask_object weeklyTask_o = null;

        boolean exis = false;
        synchronized (weeklyTaskObjectArrayList) {
            for (weeklyTask_object weeklyTask_object1 :
                    weeklyTaskObjectArrayList) {
                if (weeklyTask_object1.getId() == id) {
                    weeklyTask_o = weeklyTask_object1;
                    exis = true;
                    break;
                }
            }
        }
        if (exis) {
            //intent to open app when tab notif
            Intent intent = new Intent(this, MainActivity.class);
            //add id for diff notif
            int id_com = id + 20000;
            // Notification id and content request code are both id + 20000, giving each task its
            // own notification; the same number is what notifi_avil_weekly stores.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, id_com, intent, 0);


            android.support.v4.app.NotificationCompat.Builder nBuilder =
                    new android.support.v4.app.NotificationCompat.Builder(this).setSmallIcon(R.drawable.home)
                            .setContentTitle(task_name)
                            .setContentText(time_full)
                            .setOngoing(true)
                            .setAutoCancel(false)
                            .setLights(Color.GREEN, 300, 100)
                            .setContentIntent(pendingIntent);
            nBuilder.setPriority(Notification.PRIORITY_MAX);


            // From Lollipop on, the launcher image is the large icon and the tasks drawable the
            // small one; earlier versions use the launcher image as the small icon.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_notification);
                nBuilder.setLargeIcon(bm);
                nBuilder.setSmallIcon(R.drawable.tasks);
            } else
                nBuilder.setSmallIcon(R.drawable.ic_launcher_notification);

            // The period text goes to the sub text on Nougat and later, and to the content info
            // before that.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                nBuilder.setSubText(task_period);
            else
                nBuilder.setContentInfo(task_period);


            //this for set def only no sound and vibrate
            nBuilder.setDefaults(Notification.DEFAULT_LIGHTS);

            //only the first notification after the alert gives sound and vibrate,
            //later refreshes of the same notification stay quiet
            if (addMute == 2 & from_start == 1) {
                nBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                from_start = 0;
            }

            Intent switchIntent = new Intent(this, start_notification_weekly.class);
            switchIntent.putExtra("id", id);
            switchIntent.putExtra("type", type);
            switchIntent.putExtra("from", "mute");
            // Request codes id + 500, id + 1000 and id + 1500 keep the three action PendingIntents
            // apart, since extras alone do not make PendingIntents differ.
            PendingIntent stopIntent = PendingIntent.getService(this, id + 500, switchIntent, 0);

            Intent switchIntent2 = new Intent(this, start_notification_weekly.class);
            switchIntent2.putExtra("id", id);
            switchIntent2.putExtra("type", type);
            switchIntent2.putExtra("from", "startTask");
            PendingIntent startTask = PendingIntent.getService(this, id + 1000, switchIntent2, 0);

            Intent switchIntent3 = new Intent(this, start_notification_weekly.class);
            switchIntent3.putExtra("id", id);
            switchIntent3.putExtra("type", type);
            switchIntent3.putExtra("from", "stopTask");
            PendingIntent stopTask = PendingIntent.getService(this, id + 1500, switchIntent3, 0);

            if (alert_type == 1)
                nBuilder.addAction(R.drawable.mute, "Mute", stopIntent);
            if (state == 1) {
                nBuilder.addAction(R.drawable.stop_task, "Stop Task", stopTask);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                    nBuilder.setSubText(weeklyTask_o.getPeriod());
                else
                    nBuilder.setContentInfo(weeklyTask_o.getPeriod());

                // Splits the elapsed period (the entry's) and the planned period (task_period) so
                // their first two fields can be compared.
                String[] hoa = weeklyTask_o.getPeriod().split(":");
                String[] hob = task_period.split(":");
                System.out.println("HOA IS : " + hoa);
                System.out.println("HOA IS2: " + weeklyTask_o.getPeriod());


                String fuck = weeklyTask_o.getPeriod() + "x";
                String fuck2 = task_period + "x";
                // Both periods must be non-blank and not the text null before their parts are
                // split and parsed.
                boolean z1 = !weeklyTask_o.getPeriod().equalsIgnoreCase("") &
                        !weeklyTask_o.getPeriod().equalsIgnoreCase(" ") &
                        !fuck.equalsIgnoreCase("x") &
                        !fuck.equalsIgnoreCase("x ") &
                        !fuck.equalsIgnoreCase(" x") &
                        !fuck.equalsIgnoreCase(" x ") &
                        !weeklyTask_o.getPeriod().equalsIgnoreCase("null") &
                        !task_period.equalsIgnoreCase("") &
                        !task_period.equalsIgnoreCase(" ") &
                        !fuck2.equalsIgnoreCase("x") &
                        !fuck2.equalsIgnoreCase("x ") &
                        !fuck2.equalsIgnoreCase(" x") &
                        !fuck2.equalsIgnoreCase(" x ") &
                        !task_period.equalsIgnoreCase("null");

                if (z1) {

                    boolean z2 = !hoa[0].equalsIgnoreCase("") &
                            !hoa[1].equalsIgnoreCase("") &
                            !hob[0].equalsIgnoreCase("") &
                            !hob[1].equalsIgnoreCase("");
                    if (z2) {

                        System.out.println("hoa[0] : " + hoa[0]);
                        System.out.println("hob[0] : " + hob[0]);
                        System.out.println("hoa[1] : " + hoa[1]);
                        System.out.println("hob[1] : " + hob[1]);
                        // When elapsed hours and minutes equal the planned ones, e.g. elapsed
                        // 0:30:12 against planned 0:30, this refresh gets sound and vibrate
                        // defaults, and so does each tick during that minute.
                        if (Integer.parseInt(hoa[0].trim()) == Integer.parseInt(hob[0].trim()) &
                                Integer.parseInt(hoa[1].trim()) == Integer.parseInt(hob[1].trim()))
                        {
                            nBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                        }

                    }
                }
                // The first tick copies the Start Task time into the entry; later ticks leave it
                // unchanged.
                if (weeklyTask_o.getTime_star().equalsIgnoreCase("") |
                        weeklyTask_o.getTime_star().equalsIgnoreCase(" ") |
                        weeklyTask_o.getTime_star().equalsIgnoreCase(null))
                    weeklyTask_o.setTime_star(time_start);
                // A blank period starts the count at zero.
                if (weeklyTask_o.getPeriod().equalsIgnoreCase("") |
                        weeklyTask_o.getPeriod().equalsIgnoreCase(" ") |
                        weeklyTask_o.getPeriod().equalsIgnoreCase(null))
                    weeklyTask_o.setPeriod("00:00:00");

                System.out.println("PERIOD is : " + weeklyTask_o.getPeriod());
                // Adds one second with carry, e.g. 0:59:59 becomes 1:0:0, stored without zero
                // padding; the notification built above shows the value from before this
                // increment.
                String[] peri = weeklyTask_o.getPeriod().split(":");
                int ho = Integer.parseInt(peri[0]);
                int mi = Integer.parseInt(peri[1]);
                int se = Integer.parseInt(peri[2]);
                se++;
                if (se >= 60) {
                    se = 0;
                    mi++;
                }
                if (mi >= 60) {
                    mi = 0;
                    ho++;
                }
                weeklyTask_o.setPeriod(ho + ":" + mi + ":" + se);
                synchronized (weeklyTaskObjectArrayList) {
                    // The entry is the same object the setters already changed; removing and
                    // adding it again only moves it to the end of the list.
                    weeklyTaskObjectArrayList.remove(weeklyTask_o);
                    weeklyTaskObjectArrayList.add(weeklyTask_o);
                }
            } else {
                // An untimed task offers Start Task, which begins the ticks.
                nBuilder.addAction(R.drawable.start_task, "Start Task", startTask);

                nBuilder.setPriority(Notification.PRIORITY_MAX);
            }
            // The notification is posted on every call, even when cancle is 1.
            NotificationManager notifyMgr =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


            //build notification
            notifyMgr.notify(id_com, nBuilder.build());


            System.out.println(id_com + " id in method");


            //if cancle=0 then no cancle must save the notification
            //if cancle=1 then cancle it - dont save
            if (cancle == 1) {
                // With cancle 1 the notification just posted is cancelled right away.
                notifyMgr.cancel(id_com);


                System.out.println("Cancle in : " + cancle);
                synchronized (weeklyTaskObjectArrayList) {
                    weeklyTaskObjectArrayList.remove(weeklyTask_o);
                    // The shared Timer stops only when no task is left, so ticks of other running
                    // tasks go on; null makes onHandleIntent create a new one.
                    if (timer != null && weeklyTaskObjectArrayList.isEmpty()) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                }
                System.out.println("DONE REMOVE");


                String noti_avil = prefs.getString("notifi_avil_weekly", "");

                // Rebuilds the id list without id_com, e.g. /20005/20007 minus 20005 gives 20007/;
                // empty, blank and null segments are dropped.
                String[] ids = noti_avil.split("/");
                noti_avil = "";
                for (String id_1 : ids) {
                    if (!id_1.equalsIgnoreCase("") & !id_1.equalsIgnoreCase("null") & !id_1.equalsIgnoreCase(" "))
                        if (Integer.parseInt(id_1) != id_com)
                            noti_avil = noti_avil + id_1 + "/";
                }


                editor.putString("notifi_avil_weekly", noti_avil);
                editor.commit();
            } else {

                boolean found = false;

                String noti_avil = prefs.getString("notifi_avil_weekly", "");

                String[] ids = noti_avil.split("/");


                // Appends /id_com only when absent, e.g. an empty value becomes /20005; the empty
                // segment from the leading slash is skipped when read.
                for (String id_1 : ids) {
                    if (!id_1.equalsIgnoreCase("") & !id_1.equalsIgnoreCase("null") & !id_1.equalsIgnoreCase(" "))
                        if (Integer.parseInt(id_1) == id_com) {
                            found = true;
                            break;
                        }
                }
                if (!found) {
                    editor.putString("notifi_avil_weekly", noti_avil + "/" + id_com);
                    editor.commit();
                }
            }
        }

    }

    /**
     * Static, so media can be stopped without a service instance; the flag makes repeat calls do
     * nothing until start_media or start_vibration resets it.
     */
    public static void stop() {
        if (stop_media == 0) {
            stop_media = 1;
            startMedia.stop_media();
        }
    }

    private void stop_media() {
        // For end type 2 without a specific alert, the media is not stopped directly. Instead the
        // math dialog opens, and show_math keeps a second dialog from opening until Stop Task or
        // the next ring resets it.
        if (end_type == 2 & alert_specific == 0) {
            // No dialog opens once media has already been stopped.
            if (stop_media != 1 & show_math != 1) {
                show_math = 1;
                Intent intent = new Intent(getBaseContext(), show_dialog_notif_math.class);
                intent.putExtra("type", 2);
                // A service has no task of its own, so the activity needs NEW_TASK to start.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(intent);
            }
        } else {
            System.out.println("else in stop media");
            // The flag is set after stopping, so a second Mute or Start Task does not stop media
            // again.
            if (stop_media == 0) {
                startMedia.stop_media();
                stop_media = 1;
            }
        }

    }
}
