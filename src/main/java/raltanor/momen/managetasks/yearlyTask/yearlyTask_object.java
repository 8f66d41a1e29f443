/*
 * Holds one yearly task as read for display and alarms: its name, list, period, the "start to end"
 * time text, alert flags and offset, day fields and the completion record. Each constructor fills
 * a different subset of fields. Any field a constructor skips keeps the Java default, 0 for ints
 * and null for references, until a setter fills it.
 */
package raltanor.momen.managetasks.yearlyTask;

import raltanor.momen.managetasks.statistic.statistic_object;

public class yearlyTask_object {
    private int id;
    private String name;
    private String detail;
    private int list;
    private String period;
    /**
     * alarm_yearly splits this range text on "to"; a value without "to" gets no alarm there.
     */
    private String time;
    /**
     * alarm_yearly arms the before reminder and the start notification only when this is 1.
     */
    private int alert_befor;
    /**
     * alarm_yearly arms an end alarm only when this is 1.
     */
    private int alert_after;
    /**
     * Non-zero means a before reminder offset from the start and passed to calc_time; 0 means only
     * the start notification.
     */
    private int alert_specific;
    /**
     * Copied into the saved alarm records as is.
     */
    private int alertEnd_type;
    private String day;
    private String day_num;
    private String list_name ;
    /**
     * alarm_yearly reads its name and done time to decide whether the task is done today; only the
     * fourteen-argument constructor sets it.
     */
    private statistic_object statistic_object;
    /**
     * Package-private, and set only by the seven-argument constructor or its setter.
     */
    String time_star;
    /**
     * Short form: sets id, name, period, time, offset, end type and time_star. Detail, list, both
     * alert flags and all day fields stay unset, so alarm_yearly would read alert_befor and
     * alert_after as 0.
     */
    public yearlyTask_object(int id, String name, String period, String time , int alert_specific, int alertEnd_type , String time_start) {
        this.id = id;
        this.name = name;
        this.period = period;

        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.time_star=time_start;
        this.time = time;
    }

    public String getTime_star() {
        return time_star;
    }

    public void setTime_star(String time_star) {
        this.time_star = time_star;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getList() {
        return list;
    }

    public void setList(int list) {
        this.list = list;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAlert_befor() {
        return alert_befor;
    }

    public void setAlert_befor(int alert_befor) {
        this.alert_befor = alert_befor;
    }

    public int getAlert_after() {
        return alert_after;
    }

    public void setAlert_after(int alert_after) {
        this.alert_after = alert_after;
    }

    public int getAlert_specific() {
        return alert_specific;
    }

    public void setAlert_specific(int alert_specific) {
        this.alert_specific = alert_specific;
    }

    public int getAlertEnd_type() {
        return alertEnd_type;
    }

    public void setAlertEnd_type(int alertEnd_type) {
        this.alertEnd_type = alertEnd_type;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * The only constructor that sets list_name and the completion record.
     */
    public yearlyTask_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day, String list_name,statistic_object statistic_object,String day_num) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.day = day;
        this.list_name = list_name;
        this.statistic_object = statistic_object;
        this.day_num=day_num;
    }
    /**
     * Leaves list_name and the completion record null.
     */
    public yearlyTask_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day,String day_num) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.day = day;
        this.day_num=day_num;
    }
    /**
     * Takes no id, so id stays 0 until setId is called; list_name and the completion record stay
     * null.
     */
    public yearlyTask_object(String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day,String day_num) {

        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.day = day;
        this.day_num=day_num;
    }
    /**
     * Leaves day_num null, along with list_name and the completion record.
     */
    public yearlyTask_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.day = day;
    }

    public String getDay_num() {
        return day_num;
    }

    public void setDay_num(String day_num) {
        this.day_num = day_num;
    }

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public statistic_object getStatistic_object() {
        return statistic_object;
    }

    public void setStatistic_object(statistic_object statistic_object) {
        this.statistic_object = statistic_object;
    }
}
