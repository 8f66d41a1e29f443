/*
 * Handles daily-task alarms and the buttons on their notifications in a background IntentService.
 * An intent without the known extras is a fired alarm: the current time is matched against a
 * packed preference string, the task is added to a static shared list, and an alert is given with
 * sound, vibration or silently. Intents carrying "from" mute, start or stop a task, and a "cancle"
 * intent removes it. Starting a task schedules a one-second tick on a static Timer; each tick
 * re-posts the ongoing notification and advances the elapsed h:m:s counter kept on the list entry.
 * Stopping a task removes it, stores a statistic row with its start and stop times, and refreshes
 * the widget. The list, the Timer and the mute/math flags are static so they outlive a service
 * instance, and changes to the list are made while holding the list itself as a lock.
 */
package raltanor.momen.managetasks.dailyTask.alarm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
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
import raltanor.momen.managetasks.dailyTask.daily_object;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.show_dialog_notif_math;
import raltanor.momen.managetasks.startMedia;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

public class start_notification_daily extends IntentService {

    /**
     * Routine number, read from preferences on every intent (-1 when unset) and stored with each
     * statistic row.
     */
    static int current_routine;
    /**
     * Tasks that currently have a notification, one entry per id. It is shared by every service
     * instance and every timer tick, and it is the lock for all changes. While a task runs, its
     * entry's period field holds the elapsed h:m:s rather than the planned period.
     */
    static ArrayList<daily_object> dailyTaskObjectArrayList = new ArrayList<>();
    /**
     * Set to 1 while the math dialog is up for the current alert, so a second mute does not open
     * another one. It is reset to 0 on a new alarm and after a task is stopped.
     */
    private static int show_math = 0;
    /**
     * Set to 1 once playback has been stopped. start_media and start_vibration clear it so the
     * next stop takes effect again.
     */
    private static int stop_media = 0;
    /**
     * One Timer serves all running tasks. It is created lazily and dropped when the list empties,
     * because a cancelled java.util.Timer cannot accept new tasks.
     */
    private static Timer timer;
    /**
     * Details of the task being handled, copied from its list entry or from the alarm record.
     * start_notif takes the title, text and planned period from these fields rather than from the
     * entry.
     */
    private String task_name = null;
    private String task_period = null;
    private String time_start;
    private String time_full;
    private int addMute;
    private int end_type = 0;
    private int type = 1;
    private int id = 5;
    private int alert_specific = 0;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Uri me;
    /**
     * Stays 1 until the first notification posted by this instance. When add_mute_daily is 2, only
     * that first post gets default sound and vibration from this flag.
     */
    private int from_start = 1;


    /**
     * IntentService runs onHandleIntent on a worker thread named by this string, which is empty
     * here.
     */
    public start_notification_daily() {
        super("");
    }

