/*
 * Shows a coloured form for writing a new note or editing an existing one inside the Note
 * activity, optionally tied to a list and a reminder, and saves it to the database in the
 * background. A constructor fixes the colour index, the mode (new or edit) and the edited note's
 * values, copying them into the arguments so onCreate can restore them after the system recreates
 * the fragment. onCreateView builds the form, loads the lists into the spinner asynchronously and
 * prefills an edited note's text, list and reminder; the reminder date and time are written into
 * two static fields through set_time_remind. Tapping OK builds a note_object and passes it to
 * insert_note or update_note, which write it off the main thread, refresh the activity and call
 * close_fra, which unlocks the drawer that onCreateView locked.
 */
package raltanor.momen.managetasks.note;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.checkInternet;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.list.list_object;
import raltanor.momen.managetasks.note.alarm.alarm_note;

/**
 * Must be attached to a Note activity: several methods cast getActivity() to Note and use its
 * drawer, is_open, progress bar, recycler view and getData.
 */
public class new_note extends Fragment {

    /**
     * Background colours for note types 1 to 6 in order, color15 for 1 through colorwhite for 6;
     * the OK handler stores the matching string with the note and the switch in onCreateView
     * paints the form with it.
     */
    private String color15 = "#DC9999";
    private String color17 = "#f1c8bb";
    private String color18 = "#996a82";
    private String color19 = "#E29CA5";
    private String color20 = "#AAD4B5";
    private String colorwhite = "#FFFFFF";

    private LinedEditText linedEditText;
    /**
     * Back-button taps: onCreateView resets it to 1, the first tap only warns and raises it to 2,
     * and the second tap closes the form.
     */
    private int x = 1;
    /**
     * Mode: 0 inserts a new note, 1 updates the note with id; set by the constructors and restored
     * in onCreate.
     */
    private int t = 0;

    /**
     * Colour index 1 to 6; it is still 0 only when the no-arg constructor ran, which is how
     * onCreate knows to restore from the arguments.
     */
    private int type;
    private Spinner spinner;
    /**
     * Id of the chosen list, 0 meaning no list; the spinner listener overwrites it with the
     * selected list's id.
     */
    private int list_ID = 0;
    /**
     * Index of the chosen list in arrayList and list_name, reapplied to the spinner when editing.
     */
    private int list_position = 0;
    /**
     * Database id of the note being edited; only the update path uses it.
     */
    private int id;
    LinearLayout remiL, listL;
    /**
     * Lists read from the database; list_name holds their names at the same indexes, so a spinner
     * position maps straight to arrayList.get(position).
     */
    private ArrayList<list_object> arrayList = new ArrayList<list_object>();
    private List<String> list_name = new ArrayList<String>();

    /**
     * Static so that set_time_remind can reach them without an instance; they point at the views
     * created by the latest onCreateView.
     */
    private static TextView date_remind;
    private static TextView time_remind;
    /**
     * Text of the note being edited, put into the editor when t is 1.
     */
    private String d;

    /**
     * Stored reminder of the edited note, either date and time joined by an underscore or a marker
     * meaning none; onCreateView checks it before splitting.
     */
    private String time_selected;

    /**
     * When 1, ticking the reminder box does not open the date dialog; onCreateView sets it to 1
     * after loading a stored reminder and unticking the box sets it back to 0.
     */
    private int open_date = 0;
    /**
     * Read from the default shared preferences, -1 when unset, and passed to the database on
     * insert.
     */
    private int current_routine;


    /**
     * Expects "date_time" and fills both reminder fields, e.g. "01/05/2024_10:30" (the form
     * note.DialogFrag writes) puts "01/05/2024" in date_remind and "10:30" in time_remind. The
     * fields are static, so this only works after onCreateView has assigned them, and the value
     * must contain "_" or parts[1] throws.
     */
    public static void set_time_remind(String _time_remind) {
        String[] parts = _time_remind.split("_");
        time_remind.setText(parts[1]);
        date_remind.setText(parts[0]);
    }

    /**
     * Starts an empty note in colour x; the six-int argument array has the same layout as the edit
     * constructor so onCreate reads both the same way.
     */
    public new_note(int x) {
        this.type = x;
        t = 0;
        Bundle args = new Bundle();
        args.putIntArray("ints", new int[]{x, 0, 0, 0, 0, 0});
        setArguments(args);
    }

