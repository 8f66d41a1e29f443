/*
 * Confirms deletion of one list, identified by the id given to the constructor, in a dialog
 * without a title that also shows an ad. The OK button starts a background delete through
 * dabase.delete_list and closes the dialog straight away. The result then shows a success or
 * failure toast on the main thread. On success it also reloads the list screen and calls
 * Widget.updateWidgets, both through the stored context.
 */
package raltanor.momen.managetasks.list;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.widget.Widget;

public class deleteDialog extends DialogFragment {

    int id;
    Context context;

    /**
     * Used when the system recreates the dialog; id stays 0 and context null.
     */
    public  deleteDialog() {
    }

    /**
     * Arguments come in through the constructor, so id and context are not saved in a Bundle. A
     * dialog recreated through the empty constructor has id 0 and a null context, so onCreate
     * closes it.
     */
    @SuppressLint("ValidFragment")
    public deleteDialog(Context cont, int num) {
        id=num;
        context = cont;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set style for dialog.
        int style = DialogFragment.STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);
        if (context == null) { setShowsDialog(false); dismiss(); }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In the restored case no view is built, so nothing below touches the null context.
        if (context == null) return null;
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.dialog_removelist, container, false);

        final NativeExpressAdView  adView = (NativeExpressAdView) v.findViewById(R.id.adView);

        // The ad request is built and loaded on the main thread each time the view is created.
        final AdRequest request = new AdRequest.Builder().build();

        adView.loadAd(request);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad view is made visible only when an ad loads. The tag records true on load
                // and false on failure.
                adView.setTag(true);
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setTag(false);
            }
        });

        Button cancle = v.findViewById(R.id.cancle_removeList);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog_cancle();

            }
        });
        Button ok = v.findViewById(R.id.ok_removeList);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete runs asynchronously, so the dialog is gone before its result arrives.
                remove_task();
                // Dismissing right away does not wait for the background delete, so onPostExecute
                // reaches the list screen through the stored context, not getActivity().
                dialog_cancle();
            }
        });

        return v;
    }

    private void dialog_cancle() {
        dismiss();
    }

    private  void remove_task(){
        new AsyncTask<Void,Void,Long>(){
            @Override
            protected Long doInBackground(Void... params) {

                // The database is opened on the worker thread, and the long result of delete_list
                // goes to onPostExecute.
                dabase dabase = new dabase(context);

                long check = dabase.delete_list(id);
                return check;
            }

            @Override
            protected void onPostExecute(Long aLong) {

                // Only a result above zero counts as success; zero or a negative value shows the
                // failure toast. The cast needs the stored context to be the list activity, which
                // is what the adapter passes in.
                if (aLong> 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                    ((list) context).getData();
                    Widget.updateWidgets(context);

                }
                else
                    Toast.makeText(context,context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();

                super.onPostExecute(aLong);
            }
        }.execute();

    }


}
