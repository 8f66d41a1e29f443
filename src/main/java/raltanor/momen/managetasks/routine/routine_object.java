package raltanor.momen.managetasks.routine;

/**
 * A routine (a row of the routine table): its id and name.
 */

public class routine_object {
    private int id;
    private String name;

    /**
     * Both fields are set only here and have no setters.
     */
    public routine_object(int id, String name) {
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
