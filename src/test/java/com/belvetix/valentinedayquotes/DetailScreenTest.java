/*
 * Drives ItemDetailActivity through the tab screen in Robolectric: each test launches the app as
 * the launcher would, picks a tab and a row, clicks it, and then starts the detail screen that the
 * click asked for. Helpers read the quote text and the drawable behind a button, click a button
 * several times and build swipes from raw touch events. The tests cover both ends of a list,
 * stepping by buttons and by swipes, the favourite mark, sharing, text size, navigation and the
 * bottom margin, all against the 14 bundled quotes.
 */
package com.belvetix.valentinedayquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvetix.valentinedayquotes.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
    ActivityController<TabActivity> app;
    TabActivity tabs;

    /**
     * prepare must run before launch: it links the database folder and resets the static counter
     * and text size that earlier tests changed.
     */
    @Before
    public void setUp() throws Exception {
        Host.prepare();
        app = Host.launch();
        tabs = app.get();
    }

    /**
     * The tab is selected first because the favourites list is only rebuilt when its tab becomes
     * visible, and row reads that tab's fragment view.
     */
    ItemDetailActivity open(int tab, int position) throws Exception {
        ((TabLayout) tabs.findViewById(R.id.htab_tabs)).getTabAt(tab).select();
        TabScreenTest.row(tabs, tab, position).performClick();
        // Starts the Intent that the row click queued and casts it, so a click that opened
        // something else fails here.
        return (ItemDetailActivity) Host.follow(tabs);
    }

    static String text(ItemDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.tvDesc)).getText().toString();
    }

    /**
     * Gives the drawable resource that a view's background was inflated from, so tests compare
     * resource ids rather than pixels.
     */
    static int background(ItemDetailActivity detail, int id) {
        return shadowOf(detail.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static void click(ItemDetailActivity detail, int id, int times) {
        for (int i = 0; i < times; i++) {
            detail.findViewById(id).performClick();
        }
    }

    /**
     * A swipe across the quote, dx pixels across and dy down, in 100 ms.
     */
    static void swipe(ItemDetailActivity detail, float dx, float dy) {
        View scroll = detail.findViewById(R.id.nestedscrollview);
        long t = SystemClock.uptimeMillis();
        // All four events share the down time t; the midpoint move at 50 ms and the end at 100 ms
        // give the gesture its length and speed. For example, dx -200 and dy 0 end at (100, 300).
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300 + dx / 2, 300 + dy / 2, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300 + dx, 300 + dy, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
    }

    @Test
    public void showsTheQuoteWithBoundsInBothModes() throws Exception {
        // Row 0 of the all list is the first quote, so previous is disabled with its plain icon
        // and next shows the active one; at the default screen size the seek bar stays hidden.
        ItemDetailActivity first = open(0, 0);
        assertEquals("Every morning with you feels like the first page of a story I never want to finish.", text(first));
        // In this mode the title view shows the same quote as the text.
        assertEquals(text(first), ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(R.drawable.ic_action_list_unfavourite, background(first, R.id.ivFavorite));
        assertEquals(R.drawable.prev_icon, background(first, R.id.ivPrev));
        assertFalse(first.findViewById(R.id.ivPrev).isEnabled());
        assertEquals(R.drawable.next_icon_active, background(first, R.id.ivNext));
        assertEquals(View.GONE, first.findViewById(R.id.seekBar1).getVisibility());

        // Thirteen steps from position 0 reach position 13, the last of the 14 quotes, where next
        // turns off and previous turns active.
        click(first, R.id.ivNext, 13);
        assertEquals("Two ordinary people, one extraordinary love.", text(first));
        assertEquals(R.drawable.next_icon, background(first, R.id.ivNext));
        assertFalse(first.findViewById(R.id.ivNext).isEnabled());
        assertEquals(R.drawable.prev_icon_active, background(first, R.id.ivPrev));

        // Marking rows 1 and 3 of the all list gives the favourites tab two quotes, with row 1's
        // quote first.
        TabScreenTest.row(tabs, 0, 1).findViewById(R.id.llFavoriteClcik).performClick();
        TabScreenTest.row(tabs, 0, 3).findViewById(R.id.llFavoriteClcik).performClick();
        // In favourite mode the bounds follow the two favourites: entry 0 disables previous, and
        // one step reaches the last entry.
        ItemDetailActivity favourite = open(1, 0);
        assertEquals(R.drawable.ic_action_list_favorite, background(favourite, R.id.ivFavorite));
        assertFalse(favourite.findViewById(R.id.ivPrev).isEnabled());
        assertTrue(favourite.findViewById(R.id.ivNext).isEnabled());
        click(favourite, R.id.ivNext, 1);
        assertEquals("I love you in the small things: the last cup of tea, the warm side of the blanket.", text(favourite));
        assertFalse(favourite.findViewById(R.id.ivNext).isEnabled());
        assertTrue(favourite.findViewById(R.id.ivPrev).isEnabled());
        click(favourite, R.id.ivPrev, 1);
        assertEquals("Home is not a place on a map; it is the sound of your laugh in the next room.", text(favourite));
    }

    @Test
    public void buttonsAndSwipesStepThroughQuotes() throws Exception {
        // Opening row 1 and stepping next shows row 2's quote, and previous returns to row 1.
        ItemDetailActivity detail = open(0, 1);
        click(detail, R.id.ivNext, 1);
        assertEquals("When I lose my way, your heart is the compass that brings me back.", text(detail));
        click(detail, R.id.ivPrev, 1);
        assertEquals("Home is not a place on a map; it is the sound of your laugh in the next room.", text(detail));

        // A left swipe (negative dx) steps forward, and a right swipe steps back.
        swipe(detail, -200, 0);
        assertEquals("When I lose my way, your heart is the compass that brings me back.", text(detail));
        swipe(detail, 200, 0);
        assertEquals("Home is not a place on a map; it is the sound of your laugh in the next room.", text(detail));
        // When vertical travel is larger than horizontal, here 300 down against 200 across, the
        // quote stays the same.
        swipe(detail, -200, 300);
        assertEquals("Home is not a place on a map; it is the sound of your laugh in the next room.", text(detail));
    }

    @Test
    public void everySixthStepAsksForAnInterstitial() throws Exception {
        // count is static and reset by Host.prepare; five steps raise it to 5, and the sixth step
        // brings it back to 0.
        ItemDetailActivity detail = open(0, 0);
        click(detail, R.id.ivNext, 5);
        assertEquals(5, ItemDetailActivity.count);
        click(detail, R.id.ivNext, 1);
        assertEquals(0, ItemDetailActivity.count);
        // Idling the main looper runs the queued work; afterwards, at position 6, both buttons
        // must be enabled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.findViewById(R.id.ivNext).isEnabled());
        assertTrue(detail.findViewById(R.id.ivPrev).isEnabled());
    }

    @Test
    public void favouriteFlipsTheMarkAndTheListsShowIt() throws Exception {
        // Row 2 holds quote id 3, so marking it here is checked against the stored mark of record
        // 3.
        ItemDetailActivity detail = open(0, 2);
        click(detail, R.id.ivFavorite, 1);
        assertEquals(R.drawable.ic_action_list_favorite, background(detail, R.id.ivFavorite));
        assertTrue(Host.marked(3));
        detail.findViewById(R.id.imageView2).performClick();
        assertTrue(detail.isFinishing());
        // Closing the detail screen and then pausing and resuming the tab screen makes
        // ListFragment.onResume rebuild the list, which now shows the filled heart.
        app.pause().resume();
        assertEquals(R.drawable.ic_action_list_favorite, TabScreenTest.heart(TabScreenTest.row(tabs, 0, 2)));

        // That quote is the only favourite, so entry 0 of the favourites tab is the same quote;
        // unmarking it there clears the stored mark.
        detail = open(1, 0);
        click(detail, R.id.ivFavorite, 1);
        assertEquals(R.drawable.ic_action_list_unfavourite, background(detail, R.id.ivFavorite));
        assertFalse(Host.marked(3));
    }

    @Test
    public void shareSendsTheQuote() throws Exception {
        // Row 3 is quote id 4; the shared text is its title, then a newline, then the quote.
        ItemDetailActivity detail = open(0, 3);
        click(detail, R.id.ivShare, 1);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Small Things \n I love you in the small things: the last cup of tea, the warm side of the blanket.",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "large")
    public void seekbarSetsTheTextSizeOnLargeScreens() throws Exception {
        ItemDetailActivity detail = open(0, 0);
        SeekBar seekBar = detail.findViewById(R.id.seekBar1);
        TextView desc = detail.findViewById(R.id.tvDesc);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        seekBar.setProgress(30);
        assertEquals(sp(30), desc.getTextSize(), 0.01);
        assertEquals(30, Constant.TEXT_SIZE);
        seekBar.setProgress(12);
        assertEquals(sp(30), desc.getTextSize(), 0.01);
        seekBar.setProgress(26);

        ItemDetailActivity next = open(0, 1);
        assertEquals(sp(26), ((TextView) next.findViewById(R.id.tvDesc)).getTextSize(), 0.01);
    }

    /**
     * Converts sp to pixels with the test display's metrics, the same unit that
     * TextView.getTextSize returns.
     */
    static float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void backSettingsAndHome() throws Exception {
        // The settings icon opens SettingActivity, home starts TabActivity, and the back icon
        // finishes the screen.
        ItemDetailActivity detail = open(0, 0);
        detail.findViewById(R.id.imageView3).performClick();
        assertTrue(Host.follow(detail) instanceof SettingActivity);
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(Host.follow(detail) instanceof TabActivity);
        detail.findViewById(R.id.imageView2).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void scrollMarginFollowsTheNetwork() throws Exception {
        // With the default active network the scroll view keeps a 112 px bottom margin; with no
        // network the margin is 80 and the banner is hidden.
        ItemDetailActivity online = open(0, 0);
        assertEquals(112, ((CoordinatorLayout.LayoutParams) online.findViewById(R.id.nestedscrollview).getLayoutParams()).bottomMargin);

        // setActiveNetworkInfo(null) makes the device look offline to the next screen that is
        // opened.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ItemDetailActivity offline = open(0, 0);
        assertEquals(80, ((CoordinatorLayout.LayoutParams) offline.findViewById(R.id.nestedscrollview).getLayoutParams()).bottomMargin);
        assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
    }
}
