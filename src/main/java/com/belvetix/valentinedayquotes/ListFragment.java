/*
 * Builds a bare RecyclerView as the tab's whole view and refills it with a new ItemAdapter over a
 * fresh database read, both on resume and whenever the tab becomes visible, so marks changed on
 * another tab or screen show up.
 */
package com.belvetix.valentinedayquotes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvetix.valentinedayquotes.adapter.ItemAdapter;
import com.belvetix.valentinedayquotes.helper.DataBaseHelper;
import com.belvetix.valentinedayquotes.interfaces.Extras;

// The "BROWSE ALL QUOTES" tab: every quote, read again whenever the tab is shown
public class ListFragment extends Fragment {
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView, while recyclerView is still null; the
        // check skips the refresh then, and onResume fills the list later.
        if (isVisibleToUser && recyclerView != null) {
            showList();
        }
    }

    /**
     * Subclasses override this to pick the rows and the list mode; each call builds a new adapter
     * rather than updating the old one.
     */
    void showList() {
        recyclerView.setAdapter(new ItemAdapter(getActivity(), new DataBaseHelper(getActivity()).getAllRecords(), Extras.ALL_LIST));
    }
}
