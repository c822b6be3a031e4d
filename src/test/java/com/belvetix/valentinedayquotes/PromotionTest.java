/*
 * Checks the popup that a launch builds from the promotion answer. Host.launch serves a
 * PromotionServer answer whose title, message and address appear in the dialog, and each test then
 * reads the latest AlertDialog that Robolectric recorded. The first test walks the positive,
 * negative and back paths; the second checks that no dialog appears for a 500 status, for an
 * answer with "1" in place of "0", or for a server that has stopped, and that no new dialog
 * appears when returning from a detail screen or when launching offline.
 */
package com.belvetix.valentinedayquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import promotion.PromotionServer;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @Test
    public void launchShowsThePromotion() throws Exception {
        TabActivity tabs = Host.launch().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Love Letters", shadowOf(dialog).getTitle());
        assertEquals("Write a love letter every day.", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any queued work before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Host.PROMOTION_URL, download.getDataString());

        // Each launch builds a new TabActivity and dialog, so getLatestAlertDialog returns the one
        // just shown.
        Host.launch();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not Now!", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        Host.launch();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noPromotionWithoutAGoodAnswerANetworkOrTheLaunch() throws Exception {
        Host.launch(new PromotionServer(200, "1", "Love Letters", "Not now.", Host.PROMOTION_URL));
        Host.launch(new PromotionServer(500, "0", "Love Letters", "Not now.", Host.PROMOTION_URL));
        PromotionServer promotion = new PromotionServer(200, "0", "Love Letters", "Not now.", Host.PROMOTION_URL);
        // Starting and then stopping the server gives an address that nothing answers.
        String gone = promotion.start();
        promotion.stop();
        Host.launch(gone);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog launched;
        try {
            // launched is this launch's dialog; a TabActivity started from the detail screen's
            // home item, not from the launcher, must add no dialog, so the latest one stays the
            // same object.
            ItemDetailActivity detail = openFirstQuote(Host.launch(promotion.start()).get());
            launched = ShadowAlertDialog.getLatestAlertDialog();
            detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            Host.follow(detail);
            assertSame(launched, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            promotion.stop();
        }

        // With no active network, even a launch with a good answer shows nothing new.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.launch();
        assertSame(launched, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Clicks row 0 of the all list and starts the detail screen the click asked for.
     */
    static ItemDetailActivity openFirstQuote(TabActivity tabs) throws Exception {
        TabScreenTest.row(tabs, 0, 0).performClick();
        return (ItemDetailActivity) Host.follow(tabs);
    }
}
