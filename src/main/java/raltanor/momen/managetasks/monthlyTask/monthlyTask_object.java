/*
 * Holds one monthly task as the list and edit screens use it: id, name, detail, list id and name,
 * period text, time range, alert settings, day, num_day, time_star and an attached statistic
 * record. Each constructor fills a different subset of fields, and any field it doesn't take stays
 * 0 or null until a setter is called.
 */
package raltanor.momen.managetasks.monthlyTask;

import raltanor.momen.managetasks.statistic.statistic_object;

public class monthlyTask_object {
    private int id;
    private int day;


    private String name;

    private String detail;

    private int list;

    private String period;

    /**
     * The start and end are joined by "to". The adapter takes the start from the text before "to"
     * and shows a null or empty value as 00:00 to 00:00.
     */
    private String time;

    /**
     * The alert values are handed unchanged to the edit fragment, together with alertEnd_type and
     * alert_specific.
     */
    private int alert_befor;

    private int alert_after;

    private int alert_specific;

    private int alertEnd_type;
    /**
     * The adapter treats a name here that is neither empty nor "null" as the task being done.
     */
    private statistic_object statistic_object;
    /**
     * Shown on the row; "null" or an empty value shows the without-list text.
     */
    private String list_name;

    private String num_day;
    /**
     * Package-private, and set only by the short constructor and its setter.
     */
    String time_star;

    public String getTime_star() {
        return time_star;
    }

    public void setTime_star(String time_star) {
        this.time_star = time_star;
    }

    /**
     * Short form that sets id, name, period, time, alert_specific, alertEnd_type and time_star.
     * Detail, list, day, alert_befor, alert_after, list_name, statistic_object and num_day stay 0
     * or null.
     */
    public monthlyTask_object(int id, String name, String period, String time, int alert_specific, int alertEnd_type,String time_star) {
        this.id = id;
        this.name = name;
        this.period = period;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.time_star=time_star;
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

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Full form, and the only constructor that sets list_name and statistic_object, both of which
     * the monthly adapter reads for each row it binds.
     */
    public monthlyTask_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, int day, String list_name, statistic_object statistic_object   ,String num_day) {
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
        this.list_name=list_name;
        this.statistic_object=statistic_object;
        this.num_day=num_day;
    }

    /**
     * Same fields as the full form except list_name and statistic_object, which stay null.
     */
    public monthlyTask_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, int day, String num_day) {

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
     * Takes the same fields as the form above except id, which stays 0 until setId is called.
     */
    public monthlyTask_object(String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, int day, String num_day) {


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
     * Same as the id form with num_day, except that num_day stays null.
     */
    public monthlyTask_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, int day) {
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
}
