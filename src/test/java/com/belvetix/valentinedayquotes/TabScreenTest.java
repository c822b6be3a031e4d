/*
 * Launches the app through Host and checks the tab screen: the header count, tab titles and
 * colours, list contents, the heart that toggles a stored favourite, the row tap that opens a
 * quote, the settings icon and the network-dependent bottom margin. The static helpers list, row
 * and heart are shared with the detail and promotion tests to reach a tab's RecyclerView, a single
 * row's view and the heart's drawable.
 */
package com.belvetix.valentinedayquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetix.valentinedayquotes.interfaces.Extras;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabScreenTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    static RecyclerView list(TabActivity tabs, int tab) {
        // Idling the main looper first lets queued work finish, so the RecyclerView has laid-out
        // children to find.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment from pageAdapter.getItem is taken as that tab's fragment, and its view is
        // the RecyclerView that ListFragment returns.
        return (RecyclerView) tabs.pageAdapter.getItem(tab).getView();
    }

    static View row(TabActivity tabs, int tab, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // tests use positions near the top.
        return list(tabs, tab).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the heart ImageView's drawable, not its background as the detail tests do.
     */
    static int heart(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ivFavorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherOpensTheTabScreen() throws Exception {
        TabActivity tabs = Host.launch().get();

        assertEquals("Collections: 14 Quotes", ((TextView) tabs.findViewById(R.id.textView3)).getText().toString().trim());
        TabLayout tabLayout = tabs.findViewById(R.id.htab_tabs);
        assertEquals("BROWSE ALL QUOTES", ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.textView_txt)).getText());
        assertEquals("FAVOURITE QUOTES", ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.textView_txt)).getText());
        assertEquals(14, list(tabs, 0).getAdapter().getItemCount());
        assertEquals("Home is not a place on a map; it is the sound of your laugh in the next room.",
                ((TextView) row(tabs, 0, 1).findViewById(R.id.tvTitle)).getText());
        assertEquals(R.drawable.ic_action_list_unfavourite, heart(row(tabs, 0, 1)));
    }

    @Test
    public void heartFlipsTheMarkAndASecondStartKeepsIt() throws Exception {
        // Each Host.launch makes a new TabActivity over the same database file, so the second
        // launch shows the mark stored by the first.
        View first = row(Host.launch().get(), 0, 0);
        first.findViewById(R.id.llFavoriteClcik).performClick();
        assertEquals(R.drawable.ic_action_list_favorite, heart(first));
        assertTrue(Host.marked(1));

        View again = row(Host.launch().get(), 0, 0);
        assertEquals(R.drawable.ic_action_list_favorite, heart(again));
        again.findViewById(R.id.llFavoriteClcik).performClick();
        assertEquals(R.drawable.ic_action_list_unfavourite, heart(again));
        assertFalse(Host.marked(1));
    }

    @Test
    public void favouritesTabShowsMarksAndUnmarks() throws Exception {
        TabActivity tabs = Host.launch().get();
        row(tabs, 0, 2).findViewById(R.id.llFavoriteClcik).performClick();
        // Marking on the all tab does not reach the favourites list until that tab is selected;
        // its visibility hint then rebuilds the list with one row.
        assertEquals(0, list(tabs, 1).getAdapter().getItemCount());

        ((TabLayout) tabs.findViewById(R.id.htab_tabs)).getTabAt(1).select();
        assertEquals(1, list(tabs, 1).getAdapter().getItemCount());
        View favourite = row(tabs, 1, 0);
        assertEquals("When I lose my way, your heart is the compass that brings me back.",
                ((TextView) favourite.findViewById(R.id.tvTitle)).getText());

        // Unmarking from the favourites list flips the heart on the same row view and clears the
        // stored mark of record 3.
        favourite.findViewById(R.id.llFavoriteClcik).performClick();
        assertEquals(R.drawable.ic_action_list_unfavourite, heart(favourite));
        assertFalse(Host.marked(3));
    }

    @Test
    public void selectedTabSwapsColours() throws Exception {
        TabActivity tabs = Host.launch().get();
        TabLayout tabLayout = tabs.findViewById(R.id.htab_tabs);
        TextView all = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.textView_txt);
        TextView favourites = tabLayout.getTabAt(1).getCustomView().findViewById(R.id.textView_txt);
        // The selected tab's title is white and the other uses the unselected colour; selecting
        // tab 1 swaps them.
        int unselected = ContextCompat.getColor(tabs, R.color.icon_colour_unselected);
        assertEquals(Color.WHITE, all.getCurrentTextColor());
        assertEquals(unselected, favourites.getCurrentTextColor());

        tabLayout.getTabAt(1).select();
        assertEquals(unselected, all.getCurrentTextColor());
        assertEquals(Color.WHITE, favourites.getCurrentTextColor());
        // Selecting a tab also moves the pager to that page.
        assertEquals(1, ((android.support.v4.view.ViewPager) tabs.findViewById(R.id.htab_viewpager)).getCurrentItem());
    }

    @Test
    public void settingsIconOpensSettings() throws Exception {
        TabActivity tabs = Host.launch().get();
        tabs.findViewById(R.id.imageView3).performClick();
        assertTrue(Host.follow(tabs) instanceof SettingActivity);
    }

    @Test
    public void rowTapOpensItsQuoteInThatListsMode() throws Exception {
        TabActivity tabs = Host.launch().get();
        row(tabs, 0, 3).performClick();
        // peekNextStartedActivity reads the Intent without removing it, so Host.follow can still
        // start it.
        Intent detail = shadowOf(tabs).peekNextStartedActivity();
        // Row 3 carries id "4", just as rows 0 and 2 map to ids 1 and 3 in the other tests.
        assertEquals("4", detail.getStringExtra(Extras.DATA));
        assertEquals(Extras.ALL_LIST, detail.getIntExtra(Extras.SELECTION, -1));
        TextView text = Host.follow(tabs).findViewById(R.id.tvDesc);
        assertEquals("I love you in the small things: the last cup of tea, the warm side of the blanket.", text.getText());
    }

    @Test
    public void bannerIsHiddenAndPagerMarginFollowsTheNetwork() throws Exception {
        TabActivity online = Host.launch().get();
        // With a network the banner is still gone after idling while the pager keeps a 110 px
        // bottom margin; offline, the margin drops to 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, online.findViewById(R.id.adView).getVisibility());
        assertEquals(110, ((CoordinatorLayout.LayoutParams) online.findViewById(R.id.htab_viewpager).getLayoutParams()).bottomMargin);

        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TabActivity offline = Host.launch().get();
        assertEquals(0, ((CoordinatorLayout.LayoutParams) offline.findViewById(R.id.htab_viewpager).getLayoutParams()).bottomMargin);
    }
}
