/*
 * Callback through which getSortTask hands back its finished, ordered task list.
 */
package raltanor.momen.managetasks;

import java.util.ArrayList;

import raltanor.momen.managetasks.main.all_task_object;

public interface getArray {
    void onFinnish(ArrayList<all_task_object> items);
}
