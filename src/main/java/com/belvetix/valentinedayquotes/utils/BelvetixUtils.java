/*
 * Holds helpers for checking network state and screen size, plus string constants for the app's
 * package and URLs.
 */
package com.belvetix.valentinedayquotes.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BelvetixUtils {
    public static String WEB_URL = "http://ads.example/advt/json/advertiseAll?id=com.belvetix.valentinedayquotes&device=p";

    public final static String APP_URL = "https://play.google.com/store/apps/details?id=com.belvetix.valentinedayquotes";
    public final static String PACKAGE_NAME = "com.belvetix.valentinedayquotes";

    /**
     * check for device is connected to internet or not
     */
    public static boolean isNetworkConnection(Context context) {

        boolean isNetwork = false;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Returns true only when there is an active network that reports itself both available and
        // connected. With no active network, getActiveNetworkInfo returns null and the result is
        // false.
        if (networkInfo != null && networkInfo.isAvailable()
                && networkInfo.isConnected()) {
            isNetwork = true;
        }
        return isNetwork;
    }

    /**
     * This is an instance method, unlike isNetworkConnection, so a caller needs an object of this
     * class to use it.
     */
    public boolean isTablet(Context context) {

        // Large and xlarge screens both count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        // The mask isolates the screen-size bits of screenLayout, so small and normal screens give
        // false.
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);

    }


}
