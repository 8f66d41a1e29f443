/*
 * Stores the task manager's data in one SQLite database through SQLiteOpenHelper: named lists,
 * daily, weekly, monthly and yearly tasks, notes, per-day completion statistics and routines.
 * Tasks and notes are not stored under a routine; the routine_tasks table links a routine id to a
 * task id plus a type code (1 daily, 2 weekly, 3 monthly, 4 yearly, 5 note). Routine-scoped reads
 * first collect the linked ids and then query the task table once per id. Inserts write the task
 * row and then the link, and deletes remove the link and then the row only when no link still
 * names that id. Data methods print and swallow SQLiteException, so failures surface as empty
 * lists, zero counts or default values.
 */
package raltanor.momen.managetasks.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dailyTask.daily_object;
import raltanor.momen.managetasks.list.list_object;
import raltanor.momen.managetasks.monthlyTask.monthlyTask_object;
import raltanor.momen.managetasks.note.note_object;
import raltanor.momen.managetasks.routine.routine_object;
import raltanor.momen.managetasks.statistic.statistic_object;
import raltanor.momen.managetasks.weeklyTask.weeklyTask_object;
import raltanor.momen.managetasks.yearlyTask.yearlyTask_object;

/**
 * Owns one database file named by DATABASE_NAME, and onCreate builds all ten tables together.
 * DATABASE_VERSION stays at 1 and onUpgrade is empty, so an edit to any CREATE string below only
 * takes effect on a device that creates the file fresh; existing files keep the tables they were
 * created with.
 */
