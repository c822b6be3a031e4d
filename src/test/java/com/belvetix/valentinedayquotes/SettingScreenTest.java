/*
 * Opens the settings screen from the tab screen's settings icon and checks each row by the Intent
 * its click queues: a share chooser for the app, the store page, the developer page and the
 * support page with a subject. It also checks the toast shown when no activity can take the
 * support Intent, and both ways of closing the screen.
 */
package com.belvetix.valentinedayquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {
    SettingActivity settings;

    /**
     * setUp runs before every test, so each test gets its own launch and settings screen.
     */
    @Before
    public void setUp() throws Exception {
        Host.prepare();
        TabActivity tabs = Host.launch().get();
        tabs.findViewById(R.id.imageView3).performClick();
        settings = (SettingActivity) Host.follow(tabs);
    }

    /**
     * Returns the Intent the click queued, or null if there is none; reading it also removes it
     * from the shadow's queue.
     */
    Intent tap(int row) {
        settings.findViewById(row).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void shareRowSharesTheApp() {
        Intent chooser = tap(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Express your love with - Romantic Valentine's Day Quotes! :- "
                + "https://play.google.com/store/apps/details?id=com.belvetix.valentinedayquotes", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateRowOpensTheStore() {
        Intent rate = tap(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.belvetix.valentinedayquotes", rate.getDataString());
    }

    @Test
    public void moreAppsRowOpensTheDeveloperPage() {
        Intent more = tap(R.id.moreapps);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=BelvetixApps&hl=en", more.getDataString());
    }

    @Test
    public void contactRowOpensSupport() {
        Intent support = tap(R.id.contactsup);
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals("http://support-desk.example/open.php", support.getDataString());
        assertEquals("We need Support for Valentine Day Quotes", support.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void contactRowWithoutABrowserShowsAToast() {
        // checkActivities(true) makes startActivity throw when no activity matches the Intent, and
        // none is registered for the support page here; the screen must show a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.contactsup).performClick();
        assertEquals("Browser not found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backIconAndHomeCloseTheScreen() throws Exception {
        settings.findViewById(R.id.imageView2).performClick();
        assertTrue(settings.isFinishing());

        // The first screen is finishing, so a fresh launch gives a second settings screen for
        // testing the home item.
        TabActivity tabs = Host.launch().get();
        tabs.findViewById(R.id.imageView3).performClick();
        SettingActivity again = (SettingActivity) Host.follow(tabs);
        again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(again.isFinishing());
    }
}
