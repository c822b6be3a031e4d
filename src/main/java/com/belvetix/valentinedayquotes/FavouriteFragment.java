/*
 * Overrides the list tab's refresh so the second tab's RecyclerView is filled from the stored
 * favourite rows in favourite mode instead of every quote.
 */
package com.belvetix.valentinedayquotes;

import com.belvetix.valentinedayquotes.adapter.ItemAdapter;
import com.belvetix.valentinedayquotes.helper.DataBaseHelper;
import com.belvetix.valentinedayquotes.interfaces.Extras;

// The "FAVOURITE QUOTES" tab: the quotes stored as favourite
public class FavouriteFragment extends ListFragment {

    @Override
    void showList() {
        recyclerView.setAdapter(new ItemAdapter(getActivity(), new DataBaseHelper(getActivity()).getAllFavouritesRecords(), Extras.FAVOURITE_LIST));
    }
}
