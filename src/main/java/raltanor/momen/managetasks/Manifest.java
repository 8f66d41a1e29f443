/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package raltanor.momen.managetasks;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="raltanor.momen.managetasks.permission.C2D_MESSAGE";
    }
}
