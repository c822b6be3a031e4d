package com.belvetix.valentinedayquotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.belvetix.valentinedayquotes.helper.DataBaseHelper;
import com.belvetix.valentinedayquotes.utils.BelvetixUtils;
import com.belvetix.valentinedayquotes.utils.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import promotion.PromotionServer;

/**
 * The host's part, for the start and the tests alike: what a device gives the app and
 * Robolectric does not.
 */
final class Host {
    /**
     * This link is carried by the promotion answer; the tests expect the positive button to open
     * it.
     */
    static final String PROMOTION_URL = "https://apps.example/love-letters";

    private Host() {
    }

    /**
     * Links DataBaseHelper's fixed DATABASE_PATH to the database folder that Robolectric gives this
     * run, as /data/data/PACKAGE/databases is the app's own folder on a device, and runs each
     * AsyncTask as soon as it is started.
     */
    static void prepare() throws Exception {
        File databases = RuntimeEnvironment.getApplication()
                .getDatabasePath(DataBaseHelper.DATABASE_NAME).getParentFile();
        databases.mkdirs();
        Path link = Paths.get(DataBaseHelper.DATABASE_PATH);
        Files.createDirectories(link.getParent());
        // Removes a link left by an earlier run, since createSymbolicLink fails on a path that
        // already exists.
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, databases.toPath());
        // AsyncTasks run on the calling thread, so their results are in place when the call that
        // started them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Resets static state that outlives an activity, so tests do not see each other's step
        // count or text size.
        ItemDetailActivity.count = 0;
        Constant.TEXT_SIZE = 0;
    }

    /**
     * Starts the manifest's launcher activity as the system would, with the promotion stand-in
     * answering a promotion, and returns the activity that it starts.
     */
    static ActivityController<TabActivity> launch() throws Exception {
        return launch(new PromotionServer(200, "0", "Love Letters", "Write a love letter every day.", PROMOTION_URL));
    }

    static ActivityController<TabActivity> launch(PromotionServer promotion) throws Exception {
        // Stops the server once launch returns; this holds because prepare makes the promotion
        // fetch run inline during setup.
        try {
            return launch(promotion.start());
        } finally {
            promotion.stop();
        }
    }

    /**
     * The launch with BelvetixUtils.WEB_URL set to the given promotion address.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<TabActivity> launch(String promotionUrl) throws Exception {
        BelvetixUtils.WEB_URL = promotionUrl;
        // Resolves the launcher from the manifest instead of naming a class, then follows the
        // activity it starts.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BelvetixUtils.PACKAGE_NAME);
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        // Drops the launcher's own controller and returns only the activity it started.
        return (ActivityController<TabActivity>) next(start(launcher.activityInfo.name, main).get());
    }

    /**
     * Starts the activity that the given one asked for last, as the system would.
     */
    static Activity follow(Activity from) throws Exception {
        return next(from).get();
    }

    private static ActivityController<? extends Activity> next(Activity from) throws Exception {
        // Throws NullPointerException when the activity started nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(next.getComponent().getClassName(), next);
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(String name, Intent intent) throws Exception {
        // setup() runs create, start, postCreate, resume and visible, as a real launch would.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
    }

    /**
     * The stored favourite mark of a quote.
     */
    static boolean marked(int id) {
        // The database looks records up by text id, so the int is turned into a string.
        return new DataBaseHelper(RuntimeEnvironment.getApplication()).getRecordUsingid("" + id).isFavorite();
    }
}
