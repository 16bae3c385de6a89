/*
 * A plain holder of a video item's id and its date string.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

public class VideoContentItem {
    public int itemId;
    public String videoDate;
}