    /**
     * Opens an existing note for editing: position and ID_list select its list, time_selected
     * holds its reminder and open_date is kept for the reminder box.
     */
    public new_note(int x, String detail, int position, int ID_list, int id, String time_selected, int open_date) {
        this.type = x;
        t = 1;
        this.list_position = position;
        this.list_ID = ID_list;
        this.d = detail;
        this.id = id;
        this.time_selected = time_selected;
        this.open_date = open_date;
        Bundle args = new Bundle();
        args.putIntArray("ints", new int[]{x, 1, position, ID_list, id, open_date});
        args.putStringArray("texts", new String[]{detail, time_selected});
        setArguments(args);
    }

    /**
     * Id the showcase library keys the tutorial sequence on, so it is shown only once.
     */
    private static final String SHOWCASE_ID = "simple newNote";

    /**
     * Used when the system recreates the fragment; the fields are then filled from the arguments
     * in onCreate.
     */
    public new_note() {
    }

    private CheckBox check;
    private CheckBox check_reminder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system: the colour, and for an edit the note, come back from the
        // arguments.
        if (type == 0 && getArguments() != null) {
            // Order written by both constructors: type, mode, list position, list id, note id,
            // open_date; the texts array exists only for an edit.
            int[] n = getArguments().getIntArray("ints");
            type = n[0]; t = n[1]; list_position = n[2]; list_ID = n[3]; id = n[4]; open_date = n[5];
            String[] s = getArguments().getStringArray("texts");
            if (s != null) { d = s[0]; time_selected = s[1]; }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the back-tap counter each time the view is built, so a fresh form again needs two
        // taps to leave.
        x = 1;
        View v = inflater.inflate(R.layout.fragment_new_note, container, false);
        ImageButton ok, back;
        ok = (ImageButton) v.findViewById(R.id.new_note_ok);
        back = (ImageButton) v.findViewById(R.id.new_note_back);
        LinearLayout toolbar = (LinearLayout) v.findViewById(R.id.new_note_toolbar);
        linedEditText = (LinedEditText) v.findViewById(R.id.view_note);
        remiL = (LinearLayout) v.findViewById(R.id.rem_lin);
        listL = (LinearLayout) v.findViewById(R.id.list_lin);

        ((Note) v.getContext()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        current_routine = pref.getInt("current_routine", -1);
        LinearLayout linear_all;
        linear_all = (LinearLayout) v.findViewById(R.id.new_note_linear);

        // The creation date is fixed when the view is built, as year/month/day with US digits, and
        // every save from this view uses it.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        final String date = df.format(Calendar.getInstance().getTime());


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null when type is outside 1 to 6.
                String color = null;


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


                // Both objects are built on every tap. note_object has no id and is used for an
                // insert; note_object1 carries the existing id and is used for an update, chosen
                // by t below.
                note_object note_object, note_object1;


                // Outer choice: list_ID is kept only while the list box is ticked, otherwise 0 is
                // stored; inner choice: the reminder is date_remind, an underscore and time_remind
                // when ticked, otherwise the string null.
                if (check.isChecked()) {
                    if (check_reminder.isChecked()) {
                        note_object = new note_object(linedEditText.getText().toString(), color, "null0", date, list_ID, list_position, date_remind.getText().toString() + "_" + time_remind.getText().toString());
                        note_object1 = new note_object(id, linedEditText.getText().toString(), color, "null0", date, list_ID, list_position, date_remind.getText().toString() + "_" + time_remind.getText().toString());
                    } else {
                        note_object = new note_object(linedEditText.getText().toString(), color, "null0", date, list_ID, list_position, "null");
                        note_object1 = new note_object(id, linedEditText.getText().toString(), color, "null0", date, list_ID, list_position, "null");
                    }
                } else {

                    if (check_reminder.isChecked()) {
                        note_object = new note_object(linedEditText.getText().toString(), color, "null0", date, 0, list_position, date_remind.getText().toString() + "_" + time_remind.getText().toString());
                        note_object1 = new note_object(id, linedEditText.getText().toString(), color, "null0", date, 0, list_position, date_remind.getText().toString() + "_" + time_remind.getText().toString());
                    } else {
                        note_object = new note_object(linedEditText.getText().toString(), color, "null0", date, 0, list_position, "null");
                        note_object1 = new note_object(id, linedEditText.getText().toString(), color, "null0", date, 0, list_position, "null");
                    }
                }
                // A new note is refused when its text is empty or the word null in any case; an
                // edit is saved without that check.
                if (t == 0) {
                    if (!linedEditText.getText().toString().equalsIgnoreCase("") & !linedEditText.getText().toString().equalsIgnoreCase("null")) {
                        insert_note(note_object);
                        ((Note) getActivity()).is_open = 0;
                    } else
                        Toast.makeText(getActivity(), getString(R.string.no_empty), Toast.LENGTH_LONG).show();

                } else if (t == 1) {


                    update_note(note_object1);

                    ((Note) getActivity()).is_open = 0;


                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override


            public void onClick(View v) {
                if (x == 2) {
                    close_fra();
                    ((Note) getActivity()).is_open = 0;
                } else if (x == 1) {
                    Toast.makeText(getActivity(), getString(R.string.pre_ag_to_back), Toast.LENGTH_LONG).show();
                    x++;
                }
            }
        });
        spinner = (Spinner) v.findViewById(R.id.spinner_new_note);
        // The activity is taken now, as the form may be closed before the lists arrive.
        final Context ctx = getActivity();
        // The database read runs off the main thread; onPostExecute runs on the main thread only
        // after onCreateView has returned, so the spinner has no adapter while the rest of this
        // method runs.
        new AsyncTask<Void, Void, ArrayList<list_object>>() {

            @Override
            protected ArrayList<list_object> doInBackground(Void... params) {
                dabase db = new dabase(ctx);
                return db.getlist();
            }


            @Override
            protected void onPostExecute(ArrayList<list_object> arr) {

                arrayList = arr;

                // Names are appended to the field list_name in the same order as arrayList.
                for (int i = 0; i < arrayList.size(); i++) {
                    list_name.add(arrayList.get(i).getName());
                }
                // With no lists the spinner stays empty and a toast tells the user.
                if (arr.isEmpty())
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.no_list), Toast.LENGTH_LONG).show();
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item, list_name);
                spinner.setAdapter(adapter);
                // The edited note's list selection is applied again here because the adapter
                // exists only from this point; the text is set again as well.
                if (t == 1) {
                    linedEditText.setText(d);

                    if (list_ID != 0) {
                        check.setChecked(true);
                        spinner.setSelection(list_position);
                    }

                }
            }
        }.execute();


        time_remind = (TextView) v.findViewById(R.id.time_remiind);
        date_remind = (TextView) v.findViewById(R.id.date_remiind);


        check = (CheckBox) v.findViewById(R.id.checkBox_new_note);
        check_reminder = (CheckBox) v.findViewById(R.id.checkBox_new_note_remin);

        // The spinner is shown only while the list box is ticked, matching the OK handler, which
        // stores list 0 when it is unticked.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spinner.setVisibility(View.VISIBLE);

                } else {
                    spinner.setVisibility(View.GONE);
                }
            }
        });
        // Ticking shows the reminder fields and opens the date dialog unless open_date is 1;
        // unticking hides them and resets open_date to 0 so the next tick opens the dialog.
        check_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    time_remind.setVisibility(View.VISIBLE);
                    date_remind.setVisibility(View.VISIBLE);
                    openDate(open_date);
                } else {
                    time_remind.setVisibility(View.GONE);
                    date_remind.setVisibility(View.GONE);
                    open_date = 0;
                }

            }
        });

        // Paints the form in the note's colour, with a fixed darker toolbar shade per type; no
        // case matches 0 or values above 6, which leaves the layout's own colours.
        switch (type) {
            case 1:
                linedEditText.setBackgroundColor(Color.parseColor(color15));
                toolbar.setBackgroundColor(Color.parseColor("#BF7575"));

                linear_all.setBackgroundColor(Color.parseColor(color15));
                spinner.setBackgroundColor(Color.parseColor(color15));
                check.setBackgroundColor(Color.parseColor(color15));
                check_reminder.setBackgroundColor(Color.parseColor(color15));
                time_remind.setBackgroundColor(Color.parseColor(color15));
                date_remind.setBackgroundColor(Color.parseColor(color15));

                break;
            case 2:
                linedEditText.setBackgroundColor(Color.parseColor(color17));
                toolbar.setBackgroundColor(Color.parseColor("#F9B5A0"));

                linear_all.setBackgroundColor(Color.parseColor(color17));
                spinner.setBackgroundColor(Color.parseColor(color17));
                check.setBackgroundColor(Color.parseColor(color17));
                check_reminder.setBackgroundColor(Color.parseColor(color17));
                time_remind.setBackgroundColor(Color.parseColor(color17));
                date_remind.setBackgroundColor(Color.parseColor(color17));
                break;
            case 3:
                linedEditText.setBackgroundColor(Color.parseColor(color18));
                toolbar.setBackgroundColor(Color.parseColor("#D895B7"));

                linear_all.setBackgroundColor(Color.parseColor(color18));
                spinner.setBackgroundColor(Color.parseColor(color18));
                check.setBackgroundColor(Color.parseColor(color18));
                check_reminder.setBackgroundColor(Color.parseColor(color18));
                time_remind.setBackgroundColor(Color.parseColor(color18));
                date_remind.setBackgroundColor(Color.parseColor(color18));
                break;
            case 4:
                linedEditText.setBackgroundColor(Color.parseColor(color19));
                toolbar.setBackgroundColor(Color.parseColor("#FA7888"));

                linear_all.setBackgroundColor(Color.parseColor(color19));
                spinner.setBackgroundColor(Color.parseColor(color19));
                check.setBackgroundColor(Color.parseColor(color19));
                check_reminder.setBackgroundColor(Color.parseColor(color19));
                time_remind.setBackgroundColor(Color.parseColor(color19));
                date_remind.setBackgroundColor(Color.parseColor(color19));
                break;
            case 5:
                linedEditText.setBackgroundColor(Color.parseColor(color20));
                toolbar.setBackgroundColor(Color.parseColor("#64A375"));

                linear_all.setBackgroundColor(Color.parseColor(color20));
                spinner.setBackgroundColor(Color.parseColor(color20));
                check.setBackgroundColor(Color.parseColor(color20));
                check_reminder.setBackgroundColor(Color.parseColor(color20));
                time_remind.setBackgroundColor(Color.parseColor(color20));
                date_remind.setBackgroundColor(Color.parseColor(color20));
                break;


            case 6:
                linedEditText.setBackgroundColor(Color.parseColor(colorwhite));
                toolbar.setBackgroundColor(Color.parseColor("#cecdcd"));

                linear_all.setBackgroundColor(Color.parseColor(colorwhite));
                spinner.setBackgroundColor(Color.parseColor(colorwhite));
                check.setBackgroundColor(Color.parseColor(colorwhite));
                check_reminder.setBackgroundColor(Color.parseColor(colorwhite));
                time_remind.setBackgroundColor(Color.parseColor(colorwhite));
                date_remind.setBackgroundColor(Color.parseColor(colorwhite));
                break;

        }
        // Edit mode: prefill the text and list now, before the lists arrive; onPostExecute repeats
        // this once the adapter is set.
        if (t == 1) {
            linedEditText.setText(d);

            if (list_ID != 0) {
                check.setChecked(true);
                spinner.setSelection(list_position);
            }


            // Appending a turns a null time_selected and the string null both into nulla, and an
            // empty one into a, so no comparison runs on null; a stored reminder must also contain
            // both an underscore and a slash before it is split.
            String check_ = time_selected + "a";
            if (check_.equalsIgnoreCase("nulla") | check_.equalsIgnoreCase("a") | !check_.contains("_") | !check_.contains("/")) {
                open_date = 0;
            } else {
                // setChecked(true) runs the reminder listener at once, which reads open_date as
                // the constructor passed it; the 1 set below then records that a stored reminder
                // was loaded.
                check_reminder.setChecked(true);


                // parts[0] is the date and parts[1] the time, the same layout the OK handler
                // writes.
                String[] parts = time_selected.split("_");


                time_remind.setText(parts[1]);
                date_remind.setText(parts[0]);

                time_remind.setVisibility(View.VISIBLE);
                date_remind.setVisibility(View.VISIBLE);
                open_date = 1;
            }


        }
        // Keeps list_ID and list_position in step with the selection; i indexes arrayList because
        // the adapter was built from list_name in the same order.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                list_ID = arrayList.get(i).getId();
                list_position = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Tapping either reminder field always opens the dialog, whatever open_date holds.
        date_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDate(0);
            }
        });
        time_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDate(0);
            }
        });


        // Consumes the release of the back key while the editor has focus, so the key does not
        // leave the form; the on-screen back button with its two taps is the way out.
        linedEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    return true;
                }
                return false;
            }
        });
        // Called after remiL and listL are found, since the tutorial steps point at them.
        start_tut();

        // The ad is requested only when checkInternet reports a connection; the view's tag records
        // whether it loaded, and it is made visible only on success.
        boolean net = checkInternet.netCheckin(getActivity());
        if (net) {
            final AdView mAdView = (AdView) v.findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setTag(true);
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    mAdView.setTag(false);
                }
            });
        }

        return v;
    }

    /**
     * The parameter shadows the field x. A value of 1 skips the dialog; any other value removes an
     * open fragment tagged dialog, adds the transaction to the back stack and shows a new
     * DialogFrag for this colour type.
     */
    private void openDate(int x) {
        if (x != 1) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            DialogFrag newFragment = new DialogFrag(getActivity(), 4, type);
            newFragment.show(ft, "dialog");
        }

    }

    /**
     * Shows the activity's progress bar and hides its list, then inserts the single note off the
     * main thread with current_routine. A positive returned value counts as success and refreshes
     * the activity's data, anything else shows a failure toast, and the form closes in both cases.
     */
    private void insert_note(final note_object note) {
        ((Note) getActivity()).circularProgressBar.setVisibility(View.VISIBLE);
        ((Note) getActivity()).recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... params) {
                dabase db = new dabase(getActivity());

                ArrayList<note_object> arrayList = new ArrayList<note_object>();
                arrayList.add(note);


                return db.insert_note(arrayList, current_routine);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                if (aLong > 0) {
                    ((Note) getActivity()).getData();
                    new alarm_note(getActivity().getBaseContext());
                    System.gc();
                    System.runFinalization();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }

                close_fra();
                super.onPostExecute(aLong);
            }
        }.execute();
    }

    /**
     * Same flow as insert_note but writes through update_note, whose int result is widened to
     * long; the note is matched by the id carried in note_object1, and success also shows a toast.
     */
    private void update_note(final note_object note) {
        ((Note) getActivity()).circularProgressBar.setVisibility(View.VISIBLE);
        ((Note) getActivity()).recyclerView.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... params) {
                dabase db = new dabase(getActivity());

                ArrayList<note_object> arrayList = new ArrayList<note_object>();
                arrayList.add(note);


                return (long) db.update_note(arrayList);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                if (aLong > 0) {
                    Toast.makeText(getActivity(), getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                    ((Note) getActivity()).getData();
                    new alarm_note(getActivity().getBaseContext());
                    System.gc();
                    System.runFinalization();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }

                close_fra();
                super.onPostExecute(aLong);
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView() != null) {

            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            getView().setOnKeyListener( new View.OnKeyListener() {

                @Override
                public boolean onKey( View v, int keyCode, KeyEvent event )
                {
                    if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        System.out.println("BACk");

                        return true;
                    }
                    return false;
                }
            } );
        }
    }

    /**
     * Pops the latest back-stack entry and unlocks the drawer that onCreateView locked; called
     * after every save attempt and on the second back tap.
     */
    void close_fra() {
        getFragmentManager().popBackStack();
        ((Note) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Shows two tutorial steps, on the reminder row and then the list row, with half a second
     * between them.
     */
    void start_tut() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), SHOWCASE_ID);

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {

            }
        });
        sequence.setConfig(config);

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity()).
                setTarget(remiL)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.you_can_set_alarm_in_any))
                .withRectangleShape(true)
                .build()
        );
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity()).
                setTarget(listL)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.you_can_set_note_in_list))
                .withRectangleShape(true)
                .build()
        );
        sequence.start();
    }

}
