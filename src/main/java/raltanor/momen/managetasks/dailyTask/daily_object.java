/*
 * Holds one daily task's values as a plain mutable record. Several constructors each fill a
 * different subset of the fields, and getters and setters read or replace them one at a time.
 * Fields a constructor does not set keep Java defaults: 0 for ints, and null for strings and the
 * statistic reference. Callers must therefore know which constructor built an instance before
 * trusting a getter. The statistic_object is held by reference only; nothing here reads from or
 * computes with it.
 */
package raltanor.momen.managetasks.dailyTask;

import raltanor.momen.managetasks.statistic.statistic_object;

public class daily_object {
    private int id;
    private String name;
    private String detail;
    private int list;
    private String period;
    private String time;
    private int favorit;
    private int alert_befor;
    private int alert_after;
    private int alert_specific;
    private int alertEnd_type;
    private String num_day;
    private String list_name;
    /**
     * Unlike the other fields it has no access modifier, so code in this package can read or write
     * it directly, bypassing getTime_star and setTime_star.
     */
    String time_star;

    /**
     * Set only by the fourteen-argument constructor or by setStatistic_object; every other
     * construction path leaves it null.
     */
    private statistic_object statistic_object;

    public String getTime_star() {
        return time_star;
    }

    public void setTime_star(String time_star) {
        this.time_star = time_star;
    }

    public statistic_object getStatistic_object() {
        return statistic_object;
    }

    public void setStatistic_object(statistic_object statistic_object) {
        this.statistic_object = statistic_object;
    }

    /**
     * Fills id, name, period, time, alert_specific, alertEnd_type and the start time. Detail,
     * list, favorit, alert_befor, alert_after, num_day and list_name stay at their defaults. The
     * parameter is named time_start but is stored in time_star.
     */
    public daily_object(int id, String name, String period, String time, int alert_specific, int alertEnd_type,String time_start) {
        this.id = id;
        this.name = name;
        this.period = period;
        this.time = time;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.time_star = time_start;

    }
    /**
     * Builds an id-only instance. For example, new daily_object(5) gives getId() 5, null from
     * every String getter and 0 from every other int getter.
     */
    public daily_object(int id) {
        this.id = id;
    }
    /**
     * Takes the same values as the twelve-argument constructor below except id, which stays 0
     * here, so the instance has no id until setId is called.
     */
    public daily_object(String name, String detail, int list, String period, String time,
                        int favorit, int alert_befor, int alert_after, int alert_specific,
                        int alertEnd_type, String num_day) {
        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.favorit = favorit;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;

        this.num_day = num_day;
    }
    public daily_object(int id, String name, String detail, int list, String period, String time,
                        int favorit, int alert_befor, int alert_after, int alert_specific, int alertEnd_type, String num_day) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.favorit = favorit;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.num_day = num_day;
    }
    /**
     * The only constructor that sets list_name and statistic_object. Its parameter order differs
     * from the twelve-argument form: list_name and statistic_object sit between alertEnd_type and
     * num_day, so arguments cannot be shifted across unchanged.
     */
    public daily_object(int id, String name, String detail, int list, String period, String time,
                        int favorit, int alert_befor, int alert_after, int alert_specific,
                        int alertEnd_type, String list_name, statistic_object  statistic_object, String num_day) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.list = list;
        this.period = period;
        this.time = time;
        this.favorit = favorit;
        this.alert_befor = alert_befor;
        this.alert_after = alert_after;
        this.alert_specific = alert_specific;
        this.alertEnd_type = alertEnd_type;
        this.list_name = list_name;
        this.statistic_object = statistic_object;
        this.num_day = num_day;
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

    /**
     * Setters store the given value without checks, so null or empty strings and any int are
     * accepted as they are.
     */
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

    public int getFavorit() {
        return favorit;
    }

    public void setFavorit(int favorit) {
        this.favorit = favorit;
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

    public String getNum_day() {
        return num_day;
    }

    public void setNum_day(String num_day) {
        this.num_day = num_day;
    }

    /**
     * Returns null unless the fourteen-argument constructor or setList_name supplied a value;
     * nothing in this class ties it to the int list field.
     */
    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }
}
