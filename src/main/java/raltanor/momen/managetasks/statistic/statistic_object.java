/*
 * Value holder for one statistic row: eleven fields set by the constructors and read through
 * getters. The nine-argument constructor delegates to the eleven-argument one, filling day_should
 * and day_done with empty strings.
 */
package raltanor.momen.managetasks.statistic;

/**
 * One row of the statistic table: what a task should take and what it took on one date.
 * The 9-argument form is used for daily tasks, which have no day_should / day_done.
 */
public class statistic_object {
    private int id_task;
    private String name;
    /**
     * Package-private, unlike the other fields, so classes in the statistic package can read or
     * set the two period strings directly. adapterB parses them as hours and minutes.
     */
    String period_should;
    String period_done;
    private String time_should;
    private String time_done;
    private String day_should;
    private String day_done;
    private String date;
    /**
     * Task kind: 1 daily, 2 weekly, 3 monthly, 4 yearly; alert_after_weekly writes 2.
     */
    private int type;
    /**
     * Routine id, taken from the "current_routine" preference where rows are built.
     */
    private int routine;

    public statistic_object(int id_task, String name, String period_should, String period_done, String time_should,
                            String time_done, String day_should, String day_done, String date, int type, int routine) {
        this.id_task = id_task;
        this.name = name;
        this.period_should = period_should;
        this.period_done = period_done;
        this.time_should = time_should;
        this.time_done = time_done;
        this.day_should = day_should;
        this.day_done = day_done;
        this.date = date;
        this.type = type;
        this.routine = routine;
    }

    public statistic_object(int id_task, String name, String period_should, String period_done, String time_should,
                            String time_done, String date, int type, int routine) {
        // Empty strings rather than null, so getDay_should and getDay_done return "" for rows
        // built this way.
        this(id_task, name, period_should, period_done, time_should, time_done, "", "", date, type, routine);
    }

    public int getId_task() {
        return id_task;
    }

    public String getName() {
        return name;
    }

    public String getPeriod_should() {
        return period_should;
    }

    public String getPeriod_done() {
        return period_done;
    }

    public String getTime_should() {
        return time_should;
    }

    public String getTime_done() {
        return time_done;
    }

    public String getDay_should() {
        return day_should;
    }

    public String getDay_done() {
        return day_done;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public int getRoutine() {
        return routine;
    }
}
