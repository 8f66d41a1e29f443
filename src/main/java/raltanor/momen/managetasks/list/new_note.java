/*
 * Shows a note editor inside the list activity that either creates a note or, when built with the
 * edit-mode constructor, rewrites an existing one. The note's type picks the colour of the form
 * and the colour stored with the note. Lists are read from the database in the background to fill
 * a spinner. Ticking the list box ties the note to the chosen list, and ticking the reminder box
 * opens a time picker whose result is shown in a text view. Pressing ok builds a note_object from
 * these views and saves it on a background task, then starts the list activity again on id_list
 * and finishes the current one.
 */
package raltanor.momen.managetasks.list;

import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.note.LinedEditText;
import raltanor.momen.managetasks.note.note_object;
import raltanor.momen.managetasks.widget.Widget;

public class new_note extends Fragment {
    /**
     * Picks the note colour: 1 to 6 map in order to color15, color17, color18, color19, color20
     * and colorwhite, both on the form's inputs and in the colour string saved with the note.
     */
    private int type;
    /**
     * When t is 1 the fragment is in edit mode. When checked is 1 the note is tied to the list
     * chosen in the spinner; when it is 2 the note has no list. x counts presses of the back
     * button.
     */
    private int x = 0, t = 0, checked = 2, list_ID = 0, list_position = 0;
    /**
     * Row id of the note being edited; only the update path sends it to the database, inside
     * note_object1.
     */
    private int id;
    /**
     * Hex colours parsed with Color.parseColor for the form and stored as text in the saved note;
     * each belongs to one value of type.
     */
    private String color15 = "#DC9999";
    private String color17 = "#f1c8bb";
    private String color18 = "#996a82";
    private String color19 = "#E29CA5";
    private String color20 = "#AAD4B5";
    private String colorwhite = "#FFFFFF";
    private LinedEditText linedEditText;
    private Spinner spinner;
    /**
     * Lists as loaded from the database. Index i matches spinner row i, which the selection
     * listener relies on to turn a row into a list id.
     */
    private ArrayList<list_object> arrayList = new ArrayList<>();
    /**
     * Spinner labels, appended from arrayList in the same order so that row and list stay aligned.
     */
    private List<String> list_name = new ArrayList<>();
    private SharedPreferences prefs;
    /**
     * Read from preferences in onCreateView, -1 when the key is missing, and passed with each
     * insert; updates do not send it.
     */
    private int current_routine;
    private TextView time_remind;
    private CheckBox check_reminder;
    /**
     * Reminder as stored: the text null for none, or a day and a time joined by an underscore. In
     * edit mode it decides whether the reminder box starts ticked and which day the picker writes.
     */
    private String time_selected;
    /**
     * List the user came from, sent back to list when leaving so it reopens there. It is separate
     * from list_ID, the list the note is saved to.
     */
    private int id_list;
    private String  name_list;
    private String detail;

    public new_note() {
    }