    /**
     * Dispatches on the extras: first cancle, then id with from, and otherwise the intent is
     * treated as a fired alarm. Intents are handled one at a time on the worker thread, but timer
     * ticks run on the Timer's own thread, which is why the shared list is locked.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // Created here rather than at class load, because the cancel step sets it back to null
        // once no task is left.
        if (timer == null) {
            timer = new Timer();
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        editor = prefs.edit();
        current_routine = prefs.getInt("current_routine", -1);
        addMute = prefs.getInt("add_mute_daily", -1);

        // Cancel request. Only the value 10 acts, and this path returns before the alarm_daily
        // step at the end.
        if (intent.hasExtra("cancle")) {
            int id_a;
            int type_a;
            if (intent.getExtras().getInt("cancle") == 10) {
                id_a = intent.getExtras().getInt("id_t");
                type_a = intent.getExtras().getInt("type_t");
                // cancle=1 makes start_notif drop the notification, the list entry and the stored
                // id. It does nothing if the id is not in the list.
                start_notif(0, 0, id_a, type_a, "", 1);
            }
            return;
        } else if (intent.hasExtra("id")) {
            int id = intent.getExtras().getInt("id");
            int type = intent.getExtras().getInt("type");
            // An id without from skips every branch and goes straight to the end of the method.
            if (intent.hasExtra("from")) {

                String fro = intent.getExtras().getString("from");
                System.out.println(id + "idddddddddddd");
                System.out.println("the size is : " + start_notification_daily.dailyTaskObjectArrayList.size());
                int exist = 0;
                // Copies the task's details into the fields so that the notification posted below
                // shows them. A task that is not in the list is ignored.
                synchronized (start_notification_daily.dailyTaskObjectArrayList) {
                    for (daily_object daily_object1 : start_notification_daily.dailyTaskObjectArrayList) {
                        if (daily_object1.getId() == id) {
                            this.task_name = daily_object1.getName();
                            this.task_period = daily_object1.getPeriod();
                            this.time_full = daily_object1.getTime();
                            this.id = id;
                            this.end_type = daily_object1.getAlertEnd_type();
                            this.alert_specific = daily_object1.getAlert_specific();
                            this.time_start = daily_object1.getTime_star();
                            exist = 1;
                            break;
                        }
                    }
                }
                if (exist == 1) {
                    switch (fro) {
                        // Mute either stops playback or opens the math dialog. It then re-posts
                        // the notification without the Mute button and with Start Task.
                        case "mute":
                            //mute
                            System.out.println("mute");
                            stop_media();
                            start_notif(0, 0, id, type, "", 0);
                            break;
                        case "startTask":
                            System.out.println("startTask");
                            stop_media();
                            // Start time in hh:mm a form, e.g. 09:05 PM. The stop time uses the
                            // same form so the two pair up in the statistic.
                            DateFormat df3 = new SimpleDateFormat("hh:mm a", Locale.US);
                            time_start = df3.format(Calendar.getInstance().getTime());
                            // the planned period, which each tick compares with the elapsed time
                            this.task_period = new dabase(getBaseContext()).get_daily_notify(id).get(0).getPeriod();
                            final int finalId1 = id;
                            final int finalType1 = type;
                            // Runs at once and then every 1000 ms on the shared Timer, one
                            // TimerTask per started task. Each tick re-posts with Stop Task and
                            // adds one second to the entry's elapsed period.
                            timer.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    // each tick holds the shared list; once the task is stopped
                                    // and gone from it, its tick is cancelled
                                    synchronized (start_notification_daily.dailyTaskObjectArrayList) {
                                        if (!start_notif(0, 1, finalId1, finalType1, "", 0)) cancel();
                                    }
                                }
                            }, 0, 1 * 1000);

                            break;
                        case "stopTask":
                            System.out.println("stopTask");
                            System.out.println("fromm33333");
                            DateFormat df4 = new SimpleDateFormat("hh:mm a", Locale.US);
                            String time_stop = df4.format(Calendar.getInstance().getTime());
                            DateFormat dfs = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                            String date_ = dfs.format(Calendar.getInstance().getTime());
                            Date date = Calendar.getInstance().getTime();
                            String dayOfTheWeek = new SimpleDateFormat("EE", Locale.US).format(date.getTime());
                            // Removes the notification and the list entry first. If the list is
                            // now empty the Timer is cancelled; otherwise this task's next tick
                            // finds no entry and cancels itself.
                            start_notif(0, 0, id, type, "", 1);
                            int id_task = 0;
                            synchronized (start_notification_daily.dailyTaskObjectArrayList) {
                                for (daily_object daily_object1 : start_notification_daily.dailyTaskObjectArrayList) {
                                    if (daily_object1.getId() == id) {
                                        id_task = id;
                                        this.task_name = daily_object1.getName();
                                        this.time_full = daily_object1.getTime();
                                        String[] ww = daily_object1.getPeriod().split(":");
                                        this.task_period = ww[0] + ":" + ww[1];
                                        this.id = id;
                                        this.end_type = daily_object1.getAlertEnd_type();
                                        this.alert_specific = daily_object1.getAlert_specific();
                                        break;
                                    }
                                }
                            }
                            // time_start was read from the entry, where the first tick stored it,
                            // so it survives a new service instance. For example, 09:05 PM and
                            // 09:47 PM give 09:05PM to 09:47PM.
                            String time_done = time_start.replace(" ", "") + " to " + time_stop.replace(" ", "");
                            dabase dabase1 = new dabase(getBaseContext());
                            ArrayList<daily_object> arl = dabase1.get_daily_notify(this.id);
                            System.out.println("id_task : " + id_task);
                            System.out.println("id : " + this.id);
                            // The row pairs the planned period from the database with
                            // this.task_period as read from the entry in the lookup above. It also
                            // stores the short day name, such as Mon, and the date as dd/MM/yyyy.
                            statistic_object statistic_object1 = new statistic_object(this.id, this.task_name, arl.get(0).getPeriod(), this.task_period, arl.get(0).getTime(), time_done, "", dayOfTheWeek, date_, this.type, current_routine);
                            if (dabase1.insert_daily_statistic(statistic_object1, current_routine) > 0) {
                                Toast.makeText(getBaseContext(), getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getBaseContext(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                            }
                            Widget.updateWidgets(getBaseContext());
                            // Clears both flags so the next alarm can ring and can show the math
                            // dialog again.
                            show_math = 0;
                            stop_media = 0;
                            break;
                    }
                }
            }
        }else {
            // Alarm path. Both sound settings are read, and alert_all_rington_yesNo (default true)
            // chooses which ringtone and type pair is used.
            String allert_all_type = prefs.getString("alert_all_type", "");
            String allert_daily_type = prefs.getString("alert_daily_type", "");
            Boolean all_ring = prefs.getBoolean("alert_all_rington_yesNo", true);
            String info, time, hour = "", minute = "";
            info = prefs.getString("task_name_notification_daily", "");
            DateFormat df3 = new SimpleDateFormat("HH:mm", Locale.US);
            // 24-hour time with zero padding, e.g. 09:05.
            time = df3.format(Calendar.getInstance().getTime());

            // strip leading zeros so the time matches the stored "H:m" form
            String[] t = time.split(":");
            switch (t[0]) {
                case "00":
                    hour = "0";
                    break;
                case "01":
                    hour = "1";
                    break;
                case "02":
                    hour = "2";
                    break;
                case "03":
                    hour = "3";
                    break;
                case "04":
                    hour = "4";
                    break;
                case "05":
                    hour = "5";
                    break;
                case "06":
                    hour = "6";
                    break;
                case "07":
                    hour = "7";
                    break;
                case "08":
                    hour = "8";
                    break;
                case "09":
                    hour = "9";
                    break;
                default:
                    hour = t[0];
                    break;
            }
            switch (t[1]) {
                case "00":
                    minute = "0";
                    break;
                case "01":
                    minute = "1";
                    break;
                case "02":
                    minute = "2";
                    break;
                case "03":
                    minute = "3";
                    break;
                case "04":
                    minute = "4";
                    break;
                case "05":
                    minute = "5";
                    break;
                case "06":
                    minute = "6";
                    break;
                case "07":
                    minute = "7";
                    break;
                case "08":
                    minute = "8";
                    break;
                case "09":
                    minute = "9";
                    break;
                default:
                    minute = t[1];
                    break;
            }
            // For example, 09:05 becomes 9:5, which is compared with the third dash-separated
            // field of each record.
            time = hour + ":" + minute;
            this.task_name = "x";
            // Records are separated by / and their fields by -. The fields are: 0 name, 1 period,
            // 2 time, 3 end type, 4 type, 5 id, 8 full time, 9 alert_specific.
            String[] sp = info.split("/");
            for (int i = 0; i < sp.length; i++) {

                String[] x = sp[i].split("-");
                if (x[2].equalsIgnoreCase(time)) {
                    this.task_name = x[0];
                    this.task_period = x[1];
                    this.end_type = Integer.parseInt(x[3]);
                    this.type = Integer.parseInt(x[4]);
                    this.id = Integer.parseInt(x[5]);
                    this.time_full = x[8];
                    this.alert_specific = Integer.parseInt(x[9].replace("/", ""));
                    // Ends the loop after this pass, so only the first record that matches the
                    // minute alerts.
                    i = sp.length;
                    int founded = 0;
                    // The new entry has an empty period and start time; the first timer tick fills
                    // them with 00:00:00 and the start time. An id already in the list keeps its
                    // existing entry.
                    daily_object daily_object1 = new daily_object(this.id, this.task_name, "", this.time_full, this.alert_specific, this.end_type, "");
                    synchronized (start_notification_daily.dailyTaskObjectArrayList) {
                        for (daily_object daily_object2 : start_notification_daily.dailyTaskObjectArrayList) {
                            if (daily_object2.getId() == this.id) {
                                founded = 1;
                                break;
                            }
                        }
                        if (founded == 0) {
                            start_notification_daily.dailyTaskObjectArrayList.add(daily_object1);
                        }
                    }
                }
                // task_name starts as x, so nothing fires until a record has matched with a name
                // other than x, empty or null. The alert then runs once, in the same pass as the
                // match.
                if (!this.task_name.equalsIgnoreCase("null") & !this.task_name.equalsIgnoreCase("") & !this.task_name.equalsIgnoreCase("x")) {
                    show_math = 0;
                    // When add_mute_daily is 2, every type except Silent posts without the Mute
                    // button and starts no playback. The other types start playback or vibration
                    // and post with a Mute button. A type string matching none of the cases posts
                    // nothing.
                    if (all_ring) {
                        me = Uri.parse(prefs.getString("alert_all_rington", ""));
                        switch (allert_all_type) {
                            case "Music&Vibration":
                                if (addMute == 2) {
                                    start_notif(0, 0, this.id, this.type, "", 0);
                                } else {
                                    start_media();
                                    start_vibration();
                                    start_notif(1, 0, this.id, this.type, "", 0);
                                }
                                break;
                            case "Music":
                                if (addMute == 2) {
                                    start_notif(0, 0, this.id, this.type, "", 0);
                                } else {
                                    start_media();
                                    start_notif(1, 0, this.id, this.type, "", 0);
                                }
                                break;
                            case "Vibration":
                                if (addMute == 2) {
                                    start_notif(0, 0, this.id, this.type, "", 0);
                                } else {
                                    start_vibration();
                                    start_notif(1, 0, this.id, this.type, "", 0);
                                }
                                break;
                            case "Silent":
                                start_notif(0, 0, this.id, this.type, "", 0);
                                break;
                        }
                    } else {
                        me = Uri.parse(prefs.getString("alert_daily_rington", ""));
                        switch (allert_daily_type) {
                            case "Music&Vibration":
                                if (addMute == 2) {
                                    start_notif(0, 0, this.id, this.type, "", 0);
                                } else {
                                    start_media();
                                    start_vibration();
                                    start_notif(1, 0, this.id, this.type, "", 0);
                                }
                                break;
                            case "Music":
                                if (addMute == 2) {
                                    start_notif(0, 0, this.id, this.type, "", 0);
                                } else {
                                    start_media();
                                    start_notif(1, 0, this.id, this.type, "", 0);
                                }
                                break;
                            case "Vibration":
                                if (addMute == 2) {
                                    start_notif(0, 0, this.id, this.type, "", 0);
                                } else {
                                    start_vibration();
                                    start_notif(1, 0, this.id, this.type, "", 0);
                                }
                                break;
                            case "Silent":
                                start_notif(0, 0, this.id, this.type, "", 0);
                                break;
                        }
                    }
                }
            }
        }

        // Reached by every intent except the cancel request.
        alarm_daily alarm_daily = new alarm_daily(getBaseContext());
        //realse memory
        System.gc();
        System.runFinalization();
    }

    /**
     * Plays the ringtone held in me, so me must be set first. It also re-arms stop_media.
     */
    private void start_media() {
        startMedia.start_media(me, getBaseContext());
        stop_media = 0;
    }

