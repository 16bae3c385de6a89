/*
 * Holds one day's baseball matchup data, which Gson fills into hitter, pitcher and park-factor
 * lists, and turns it into ranked, sorted and filtered views for display. SortHittersAndPitchers
 * scores hitters and pitchers from split, batter-versus-pitcher, park and Vegas inputs, stores
 * those ranks on each row and orders both raw lists by them. sortingUpdated and sortingReversed
 * then reorder the same raw lists in place by a chosen column. RunFilters copies whichever list is
 * showing into mSortedHitters or mSortedPitchers in the raw list's current order, applying the
 * name, position and slate filters. The lookups getPitcher, getParkFactor and
 * getHittersVersusPitcher tie the three lists together, and GetValueGrade turns raw values into
 * grades using a static table of per-category bounds.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Extends DailyMatchupBase and reads its filter, sort and expand state: mPositionFilter,
 * mNameFilter, mSlateFilter, mSortingColumn, mSortReversed and mShowExpanded. Every override
 * except saveCachedData calls the base method before doing its own work, so any base-side update
 * to that state happens first.
 */
public class BaseballDailyMatchupJson extends DailyMatchupBase {
    /**
     * Raw hitter rows, filled from the JSON key named in the annotation. Gson leaves the field
     * null when the key is absent, which is why nearly every method checks it before use. Many
     * methods read each row's Player, Split, BvP and Position directly.
     */
    @SerializedName("Hitters")
    public List<BaseballDailyMatchupHitter> Hitters;
    /**
     * Raw pitcher rows, found by Player.PlayerId together with Player.GameId. The ranking and most
     * pitcher sort columns read each pitcher's Player, Left and Right directly.
     */
    @SerializedName("Pitchers")
    public List<BaseballDailyMatchupPitcher> Pitchers;
    /**
     * Park-factor rows, matched by TeamId against a player's HomeTeamId. When no row matches, the
     * park term is dropped from ranks and counts as 0 in the park sort columns.
     */
    @SerializedName("ParkFactors")
    public List<MlbParkFactor> ParkFactors;

    /**
     * Transient, so Gson neither reads nor writes these. They hold the filtered rows RunFilters
     * produces for display. Both start empty rather than null, so a caller can iterate before the
     * first filter run.
     */
    public transient List<BaseballDailyMatchupPitcher> mSortedPitchers = new ArrayList<BaseballDailyMatchupPitcher>();
    /**
     * Only RunFilters clears and refills this list, and only while the hitter view is active. It
     * holds references to the same objects as Hitters, not copies.
     */
    public transient List<BaseballDailyMatchupHitter> mSortedHitters = new ArrayList<BaseballDailyMatchupHitter>();

    /**
     * Chooses which list RunFilters rebuilds: true for hitters, false for pitchers. filtersUpdated
     * derives it from the position filter, and saveCachedData carries it over from an earlier
     * instance.
     */
    public transient boolean mShowingHitters = true;

    /**
     * Carries only the hitters-versus-pitchers view choice over from an earlier matchup object. A
     * null argument, or one of another matchup type, leaves the current value untouched; that
     * value starts as true.
     */
    @Override
    public void saveCachedData(DailyMatchupBase dmb){
        if (dmb != null && dmb instanceof BaseballDailyMatchupJson){
            BaseballDailyMatchupJson dmj = (BaseballDailyMatchupJson) dmb;
            mShowingHitters = dmj.mShowingHitters;
        }
    }

    /**
     * Normalizes the position filter and picks the view. The pseudo-filters HITTERS and ALL are
     * cleared to null so RunFilters does not use them as substring tests. Any remaining filter
     * containing the letter P switches to the pitcher view. Examples: HITTERS becomes null and
     * shows every hitter, OF shows hitters filtered to OF, and SP shows pitchers.
     */
    @Override
    public void filtersUpdated(){
        super.filtersUpdated();
        // The equals checks are case-sensitive, so only the exact upper-case strings are cleared.
        // Any other text, including lower-case hitters, stays as a position filter.
        if (mPositionFilter != null && (mPositionFilter.equals("HITTERS") || mPositionFilter.equals("ALL")))
            mPositionFilter = null;
        // indexOf('P') is case-sensitive as well, so a filter with only a lower-case p keeps the
        // hitter view. A null filter always means hitters.
        mShowingHitters = mPositionFilter == null || mPositionFilter.indexOf('P') < 0;

        // Runs after mShowingHitters is set because RunFilters rebuilds only the list for the
        // chosen view.
        RunFilters();
    }

    /**
     * Adds nothing to the base behaviour. sortingUpdated is where mSortingColumn is turned into an
     * actual comparator.
     */
    @Override
    public void setColumnSort(int sortCol){
        super.setColumnSort(sortCol);

    }

    /**
     * Pushes the shared expanded flag onto every hitter and pitcher in the raw lists, not just the
     * filtered ones. Rows hidden by the current filters therefore come back in the same expanded
     * state.
     */
    @Override
    public void toggleAllVisibleStats(){
        super.toggleAllVisibleStats();

        if (Hitters != null){
            for(BaseballDailyMatchupHitter dmt : Hitters){
                // Assigns the flag instead of toggling each row, so rows whose own flag differed
                // before end up matching mShowExpanded.
                dmt.mExpanded = mShowExpanded;
            }
        }
        if (Pitchers != null){
            for(BaseballDailyMatchupPitcher dmt : Pitchers){
                dmt.mExpanded = mShowExpanded;
            }
        }
    }

    /**
     * Flips both raw lists in place instead of re-sorting, so the result depends on the current
     * order; calling it twice restores that order. This method does not rebuild mSortedHitters or
     * mSortedPitchers. They take the new order the next time RunFilters copies from the raw lists.
     */
    @Override
    public void sortingReversed(){
        super.sortingReversed();

        if (Hitters != null) {
            // Collections.reverse mutates the list in place. The filtered lists hold the same row
            // objects, so no row data is lost or duplicated.
            Collections.reverse(Hitters);
        }
        if (Pitchers != null){
            Collections.reverse(Pitchers);
        }
    }

