/*
 * Holds a team's name, abbreviation, image URL, colours and id from JSON, plus state kept on the
 * client: best-ball week and playoff items, a team filter flag, a loaded image and a
 * per-sportsbook count of props. increaseBookCount adds to the count for one book, clearBookCount
 * empties every count, and the two getters read the counts back. An Unknown book on a team with a
 * nonzero Id is answered with the sum over every other book, so the Unknown entry is never mixed
 * into that total.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.graphics.Bitmap;

import com.nortaza.dailyfantasyshared.webapi.BestBall.SingleTeamItem;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerSourceEnum;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class TeamSmallJson {
    @SerializedName("Name")
    public String Name;

    @SerializedName("NickName")
    public String NickName;

    @SerializedName("Abbreviation")
    public String Abbreviation;

    @SerializedName("ImageUrl")
    public String ImageUrl;

    @SerializedName("PrimaryColor")
    public int PrimaryColor;

    @SerializedName("SecondaryColor")
    public int SecondaryColor;

    @SerializedName("Id")
    public int Id;

    public SingleTeamItem[] weeks;
    public SingleTeamItem[] playoffs;
    /**
     * Starts as included; it is read and written only through isTeamIncluded and
     * setTeamFilterIncluded.
     */
    private boolean mTeamFilterIncluded = true;
    public boolean mDingerIsSelected = true;
    /**
     * Marked transient, so Gson and Java serialization both skip the bitmap and it starts as null
     * after parsing.
     */
    public transient Bitmap loadedImage = null;

    public double seasonImp;

    public double playoffsImp;
    public int adjustment;

    public Map<SportPropWagerSourceEnum, Integer> bookCount = new HashMap<SportPropWagerSourceEnum, Integer>();

    public void increaseBookCount(SportPropWagerSourceEnum sportBook, int adder)
    {
        // An adder of zero is counted as one, so two calls with 0 leave the book at 2; a negative
        // adder passes through unchanged and lowers the count.
        if(adder == 0)
            adder = 1;

        // The first call for a book stores the adder as it is, and later calls add to it, so
        // adders of 3 and then 2 leave 5.
        if(bookCount.containsKey(sportBook))
            bookCount.put(sportBook, bookCount.get(sportBook) + adder);
        else
            bookCount.put(sportBook, adder);
    }

    public void clearBookCount()
    {
        bookCount.clear();
    }

    /**
     * When Id is 0, an Unknown lookup reads the Unknown entry itself rather than the sum over the
     * other books.
     */
    public int getPropCountForBook(SportPropWagerSourceEnum sportBook)
    {
        // an unknown book on a real team means the total over all main books
        if(Id != 0 && sportBook == SportPropWagerSourceEnum.Unknown)
            return getPropCountForAllMainBooks();

        // A book that was never counted, or was removed by clearBookCount, reads as 0.
        if(bookCount.containsKey(sportBook))
            return bookCount.get(sportBook);

        return 0;
    }

    public int getPropCountForAllMainBooks()
    {
        int ret = 0;

        // only considering non-unknown books
        for (SportPropWagerSourceEnum curBook : bookCount.keySet())
        {
            // Skipping Unknown means counts of Unknown 4, book A 3 and book B 2 give 5; an empty
            // map gives 0.
            if(curBook != SportPropWagerSourceEnum.Unknown)
            {
                ret += bookCount.get(curBook);
            }
        }

        return ret;
    }

    public boolean isTeamIncluded()
    {
        return mTeamFilterIncluded;
    }

    public void setTeamFilterIncluded(boolean show)
    {
        mTeamFilterIncluded = show;
    }
}
