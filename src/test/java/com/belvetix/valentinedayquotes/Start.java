/*
 * Builds a text picture of the launched tab screen: the collection header, each tab title with the
 * selected one in brackets, the titles of the rows the RecyclerView has laid out, and the popup if
 * one is showing.
 */
package com.belvetix.valentinedayquotes;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start in Robolectric (README: mvn -B test -Dtest=Start): launches the app as the
 * system would and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Host.prepare();
        TabActivity tabs = Host.launch().get();
        StringBuilder screen = new StringBuilder("\n== " + tabs.getClass().getSimpleName() + "\n");
        screen.append(((TextView) tabs.findViewById(R.id.textView3)).getText().toString().trim()).append('\n');
        TabLayout tabLayout = tabs.findViewById(R.id.htab_tabs);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView title = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.textView_txt);
            screen.append(tabLayout.getSelectedTabPosition() == i ? "[" + title.getText() + "]" : title.getText()).append("  ");
        }
        screen.append('\n');
        // The first fragment in the manager is taken as the all-quotes tab; its view is the
        // RecyclerView itself, and only rows already laid out are its children, so the printout
        // may hold fewer than 14.
        ViewGroup list = (ViewGroup) tabs.getSupportFragmentManager().getFragments().get(0).getView();
        for (int i = 0; i < ((RecyclerView) list).getChildCount(); i++) {
            screen.append(" - ").append(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText()).append('\n');
        }
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog is null when no dialog was made, and a dialog that was dismissed is
        // skipped.
        if (popup != null && popup.isShowing()) {
            ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(popup);
            screen.append("== popup: ").append(shadow.getTitle()).append(": ").append(shadow.getMessage()).append('\n');
        }
        System.out.println(screen);
    }
}
