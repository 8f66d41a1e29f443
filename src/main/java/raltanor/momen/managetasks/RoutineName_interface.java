/*
 * Callback contract whose single method receives one string.
 */
package raltanor.momen.managetasks;

public interface RoutineName_interface {
    void onFinnish(String n);
}
