/*
 * Posts and updates ongoing notifications for monthly tasks, then records each finished run as a
 * statistic. An alarm intent without an id matches the current time against a task list stored in
 * preferences. It adds the matching task to the shared static list, starts the configured ringtone
 * or vibration, and posts a notification with Start Task and, optionally, Mute. Those buttons send
 * intents back to this service carrying id, type and from. Start Task schedules a one-second timer
 * that advances an elapsed counter in the list object and reposts with Stop Task; Stop Task
 * cancels the notification and stores a statistic row in the database. start_notif is the one
 * place that builds, posts or cancels a notification, and it keeps the notifi_avil_monthly
 * preference of posted ids up to date.
 */
package raltanor.momen.managetasks.monthlyTask.alarm;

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
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.show_dialog_notif_math;
import raltanor.momen.managetasks.startMedia;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.widget.Widget;

/**
 * IntentService handles intents one at a time on its worker thread. The static fields (list,
 * timer, media flags, routine) outlive a single instance and are shared with the timer thread. The
 * instance fields hold the task being handled, copied either from the list or from the preference
 * string.
 */
public class start_notification_monthly extends IntentService {
    private SharedPreferences.Editor editor;
    /**
     * Default preferences, reloaded on every intent; the editor commits synchronously so the
     * stored id list is current before the next step.
     */
    private SharedPreferences prefs;
    private String task_name = "";
    private String task_period = "";
    private int end_type = 0;
    /**
     * 0 once ringtone or vibration has been started and not yet stopped, 1 after it was stopped.
     * It guards against stopping twice and keeps the math dialog from opening after a stop.
     */
    private static int stop_media;
    /**
     * 1 while the math dialog has been launched for the current alert, so repeated Mute taps open
     * it only once. It is reset to 0 when a new alert fires or the task stops.
     */
    private static int show_math = 0;
    /**
     * Task type written into the statistic row; the alarm branch overwrites it from field 4 of the
     * matched entry.
     */
    private int type = 3;
    private int id = 5;
    private int from_start=1;
    private int alert_specific=0;
    private String time_start,time_full;
    private Uri me;
    private int addMute;
    /**
     * Read from preferences on every intent, -1 when unset, and passed to insert_statistic
     * together with the row.
     */
    static int current_routine;
    /**
     * One timer thread serves every running task. start_notif cancels it and sets it to null once
     * the list is empty, and onHandleIntent creates a new one at the start of the next intent.
     */
    private static Timer timer;

    /**
     * Tasks currently alerted or running, at most one object per id. Every read and write
     * synchronizes on the list because timer ticks change it from another thread. For a running
     * task the object's period holds the elapsed time as h:m:s.
     */
    static ArrayList<monthlyTask_object> monthlyTaskObjectArrayList = new ArrayList<>();

