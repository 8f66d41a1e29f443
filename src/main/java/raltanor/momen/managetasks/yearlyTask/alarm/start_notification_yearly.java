/*
 * Runs a yearly task's alert from a background intent service. On each alarm it matches the stored
 * "-"-separated notification record against the current hour and minute, adds the task to the
 * shared static list, plays the chosen ringtone or vibration and posts an ongoing notification.
 * The notification's Mute, Start Task and Stop Task buttons send intents back to this same service
 * with "id" and "from" extras, and a "cancle" extra of 10 just removes the notification. Start
 * Task schedules a one-second tick on the shared Timer that grows the task's running count in
 * start_notif. Stop Task cancels the notification, saves a statistic row from planned and actual
 * times and refreshes the widget. The task fields of this instance must be loaded before
 * start_notif runs, because it reads the name, time text and period from them rather than from the
 * list entry.
 */
package raltanor.momen.managetasks.yearlyTask.alarm;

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
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.show_dialog_notif_math;
import raltanor.momen.managetasks.startMedia;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

public class start_notification_yearly extends IntentService {

    /**
     * Ringtone to play, parsed from the ringtone preference chosen in the alarm path; start_media
     * hands it to startMedia.
     */
    private Uri me;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Task time text, shown as the notification's content text.
     */
    private String time_full;

    private String task_name = null;
    /**
     * Period shown as the notification's sub text. While ticking, its hours and minutes are
     * compared with the running count. It is set from the list entry, the database or the alarm
     * record, depending on the path.
     */
    private String task_period = null;
    private String time_start;
    private int end_type = 0;
    /**
     * Alert type saved with the statistic; it stays 4 until an alarm record sets it from that
     * record's field 4.
     */
    private int type = 4;
    /**
     * Tasks with a live notification, shared by every instance and by the Timer thread, which is
     * why loops and edits on it sit in synchronized blocks. start_notif finds a task here by id,
     * and the cancel path removes it.
     */
    static ArrayList<yearlyTask_object> yearlyTaskObjectArrayList = new ArrayList<>();
    /**
     * Routine read from preferences on each intent (-1 if unset) and stored with the statistic.
     */
    static int current_routine;
    private int id = 5;
    /**
     * Stays 1 until the first notification posted with addMute 2 gets the system default sound,
     * vibration and lights, then drops to 0 so later reposts by this instance stay quiet.
     */
    private int from_start = 1;
    /**
     * One Timer shared by all ticks. It is made on demand in onHandleIntent, and it is cancelled
     * and set to null once the task list is empty, since a cancelled Timer cannot take new tasks.
     */
    private static Timer timer;
    /** Each started task's per-second tick, by task id; the service thread alone uses it. */
    private static HashMap<Integer, TimerTask> ticks = new HashMap<>();
    /**
     * Read from "add_mute_yearly". A value of 2 means the notification itself sounds through the
     * system defaults instead of startMedia, and no Mute button is added.
     */
    private int addMute;
    /**
     * Together with end_type: when end_type is 2 and this is 0, stopping the sound opens the math
     * dialog instead of stopping it directly.
     */
    private int alert_specific = 0;
    /**
     * Set to 0 whenever sound or vibration is started here and to 1 once it is stopped, so
     * startMedia.stop_media runs once per ring.
     */
    private static int stop_media;
    /**
     * Stays 1 while the math dialog is open, so the dialog is not started twice. The stopTask
     * branch and the next ring set it back to 0.
     */
    private static int show_math = 0;

    public start_notification_yearly() {
        super("");
    }

