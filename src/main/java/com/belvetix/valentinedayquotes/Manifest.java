/*
 * Exposes one app-specific permission name as a string constant.
 */
package com.belvetix.valentinedayquotes;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.belvetix.valentinedayquotes.permission.C2D_MESSAGE";
    }
}
