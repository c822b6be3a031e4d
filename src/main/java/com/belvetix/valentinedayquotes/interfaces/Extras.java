package com.belvetix.valentinedayquotes.interfaces;

/**
 * Intent keys and list modes shared between the adapter and the detail screen.
 */
public interface Extras {
    final String DATA = "id";
    final String SELECTION = "from";
    /**
     * Values passed under SELECTION; DataBaseHelper's navigation queries keep to favourites for
     * FAVOURITE_LIST.
     */
    final int ALL_LIST = 0;
    final int FAVOURITE_LIST = 1;
}
