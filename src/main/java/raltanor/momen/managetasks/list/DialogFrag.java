/*
 * Shows a title-less dialog with one text field that either creates a new list or renames an
 * existing one, depending on the mode number passed to the constructor. On OK with a non-empty
 * name, a background task writes through dabase. The dialog dismisses itself as soon as that task
 * starts. When the task finishes, it asks the hosting list activity to reload its data and calls
 * Widget.updateWidgets on the main thread. The mode, list id and context live only in fields set
 * by the constructors, so a copy the system rebuilds through the empty constructor closes at once.
 */
package raltanor.momen.managetasks.list;

import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.widget.Widget;

public class DialogFrag extends DialogFragment {
    /**
     * Mode: 1 builds the new-list form and 3 the rename form; with any other value onCreateView
     * returns no view.
     */
    private int numb;
    private String list_name;
    /**
     * Row id of the list to rename. Only the three-argument constructor sets it, and only mode 3
     * reads it.
     */
    int id;
    //components
    private Button cancle;
    private EditText list_name_ET;
    //context
    Context context;
    //empty constructor
    public DialogFrag() {}
    //constructor for list
    public DialogFrag(int num, Context con) {
        this.numb = num;
        this.context = con;
        }
    //constructor for item
    public DialogFrag(Context con, int num, int id_) {
        this.numb = num;
        this.id = id_;
        this.context = con;
    }
    // dialog without title
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = 0;
        setStyle(style, theme);
        // Recreated by the system: numb, id and context are lost, so the dialog closes itself.
        if (context == null) { setShowsDialog(false); dismiss(); }
    }
    // on create fragment dialog
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Matches the dismissal in onCreate: a rebuilt copy returns no view, so nothing below
        // touches the null context.
        if (context == null) return null;
        View v = null;
        // new list
        if (numb ==1){
            v = inflater.inflate(R.layout.new_list_dialog, container, false);
            list_name_ET = v.findViewById(R.id.new_list_ET);
            final Button ok = v.findViewById(R.id.new_list_ok);
            cancle =v.findViewById(R.id.new_list_cancle);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list_name = list_name_ET.getText().toString();
                    // An empty name does nothing and leaves the dialog open so the user can type
                    // again.
                    if (!list_name.isEmpty()) {
                        insert_list(list_name, v);
                        // Dismissed right after the task starts; the task carries on through the
                        // stored context.
                        dialog_cancle();
                        }
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_cancle();
                            }
                        });
                    }
                });
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_cancle();
                    }
                });
        }
        // edit list
        else if (numb == 3) {
            v = inflater.inflate(R.layout.new_list_dialog, container, false);
            list_name_ET = v.findViewById(R.id.new_list_ET);
            final Button ok = v.findViewById(R.id.new_list_ok);
            cancle =v.findViewById(R.id.new_list_cancle);
            // button ok
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list_name = list_name_ET.getText().toString();
                    if (!list_name.isEmpty()){
                        update_list(id,list_name,v);
                        dialog_cancle();
                        }
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_cancle();
                            }
                        });
                    }
                });
            //button cancle
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                dialog_cancle();
                }
            });
            }
        return v;
        }
    // cancle this fragment
    private void dialog_cancle(){
        this.dismiss();
        }
    //  insert list
    private void insert_list(final String name,final View v){
        AsyncTask<Void,Void, Long>insert_list = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                // The stored context, not getActivity(): the dialog is dismissed before this runs.
                dabase dabase = new dabase(context);
                long d = dabase.insert_list(name);
                return d;
                }

            @Override
            protected void onPostExecute(Long aLong) {
                ((list)context).getData();
                // Both refreshes run on the main thread after the insert has finished, so the
                // host's reload already sees the new row.
                Widget.updateWidgets(context);
                super.onPostExecute(aLong);
                }
            };
        insert_list.execute();
        }
    //update list
    private void update_list(final int id,final String name,final View v){
        AsyncTask<Void,Void, Long>update_list = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                dabase dabase = new dabase(context);
                // Renames the row whose id the constructor received. The returned long reaches
                // onPostExecute just as in insert_list.
                long d = dabase.update_list_name(id,name);
                return d;
                }
            @Override
            protected void onPostExecute(Long aLong) {
                ((list)context).getData();
                // The same refresh as after an insert, so the host list and the widgets show the
                // new name.
                Widget.updateWidgets(context);
                super.onPostExecute(aLong);
                }
            };
        update_list.execute();
        }
    }
