/*
 * Maps a prop stat type from JSON through Gson and tracks, per wager source, how many props of
 * this type were counted. Callers build the counts with increaseBookCount, reset them with
 * clearBookCount, and read them either per source or summed over every source except Unknown.
 * getLabelList and getCombinedLabel turn the basketball stat name into short abbreviations: a list
 * of its parts, or one joined tag.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportPropBetTypeJson {
    @SerializedName("Id")
    public int Id;
    @SerializedName("StatName")
    public String StatName;
    @SerializedName("SortOrder")
    public int SortOrder;
    @SerializedName("Position")
    public String Position;
    @SerializedName("IsProjectableStat")
    public boolean IsProjectableStat;
    @SerializedName("IsMainStat")
    public boolean IsMainStat;
    public int Total;

    /**
     * Keyed by source. A key is absent until its first increase, and clearBookCount removes every
     * key.
     */
    Map<SportPropWagerSourceEnum, Integer> bookCount = new HashMap<>();

    public void increaseBookCount(SportPropWagerSourceEnum bookType, int amountToAdd) {
        // A zero amount is counted as one, so calling with 0 twice leaves the count at 2. Negative
        // amounts are not adjusted and lower the count.
        if(amountToAdd == 0) amountToAdd = 1;
        if(bookCount.containsKey(bookType)) {
            bookCount.put(bookType, bookCount.get(bookType) + amountToAdd);
            return;
        }
        bookCount.put(bookType, amountToAdd);
    }

    public void clearBookCount() {
        bookCount.clear();
    }

    public int getPropCountForBook(SportPropWagerSourceEnum bookType) {
        // Unknown acts as an all-sources query when Id is nonzero. With counts {source A: 3,
        // source B: 4, Unknown: 2} and Id 5, it returns 7 and skips the Unknown entry. With Id 0
        // it returns the stored Unknown count of 2.
        if(Id != 0 && bookType == SportPropWagerSourceEnum.Unknown) {
            return getPropCountForAllMainBooks();
        }

        if(bookCount.containsKey(bookType))
            return bookCount.get(bookType);
        return 0;
    }

    public int getPropCountForAllMainBooks() {
        int bookTotal = 0;
        // Sums every key except Unknown. An empty map gives 0.
        for(SportPropWagerSourceEnum tmpBook : bookCount.keySet())  {
            if(tmpBook != SportPropWagerSourceEnum.Unknown)
                bookTotal += bookCount.get(tmpBook);
        }
        return bookTotal;
    }

    /**
     * Parts come out in the reverse of the stat name's order, so Pts+Rebs+Asts gives AST, REB,
     * PTS. Turnovers, Free Throws Made, any unlisted name and a null StatName all give an empty
     * list.
     */
    public List<String> getLabelList() {
        List<String> labels = new ArrayList<>();
        if (StatName != null) {
            switch (StatName) {
                case "Points":
                    labels.add("PTS");
                    break;

                case "Rebounds":
                    labels.add("REB");
                    break;

                case "Assists":
                    labels.add("AST");
                    break;

                case "Blocked Shots":
                    labels.add("BLK");
                    break;

                case "Steals":
                    labels.add("STL");
                    break;

                case "3-PT Made":
                    labels.add("3PM");
                    break;

                case "Turnovers":
                    break;

                case "Free Throws Made":
                    break;

                case "Pts+Rebs":
                    labels.add("REB");
                    labels.add("PTS");
                    break;

                case "Rebs+Asts":
                    labels.add("AST");
                    labels.add("REB");
                    break;

                case "Pts+Asts":
                    labels.add("AST");
                    labels.add("PTS");
                    break;

                case "Stl+Blks":
                    labels.add("BLK");
                    labels.add("STL");
                    break;

                case "Pts+Rebs+Asts":
                    labels.add("AST");
                    labels.add("REB");
                    labels.add("PTS");
                    break;
            }
        }
        return labels;
    }

    /**
     * Turnovers and Free Throws Made break out of the switch like unlisted names and a null
     * StatName, so all of them return an empty string rather than null.
     */
    public String getCombinedLabel() {
        if (StatName != null) {
            switch (StatName) {
                case "Points":
                    return "PTS";

                case "Rebounds":
                    return "REB";

                case "Assists":
                    return "AST";

                case "Blocked Shots":
                    return "BLK";

                case "Steals":
                    return "STL";

                case "3-PT Made":
                    return "3PM";

                case "Turnovers":
                    break;

                case "Free Throws Made":
                    break;

                case "Pts+Rebs":
                    return "P+R";

                case "Rebs+Asts":
                    return "R+A";

                case "Pts+Asts":
                    return "P+A";

                case "Stl+Blks":
                    return "S+B";

                case "Pts+Rebs+Asts":
                    return "P+R+A";
            }
        }
        return "";
    }
}
