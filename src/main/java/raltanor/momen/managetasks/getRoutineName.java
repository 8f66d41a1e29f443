/*
 * Reads the name of the routine with the given number from dabase on a background thread and
 * passes it to the callback once the read is done.
 */
package raltanor.momen.managetasks;

import android.content.Context;
import android.os.AsyncTask;

import raltanor.momen.managetasks.dataBase.dabase;

public class getRoutineName {
    public static void getName(final Context context, final int current_routine, final RoutineName_interface anInterface) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                dabase dabase = new dabase(context);
                return dabase.get_routine_name(current_routine);
            }

            @Override
            protected void onPostExecute(String s) {
                // onPostExecute runs on the main thread, so the callback can update the UI
                // directly.
                anInterface.onFinnish(s);
                super.onPostExecute(s);
            }
        }.execute();
    }
}
