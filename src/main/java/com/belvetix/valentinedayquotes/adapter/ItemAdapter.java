/*
 * Shows the quote list in a RecyclerView, one row per ItemDetails, each with its description text
 * and a favourite icon. Tapping the icon flips the item's favourite flag both in the in-memory
 * model and in the database through DataBaseHelper. Tapping anywhere else on the row opens
 * ItemDetailActivity. The item's id and the adapter's selection mode go with it as extras, so the
 * detail screen knows which record to load and which list to step through.
 */
package com.belvetix.valentinedayquotes.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetix.valentinedayquotes.ItemDetailActivity;
import com.belvetix.valentinedayquotes.R;
import com.belvetix.valentinedayquotes.helper.DataBaseHelper;
import com.belvetix.valentinedayquotes.interfaces.Extras;
import com.belvetix.valentinedayquotes.models.ItemDetails;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    private final OnItemClickListener listener = null;
    private final ArrayList<ItemDetails> items;
    /**
     * Sent under Extras.SELECTION with every row click. Extras defines ALL_LIST and
     * FAVOURITE_LIST, and DataBaseHelper uses the value to decide whether previous/next navigation
     * walks the whole table or only favourites.
     */
    private int mSelection;
    Context context;
    private int lastPosition = -1;
    DisplayMetrics metrics = new DisplayMetrics();

    /**
     * The list is kept by reference, not copied, so getItemCount and binding always read whatever
     * the caller's list holds at that moment.
     */
    public ItemAdapter(Context context, ArrayList<ItemDetails> listdata, int selection) {
        this.context = context;
        items = listdata;
        mSelection=selection;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The parent is passed so the row's XML layout params apply, but attachToRoot is false
        // because RecyclerView adds the view itself.
        View view = layoutInflater.inflate(R.layout.adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // bind installs fresh click listeners on every call, so a recycled holder never keeps the
        // handlers of the item it showed before.
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder builds its own helper. updateFavourite opens and closes the database file on
         * every call, so no connection stays open between taps.
         */
        final DataBaseHelper db;
        private TextView name;
        private ImageView image;
        private LinearLayout ll_favourite;

        public ViewHolder(View view) {
            super(view);
            db = new DataBaseHelper(context);
            name = (TextView) view.findViewById(R.id.tvTitle);
            image = (ImageView) view.findViewById(R.id.ivFavorite);
            ll_favourite = (LinearLayout) view.findViewById(R.id.llFavoriteClcik);
        }

        public void bind(final ItemDetails item, final OnItemClickListener listener) {

            // condition for set the image
            if (item.isFavorite()) {
                image.setImageResource(R.drawable.ic_action_list_favorite);
            } else {
                image.setImageResource(R.drawable.ic_action_list_unfavourite);
            }

            // The toggle updates the icon, then the model, then the stored row. The model change
            // matters because a later rebind reads item.isFavorite() from it. Example: a favourite
            // item is tapped, the icon switches to unfavourite, the flag becomes false, and the
            // row stores "0".
            ll_favourite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (item.isFavorite()) {
                        image.setImageResource(R.drawable.ic_action_list_unfavourite);
                        item.setFavorite(false);
                        db.updateFavourite(item.getId(), false);
                    } else {
                        image.setImageResource(R.drawable.ic_action_list_favorite);
                        item.setFavorite(true);
                        db.updateFavourite(item.getId(), true);
                    }
                }
            });

            // set the data in list item
            name.setText(item.getDescription());

            // if click on the item on the list
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(context, ItemDetailActivity.class);
                    // Needed when context is not an Activity, since starting an activity from
                    // another kind of context requires a new task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Carried under the key Extras.DATA as the item's string id, the same value
                    // DataBaseHelper matches against its id column.
                    intent.putExtra(Extras.DATA, item.getId());
                    intent.putExtra(Extras.SELECTION, mSelection);
                    context.startActivity(intent);
                }
            });

        }
    }
    public interface OnItemClickListener {
        void onItemClick(ItemDetails item);
    }
}