    /**
     * Sorts both raw lists in place by the same mSortingColumn index, but each index means a
     * different stat for hitters and for pitchers. For example, column 1 is Player.FPAvgWeek for
     * hitters and the park factor for pitchers. Every comparator puts higher values first, and
     * mSortReversed then flips the list to ascending. An index with no matching case, such as 19
     * to 21 for hitters, leaves that list in its existing order before the optional reverse.
     */
    @Override
    public void sortingUpdated(){
        super.sortingUpdated();

        if (Hitters != null){
            switch (mSortingColumn){
                // Column 0 orders by getRank(null), highest first. SortHittersAndPitchers fills
                // those ranks through setRank, so this column reproduces the order that method
                // leaves behind.
                case 0:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            return Float.valueOf(h2.getRank(null)).compareTo(h1.getRank(null));
                        }
                    });
                    break;
                }
                case 1:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            // Columns 1 and 2 read the Player's weekly and season fantasy-point
                            // averages. A hitter without a Player counts as 0, so it sinks below
                            // every positive value in the descending order.
                            double id1 = h1.Player != null ? h1.Player.FPAvgWeek : 0;
                            double id2 = h2.Player != null ? h2.Player.FPAvgWeek : 0;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                } break;
                case 2:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            double id1 = h1.Player != null ? h1.Player.FPAvgSeason : 0;
                            double id2 = h2.Player != null ? h2.Player.FPAvgSeason : 0;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                } break;
                // Orders hitters by the OverallRank of the park factor for their game's home team,
                // largest number first. A team with no park-factor row counts as 0. Each hitter
                // must have a non-null Player for this column, since HomeTeamId is read directly.
                case 3:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            MlbParkFactor pf1 = getParkFactor(h1.Player.HomeTeamId);
                            int id1 = pf1 != null ? pf1.OverallRank : 0;
                            MlbParkFactor pf2 = getParkFactor(h2.Player.HomeTeamId);
                            int id2 = pf2 != null ? pf2.OverallRank : 0;

                            // The int values are compared explicitly instead of subtracted, so
                            // extreme values cannot overflow into a wrong sign.
                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                } break;
                // Columns 4 to 8 read the hitter's BvP stats in turn: plate appearances, AVG,
                // wOBA, ISO and HRperPA. A missing BvP counts as 0 in every one of them.
                case 4:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            int id1 = h1.BvP != null ? h1.BvP.PA : 0;
                            int id2 = h2.BvP != null ? h2.BvP.PA : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 5:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            double id1 = h1.BvP != null ? h1.BvP.AVG : 0;
                            double id2 = h2.BvP != null ? h2.BvP.AVG : 0;

                            // Calling Double.compareTo with the arguments swapped gives descending
                            // order. Because Double.compareTo ranks NaN above every number, a NaN
                            // value sorts to the top here.
                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                    break;
                }
                case 6:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            double id1 = h1.BvP != null ? h1.BvP.wOBA : 0;
                            double id2 = h2.BvP != null ? h2.BvP.wOBA : 0;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                    break;
                }
                case 7:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            double id1 = h1.BvP != null ? h1.BvP.ISO : 0;
                            double id2 = h2.BvP != null ? h2.BvP.ISO : 0;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                    break;
                }
                case 8:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            double id1 = h1.BvP != null ? h1.BvP.HRperPA : 0;
                            double id2 = h2.BvP != null ? h2.BvP.HRperPA : 0;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                    break;
                }
                // Columns 9 to 13 mirror columns 4 to 8 but read the hitter's Split stats instead
                // of BvP. A missing Split again counts as 0.
                case 9:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            int id1 = h1.Split != null ? h1.Split.PA : 0;
                            int id2 = h2.Split != null ? h2.Split.PA : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 10:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            double id1 = h1.Split != null ? h1.Split.AVG : 0;
                            double id2 = h2.Split != null ? h2.Split.AVG : 0;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                    break;
                }
                case 11:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            double id1 = h1.Split != null ? h1.Split.wOBA : 0;
                            double id2 = h2.Split != null ? h2.Split.wOBA : 0;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                    break;
                }
                case 12:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            double id1 = h1.Split != null ? h1.Split.ISO : 0;
                            double id2 = h2.Split != null ? h2.Split.ISO : 0;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                    break;
                }
                case 13:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            double id1 = h1.Split != null ? h1.Split.HRperPA : 0;
                            double id2 = h2.Split != null ? h2.Split.HRperPA : 0;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                    break;
                }
                // Columns 14 to 18 rate the split of the pitcher each hitter faces, found by
                // OpposingPitcherId within the hitter's own game. The pitcher's Right split is
                // used when Bat is 1, or when Bat is 3 and the pitcher's Arm is 2; otherwise Left
                // is used. Example: Bat 3 against Arm 1 uses Left, and Bat 2 always uses Left.
                // With no matching pitcher, a freshly constructed BaseballGenericStats is read,
                // and a null chosen split counts as 0.
                case 14:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            // Player must be non-null for each hitter here, since its GameId is
                            // read directly to narrow the pitcher lookup.
                            BaseballDailyMatchupPitcher h1p = getPitcher(h1.OpposingPitcherId, h1.Player.GameId);
                            BaseballDailyMatchupPitcher h2p = getPitcher(h2.OpposingPitcherId, h2.Player.GameId);

                            // The same side-selection rule appears in SortHittersAndPitchers and
                            // in pitcher columns 10 to 15. Changing it in one place only would
                            // make these sort columns disagree with the computed ranks.
                            BaseballGenericStats bgs_h1 = h1p != null ? (h1.Bat == 1 || (h1.Bat == 3 && h1p.Arm == 2) ? h1p.Right : h1p.Left) : new BaseballGenericStats();
                            BaseballGenericStats bgs_h2 = h2p != null ? (h2.Bat == 1 || (h2.Bat == 3 && h2p.Arm == 2) ? h2p.Right : h2p.Left) : new BaseballGenericStats();

                            int id1 = bgs_h1 != null ? bgs_h1.PA : 0;
                            int id2 = bgs_h2 != null ? bgs_h2.PA : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 15:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            BaseballDailyMatchupPitcher h1p = getPitcher(h1.OpposingPitcherId, h1.Player.GameId);
                            BaseballDailyMatchupPitcher h2p = getPitcher(h2.OpposingPitcherId, h2.Player.GameId);

                            BaseballGenericStats bgs_h1 = h1p != null ? (h1.Bat == 1 || (h1.Bat == 3 && h1p.Arm == 2) ? h1p.Right : h1p.Left) : new BaseballGenericStats();
                            BaseballGenericStats bgs_h2 = h2p != null ? (h2.Bat == 1 || (h2.Bat == 3 && h2p.Arm == 2) ? h2p.Right : h2p.Left) : new BaseballGenericStats();

                            double id1 = bgs_h1 != null ? bgs_h1.AVG : 0;
                            double id2 = bgs_h2 != null ? bgs_h2.AVG : 0;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                    break;
                }
                case 16:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            BaseballDailyMatchupPitcher h1p = getPitcher(h1.OpposingPitcherId, h1.Player.GameId);
                            BaseballDailyMatchupPitcher h2p = getPitcher(h2.OpposingPitcherId, h2.Player.GameId);

                            BaseballGenericStats bgs_h1 = h1p != null ? (h1.Bat == 1 || (h1.Bat == 3 && h1p.Arm == 2) ? h1p.Right : h1p.Left) : new BaseballGenericStats();
                            BaseballGenericStats bgs_h2 = h2p != null ? (h2.Bat == 1 || (h2.Bat == 3 && h2p.Arm == 2) ? h2p.Right : h2p.Left) : new BaseballGenericStats();

                            double id1 = bgs_h1 != null ? bgs_h1.wOBA : 0;
                            double id2 = bgs_h2 != null ? bgs_h2.wOBA : 0;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                    break;
                }
                case 17:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            BaseballDailyMatchupPitcher h1p = getPitcher(h1.OpposingPitcherId, h1.Player.GameId);
                            BaseballDailyMatchupPitcher h2p = getPitcher(h2.OpposingPitcherId, h2.Player.GameId);

                            BaseballGenericStats bgs_h1 = h1p != null ? (h1.Bat == 1 || (h1.Bat == 3 && h1p.Arm == 2) ? h1p.Right : h1p.Left) : new BaseballGenericStats();
                            BaseballGenericStats bgs_h2 = h2p != null ? (h2.Bat == 1 || (h2.Bat == 3 && h2p.Arm == 2) ? h2p.Right : h2p.Left) : new BaseballGenericStats();

                            double id1 = bgs_h1 != null ? bgs_h1.ISO : 0;
                            double id2 = bgs_h2 != null ? bgs_h2.ISO : 0;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                    break;
                }
                case 18:{
                    Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                        public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                            BaseballDailyMatchupPitcher h1p = getPitcher(h1.OpposingPitcherId, h1.Player.GameId);
                            BaseballDailyMatchupPitcher h2p = getPitcher(h2.OpposingPitcherId, h2.Player.GameId);

                            BaseballGenericStats bgs_h1 = h1p != null ? (h1.Bat == 1 || (h1.Bat == 3 && h1p.Arm == 2) ? h1p.Right : h1p.Left) : new BaseballGenericStats();
                            BaseballGenericStats bgs_h2 = h2p != null ? (h2.Bat == 1 || (h2.Bat == 3 && h2p.Arm == 2) ? h2p.Right : h2p.Left) : new BaseballGenericStats();

                            double id1 = bgs_h1 != null ? bgs_h1.HRperPA : 0;
                            double id2 = bgs_h2 != null ? bgs_h2.HRperPA : 0;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                    break;
                }
            }

            // Applied after sorting, so a reversed sort runs from lowest to highest.
            // Collections.sort is stable, so tied rows keep their earlier relative order, and the
            // reverse flips that order too.
            if (mSortReversed)
                Collections.reverse(Hitters);
        }

        // Pitcher columns run from 0 to 21, and most of them aggregate over the hitters facing
        // each pitcher. Their index meanings therefore differ from the hitter switch above.
        if (Pitchers != null){
            switch (mSortingColumn){
                case 0:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            return Float.valueOf(h2.getRank(null)).compareTo(h1.getRank(null));
                        }
                    });
                    break;
                }
                // Same park-factor ordering as hitter column 3, keyed by the home team of the
                // pitcher's game. Each pitcher's Player must be non-null.
                case 1:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            MlbParkFactor pf1 = getParkFactor(h1.Player.HomeTeamId);
                            int id1 = pf1 != null ? pf1.OverallRank : 0;
                            MlbParkFactor pf2 = getParkFactor(h2.Player.HomeTeamId);
                            int id2 = pf2 != null ? pf2.OverallRank : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                } break;
                // Columns 2 and 3 order by the pitcher's raw VegasMoneyLine and VegasTotals,
                // largest value first.
                case 2:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            double id1 = h1.VegasMoneyLine;
                            double id2 = h2.VegasMoneyLine;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                    break;
                }
                case 3:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            double id1 = h1.VegasTotals;
                            double id2 = h2.VegasTotals;

                            return Double.valueOf(id2).compareTo(id1);
                        }
                    });
                    break;
                }

                // Columns 4 to 9 average one BvP stat over the hitters facing the pitcher,
                // counting only hitters with at least 3 BvP plate appearances. Example: hitters
                // with BvP PA of 2, 5 and 7 give (5 + 7) / 2 = 6 for column 4, and the hitter with
                // 2 is ignored. A pitcher with no qualifying hitters scores 0. Each facing
                // hitter's BvP must be non-null.
                case 4:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            // Each comparison rebuilds both hitter lists from Hitters, so the
                            // result always reflects the current Hitters contents. The work per
                            // comparison grows with the number of hitters.
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                if (bdmh.BvP.PA >= 3){
                                    id1 += bdmh.BvP.PA;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                if (bdmh.BvP.PA >= 3){
                                    id2 += bdmh.BvP.PA;
                                    div2++;
                                }
                            }

                            // The count guard keeps 0 / 0 from producing NaN. NaN would fail both
                            // comparisons below and read as equal to every other pitcher.
                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 5:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                if (bdmh.BvP.PA >= 3){
                                    id1 += bdmh.BvP.AVG;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                if (bdmh.BvP.PA >= 3){
                                    id2 += bdmh.BvP.AVG;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 6:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                if (bdmh.BvP.PA >= 3){
                                    id1 += bdmh.BvP.wOBA;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                if (bdmh.BvP.PA >= 3){
                                    id2 += bdmh.BvP.wOBA;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 7:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                if (bdmh.BvP.PA >= 3){
                                    id1 += bdmh.BvP.ISO;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                if (bdmh.BvP.PA >= 3){
                                    id2 += bdmh.BvP.ISO;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 8:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                if (bdmh.BvP.PA >= 3){
                                    id1 += bdmh.BvP.HRperPA;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                if (bdmh.BvP.PA >= 3){
                                    id2 += bdmh.BvP.HRperPA;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                // Averages BvP kRate, a stat the hitter switch has no column for; the qualifying
                // rule is the same 3-PA minimum.
                case 9:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                if (bdmh.BvP.PA >= 3){
                                    id1 += bdmh.BvP.kRate;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                if (bdmh.BvP.PA >= 3){
                                    id2 += bdmh.BvP.kRate;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                // Columns 10 to 15 use the pitcher's own Right or Left split, chosen for each
                // facing hitter by the Bat/Arm rule. The result is therefore an average of at most
                // two distinct values, weighted by how many hitters select each side. Example:
                // three hitters select Right with PA 40 and one selects Left with PA 20, giving (3
                // × 40 + 20) / 4 = 35 for column 10. A side with fewer than 3 PA is left out
                // entirely.
                case 10:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                // The rule reads the pitcher's Arm (h1 here is the pitcher being
                                // scored), and the chosen split must be non-null.
                                BaseballGenericStats hs = (bdmh.Bat == 1 || (bdmh.Bat == 3 && h1.Arm == 2) ? h1.Right : h1.Left);
                                if (hs.PA >= 3){
                                    id1 += hs.PA;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                BaseballGenericStats hs = (bdmh.Bat == 1 || (bdmh.Bat == 3 && h2.Arm == 2) ? h2.Right : h2.Left);
                                if (hs.PA >= 3){
                                    id2 += hs.PA;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 11:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                BaseballGenericStats hs = (bdmh.Bat == 1 || (bdmh.Bat == 3 && h1.Arm == 2) ? h1.Right : h1.Left);
                                if (hs.PA >= 3){
                                    id1 += hs.AVG;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                BaseballGenericStats hs = (bdmh.Bat == 1 || (bdmh.Bat == 3 && h2.Arm == 2) ? h2.Right : h2.Left);
                                if (hs.PA >= 3){
                                    id2 += hs.AVG;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 12:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                BaseballGenericStats hs = (bdmh.Bat == 1 || (bdmh.Bat == 3 && h1.Arm == 2) ? h1.Right : h1.Left);
                                if (hs.PA >= 3){
                                    id1 += hs.wOBA;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                BaseballGenericStats hs = (bdmh.Bat == 1 || (bdmh.Bat == 3 && h2.Arm == 2) ? h2.Right : h2.Left);
                                if (hs.PA >= 3){
                                    id2 += hs.wOBA;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 13:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                BaseballGenericStats hs = (bdmh.Bat == 1 || (bdmh.Bat == 3 && h1.Arm == 2) ? h1.Right : h1.Left);
                                if (hs.PA >= 3){
                                    id1 += hs.ISO;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                BaseballGenericStats hs = (bdmh.Bat == 1 || (bdmh.Bat == 3 && h2.Arm == 2) ? h2.Right : h2.Left);
                                if (hs.PA >= 3){
                                    id2 += hs.ISO;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 14:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                BaseballGenericStats hs = (bdmh.Bat == 1 || (bdmh.Bat == 3 && h1.Arm == 2) ? h1.Right : h1.Left);
                                if (hs.PA >= 3){
                                    id1 += hs.HRperPA;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                BaseballGenericStats hs = (bdmh.Bat == 1 || (bdmh.Bat == 3 && h2.Arm == 2) ? h2.Right : h2.Left);
                                if (hs.PA >= 3){
                                    id2 += hs.HRperPA;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 15:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                BaseballGenericStats hs = (bdmh.Bat == 1 || (bdmh.Bat == 3 && h1.Arm == 2) ? h1.Right : h1.Left);
                                if (hs.PA >= 3){
                                    id1 += hs.kRate;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                BaseballGenericStats hs = (bdmh.Bat == 1 || (bdmh.Bat == 3 && h2.Arm == 2) ? h2.Right : h2.Left);
                                if (hs.PA >= 3){
                                    id2 += hs.kRate;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }

                // Columns 16 to 21 average the facing hitters' own Split stats, counting only
                // hitters with at least 3 Split plate appearances. Split must be non-null for each
                // facing hitter.
                case 16:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                if (bdmh.Split.PA >= 3){
                                    id1 += bdmh.Split.PA;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                if (bdmh.Split.PA >= 3){
                                    id2 += bdmh.Split.PA;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 17:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                if (bdmh.Split.PA >= 3){
                                    id1 += bdmh.Split.AVG;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                if (bdmh.Split.PA >= 3){
                                    id2 += bdmh.Split.AVG;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 18:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                if (bdmh.Split.PA >= 3){
                                    id1 += bdmh.Split.wOBA;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                if (bdmh.Split.PA >= 3){
                                    id2 += bdmh.Split.wOBA;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 19:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                if (bdmh.Split.PA >= 3){
                                    id1 += bdmh.Split.ISO;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                if (bdmh.Split.PA >= 3){
                                    id2 += bdmh.Split.ISO;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 20:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                if (bdmh.Split.PA >= 3){
                                    id1 += bdmh.Split.HRperPA;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                if (bdmh.Split.PA >= 3){
                                    id2 += bdmh.Split.HRperPA;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
                case 21:{
                    Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                        public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                            List<BaseballDailyMatchupHitter> bdmhs_h1 = getHittersVersusPitcher(h1);
                            double id1 = 0;
                            double div1 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h1){
                                if (bdmh.Split.PA >= 3){
                                    id1 += bdmh.Split.kRate;
                                    div1++;
                                }
                            }

                            List<BaseballDailyMatchupHitter> bdmhs_h2 = getHittersVersusPitcher(h2);
                            double id2 = 0;
                            double div2 = 0;
                            for(BaseballDailyMatchupHitter bdmh : bdmhs_h2){
                                if (bdmh.Split.PA >= 3){
                                    id2 += bdmh.Split.kRate;
                                    div2++;
                                }
                            }

                            id1 = div1 > 0 ? id1 / div1 : 0;
                            id2 = div2 > 0 ? id2 / div2 : 0;

                            if (id2 > id1)
                                return 1;
                            if (id2 < id1)
                                return -1;
                            return 0;
                        }
                    });
                    break;
                }
            }

            // Same post-sort reverse as for hitters. A column index above 21 leaves the pitchers
            // unsorted but still reversed when mSortReversed is set.
            if (mSortReversed)
                Collections.reverse(Pitchers);
        }
    }

    /**
     * Collects the hitters whose OpposingPitcherId equals the pitcher's Player.PlayerId and orders
     * them by ascending Order. It always returns a new list, empty when Hitters, the pitcher or
     * its Player is null, so callers can loop over the result without a null check. Game ids are
     * not compared, so the match depends on PlayerId alone.
     */
    public List<BaseballDailyMatchupHitter> getHittersVersusPitcher(BaseballDailyMatchupPitcher bdmp){
        ArrayList<BaseballDailyMatchupHitter> newList = new ArrayList<BaseballDailyMatchupHitter>();

        if (Hitters != null && bdmp != null && bdmp.Player != null){
            for(BaseballDailyMatchupHitter bdmh : Hitters){
                // Null entries in Hitters are skipped here, unlike in most other loops over the
                // list.
                if (bdmh != null && bdmh.OpposingPitcherId == bdmp.Player.PlayerId)
                    newList.add(bdmh);
            }

            // Ascending by Order. Equal Order values keep their sequence from Hitters because the
            // sort is stable.
            Collections.sort(newList, new Comparator<BaseballDailyMatchupHitter>() {
                public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                    return Integer.valueOf(h1.Order).compareTo(h2.Order);
                }
            });
        }

        return newList;
    }

    /**
     * Computes and stores a rank for each hitter and pitcher, then sorts both raw lists with the
     * highest rank first. A hitter's rank adds ratings from its Split, the faced pitcher's split
     * for that side, the park, recent and season performance, and a Vegas grade. A pitcher's rank
     * adds the facing hitters' Split ratings, its own side splits, the park and two Vegas grades.
     * Nothing is filtered here, so RunFilters must follow for the visible lists to show the new
     * order.
     */
    public void SortHittersAndPitchers(){
        if (Hitters != null) {
            for (BaseballDailyMatchupHitter dmh : Hitters) {
                // Hitters with no Player are skipped and keep whatever rank they had before. They
                // still take part in the sort below.
                if (dmh.Player == null)
                    continue;

                BaseballDailyMatchupPitcher dmp = getPitcher(dmh.OpposingPitcherId, dmh.Player.GameId);
                MlbParkFactor pf = getParkFactor(dmh.Player.HomeTeamId);

                // Same Right/Left rule as the sort comparators. It is null when the faced pitcher
                // is not found, and then both pitcher-side terms below are left out.
                BaseballGenericStats bgs_vs = dmp != null ? (dmh.Bat == 1 || (dmh.Bat == 3 && dmp.Arm == 2) ? dmp.Right : dmp.Left) : null;

                // The wOBA rank is kept apart from the main rank. It is the Split wOBA rating plus
                // a third of the BvP rating, plus a third of the faced pitcher's side wOBA rating
                // when available. Split and BvP must be non-null for every hitter that has a
                // Player.
                float wobaRank = dmh.Split.getWOBARating() + dmh.BvP.getHitterBvpRating()/3f;

                float hhd = dmh.Split.getHitterRating();
                if (bgs_vs != null) {
                    hhd += bgs_vs.getHitterVersusPitcherRating();
                    wobaRank += bgs_vs.getWOBARating()/3f;
                }

                if (pf != null)
                    hhd += pf.getParkHitterRank();

                // HITTER RECENT AND SEASON PERFORMANCE
                hhd += dmh.Player.GetRecentPerformanceHistoryRating();
                // The season rating depends on the salary site chosen for the whole app through
                // AppSpecificBase. The same data can therefore rank differently per site.
                hhd += dmh.Player.GetSeasonPerformanceRating(DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId()));

                // VEGAS LINE
                BaseballDailyMatchupPitcher bdmp_other;

                // The Vegas input comes from the other pitcher listed in this hitter's game, the
                // one whose PlayerId differs from the faced pitcher. The search stops at the first
                // such pitcher even when its lines are zero, and no grade is added when the faced
                // pitcher is not found.
                if (dmp != null && dmp.Player != null) {
                    for (BaseballDailyMatchupPitcher bdmp : Pitchers) {
                        if (bdmp.Player != null && bdmp.Player.GameId == dmh.Player.GameId && bdmp.Player.PlayerId != dmp.Player.PlayerId) {
                            bdmp_other = bdmp;

                            if (bdmp_other.VegasTotals > 0 && bdmp_other.VegasMoneyLine != 0){
                                // gradeVal is half the total minus half of the money line divided
                                // by 125. Example: totals 8.5 and money line −150 give 4.25 −
                                // (−150 / 125 / 2) = 4.25 + 0.6 = 4.85, which is then graded over
                                // the 1.8 to 7 range. A zero money line or a non-positive total
                                // skips the grade.
                                double gradeVal = (bdmp_other.VegasTotals / 2.0) - (bdmp_other.VegasMoneyLine / 125 / 2.0);
                                hhd += GetValueGrade(BaseballStatCategory.VegasImpliedTeamPoints, gradeVal, 1.8, 7, false);
                            }

                            break;
                        }
                    }
                }

                // Both scores are stored on the hitter. The sort below and sortingUpdated column 0
                // read the main one back through getRank(null).
                dmh.setRank(hhd);
                dmh.setWOBARank(wobaRank);
            }

            // Stable descending sort on the stored rank. It covers every hitter, including the
            // ones skipped above.
            Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>() {
                public int compare(BaseballDailyMatchupHitter h1, BaseballDailyMatchupHitter h2) {
                    return Float.valueOf(h2.getRank(null)).compareTo(h1.getRank(null));
                }
            });
        }

        if (Pitchers != null) {
            // Each pitcher's Player, Left and Right must be non-null here. Unlike the hitter loop,
            // nothing is skipped.
            for (BaseballDailyMatchupPitcher dmp : Pitchers) {
                List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(dmp);
                MlbParkFactor pf = getParkFactor(dmp.Player.HomeTeamId);

                float ph = 0;
                int left = 0;
                int right = 0;
                // Sums each facing hitter's Split rating against pitchers and counts hitters per
                // side with the same Bat/Arm rule. Every facing hitter's Split must be non-null.
                for (BaseballDailyMatchupHitter hitter : hitters) {
                    ph += hitter.Split.getPitcherRatingVerusHitter();

                    if (hitter.Bat == 1 || (hitter.Bat == 3 && dmp.Arm == 2))
                        right++;
                    else
                        left++;
                }

                // Each side's pitcher rating is weighted by half the number of hitters facing that
                // side. Example: 5 hitters on Right and 4 on Left add Right × 2.5 + Left × 2.
                // Dividing by 2f keeps odd counts from being truncated.
                ph = ph + (dmp.Left.getPitcherRating() * (left / 2f)) + (dmp.Right.getPitcherRating() * (right / 2f));

                if (pf != null)
                    ph += pf.getParkPitcherRank();

                // Finds the first other pitcher in the same game and grades its implied figure,
                // computed as in the hitter loop. The grade uses VegasImpliedOpposingTeamPoints
                // with reverseGrade true. A zero money line or non-positive total on that pitcher
                // adds nothing.
                for (BaseballDailyMatchupPitcher bdmp : Pitchers) {
                    if (bdmp.Player.GameId == dmp.Player.GameId && bdmp.Player.PlayerId != dmp.Player.PlayerId) {
                        if (bdmp.VegasTotals > 0 && bdmp.VegasMoneyLine != 0){
                            double gradeVal = (bdmp.VegasTotals / 2.0) - (bdmp.VegasMoneyLine / 125 / 2.0);
                            ph += GetValueGrade(BaseballStatCategory.VegasImpliedOpposingTeamPoints, gradeVal, 1.8, 7, true);
                        }
                        break;
                    }
                }

                // The pitcher's own money line is negated before grading over −175 to 175, so −150
                // becomes 150 and +120 becomes −120. A zero line is skipped.
                if (dmp.VegasMoneyLine != 0){
                    ph += GetValueGrade(BaseballStatCategory.VegasMoneyLine, (dmp.VegasMoneyLine * -1), -175, 175, false);
                }

                // Stored through setRank so the sort below and sortingUpdated column 0 can read it
                // back.
                dmp.setRank(ph);
            }

            Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>() {
                public int compare(BaseballDailyMatchupPitcher h1, BaseballDailyMatchupPitcher h2) {
                    return Float.valueOf(h2.getRank(null)).compareTo(h1.getRank(null));
                }
            });
        }
    }

    /**
     * Rebuilds only the filtered list for the current view, leaves the other one as it was, and
     * keeps the raw list's current order. The name filter is upper-cased and normalized once, then
     * matched as a substring of each player's normalized name. An empty name filter is left as is;
     * as an empty substring it matches everyone, since indexOf of an empty string returns 0.
     */
    public void RunFilters(){
        String lowerNameFilter = mNameFilter;
        if (lowerNameFilter != null && lowerNameFilter.length() > 0)
            lowerNameFilter = UtilityHelper.getNormalizedString(lowerNameFilter.toUpperCase());

        // If the raw list for the chosen view is null, nothing is cleared, and the filtered list
        // keeps its previous content.
        if (Hitters != null && mShowingHitters) {
            mSortedHitters.clear();
            String[] positionFilter = null;

            // The filter is split on commas without trimming. After a comma and space, a token
            // like " OF" only matches positions that contain that leading space.
            if (mPositionFilter != null && mPositionFilter.length() > 0)
                positionFilter = mPositionFilter.split(",");

            for (BaseballDailyMatchupHitter hitter : Hitters) {
                // A hitter with a null Position, or whose Position contains an upper-case P, is
                // always left out of the hitter view, whatever the filters say.
                if (hitter.Position == null || hitter.Position.indexOf("P") >= 0)
                    continue;

                boolean addHitter = true;

                // Player is read only when a name or slate filter is active, so a hitter without a
                // Player can pass when neither filter is active.
                if (lowerNameFilter != null && hitter.Player.getNormalizedName().indexOf(lowerNameFilter) < 0)
                    addHitter = false;
                if (addHitter && positionFilter != null) {
                    addHitter = false;
                    for (int i = 0; i < positionFilter.length; i++) {
                        // Case-insensitive substring test, and any one matching token keeps the
                        // hitter. Example: the filter 1B,OF keeps Position OF and 1B/3B but drops
                        // C.
                        if (hitter.Position.toUpperCase().indexOf(positionFilter[i].toUpperCase()) >= 0) {
                            addHitter = true;
                            break;
                        }
                    }
                }
                // With a slate filter set, a hitter stays only if its GameId appears in
                // mSlateGames. An empty game list drops everyone.
                if (addHitter && mSlateFilter != null){
                    addHitter = false;
                    for(int i=0; i<mSlateFilter.mSlateGames.size(); i++){
                        if (mSlateFilter.mSlateGames.get(i).mGameId == hitter.Player.GameId){
                            addHitter = true;
                            break;
                        }
                    }
                }

                if (addHitter)
                    mSortedHitters.add(hitter);
            }
        }
        // Pitchers get only the name and slate filters. The position filter never applies to them.
        if (Pitchers != null && !mShowingHitters) {
            mSortedPitchers.clear();

            for (BaseballDailyMatchupPitcher pitcher : Pitchers) {
                boolean addPitcher = true;

                if (lowerNameFilter != null && pitcher.Player.getNormalizedName().indexOf(lowerNameFilter) < 0)
                    addPitcher = false;
                if (addPitcher && mSlateFilter != null){
                    addPitcher = false;
                    for(int i=0; i<mSlateFilter.mSlateGames.size(); i++){
                        if (mSlateFilter.mSlateGames.get(i).mGameId == pitcher.Player.GameId){
                            addPitcher = true;
                            break;
                        }
                    }
                }

                if (addPitcher)
                    mSortedPitchers.add(pitcher);
            }
        }
    }

    /**
     * Linear search for the first hitter matching both player id and game id. Returns null when
     * Hitters is null or nothing matches. Every hitter checked before the match must have a
     * non-null Player.
     */
    public BaseballDailyMatchupHitter getHitter(int hitterId, int gameId){
        if (Hitters != null){
            for(BaseballDailyMatchupHitter bdmh : Hitters){
                if (bdmh.Player.PlayerId == hitterId && bdmh.Player.GameId == gameId)
                    return bdmh;
            }
        }

        return null;
    }

    /**
     * Same two-key linear search over Pitchers. The hitter sorts and the ranking use it to find
     * the pitcher a hitter faces in its own game.
     */
    public BaseballDailyMatchupPitcher getPitcher(int pitcherId, int gameId){
        if (Pitchers != null){
            for(BaseballDailyMatchupPitcher bdmp : Pitchers){
                if (bdmp.Player.PlayerId == pitcherId && bdmp.Player.GameId == gameId)
                    return bdmp;
            }
        }

        return null;
    }

    /**
     * Returns the first park factor whose TeamId matches, or null when none matches or ParkFactors
     * is null. Callers then count the park as 0 or leave its term out.
     */
    public MlbParkFactor getParkFactor(int teamId){
        if (ParkFactors != null){
            for(MlbParkFactor mpf : ParkFactors){
                if (mpf.TeamId == teamId)
                    return mpf;
            }
        }

        return null;
    }

    /**
     * Static table of per-category value pairs shared by every instance and filled lazily on the
     * first GetValueGrade call. GetValueGrade passes both elements of a pair to AppHelper.Grade in
     * an order chosen by reverseGrade.
     */
    private static HashMap<BaseballStatCategory, float[]> mDefaultValues = new HashMap<BaseballStatCategory, float[]>();
    /**
     * Puts one two-element array for each BaseballStatCategory constant. Calling it again replaces
     * the same keys with new arrays holding the same numbers.
     */
    public static void InitDefaultRankValues(){
        mDefaultValues.put(BaseballStatCategory.VegasMoneyLine, new float[]{0.4931273f, 81.53233f});
        mDefaultValues.put(BaseballStatCategory.HitterHotStreak, new float[]{0.1114768f, 8.831214f});
        mDefaultValues.put(BaseballStatCategory.VegasImpliedOpposingTeamPoints, new float[]{1.615842f, 72.31810f});
        mDefaultValues.put(BaseballStatCategory.ParkFactorPitcher, new float[]{1.244732f, 5.965147f});
        mDefaultValues.put(BaseballStatCategory.ParkFactorPitcher_Worst2, new float[]{-8.244732f, -3.965150f});
        mDefaultValues.put(BaseballStatCategory.HitterVP_Avg, new float[]{1.954694f, 6.162186f});
        mDefaultValues.put(BaseballStatCategory.Hitter_HrperPA, new float[]{1.806549f, 26.97105f});
        mDefaultValues.put(BaseballStatCategory.Pitcher_Iso, new float[]{1.102813f, 10.34190f});
        mDefaultValues.put(BaseballStatCategory.Pitcher_HrperPA, new float[]{1.227442f, 9.332274f});
        mDefaultValues.put(BaseballStatCategory.Hitter_wOBA, new float[]{0.3153924f, 22.72356f});
        mDefaultValues.put(BaseballStatCategory.HitterVP_wOBA, new float[]{0.1559653f, 18.72476f});
        mDefaultValues.put(BaseballStatCategory.HitterBVP_HrperPA, new float[]{0.6632622f, 5.167997f});
        mDefaultValues.put(BaseballStatCategory.VegasImpliedTeamPoints, new float[]{1.742171f, 17.74182f});
        mDefaultValues.put(BaseballStatCategory.HvPitcher_HrperPA, new float[]{1.828387f, 7.289391f});
        mDefaultValues.put(BaseballStatCategory.HvPitcher_wOBA, new float[]{1.081202f, 30.98785f});
        mDefaultValues.put(BaseballStatCategory.HvPitcher_kRate, new float[]{1.681783f, 18.96815f});
        mDefaultValues.put(BaseballStatCategory.HitterBVP_Iso, new float[]{-5.238931f, 5.642110f});
        mDefaultValues.put(BaseballStatCategory.HitterVP_Iso, new float[]{1.628741f, 14.56416f});
        mDefaultValues.put(BaseballStatCategory.Pitcher_kRate, new float[]{0.9069331f, 30.86307f});
        mDefaultValues.put(BaseballStatCategory.Pitcher_Avg, new float[]{1.276493f, 24.46282f});
        mDefaultValues.put(BaseballStatCategory.Hitter_kRate, new float[]{1.698879f, 13.98265f});
        mDefaultValues.put(BaseballStatCategory.HitterVP_kRate, new float[]{0.5459579f, 2.476961f});
        mDefaultValues.put(BaseballStatCategory.ParkFactorHitter_Best2, new float[]{8.017365f, 15.18473f});
        mDefaultValues.put(BaseballStatCategory.ParkFactorHitter, new float[]{1.747113f, 2.181223f});
        mDefaultValues.put(BaseballStatCategory.HvPitcher_Iso, new float[]{1.532045f, 3.243955f});
        mDefaultValues.put(BaseballStatCategory.HitterBVP_wOBA, new float[]{-10.826766f, 15.744050f});
        mDefaultValues.put(BaseballStatCategory.HitterVP_HrperPA, new float[]{0.2847703f, 3.197435f});
        mDefaultValues.put(BaseballStatCategory.Pitcher_wOBA, new float[]{0.3386496f, 15.65750f});
        mDefaultValues.put(BaseballStatCategory.Hitter_Avg, new float[]{1.201294f, 6.784528f});
        mDefaultValues.put(BaseballStatCategory.HitterSeason, new float[]{-15.0f, 14.0f});
        mDefaultValues.put(BaseballStatCategory.HitterBVP_Avg, new float[]{-2.0675004f, 2.29209f});
        mDefaultValues.put(BaseballStatCategory.Hitter_Iso, new float[]{0.2590843f, 20.99615f});
        mDefaultValues.put(BaseballStatCategory.HvPitcher_Avg, new float[]{1.242441f, 10.04031f});
        mDefaultValues.put(BaseballStatCategory.HitterBVP_kRate, new float[]{0.8605511f, 25.00133f});
    }

    /**
     * Forwards the value and its worst/best range to AppHelper.Grade together with the category's
     * stored pair. It passes index 0 then 1 normally, and 1 then 0 when reverseGrade is true.
     * Example: with reverseGrade true, VegasImpliedOpposingTeamPoints passes 72.31810f before
     * 1.615842f. A category without an entry would make get return null and the array access
     * throw.
     */
    public static float GetValueGrade(BaseballStatCategory id, double value, double worstVal, double bestVal, boolean reverseGrade){
        if (mDefaultValues.size() == 0)
            InitDefaultRankValues();

        return (float)AppHelper.Grade(value, worstVal, bestVal, mDefaultValues.get(id)[reverseGrade ? 1 : 0], mDefaultValues.get(id)[!reverseGrade ? 1 : 0]);
    }

    /**
     * Six grade levels whose integer codes run from 0 for Great to 5 for Horrible. getValue and
     * fromInt convert between a level and its code.
     */
    public enum BaseballStatRank{
        Great(0),
        VeryGood(1),
        Good(2),
        Bad(3),
        VeryBad(4),
        Horrible(5);

        private int value;

        private BaseballStatRank(int value) {
            this.value = value;
        }

        public int getValue(){
            return this.value;
        }

        /**
         * Maps codes 0 to 5 to their levels. Any other code, such as −1 or 9, falls back to
         * Horrible instead of failing.
         */
        public static BaseballStatRank fromInt(int codeValue) {
            switch (codeValue) {
                case 0:
                    return Great;

                case 1:
                    return VeryGood;

                case 2:
                    return Good;

                case 3:
                    return Bad;

                case 4:
                    return VeryBad;

                case 5:
                    return Horrible;

                default:
                    break;
            }

            return Horrible;
        }
    }

    /**
     * Keys for the grade table. GetValueGrade looks up its pair by these constants, so each
     * constant needs a matching entry in InitDefaultRankValues.
     */
    public enum BaseballStatCategory{
        VegasMoneyLine,
        VegasImpliedTeamPoints,
        VegasImpliedOpposingTeamPoints,
        ParkFactorPitcher,
        ParkFactorPitcher_Worst2,
        ParkFactorHitter,
        ParkFactorHitter_Best2,
        Pitcher_Avg,
        Pitcher_Iso,
        Pitcher_HrperPA,
        Pitcher_wOBA,
        Pitcher_kRate,
        HvPitcher_Avg,
        HvPitcher_Iso,
        HvPitcher_HrperPA,
        HvPitcher_wOBA,
        HvPitcher_kRate,
        Hitter_Avg,
        Hitter_Iso,
        Hitter_HrperPA,
        Hitter_wOBA,
        Hitter_kRate,
        HitterBVP_Avg,
        HitterBVP_Iso,
        HitterBVP_HrperPA,
        HitterBVP_wOBA,
        HitterBVP_kRate,
        HitterVP_Avg,
        HitterVP_Iso,
        HitterVP_HrperPA,
        HitterVP_wOBA,
        HitterVP_kRate,
        HitterHotStreak,
        HitterSeason
    }
}
