/*
 * Displays notes in a RecyclerView and routes each row's actions to dialogs and fragments. A row
 * shows the note's detail, date, background colour and list name, with the list name read from the
 * database off the main thread. A password of "null0" marks an unlocked note. Locked notes show
 * masked text and ask for the password before delete or edit. The settings popup offers remove,
 * edit, copy and move, and the key button opens a set-key or remove-key dialog. The fields `row`,
 * `ft`, `m_Text` and `list` are overwritten by whichever bind or click runs last, so they hold no
 * per-row state.
 */
package raltanor.momen.managetasks.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import raltanor.momen.managetasks.CopyAndMoveTask;
import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;

public class adapterNote extends RecyclerView.Adapter<adapterNote.adapterprductsholder> {
    /**
     * Held as given, not copied. Every position, in binding and in clicks, indexes into this list,
     * and getItemCount reports its size.
     */
    private ArrayList<note_object> arrayList;
    private Context context;
    private String m_Text, list;
    /**
     * The constructor starts a transaction here, but every later use replaces it with a fresh
     * beginTransaction before showing or committing.
     */
    FragmentTransaction ft;
    private FragmentManager manager;
    /**
     * The last inflated row. The holder constructor reads it, so onCreateViewHolder must assign it
     * before building the holder.
     */
    private View row;
    /**
     * Re-read from the default preferences on every bind, with -1 when the key is absent, and
     * passed to the copy/move dialog.
     */
    private int current_routine;
    /**
     * Identifies the tutorial sequence to the showcase library.
     */
    private static final String SHOWCASE_ID = "simple adapternote";
    private SharedPreferences prefs;
    Activity activity;
    /**
     * The context is later cast to Note to reach its `con` and `activity` members, so it must be a
     * Note instance. The separate activity argument owns the edit password dialog.
     */
    public adapterNote(ArrayList<note_object> arrayList , Context context ,FragmentManager man,Activity activity) {
        this.arrayList = arrayList;
        this.context = context;
        this.manager=man;
        this.ft=man.beginTransaction();
        this.activity=activity;
    }
    public adapterNote(){

    }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_note, parent, false);
        row= LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_note, parent, false);
        // The holder constructor looks up the setting, key and ad views through `row`, which was
        // just set to this same inflated view.
        adapterprductsholder product_item = new adapterprductsholder(row);
        return product_item;
    }
    @Override
    public void onBindViewHolder(final adapterprductsholder holder, final int position) {
        // A new themed popup is built on every bind and anchored to this row's settings button.
        // Its listener is attached only when the button is clicked.
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
        final PopupMenu popup = new PopupMenu(wrapper, holder.setting);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.task_popup,popup.getMenu());
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        current_routine = prefs.getInt("current_routine",-1);
        // The click handlers capture the position from bind time. Each one looks up its note with
        // arrayList.get(position), not the holder's current position.
        holder.setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Menu items are told apart by comparing their titles with the localized
                        // remove, edit, copy and move strings. The titles in task_popup must match
                        // those strings exactly.
                        if (item.getTitle().equals(context.getResources().getString(R.string.remove)))
                        {
                            // Any password other than "null0" means the note is locked, so
                            // deletion waits for the user to type the matching password.
                            if(!arrayList.get(position).getPassword().equals("null0")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(((Note)context).con);
                                builder.setTitle(context.getResources().getString(R.string.password));
                                final EditText input = new EditText(((Note)context).con);
                                input.setInputType(InputType.TYPE_CLASS_TEXT
                                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                builder.setView(input);
                                builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        m_Text = input.getText().toString();
                                        // Exact, case-sensitive comparison. On a mismatch only a
                                        // long toast is shown and nothing is deleted.
                                        if(arrayList.get(position).getPassword().equals(m_Text)){
                                            delete(position);
                                        }else{
                                            Toast.makeText(context,context.getResources().getString(R.string.pass_error),Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                                builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                                builder.show();
                            }else{
                                delete(position);
                            }
                        }
                        // No password check here, because edit_ runs its own prompt for locked
                        // notes.
                        if(item.getTitle().equals(context.getResources().getString(R.string.edit))){
                            edit_(position,v);
                        }
                        // Copy (mode 8) and move (mode 9) open the same dialog. Any existing
                        // fragment tagged "dialog" is removed first, so only one of these dialogs
                        // is shown at a time.
                        if(item.getTitle().equals(context.getResources().getString(R.string.copy))){
                            FragmentTransaction ft = manager.beginTransaction();
                            Fragment prev = manager.findFragmentByTag("dialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);
                            DialogFragment newFragment = new CopyAndMoveTask(8,arrayList.get(position).getId(),context,current_routine,5);
                            newFragment.show(ft, "dialog");
                            // Applied after show, it keeps the back button and outside taps from
                            // dismissing the dialog.
                            newFragment.setCancelable(false);
                        }else if(item.getTitle().equals(context.getResources().getString(R.string.move))){
                            FragmentTransaction ft = manager.beginTransaction();
                            Fragment prev = manager.findFragmentByTag("dialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);
                            DialogFragment newFragment = new CopyAndMoveTask(9,arrayList.get(position).getId(),context,current_routine,5);
                            newFragment.show(ft, "dialog");
                            newFragment.setCancelable(false);
                        }
                        // Returning true for every item marks the click as handled, including
                        // titles that match none of the four strings.
                        return true;
                    }
                });

                popup.show();
            }
        });
        // An unlocked note opens DialogFrag_key with the note id to set a password. A locked note
        // opens DialogFrag_Removekey with the id and the current password.
        holder.key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(arrayList.get(position).getPassword().equals("null0")){
                    DialogFragment newFragment = new DialogFrag_key(context,arrayList.get(position).getId());
                    ft = manager.beginTransaction();
                    ft.addToBackStack(null);
                    newFragment.show(ft, "dialog");
                }else{
                    DialogFrag_Removekey newFragment = new DialogFrag_Removekey(arrayList.get(position).getId(),arrayList.get(position).getPassword(),context );
                    ft = manager.beginTransaction();
                    ft.addToBackStack(null);
                    newFragment.show(ft, "dialog");
                }
            }
        });
        // Guards the row bindings below, which all read arrayList.get(position).
        if(!arrayList.isEmpty()){
            if(arrayList.get(position).getPassword().equals("null0")){
                holder.detail.setText(arrayList.get(position).getDetail());
                holder.key.setBackgroundResource(R.drawable.key_off);
            }else{
                holder.key.setBackgroundResource(R.drawable.key_on);
                // A locked note's detail is never put in the view, only this fixed mask.
                holder.detail.setText("*****");
            }
            holder.date.setText(arrayList.get(position).getDate());
            // The stored colour must be a string Color.parseColor accepts, such as "#DC9999";
            // anything else makes parseColor throw.
            holder.linearLayout.setBackgroundColor(Color.parseColor(arrayList.get(position).getColor()));
            // The list name comes from the database off the main thread, and the TextView is set
            // when the result arrives, unless the holder has been bound to another row meanwhile.
            // A stored name of "null" is shown as the "without list" label.
            new AsyncTask<Void,Void,String>(){

                @Override
                protected String doInBackground(Void... params) {
                    // A new database helper is opened for each bind. The note's list id is
                    // resolved to a name, which is also written to the shared `list` field.
                    dabase data=new dabase(context);
                    list=data.get_List_byID(arrayList.get(position).getList());
                    return list;
                }
                @Override
                protected void onPostExecute(String list)
                {
                    if (holder.getAdapterPosition() != position) return;
                    // The result must not be null, or calling equals on it throws.
                    if(list.equals("null")) {
                        holder.list.setText(context.getResources().getString(R.string.without_list));
                    }
                    else
                    {
                        holder.list.setText(list);

                    }


                }
            }.execute();


        }
        // Taps on the whole row and on its coloured layout both go through edit_, so the password
        // prompt guards every edit path.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_(position,v);
            }
        });
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_(position, view);
            }
        });
        // The tutorial is attached only when position 0 is bound. Posting to the settings button
        // defers it until the view is attached, so the targets exist on screen.
        if(position==0){
            holder.setting.post(new Runnable() {
                @Override
                public void run() {
                    ShowcaseConfig config = new ShowcaseConfig();

                    MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(((Note)context).activity, SHOWCASE_ID);

                    // The listener is empty, so showing each step triggers nothing extra.
                    sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
                        @Override
                        public void onShow(MaterialShowcaseView itemView, int position) {

                        }
                    });

                    sequence.setConfig(config);
                    // Items show in the order they are added: settings button, key button, detail,
                    // date, then list name.
                    sequence.addSequenceItem(holder.setting, context.getResources().getString(R.string.you_can_edit_mov_note),context.getResources().getString(R.string.got_it));
                    sequence.addSequenceItem(
                            new MaterialShowcaseView.Builder(((Note)context).activity)
                                    .setTarget(holder.key)
                                    .setDismissText(context.getResources().getString(R.string.got_it))
                                    .setContentText(context.getResources().getString(R.string.you_can_set_pass))
                                    .withCircleShape()
                                    .build()
                    );
                    sequence.addSequenceItem(
                            new MaterialShowcaseView.Builder(((Note)context).activity)
                                    .setTarget(holder.detail)
                                    .setDismissText(context.getResources().getString(R.string.got_it))
                                    .setContentText(context.getResources().getString(R.string.detai_of_note))
                                    .withRectangleShape(true)
                                    .build()
                    );
                    sequence.addSequenceItem(
                            new MaterialShowcaseView.Builder(((Note)context).activity)
                                    .setTarget(holder.date)
                                    .setDismissText(context.getResources().getString(R.string.got_it))
                                    .setContentText(context.getResources().getString(R.string.date_of_note))
                                    .withRectangleShape(true)
                                    .build()
                    );
                    sequence.addSequenceItem(
                            new MaterialShowcaseView.Builder(((Note)context).activity)
                                    .setTarget(holder.list)
                                    .setDismissText(context.getResources().getString(R.string.got_it))
                                    .setContentText(context.getResources().getString(R.string.list_of_note))
                                    .withRectangleShape(true)
                                    .build()
                    );

                    sequence.start();
                }

            });
        }
    }

    //edit the note
    private void edit(int position) {
        // Maps the stored hex colour to the index new_note takes, 1 to 6. Matching uses String
        // equals and is case-sensitive, so "#AAD4B5" gives 5 while "#aad4b5" or any unlisted
        // colour leaves 0.
        int color=0;
        switch (arrayList.get(position).getColor()){
            case "#DC9999":
                color=1;
                break;
            case "#f1c8bb":
                color=2;
                break;
            case "#996a82":
                color=3;
                break;
            case "#E29CA5":
                color=4;
                break;
            case "#AAD4B5":
                color=5;
                break;
            case "#FFFFFF":
                color=6;
                break;
        }
        // The editor gets the note's colour index, detail, list position, list id, note id and
        // reminder, plus the constant 1.
        new_note new_interface = new new_note(color, arrayList.get(position).getDetail(),arrayList.get(position).getList_position(),arrayList.get(position).getList(),arrayList.get(position).getId(),arrayList.get(position).getRemind(),1);
        ft = manager.beginTransaction();
        // The editor is added over the drawer layout, not replacing it, with the tag "momen". The
        // back-stack entry lets Back remove it again.
        ft.add(R.id.drawer_layout,new_interface, "momen");
        ft.addToBackStack(null);
        ft.commit();
    }

    //delete the note
    private void delete(int position) {
        // The adapter only opens DialogFrag with 0 and the note id. It does not touch arrayList or
        // notify any change itself, so the list on screen changes only through whatever that
        // dialog does.
        DialogFragment newFragment = new DialogFrag(context,0,arrayList.get(position).getId());
        ft = manager.beginTransaction();
        // show commits this transaction. Unlike the copy, move and key dialogs, it is not added to
        // the back stack.
        newFragment.show(ft, "dialog");
        newFragment.setCancelable(false);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    /**
     * Declared as an inner class rather than static, which lets its constructor read the adapter's
     * `row` field.
     */
    class adapterprductsholder extends RecyclerView.ViewHolder {


        TextView detail, date, list;
        ImageButton setting, key;
        LinearLayout linearLayout;
        NativeExpressAdView adView;
        public adapterprductsholder(View itemView) {
            super(itemView);
            detail = (TextView) itemView.findViewById(R.id.note_name);
            date = (TextView) itemView.findViewById(R.id.note_date);
            list = (TextView) itemView.findViewById(R.id.listname_note);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.note_sample_layout);
            // These three views are looked up through `row` instead of `itemView`. That works only
            // because the holder is built right after `row` is set to the view passed in.
            setting = (ImageButton) row.findViewById(R.id.but_settingnote);
            key = (ImageButton) row.findViewById(R.id.but_key);
            adView=(NativeExpressAdView)row.findViewById(R.id.adView);
        }
    }

    /**
     * Unlocked notes go straight to edit. Locked notes first get a password dialog owned by the
     * stored activity, and only an exact match opens the editor; a mismatch shows a short toast.
     */
    private void edit_(final int position, View v) {
        if (!arrayList.get(position).getPassword().equals("null0")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(context.getResources().getString(R.string.password));
            final EditText input = new EditText(activity);
            input.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            builder.setView(input);
            builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    m_Text = input.getText().toString();
                    if (arrayList.get(position).getPassword().equals(m_Text)) {
                        edit(position);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.pass_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.show();

        } else {

            edit(position);
        }
    }
}
