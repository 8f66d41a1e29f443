package raltanor.momen.managetasks.statistic;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker of the statistics screen. The picked day goes back as "dd/MM/yyyy" (zero-padded,
 * as stored in the statistic table) to FragmentA.getDate (mode 4), FragmentB.getDate, the "from"
 * date (mode 2), or FragmentB.getDate_b, the "to" date (mode 1).
 */
public class DialogFrag extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * mode and type go through the arguments bundle, so they are still there when the system
     * recreates the dialog.
     */
    public static DialogFrag newInstance(int mode, int type) {
        DialogFrag dialogFrag = new DialogFrag();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putInt("type", type);
        dialogFrag.setArguments(args);
        return dialogFrag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // opens on today
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are 0-based: day 5 with month 2 gives "05/03/" followed by the
        // four-digit year.
        String date = String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year);
        int type = getArguments().getInt("type");
        // Any other mode drops the picked date.
        switch (getArguments().getInt("mode")) {
            case 4:
                FragmentA.getDate(date, type, getActivity());
                break;
            case 2:
                FragmentB.getDate(date, type, getActivity());
                break;
            case 1:
                FragmentB.getDate_b(date, type, getActivity());
                break;
        }
    }
}
