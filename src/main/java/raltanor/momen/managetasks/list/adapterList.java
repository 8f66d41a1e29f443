/*
 * Shows the names of list_object items in a RecyclerView and, once a native express ad loads, puts
 * an ad row at adapter position 2. A successful ad load sets loaded and appends one null slot to
 * the backing list, so the item count grows by one. After that, every row past the ad reads the
 * item one index lower. The shared pos field turns adapter positions into list indexes for
 * binding, for the popup menu and for row taps. Taps open a list's details, or show the delete and
 * edit dialogs, through the hosting list activity.
 */
package raltanor.momen.managetasks.list;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.checkInternet;

public class adapterList extends RecyclerView.Adapter<adapterList.adapterprductsholder> {

    /**
     * The constructor stores the caller's list object itself, so the null slot appended after an
     * ad load also appears in the caller's list.
     */
    private ArrayList<list_object> arrayList=new ArrayList<>();
    /**
     * Set once an ad has loaded. From then on position 2 is the ad row, and later positions map to
     * one index lower.
     */
    boolean loaded=false;
    /**
     * Makes sure the null slot is appended only once, even when several view holders each load an
     * ad.
     */
    boolean added=false;
    /**
     * pos is rewritten by every bind and click, so it only holds the index for the most recent
     * one. ID records the id of the item picked in the popup menu.
     */
    int pos,ID;
    private Context context;
    deleteDialog deleteDialog;
    FragmentManager manager;
    /**
     * Set in onCreateViewHolder just before the holder is built, because the holder constructor
     * reads its views from it.
     */
    private View row;
    AdRequest request;

    public adapterList(ArrayList<list_object> items, Context c, FragmentManager m) {
        arrayList = items;
        this.context = c;
        manager = m;
    }

    /**
     * Turns adapter position p with view type vt into a list index in pos. Ad rows (333) keep p.
     * Once an ad has loaded, positions past 2 drop by one: p=4 gives pos=3, because position 2 is
     * taken by the ad.
     */
    void update_pos(int p, int vt) {
        pos = p;
        if (vt != 333) {
            if (loaded)
                if (pos > 2)
                    pos--;
        }
    }

    @Override
    public adapterprductsholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 333 marks the ad row, which getItemViewType returns only after an ad has loaded.
        final boolean adType = viewType == 333;
        // The ad layout is inflated for every holder so its ad view can start the load below, even
        // when a normal row is returned.
        View adsRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_ads_list, parent, false);

        final NativeExpressAdView  adView = adsRow.findViewById(R.id.adView);
        final boolean netCheck = checkInternet.netCheckin(context);

        // An ad is requested only with more than one item and a network connection. Each holder
        // created under these conditions starts its own request.
        if (arrayList.size() > 1 & netCheck) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // The request is built on a background thread and loaded in onPostExecute,
                    // which runs on the main thread.
                    request = new AdRequest.Builder().build();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // load ads.
                    adView.loadAd(request);
                    adView.setAdListener(new AdListener() {
                        // On load, the tag records success and one null slot is appended so the
                        // count covers the ad row. notifyDataSetChanged then rebinds every row
                        // with shifted positions. Example: four items become five slots, with
                        // positions 0 and 1 showing items 0 and 1, position 2 the ad, and
                        // positions 3 and 4 items 2 and 3.
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            adView.setTag(true);
                            if (!added) {
                                arrayList.add(arrayList.size(), null);
                                added = true;
                            }
                            loaded = true;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            adView.setTag(false);
                        }
                    });
                }
            }.execute();
        }

        if (adType & loaded) {
            row = adsRow ;
        } else {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_list, parent, false);
        }
        return new adapterprductsholder(row);
    }

    @Override
    public void onBindViewHolder(final adapterprductsholder holder,
                                 final int position) {

        pos=position;

        // Ad rows get no text or listeners. Other rows read their item at pos, which is one lower
        // than position for rows past the ad once it has loaded.
        if(getItemViewType(position)!=333) {
        if(loaded)
            if(pos>2)
                pos--;


        holder.name.setText(arrayList.get(pos).getName());

        // A popup menu is built on each bind, themed through the wrapper and anchored to the row's
        // settings button.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
        final PopupMenu popup = new PopupMenu(wrapper, holder.sett);

        popup.getMenuInflater()
                .inflate(R.menu.daily_popup, popup.getMenu());

            /************************** Options menu: remove or edit *****************************/

        holder.sett.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                update_pos(position,getItemViewType(position));
                // this row's index, as binds may change pos while the popup is open and an ad
                // load shifts the positions past the ad
                final int row_pos = pos;

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        pos = row_pos;
                        String s=context.getResources().getString(R.string.remove);

                        // The action is chosen by comparing the item title with the remove and
                        // edit string resources, so the daily_popup titles have to equal those
                        // strings.
                        if(item.getTitle().equals(s)){

                            ID=arrayList.get(pos).getId();
                            // listRef only carries the new transaction in its ft field; that list
                            // constructor does nothing.
                            list listRef = new list(0);
                            deleteDialog = new deleteDialog(context,arrayList.get(pos).getId());

                            listRef.ft = manager.beginTransaction();
                            deleteDialog.show(listRef.ft,"dialog");
                            // The back key and outside touches do not close the delete dialog;
                            // only its own buttons do.
                            deleteDialog.setCancelable(false);
                        }

                        String e = context.getResources().getString(R.string.edit);
                        if (item.getTitle().equals(e)) {
                            ID = arrayList.get(pos).getId();
                            list listRef = new list(2);
                            DialogFragment newFragment = new DialogFrag(context, 3, arrayList.get(pos).getId());
                            listRef.ft = manager.beginTransaction();
                            newFragment.show(listRef.ft, "dialog");
                        }

                        return true;
                    }
                });

                popup.show();

            }
        });

            // A tap recomputes pos and asks the hosting activity to open that list. The cast needs
            // the RecyclerView to live inside the list activity, or it throws ClassCastException.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update_pos(position,getItemViewType(position));
                    list listActivity= (list) v.getContext();
                    listActivity.open(pos);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Includes the null slot appended after an ad load, which makes room for the ad row.
        return arrayList.size();

    }

    @Override
    public int getItemViewType(int position) {
        // All other positions, and position 2 before an ad loads, get the default type 0.
        return position == 2&loaded ? 333 : super.getItemViewType(position);    // the ad row sits at position 2
    }

    class adapterprductsholder extends RecyclerView.ViewHolder {

        TextView name;
        ImageButton sett;

        NativeExpressAdView adView;


        public adapterprductsholder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.list_name_sample);
            // row is the same view just passed in as itemView, so these lookups search this
            // holder's own view.
            sett = (ImageButton) row.findViewById(R.id.list_setting);


            adView = (NativeExpressAdView) row.findViewById(R.id.adView);

        }
    }
}
