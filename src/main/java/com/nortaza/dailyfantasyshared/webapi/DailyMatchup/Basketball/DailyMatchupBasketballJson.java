/*
 * Maps the basketball matchup page from JSON and keeps the transient list the screen shows.
 * Players, teams and periods arrive as id-keyed maps, and starters and reserves arrive as lists of
 * player/game references. filtersUpdated merges the lists chosen by mShowingStartersMode and drops
 * entries that fail the name, position or slate filters held in DailyMatchupBase. It then stores
 * what is left in mStartingList. saveCachedData copies the view toggles from an earlier instance
 * onto this one.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DailyMatchupBasketballJson extends DailyMatchupBase {
    @SerializedName("players")
    public Map<Integer, BasketballOpponentMatchupPlayerJson> players;

    @SerializedName("teams")
    public Map<Integer, BasketballOpponentMatchupTeamJson> teams;

    @SerializedName("starters")
    public List<BasketballOpponentMatchupStarterJson> starters;

    @SerializedName("reserves")
    public List<BasketballOpponentMatchupStarterJson> reserves;

    @SerializedName("periods")
    public Map<Integer, BasketballOpponentMatchupPeriodJson> periods;

    // keyed by the starter's PlayerId, newest first
    @SerializedName("lastOpponents")
    public Map<Integer, ArrayList<BasketballOpponentMatchupPastOpponentJson>> lastOpponents;

    /**
     * Chooses between per-game and per-minute defense figures, through the perMinute flag of the
     * team getters.
     */
    public transient boolean mShowingPerMinute = false;

    /**
     * 0 = starters, 1 = reserves, 2 = all.
     */
    public transient int mShowingStartersMode = 0;

    /**
     * Empty until filtersUpdated runs; each run replaces it with a new list and never edits the
     * old one in place.
     */
    public transient List<BasketballOpponentMatchupStarterJson> mStartingList = new ArrayList<>();

    @Override
    public void saveCachedData(DailyMatchupBase dmb) {
        // Copies only the two view toggles. mStartingList is not copied, so filtersUpdated has to
        // run afterwards to rebuild it. A null argument, or one of another type, copies nothing.
        if (dmb instanceof DailyMatchupBasketballJson) {
            DailyMatchupBasketballJson old = (DailyMatchupBasketballJson) dmb;
            mShowingPerMinute = old.mShowingPerMinute;
            mShowingStartersMode = old.mShowingStartersMode;
        }
    }

    @Override
    public void filtersUpdated() {
        super.filtersUpdated();

        String nameFilter = mNameFilter;
        if (nameFilter != null && nameFilter.length() > 0) {
            // The filter is upper-cased before normalizing, while player names are normalized and
            // then upper-cased; matching relies on both ending up in upper case.
            nameFilter = UtilityHelper.getNormalizedString(nameFilter.toUpperCase());
        }
        // The position filter is a comma-separated string, so "PG,SF" gives two tokens. An empty
        // string counts as no position filter.
        String[] positionFilter = mPositionFilter != null && mPositionFilter.length() > 0 ? mPositionFilter.split(",") : null;

        List<BasketballOpponentMatchupStarterJson> source = new ArrayList<>();
        // Mode 0 takes starters only and mode 1 reserves only. Mode 2, or any other value, takes
        // both, with starters first.
        if (mShowingStartersMode != 1 && starters != null) {
            source.addAll(starters);
        }
        if (mShowingStartersMode != 0 && reserves != null) {
            source.addAll(reserves);
        }

        List<BasketballOpponentMatchupStarterJson> list = new ArrayList<>();
        for (BasketballOpponentMatchupStarterJson starter : source) {
            // Starters whose PlayerId is missing from the players map are dropped silently.
            BasketballOpponentMatchupPlayerJson player = getPlayer(starter.PlayerId);
            if (player == null) {
                continue;
            }
            // Substring match: the filter "JAM" keeps any player whose normalized name contains it
            // anywhere. While a name filter is set, a player whose normalized name is null is
            // dropped.
            if (nameFilter != null && (player.getNormalizedName() == null || player.getNormalizedName().indexOf(nameFilter) < 0)) {
                continue;
            }
            if (positionFilter != null) {
                String pos = player.getMatchupPosition();
                boolean match = false;
                for (String p : positionFilter) {
                    // Case-insensitive substring test, so the token "G" matches both "PG" and
                    // "SG". A player with no matchup position never matches.
                    if (pos != null && pos.toUpperCase().indexOf(p.toUpperCase()) >= 0) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    continue;
                }
            }
            // With a slate set, a starter is kept only if its GameId is among the slate's games. A
            // slate whose game list is null keeps nobody.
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
        mStartingList = list;
    }

    /**
     * Null when the map is missing or has no such id.
     */
    public BasketballOpponentMatchupPlayerJson getPlayer(int playerId) {
        return players != null ? players.get(playerId) : null;
    }

    public BasketballOpponentMatchupPeriodJson getPeriod(BasketballOpponentMatchupPastOpponentJson pastOpponent) {
        return periods != null ? periods.get(pastOpponent.PeriodId) : null;
    }

    /**
     * Returns an empty list instead of null, so callers can iterate without a check. When an entry
     * exists, the map's own list is returned, so changes to it persist.
     */
    public ArrayList<BasketballOpponentMatchupPastOpponentJson> getLastOpponents(BasketballOpponentMatchupStarterJson starter) {
        ArrayList<BasketballOpponentMatchupPastOpponentJson> list = lastOpponents != null ? lastOpponents.get(starter.PlayerId) : null;
        return list != null ? list : new ArrayList<BasketballOpponentMatchupPastOpponentJson>();
    }
}
