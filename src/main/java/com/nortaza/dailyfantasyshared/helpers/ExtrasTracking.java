package com.nortaza.dailyfantasyshared.helpers;

/**
 * Values handed from a launch intent or notification to the screen that shows them.
 */
public class ExtrasTracking {

    /**
     * Id of the item the list should scroll to; 0 or below means none is pending.
     */
    public static int fScrollToId = 0;
}
