/*
 * Shows one of two dialogs, picked by the mode given to the three-argument constructor, and wires
 * that layout's buttons in onCreateView. In mode 0, OK calls remove_note. It shows Note's progress
 * bar, deletes the note on a background thread, then toasts the result and refreshes the list,
 * alarm_note and the widgets on the main thread. In mode 4, OK builds the reminder string from the
 * two pickers and hands it to new_note. The stored context must be the Note activity for mode 0,
 * because remove_note casts it to Note.
 */
package raltanor.momen.managetasks.note;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.note.alarm.alarm_note;
import raltanor.momen.managetasks.widget_note.note_widget;

/**
 * One fragment for two note dialogs, chosen by numb: 0 confirms and removes note id_note from the
 * current routine; 4 picks a reminder date and time for new_note (id_note is then the note's colour
 * index 1..6).
 */
public class DialogFrag extends DialogFragment {
    /**
     * Set only by the three-argument constructor, so it is null whenever the framework re-creates
     * the fragment through the no-argument one.
     */
    Context context;
    private int numb;
    private int id_note;
    /**
     * Read from the default preferences in onCreateView, -1 when no routine was saved, and passed
     * to delete_note with id_note.
     */
    private int current_routine;
    /**
     * Indexed by id_note - 1, so colour index 3 gives "#996a82" and index 6 gives white.
     */
    private String[] colors = {"#DC9999", "#f1c8bb", "#996a82", "#E29CA5", "#AAD4B5", "#FFFFFF"};

    /**
     * Needed by the framework to re-create the fragment; it leaves context null, which onCreate
     * and onCreateView take as the sign to close.
     */
    public DialogFrag() {
    }

    @SuppressLint("ValidFragment")
    public DialogFrag(Context con, int num, int id) {
        this.context = con;
        this.numb = num;
        this.id_note = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, so the inflated layout fills the whole dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Recreated by the system: numb, id_note and context are lost, so the dialog closes itself.
        if (context == null) { setShowsDialog(false); dismiss(); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view for a re-created instance, which onCreate has already dismissed.
        if (context == null) return null;
        // Read each time the view is built, so a delete uses the routine current when the dialog
        // opened.
        current_routine = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_routine", -1);
        View view = null;

        // Any numb other than 0 or 4 inflates nothing and returns a null view.
        if (numb == 0) {
            view = inflater.inflate(R.layout.dialog_remove_note, container, false);
            ((Button) view.findViewById(R.id.cancle_removeNote)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ((Button) view.findViewById(R.id.ok_removeNote)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete reports through the stored context, so the dialog can close now.
                    remove_note();
                    dismiss();
                }
            });
        } else if (numb == 4) {
            view = inflater.inflate(R.layout.dialog_note_remind, container, false);
            // An index outside 1..6 keeps the layout's own background instead of failing the
            // colour lookup.
            if (id_note >= 1 && id_note <= 6) {
                view.setBackgroundColor(Color.parseColor(colors[id_note - 1]));
            }
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.note_remind_date);
            final TimePicker timePicker = (TimePicker) view.findViewById(R.id.note_remind_time);
            // The picker is 24-hour, so getCurrentHour gives 0..23 and matches the "H" hour in the
            // saved string.
            timePicker.setIs24HourView(true);
            ((Button) view.findViewById(R.id.cancle_remind)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ((Button) view.findViewById(R.id.ok_remind)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    // Only the date fields are replaced; the time of day that is left over does
                    // not matter, since only "dd/MM/yyyy" is formatted. The picker's month is
                    // zero-based, as Calendar expects.
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    // alarm_note finds today's reminders by the "dd/MM/yyyy" prefix and reads the
                    // hour after "_" as a 24-hour value, so the time is written as "H:mm".
                    String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(calendar.getTime());
                    // For example, hour 9 and minute 5 give "9:05", and 14 and 30 give "14:30".
                    String time = String.format(Locale.US, "%d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                    // The result has the form "dd/MM/yyyy_9:05", which is the remind format
                    // note_object describes.
                    new_note.set_time_remind(date + "_" + time);
                    dismiss();
                }
            });
        }
        return view;
    }

    private void remove_note() {
        ((Note) context).circularProgressBar.setVisibility(View.VISIBLE);
        ((Note) context).recyclerView.setVisibility(View.INVISIBLE);
        // The database delete runs off the main thread; onPostExecute goes back to it for the
        // toast and UI calls.
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                dabase db = new dabase(context);
                return db.delete_note(current_routine, id_note);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                // A positive count from delete_note means success; zero or less shows the fail
                // message.
                if (aLong > 0) {
                    Toast.makeText(context, R.string.succeed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
                }
                // The list is reloaded either way, which also hides the progress bar again.
                ((Note) context).getData();
                // Built only for what its constructor does; the instance is not kept.
                new alarm_note(context);
                note_widget.updateWidgets(context);
                super.onPostExecute(aLong);
            }
        }.execute();
    }
}
