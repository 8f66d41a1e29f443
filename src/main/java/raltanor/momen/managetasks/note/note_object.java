/*
 * Holder for a note row, set once by one of two constructors and read through getters only; there
 * are no setters.
 */
package raltanor.momen.managetasks.note;

/**
 * A note (a row of the note table). color is "#RRGGBB", password "null0" means unlocked,
 * date is "yyyy/MM/dd", list 0 means no list, remind is "null" or "dd/MM/yyyy_time".
 */

public class note_object {
    /**
     * Stays at Java's default 0 when the seven-argument constructor is used.
     */
    private int id;
    private String detail;
    private String color;
    private String password;
    private String date;
    private int list;
    private int list_position;
    private String remind;

    public note_object(int id, String detail, String color, String password, String date, int list, int list_position, String remind) {
        this.id = id;
        this.detail = detail;
        this.color = color;
        this.password = password;
        this.date = date;
        this.list = list;
        this.list_position = list_position;
        this.remind = remind;
    }

    /**
     * The same as the full constructor except that it takes no id, so getId returns 0 for these
     * objects.
     */
    public note_object(String detail, String color, String password, String date, int list, int list_position, String remind) {
        this.detail = detail;
        this.color = color;
        this.password = password;
        this.date = date;
        this.list = list;
        this.list_position = list_position;
        this.remind = remind;
    }

    public int getId() {
        return id;
    }

    public String getDetail() {
        return detail;
    }

    public String getColor() {
        return color;
    }

    public String getPassword() {
        return password;
    }

    public String getDate() {
        return date;
    }

    public int getList() {
        return list;
    }

    public int getList_position() {
        return list_position;
    }

    public String getRemind() {
        return remind;
    }
}