    private void start_vibration() {
        startMedia.start_vibration(getBaseContext());
        stop_media = 0;
    }

    /**
     * Returns false when the task is no longer in the shared list, so there is nothing to show.
     */
    private boolean start_notif(int alert_type, int state, int id, int type, String per, int cancle) {
        // alert_type 1 adds Mute, state 1 means the task is running, and cancle 1 removes the task
        // after posting; per is not read. The notification id and every PendingIntent request code
        // are derived from id.
        daily_object dailyTask_o = null;
        NotificationManager notifyMgr;

        int exis = 0;
        // Looks up the entry. For state 1 the calling timer tick already holds this lock, so the
        // edits further down happen under it.
        synchronized (start_notification_daily.dailyTaskObjectArrayList) {
            for (daily_object daily_object1 : start_notification_daily.dailyTaskObjectArrayList) {
                if (daily_object1.getId() == id) {
                    dailyTask_o = daily_object1;
                    exis = 1;
                    break;
                }
            }
        }
        if (exis == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            int id_com = id;
            // Using the task id as the request code gives each task its own pending intent to
            // MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, id_com, intent, 0);
            final NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(this.task_name)
                    .setContentText(this.time_full)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setLights(Color.GREEN, 300, 100)
                    .setContentIntent(pendingIntent);
            nBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launcher_notification);
                nBuilder.setLargeIcon(largeIcon);
                nBuilder.setSmallIcon(R.drawable.tasks);
            } else {
                nBuilder.setSmallIcon(R.drawable.ic_launcher_notification);
            }
            // Shows the planned period under the title. For a running task this is replaced below
            // by the elapsed period.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nBuilder.setSubText(this.task_period);
            } else {
                nBuilder.setContentInfo(this.task_period);
            }
            nBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            // Later posts by the same instance, including every timer tick, keep lights-only
            // defaults unless the period check below matches.
            if ((addMute == 2) & (from_start == 1)) {
                nBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                from_start = 0;
            }
            Intent switchIntent = new Intent(this, start_notification_daily.class);
            switchIntent.putExtra("id", id);
            switchIntent.putExtra("type", type);
            switchIntent.putExtra("from", "mute");
            // Request codes are offset per action, e.g. id 7 gives 507, 1007 and 1507, so the
            // three buttons of one task keep separate extras.
            PendingIntent stopIntent = PendingIntent.getService(this, id + 500, switchIntent, 0);

            Intent switchIntent2 = new Intent(this, start_notification_daily.class);
            switchIntent2.putExtra("id", id);
            switchIntent2.putExtra("type", type);
            switchIntent2.putExtra("from", "startTask");
            PendingIntent startTask = PendingIntent.getService(this, id + 1000, switchIntent2, 0);

            Intent switchIntent3 = new Intent(this, start_notification_daily.class);
            switchIntent3.putExtra("id", id);
            switchIntent3.putExtra("type", type);
            switchIntent3.putExtra("from", "stopTask");
            PendingIntent stopTask = PendingIntent.getService(this, id + 1500, switchIntent3, 0);

            if (alert_type == 1) {
                nBuilder.addAction(R.drawable.mute, "Mute", stopIntent);
            }
            // Running task. hoa is the elapsed period from the entry, and hob is the planned
            // period from the fields.
            if (state == 1) {
                nBuilder.addAction(R.drawable.stop_task, "Stop Task", stopTask);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    nBuilder.setSubText(dailyTask_o.getPeriod());
                } else {
                    nBuilder.setContentInfo(dailyTask_o.getPeriod());
                }
                String[] hoa = dailyTask_o.getPeriod().split(":");
                String[] hob = this.task_period.split(":");
                String fuck = dailyTask_o.getPeriod() + "x";
                String fuck2 = this.task_period + "x";
                // Both periods must be non-blank and not the text null before they are split and
                // compared.
                if (((((((((((!dailyTask_o.getPeriod().equalsIgnoreCase(""))
                        & (!dailyTask_o.getPeriod().equalsIgnoreCase(" ")))
                        & (!fuck.equalsIgnoreCase("x"))
                        & (!fuck.equalsIgnoreCase("x ")))
                        & (!fuck.equalsIgnoreCase(" x")))
                        & (!fuck.equalsIgnoreCase(" x ")))
                        & (!dailyTask_o.getPeriod().equalsIgnoreCase("null")))
                        & (!this.task_period.equalsIgnoreCase("")))
                        & (!this.task_period.equalsIgnoreCase(" "))
                        & (!fuck2.equalsIgnoreCase("x ")))
                        & (!fuck2.equalsIgnoreCase("x"))
                        & (!fuck2.equalsIgnoreCase(" x"))
                        & (!fuck2.equalsIgnoreCase(" x "))
                        & (!this.task_period.equalsIgnoreCase("null"))))) {
                    if ((((!hoa[0].equalsIgnoreCase(""))
                            & (!hoa[1].equalsIgnoreCase("")))
                            & (!hob[0].equalsIgnoreCase("")))
                            & (!hob[1].equalsIgnoreCase(""))) {
                        System.out.println("hoa[0] : " + hoa[0]);
                        System.out.println("hob[0] : " + hob[0]);
                        System.out.println("hoa[1] : " + hoa[1]);
                        System.out.println("hob[1] : " + hob[1]);
                        // elapsed time reached the planned period
                        if ((Integer.parseInt(hoa[0].trim()) == Integer.parseInt(hob[0].trim()))
                                & (Integer.parseInt(hoa[1].trim()) == Integer.parseInt(hob[1].trim()))) {
                            nBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                        }
                    }
                }
                // The first tick stores the start time on the entry, where the stopTask path reads
                // it back.
                if ((dailyTask_o.getTime_star().equalsIgnoreCase(""))
                        | (dailyTask_o.getTime_star().equalsIgnoreCase(" "))
                        | (dailyTask_o.getTime_star().equalsIgnoreCase(null))) {
                    dailyTask_o.setTime_star(time_start);
                }
                // An entry from the alarm path starts with an empty period, which becomes 00:00:00
                // here.
                if ((dailyTask_o.getPeriod().equalsIgnoreCase(""))
                        | (dailyTask_o.getPeriod().equalsIgnoreCase(" "))
                        | (dailyTask_o.getPeriod().equalsIgnoreCase(null))) {
                    dailyTask_o.setPeriod("00:00:00");
                }
                System.out.println("PERIOD is : " + dailyTask_o.getPeriod());
                String[] peri = dailyTask_o.getPeriod().split(":");
                int ho, mi, se;
                ho = Integer.parseInt(peri[0]);
                mi = Integer.parseInt(peri[1]);
                se = Integer.parseInt(peri[2]);
                // Adds one second with carry, e.g. 0:0:59 gives 0:1:0 and 0:59:59 gives 1:0:0. The
                // parts are written without zero padding.
                se = se + 1;
                if (se >= 60) {
                    mi = mi + 1;
                    se = 0;
                }
                if (mi >= 60) {
                    ho = ho + 1;
                    mi = 0;
                }
                dailyTask_o.setPeriod(ho + ":" + mi + ":" + se);
                // Moves the updated entry to the end of the list.
                start_notification_daily.dailyTaskObjectArrayList.remove(dailyTask_o);
                start_notification_daily.dailyTaskObjectArrayList.add(dailyTask_o);
            } else {
                nBuilder.addAction(R.drawable.start_task, "Start Task", startTask);
                nBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            }
            notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Posting with the same id replaces the task's previous notification.
            notifyMgr.notify(id_com, nBuilder.build());
            System.out.println(id_com + " id in method");
            // Adds the id to the slash-separated notifi_avil_daily preference if it is absent,
            // e.g. /3/7 becomes /3/7/9.
            if (cancle != 1) {
                int found = 0;
                String noti_avil = prefs.getString("notifi_avil_daily", "");
                String[] z = noti_avil.split("/");
                for (String aZ : z) {
                    if (!aZ.equalsIgnoreCase("") & !aZ.equalsIgnoreCase("null") & !aZ.equalsIgnoreCase(" ")) {
                        if (Integer.parseInt(aZ) == id_com) {
                            found = 1;
                            break;
                        }
                    }
                }
                if (found == 0) {
                    noti_avil += "/" + id_com;
                    editor.putString("notifi_avil_daily", noti_avil);
                    editor.commit();
                }
            } else {
                // The notification posted just above is cancelled again.
                notifyMgr.cancel(id_com);
                System.out.println("Cancle in : " + cancle);
                synchronized (start_notification_daily.dailyTaskObjectArrayList) {
                    start_notification_daily.dailyTaskObjectArrayList.remove(dailyTask_o);
                    // The Timer goes away with the last running task, and the next intent creates
                    // a new one.
                    if (timer != null && start_notification_daily.dailyTaskObjectArrayList.isEmpty()) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                }
                System.out.println("DONE REMOVE");
                // Rebuilds the stored string without this id, e.g. /3/7/9 minus 7 gives 3/9/.
                // Blank pieces are skipped, so both forms parse.
                String noti_avil = prefs.getString("notifi_avil_daily", "");
                String[] z = noti_avil.split("/");
                noti_avil = "";
                for (String aZ : z) {
                    if (!aZ.equalsIgnoreCase("") & !aZ.equalsIgnoreCase("null") & !aZ.equalsIgnoreCase(" ")) {
                        if (Integer.parseInt(aZ) != id_com) {
                            noti_avil += aZ + "/";
                        }
                    }
                }
                editor.putString("notifi_avil_daily", noti_avil);
                editor.commit();
            }
        }
        return exis == 1;
    }

    /**
     * Static entry point. It stops playback once and marks it as stopped.
     */
    public static void stop() {
        if (stop_media == 0) {
            stop_media = 1;
            startMedia.stop_media();
        }
    }

    /**
     * With end type 2 and alert_specific 0, a mute opens the math dialog once (guarded by
     * show_math) and leaves playback running. Otherwise it stops playback once.
     */
    private void stop_media() {
        if ((end_type == 2) & (alert_specific == 0)) {
            if ((!(stop_media == 1)) & (!(show_math == 1))) {
                show_math = 1;
                Intent math = new Intent(getBaseContext(), show_dialog_notif_math.class);
                math.putExtra("type", 1);
                math.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(math);
            }
        } else {
            System.out.println("else in stop media");
            if (stop_media == 0) {
                startMedia.stop_media();
                stop_media = 1;
            }
        }
    }
}
