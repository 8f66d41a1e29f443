/*
 * Holds one task row for a list's detail view. The constructor stores all twelve values as given,
 * and there are no setters, so each object is fixed once built. Only the name, period, time, day
 * and type can be read back.
 */
package raltanor.momen.managetasks.list;

/**
 * A task of any kind (type 1 daily, 2 weekly, 3 monthly, 4 yearly) shown in a list's details.
 */

public class list_task_object {
    private int id;
    private String name;
    private String detail;
    private int list;
    private String period;
    private String time;
    private int alert_befor;
    private int alert_after;
    private int alert_specific;
    private int alertEnd_type;
    private String day;
    private int type;

    /**
     * Arguments are taken by position in field order, so swapping two values of the same type,
     * such as the four alert ints, still compiles.
     */
    public list_task_object(int id, String name, String detail, int list, String period, String time, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String day, int type) {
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
    }

    public String getName() {
        return name;
    }

    public String getPeriod() {
        return period;
    }

    public String getTime() {
        return time;
    }

    public String getDay() {
        return day;
    }

    public int getType() {
        return type;
    }
}
