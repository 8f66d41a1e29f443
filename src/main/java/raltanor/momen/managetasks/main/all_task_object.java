/*
 * Holds one task as the task list uses it: an id, name, detail, a list number and list name,
 * period text, time text, four alert integers, day text, a type code and an attached statistic.
 * Three constructors fill different subsets of these fields, and the empty one leaves every field
 * at its default for the setters to fill. adapter_task reads the name, period, time, type, list
 * name and statistic to draw a row, and the id and type to find the matching notification.
 */
package raltanor.momen.managetasks.main;

import raltanor.momen.managetasks.statistic.statistic_object;

public  class all_task_object {
    private int id;
    private String name;
    private String detail;
    /**
     * Numeric list reference, kept apart from list_name, which is the text adapter_task shows.
     */
    private int list;
    private String period;
    /**
     * adapter_task expects "start to end" with a start such as "hh:mmAM", and treats null, empty
     * and the text "null" as no time.
     */
    private String time;
    private int alert_befor;
    private int alert_after;
    private int alert_specific;
    private int alertEnd_type;
    private String day;
    /**
     * adapter_task reads 1 as daily, 2 weekly, 3 monthly and 4 yearly, both for the row frame and
     * to choose the notification service.
     */
    private int type;
    /**
     * Shown as the row's list label; empty or the text "null" shows the without-list label.
     */
    private String list_name;

    /**
     * Only the fourteen-argument constructor and setStatistic_object set this field; the other
     * constructors leave it null.
     */
    private statistic_object statistic_object ;
    public all_task_object() {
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
     * Leaves id at 0 and both list_name and statistic_object null.
     */
    public all_task_object(String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day, int type) {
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
        this.type = type;
    }

    /**
     * The only constructor that sets every field, including the statistic.
     */
    public all_task_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day, int type, String list_name, statistic_object statistic_object) {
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
        this.type = type;
        this.list_name = list_name;
        this.statistic_object = statistic_object;
    }

    /**
     * Sets every field but statistic_object, which stays null until setStatistic_object is called.
     */
    public all_task_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day, int type, String list_name) {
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
        this.type = type;
        this.list_name = list_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    /**
     * Replaces the statistic that adapter_task checks to colour the done button and to decide
     * between the cancel and done dialogs.
     */
    public void setStatistic_object(statistic_object statistic_object) {
        this.statistic_object = statistic_object;
    }
}
