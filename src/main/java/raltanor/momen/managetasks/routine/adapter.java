/*
 * Binds a list of routines into RecyclerView rows, each showing a name, a select button, an
 * options menu and a clickable body. The chosen routine's id is kept in the default
 * SharedPreferences under "current_routine", with -1 meaning none. Selecting or deleting a routine
 * rewrites that key, updates the title on the host RoutineActivity, refreshes both widget types
 * and constructs each alarm class with the context. Edit and delete run their database call on an
 * AsyncTask, then patch arrayList on the UI thread and call notifyDataSetChanged. The context is
 * cast to RoutineActivity and Activity, so the adapter only works when created by that activity.
 */
package raltanor.momen.managetasks.routine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.alert_random.alarm_random;
import raltanor.momen.managetasks.dailyTask.alarm.alarm_daily;
import raltanor.momen.managetasks.dataBase.dabase;
import raltanor.momen.managetasks.main.MainActivity;
import raltanor.momen.managetasks.monthlyTask.alarm.alarm_monthly;
import raltanor.momen.managetasks.note.alarm.alarm_note;
import raltanor.momen.managetasks.weeklyTask.alarm.alarm_weekly;
import raltanor.momen.managetasks.widget.Widget;
import raltanor.momen.managetasks.widget_note.note_widget;
import raltanor.momen.managetasks.yearlyTask.alarm.alarm_yearly;

/**
 * Rows are addressed through holder.getAdapterPosition() inside listeners rather than the bound
 * position, so a click still reaches the right routine after edits or deletes have shifted the
 * list.
 */
public class adapter extends RecyclerView.Adapter<adapter.adapterprductsholder> {
    /**
     * Backing list shared with the caller; edit and delete modify it in place and then notify, so
     * its order is the display order.
     */
    private ArrayList<routine_object> arrayList;
    private Context context;
    /**
     * Overwritten on every inflate, so it only ever holds the most recently created row view.
     */
    private View row;
    private static final String SHOWCASE_ID = "simple example";
    /**
     * Cached copy of the preference read on each bind; delete and the row-body click compare
     * routine ids against this cached value, not a fresh read.
     */
    int current_routine;

