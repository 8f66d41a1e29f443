/*
 * Holds one weekly task: its identity, text, schedule string, alert flags and an optional
 * statistic record of its completion. Six constructors each fill a different subset of fields, and
 * anything not passed keeps Java's default of 0 or null. alarm_weekly reads time, the alert flags,
 * alert_specific, the statistic record and the descriptive fields to decide and describe its
 * alarms.
 */
package raltanor.momen.managetasks.weeklyTask;

import raltanor.momen.managetasks.statistic.statistic_object;

public class weeklyTask_object {
    /**
     * alarm_weekly treats alert_befor and alert_after as on only when they equal 1, and treats any
     * nonzero alert_specific as asking for a separate "before" alarm.
     */
    private int id, list, alert_befor, alert_after, alert_specific, alertEnd_type;
    /**
     * alarm_weekly expects time as "start to end" text; without "to", the task gets no alarm.
     */
    private String name, detail, period, time, day, list_name,num_day;
    /**
     * Set only by the two constructors that take it, or by the setter; the others leave it null.
     */
    private statistic_object statistic_object;
    /**
     * Package-private, and filled only by the seven-argument constructor or the setter.
     */
    String time_star;

    /**
     * Fills only id, name, period, time, alert_specific, alertEnd_type and time_star. Both alert
     * flags stay 0, so alarm_weekly would schedule nothing for such a task.
     */
    public weeklyTask_object(int id, String name, String period, String time, int alert_specific, int alertEnd_type, String time_start) {
        this.id = id;
        this.name = name;
        this.period = period;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        time_star = time_start;
        this.time = time;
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
     * The only constructor that sets every field except time_star, including the statistic record
     * and num_day.
     */
    public weeklyTask_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day, String list_name, statistic_object statistic_object, String num_day) {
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
        this.num_day = num_day;
    }

    /**
     * Like the fullest constructor, but without num_day, which stays null.
     */
    public weeklyTask_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day, String list_name, statistic_object statistic_object) {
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
    }

    /**
     * No list name and no statistic record. alarm_weekly would throw on such a task if alert_befor
     * were 1, since it reads the record then.
     */
    public weeklyTask_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day,String num_day) {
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
        this.num_day = num_day;
    }

    /**
     * No list name, statistic record or num_day; all three stay null.
     */
    public weeklyTask_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day) {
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

    public String getNum_day() {
        return num_day;
    }

    public void setNum_day(String num_day) {
        this.num_day = num_day;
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

    /**
     * Takes no id, so id stays 0 until setId is called.
     */
    public weeklyTask_object(String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day,String num_day) {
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
        this.num_day = num_day;
    }

    public String getTime_star() {
        return time_star;
    }

    public void setTime_star(String time_star) {
        this.time_star = time_star;
    }
}
