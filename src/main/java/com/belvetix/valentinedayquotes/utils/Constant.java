/*
 * Static fields shared across the app; none is set here, so each starts null or zero.
 */
package com.belvetix.valentinedayquotes.utils;

import android.util.DisplayMetrics;

public class Constant {
    public static DisplayMetrics metrics;
    public static int animationid;
    public static  int TEXT_SIZE;

}
