/*
 * Shows a settings screen with a banner ad, a toolbar and a back button, and handles its share,
 * rate, more-apps and support entries in onAllClick by view id. The ad helper is flagged false on
 * creation and set back to true on each exit path shown here. Both the toolbar home item and the
 * back button run back navigation, and onDestroy sets the flag too.
 */
package com.belvetix.valentinedayquotes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvetix.valentinedayquotes.utils.AdMobUtils;
import com.belvetix.valentinedayquotes.utils.BelvetixUtils;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView back_btn;
    private AdMobUtils ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ad = new AdMobUtils(this);
        ad.loadBanner(R.id.adView);
        // Flagged false while this screen is open; each exit below sets it back to true.
        ad.setInterstitialVisible(false);

        setStatusBar("#FF5C85");

        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        back_btn = (ImageView) findViewById(R.id.imageView2);
        back_btn.setOnClickListener(this);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    /**
     * Dispatches on the clicked view's id, and any id other than the four handled returns with no
     * action. The support case has no body, so it falls through to the code after the switch.
     */
    public void onAllClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.share:
                // Shares a fixed promotional text and subject through the system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Express your love with - Romantic Valentine's Day Quotes! :- https://play.google.com/store/apps/details?id=com.belvetix.valentinedayquotes");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check it out Valentine's Day Quotes App! ");
                startActivity(Intent.createChooser(shareIntent, "Share with.."));
                return;
            case R.id.rate:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                // Opens the link held in BelvetixUtils.APP_URL with whichever app handles the view
                // action.
                rateIntent.setData(Uri.parse(BelvetixUtils.APP_URL));
                startActivity(rateIntent);
                return;
            case R.id.moreapps:
                // A device with no handler for the link gets a toast instead of a crash.
                try {
                    Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=BelvetixApps&hl=en"));
                    startActivity(moreAppsIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Browser not found.", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.contactsup:
        }
        // Opens the support page with the app name in the subject; any exception, not only a
        // missing handler, gives the same toast.
        try {
            Intent supportIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://support-desk.example/open.php"));
            supportIntent.putExtra(Intent.EXTRA_SUBJECT, "We need Support for " + getString(R.string.app_name));
            startActivity(supportIntent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Browser not found.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            // Home calls this class's onBackPressed, so the ad flag is restored just as with the
            // back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    void setStatusBar(String c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(c));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ad.setInterstitialVisible(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ad.setInterstitialVisible(true);
    }

    @Override
    public void onClick(View view) {
        // Only the back button uses this listener. It calls the superclass back handling directly
        // and then sets the ad flag itself, with the same effect as onBackPressed.
        super.onBackPressed();
        ad.setInterstitialVisible(true);
    }
}