    /**
     * Edit-mode constructor. It sets t to 1 so that pressing ok updates the note with the given id
     * instead of inserting a new one. The values are also kept in the arguments, so a fragment
     * the system recreates stays the same edit.
     */
    public new_note(int type, String detail, int list_position, int list_ID, int id, int id_list, String name_list,String remind) {
        t = 1;
        this.type = type;
        this.list_position = list_position;
        this.list_ID = list_ID;
        this.id = id;
        this.id_list = id_list;
        this.name_list = name_list;
        this.detail = detail;
        this.time_selected = remind;
        Bundle args = new Bundle();
        args.putIntArray("ints", new int[]{type, list_position, list_ID, id, id_list});
        args.putStringArray("texts", new String[]{detail, name_list, remind});
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system: the edit comes back from the arguments.
        if (t == 0 && getArguments() != null) {
            int[] n = getArguments().getIntArray("ints");
            String[] s = getArguments().getStringArray("texts");
            t = 1; type = n[0]; list_position = n[1]; list_ID = n[2]; id = n[3]; id_list = n[4];
            detail = s[0]; name_list = s[1]; time_selected = s[2];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view starts the back-press count afresh, so both presses must happen on the same
        // view.
        x = 0;
        // preferences need the attached activity
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        current_routine = prefs.getInt("current_routine", -1);
        View v = inflater.inflate(R.layout.fragment_new_note, container, false);

        final ImageButton ok = (ImageButton) v.findViewById(R.id.new_note_ok);
        ImageButton back = (ImageButton) v.findViewById(R.id.new_note_back);
        LinearLayout linearLayout2 = (LinearLayout) v.findViewById(R.id.new_note_toolbar);
        linedEditText = (LinedEditText) v.findViewById(R.id.view_note);
        time_remind = (TextView) v.findViewById(R.id.time_remiind);
        // The date is fixed when the view is built, so a note saved later still carries the day
        // the form opened, written as yyyy/MM/dd in US digits.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        final String date = df.format(Calendar.getInstance().getTime());


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String color = null;
                // Maps type to the stored colour with the same table used to colour the form
                // below.
                switch (type) {
                    case 1:
                        color = color15;
                        break;
                    case 2:
                        color = color17;
                        break;
                    case 3:
                        color = color18;
                        break;
                    case 4:
                        color = color19;
                        break;
                    case 5:
                        color = color20;
                        break;
                    case 6:
                        color = colorwhite;
                        break;
                }


                // Both a new note and one carrying the edited id are built on each press; t
                // decides which one is saved, and the other is dropped.
                note_object note_object,note_object1;
                // With the list box ticked, list_ID comes from the spinner selection; otherwise 0
                // is stored as the list id. list_position is sent either way.
                if (checked == 1) {
                    // The reminder is taken from the shown text view only while the box is ticked;
                    // otherwise the text null marks no reminder, the same value the edit-mode
                    // checks compare against.
                    if(check_reminder.isChecked()) {
                        note_object = new note_object(linedEditText.getText().toString(), color, "null0", date, list_ID, list_position, time_remind.getText().toString());
                        note_object1 =new note_object(id, linedEditText.getText().toString(), color, "null0", date, list_ID, list_position, time_remind.getText().toString());
                    }else{
                        note_object = new note_object(linedEditText.getText().toString(), color, "null0", date, list_ID, list_position, "null");
                        note_object1 =new note_object(id, linedEditText.getText().toString(), color, "null0", date, list_ID, list_position, "null");

                    }
                }
                else {
                    if(check_reminder.isChecked()) {
                        note_object = new note_object(linedEditText.getText().toString(), color, "null0", date, 0, list_position, time_remind.getText().toString());
                        note_object1 = new note_object(id, linedEditText.getText().toString(), color, "null0", date, 0, list_position, time_remind.getText().toString());
                    }else {
                        note_object = new note_object(linedEditText.getText().toString(), color, "null0", date, 0, list_position, "null");
                        note_object1 = new note_object(id, linedEditText.getText().toString(), color, "null0", date, 0, list_position, "null");
                    }

                }

                // t is 0 for a fresh form and 1 for an edit, so exactly one of the two saves runs.
                if (t == 0)
                {
                    insert_note(note_object);
                    System.out.println(note_object.getRemind()+" : rrr");
                }
                else if(t == 1)
                    update_note(note_object1);

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First press only warns; second press leaves. Example: x goes from 0 to 1 and
                // shows the toast, then from 1 to 2 and starts list.
                x++;
                if (x == 2) {
                    Intent i1 = new Intent(getActivity(), list.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("new_note", "yes");
                    // The extras ask list to reopen on id_list with its name and new_note set to
                    // yes; insert and update send the same bundle.
                    bundle.putInt("list_id", id_list);
                    bundle.putString("name_list", name_list);
                    i1.putExtras(bundle);
                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i1);
                    close();
                } else if (x == 1) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.pre_ag_to_back), Toast.LENGTH_LONG).show();
                }
            }
        });


        spinner = (Spinner) v.findViewById(R.id.spinner_new_note);
        // Loads the lists off the main thread. The spinner adapter is set only when loading
        // finishes, so the spinner stays empty until then. The activity is taken now, as the form
        // may be closed before the lists arrive.
        final Context ctx = getActivity();
        new AsyncTask<Void, Void, ArrayList<list_object>>() {
            @Override
            protected ArrayList<list_object> doInBackground(Void... voids) {
                dabase dabase1 = new dabase(ctx);
                ArrayList<list_object> arrayList = dabase1.getlist();
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<list_object> arr) {
                // Replaces the field so the selection listener and the edit-mode match use the
                // loaded lists.
                arrayList = arr;
                for (int i = 0; i < arrayList.size(); i++)
                    list_name.add(arrayList.get(i).getName());
                // An empty result only warns; the spinner is still given an adapter, with no rows.
                if (arr.isEmpty())
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.no_list), Toast.LENGTH_LONG).show();
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(ctx, R.layout.simple_spinner_item, list_name);
                spinner.setAdapter(spinnerArrayAdapter);
                // In edit mode the spinner starts on the note's own list; without this, setAdapter
                // selects the first list and saving would move the note there.
                if (t == 1)
                    for (int i = 0; i < arrayList.size(); i++)
                        if (arrayList.get(i).getId() == list_ID) spinner.setSelection(i);
            }
        }.execute();

        CheckBox check = (CheckBox) v.findViewById(R.id.checkBox_new_note);
        check_reminder = (CheckBox) v.findViewById(R.id.checkBox_new_note_remin);

        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // checked is read only by ok: 1 saves with the spinner's list id, 2 saves with
                // list id 0. The spinner is hidden while the note has no list.
                if (isChecked) {
                    checked = 1;
                    spinner.setVisibility(View.VISIBLE);
                } else {
                    checked = 2;
                    spinner.setVisibility(View.GONE);
                }
            }
        });

        // In edit mode a reminder is ticked before the listener below is attached, so that no
        // time picker opens for it.
        if (t == 1 && !time_selected.equalsIgnoreCase("null"))
            check_reminder.setChecked(true);
        check_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the time view's visibility follows the box; its text stays as last set, so
                // ticking again shows the earlier time.
                if (isChecked) {

                    time_remind.setVisibility(View.VISIBLE);

                } else
                    time_remind.setVisibility(View.GONE);


                // The picker opens on each change of the box, preset to the current hour and
                // minute on a 12-hour clock.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Written as note.DialogFrag writes it, "dd/MM/yyyy_H:mm", on the reminder's own
                        // date (today when it had none), so that alarm_note can match it.
                        String day = time_selected.contains("_") ? time_selected.split("_")[0] : new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
                        // Example: picking 9 and 5 on a reminder with no day gives today as
                        // dd/MM/yyyy, an underscore, then 9:05; minutes are padded to two digits
                        // and hours are not, matching H:mm.
                        time_remind.setText(day + "_" + String.format(Locale.US, "%d:%02d", selectedHour, selectedMinute));


                    }
                }, hour, minute, false);// 12 hour time
                mTimePicker.setTitle(getResources().getString(R.string.select_time));
                mTimePicker.show();


            }
        });


        // Colours every input to the note's type, with a separate toolbar colour per type; a type
        // outside 1 to 6 leaves the layout's own colours.
        switch (type) {

            case 1:
                linedEditText.setBackgroundColor(Color.parseColor(color15));
                // The toolbar shade is used only on screen and is not stored with the note.
                linearLayout2.setBackgroundColor(Color.parseColor("#BF7575"));
                spinner.setBackgroundColor(Color.parseColor(color15));
                check.setBackgroundColor(Color.parseColor(color15));
                check_reminder.setBackgroundColor(Color.parseColor(color15));
                time_remind.setBackgroundColor(Color.parseColor(color15));

                break;
            case 2:
                linedEditText.setBackgroundColor(Color.parseColor(color17));
                linearLayout2.setBackgroundColor(Color.parseColor("#F9B5A0"));
                spinner.setBackgroundColor(Color.parseColor(color17));
                check.setBackgroundColor(Color.parseColor(color17));
                check_reminder.setBackgroundColor(Color.parseColor(color17));
                time_remind.setBackgroundColor(Color.parseColor(color17));

                break;
            case 3:
                linedEditText.setBackgroundColor(Color.parseColor(color18));
                linearLayout2.setBackgroundColor(Color.parseColor("#D895B7"));
                spinner.setBackgroundColor(Color.parseColor(color18));
                check.setBackgroundColor(Color.parseColor(color18));
                check_reminder.setBackgroundColor(Color.parseColor(color18));
                time_remind.setBackgroundColor(Color.parseColor(color18));

                break;
            case 4:
                linedEditText.setBackgroundColor(Color.parseColor(color19));
                linearLayout2.setBackgroundColor(Color.parseColor("#FA7888"));
                spinner.setBackgroundColor(Color.parseColor(color19));
                check.setBackgroundColor(Color.parseColor(color19));
                check_reminder.setBackgroundColor(Color.parseColor(color19));
                time_remind.setBackgroundColor(Color.parseColor(color19));

                break;
            case 5:
                linedEditText.setBackgroundColor(Color.parseColor(color20));
                linearLayout2.setBackgroundColor(Color.parseColor("#64A375"));
                spinner.setBackgroundColor(Color.parseColor(color20));
                check.setBackgroundColor(Color.parseColor(color20));
                check_reminder.setBackgroundColor(Color.parseColor(color20));
                time_remind.setBackgroundColor(Color.parseColor(color20));

                break;
            case 6:
                linedEditText.setBackgroundColor(Color.parseColor(colorwhite));
                linearLayout2.setBackgroundColor(Color.parseColor("#cecdcd"));
                spinner.setBackgroundColor(Color.parseColor(colorwhite));
                check.setBackgroundColor(Color.parseColor(colorwhite));
                check_reminder.setBackgroundColor(Color.parseColor(colorwhite));
                time_remind.setBackgroundColor(Color.parseColor(colorwhite));

                break;

        }
        // Edit mode fills the form from the values the constructor or onCreate restored.
        if (t == 1) {
            linedEditText.setText(detail);
            // The list box listener is already attached, so this sets checked to 1 and shows the
            // spinner; saving keeps the note in a list unless the user unticks the box.
            check.setChecked(true);
            // A stored reminder is shown as saved, so ok sends it back unchanged unless a new time
            // is picked.
            if(!time_selected.equalsIgnoreCase("null")){
                time_remind.setText(time_selected);
                time_remind.setVisibility(View.VISIBLE);
            }
            // The spinner has no adapter yet (the lists load in the background), so this has no
            // effect; the note's own list is selected once the lists have loaded.
            spinner.setSelection(2);
            spinner.setTop(2);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long idspinner) {
                // position indexes arrayList, which is replaced before the adapter is set, so each
                // row maps to its own list.
                list_ID = arrayList.get(position).getId();
                list_position = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Locks the host list activity's drawer closed while this screen is open.
        ((list) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        return v;
    }

    /**
     * Saves a new note under current_routine on a background task. A result above 0 counts as
     * success: it shows a toast, starts the list screen and closes this one. Otherwise a failure
     * toast is shown and the form stays open.
     */
    private void insert_note(final note_object note_object) {


        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                // The database call takes a list, so the one note is wrapped in a single-element
                // list.
                dabase dabase1 = new dabase(getActivity());
                ArrayList<note_object> arrayList = new ArrayList<>();
                arrayList.add(note_object);

                return dabase1.insert_note(arrayList, current_routine);
            }

            @Override
            protected void onPostExecute(Long flag) {
                if (flag > 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.succeed), Toast.LENGTH_LONG).show();
                    Intent i = new Intent(getActivity(), list.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("new_note", "yes");
                    bundle.putInt("list_id", id_list);
                    bundle.putString("name_list", name_list);
                    i.putExtras(bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    close();
                } else
                    Toast.makeText(getActivity(), getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
                // Home-screen widgets are refreshed after both outcomes, so they pick up the new
                // note on success.
                Widget.updateWidgets(getActivity());
                super.onPostExecute(flag);
            }
        }.execute();
    }

    /**
     * Finishes the hosting list activity; every caller has already started the list screen that
     * replaces it.
     */
    private void close() {
        // finish() ends the activity once control returns to the system; the garbage collection
        // and finalization calls that follow are only requests the VM may ignore.
        getActivity().finish();
        System.gc();
        System.runFinalization();
    }

    /**
     * Same flow as insert_note, but the note is written by its id, so edit mode overwrites the row
     * instead of adding one; current_routine is not sent.
     */
    private void update_note(final note_object note_object) {


        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                dabase dabase1 = new dabase(getActivity());
                ArrayList<note_object> arrayList = new ArrayList<note_object>();
                arrayList.add(note_object);

                // The update result is boxed into a Long so that onPostExecute can apply the same
                // above-zero test as insert.
                return Long.valueOf(dabase1.update_note(arrayList));
            }

            @Override
            protected void onPostExecute(Long flag) {
                if (flag > 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.succeed), Toast.LENGTH_LONG).show();
                    Intent i = new Intent(getActivity(), list.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("new_note", "yes");
                    bundle.putInt("list_id", id_list);
                    bundle.putString("name_list", name_list);
                    i.putExtras(bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    close();
                } else
                    Toast.makeText(getActivity(), getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
                // Widgets are refreshed after success and failure alike, as in insert_note.
                Widget.updateWidgets(getActivity());
                super.onPostExecute(flag);
            }
        }.execute();
    }
}