public class dabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "task_manager";

    //table list
    private static final String list_TABLE_NAME = "list";
    /**
     * Autoincrement key of a list. Task and note rows store this number in their integer list
     * column, and get_List_byID turns it back into a name for display.
     */
    private static final String list_COLUMN_ID = "id";
    private static final String list_COLUMN_NAME = "name";
    /**
     * On a fresh file the three lists seeded in onCreate receive ids 1, 2 and 3, because
     * AUTOINCREMENT starts at 1 on an empty table and counts up.
     */
    private static final String list_TABLE_CREATE =
            "CREATE TABLE " + list_TABLE_NAME + " (" +
                    list_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    list_COLUMN_NAME + " TEXT" +
                    ");";

    //table daily_task
    private static final String daily_TABLE_NAME = "daily_task";
    private static final String daily_COLUMN_ID = "id";
    private static final String daily_COLUMN_NAME = "name";
    private static final String daily_COLUMN_detail = "detail";
    /**
     * Holds a list id, not a name; the enriching readers resolve it with get_List_byID, and a
     * value with no matching list simply leaves the list name unset.
     */
    private static final String daily_COLUMN_list = "list";
    private static final String daily_COLUMN_period = "period";
    private static final String daily_COLUMN_time = "time";
    /**
     * A value of 1 marks a favourite: get_daily_fav selects rows whose value is 1. After insert
     * only update_fav_dailyTask changes it, because update_dailyTask leaves this column out.
     */
    private static final String daily_COLUMN_favorit = "favorit";
    private static final String daily_COLUMN_alert_befor = "alert_befor";
    /**
     * The literal column name alert_after_weekly is shared by all four task tables, and the cursor
     * reads below ask for that literal string rather than going through the per-table constants.
     */
    private static final String daily_COLUMN_alert_after = "alert_after_weekly";
    private static final String daily_COLUMN_alert_specific = "alert_specific";
    private static final String daily_COLUMN_alertEnd_type = "alertEnd_type";
    /**
     * Set once at insert from getday() in dd*MM*yyyy form, never from the daily_object, and left
     * untouched by update_dailyTask.
     */
    private static final String daily_COLUMN_num_day = "num_day";
    /**
     * AUTOINCREMENT means a deleted task's id is never handed out again, so statistic rows still
     * keyed to an old id_task with type 1 cannot attach themselves to a newer daily task.
     */
    private static final String daily_TABLE_CREATE =
            "CREATE TABLE " + daily_TABLE_NAME + " (" +
                    daily_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    daily_COLUMN_NAME + " TEXT, " +
                    daily_COLUMN_detail + " TEXT, " +
                    daily_COLUMN_list + " INTEGER, " +
                    daily_COLUMN_period + " TEXT, " +
                    daily_COLUMN_time + " TEXT, " +
                    daily_COLUMN_favorit + " INTEGER, " +
                    daily_COLUMN_alert_befor + " INTEGER, " +
                    daily_COLUMN_alert_after + " INTEGER, " +
                    daily_COLUMN_alert_specific + " INTEGER, " +
                    daily_COLUMN_alertEnd_type + " INTEGER, " +
                    daily_COLUMN_num_day + " TEXT" +
                    ");";

    //table weekly_task
    private static final String weekly_TABLE_NAME = "weekly_task";
    private static final String weekly_COLUMN_ID = "id";
    private static final String weekly_COLUMN_NAME = "name";
    private static final String weekly_COLUMN_detail = "detail";
    private static final String weekly_COLUMN_list = "list";
    private static final String weekly_COLUMN_period = "period";
    private static final String weekly_COLUMN_time = "time";
    private static final String weekly_COLUMN_alert_befor = "alert_befor";
    private static final String weekly_COLUMN_alert_after = "alert_after_weekly";
    private static final String weekly_COLUMN_alert_specific = "alert_specific";
    private static final String weekly_COLUMN_alertEnd_type = "alertEnd_type";
    /**
     * Stored as text; get_weekly_task and get_weekly_task_main match it with plain string
     * equality, so callers must pass exactly the form that was stored, character for character.
     */
    private static final String weekly_COLUMN_day = "day";
    /**
     * Filled from getday() at insert; update_WEEKLYTask does not include it, so it keeps the
     * creation stamp for the life of the row.
     */
    private static final String weekly_COLUMN_date_insert = "date_insert";
    /**
     * Same layout as the daily table minus favorit and num_day, plus the day and date_insert text
     * columns.
     */
    private static final String weekly_TABLE_CREATE =
            "CREATE TABLE " + weekly_TABLE_NAME + " (" +
                    weekly_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    weekly_COLUMN_NAME + " TEXT, " +
                    weekly_COLUMN_detail + " TEXT, " +
                    weekly_COLUMN_list + " INTEGER, " +
                    weekly_COLUMN_period + " TEXT, " +
                    weekly_COLUMN_time + " TEXT, " +
                    weekly_COLUMN_alert_befor + " INTEGER, " +
                    weekly_COLUMN_alert_after + " INTEGER, " +
                    weekly_COLUMN_alert_specific + " INTEGER, " +
                    weekly_COLUMN_alertEnd_type + " INTEGER, " +
                    weekly_COLUMN_day + " TEXT, " +
                    weekly_COLUMN_date_insert + " TEXT" +
                    ");";

    //table monthly_task
    private static final String monthly_TABLE_NAME = "monthly_task";
    private static final String monthly_COLUMN_ID = "id";
    private static final String monthly_COLUMN_NAME = "name";
    private static final String monthly_COLUMN_detail = "detail";
    private static final String monthly_COLUMN_list = "list";
    private static final String monthly_COLUMN_period = "period";
    private static final String monthly_COLUMN_time = "time";
    private static final String monthly_COLUMN_alert_befor = "alert_befor";
    private static final String monthly_COLUMN_alert_after = "alert_after_weekly";
    private static final String monthly_COLUMN_alert_specific = "alert_specific";
    private static final String monthly_COLUMN_alertEnd_type = "alertEnd_type";
    /**
     * Declared Text, yet the readers fetch it with getInt and the filters bind String.valueOf of
     * an int. For example day 7 is bound as "7" and matches a stored "7" but not a stored "07".
     */
    private static final String monthly_COLUMN_day = "day";
    /**
     * The constant is called date_insert but the column itself is named date; it receives getday()
     * at insert time and is read back under the literal name date.
     */
    private static final String monthly_COLUMN_date_insert = "date";
    /**
     * The monthly and yearly tables share this exact column list, including the column named date
     * for the creation stamp.
     */
    private static final String monthly_TABLE_CREATE =
            "CREATE TABLE " + monthly_TABLE_NAME + " (" +
                    monthly_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    monthly_COLUMN_NAME + " TEXT, " +
                    monthly_COLUMN_detail + " TEXT, " +
                    monthly_COLUMN_list + " INTEGER, " +
                    monthly_COLUMN_period + " TEXT, " +
                    monthly_COLUMN_time + " TEXT, " +
                    monthly_COLUMN_alert_befor + " INTEGER, " +
                    monthly_COLUMN_alert_after + " INTEGER, " +
                    monthly_COLUMN_alert_specific + " INTEGER, " +
                    monthly_COLUMN_alertEnd_type + " INTEGER, " +
                    monthly_COLUMN_day + " Text, " +
                    monthly_COLUMN_date_insert + " Text" +
                    ");";

    //table yearly_task
    private static final String yearly_TABLE_NAME = "yearly_task";
    private static final String yearly_COLUMN_ID = "id";
    private static final String yearly_COLUMN_NAME = "name";
    private static final String yearly_COLUMN_detail = "detail";
    private static final String yearly_COLUMN_list = "list";
    private static final String yearly_COLUMN_period = "period";
    private static final String yearly_COLUMN_time = "time";
    private static final String yearly_COLUMN_alert_befor = "alert_befor";
    private static final String yearly_COLUMN_alert_after = "alert_after_weekly";
    private static final String yearly_COLUMN_alert_specific = "alert_specific";
    private static final String yearly_COLUMN_alertEnd_type = "alertEnd_type";
    /**
     * Text day value matched by string equality in get_yearly_task and get_yearly_task_main;
     * unlike the monthly table it is read back with getString, so its form is left entirely to the
     * caller.
     */
    private static final String yearly_COLUMN_day = "day";
    /**
     * Column named date that holds the dd*MM*yyyy creation stamp from getday().
     */
    private static final String yearly_COLUMN_date_insert = "date";
    private static final String yearly_TABLE_CREATE =
            "CREATE TABLE " + yearly_TABLE_NAME + " (" +
                    yearly_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    yearly_COLUMN_NAME + " TEXT, " +
                    yearly_COLUMN_detail + " TEXT, " +
                    yearly_COLUMN_list + " INTEGER, " +
                    yearly_COLUMN_period + " TEXT, " +
                    yearly_COLUMN_time + " TEXT, " +
                    yearly_COLUMN_alert_befor + " INTEGER, " +
                    yearly_COLUMN_alert_after + " INTEGER, " +
                    yearly_COLUMN_alert_specific + " INTEGER, " +
                    yearly_COLUMN_alertEnd_type + " INTEGER, " +
                    yearly_COLUMN_day + " Text, " +
                    yearly_COLUMN_date_insert + " Text" +
                    ");";

    //table note
    private static final String note_TABLE_NAME = "note";
    private static final String note_COLUMN_id = "id";
    private static final String note_COLUMN_detail = "detail";
    private static final String note_COLUMN_color = "color";
    /**
     * Written at insert and afterwards only by update_note_password; update_note never includes
     * this column.
     */
    private static final String note_COLUMN_password = "password";
    private static final String note_COLUMN_date = "date";
    private static final String note_COLUMN_list = "list";
    /**
     * Stored and read back as an integer beside list; no query in this class sorts or filters by
     * it.
     */
    private static final String note_COLUMN_list_position = "list_position";
    /**
     * Text that get_note_alarm searches by prefix, so its leading characters must follow the same
     * format as the day argument passed there.
     */
    private static final String note_COLUMN_remind = "remind";
    /**
     * Notes have no name column, so insert_note recovers a new note's id by matching its detail
     * text.
     */
    private static final String note_TABLE_CREATE =
            "CREATE TABLE " + note_TABLE_NAME + " (" +
                    note_COLUMN_id + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    note_COLUMN_detail + " TEXT, " +
                    note_COLUMN_color + " TEXT, " +
                    note_COLUMN_password + " TEXT, " +
                    note_COLUMN_date + " TEXT, " +
                    note_COLUMN_list + " INTEGER, " +
                    note_COLUMN_list_position + " INTEGER," +
                    note_COLUMN_remind + " TEXT" +
                    ");";

    //table statistic
    private static final String statistic_TABLE_NAME = "statistic";
    /**
     * Task id from whichever task table the type column names. The table has no key, so a row's
     * identity is the combination of id_task, date, type and routine that delete_statistic and
     * insert_statistic use.
     */
    private static final String statistic_COLUMN_ID_Task = "id_task";
    private static final String statistic_COLUMN_NAME = "name";
    private static final String statistic_COLUMN_period_should = "period_should";
    private static final String statistic_COLUMN_period_done = "period_done";
    private static final String statistic_COLUMN_time_should = "time_should";
    private static final String statistic_COLUMN_time_done = "time_done";
    private static final String statistic_COLUMN_day_should = "day_should";
    private static final String statistic_COLUMN_day_done = "day_done";
    /**
     * Stored exactly as the caller supplies it. The readers here pass dd/MM/yyyy strings for
     * today's lookups and get_all_statistic_type splits this value on slashes, so that form is the
     * one the code relies on.
     */
    private static final String statistic_COLUMN_date = "date";
    /**
     * Uses the same codes as routine_tasks.task_type: 1 daily, 2 weekly, 3 monthly, 4 yearly, as
     * seen in the get_statistic calls of each task reader.
     */
    private static final String statistic_COLUMN_type = "type";
    /**
     * Routine the statistic belongs to; delete_statistic_when_routine_delete clears all rows
     * carrying a deleted routine's id.
     */
    private static final String statistic_COLUMN_routine = "routine";
    /**
     * No primary key and no unique constraint, so SQLite itself accepts duplicate rows;
     * insert_statistic keeps one row per key by deleting a match before inserting.
     */
    private static final String statistic_TABLE_CREATE =
            "CREATE TABLE " + statistic_TABLE_NAME + " (" +
                    statistic_COLUMN_ID_Task + " INTEGER, " +
                    statistic_COLUMN_NAME + " TEXT, " +
                    statistic_COLUMN_period_should + " TEXT, " +
                    statistic_COLUMN_period_done + " TEXT, " +
                    statistic_COLUMN_time_should + " TEXT, " +
                    statistic_COLUMN_time_done + " TEXT, " +
                    statistic_COLUMN_day_should + " TEXT, " +
                    statistic_COLUMN_day_done + " TEXT, " +
                    statistic_COLUMN_date + " TEXT, " +
                    statistic_COLUMN_type + " INTEGER, " +
                    statistic_COLUMN_routine + " INTEGER" +
                    ");";


    //table statistic_between
    private static final String statistic_TABLE_NAME_between = "statistic_between";
    private static final String statistic_COLUMN_ID_Task_between = "id_task_between";
    private static final String statistic_COLUMN_NAME_between = "name_between";
    private static final String statistic_COLUMN_period_should_between = "period_should_between";
    private static final String statistic_COLUMN_period_done_between = "period_done_between";
    private static final String statistic_COLUMN_time_should_between = "time_should_between";
    private static final String statistic_COLUMN_time_done_between = "time_done_between";
    private static final String statistic_COLUMN_day_should_between = "day_should_between";
    private static final String statistic_COLUMN_day_done_between = "day_done_between";
    /**
     * Holds yyyy-MM-dd text produced in get_all_statistic_type, so lexical order equals calendar
     * order and BETWEEN can compare the plain strings.
     */
    private static final String statistic_COLUMN_date_between = "date_between";
    private static final String statistic_COLUMN_type_between = "type_between";
    private static final String statistic_COLUMN_routine_between = "routine_between";
    /**
     * Scratch copy of the statistic rows of one type and routine. get_all_statistic_type wipes and
     * refills it on every call, and get_statistic_between is its only reader.
     */
    private static final String statistic_TABLE_CREATE_between =
            "CREATE TABLE " + statistic_TABLE_NAME_between + " (" +
                    statistic_COLUMN_ID_Task_between + " INTEGER, " +
                    statistic_COLUMN_NAME_between + " TEXT, " +
                    statistic_COLUMN_period_should_between + " TEXT, " +
                    statistic_COLUMN_period_done_between + " TEXT, " +
                    statistic_COLUMN_time_should_between + " TEXT, " +
                    statistic_COLUMN_time_done_between + " TEXT, " +
                    statistic_COLUMN_day_should_between + " TEXT, " +
                    statistic_COLUMN_day_done_between + " TEXT, " +
                    statistic_COLUMN_date_between + " TEXT, " +
                    statistic_COLUMN_type_between + " INTEGER, " +
                    statistic_COLUMN_routine_between + " INTEGER" +
                    ");";

    //table routine
    private static final String Routine_TABLE_NAME = "routine";
    /**
     * Routine key; routine_tasks.id_routine and statistic.routine both hold values of this column.
     */
    private static final String Routine_COLUMN_id_Routine = "id";
    private static final String Routine_COLUMN_Name_Routine = "name";
    private static final String Routine_TABLE_CREATE =
            "CREATE TABLE " + Routine_TABLE_NAME + " (" +
                    Routine_COLUMN_id_Routine + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    Routine_COLUMN_Name_Routine + " TEXT" +
                    ");";

    //table daliy week montly ..
    private static final String RoutineTask_TABLE_NAME = "routine_tasks";
    /**
     * Routine id from the routine table; delete_routine removes every link carrying it.
     */
    private static final String RoutineTask_COLUMN_id_routine = "id_routine";
    /**
     * Id inside the table chosen by task_type. The same number can appear with different types,
     * because each task table keeps its own id sequence.
     */
    private static final String RoutineTask_COLUMN_id_task = "id_task";
    /**
     * 1 daily, 2 weekly, 3 monthly, 4 yearly, 5 note, as passed by the readers below and fixed at
     * 5 by insert_note and delete_note.
     */
    private static final String RoutineTask_COLUMN_task_type = "task_type";
    /**
     * Link table with no key and no unique constraint, so the same triple can be inserted twice;
     * get_routineTask_check lets a caller test for an existing link first.
     */
    private static final String RoutineTask_TABLE_CREATE =
            "CREATE TABLE " + RoutineTask_TABLE_NAME + " (" +
                    RoutineTask_COLUMN_id_routine + " INTEGER, " +
                    RoutineTask_COLUMN_id_task + " INTEGER, " +
                    RoutineTask_COLUMN_task_type + " INTEGER" +
                    ");";


    /**
     * Passed to SQLiteOpenHelper; raising it would make the helper call onUpgrade on existing
     * files, and onUpgrade currently does nothing.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Set only by the single-argument constructor and used by onCreate to read the seeded list
     * names from resources.
     */
    Context con;

    //list
    public ArrayList<list_object> getlist() {
        // Returns every list row as list_object(id, name) in the order SQLite returns them, since
        // there is no ORDER BY; an empty table or a swallowed SQLiteException gives an empty list.
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<list_object> list = new ArrayList<>();
        Cursor c = db.rawQuery("select * from list", null);
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        // Columns are found by name through the constants, so the column order in
                        // the CREATE statement does not matter to this read.
                        list.add(new list_object(c.getInt(c.getColumnIndex(list_COLUMN_ID)), c.getString(c.getColumnIndex(list_COLUMN_NAME))));
                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                c.close();
            }
        }
        return list;
    }

    /**
     * Adds a list with the given name and returns the new row id. SQLiteDatabase.insert reports a
     * failed insert as -1, while 0 comes back only when an SQLiteException is thrown before the
     * result is stored.
     */
    public long insert_list(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        long x = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(list_COLUMN_NAME, name);
            // The helper hands back its cached database here, which is the writable one once
            // getWritableDatabase has opened it, so the insert still runs against a writable
            // handle.
            db = this.getReadableDatabase();
            x = db.insert(list_TABLE_NAME, null, values);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return x;
    }

    /**
     * Renames the list with the given id and returns the number of rows changed, 0 when no list
     * has that id. Tasks keep pointing at the same id, so they show the new name the next time
     * they are read.
     */
    public int update_list_name(int id, String name) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        int x = 0;
        ContentValues contentValues = new ContentValues();
        contentValues.put(list_COLUMN_NAME, name);
        try {
            // The id is bound as a string; SQLite applies the column's integer affinity in the
            // comparison, so "5" matches the stored integer 5.
            String whereArges[] = {id + ""};
            x = sqLiteDatabase.update(list_TABLE_NAME, contentValues, "id =? ", whereArges);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return x;
    }

    /**
     * Removes the list row and returns how many rows were deleted. Task and note rows that stored
     * this id are not changed, so get_List_byID finds nothing for them afterwards and the
     * enriching readers leave their list name unset.
     */
    public long delete_list(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        long x = 0;
        try {
            String args[] = {id + ""};
            db = this.getReadableDatabase();
            x = db.delete(list_TABLE_NAME, "id=?", args);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return x;
    }

    /**
     * Returns the list's name, or the four-letter text "null" when no row matches. Callers test
     * the result with equalsIgnoreCase("null"), so a list actually named null in any letter case
     * is treated as missing.
     */
    public String get_List_byID(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String x = "null";
        Cursor c = db.rawQuery("Select * from list where id = ?", new String[]{String.valueOf(id)});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    // Only the first row is read; id is the primary key, so there is at most one.
                    x = c.getString(c.getColumnIndex("name"));
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                c.close();
            }
        }
        return x;
    }

    //daily_task
    private String getday() {
        // Today's date in the device's default time zone, formatted with the pattern dd*MM*yyyy
        // and US digits. It is the creation stamp for daily, weekly, monthly and yearly rows and
        // differs from the dd/MM/yyyy form that statistic lookups use.
        DateFormat df = new SimpleDateFormat("dd*MM*yyyy", Locale.US);
        String date = df.format(Calendar.getInstance().getTime());
        return date;
    }

    /**
     * Builds today's daily list for one routine: ids linked with type 1 are read one by one from
     * daily_task, then each task gets its list name and the type-1 statistic recorded for it today
     * under this routine. A task with no statistic keeps the placeholder whose id is -1 and
     * routine -1.
     */
    public ArrayList<daily_object> get_daily_task(int routine) {
        ArrayList<routine_object> list = new ArrayList<>();
        // Only ids linked to this routine with type 1 count; an unknown routine gives an empty id
        // list, so the loops do nothing and the result is empty.
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 1);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<daily_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                // One query per linked id; an id whose daily row has been removed returns no row
                // and is silently skipped.
                c = db.rawQuery("select * from daily_task where id=?", new String[]{routine_objectArrayList.get(i) + ""});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            if (c == null)
                                break;
                            // Placeholder statistic (id -1, empty strings, type 0, routine -1);
                            // the second pass replaces it only when a matching statistic row
                            // exists.
                            statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            list2.add(new daily_object(
                                    c.getInt(c.getColumnIndex("id")),
                                    c.getString(c.getColumnIndex("name")),
                                    c.getString(c.getColumnIndex("detail")),
                                    c.getInt(c.getColumnIndex("list")),
                                    c.getString(c.getColumnIndex("period")),
                                    c.getString(c.getColumnIndex("time")),
                                    c.getInt(c.getColumnIndex("favorit")),
                                    c.getInt(c.getColumnIndex("alert_befor")),
                                    c.getInt(c.getColumnIndex("alert_after_weekly")),
                                    c.getInt(c.getColumnIndex("alert_specific")),
                                    c.getInt(c.getColumnIndex("alertEnd_type")),
                                    "",
                                    statistic_object,
                                    c.getString(c.getColumnIndex("num_day"))
                            ));
                        }
                        while (c.moveToNext());
                    }
                }

            }
            // Statistic dates are compared as exact text, so this lookup only finds rows whose
            // date is exactly today's dd/MM/yyyy string.
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            String date = df.format(Calendar.getInstance().getTime());

            for (int i = 0; i < list2.size(); i++) {
                // List names and statistics are filled in a second pass with two extra queries per
                // task, so a routine with 4 daily tasks costs 4 row queries, then 4 list lookups
                // and 4 statistic lookups.
                String x = get_List_byID(list2.get(i).getList());
                if (!x.equalsIgnoreCase("null")) {
                    list2.get(i).setList_name(x);
                }

                // For routine r and task id t this asks for statistic rows with id_task t, today's
                // date, type 1 and routine r; only the first match is attached.
                ArrayList<statistic_object> d = get_daily_statistic(list2.get(i).getId(), date, routine);
                if (!d.isEmpty()) {
                    list2.get(i).setStatistic_object(d.get(0));
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * Daily tasks of a routine that sit in the list with the given id. Unlike get_daily_task it
     * makes no second pass, so list names stay empty and the placeholder statistic stays in place.
     */
    public ArrayList<daily_object> get_daily_list(int id, int routine) {
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 1);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<daily_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                // Both the link id and the list id must match, so a task moved to another list
                // drops out of this result.
                c = db.rawQuery("Select * from daily_task where id=? and list = ?", new String[]{routine_objectArrayList.get(i) + "", String.valueOf(id)});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            list2.add(new daily_object(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("detail")), c.getInt(c.getColumnIndex("list")), c.getString(c.getColumnIndex("period")), c.getString(c.getColumnIndex("time")), c.getInt(c.getColumnIndex("favorit")), c.getInt(c.getColumnIndex("alert_befor")), c.getInt(c.getColumnIndex("alert_after_weekly")), c.getInt(c.getColumnIndex("alert_specific")), c.getInt(c.getColumnIndex("alertEnd_type")), "", statistic_object, c.getString(c.getColumnIndex("num_day"))));
                        }
                        while (c.moveToNext());
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    public ArrayList<daily_object> get_daily_notify(int id) {
        // Looks up a daily task by id alone, with no routine filter, and returns zero or one
        // element since id is the primary key. List name and statistic keep their defaults.
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<daily_object> list = new ArrayList<>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("Select * from daily_task where id=?", new String[]{id + ""});
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                        list.add(new daily_object(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("detail")), c.getInt(c.getColumnIndex("list")), c.getString(c.getColumnIndex("period")), c.getString(c.getColumnIndex("time")), c.getInt(c.getColumnIndex("favorit")), c.getInt(c.getColumnIndex("alert_befor")), c.getInt(c.getColumnIndex("alert_after_weekly")), c.getInt(c.getColumnIndex("alert_specific")), c.getInt(c.getColumnIndex("alertEnd_type")), "", statistic_object, c.getString(c.getColumnIndex("num_day"))));
                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list;
    }

    public String get_daily_name(int id) {
        // Name of the daily task with this id, or an empty string when none exists; the loop keeps
        // the last row, which is the only one because id is unique.
        SQLiteDatabase db = this.getReadableDatabase();
        String name = "";
        Cursor c = db.rawQuery("Select * from daily_task where id = ?", new String[]{String.valueOf(id)});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        name = c.getString(c.getColumnIndex(daily_COLUMN_NAME));
                    } while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                c.close();
            }
        }
        return name;
    }

    /**
     * Favourite daily tasks of a routine: rows linked with type 1 whose favorit value is 1. The
     * results carry no list name and only the placeholder statistic.
     */
    public ArrayList<daily_object> get_daily_fav(int routine) {
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 1);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<daily_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                // favorit is compared with the bound text "1", which integer affinity turns into
                // 1; a stored 2 or any other number does not count as a favourite.
                c = db.rawQuery("Select * from daily_task where id=? and favorit = ?", new String[]{routine_objectArrayList.get(i) + "", String.valueOf(1)});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            list2.add(new daily_object(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("detail")), c.getInt(c.getColumnIndex("list")), c.getString(c.getColumnIndex("period")), c.getString(c.getColumnIndex("time")), c.getInt(c.getColumnIndex("favorit")), c.getInt(c.getColumnIndex("alert_befor")), c.getInt(c.getColumnIndex("alert_after_weekly")), c.getInt(c.getColumnIndex("alert_specific")), c.getInt(c.getColumnIndex("alertEnd_type")), "", statistic_object, c.getString(c.getColumnIndex("num_day"))));
                        }
                        while (c.moveToNext());
                    }
                }
            }


        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * All daily ids whose name equals the given text exactly, in the order SQLite returns them;
     * insert_dailyTask uses it right after an insert to find the new row's id.
     */
    private ArrayList<Integer> get_daily_id_(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Integer> list = new ArrayList<>();
        Cursor c = db.rawQuery("Select id from daily_task where name = ?", new String[]{name});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        list.add(c.getInt(c.getColumnIndex("id")));
                    } while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                c.close();
            }
        }
        return list;
    }

    /**
     * Inserts a daily task and links it to routine id_routine with the given type. The row is
     * written first, then an id is recovered by name and passed to insert_routineTask; the value
     * returned is the insert's own row id.
     */
    public long insert_dailyTask(daily_object daily_object, int id_routine, int type) {
        SQLiteDatabase db = this.getWritableDatabase();
        long x = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(daily_COLUMN_NAME, daily_object.getName());
            values.put(daily_COLUMN_detail, daily_object.getDetail());
            values.put(daily_COLUMN_list, daily_object.getList());
            values.put(daily_COLUMN_period, daily_object.getPeriod());
            values.put(daily_COLUMN_time, daily_object.getTime());
            // favorit is taken from the object only here; update_dailyTask never writes it, and
            // later changes go through update_fav_dailyTask.
            values.put(daily_COLUMN_favorit, daily_object.getFavorit());
            values.put(daily_COLUMN_alert_befor, daily_object.getAlert_befor());
            values.put(daily_COLUMN_alert_after, daily_object.getAlert_after());
            values.put(daily_COLUMN_alert_specific, daily_object.getAlert_specific());
            values.put(daily_COLUMN_alertEnd_type, daily_object.getAlertEnd_type());
            // Creation stamp in dd*MM*yyyy, taken from the clock rather than from the object.
            values.put(daily_COLUMN_num_day, getday());
            db = this.getReadableDatabase();
            x = db.insert(daily_TABLE_NAME, null, values);
            // If no row with this name is found, z is empty and z.get(-1) throws
            // IndexOutOfBoundsException, which the SQLiteException handler does not catch.
            ArrayList<Integer> z = get_daily_id_(daily_object.getName());
            // The id linked is the last of all daily rows sharing this name. The daily readers
            // only look for links of type 1, so a different type passed here keeps the task out of
            // their results.
            insert_routineTask(id_routine, z.get(z.size() - 1), type);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return x;
    }

    /**
     * Overwrites the editable fields of the daily row with the object's id and returns the rows
     * changed, 0 if the id is gone. favorit and num_day are not in the values, so a task keeps its
     * favourite flag and creation stamp across edits, and its routine links are not touched.
     */
    public int update_dailyTask(daily_object daily_object) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        int x = 0;
        ContentValues values = new ContentValues();
        try {
            values.put(daily_COLUMN_NAME, daily_object.getName());
            values.put(daily_COLUMN_detail, daily_object.getDetail());
            values.put(daily_COLUMN_list, daily_object.getList());
            values.put(daily_COLUMN_period, daily_object.getPeriod());
            values.put(daily_COLUMN_time, daily_object.getTime());
            values.put(daily_COLUMN_alert_befor, daily_object.getAlert_befor());
            values.put(daily_COLUMN_alert_after, daily_object.getAlert_after());
            values.put(daily_COLUMN_alert_specific, daily_object.getAlert_specific());
            values.put(daily_COLUMN_alertEnd_type, daily_object.getAlertEnd_type());
            String whereArges[] = {daily_object.getId() + ""};
            x = sqLiteDatabase.update(daily_TABLE_NAME, values, "id =? ", whereArges);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return x;
    }

    /**
     * Writes only the favorit column: 1 makes the task appear in get_daily_fav, any other value
     * takes it out. Returns the number of rows changed.
     */
    public int update_fav_dailyTask(int id, int fav) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        int x = 0;
        ContentValues values = new ContentValues();
        try {
            values.put(daily_COLUMN_favorit, fav);
            String whereArges[] = {id + ""};
            x = sqLiteDatabase.update(daily_TABLE_NAME, values, "id =? ", whereArges);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return x;
    }

    /**
     * Removes the task from one routine and deletes the daily row only when no link still names
     * this id. Returns the count of rows deleted, or 1 when the row was kept because another link
     * remains.
     */
    public long delete_dailyTask(int id_routine, int id, int type) {
        SQLiteDatabase db = this.getReadableDatabase();
        int x = 1;
        try {
            String args[] = {id + ""};
            // The link is removed first so the check below no longer sees it; with the calls in
            // the other order the check would always find this link and the row would never be
            // deleted.
            delete_routineTask(id_routine, id, type);
            // The remaining-link check matches id_task only, not type, so a weekly, monthly,
            // yearly or note link that happens to share this number also keeps the daily row.
            if (!get_routineTask(id)) {
                db = this.getReadableDatabase();
                x = db.delete(daily_TABLE_NAME, "id=?", args);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return x;
    }

    //weekly_task
    public ArrayList<weeklyTask_object> get_weekly_list(int id, int routine) {
        // Weekly tasks of a routine (links of type 2) whose list column equals id. This reader
        // uses the twelve-argument weeklyTask_object constructor, without the list name and
        // placeholder statistic the other weekly readers pass.
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 2);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<weeklyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                // Both the link id and the list id must match, so one query per linked id returns
                // at most one row.
                c = db.rawQuery("Select * from weekly_task where id=? and list = ?", new String[]{routine_objectArrayList.get(i) + "", String.valueOf(id)});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            list2.add(new weeklyTask_object(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("detail")), c.getInt(c.getColumnIndex("list")), c.getString(c.getColumnIndex("period")), c.getString(c.getColumnIndex("time")), c.getInt(c.getColumnIndex("alert_befor")), c.getInt(c.getColumnIndex("alert_after_weekly")), c.getInt(c.getColumnIndex("alert_specific")), c.getInt(c.getColumnIndex("alertEnd_type")), c.getString(c.getColumnIndex("day")), c.getString(c.getColumnIndex("date_insert"))));
                        }
                        while (c.moveToNext());
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * Every weekly task linked to the routine, whatever its day, with an empty list name and the
     * placeholder statistic; no enrichment queries are made.
     */
    public ArrayList<weeklyTask_object> get_all_weekly(int routine) {
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 2);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<weeklyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                c = db.rawQuery("select * from weekly_task where id=?", new String[]{routine_objectArrayList.get(i) + ""});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            list2.add(new weeklyTask_object(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("detail")), c.getInt(c.getColumnIndex("list")), c.getString(c.getColumnIndex("period")), c.getString(c.getColumnIndex("time")), c.getInt(c.getColumnIndex("alert_befor")), c.getInt(c.getColumnIndex("alert_after_weekly")), c.getInt(c.getColumnIndex("alert_specific")), c.getInt(c.getColumnIndex("alertEnd_type")), c.getString(c.getColumnIndex("day")), "", statistic_object, c.getString(c.getColumnIndex("date_insert"))));
                        }
                        while (c.moveToNext());
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * Weekly tasks of a routine scheduled on day, each enriched with its list name and the
     * statistic row dated day2. day selects tasks by their stored day text, while day2 must be in
     * the date form the statistic rows carry.
     */
    public ArrayList<weeklyTask_object> get_weekly_task(String day, String day2, int routine) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 2);
        ArrayList<weeklyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {

            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                // day is compared as text, so it must match the stored value character for
                // character; no normalisation of letter case or spacing is done.
                c = db.rawQuery("SELECT * FROM weekly_task WHERE id = ? and day = ?", new String[]{routine_objectArrayList.get(i) + "", day});
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            list2.add(new weeklyTask_object(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("detail")), c.getInt(c.getColumnIndex("list")), c.getString(c.getColumnIndex("period")), c.getString(c.getColumnIndex("time")), c.getInt(c.getColumnIndex("alert_befor")), c.getInt(c.getColumnIndex("alert_after_weekly")), c.getInt(c.getColumnIndex("alert_specific")), c.getInt(c.getColumnIndex("alertEnd_type")), c.getString(c.getColumnIndex("day")), "", statistic_object, c.getString(c.getColumnIndex("date_insert"))));

                        }
                        while (c.moveToNext());
                    }
                }
            }

            for (int i = 0; i < list2.size(); i++) {
                String x = get_List_byID(list2.get(i).getList());
                if (!x.equalsIgnoreCase("null")) {
                    list2.get(i).setList_name(x);
                }
                // Statistics are looked up with type 2 and this routine, so a completion stored
                // under another routine or another type is not attached.
                ArrayList<statistic_object> d = get_statistic(list2.get(i).getId(), day2, 2, routine);
                if (!d.isEmpty()) {
                    list2.get(i).setStatistic_object(d.get(0));

                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;

    }

    /**
     * Weekly task by id only, with no routine filter; returns an empty list or one element with an
     * empty list name and the placeholder statistic.
     */
    public ArrayList<weeklyTask_object> get_weekly_task_notif(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<weeklyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("SELECT * FROM weekly_task WHERE id = ?", new String[]{id + ""});
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                        list2.add(new weeklyTask_object(
                                c.getInt(c.getColumnIndex("id")),
                                c.getString(c.getColumnIndex("name")),
                                c.getString(c.getColumnIndex("detail")),
                                c.getInt(c.getColumnIndex("list")),
                                c.getString(c.getColumnIndex("period")),
                                c.getString(c.getColumnIndex("time")),
                                c.getInt(c.getColumnIndex("alert_befor")),
                                c.getInt(c.getColumnIndex("alert_after_weekly")),
                                c.getInt(c.getColumnIndex("alert_specific")),
                                c.getInt(c.getColumnIndex("alertEnd_type")),
                                c.getString(c.getColumnIndex("day")),
                                "",
                                statistic_object,
                                c.getString(c.getColumnIndex("date_insert"))));
                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    public String get_weekly_name(int id) {
        // Name of the weekly task with this id, or an empty string when the id is unknown.
        SQLiteDatabase db = this.getReadableDatabase();
        String name = "";
        Cursor c = db.rawQuery("Select * from weekly_task where id = ?", new String[]{String.valueOf(id)});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        name = c.getString(c.getColumnIndex(weekly_COLUMN_NAME));
                    } while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                c.close();
            }
        }
        return name;
    }

    /**
     * Same selection as get_weekly_task, but the statistic date is always today's dd/MM/yyyy
     * string, so callers pass only the value to match against the day column.
     */
    public ArrayList<weeklyTask_object> get_weekly_task_main(String date, int routine) {
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 2);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<weeklyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                // String.valueOf on a String gives back the same text, or the text "null" when
                // date is null, so date is bound as given.
                c = db.rawQuery("Select * from weekly_task where id=? and day = ?", new String[]{routine_objectArrayList.get(i) + "", String.valueOf(date)});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            list2.add(new weeklyTask_object(
                                    c.getInt(c.getColumnIndex("id")),
                                    c.getString(c.getColumnIndex("name")),
                                    c.getString(c.getColumnIndex("detail")),
                                    c.getInt(c.getColumnIndex("list")),
                                    c.getString(c.getColumnIndex("period")),
                                    c.getString(c.getColumnIndex("time")),
                                    c.getInt(c.getColumnIndex("alert_befor")),
                                    c.getInt(c.getColumnIndex("alert_after_weekly")),
                                    c.getInt(c.getColumnIndex("alert_specific")),
                                    c.getInt(c.getColumnIndex("alertEnd_type")),
                                    c.getString(c.getColumnIndex("day")),
                                    "", statistic_object,
                                    c.getString(c.getColumnIndex("date_insert"))));
                        }
                        while (c.moveToNext());
                    }
                }
            }
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            // Built fresh on each call from the current clock, so a list read just before and
            // after midnight can attach statistics from two different days.
            String date2 = df.format(Calendar.getInstance().getTime());
            for (int i = 0; i < list2.size(); i++) {
                String x = get_List_byID(list2.get(i).getList());
                if (!x.equalsIgnoreCase("null")) {
                    list2.get(i).setList_name(x);
                }
                ArrayList<statistic_object> d = get_statistic(list2.get(i).getId(), date2, 2, routine);
                if (!d.isEmpty()) {
                    list2.get(i).setStatistic_object(d.get(0));
                    System.out.println("weekly not empty");
                    System.out.println(d.get(0).getName() + " name in not empty");
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * Ids of weekly rows with this exact name, used by insert_weeklyTask to find the row it just
     * wrote.
     */
    private ArrayList<Integer> get_weekly_id_(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Integer> list = new ArrayList<>();
        Cursor c = db.rawQuery("Select id from weekly_task where name = ?", new String[]{name});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        list.add(c.getInt(c.getColumnIndex("id")));
                    } while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                c.close();
            }
        }
        return list;
    }

    /**
     * Only the first element of list is stored and any further elements are ignored; an empty list
     * throws IndexOutOfBoundsException before anything is written. Returns the new row id, or -1
     * when the insert fails.
     */
    public long insert_weeklyTask(ArrayList<weeklyTask_object> list, int id_routine, int type) {
        SQLiteDatabase db = this.getWritableDatabase();
        long z = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(weekly_COLUMN_NAME, list.get(0).getName());
            values.put(weekly_COLUMN_detail, list.get(0).getDetail());
            values.put(weekly_COLUMN_list, list.get(0).getList());
            values.put(weekly_COLUMN_period, list.get(0).getPeriod());
            values.put(weekly_COLUMN_day, list.get(0).getDay());
            values.put(weekly_COLUMN_time, list.get(0).getTime());
            values.put(weekly_COLUMN_alert_befor, list.get(0).getAlert_befor());
            values.put(weekly_COLUMN_alert_after, list.get(0).getAlert_after());
            values.put(weekly_COLUMN_alert_specific, list.get(0).getAlert_specific());
            values.put(weekly_COLUMN_alertEnd_type, list.get(0).getAlertEnd_type());
            values.put(weekly_COLUMN_day, list.get(0).getDay());
            // date_insert gets the current dd*MM*yyyy stamp, not a value from the object.
            values.put(weekly_COLUMN_date_insert, getday());
            db = this.getReadableDatabase();
            z = db.insert(weekly_TABLE_NAME, null, values);
            // The new row's id is recovered by name; with several weekly tasks sharing a name, the
            // last id returned is the one linked to the routine.
            ArrayList<Integer> x = get_weekly_id_(list.get(0).getName());
            insert_routineTask(id_routine, x.get(x.size() - 1), type);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return z;
    }

    /**
     * Writes the first element's editable fields, including day, into the row with that element's
     * id, and returns the number of rows changed. date_insert and the routine links stay as they
     * were.
     */
    public int update_WEEKLYTask(ArrayList<weeklyTask_object> list) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        int z = 0;
        ContentValues values = new ContentValues();

        try {
            values.put(weekly_COLUMN_NAME, list.get(0).getName());
            values.put(weekly_COLUMN_detail, list.get(0).getDetail());
            values.put(weekly_COLUMN_list, list.get(0).getList());
            values.put(weekly_COLUMN_period, list.get(0).getPeriod());
            values.put(weekly_COLUMN_time, list.get(0).getTime());
            values.put(weekly_COLUMN_alert_befor, list.get(0).getAlert_befor());
            values.put(weekly_COLUMN_alert_after, list.get(0).getAlert_after());
            values.put(weekly_COLUMN_alert_specific, list.get(0).getAlert_specific());
            values.put(weekly_COLUMN_alertEnd_type, list.get(0).getAlertEnd_type());
            values.put(weekly_COLUMN_day, list.get(0).getDay());
            String whereArges[] = {list.get(0).getId() + ""};
            z = sqLiteDatabase.update(weekly_TABLE_NAME, values, "id =? ", whereArges);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return z;
    }

    /**
     * Same two-step delete as the daily version: unlink from this routine, then delete the weekly
     * row only when no link with this id_task remains, of any type. Returns 1 when the row is
     * kept.
     */
    public long delete_weeklyTask(int id_routine, int id, int type) {
        SQLiteDatabase db = this.getReadableDatabase();
        int z = 1;
        try {
            String args[] = {id + ""};
            delete_routineTask(id_routine, id, type);
            if (!get_routineTask(id)) {
                db = this.getReadableDatabase();
                z = db.delete(weekly_TABLE_NAME, "id=?", args);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return z;
    }

    //monthly_task

    public String get_monthly_name(int id) {
        // Name of the monthly task with this id, or an empty string when none exists.
        SQLiteDatabase db = this.getReadableDatabase();
        String name = "";
        Cursor c = db.rawQuery("Select * from monthly_task where id = ?", new String[]{String.valueOf(id)});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        name = c.getString(c.getColumnIndex(monthly_COLUMN_NAME));
                    } while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                c.close();
            }
        }
        return name;
    }

    /**
     * Monthly tasks of a routine (links of type 3) in the list with the given id, with an empty
     * list name and the placeholder statistic.
     */
    public ArrayList<monthlyTask_object> get_monthly_list(int id, int routine) {
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 3);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<monthlyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                c = db.rawQuery("Select * from monthly_task where id=? and list = ?", new String[]{routine_objectArrayList.get(i) + "", String.valueOf(id)});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            // day is read with getInt, so monthlyTask_object receives the day of
                            // month as a number, while the weekly and yearly readers pass the
                            // stored text.
                            list2.add(new monthlyTask_object(
                                    c.getInt(c.getColumnIndex("id")),
                                    c.getString(c.getColumnIndex("name")),
                                    c.getString(c.getColumnIndex("detail")),
                                    c.getInt(c.getColumnIndex("list")),
                                    c.getString(c.getColumnIndex("period")),
                                    c.getString(c.getColumnIndex("time")),
                                    c.getInt(c.getColumnIndex("alert_befor")),
                                    c.getInt(c.getColumnIndex("alert_after_weekly")),
                                    c.getInt(c.getColumnIndex("alert_specific")),
                                    c.getInt(c.getColumnIndex("alertEnd_type")),
                                    c.getInt(c.getColumnIndex("day")),
                                    "",
                                    statistic_object,
                                    c.getString(c.getColumnIndex("date"))));
                        }
                        while (c.moveToNext());
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * Monthly task by id only, without a routine filter; returns zero or one element with default
     * list name and statistic.
     */
    public ArrayList<monthlyTask_object> get_monthly_notifi(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<monthlyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("Select * from monthly_task where id=?", new String[]{id + ""});
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                        list2.add(new monthlyTask_object(
                                c.getInt(c.getColumnIndex("id")),
                                c.getString(c.getColumnIndex("name")),
                                c.getString(c.getColumnIndex("detail")),
                                c.getInt(c.getColumnIndex("list")),
                                c.getString(c.getColumnIndex("period")),
                                c.getString(c.getColumnIndex("time")),
                                c.getInt(c.getColumnIndex("alert_befor")),
                                c.getInt(c.getColumnIndex("alert_after_weekly")),
                                c.getInt(c.getColumnIndex("alert_specific")),
                                c.getInt(c.getColumnIndex("alertEnd_type")),
                                c.getInt(c.getColumnIndex("day")),
                                "",
                                statistic_object,
                                c.getString(c.getColumnIndex("date"))));
                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * All monthly tasks linked to the routine, regardless of day, with no list-name or statistic
     * lookups.
     */
    public ArrayList<monthlyTask_object> get_all_monthly(int routine) {
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 3);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<monthlyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                c = db.rawQuery("SELECT * FROM monthly_task where id=?", new String[]{routine_objectArrayList.get(i) + ""});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {

                            statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            list2.add(new monthlyTask_object(
                                    c.getInt(c.getColumnIndex("id")),
                                    c.getString(c.getColumnIndex("name")),
                                    c.getString(c.getColumnIndex("detail")),
                                    c.getInt(c.getColumnIndex("list")),
                                    c.getString(c.getColumnIndex("period")),
                                    c.getString(c.getColumnIndex("time")),
                                    c.getInt(c.getColumnIndex("alert_befor")),
                                    c.getInt(c.getColumnIndex("alert_after_weekly")),
                                    c.getInt(c.getColumnIndex("alert_specific")),
                                    c.getInt(c.getColumnIndex("alertEnd_type")),
                                    c.getInt(c.getColumnIndex("day")),
                                    "",
                                    statistic_object,
                                    c.getString(c.getColumnIndex("date"))));
                        }
                        while (c.moveToNext());
                    }
                }
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * Monthly tasks of a routine due on day of month day, each with its list name and the type-3
     * statistic dated day2. For example day 15 is bound as "15", so only rows whose day text is
     * exactly "15" come back.
     */
    public ArrayList<monthlyTask_object> get_monthly_task(int day, String day2, int routine) {
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 3);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<monthlyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                c = db.rawQuery("Select * from monthly_task where id=? and day = ?", new String[]{routine_objectArrayList.get(i) + "", String.valueOf(day)});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            list2.add(new monthlyTask_object(
                                    c.getInt(c.getColumnIndex("id")),
                                    c.getString(c.getColumnIndex("name")),
                                    c.getString(c.getColumnIndex("detail")),
                                    c.getInt(c.getColumnIndex("list")),
                                    c.getString(c.getColumnIndex("period")),
                                    c.getString(c.getColumnIndex("time")),
                                    c.getInt(c.getColumnIndex("alert_befor")),
                                    c.getInt(c.getColumnIndex("alert_after_weekly")),
                                    c.getInt(c.getColumnIndex("alert_specific")),
                                    c.getInt(c.getColumnIndex("alertEnd_type")),
                                    c.getInt(c.getColumnIndex("day")), "",
                                    statistic_object,
                                    c.getString(c.getColumnIndex("date"))));
                        }
                        while (c.moveToNext());
                    }
                }
            }
            for (int i = 0; i < list2.size(); i++) {
                String x = get_List_byID(list2.get(i).getList());
                if (!x.equalsIgnoreCase("null")) {
                    list2.get(i).setList_name(x);
                }
                // Type 3 keeps monthly statistics apart from weekly ones that might share the same
                // task id and date.
                ArrayList<statistic_object> d = get_statistic(list2.get(i).getId(), day2, 3, routine);
                if (!d.isEmpty()) {
                    list2.get(i).setStatistic_object(d.get(0));
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * Same selection by day of month as get_monthly_task, but the statistic date is today's
     * dd/MM/yyyy string instead of a caller value.
     */
    public ArrayList<monthlyTask_object> get_monthly_task_main(int date, int routine) {
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 3);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<monthlyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                c = db.rawQuery("Select * from monthly_task where id=? and day = ?", new String[]{routine_objectArrayList.get(i) + "", String.valueOf(date)});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            list2.add(new monthlyTask_object(
                                    c.getInt(c.getColumnIndex("id")),
                                    c.getString(c.getColumnIndex("name")),
                                    c.getString(c.getColumnIndex("detail")),
                                    c.getInt(c.getColumnIndex("list")),
                                    c.getString(c.getColumnIndex("period")),
                                    c.getString(c.getColumnIndex("time")),
                                    c.getInt(c.getColumnIndex("alert_befor")),
                                    c.getInt(c.getColumnIndex("alert_after_weekly")),
                                    c.getInt(c.getColumnIndex("alert_specific")),
                                    c.getInt(c.getColumnIndex("alertEnd_type")),
                                    c.getInt(c.getColumnIndex("day")),
                                    "",
                                    statistic_object,
                                    c.getString(c.getColumnIndex("date"))));
                        }
                        while (c.moveToNext());
                    }
                }
            }
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            String date2 = df.format(Calendar.getInstance().getTime());
            for (int i = 0; i < list2.size(); i++) {
                String x = get_List_byID(list2.get(i).getList());
                if (!x.equalsIgnoreCase("null")) {
                    list2.get(i).setList_name(x);
                }
                ArrayList<statistic_object> d = get_statistic(list2.get(i).getId(), date2, 3, routine);
                if (!d.isEmpty()) {
                    list2.get(i).setStatistic_object(d.get(0));
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * Ids of monthly rows with this exact name, used by insert_montlyTask to find the row it just
     * wrote.
     */
    private ArrayList<Integer> get_monthly_id_(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Integer> list = new ArrayList<>();
        Cursor c = db.rawQuery("Select id from monthly_task where name = ?", new String[]{name});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        list.add(c.getInt(c.getColumnIndex("id")));
                    } while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                c.close();
            }
        }
        return list;
    }

    /**
     * Stores list.get(0) as a new monthly row with the current dd*MM*yyyy stamp in the date
     * column, then links the last id found under that name to id_routine with the caller's type;
     * the monthly readers look for type 3.
     */
    public long insert_montlyTask(ArrayList<monthlyTask_object> list, int id_routine, int type) {
        SQLiteDatabase db = this.getWritableDatabase();
        long z = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(monthly_COLUMN_NAME, list.get(0).getName());
            values.put(monthly_COLUMN_detail, list.get(0).getDetail());
            values.put(monthly_COLUMN_list, list.get(0).getList());
            values.put(monthly_COLUMN_period, list.get(0).getPeriod());
            values.put(monthly_COLUMN_time, list.get(0).getTime());
            values.put(monthly_COLUMN_day, list.get(0).getDay());
            values.put(monthly_COLUMN_alert_befor, list.get(0).getAlert_befor());
            values.put(monthly_COLUMN_alert_after, list.get(0).getAlert_after());
            values.put(monthly_COLUMN_alert_specific, list.get(0).getAlert_specific());
            values.put(monthly_COLUMN_alertEnd_type, list.get(0).getAlertEnd_type());
            values.put(monthly_COLUMN_day, list.get(0).getDay());
            values.put(monthly_COLUMN_date_insert, getday());
            db = this.getReadableDatabase();
            z = db.insert(monthly_TABLE_NAME, null, values);
            // An empty lookup result makes x.get(-1) throw IndexOutOfBoundsException, which is not
            // caught here.
            ArrayList<Integer> x = get_monthly_id_(list.get(0).getName());
            insert_routineTask(id_routine, x.get(x.size() - 1), type);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return z;
    }

    /**
     * Writes name, detail, list, period, time, day and the alert fields of the first element's row
     * and returns the rows changed; the date stamp and the links are kept.
     */
    public int update_monthlyTask(ArrayList<monthlyTask_object> list) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        int z = 0;
        ContentValues values = new ContentValues();
        try {
            values.put(monthly_COLUMN_NAME, list.get(0).getName());
            values.put(monthly_COLUMN_detail, list.get(0).getDetail());
            values.put(monthly_COLUMN_list, list.get(0).getList());
            values.put(monthly_COLUMN_period, list.get(0).getPeriod());
            values.put(monthly_COLUMN_time, list.get(0).getTime());
            values.put(monthly_COLUMN_day, list.get(0).getDay());
            values.put(monthly_COLUMN_alert_befor, list.get(0).getAlert_befor());
            values.put(monthly_COLUMN_alert_after, list.get(0).getAlert_after());
            values.put(monthly_COLUMN_alert_specific, list.get(0).getAlert_specific());
            values.put(monthly_COLUMN_alertEnd_type, list.get(0).getAlertEnd_type());

            String whereArges[] = {list.get(0).getId() + ""};
            z = sqLiteDatabase.update(monthly_TABLE_NAME, values, "id =? ", whereArges);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return z;
    }

    /**
     * Unlinks the monthly task from this routine, then deletes its row only when no link with this
     * id_task is left; returns 1 when the row stays.
     */
    public long delete_monthlyTask(int id_routine, int id, int type) {
        SQLiteDatabase db = this.getReadableDatabase();
        long z = 1;
        try {
            String args[] = {id + ""};
            delete_routineTask(id_routine, id, type);
            if (!get_routineTask(id)) {
                db = this.getReadableDatabase();
                z = db.delete(monthly_TABLE_NAME, "id=?", args);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return z;
    }

    //yearly_task
    public String get_yearly_name(int id) {
        // Name of the yearly task with this id, or an empty string when none exists.
        SQLiteDatabase db = this.getReadableDatabase();
        String name = "";
        Cursor c = db.rawQuery("Select * from yearly_task where id = ?", new String[]{String.valueOf(id)});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        name = c.getString(c.getColumnIndex(yearly_COLUMN_NAME));
                    } while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                c.close();
            }
        }
        return name;
    }

    /**
     * Yearly tasks of a routine (links of type 4) in the list with the given id, with an empty
     * list name and the placeholder statistic.
     */
    public ArrayList<yearlyTask_object> get_yearly_list(int id, int routine) {
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 4);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<yearlyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                c = db.rawQuery("Select * from yearly_task where id=? and list = ?", new String[]{routine_objectArrayList.get(i) + "", String.valueOf(id)});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            list2.add(new yearlyTask_object(
                                    c.getInt(c.getColumnIndex("id")),
                                    c.getString(c.getColumnIndex("name")),
                                    c.getString(c.getColumnIndex("detail")),
                                    c.getInt(c.getColumnIndex("list")),
                                    c.getString(c.getColumnIndex("period")),
                                    c.getString(c.getColumnIndex("time")),
                                    c.getInt(c.getColumnIndex("alert_befor")),
                                    c.getInt(c.getColumnIndex("alert_after_weekly")),
                                    c.getInt(c.getColumnIndex("alert_specific")),
                                    c.getInt(c.getColumnIndex("alertEnd_type")),
                                    c.getString(c.getColumnIndex("day")),
                                    "",
                                    statistic_object,
                                    c.getString(c.getColumnIndex("date"))));
                        }
                        while (c.moveToNext());
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * Yearly task by id only, without a routine filter; returns zero or one element.
     */
    public ArrayList<yearlyTask_object> get_yearly_notifi(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<yearlyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("Select * from yearly_task where id=?", new String[]{id + ""});
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                        list2.add(new yearlyTask_object(
                                c.getInt(c.getColumnIndex("id")),
                                c.getString(c.getColumnIndex("name")),
                                c.getString(c.getColumnIndex("detail")),
                                c.getInt(c.getColumnIndex("list")),
                                c.getString(c.getColumnIndex("period")),
                                c.getString(c.getColumnIndex("time")),
                                c.getInt(c.getColumnIndex("alert_befor")),
                                c.getInt(c.getColumnIndex("alert_after_weekly")),
                                c.getInt(c.getColumnIndex("alert_specific")),
                                c.getInt(c.getColumnIndex("alertEnd_type")),
                                c.getString(c.getColumnIndex("day")),
                                "",
                                statistic_object,
                                c.getString(c.getColumnIndex("date"))));
                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * Yearly tasks of a routine whose day text equals day, enriched with their list name and the
     * type-4 statistic dated day2.
     */
    public ArrayList<yearlyTask_object> get_yearly_task(String day, String day2, int routine) {
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 4);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<yearlyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                // day + "" is the same text, or "null" when day is null, in which case only a row
                // whose day literally reads null would match.
                c = db.rawQuery("Select * from yearly_task where id=? and day = ?", new String[]{routine_objectArrayList.get(i) + "", day + ""});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            list2.add(new yearlyTask_object(
                                    c.getInt(c.getColumnIndex("id")),
                                    c.getString(c.getColumnIndex("name")),
                                    c.getString(c.getColumnIndex("detail")),
                                    c.getInt(c.getColumnIndex("list")),
                                    c.getString(c.getColumnIndex("period")),
                                    c.getString(c.getColumnIndex("time")),
                                    c.getInt(c.getColumnIndex("alert_befor")),
                                    c.getInt(c.getColumnIndex("alert_after_weekly")),
                                    c.getInt(c.getColumnIndex("alert_specific")),
                                    c.getInt(c.getColumnIndex("alertEnd_type")),
                                    c.getString(c.getColumnIndex("day")),
                                    "",
                                    statistic_object,
                                    c.getString(c.getColumnIndex("date"))));
                        }
                        while (c.moveToNext());
                    }
                }

            }
            for (int i = 0; i < list2.size(); i++) {
                String x = get_List_byID(list2.get(i).getList());
                if (!x.equalsIgnoreCase("null")) {
                    list2.get(i).setList_name(x);
                }
                ArrayList<statistic_object> d = get_statistic(list2.get(i).getId(), day2, 4, routine);
                if (!d.isEmpty()) {
                    list2.get(i).setStatistic_object(d.get(0));
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * All yearly tasks linked to the routine regardless of day. Unlike get_all_weekly and
     * get_all_monthly, this reader also fills list names and today's type-4 statistic.
     */
    public ArrayList<yearlyTask_object> get_all_yearly_task(int routine) {
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 4);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<yearlyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                c = db.rawQuery("SELECT * FROM yearly_task where id=?", new String[]{routine_objectArrayList.get(i) + ""});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            list2.add(new yearlyTask_object(
                                    c.getInt(c.getColumnIndex("id")),
                                    c.getString(c.getColumnIndex("name")),
                                    c.getString(c.getColumnIndex("detail")),
                                    c.getInt(c.getColumnIndex("list")),
                                    c.getString(c.getColumnIndex("period")),
                                    c.getString(c.getColumnIndex("time")),
                                    c.getInt(c.getColumnIndex("alert_befor")),
                                    c.getInt(c.getColumnIndex("alert_after_weekly")),
                                    c.getInt(c.getColumnIndex("alert_specific")),
                                    c.getInt(c.getColumnIndex("alertEnd_type")),
                                    c.getString(c.getColumnIndex("day")),
                                    "",
                                    statistic_object,
                                    c.getString(c.getColumnIndex("date"))));
                        }
                        while (c.moveToNext());
                    }
                }
            }
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            String date2 = df.format(Calendar.getInstance().getTime());
            for (int i = 0; i < list2.size(); i++) {
                String x = get_List_byID(list2.get(i).getList());
                if (!x.equalsIgnoreCase("null")) {
                    list2.get(i).setList_name(x);
                }
                ArrayList<statistic_object> d = get_statistic(list2.get(i).getId(), date2, 4, routine);
                if (!d.isEmpty()) {
                    list2.get(i).setStatistic_object(d.get(0));
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * Yearly tasks of a routine whose day text equals date, enriched with list names and the
     * type-4 statistic dated today in dd/MM/yyyy.
     */
    public ArrayList<yearlyTask_object> get_yearly_task_main(String date, int routine) {
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 4);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<yearlyTask_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                c = db.rawQuery("Select * from yearly_task where id=? and day = ?", new String[]{routine_objectArrayList.get(i) + "", date});

                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            statistic_object statistic_object = new statistic_object(-1, "", "", "", "", "", "", "", "", 0, -1);
                            list2.add(new yearlyTask_object(
                                    c.getInt(c.getColumnIndex("id")),
                                    c.getString(c.getColumnIndex("name")),
                                    c.getString(c.getColumnIndex("detail")),
                                    c.getInt(c.getColumnIndex("list")),
                                    c.getString(c.getColumnIndex("period")),
                                    c.getString(c.getColumnIndex("time")),
                                    c.getInt(c.getColumnIndex("alert_befor")),
                                    c.getInt(c.getColumnIndex("alert_after_weekly")),
                                    c.getInt(c.getColumnIndex("alert_specific")),
                                    c.getInt(c.getColumnIndex("alertEnd_type")),
                                    c.getString(c.getColumnIndex("day")),
                                    "",
                                    statistic_object,
                                    c.getString(c.getColumnIndex("date"))));
                        }
                        while (c.moveToNext());
                    }
                }
            }
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            String date2 = df.format(Calendar.getInstance().getTime());
            for (int i = 0; i < list2.size(); i++) {
                String x = get_List_byID(list2.get(i).getList());
                if (!x.equalsIgnoreCase("null")) {
                    list2.get(i).setList_name(x);
                }
                ArrayList<statistic_object> d = get_statistic(list2.get(i).getId(), date2, 4, routine);
                if (!d.isEmpty()) {
                    list2.get(i).setStatistic_object(d.get(0));

                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * Ids of yearly rows with this exact name, used by insert_yearlyTask after its insert.
     */
    private ArrayList<Integer> get_yearly_id_(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Integer> list = new ArrayList<>();
        Cursor c = db.rawQuery("Select id from yearly_task where name = ?", new String[]{name});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        list.add(c.getInt(c.getColumnIndex("id")));
                    } while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null)
                    c.close();
            }
        }
        return list;
    }

    /**
     * Stores the first element as a new yearly row with the current dd*MM*yyyy stamp in date, then
     * links the last id found under that name; the yearly readers look for type 4. Returns the row
     * id or -1.
     */
    public long insert_yearlyTask(ArrayList<yearlyTask_object> list, int id_routine, int type) {
        SQLiteDatabase db = this.getWritableDatabase();
        long z = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(yearly_COLUMN_NAME, list.get(0).getName());
            values.put(yearly_COLUMN_detail, list.get(0).getDetail());
            values.put(yearly_COLUMN_list, list.get(0).getList());
            values.put(yearly_COLUMN_period, list.get(0).getPeriod());
            values.put(yearly_COLUMN_time, list.get(0).getTime());
            values.put(yearly_COLUMN_day, list.get(0).getDay());
            values.put(yearly_COLUMN_alert_befor, list.get(0).getAlert_befor());
            values.put(yearly_COLUMN_alert_after, list.get(0).getAlert_after());
            values.put(yearly_COLUMN_alert_specific, list.get(0).getAlert_specific());
            values.put(yearly_COLUMN_alertEnd_type, list.get(0).getAlertEnd_type());
            values.put(yearly_COLUMN_day, list.get(0).getDay());
            values.put(yearly_COLUMN_date_insert, getday());
            db = this.getReadableDatabase();
            z = db.insert(yearly_TABLE_NAME, null, values);
            ArrayList<Integer> x = get_yearly_id_(list.get(0).getName());
            insert_routineTask(id_routine, x.get(x.size() - 1), type);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return z;
    }

    /**
     * Writes the editable fields, including day, into the row with the first element's id; the
     * creation stamp and links are left alone.
     */
    public int update_yearlyTask(ArrayList<yearlyTask_object> list) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        int z = 0;
        ContentValues values = new ContentValues();
        try {
            values.put(yearly_COLUMN_NAME, list.get(0).getName());
            values.put(yearly_COLUMN_detail, list.get(0).getDetail());
            values.put(yearly_COLUMN_list, list.get(0).getList());
            values.put(yearly_COLUMN_period, list.get(0).getPeriod());
            values.put(yearly_COLUMN_time, list.get(0).getTime());
            values.put(yearly_COLUMN_day, list.get(0).getDay());
            values.put(yearly_COLUMN_alert_befor, list.get(0).getAlert_befor());
            values.put(yearly_COLUMN_alert_after, list.get(0).getAlert_after());
            values.put(yearly_COLUMN_alert_specific, list.get(0).getAlert_specific());
            values.put(yearly_COLUMN_alertEnd_type, list.get(0).getAlertEnd_type());
            String whereArges[] = {list.get(0).getId() + ""};

            z = sqLiteDatabase.update(yearly_TABLE_NAME, values, "id =? ", whereArges);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return z;
    }

    /**
     * Unlinks the yearly task from this routine and deletes its row only when no link with this
     * id_task remains; returns 1 when the row is kept.
     */
    public long delete_yearlyTask(int id_routine, int id, int type) {
        SQLiteDatabase db = this.getReadableDatabase();
        long z = 1;
        try {
            String args[] = {id + ""};
            delete_routineTask(id_routine, id, type);
            if (!get_routineTask(id)) {


                db = this.getReadableDatabase();
                z = db.delete(yearly_TABLE_NAME, "id=?", args);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return z;
    }

    // note
    public ArrayList<note_object> get_note_list(int id, int routine) {
        // Notes linked to the routine with type 5 whose list equals id. Each linked id gets its
        // own cursor, closed together with the handle at the end of that iteration, so the handle
        // is fetched again at the top of every pass.
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 5);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<note_object> list2 = new ArrayList<>();
        for (int i = 0; i < routine_objectArrayList.size(); i++) {
            db = this.getReadableDatabase();
            Cursor c = db.rawQuery("Select * from note where id=? and list= ?", new String[]{routine_objectArrayList.get(i) + "", String.valueOf(id)});
            try {
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            list2.add(new note_object(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("detail")), c.getString(c.getColumnIndex("color")), c.getString(c.getColumnIndex("password")), c.getString(c.getColumnIndex("date")), c.getInt(c.getColumnIndex("list")), c.getInt(c.getColumnIndex("list_position")), c.getString(c.getColumnIndex("remind"))));
                        }
                        while (c.moveToNext());
                    }
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
        return list2;
    }

    /**
     * Returns the note with this id only if it is linked to the routine as type 5, otherwise null.
     * The two id conditions mean a linked id yields a row only when it equals id, so at most one
     * pass finds anything.
     */
    public note_object get_note_notif(int id, int routine) {
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 5);
        SQLiteDatabase db = this.getReadableDatabase();
        note_object note = null;
        for (int i = 0; i < routine_objectArrayList.size(); i++) {
            db = this.getReadableDatabase();
            Cursor c = db.rawQuery("Select * from note where id=? and id=?", new String[]{routine_objectArrayList.get(i) + "", id + ""});
            try {
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            note = new note_object(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("detail")), c.getString(c.getColumnIndex("color")), c.getString(c.getColumnIndex("password")), c.getString(c.getColumnIndex("date")), c.getInt(c.getColumnIndex("list")), c.getInt(c.getColumnIndex("list_position")), c.getString(c.getColumnIndex("remind")));
                        }
                        while (c.moveToNext());
                    }
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
        return note;
    }

    /**
     * All notes linked to the routine, in the order get_routineTask returns their ids; no list
     * name lookup is made because note_object carries only the list id.
     */
    public ArrayList<note_object> get_note(int routine) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 5);
        ArrayList<note_object> list2 = new ArrayList<>();
        Cursor c = null;
        for (int i = 0; i < routine_objectArrayList.size(); i++) {
            db = this.getReadableDatabase();
            c = db.rawQuery("select * from note where id=?", new String[]{routine_objectArrayList.get(i) + ""});
            try {
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            list2.add(new note_object(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("detail")), c.getString(c.getColumnIndex("color")), c.getString(c.getColumnIndex("password")), c.getString(c.getColumnIndex("date")), c.getInt(c.getColumnIndex("list")), c.getInt(c.getColumnIndex("list_position")), c.getString(c.getColumnIndex("remind"))));


                        }
                        while (c.moveToNext());
                    }
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
        return list2;
    }

    /**
     * Notes of the routine whose remind text starts with day. The pattern is day followed by %,
     * and SQLite's LIKE ignores ASCII letter case and also treats any % or _ inside day as a
     * wildcard.
     */
    public ArrayList<note_object> get_note_alarm(int routine, String day) {
        System.out.println("dddddddddday : " + day);
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<routine_object> list = new ArrayList<>();
        ArrayList<Integer> routine_objectArrayList = get_routineTask(routine, 5);
        ArrayList<note_object> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            for (int i = 0; i < routine_objectArrayList.size(); i++) {
                db = this.getReadableDatabase();
                c = db.rawQuery("select * from note where id=? and remind like ?", new String[]{routine_objectArrayList.get(i) + "", day + "%"});
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            list2.add(new note_object(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("detail")), c.getString(c.getColumnIndex("color")), c.getString(c.getColumnIndex("password")), c.getString(c.getColumnIndex("date")), c.getInt(c.getColumnIndex("list")), c.getInt(c.getColumnIndex("list_position")), c.getString(c.getColumnIndex("remind"))));

                        }
                        while (c.moveToNext());
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null) {
                    c.close();
                }
            }
        }
        return list2;
    }

    /**
     * Notes have no name column, so the new note's id is found by its detail text; two notes with
     * identical text both match and the last id returned is taken.
     */
    private ArrayList<Integer> get_note_id_(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Integer> list = new ArrayList<>();
        Cursor c = db.rawQuery("Select id from note where detail = ?", new String[]{name});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        list.add(c.getInt(c.getColumnIndex("id")));
                    } while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                if (c != null)
                    c.close();
            }
        }
        return list;
    }

    /**
     * Stores the first element as a note and links it with type 5, which is fixed here rather than
     * taken from the caller. Returns the row id or -1; an empty list or an empty id lookup throws
     * IndexOutOfBoundsException, which is not caught.
     */
    public long insert_note(ArrayList<note_object> list, int id_routine) {
        SQLiteDatabase db = this.getWritableDatabase();
        long z = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(note_COLUMN_detail, list.get(0).getDetail());
            values.put(note_COLUMN_color, list.get(0).getColor());
            values.put(note_COLUMN_password, list.get(0).getPassword());
            values.put(note_COLUMN_date, list.get(0).getDate());
            values.put(note_COLUMN_list, list.get(0).getList());
            values.put(note_COLUMN_list_position, list.get(0).getList_position());
            values.put(note_COLUMN_remind, list.get(0).getRemind());
            db = this.getReadableDatabase();
            z = db.insert(note_TABLE_NAME, null, values);
            ArrayList<Integer> x = get_note_id_(list.get(0).getDetail());
            insert_routineTask(id_routine, x.get(x.size() - 1), 5);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return z;
    }

    /**
     * Updates detail, date, list, list position and reminder of the first element's note and
     * returns the rows changed; color and password are not written, so they keep their stored
     * values.
     */
    public int update_note(ArrayList<note_object> list) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        int z = 0;
        ContentValues values = new ContentValues();
        try {
            values.put(note_COLUMN_detail, list.get(0).getDetail());
            values.put(note_COLUMN_date, list.get(0).getDate());
            values.put(note_COLUMN_list, list.get(0).getList());
            values.put(note_COLUMN_list_position, list.get(0).getList_position());
            values.put(note_COLUMN_remind, list.get(0).getRemind());

            String whereArges[] = {list.get(0).getId() + ""};
            z = sqLiteDatabase.update(note_TABLE_NAME, values, "id =? ", whereArges);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return z;
    }

    /**
     * Writes only the password column of the note with this id and returns the rows changed.
     */
    public int update_note_password(int id, String password) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        int z = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(note_COLUMN_password, password);
            String whereArges[] = {id + ""};
            z = sqLiteDatabase.update(note_TABLE_NAME, values, "id =? ", whereArges);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return z;
    }

    /**
     * Unlinks the note from this routine with type 5, then deletes the note row only when no link
     * of any type still names this id; returns 1 when the row is kept.
     */
    public long delete_note(int id_routine, int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        long z = 1;
        try {
            String args[] = {id + ""};
            delete_routineTask(id_routine, id, 5);
            if (!get_routineTask(id)) {
                db = this.getReadableDatabase();
                z = db.delete(note_TABLE_NAME, "id=?", args);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return z;
    }

    //statistic
    public ArrayList<statistic_object> get_all_statistic(String date, int type, int routine) {
        // Statistic rows of one type, date and routine; date must match the stored text exactly.
        // The loop that follows only prints fields to standard output and changes nothing.
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<statistic_object> list = new ArrayList<>();
        Cursor c = db.rawQuery("Select * from statistic where type = ? and date = ? and routine=? ", new String[]{String.valueOf(type), date, routine + ""});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        list.add(new statistic_object(
                                c.getInt(c.getColumnIndex(statistic_COLUMN_ID_Task)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_NAME)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_period_should)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_period_done)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_time_should)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_time_done)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_day_should)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_day_done)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_date)),
                                c.getInt(c.getColumnIndex(statistic_COLUMN_type)),
                                c.getInt(c.getColumnIndex(statistic_COLUMN_routine))));
                    }
                    while (c.moveToNext());
                }
            }
            for (int s = 0; s < list.size(); s++) {
                System.out.println(list.get(s).getId_task() + " id");
                System.out.println(list.get(s).getName() + " name");
                System.out.println(list.get(s).getDate() + " date");
                System.out.println(list.get(s).getType() + " type");
                System.out.println(list.get(s).getRoutine() + " routine");
                System.out.println(routine + " routine currrrrrentfe");
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Reads the scratch table for rows whose yyyy-MM-dd date lies between date and date_to, both
     * ends included. The table holds only what the last get_all_statistic_type call copied, so the
     * rows are scoped by type and routine only through that earlier call, which must come first.
     */
    public ArrayList<statistic_object> get_statistic_between(String date, String date_to,int routine) {
        String routine_current=routine+"";
        SQLiteDatabase db = this.getReadableDatabase();
        System.out.println(date + " d1");
        System.out.println(date_to + " d2");
        ArrayList<statistic_object> list = new ArrayList<>();
        // BETWEEN on text compares character by character, so with yyyy-MM-dd bounds year, then
        // month, then day decide the order; bounds in dd/MM/yyyy form would compare the day first
        // and mix months and years.
        Cursor c = db.rawQuery("SELECT * FROM " + statistic_TABLE_NAME_between + " WHERE " + statistic_COLUMN_date_between + " BETWEEN ? AND ?", new String[]{String.valueOf(date), String.valueOf(date_to)});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    System.out.println("not null");
                    do {
                        list.add(new statistic_object(
                                c.getInt(c.getColumnIndex(statistic_COLUMN_ID_Task_between)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_NAME_between)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_period_should_between)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_period_done_between)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_time_should_between)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_time_done_between)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_day_should_between)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_day_done_between)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_date_between)),
                                c.getInt(c.getColumnIndex(statistic_COLUMN_type_between)),
                                c.getInt(c.getColumnIndex(statistic_COLUMN_routine_between))));
                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Returns every statistic row of one type and routine and, in finally, rebuilds
     * statistic_between from exactly those rows with their dates rewritten as yyyy-MM-dd.
     */
    public ArrayList<statistic_object> get_all_statistic_type(int type, int routine) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<statistic_object> list = new ArrayList<>();
        Cursor c = db.rawQuery("Select * from statistic where type = ? and routine= ? ", new String[]{String.valueOf(type), routine + ""});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        list.add(new statistic_object(
                                c.getInt(c.getColumnIndex(statistic_COLUMN_ID_Task)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_NAME)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_period_should)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_period_done)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_time_should)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_time_done)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_day_should)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_day_done)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_date)),
                                c.getInt(c.getColumnIndex(statistic_COLUMN_type)),
                                c.getInt(c.getColumnIndex(statistic_COLUMN_routine))));
                        System.out.println("موجود");
                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {

            // refill statistic_between with the dates as yyyy-MM-dd so BETWEEN can compare them
            db = this.getReadableDatabase();
            // A null where clause deletes every row, so copies left from an earlier type or
            // routine are gone before the refill.
            db.delete(statistic_TABLE_NAME_between, null, null);
            // The refill runs in finally, so it also happens after a swallowed query error, with
            // whatever rows were read before the failure.
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(statistic_COLUMN_ID_Task_between, list.get(i).getId_task());
                values.put(statistic_COLUMN_NAME_between, list.get(i).getName());
                values.put(statistic_COLUMN_period_should_between, list.get(i).getPeriod_should());
                values.put(statistic_COLUMN_period_done_between, list.get(i).getPeriod_done());
                values.put(statistic_COLUMN_time_should_between, list.get(i).getTime_should());
                values.put(statistic_COLUMN_time_done_between, list.get(i).getTime_done());
                values.put(statistic_COLUMN_day_should_between, list.get(i).getDay_should());
                values.put(statistic_COLUMN_day_done_between, list.get(i).getDay_done());
                // A stored "dd/MM/yyyy" splits into [dd, MM, yyyy] and is rejoined as
                // "yyyy-MM-dd". A date without two slashes makes x[2] throw
                // ArrayIndexOutOfBoundsException, which leaves finally before the handle and
                // cursor are closed.
                String[] x = list.get(i).getDate().split("/");
                String d = x[2] + "-" + x[1] + "-" + x[0];
                System.out.println(d + " date in database");
                values.put(statistic_COLUMN_date_between, d);
                values.put(statistic_COLUMN_type_between, list.get(i).getType());
                values.put(statistic_COLUMN_routine_between, list.get(i).getRoutine());
                // Each row is a separate insert with no transaction around the loop, so N
                // statistic rows mean N individual writes.
                db.insert(statistic_TABLE_NAME_between, null, values);
            }

            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Statistic rows matching task id, exact date text, type and routine together. Callers use
     * only the first element; insert_statistic deletes an existing match before adding its own
     * row.
     */
    private ArrayList<statistic_object> get_statistic(int id, String day, int type, int routine) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<statistic_object> list = new ArrayList<>();
        Cursor c = db.rawQuery("Select * from statistic where id_task = ? and date = ? and type = ? and routine = ? ", new String[]{String.valueOf(id), day, String.valueOf(type), routine + ""});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        list.add(new statistic_object(
                                c.getInt(c.getColumnIndex(statistic_COLUMN_ID_Task)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_NAME)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_period_should)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_period_done)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_time_should)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_time_done)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_day_should)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_day_done)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_date)),
                                c.getInt(c.getColumnIndex(statistic_COLUMN_type)),
                                c.getInt(c.getColumnIndex(statistic_COLUMN_routine))));
                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Same lookup with type fixed at 1. day_should and day_done are not read and the nine-argument
     * statistic_object constructor is used, matching insert_daily_statistic, which does not write
     * those columns.
     */
    private ArrayList<statistic_object> get_daily_statistic(int id, String day, int routine) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<statistic_object> list = new ArrayList<>();
        Cursor c = db.rawQuery("Select * from statistic where id_task = ? and date = ? and type = ? and routine = ? ", new String[]{String.valueOf(id), day, String.valueOf(1), routine + ""});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        list.add(new statistic_object(
                                c.getInt(c.getColumnIndex(statistic_COLUMN_ID_Task)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_NAME)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_period_should)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_period_done)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_time_should)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_time_done)),
                                c.getString(c.getColumnIndex(statistic_COLUMN_date)),
                                c.getInt(c.getColumnIndex(statistic_COLUMN_type)),
                                c.getInt(c.getColumnIndex(statistic_COLUMN_routine))));
                    }
                    while (c.moveToNext());

                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Replaces the statistic for one task, date and type: a row matching id_task, date, type and
     * the object's own routine is deleted, then a full row including day_should and day_done is
     * inserted with routine taken from the argument. The old row is replaced only when
     * statistic.getRoutine() equals routine.
     */
    public long insert_statistic(statistic_object statistic, int routine) {
        SQLiteDatabase db = this.getWritableDatabase();
        long z = 0;
        try {
            // delete_statistic opens and closes its own handle before this method writes, so the
            // delete is finished before the insert starts.
            delete_statistic(statistic.getId_task(), statistic.getDate(), statistic.getType(), statistic.getRoutine());
            ContentValues values = new ContentValues();
            values.put(statistic_COLUMN_ID_Task, statistic.getId_task());
            values.put(statistic_COLUMN_NAME, statistic.getName());
            values.put(statistic_COLUMN_period_should, statistic.getPeriod_should());
            values.put(statistic_COLUMN_period_done, statistic.getPeriod_done());
            values.put(statistic_COLUMN_time_should, statistic.getTime_should());
            values.put(statistic_COLUMN_time_done, statistic.getTime_done());
            values.put(statistic_COLUMN_day_should, statistic.getDay_should());
            values.put(statistic_COLUMN_day_done, statistic.getDay_done());
            values.put(statistic_COLUMN_date, statistic.getDate());
            values.put(statistic_COLUMN_type, statistic.getType());
            values.put(statistic_COLUMN_routine, routine);
            db = this.getReadableDatabase();
            // Returns the new row id, or -1 when SQLite rejects the insert.
            z = db.insert(statistic_TABLE_NAME, null, values);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return z;
    }

    /**
     * Same replace-then-insert as insert_statistic but without the day_should and day_done
     * columns, so SQLite leaves them NULL in the new row.
     */
    public long insert_daily_statistic(statistic_object statistic, int routine) {
        SQLiteDatabase db = this.getWritableDatabase();
        long z = 0;
        try {
            delete_statistic(statistic.getId_task(), statistic.getDate(), statistic.getType(), statistic.getRoutine());
            ContentValues values = new ContentValues();
            values.put(statistic_COLUMN_ID_Task, statistic.getId_task());
            System.out.println(statistic.getId_task() + " id database");
            values.put(statistic_COLUMN_NAME, statistic.getName());
            values.put(statistic_COLUMN_period_should, statistic.getPeriod_should());
            values.put(statistic_COLUMN_period_done, statistic.getPeriod_done());
            values.put(statistic_COLUMN_time_should, statistic.getTime_should());
            values.put(statistic_COLUMN_time_done, statistic.getTime_done());
            values.put(statistic_COLUMN_date, statistic.getDate());
            values.put(statistic_COLUMN_type, statistic.getType());
            values.put(statistic_COLUMN_routine, routine);
            db = this.getReadableDatabase();
            z = db.insert(statistic_TABLE_NAME, null, values);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return z;
    }

    /**
     * Deletes by the full key of task id, date, type and routine and returns the count removed;
     * date must match the stored text exactly.
     */
    public long delete_statistic(int id, String date, int type, int routine) {
        SQLiteDatabase db = this.getReadableDatabase();
        long z = 0;
        try {
            String args[] = {String.valueOf(id), date, String.valueOf(type), String.valueOf(routine)};
            db = this.getReadableDatabase();
            z = db.delete(statistic_TABLE_NAME, "id_task=? and date=? and type=? and routine=?", args);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return z;
    }

    /**
     * Removes every statistic row of the routine, of all types and dates. statistic_between is not
     * touched and keeps its copies until the next refill.
     */
    private long delete_statistic_when_routine_delete(int routine) {
        SQLiteDatabase db = this.getReadableDatabase();
        long z = 0;
        try {
            String args[] = {String.valueOf(routine)};
            db = this.getReadableDatabase();
            z = db.delete(statistic_TABLE_NAME, "routine=?", args);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return z;
    }

    // routine Table

    public ArrayList<routine_object> get_routine() {
        // All routines as routine_object(id, name), in the order SQLite returns them; empty on an
        // empty table or a swallowed error.
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<routine_object> list = new ArrayList<>();
        Cursor c = db.rawQuery("Select * from routine", null);
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        list.add(new routine_object(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name"))));
                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Name of the routine with this id, or an empty string when it is absent. Returning from
     * inside try still runs finally, so the handle and cursor are closed after the name has been
     * read.
     */
    public String get_routine_name(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<routine_object> list = new ArrayList<>();
        Cursor c = db.rawQuery("Select name from routine where id=?", new String[]{id + ""});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    return c.getString(c.getColumnIndex("name"));
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return "";
    }

    /**
     * Id of the first routine with this exact name, or -1 when none matches. Names are not unique,
     * so duplicates resolve to whichever row SQLite returns first.
     */
    public int get_routine_id(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<routine_object> list = new ArrayList<>();
        Cursor c = db.rawQuery("Select id from routine where name=?", new String[]{name});
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    return c.getInt(c.getColumnIndex("id"));
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Adds a routine and returns its new id, -1 when the insert fails, or 0 after a swallowed
     * exception.
     */
    public long insert_routine(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        long z = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(Routine_COLUMN_Name_Routine, name);
            db = this.getReadableDatabase();
            z = db.insert(Routine_TABLE_NAME, null, values);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return z;
    }

    /**
     * Renames the routine with this id and returns the number of rows changed; links and
     * statistics use the id, so they are unaffected.
     */
    public long edit_routine(int id, String name) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        long z = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(Routine_COLUMN_Name_Routine, name);
            String whereArges[] = {id + ""};
            z = sqLiteDatabase.update(Routine_TABLE_NAME, values, "id =? ", whereArges);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return z;
    }

    /**
     * Deletes the routine row, then its links, then its statistics. Task and note rows stay in
     * their tables even if no routine links to them afterwards. Returns the number of routine rows
     * deleted.
     */
    public long delete_routine(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        long z = 0;
        String args[] = {String.valueOf(id)};
        try {
            db = this.getReadableDatabase();

            z = db.delete(Routine_TABLE_NAME, "id=?", args);
            // Runs even when no routine row matched, so stray links carrying this routine id are
            // cleared as well.
            delete_routineTask_when_routine_delete(id);
            delete_statistic_when_routine_delete(id);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }

        }
        return z;
    }

    // routine task
    private ArrayList<Integer> get_routineTask(int id_routine, int type) {
        // Ids of tasks linked to routine id_routine with the given type, in the order SQLite
        // returns them; every routine-scoped reader starts here. A routine with no links of that
        // type gives an empty list.
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Integer> list2 = new ArrayList<>();
        String args[] = {String.valueOf(id_routine), String.valueOf(type)};
        Cursor c = db.rawQuery("Select * from routine_tasks where id_routine = ? and task_type = ?", args);
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        list2.add(
                                c.getInt(c.getColumnIndex("id_task"))
                        );
                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return list2;
    }

    // true when the task is not yet linked to the routine with this type
    public boolean get_routineTask_check(int id_task, int id_routine, int type) {
        // A query failure leaves x false, the same answer as when the link exists, so a caller
        // that checks before inserting would skip the insert.
        boolean x = false;
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Integer> list2 = new ArrayList<>();
        Cursor c = null;
        try {
            String args[] = {String.valueOf(id_task), String.valueOf(id_routine), String.valueOf(type)};
            db = this.getReadableDatabase();
            c = db.rawQuery("Select * from routine_tasks where id_task = ? and id_routine = ? and task_type = ?", args);
            if (c != null && c.moveToFirst()) {
                x = false;
            } else {
                x = true;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return x;
    }

    // true while some routine still refers to the task
    private boolean get_routineTask(int id_task) {
        // Looks only at id_task and ignores type and routine. A query failure returns false, which
        // lets the delete callers go on to remove the task row.
        SQLiteDatabase db = this.getReadableDatabase();
        String args[] = {String.valueOf(id_task)};
        Cursor c = db.rawQuery("Select * from routine_tasks where id_task=?", args);
        boolean x = false;
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    x = true;
                } else {
                    x = false;
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            x = false;
        } finally {
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return x;

    }

    /**
     * Adds one link row and returns its row id, -1 when insert fails, or -3 when an
     * SQLiteException is thrown first. No duplicate check is made; get_routineTask_check tests for
     * an existing link.
     */
    public long insert_routineTask(int id_routine, int id_task, int type) {
        SQLiteDatabase db = null;
        long x = -3;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(RoutineTask_COLUMN_id_routine, id_routine);
            values.put(RoutineTask_COLUMN_id_task, id_task);
            values.put(RoutineTask_COLUMN_task_type, type);
            x = db.insert(RoutineTask_TABLE_NAME, null, values);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }

        }
        return x;
    }

    /**
     * Removes links matching routine, task id and type together and returns how many went;
     * duplicates of the same triple are all removed at once.
     */
    public long delete_routineTask(int id_routine, int id_task, int type) {
        SQLiteDatabase db = this.getReadableDatabase();
        long x = 0;
        try {
            String args[] = {String.valueOf(id_routine), String.valueOf(id_task), String.valueOf(type)};
            db = this.getReadableDatabase();
            x = db.delete(RoutineTask_TABLE_NAME, "id_routine=? and id_task=? and task_type=?", args);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return x;
    }

    /**
     * Removes every link of the routine, of all types, and returns the count; the task rows they
     * pointed to are left in place.
     */
    private long delete_routineTask_when_routine_delete(int id_routine) {
        SQLiteDatabase db = this.getReadableDatabase();
        long x = 0;
        try {
            String args[] = {String.valueOf(id_routine)};
            db = this.getReadableDatabase();
            x = db.delete(RoutineTask_TABLE_NAME, "id_routine=?", args);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return x;
    }

    /**
     * Main constructor: fixes the file name and version and keeps the context, which onCreate
     * needs for the seeded list names.
     */
    public dabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        con = context;
    }

    /**
     * Lets a caller choose file name, factory, version and error handler. This constructor leaves
     * con null, and onCreate dereferences con to read the list names.
     */
    public dabase(Context context, String name,
                  SQLiteDatabase.CursorFactory factory, int version,
                  DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Runs when the database file does not exist yet: creates all ten tables and then seeds three
     * lists. Their names are read from string resources at that moment, so they stay in the
     * language active then even if the device language changes later.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(list_TABLE_CREATE);
        db.execSQL(daily_TABLE_CREATE);
        db.execSQL(weekly_TABLE_CREATE);
        db.execSQL(monthly_TABLE_CREATE);
        db.execSQL(yearly_TABLE_CREATE);
        db.execSQL(note_TABLE_CREATE);
        db.execSQL(statistic_TABLE_CREATE);
        db.execSQL(statistic_TABLE_CREATE_between);
        db.execSQL(Routine_TABLE_CREATE);
        db.execSQL(RoutineTask_TABLE_CREATE);

        // Binding the name as a parameter keeps a quote inside a translated name from breaking the
        // statement.
        db.execSQL("insert into " + list_TABLE_NAME + "(" + list_COLUMN_NAME + ") values(?)", new Object[]{con.getResources().getString(R.string.work)});
        db.execSQL("insert into " + list_TABLE_NAME + "(" + list_COLUMN_NAME + ") values(?)", new Object[]{con.getResources().getString(R.string.shop)});
        db.execSQL("insert into " + list_TABLE_NAME + "(" + list_COLUMN_NAME + ") values(?)", new Object[]{con.getResources().getString(R.string.university)});

    }

    /**
     * Empty, so raising DATABASE_VERSION would open an existing file without changing any of its
     * tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