    public adapter(ArrayList<routine_object> arrayL, Context cont) {
        arrayList = arrayL;
        context = cont;
    }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
        // still applying the parent's layout params.
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_routine, parent, false);
        return new adapterprductsholder(row);
    }

    /**
     * Shared editor assigned on each bind and reused by the select click and by delete, so it is
     * only set once at least one row has been bound.
     */
    private SharedPreferences.Editor editor;

    @Override
    public void onBindViewHolder(final adapterprductsholder holder, final int position) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPrefs.edit();
        // Defaults to -1 when nothing was ever selected, which matches no routine id, so every row
        // shows the unchecked drawable.
        current_routine = sharedPrefs.getInt("current_routine", -1);
        if (arrayList.get(position).getId() == current_routine) {
            holder.selecte.setBackgroundResource(R.drawable.checked_on);
        } else {
            holder.selecte.setBackgroundResource(R.drawable.checked_off);
        }
        holder.name.setText(arrayList.get(position).getName());
        holder.selecte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the new id is stored before the alarm classes
                // below are constructed with the same context.
                editor.putInt("current_routine", arrayList.get(holder.getAdapterPosition()).getId());
                editor.commit();
                ((RoutineActivity) context).routine_title_selected.setText(arrayList.get(holder.getAdapterPosition()).getName());
                // Refresh widgets and reschedule alarms for the newly selected routine
                note_widget.updateWidgets(context);
                Widget.updateWidgets(context);
                new alarm_random(context);
                new alarm_daily(context);
                new alarm_weekly(context);
                new alarm_monthly(context);
                new alarm_yearly(context);
                new alarm_note(context);
                System.gc();
                System.runFinalization();
                // Rebinds every row so the old selection's checkbox switches off and the new one
                // switches on.
                notifyDataSetChanged();

            }
        });
        // The theme wrapper applies the PopupMenu style to the menu without restyling the
        // activity.
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
        // One PopupMenu is built per bind and anchored to this row's option button; its listener
        // is attached each time the button is tapped.
        final PopupMenu popup = new PopupMenu(wrapper, holder.option);
        popup.getMenuInflater().inflate(R.menu.daily_popup, popup.getMenu());
        holder.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Menu items are matched by their displayed title against string
                        // resources, so the menu titles and these strings must stay identical in
                        // every language.
                        if (item.getTitle().equals(context.getResources().getString(R.string.remove))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(context.getResources().getString(R.string.delete_routine));
                            builder.setMessage(context.getResources().getString(R.string.all_task_in_routine_will_delete));
                            builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletion happens only after the confirmation dialog's OK
                                    // button is pressed; cancel just closes it.
                                    delete(arrayList.get(holder.getAdapterPosition()).getId());
                                    dialog.cancel();
                                }
                            });
                            builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        }
                        if (item.getTitle().equals(context.getResources().getString(R.string.edit))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);

                            builder.setTitle(context.getResources().getString(R.string.edit_name));

                            // The EditText starts empty instead of holding the current name, so
                            // the user types the full new name.
                            final EditText input = new EditText(context);

                            input.setPadding(10, 30, 10, 0);
                            input.setTextSize(23);
                            builder.setView(input);

                            builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String m_Text = input.getText().toString();
                                    // An empty name shows the put_name toast and edit is never
                                    // called, so the database keeps the old name.
                                    if (!m_Text.isEmpty()) {
                                        edit(arrayList.get(holder.getAdapterPosition()).getId(), m_Text);
                                        dialog.cancel();
                                    } else {
                                        Toast.makeText(context, context.getResources().getString(R.string.put_name), Toast.LENGTH_LONG).show();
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
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });


        holder.linear_routine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap on the row that is already the current routine opens MainActivity;
                // other rows do nothing here and must be chosen with the select button first.
                if (arrayList.get(holder.getAdapterPosition()).getId() != current_routine) {
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    // CLEAR_TASK together with the new-activity start and finish() leaves
                    // MainActivity as the only screen on the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }

            }
        });
        // singleUse keyed by SHOWCASE_ID limits the hint to its first display, even though this
        // builder runs on every bind; dismissing it continues the activity's tutorial.
        new MaterialShowcaseView.Builder(((RoutineActivity) context).activity)
                .setTarget(holder.selecte)
                .setDismissText(context.getResources().getString(R.string.got_it))
                .setListener(new IShowcaseListener() {
                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView) {
                    }

                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView) {
                        ((RoutineActivity) context).show_tutotia();
                    }
                })
                .setContentText(context.getResources().getString(R.string.you_can_select_the_routine))
                .setDelay(0)
                .singleUse(SHOWCASE_ID)
                .show();
    }

    /**
     * Renames routine id in the database on a background thread, then swaps in a new
     * routine_object at the same index.
     */
    private void edit(final int id, final String m_text) {
        (new AsyncTask<Void, Void, Long>() {
            long state;

            @Override
            protected Long doInBackground(Void... params) {
                dabase dabase1 = new dabase(context);
                state = dabase1.edit_routine(id, m_text);
                return state;
            }

            @Override
            protected void onPostExecute(Long aLong) {
                // A result above zero is treated as success; zero or less leaves the list
                // untouched and shows the failure toast.
                if (aLong > 0) {
                    Toast.makeText(context, "success", Toast.LENGTH_LONG).show();
                    // Removing and inserting at the same index keeps order: for ids [3,7,9],
                    // editing 7 removes index 1 and inserts the renamed object at index 1, giving
                    // [3,7,9] with the new name.
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).getId() == id) {
                            arrayList.remove(i);
                            arrayList.add(i, new routine_object(id, m_text));
                            break;
                        }
                    }
                    // The header title is only changed when the renamed routine is the selected
                    // one.
                    if (id == current_routine)
                        ((RoutineActivity) context).routine_title_selected.setText(m_text);
                    notifyDataSetChanged();
                    Widget.updateWidgets(context);
                } else {
                    Toast.makeText(context, "faild", Toast.LENGTH_LONG).show();
                }
                super.onPostExecute(aLong);
            }
        }).execute();
    }

    /**
     * Deletes routine id in the database on a background thread, then clears the selection if it
     * pointed at that id and drops the row.
     */
    private void delete(final int id) {
        (new AsyncTask<Void, Void, Long>() {
            long state;

            @Override
            protected Long doInBackground(Void... params) {
                dabase dabase1 = new dabase(context);
                state = dabase1.delete_routine(id);
                return state;
            }

            @Override
            protected void onPostExecute(Long aLong) {
                if (aLong > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.succeed), Toast.LENGTH_SHORT).show();
                    // Resetting the key to -1 means no row will show as selected and the header
                    // shows the no-routine text.
                    if (current_routine == id) {
                        editor.putInt("current_routine", -1);
                        editor.commit();
                        ((RoutineActivity) context).routine_title_selected.setText(R.string.home_no_routine_selected);
                    }
                    // Only the first entry with a matching id is removed; the break stops the scan
                    // there.
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).getId() == id) {
                            arrayList.remove(i);
                            break;
                        }
                    }
                    // Widgets and alarms are refreshed after deletion in the same way as after a
                    // new selection, since the routine they read may be gone.
                    notifyDataSetChanged();
                    Widget.updateWidgets(context);
                    note_widget.updateWidgets(context);
                    Widget.updateWidgets(context);
                    new alarm_random(context);
                    new alarm_daily(context);
                    new alarm_weekly(context);
                    new alarm_monthly(context);
                    new alarm_yearly(context);
                    new alarm_note(context);
                    System.gc();
                    System.runFinalization();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(aLong);
            }
        }).execute();
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return arrayList.size();
    }

    /**
     * Holds the four views looked up once per inflated row so binding does not search the layout
     * again.
     */
    class adapterprductsholder extends RecyclerView.ViewHolder {
        TextView name;
        ImageButton selecte;
        ImageButton option;
        LinearLayout linear_routine;

        public adapterprductsholder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.routine_name);
            selecte = (ImageButton) itemView.findViewById(R.id.routine_select);
            option = (ImageButton) itemView.findViewById(R.id.routine_option);
            linear_routine = (LinearLayout) itemView.findViewById(R.id.linear_routine);
        }
    }
}
