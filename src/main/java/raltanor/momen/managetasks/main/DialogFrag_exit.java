/*
 * Asks whether to leave the app. No only dismisses. Yes restarts MainActivity at the top of its
 * task with an EXIT extra set to true, then finishes the host activity; what happens next depends
 * on how MainActivity reads that extra.
 */
package raltanor.momen.managetasks.main;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import raltanor.momen.managetasks.R;

public class DialogFrag_exit extends DialogFragment {

    Context context;


    /**
     * The framework recreates the dialog through the no-argument constructor; yes then starts
     * MainActivity from the host activity, so context may stay null.
     */
    public DialogFrag_exit() {}

    public DialogFrag_exit(Context context){

        this.context=context;



    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_exit, container, false);



        Button exit_no=(Button) v.findViewById(R.id.cancle_exit);
        exit_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog_period_cancle();
            }
        });
        Button exit_yes=(Button) v.findViewById(R.id.ok_exit);
        exit_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),MainActivity.class);
                // setFlags replaces any existing flags with CLEAR_TOP, and addFlags then adds
                // CLEAR_TASK on top of it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("EXIT",true);
                startActivity(intent);
                // Finishing the host right after the start keeps this screen from remaining behind
                // the relaunched MainActivity.
                getActivity().finish();
            }
        });



        return v;
    }




    private void dialog_period_cancle(){
        this.dismiss();
    }
}
