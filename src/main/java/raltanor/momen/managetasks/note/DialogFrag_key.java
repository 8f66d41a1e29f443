/*
 * Sets a password on a note chosen by position, storing whatever text is typed in the dialog. The
 * save button starts an AsyncTask that writes the text through dabase.update_note_password while
 * the Note activity shows its progress bar in place of the list. The dialog dismisses itself
 * straight away, and when the task ends a Toast reports the result and Note.getData() refreshes
 * the list. The context must be the Note activity, because it is cast to Note and also used to
 * open the database.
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

public class DialogFrag_key extends DialogFragment{
    private EditText password ;
    private int position;
    Context context;
    /**
     * context must be non-null for the title and Toasts; a dialog the system recreates through
     * the no-argument constructor has none, so it closes itself.
     */
    public DialogFrag_key(Context con , int num) {
        super();
		this.context=con;
        // Passed unchanged to update_note_password as the note identifier.
        this.position=num;
    }

    public DialogFrag_key() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL, theme = 0;
        setStyle(style, theme);
        // A recreated dialog without a context closes here, and onCreateView then returns no view.
        if (context == null) { setShowsDialog(false); dismiss(); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (context == null) return null;

        View v = inflater.inflate(R.layout.dialog_note_key, container, false);

        getDialog().setTitle(context.getResources().getString(R.string.set_pass));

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
                // The entry is not checked. An empty field stores the empty string, and "1234"
                // stores "1234" with no confirmation step. This call comes before dismiss() so
                // getActivity() is still valid.
                setPassword(password.getText().toString(),v);
                dialog_period_cancle();
            }
        });

        return v;
    }

    private void dialog_period_cancle() {

        this.dismiss();
    }

    //DataBase

    private void setPassword(final String password , final View v) {
        ((Note)getActivity()).circularProgressBar.setVisibility(View.VISIBLE);
        ((Note)getActivity()).recyclerView.setVisibility(View.INVISIBLE);
        // The database write runs on a background thread, and its row result is returned to
        // onPostExecute on the main thread.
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
                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                    ((Note)context).getData();
                }else {
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                    ((Note)context).getData();
                }
                super.onPostExecute(aLong);
            }
        };
        task.execute();
    }

}