    /**
     * Runs on the service's worker thread, one intent at a time. It picks one of three paths by
     * extra: "cancle", "id", or neither, which is the alarm itself.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // The Timer is null on first use and again after start_notif cancels it when the last task
        // is removed.
        if (timer == null)
            timer = new Timer();

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        editor = prefs.edit();

        current_routine = prefs.getInt("current_routine", -1);
        addMute = prefs.getInt("add_mute_yearly", -1);
        // A value of 10, with "id_t" and "type_t", posts and at once cancels that task's
        // notification, dropping it from the list, its tick and the saved id list.
        if (intent.hasExtra("cancle")) {
            if (intent.getExtras().getInt("cancle") == 10) {
                int taskId = intent.getExtras().getInt("id_t");
                int alertType = intent.getExtras().getInt("type_t");
                start_notif(0, 0, taskId, alertType, "", 1);
            }
        } else if (intent.hasExtra("id")) {
            int taskId = intent.getExtras().getInt("id");
            int alertType = intent.getExtras().getInt("type");
            // A button press from the notification. The task's stored fields are copied into this
            // instance first, since start_notif reads them from here; an id not in the list leaves
            // the fields unchanged and runs no action.
            if (intent.hasExtra("from")) {
                boolean found = false;
                String from = intent.getExtras().getString("from");
                System.out.println(taskId + "idddddddddddd");
                System.out.println("the size is : " + yearlyTaskObjectArrayList.size());
                synchronized (yearlyTaskObjectArrayList) {
                    for (yearlyTask_object yearlyTask_object : yearlyTaskObjectArrayList) {
                        if (yearlyTask_object.getId() == taskId) {
                            found = true;
                            task_name = yearlyTask_object.getName();
                            time_full = yearlyTask_object.getTime();
                            task_period = yearlyTask_object.getPeriod();
                            id = taskId;
                            end_type = yearlyTask_object.getAlertEnd_type();
                            alert_specific = yearlyTask_object.getAlert_specific();
                            time_start = yearlyTask_object.getTime_star();
                            break;
                        }
                    }
                }
                if (found) {
                    switch (from) {
                        // Stops the sound (or opens the math dialog), then reposts with no Mute
                        // button and with a Start Task button.
                        case "mute":
                            System.out.println("mute");
                            stop_media();
                            start_notif(0, 0, taskId, alertType, "", 0);
                            break;

                        case "startTask":
                            System.out.println("startTask");
                            stop_media();
                            // Gives a value such as "02:10 PM". The Stop path joins it with the
                            // stop time for the statistic, and the first tick stores it on the
                            // task if the task has no start time.
                            DateFormat df3 = new SimpleDateFormat("hh:mm a", Locale.US);
                            time_start = df3.format(Calendar.getInstance().getTime());
                            // The ticks compare the running count with the planned period, which
                            // the listed task does not hold (its period is the count itself).
                            ArrayList<yearlyTask_object> planned = new dabase(getBaseContext()).get_yearly_notifi(taskId);
                            if (!planned.isEmpty())
                                task_period = planned.get(0).getPeriod();
                            // Ticks every 1000 ms. Each tick adds one second to the task's period
                            // in start_notif and reposts the notification with a Stop action.
                            // Kept by id so that removing the task cancels its ticks.
                            TimerTask tick = new TimerTask() {
                                @Override
                                public void run() {
                                    start_notif(0, 1, taskId, alertType, "", 0);
                                }
                            };
                            ticks.put(taskId, tick);
                            timer.scheduleAtFixedRate(tick, 0, 1000);
                            break;

                        case "stopTask":

                            System.out.println("stopTask");
                            System.out.println("fromm33333");
                            // Stop time, in the same "hh:mm a" form as time_start, for example
                            // "03:15 PM".
                            DateFormat df32 = new SimpleDateFormat("hh:mm a", Locale.US);
                            String time_stop = df32.format(Calendar.getInstance().getTime());


                            DateFormat df3_ = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                            String date_ = df3_.format(Calendar.getInstance().getTime());
                            Date date = Calendar.getInstance().getTime();
                            // day_done keeps only day and month, while date_ also holds the year;
                            // both go into the statistic.
                            final String day_done = new SimpleDateFormat("dd/MM", Locale.US).format(date.getTime());
                            // Cancels the notification and its tick before the statistic is saved.
                            // This also removes the task from the list and may stop the shared
                            // Timer.
                            start_notif(0, 0, taskId, alertType, "", 1);
                            synchronized (yearlyTaskObjectArrayList) {
                                for (yearlyTask_object yearlyTask_object : yearlyTaskObjectArrayList) {
                                    if (yearlyTask_object.getId() == taskId) {
                                        task_name = yearlyTask_object.getName();
                                        time_full = yearlyTask_object.getTime();
                                        // Keeps only the hours and minutes of the running count,
                                        // so "1:5:30" becomes "1:5".
                                        String[] ww = yearlyTask_object.getPeriod().split(":");
                                        task_period = ww[0] + ":" + ww[1];
                                        id = taskId;
                                        end_type = yearlyTask_object.getAlertEnd_type();
                                        alert_specific = yearlyTask_object.getAlert_specific();
                                        break;
                                    }
                                }
                            }

                            // Spaces are dropped, so "02:10 PM" and "03:15 PM" give "02:10PM to
                            // 03:15PM".
                            String time_done = time_start.replace(" ", "") + " to " +
                                    time_stop.replace(" ", "");
                            dabase dabase = new dabase(getBaseContext());
                            // The database row supplies the planned period, time and day. The
                            // statistic pairs them with the actual count, the time span, the done
                            // day and the date.
                            ArrayList<yearlyTask_object> arl = dabase.get_yearly_notifi(id);
                            statistic_object statistic_object = new statistic_object(id, task_name, arl.get(0).getPeriod(), task_period, arl.get(0).getTime(), time_done, arl.get(0).getDay(), day_done, date_, type, current_routine);

                            long ss = dabase.insert_statistic(statistic_object, current_routine);

                            // A result above 0 from insert_statistic is reported as success;
                            // anything else is reported as failure.
                            if (ss > 0) {
                                Toast.makeText(getBaseContext(), getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getBaseContext(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                            }

                            Widget.updateWidgets(getBaseContext());
                            // Clears both flags so the next ring can play sound and open the math
                            // dialog again.
                            show_math = 0;
                            stop_media = 0;
                            break;
                    }
                }
            }
            new alarm_yearly(getBaseContext());

            System.gc();
            System.runFinalization();
        } else {
            int add_pass = 0;
            String allert_all_type = prefs.getString("alert_all_type", "");
            String allert_yearly_type = prefs.getString("alert_yearly_type", "");

            Boolean all_ring = prefs.getBoolean("alert_all_rington_yesNo", true);

            // The record is split on "-": field 0 is the name, 1 the period, 2 the time as "H:m",
            // 3 the end type, 4 the alert type, 5 the id, 8 the time text, and 9 alert_specific
            // with "/" removed.
            String info = prefs.getString("task_name_notification_yearly", "");
            DateFormat df3 = new SimpleDateFormat("HH:mm", Locale.US);
            String time = df3.format(Calendar.getInstance().getTime());
            String[] t = time.split(":");
            // drop the leading zero so the time matches the stored "H:m" form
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
            // Minutes are handled the same way, so "07:05" becomes "7:5" while "14:30" stays as it
            // is.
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
            // "x" marks that no record matched, and the name check below then skips ringing.
            task_name = "x";
            String[] x = info.split("-");
            System.out.println("x[] : " + x);
            System.out.println("info : " + info);
            // Rings only when field 2 equals the current time to the minute.
            if (x[2].equalsIgnoreCase(time)) {
                task_name = x[0];
                task_period = x[1];
                end_type = Integer.parseInt(x[3]);
                type = Integer.parseInt(x[4]);
                id = Integer.parseInt(x[5]);
                time_full = x[8];
                alert_specific = Integer.parseInt(x[9].replace("/", ""));
                boolean exist = false;
                // The new entry is built with empty strings for the period and start time, which
                // the first tick fills with "00:00:00" and time_start.
                yearlyTask_object yearlyTask_object = new yearlyTask_object(id, task_name, "", time_full, alert_specific, end_type, "");
                synchronized (yearlyTaskObjectArrayList) {
                    for (yearlyTask_object yearlyTask_object1 : yearlyTaskObjectArrayList) {
                        if (yearlyTask_object1.getId() == id) {
                            exist = true;
                            break;
                        }
                    }
                    // A task already listed keeps its entry, so a running count is not reset by a
                    // later alarm.
                    if (!exist)
                        yearlyTaskObjectArrayList.add(yearlyTask_object);
                }
            }

            // The bitwise & of 0/1 values works as a logical AND: the name must not be "null",
            // empty or "x".
            add_pass = !(task_name.equalsIgnoreCase("null")) ? 1 : 0;
            add_pass = add_pass & (!(task_name.equalsIgnoreCase("")) ? 1 : 0);
            add_pass = add_pass & (!(task_name.equalsIgnoreCase("x")) ? 1 : 0);

            if (add_pass != 0) {
                show_math = 0;
                // When true (the default), the global ringtone and alert type are used; otherwise
                // the yearly ones are. Each type plays media and/or vibration and posts with a
                // Mute button. addMute 2 or "Silent" posts without one, and an unknown type posts
                // nothing.
                if (all_ring) {
                    me = Uri.parse(prefs.getString("alert_all_rington", ""));
                    switch (allert_all_type) {
                        case "Music&Vibration":
                            if (addMute == 2)
                                start_notif(0, 0, id, type, "", 0);
                            else {
                                start_media();
                                start_vibration();
                                start_notif(1, 0, id, type, "", 0);
                            }

                            break;
                        case "Music":
                            if (addMute == 2)
                                start_notif(0, 0, id, type, "", 0);
                            else {
                                start_media();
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
                        case "Silent":
                            start_notif(0, 0, id, type, "", 0);
                            break;

                    }
                } else {
                    me = Uri.parse(prefs.getString("alert_yearly_rington", ""));
                    switch (allert_yearly_type) {
                        case "Music&Vibration":
                            if (addMute == 2)
                                start_notif(0, 0, id, type, "", 0);
                            else {
                                start_media();
                                start_vibration();
                                start_notif(1, 0, id, type, "", 0);
                            }
                            break;
                        case "Music":
                            if (addMute == 2)
                                start_notif(0, 0, id, type, "", 0);
                            else {
                                start_media();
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
                        case "Silent":
                            start_notif(0, 0, id, type, "", 0);
                            break;

                    }
                }
            }
            new alarm_yearly(getBaseContext());

            System.gc();
            System.runFinalization();
        }
    }

    /**
     * Plays the ringtone and marks the sound as running, so stop and stop_media will stop it.
     */
    private void start_media() {
        startMedia.start_media(me, getBaseContext());
        stop_media = 0;
    }

