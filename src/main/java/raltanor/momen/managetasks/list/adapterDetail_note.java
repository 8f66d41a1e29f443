/*
 * Shows a list's notes as rows with their text, date and colored background, masking the text of
 * notes that carry a password. Tapping a row opens the note in the new_note editor fragment, added
 * over the drawer layout through the given FragmentManager. A protected note first asks for its
 * password in an AlertDialog and opens only when the typed text matches. The ArrayList is used as
 * given, so its order is the row order.
 */
package raltanor.momen.managetasks.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.note.note_object;

public class adapterDetail_note extends RecyclerView.Adapter<adapterDetail_note.adapterprductsholder> {
    private ArrayList<note_object>arrayList;
    /**
     * The row most recently inflated by onCreateViewHolder; the holder constructor reads its key
     * button from it.
     */
    private View row;
    private Context context;
    FragmentTransaction transaction2;
    FragmentManager manager;
    Activity activity;
    /**
     * Holds the text typed into the password prompt.
     */
    private String m_Text;


    public adapterDetail_note(final ArrayList<note_object>arrayList,Context context,FragmentManager manager,Activity activity) {
    this.arrayList=arrayList;
    this.context=context;
    this.manager=manager;
    this.activity=activity;
        }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_listnote, parent, false);
        return new adapterprductsholder(row);
        }

    @Override
    public void onBindViewHolder(final adapterprductsholder holder, final int position) {
        if (!arrayList.isEmpty()) {
            //note without password
            if (arrayList.get(position).getPassword().equalsIgnoreCase("null0")) {
                        holder.name.setText(arrayList.get(position).getDetail());
                        holder.key.setBackgroundResource(R.drawable.key_off);
                        }
            else {
                        holder.key.setBackgroundResource(R.drawable.key_on);
                        holder.name.setText("*****");
                        }
            holder.date.setText(arrayList.get(position).getDate());
            // The stored color string goes straight to Color.parseColor, which throws
            // IllegalArgumentException for a string it cannot parse.
            holder.linearLayout.setBackgroundColor(Color.parseColor(arrayList.get(position).getColor()));
            }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's position at tap time rather than the position
                // this bind received.
                edit_(holder.getAdapterPosition(),v);
                }
            });
          }

    @Override
    public int getItemCount() {
        return arrayList.size();
        }

    ////////////////////////////////////////////////edit note
       private void edit(int position){
        // Maps the note's stored color to the numbered choice new_note takes. The six listed
        // strings become 1 to 6, and any other string leaves n at 0. The match is exact, so a
        // different letter case does not count.
        String co=arrayList.get(position).getColor();
        int n=0;
        switch (co){
                  case "#DC9999":
                             n = 1;
                             break;
                  case "#f1c8bb":
                            n = 2;
                            break;
                   case "#996a82":
                            n = 3;
                            break;
                  case "#E29CA5":
                            n = 4;
                           break;
                   case "#AAD4B5":
                            n = 5;
                            break;
                   case "#FFFFFF":
                           n = 6;
                           break;
                          }
            // getList is passed as the note's list, as the list to return to (id_list) and, as a
            // String, as name_list.
            new_note new_note=new new_note(n
                ,arrayList.get(position).getDetail()
                , arrayList.get(position).getList_position()
                ,arrayList.get(position).getList()
                ,arrayList.get(position).getId()
                ,arrayList.get(position).getList()
                ,arrayList.get(position).getList()+""
                ,arrayList.get(position).getRemind()
                              );
        // Adds the editor over R.id.drawer_layout with the tag "momen" and puts the transaction on
        // the back stack, so Back removes it.
        transaction2 = manager.beginTransaction();
        transaction2.add(R.id.drawer_layout, new_note, "momen");
        transaction2.addToBackStack(null);
        transaction2.commit();
        transaction2.addToBackStack(null);

           }
    private void edit_(final int position, final View v){
        // The same "null0" test as in onBindViewHolder, so only protected notes get the prompt.
        if (!arrayList.get(position).getPassword().equalsIgnoreCase("null0")){

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(context.getResources().getString(R.string.password));
            final EditText input = new EditText(activity);
            // Masks the typed characters as a password.
            input.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            builder.setView(input);
            builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    m_Text = input.getText().toString();
                   // Compared with equalsIgnoreCase, like the "null0" marker. A mismatch shows a
                   // toast and leaves the note closed.
                   if (arrayList.get(position).getPassword().equalsIgnoreCase(m_Text)){
                       edit(position);
                       }
                   else
                       {
                            Toast.makeText(context, context.getResources().getString(R.string.pass_error),
                                    Toast.LENGTH_LONG).show();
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
        else {edit(position);}
        }

    class adapterprductsholder extends RecyclerView.ViewHolder{
      TextView name,date;
      LinearLayout linearLayout,container;
      ImageButton key;

      public adapterprductsholder(View itemView) {
          super(itemView);
          name = (TextView)itemView.findViewById(R.id.note_namelist);
          date = (TextView)itemView.findViewById(R.id.date_notelist);
          linearLayout = (LinearLayout)itemView.findViewById(R.id.note_sample_layout);
          container = (LinearLayout)itemView.findViewById(R.id.container);
          // Read through row rather than itemView. When the holder is built, both are the view
          // just inflated, which holds only while holders are created in onCreateViewHolder.
          key = row.findViewById(R.id.but_listkey);
        }
    }
}
