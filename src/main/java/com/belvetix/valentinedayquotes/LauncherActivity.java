package com.belvetix.valentinedayquotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// The app's launch: opens the tab screen with the promotion popup asked for
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, TabActivity.class).putExtra("isPopup", true));
        // Finishes at once, so Back from the tab screen leaves the app instead of coming back to
        // this empty screen.
        finish();
    }
}
