package raltanor.momen.managetasks.list;

/**
 * A list (table list): its id and name.
 */

public class list_object {
    private int id;
    private String name;

    /**
     * Stores both values as given, with no checks.
     */
    public list_object(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