    public start_notification_monthly() {
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if(timer==null)
            timer = new Timer();
        prefs=PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        editor = prefs.edit();
        current_routine=prefs.getInt("current_routine",-1);
        // -1 when unset; only the value 2 changes how alerts are posted.
        addMute=prefs.getInt("add_mute_monthly",-1);
        int notif_id=0;int notif_type=0;
        // A cancle extra takes precedence over every other extra, and only the value 10 acts: it
        // cancels the notification for id_t and removes the task from the list. This branch also
        // skips the alarm_monthly construction at the end.
        if(intent.hasExtra("cancle")){
            int zz=intent.getExtras().getInt("cancle");
            if(zz==10){
                notif_id=intent.getExtras().getInt("id_t");
                notif_type=intent.getExtras().getInt("type_t");
                start_notif(0,0,notif_id,notif_type,"",1);
            }
        }
        else {
        // Notification buttons send id, type and from; an intent without id is an alarm firing and
        // goes to the else branch.
        if(intent.hasExtra("id")){
            notif_id=intent.getExtras().getInt("id");
            notif_type=intent.getExtras().getInt("type");
            if(intent.hasExtra("from")){
                String x=intent.getExtras().getString("from");
                System.out.println(notif_id+"idddddddddddd");
                System.out.println("the size is : "+monthlyTaskObjectArrayList.size());
                boolean exist_1=false;
                monthlyTask_object started = null;
                // Copies the listed task's fields into this instance so start_notif shows the
                // right title, text and period. If the id is no longer listed, for example after
                // Stop Task, the action is ignored.
                synchronized (monthlyTaskObjectArrayList) {
                for (monthlyTask_object zzz:monthlyTaskObjectArrayList){
                    if(zzz.getId()==notif_id){
                        exist_1=true;
                        started=zzz;
                        task_name=zzz.getName();
                        time_full=zzz.getTime();
                        task_period=zzz.getPeriod();
                        id=notif_id;
                        end_type=zzz.getAlertEnd_type();
                        alert_specific=zzz.getAlert_specific();
                        time_start=zzz.getTime_star();
                        break;
                    }
                }
                }

                if(exist_1){
                    switch (x){
                        case "mute":
                            System.out.println("mute");
                            // Mute either stops the sound or, for end type 2 without
                            // alert_specific, opens the math dialog. The notification is then
                            // reposted without the Mute button and with Start Task.
                            stop_media();
                            start_notif(0,0,notif_id,notif_type,"",0);
                            break;
                        case "startTask":
                            System.out.println("startTask");
                            stop_media();
                            SimpleDateFormat df_2 = new SimpleDateFormat("hh:mm a", Locale.US);
                            // Start time in 12-hour form, e.g. 09:15 PM. The first tick copies it
                            // into the object's empty start time, and Stop Task later uses it as
                            // the start of the statistic's time range.
                            this.time_start = df_2.format(Calendar.getInstance().getTime());

                            final int finalNotif_id = notif_id;
                            final int finalNotif_type = notif_type;
                            final monthlyTask_object finalStarted = started;
                            // The list object's period is the elapsed counter; the ticks compare
                            // it with the task's planned period, read from the stored task.
                            ArrayList<monthlyTask_object> planned = new dabase(getBaseContext()).get_monthly_notifi(notif_id);
                            if (!planned.isEmpty()) task_period = planned.get(0).getPeriod();
                            // Refreshes the notification every second so its elapsed period counts
                            // up. Each call to start_notif adds one second to the task's period
                            // string. Once the task leaves the list (stopped or cancelled), its
                            // ticks end, even if the same id is added again later.
                            timer.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    synchronized (monthlyTaskObjectArrayList) {
                                    if (!monthlyTaskObjectArrayList.contains(finalStarted)) cancel();
                                    else start_notif(0,1, finalNotif_id, finalNotif_type,"",0);
                                    }
                                }
                            }, 0, 1000);
                            break;
                        case "stopTask":
                            System.out.println("stopTask");
                            System.out.println("fromm33333");
                            // Locale.US keeps the digits and the AM/PM marker in a fixed form,
                            // e.g. 10:02 PM.
                            SimpleDateFormat df_2_ = new SimpleDateFormat("hh:mm a", Locale.US);
                            String time_stop = df_2_.format(Calendar.getInstance().getTime());
                            String date_ = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());

                            Date d = Calendar.getInstance().getTime();
                            SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.US);
                            // Two-digit day of the month, stored as the done day beside the
                            // planned day from the database.
                            String day_done=dayFormat.format(d.getTime());

                            // Cancels the notification and removes the task from the list before
                            // the statistic is built. On its next tick the timer no longer finds
                            // the object and cancels itself.
                            start_notif(0,0,notif_id,notif_type,"",1);
                            synchronized (monthlyTaskObjectArrayList) {
                            for (monthlyTask_object z:monthlyTaskObjectArrayList){
                                if(z.getId()==notif_id) {
                                    task_name = z.getName();
                                    time_full = z.getTime();
                                    // Keeps only hours and minutes of an h:m:s period, e.g. 1:5:30
                                    // becomes 1:5.
                                    String ww[]=z.getPeriod().split(":");
                                    task_period = ww[0]+":"+ww[1];
                                    id=notif_id;
                                    end_type=z.getAlertEnd_type();
                                    alert_specific=z.getAlert_specific();
                                    break;
                                }
                            }
                            }
                            // Spaces are removed from both times, e.g. 09:15 PM and 10:02 PM give
                            // 09:15PM to 10:02PM.
                            String time_done = time_start.replace(" ","")+ " to "+time_stop.replace(" ","");
                            dabase dabase=new dabase(getBaseContext());
                            ArrayList<monthlyTask_object> arl=dabase.get_monthly_notifi(id);
                            // The row holds the planned period and time from the database record
                            // next to the measured period, the time range, the planned day next to
                            // the done day, the date, the type and the routine. arl must be
                            // non-empty or get(0) throws.
                            statistic_object statistic_object=new statistic_object(id,task_name,arl.get(0).getPeriod(),task_period,arl.get(0).getTime(),time_done,arl.get(0).getDay()+"",day_done,date_,type,current_routine);
                            // A positive result from insert_statistic counts as success and shows
                            // the succeed toast; anything else shows fail.
                            if(dabase.insert_statistic(statistic_object,current_routine)>0){
                                Toast.makeText(getBaseContext(),getString(R.string.succeed),Toast.LENGTH_SHORT).show();

                            }else{
                                Toast.makeText(getBaseContext(),getString(R.string.fail),Toast.LENGTH_SHORT).show();

                            }
                            Widget.updateWidgets(getBaseContext());
                            // Resets both flags so the next alert can play sound and open the math
                            // dialog again.
                            show_math=0;
                            stop_media=0;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        else{
            // The global alert type and ringtone apply when alert_all_rington_yesNo is true, its
            // default. Otherwise the monthly ones apply.
            String allert_all_type=prefs.getString("alert_all_type","");
            String allert_monthly_type=prefs.getString("alert_monthly_type","");
            Boolean all_ring=prefs.getBoolean("alert_all_rington_yesNo",true);
            // Entries are separated by '/' and fields by '-': 0 name, 1 period, 2 time as H:M, 3
            // end type, 4 type, 5 id, 8 display time, 9 alert_specific.
            String zz=prefs.getString("task_name_notification_monthly","");
            // 24-hour clock so the current time can be compared with field 2.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.US);
            String time =df.format(Calendar.getInstance().getTime());

            String[] f_time = time.split(":");

            // Strips the leading zero from hour and minute so that 09:05 is matched as 9:5.
            switch (f_time[0]){
                case "00":
                    f_time[0]="0";
                    break;
                case "01":
                    f_time[0]="1";
                    break;
                case "02":
                    f_time[0]="2";
                    break;
                case "03":
                    f_time[0]="3";
                    break;
                case "04":
                    f_time[0]="4";
                    break;
                case "05":
                    f_time[0]="5";
                    break;
                case "06":
                    f_time[0]="6";
                    break;
                case "07":
                    f_time[0]="7";
                    break;
                case "08":
                    f_time[0]="8";
                    break;
                case "09":
                    f_time[0]="9";
                    break;
            }

            switch (f_time[1]){
                case "00":
                    f_time[1]="0";
                    break;
                case "01":
                    f_time[1]="1";
                    break;
                case "02":
                    f_time[1]="2";
                    break;
                case "03":
                    f_time[1]="3";
                    break;
                case "04":
                    f_time[1]="4";
                    break;
                case "05":
                    f_time[1]="5";
                    break;
                case "06":
                    f_time[1]="6";
                    break;
                case "07":
                    f_time[1]="7";
                    break;
                case "08":
                    f_time[1]="8";
                    break;
                case "09":
                    f_time[1]="9";
                    break;
            }
            time = f_time[0] + ":"+f_time[1];
            // x marks "no match yet"; only an entry whose time equals now replaces it.
            task_name="x";
            String all[]=zz.split("/");
            for (int i=0;i<all.length;i++){
                String z_1[]=all[i].split("-");
                if(z_1[2].equalsIgnoreCase(time)){
                    task_name = z_1[0];
                    task_period = z_1[1];
                    end_type = Integer.parseInt(z_1[3]);
                    type = Integer.parseInt(z_1[4]);
                    id = Integer.parseInt(z_1[5]);
                    time_full=z_1[8];
                    alert_specific = Integer.parseInt(z_1[9].replace("/", ""));
                    // Setting i to the length ends the loop after this pass, so the first matching
                    // entry wins and at most one task alerts per intent.
                    i = all.length;
                    boolean exis = false;
                    // The object is added only if no object with this id is listed. A repeat alarm
                    // therefore keeps the running object and its elapsed period.
                    monthlyTask_object monthlyTask_object = new monthlyTask_object(id, task_name, "", time_full, alert_specific, end_type, "");
                    synchronized (monthlyTaskObjectArrayList) {
                    for (monthlyTask_object object : monthlyTaskObjectArrayList) {
                        if (object.getId() == id) {
                            exis = true;
                            break;
                        }
                    }
                    if (!exis) {
                        monthlyTaskObjectArrayList.add(monthlyTask_object);
                    }
                    }
                }
                // This check runs on every pass of the loop, but task_name stays x until an entry
                // matches, so the alert fires only on the matching pass.
                if(!task_name.equalsIgnoreCase("null") & !task_name.equalsIgnoreCase("") & !task_name.equalsIgnoreCase("x")){
                    show_math=0;
                    if(all_ring){
                        me= Uri.parse(prefs.getString("alert_all_rington",""));
                        switch (allert_all_type){
                            case "Music":
                                // An add_mute_monthly value of 2 shows the notification without
                                // sound, vibration or a Mute button. The sound then comes from
                                // the full setDefaults in start_notif, on the first call only.
                                if(addMute==2){
                                    start_notif(0,0,id,type,"",0);
                                }else{
                                    // Sound starts before the notification is posted, and
                                    // alert_type 1 adds the Mute button that stops it.
                                    start_media();
                                    start_notif(1,0,id,type,"",0);
                                }
                                break;
                            case "Vibration":
                                if(addMute==2){
                                    start_notif(0,0,id,type,"",0);
                                }else{
                                    start_vibration();
                                    start_notif(1,0,id,type,"",0);
                                }
                                break;
                            case "Music&Vibration":
                                if(addMute==2){
                                    start_notif(0,0,id,type,"",0);
                                }else {
                                    start_media();
                                    start_vibration();
                                    start_notif(1,0,id,type,"",0);
                                }
                                break;
                            // Silent posts without Mute since nothing plays; an alert type outside
                            // these four cases posts nothing.
                            case "Silent":
                                start_notif(0,0,id,type,"",0);
                                break;
                            default:
                                break;
                        }
                    }else{
                        me= Uri.parse(prefs.getString("alert_monthly_rington",""));
                        switch (allert_monthly_type){
                            case "Music":
                                if(addMute==2){
                                    start_notif(0,0,id,type,"",0);
                                }else{
                                    start_media();
                                    start_notif(1,0,id,type,"",0);
                                }
                                break;
                            case "Vibration":
                                if(addMute==2){
                                    start_notif(0,0,id,type,"",0);
                                }else{
                                    start_vibration();
                                    start_notif(1,0,id,type,"",0);
                                }
                                break;
                            case "Music&Vibration":
                                if(addMute==2){
                                    start_notif(0,0,id,type,"",0);
                                }else {
                                    start_media();
                                    start_vibration();
                                    start_notif(1,0,id,type,"",0);
                                }
                                break;
                            case "Silent":
                                start_notif(0,0,id,type,"",0);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

        }
        new alarm_monthly(getBaseContext());
        System.gc();
        System.runFinalization();
        }
    }

    /**
     * Plays the chosen ringtone through startMedia and marks media as playing, which re-enables
     * stop() and the math dialog.
     */
    private void start_media() {
        startMedia.start_media(me,getBaseContext());
        stop_media = 0;
    }

    /**
     * Same as start_media but for vibration; it shares the stop_media flag, so one stop covers
     * either.
     */
    private void start_vibration() {
        startMedia.start_vibration(getBaseContext());
        stop_media = 0;
    }

    /**
     * Builds and posts the notification for a listed task id, or cancels it when cancle is 1; an
     * id that is not listed produces nothing. alert_type 1 adds Mute. state 1 marks a running
     * task, with the Stop Task button, the elapsed period and a one-second advance; state 0 offers
     * Start Task.
     */
    private void start_notif(int alert_type,int state,int id,int type,String per,int cancle) {
        // The service thread and the timer thread both read and change the shared list here.
        synchronized (monthlyTaskObjectArrayList) {
        monthlyTask_object monthlyTask_object = null;
        boolean exis = false;
        for (monthlyTask_object object:monthlyTaskObjectArrayList) {
            if(object.getId()==id){
                monthlyTask_object =object;
                exis = true;
                break;
            }
        }
        if(exis){
        Intent intent = new Intent(this, MainActivity.class);
        // Notification id and content request code are the task id plus 50000, e.g. id 7 gives
        // 50007. The same number is stored in notifi_avil_monthly.
        int id_com=id+50000;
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
            Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher_notification);
            nBuilder.setLargeIcon(icon);
            nBuilder.setSmallIcon(R.drawable.tasks);
        }else{
            nBuilder.setSmallIcon(R.drawable.ic_launcher_notification);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            nBuilder.setSubText(task_period);
        }else{
            nBuilder.setContentInfo(task_period);
        }
        // from_start limits the full default alert to the first notification this instance posts.
        nBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        if(addMute==2&from_start==1){
            nBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            from_start=0;
        }
        // Each button gets its own request code (id+500, id+1000, id+1500). Intents that differ
        // only in extras map to the same PendingIntent, so shared codes would make all buttons
        // send the same from value.
        Intent local = new Intent(this, start_notification_monthly.class);
        local.putExtra("id",id);
        local.putExtra("type",type);
        local.putExtra("from","mute");
        PendingIntent solveIntent = PendingIntent.getService(this, id+500, local, 0);

        Intent local_1 = new Intent(this, start_notification_monthly.class);
        local_1.putExtra("id",id);
        local_1.putExtra("type",type);
        local_1.putExtra("from","startTask");
        PendingIntent solveIntent_1 = PendingIntent.getService(this, id+1000, local_1, 0);

        Intent local_2 = new Intent(this, start_notification_monthly.class);
        local_2.putExtra("id",id);
        local_2.putExtra("type",type);
        local_2.putExtra("from","stopTask");
        PendingIntent solveIntent_2 = PendingIntent.getService(this, id+1500, local_2, 0);
        if(alert_type==1)
            nBuilder.addAction(R.drawable.mute, "Mute", solveIntent);

        if(state==1){

            nBuilder.addAction(R.drawable.stop_task, "Stop Task", solveIntent_2);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // While the task runs, the subtext shows the elapsed h:m:s instead of the planned
                // period.
                nBuilder.setSubText(monthlyTask_object.getPeriod());
            }else{
                nBuilder.setContentInfo(monthlyTask_object.getPeriod());
            }
            // Compares elapsed hours and minutes with the planned period's; both must be present
            // and not blank or null. When they match, e.g. elapsed 1:30:12 against planned 1:30,
            // every tick in that minute posts with sound, vibration and lights.
            String hoa[]=monthlyTask_object.getPeriod().split(":");
            String hob[]=task_period.split(":");
            System.out.println("HOA IS : "+hoa);
            System.out.println("HOA IS2: "+monthlyTask_object.getPeriod());
            String fuck = monthlyTask_object.getPeriod()+"x";
            String fuck2 = task_period+"x";
            if(!monthlyTask_object.getPeriod().equalsIgnoreCase("") & !monthlyTask_object.getPeriod().equalsIgnoreCase(" ")& !fuck.equalsIgnoreCase("x")& !fuck.equalsIgnoreCase("x ")& !fuck.equalsIgnoreCase(" x")& !fuck.equalsIgnoreCase(" x ")& !monthlyTask_object.getPeriod().equalsIgnoreCase("null")& !task_period.equalsIgnoreCase("") & !task_period.equalsIgnoreCase(" ") & !fuck2.equalsIgnoreCase("x")& !fuck2.equalsIgnoreCase("x ")& !fuck2.equalsIgnoreCase(" x")& !fuck2.equalsIgnoreCase(" x ")&!task_period.equalsIgnoreCase("null")){
                if(!hoa[0].equalsIgnoreCase("") & !hoa[1].equalsIgnoreCase("") & !hob[0].equalsIgnoreCase("") & !hob[1].equalsIgnoreCase("")) {
                    System.out.println("hoa[0] : " + hoa[0]);
                    System.out.println("hob[0] : " + hob[0]);
                    System.out.println("hoa[1] : " + hoa[1]);
                    System.out.println("hob[1] : " + hob[1]);
                    if (Integer.parseInt(hoa[0].trim()) == Integer.parseInt(hob[0].trim()) & Integer.parseInt(hoa[1].trim()) == Integer.parseInt(hob[1].trim())) {
                        nBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                    }
                }
            }
            // Stores the start time in the object if it has none yet.
            if(monthlyTask_object.getTime_star().equalsIgnoreCase("")||monthlyTask_object.getTime_star().equalsIgnoreCase(" ")||monthlyTask_object.getTime_star().equalsIgnoreCase(null)){
                monthlyTask_object.setTime_star(time_start);
            }

            // An empty period starts the count at zero.
            if(monthlyTask_object.getPeriod().equalsIgnoreCase("")|monthlyTask_object.getPeriod().equalsIgnoreCase(" ")|monthlyTask_object.getPeriod().equalsIgnoreCase(null)){
                monthlyTask_object.setPeriod("00:00:00");
            }
            System.out.println("PERIOD is : "+monthlyTask_object.getPeriod());
            // Adds one second with carry and no zero padding: 0:5:9 becomes 0:5:10, and 0:59:59
            // becomes 1:0:0.
            String[] peri=monthlyTask_object.getPeriod().split(":");
            int ho = Integer.parseInt(peri[0]);
            int mi = Integer.parseInt(peri[1]);
            int se = Integer.parseInt(peri[2])+1;
            if(se>=60){
                se=0;
                mi++;
            }
            if(mi>=60){
                mi=0;
                ho++;
            }
            monthlyTask_object.setPeriod(ho+":"+mi+":"+se);
            // Removing and re-adding the same object moves it to the end of the list.
            monthlyTaskObjectArrayList.remove(monthlyTask_object);
            monthlyTaskObjectArrayList.add(monthlyTask_object);
        }
        else {
            nBuilder.addAction(R.drawable.start_task, "Start Task", solveIntent_1);
            nBuilder.setPriority(Notification.PRIORITY_MAX);
        }

        NotificationManager notifyMgr =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the existing notification, which is how each
        // tick updates the counter.
        notifyMgr.notify(id_com, nBuilder.build());

        System.out.println(id_com+" id in method");
            // Records the posted id once in notifi_avil_monthly, e.g. an empty value becomes
            // /50007. Blank and null pieces are skipped while checking for it.
            if (cancle!=1) {
            boolean exist_nit_avil=false;
            String Sotoo = prefs.getString("notifi_avil_monthly", "");
            String[] zzz = Sotoo.split("/");
            for (String zoz : zzz
                    ) {
                if (!zoz.equalsIgnoreCase("") & !zoz.equalsIgnoreCase("null") & !zoz.equalsIgnoreCase(" ")) {
                    int o = Integer.parseInt(zoz);
                    if (o == id_com) {
                        exist_nit_avil=true;
                        break;
                    }
                }
            }
            if(!exist_nit_avil) {
                editor.putString("notifi_avil_monthly", Sotoo + "/" + id_com);
                editor.commit();
            }
        } else {
                // The notification was just posted above, so this cancel removes it at once.
                notifyMgr.cancel(id_com);
                System.out.println("Cancle in : "+cancle);

            monthlyTaskObjectArrayList.remove(monthlyTask_object);
            // The shared timer stops only when no task is left, so other running tasks keep
            // ticking.
            if(timer!=null&monthlyTaskObjectArrayList.isEmpty()){
                timer.cancel();
                timer.purge();

                timer = null;
            }
            System.out.println("DONE REMOVE");
            // Rebuilds the stored id list without this id, e.g. /50007/50012 becomes 50012/.
            String Sotoo = prefs.getString("notifi_avil_monthly", "");
            String[] zzz = Sotoo.split("/");
            Sotoo = "";
            for (String zoz : zzz
                    ) {
                if (!zoz.equalsIgnoreCase("") & !zoz.equalsIgnoreCase("null") & !zoz.equalsIgnoreCase(" ")) {
                    int o = Integer.parseInt(zoz);
                    if (o != id_com) {
                        Sotoo += zoz + "/";
                    }
                }
            }
            editor.putString("notifi_avil_monthly", Sotoo);
            editor.commit();
        }
    }
    }
    }

    /**
     * Stops the playing media once; later calls do nothing until start_media or start_vibration
     * sets the flag back to 0.
     */
    public static void  stop(){
        if(stop_media==0) {
            stop_media=1;
            startMedia.stop_media();
        }
    }

    private void stop_media() {
        // For end type 2 without alert_specific, the sound is not stopped here. Instead a math
        // dialog of type 3 opens, at most once per alert and not after the media was stopped.
        // Every other task stops the media at once.
        if(end_type==2&alert_specific==0) {
            if(stop_media != 1 & show_math != 1){
                show_math=1;
            Intent intent = new Intent(getBaseContext(), show_dialog_notif_math.class);
            intent.putExtra("type", 3);
            // A service has no task of its own, so the activity needs NEW_TASK to start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getBaseContext().startActivity(intent);
            }
        } else {
            System.out.println("else in stop media");
            if(stop_media==0) {
                startMedia.stop_media();
                stop_media=1;
            }
        }
    }
}
