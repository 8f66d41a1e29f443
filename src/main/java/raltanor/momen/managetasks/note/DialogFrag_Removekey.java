/*
 * Lets the user clear a note's password after confirming it: the typed text is compared with the
 * password given to the constructor, and only a match triggers a database update. The update
 * writes the literal "null0" as the note's password through dabase on a background AsyncTask.
 * Meanwhile the Note activity's progress bar is shown and its list is hidden. Once the update
 * finishes, Note.getData() reloads the list.
 */
package raltanor.momen.managetasks.note;

import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;

public class DialogFrag_Removekey extends DialogFragment{
    private EditText password ;
    private int position;
    /**
     * The password the caller passes in; the entry must equal it exactly (case-sensitive
     * String.equals) before anything is written.
     */
    private String pass;
    Context context;
    public DialogFrag_Removekey(int position , String pass,Context con) {
        super();
        this.position = position;
        this.pass=pass;
        this.context=con;
    }

    /**
     * The no-argument constructor, used when the system recreates the dialog, leaves context
     * null, so the dialog closes itself.
     */
    public DialogFrag_Removekey() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL, theme = 0;
        setStyle(style, theme);
        // Without a context the dialog is never shown and is dismissed at once, so onCreateView
        // also returns no view.
        if (context == null) { setShowsDialog(false); dismiss(); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (context == null) return null;

        View v = inflater.inflate(R.layout.dialog_note_key, container, false);

        getDialog().setTitle(context.getResources().getString(R.string.remove_pass));

        password=(EditText) v.findViewById(R.id.note_dialog_key_ET);

        Button cancel = (Button) v.findViewById(R.id.cancle_setKey);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_period_cancle();
            }
        });

        Button save = (Button) v.findViewById(R.id.ok_setKey);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String p=password.getText().toString();

                // For example, with pass "abc" an entry of "abc" starts the update, while "ABC" or
                // an empty entry only shows the error Toast and never touches the database. The
                // dialog closes in both cases.
                if (p.equals(pass)){
                    // This runs before dismiss(), so getActivity() inside setPassword still
                    // returns the attached Note activity.
                    setPassword("null0");

                }else {
                    Toast.makeText(context , getString(R.string.pass_error),Toast.LENGTH_SHORT).show();
                }
                dialog_period_cancle();
            }
        });

        return v;
    }

    private void dialog_period_cancle() {

        this.dismiss();
    }

    //dataBase

    private void setPassword(final String password) {

        ((Note)getActivity()).circularProgressBar.setVisibility(View.VISIBLE);
        ((Note)getActivity()).recyclerView.setVisibility(View.INVISIBLE);

        // The update runs off the main thread, and onPostExecute handles its result back on the
        // main thread.
        AsyncTask<Void, Void, Long> task=new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {

                dabase db = new dabase(context);
                long r=db.update_note_password(position,password);
                return r;
            }

            @Override
            protected void onPostExecute(Long aLong) {

                // The list is reloaded either way, which also hides the progress bar again.
                if (aLong>0){
                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_LONG).show();
                    ((Note)context).getData();
                }else {
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
                    ((Note)context).getData();
                }
                super.onPostExecute(aLong);
            }
        };
        task.execute();

    }
}