    /**
     * Starts vibration and marks it as running, the same way start_media does.
     */
    private void start_vibration() {
        startMedia.start_vibration(getBaseContext());
        stop_media = 0;
    }


    /**
     * Posts, updates or removes the notification of task id. alert_type 1 adds Mute. state 1 is a
     * tick, which adds a Stop button and one second to the count; otherwise a Start button is
     * added. cancle 1 removes the notification afterwards. Nothing happens when the id is not in
     * the list.
     */
    private void start_notif(int alert_type, int state, int id, int type, final String per, int cancle) {
        int add_pass;
        boolean founded = false;
        yearlyTask_object yearlyTask_o = null;
        synchronized (yearlyTaskObjectArrayList) {
            for (yearlyTask_object yearlyTask_object : yearlyTaskObjectArrayList) {
                if (yearlyTask_object.getId() == id) {
                    yearlyTask_o = yearlyTask_object;
                    founded = true;
                    break;
                }
            }
        }
        if (founded) {
            Intent intent = new Intent(this, MainActivity.class);
            // For example, task 7 gets notification id 90007, which is also the request code of
            // its content intent.
            int id_com = id + 90000;
            PendingIntent pendingIntent = PendingIntent.getActivity(this, id_com, intent, 0);
            NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.home)
                    .setContentTitle(task_name)
                    .setContentText(time_full)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setLights(Color.GREEN, 300, 100)
                    .setContentIntent(pendingIntent);
            nBuilder.setPriority(Notification.PRIORITY_MAX);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_notification);
                nBuilder.setLargeIcon(icon);
                nBuilder.setSmallIcon(R.drawable.tasks);
            } else {
                nBuilder.setSmallIcon(R.drawable.ic_launcher_notification);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nBuilder.setSubText(task_period);
            } else {
                nBuilder.setContentInfo(task_period);
            }
            // Only the first post from this instance while addMute is 2 uses the default alerts;
            // from_start then drops to 0.
            boolean c = (addMute == 2) & (from_start == 1);
            if (c) {
                nBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
                from_start = 0;
            }
            Intent mute = new Intent(this, start_notification_yearly.class);
            mute.putExtra("id", id);
            mute.putExtra("type", type);
            mute.putExtra("from", "mute");
            // Request codes id+500, id+1000 and id+1500 keep the three PendingIntents apart.
            // PendingIntents that differ only in extras match each other and would share one set
            // of extras.
            PendingIntent Dismiss = PendingIntent.getService(this, id + 500, mute, 0);
            Intent startTask = new Intent(this, start_notification_yearly.class);
            startTask.putExtra("id", id);
            startTask.putExtra("type", type);
            startTask.putExtra("from", "startTask");
            PendingIntent start = PendingIntent.getService(this, id + 1000, startTask, 0);
            Intent stopTask = new Intent(this, start_notification_yearly.class);
            stopTask.putExtra("id", id);
            stopTask.putExtra("type", type);
            stopTask.putExtra("from", "stopTask");
            PendingIntent stop = PendingIntent.getService(this, id + 1500, stopTask, 0);
            if (alert_type == 1)
                nBuilder.addAction(R.drawable.mute, "Mute", Dismiss);
            if (state == 1) {
                nBuilder.addAction(R.drawable.stop_task, "Stop Task", stop);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    nBuilder.setSubText(yearlyTask_o.getPeriod());
                } else {
                    nBuilder.setContentInfo(yearlyTask_o.getPeriod());
                }

                // hoa is the running count "h:m:s" and hob the planned period. Their first two
                // parts, hours and minutes, are compared as trimmed integers.
                String[] hoa = yearlyTask_o.getPeriod().split(":");
                String[] hob = task_period.split(":");
                System.out.println("HOA IS : " + hoa);
                System.out.println("HOA IS2: " + yearlyTask_o.getPeriod());

                String fuck = yearlyTask_o.getPeriod() + "x";
                String fuck2 = task_period + "x";
                // Both strings must be non-empty, not a single space and not "null"; the checks
                // with the "x" suffix cover the same empty and blank cases.
                add_pass = !(yearlyTask_o.getPeriod().equalsIgnoreCase("")) ? 1 : 0;
                add_pass = add_pass & (!(yearlyTask_o.getPeriod().equalsIgnoreCase(" ")) ? 1 : 0);
                add_pass = add_pass & (!(fuck.equalsIgnoreCase("x")) ? 1 : 0);
                add_pass = add_pass & (!(fuck.equalsIgnoreCase("x ")) ? 1 : 0);
                add_pass = add_pass & (!(fuck.equalsIgnoreCase(" x")) ? 1 : 0);
                add_pass = add_pass & (!(fuck.equalsIgnoreCase(" x ")) ? 1 : 0);
                add_pass = add_pass & (!(yearlyTask_o.getPeriod().equalsIgnoreCase("null")) ? 1 : 0);
                add_pass = add_pass & (!(task_period.equalsIgnoreCase("")) ? 1 : 0);
                add_pass = add_pass & (!(task_period.equalsIgnoreCase(" ")) ? 1 : 0);
                add_pass = add_pass & (!(fuck2.equalsIgnoreCase("x")) ? 1 : 0);
                add_pass = add_pass & (!(fuck2.equalsIgnoreCase("x ")) ? 1 : 0);
                add_pass = add_pass & (!(fuck2.equalsIgnoreCase(" x")) ? 1 : 0);
                add_pass = add_pass & (!(fuck2.equalsIgnoreCase(" x ")) ? 1 : 0);
                add_pass = add_pass & (!(task_period.equalsIgnoreCase("null")) ? 1 : 0);

                if (add_pass != 0) {
                    add_pass = !(hoa[0].equalsIgnoreCase("")) ? 1 : 0;
                    add_pass = add_pass & (!(hoa[1].equalsIgnoreCase("")) ? 1 : 0);
                    add_pass = add_pass & (!(hob[0].equalsIgnoreCase("")) ? 1 : 0);
                    add_pass = add_pass & (!(hob[1].equalsIgnoreCase("")) ? 1 : 0);
                    if (add_pass != 0) {
                        System.out.println("hoa[0] : " + hoa[0]);
                        System.out.println("hob[0] : " + hob[0]);
                        System.out.println("hoa[1] : " + hoa[1]);
                        System.out.println("hob[1] : " + hob[1]);
                        // For example, a count of "1:30:0" and a planned "01:30" give 1 = 1 and 30
                        // = 30, so this tick uses the default sound, vibration and lights. The
                        // count compared is the value before this tick adds its second.
                        add_pass = (Integer.parseInt(hoa[0].trim()) == Integer.parseInt(hob[0].trim()) ? 1 : 0);
                        add_pass = add_pass & (Integer.parseInt(hoa[1].trim()) == Integer.parseInt(hob[1].trim()) ? 1 : 0);
                        if (add_pass != 0) {
                            nBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
                        }
                    }
                }

                // A task with no start time takes time_start, which the Start Task path sets.
                if ((yearlyTask_o.getTime_star().equalsIgnoreCase("")) |
                        (yearlyTask_o.getTime_star().equalsIgnoreCase(" ")) |
                        (yearlyTask_o.getTime_star().equalsIgnoreCase(null))) {
                    yearlyTask_o.setTime_star(time_start);
                }

                if ((yearlyTask_o.getPeriod().equalsIgnoreCase("")) |
                        (yearlyTask_o.getPeriod().equalsIgnoreCase(" ")) |
                        (yearlyTask_o.getPeriod().equalsIgnoreCase(null))) {

                    yearlyTask_o.setPeriod("00:00:00");
                }
                System.out.println("PERIOD is : " + yearlyTask_o.getPeriod());
                String[] peri = yearlyTask_o.getPeriod().split(":");

                int ho, mi, se;

                // Adds one second with carry. For example, "0:59:59" gives se 60, which becomes 0
                // with mi 60, which becomes 0 with ho 1, so the result is "1:0:0". Parts are not
                // zero padded.
                ho = Integer.parseInt(peri[0]);
                mi = Integer.parseInt(peri[1]);
                se = Integer.parseInt(peri[2]) + 1;

                if (se >= 60) {
                    se = 0;
                    mi++;
                }

                if (mi >= 60) {
                    mi = 0;
                    ho++;
                }

                yearlyTask_o.setPeriod(ho + ":" + mi + ":" + se);
                // Removing and re-adding the same object moves it to the end of the list; its
                // contents were already changed in place.
                synchronized (yearlyTaskObjectArrayList) {
                    yearlyTaskObjectArrayList.remove(yearlyTask_o);
                    yearlyTaskObjectArrayList.add(yearlyTask_o);
                }
            } else {
                // No tick running, so the button offered is Start Task.
                nBuilder.addAction(R.drawable.start_task, "Start Task", start);
                nBuilder.setPriority(Notification.PRIORITY_MAX);
            }

            NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The post always happens first, even when cancle is 1, so the cancel below removes
            // what was just posted.
            notifyMgr.notify(id_com, nBuilder.build());
            System.out.println(id_com + " id in method");
            if (cancle == 1) {
                notifyMgr.cancel(id_com);
                System.out.println("Cancle in : " + cancle);
                synchronized (yearlyTaskObjectArrayList) {
                    yearlyTaskObjectArrayList.remove(yearlyTask_o);
                }
                // Stops this task's ticks; the shared Timer itself is cancelled only when no task
                // is left in the list.
                TimerTask tick = ticks.remove(id);
                if (tick != null)
                    tick.cancel();

                if (timer != null) {
                    if (yearlyTaskObjectArrayList.isEmpty()) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }

                }
                System.out.println("DONE REMOVE");
                // "notifi_avil_yearly" keeps notification ids joined by "/", and this rebuilds it
                // without id_com. For example, "/90007/90009" splits into "", "90007" and "90009";
                // the empty piece and 90007 are skipped, leaving "90009/".
                String noti_avil = prefs.getString("notifi_avil_yearly", "");
                String[] n = noti_avil.split("/");
                noti_avil = "";
                for (String aN : n) {
                    if (!aN.equalsIgnoreCase("") &
                            !aN.equalsIgnoreCase("null") &
                            !aN.equalsIgnoreCase(" "))
                        if (Integer.parseInt(aN) != id_com)
                            noti_avil = noti_avil + aN + "/";
                }
                editor.putString("notifi_avil_yearly", noti_avil);
                editor.commit();

            } else {
                // Adds id_com once. For example, "" becomes "/90007", and a later 90009 gives
                // "/90007/90009"; the empty piece before the leading "/" is skipped when read.
                String noti_avil = prefs.getString("notifi_avil_yearly", "");
                String[] n = noti_avil.split("/");
                boolean found = false;
                for (String aN : n) {
                    if (!aN.equalsIgnoreCase("") &
                            !aN.equalsIgnoreCase("null") &
                            !aN.equalsIgnoreCase(" "))
                        if (Integer.parseInt(aN) == id_com) {
                            found = true;
                            break;
                        }
                }
                if (!found) {
                    editor.putString("notifi_avil_yearly", noti_avil + "/" + id_com);
                    editor.commit();
                }
            }

        }
    }

    /**
     * Static so that code outside a running instance can stop the sound; it does nothing if the
     * sound is already marked stopped.
     */
    public static void stop() {
        if (stop_media == 0) {
            stop_media = 1;
            startMedia.stop_media();
        }
    }

    /**
     * When end_type is 2 and alert_specific is 0, the sound is not stopped here; instead the math
     * dialog (type 4) is opened. Otherwise the sound is stopped once.
     */
    private void stop_media() {
        if ((end_type == 2) & (alert_specific == 0)) {
            // Does nothing when the sound is already stopped or the dialog is already open.
            if ((stop_media != 1) & (show_math != 1)) {
                show_math = 1;
                Intent intent = new Intent(getBaseContext(), show_dialog_notif_math.class);
                intent.putExtra("type", 4);
                // Started from a Service, so the activity needs a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(intent);
            } else {
                return;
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
