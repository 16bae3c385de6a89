/*
 * Maps the football matchup page from JSON and keeps a transient, filtered starter list for
 * display. Players, teams and periods arrive as id-keyed maps, and Starters as player/game
 * references. filtersUpdated walks Starters and resolves each one to its player. It applies the
 * name, position/depth and slate filters held in DailyMatchupBase, then stores what is left in
 * mStartingList. clearFilters resets the filter fields but does not rebuild the list, so
 * filtersUpdated must follow it.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FootballWeeklyMatchupJson extends DailyMatchupBase {
    @SerializedName("Players")
    public Map<Integer, FootballOpponentMatchupPlayerJson> Players;

    @SerializedName("Teams")
    public Map<Integer, FootballOpponentMatchupTeamJson> Teams;

    @SerializedName("Starters")
    public List<FootballOpponentMatchupStarterJson> Starters;

    @SerializedName("Periods")
    public Map<Integer, FootballOpponentMatchupPeriodJson> Periods;

    // keyed by the starter's PlayerId, newest first
    @SerializedName("LastOpponents")
    public Map<Integer, List<FootballOpponentMatchupPastOpponentJson>> LastOpponents;

    /**
     * Empty until filtersUpdated runs; each run replaces it with a new list.
     */
    public transient List<FootballOpponentMatchupStarterJson> mStartingList = new ArrayList<>();

    public boolean isFilterActive() {
        // A non-null mPositionFilter counts as active even when it is empty, while the name filter
        // needs at least one character. The depth and slate filters are not checked here.
        return (mNameFilter != null && mNameFilter.length() > 0) || mPositionFilter != null;
    }

    public void clearFilters() {
        // This only resets fields and leaves mSlateFilter as it is; mStartingList keeps its old
        // contents until filtersUpdated runs.
        mNameFilter = null;
        mPositionFilter = null;
        mPositionDepth = 0;
        mLastSelectedFilter = null;
    }

    @Override
    public void filtersUpdated() {
        super.filtersUpdated();

        String nameFilter = mNameFilter;
        if (nameFilter != null && nameFilter.length() > 0) {
            nameFilter = UtilityHelper.getNormalizedString(nameFilter.toUpperCase());
        }
        String[] positionFilter = mPositionFilter != null && mPositionFilter.length() > 0 ? mPositionFilter.split(",") : null;

        List<FootballOpponentMatchupStarterJson> list = new ArrayList<>();
        if (Starters != null) {
            for (FootballOpponentMatchupStarterJson starter : Starters) {
                // Starters whose PlayerId is missing from the Players map are dropped silently.
                FootballOpponentMatchupPlayerJson player = getPlayer(starter.PlayerId);
                if (player == null) {
                    continue;
                }
                // Substring match on the upper-cased normalized name. While a name filter is set,
                // a player whose normalized name is null is dropped.
                if (nameFilter != null && (player.getNormalizedName() == null || player.getNormalizedName().indexOf(nameFilter) < 0)) {
                    continue;
                }
                // Depth is checked only inside a position filter, so mPositionDepth has no effect
                // when no position filter is set. For example, tokens "WR" with depth 2 keep only
                // WR players at depth 2.
                if (positionFilter != null) {
                    boolean match = false;
                    for (String p : positionFilter) {
                        // The comparison is exact and ignores case, unlike the basketball
                        // substring test: "WR" does not match "WR/TE". A null StartingPosition
                        // never matches.
                        if (p.equalsIgnoreCase(player.StartingPosition)) {
                            match = true;
                            break;
                        }
                    }
                    // depth 0 means any depth
                    if (!match || (mPositionDepth > 0 && player.Depth != mPositionDepth)) {
                        continue;
                    }
                }
                // With a slate set, a starter is kept only if its GameId is among the slate's
                // games. A slate whose game list is null keeps nobody.
                if (mSlateFilter != null) {
                    boolean inSlate = false;
                    if (mSlateFilter.mSlateGames != null) {
                        for (int i = 0; i < mSlateFilter.mSlateGames.size(); i++) {
                            if (mSlateFilter.mSlateGames.get(i).mGameId == starter.GameId) {
                                inSlate = true;
                                break;
                            }
                        }
                    }
                    if (!inSlate) {
                        continue;
                    }
                }
                list.add(starter);
            }
        }
        mStartingList = list;
    }

    public FootballOpponentMatchupPlayerJson getPlayer(int playerId) {
        return Players != null ? Players.get(playerId) : null;
    }

    public FootballOpponentMatchupPeriodJson getPeriod(FootballOpponentMatchupPastOpponentJson pastOpponent) {
        return Periods != null ? Periods.get(pastOpponent.PeriodId) : null;
    }

    /**
     * Returns an empty list instead of null. When an entry exists, the map's own list is returned,
     * so changes to it persist.
     */
    public List<FootballOpponentMatchupPastOpponentJson> getLastOpponents(FootballOpponentMatchupStarterJson starter) {
        List<FootballOpponentMatchupPastOpponentJson> list = LastOpponents != null ? LastOpponents.get(starter.PlayerId) : null;
        return list != null ? list : new ArrayList<FootballOpponentMatchupPastOpponentJson>();
    }
}
