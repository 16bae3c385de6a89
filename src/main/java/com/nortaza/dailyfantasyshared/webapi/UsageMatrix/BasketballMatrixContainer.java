/*
 * Holds the state behind a basketball lineup matrix: the team list, the selected team, player
 * lists cached by team id, and the last stat query with its team, query string and current sort.
 * The results of the last query are sorted in place by one of four keys. Each key is read from the
 * query's per-player all statline, either as a total or as that total minus the row's own value.
 * setStatlines stores a new query and re-sorts it by the current mode, and the sort methods can
 * also be called directly to switch mode or flip direction. Player and team-selection changes are
 * pushed to one optional callback.
 */
package com.nortaza.dailyfantasyshared.webapi.UsageMatrix;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasketballMatrixContainer {

    private List<BasketballLineupMatrixTeam> mMatrixTeams = null;
    private BasketballLineupMatrixTeam mSelectedTeam = null;
    private Map<Integer, List<BasketballLineupMatrixPlayer>> mPlayerMaps = new HashMap<>();
    private String mLastQueryString = null;
    private BasketballLineupMatrixStatLines mLastQuery = null;
    private BasketballLineupMatrixTeam mLastQueryTeam = null;
    // 1 = usage diff, 2 = usage total, 3 = FP diff, 4 = FP total
    private int mSortMode = 1;
    /**
     * One direction is shared by all four modes. Switching to another mode keeps the current
     * direction, and it flips only when the active mode is requested again with flip true.
     */
    private boolean mSortDirDesc = true;

    public int mSelectedGameMode = 1;
    public int mSelectedLocation = 0;
    public int mSelectedOpponentId = 0;
    public int mSelectionTimePeriod = 0;

    private MatrixContainerCallback mCallback = null;

    public void setStatlines(String queryString, BasketballLineupMatrixTeam teamQuery, BasketballLineupMatrixStatLines line) {
        mLastQueryString = queryString;
        mLastQuery = line;
        mLastQueryTeam = teamQuery;
        // Passing false keeps the last chosen direction when a new query arrives. A mode outside 1
        // to 4 leaves the results unsorted.
        switch(mSortMode) {
            case 1:
                sortQueryByUsageDiff(false);
                break;
            case 2:
                sortQueryUsageTot(false);
                break;
            case 3:
                sortQueryFPDiff(false);
                break;
            case 4:
                sortQueryFPTot(false);
                break;
        }
    }

    public void sortQueryUsageTot(boolean flip) {
        // Does nothing, not even the mode change, when no query or no results are stored.
        if (mLastQuery == null) return;
        if(mLastQuery.Results == null) return;
        if(mSortMode == 2 && flip == true)
            mSortDirDesc = !mSortDirDesc;

        mSortMode = 2;
        Collections.sort(mLastQuery.Results, new java.util.Comparator<BasketballLineupMatrixStatLine>() {
            @Override
            public int compare(BasketballLineupMatrixStatLine t0, BasketballLineupMatrixStatLine t1) {
                // Each row is ranked by its player's all statline, not by the row itself. A player
                // with no such line counts as 0.
                BasketballLineupMatrixStatLine v1 = mLastQuery.getAllStatline(t0.PlayerId);
                BasketballLineupMatrixStatLine v2 = mLastQuery.getAllStatline(t1.PlayerId);

                double usage1 = 0, usage2 = 0;

                if (v1 != null)
                    usage1 = v1.UsageRate;
                if (v2 != null)
                    usage2 = v2.UsageRate;

                if (mSortDirDesc)
                    return Double.compare(usage2, usage1);

                return Double.compare(usage1, usage2);
            }
        });
    }

    public void sortQueryFPTot(boolean flip) {
        if (mLastQuery == null) return;
        if(mLastQuery.Results == null) return;
        if(mSortMode == 4 && flip == true)
            mSortDirDesc = !mSortDirDesc;

        mSortMode = 4;
        Collections.sort(mLastQuery.Results, new java.util.Comparator<BasketballLineupMatrixStatLine>() {
            @Override
            public int compare(BasketballLineupMatrixStatLine t0, BasketballLineupMatrixStatLine t1) {
                BasketballLineupMatrixStatLine v1 = mLastQuery.getAllStatline(t0.PlayerId);
                BasketballLineupMatrixStatLine v2 = mLastQuery.getAllStatline(t1.PlayerId);

                double usage1 = 0, usage2 = 0;

                // getFP(1) is called with the same argument in every comparator, so both FP sorts
                // rank the same figure.
                if (v1 != null)
                    usage1 = v1.getFP(1);
                if (v2 != null)
                    usage2 = v2.getFP(1);

                if (mSortDirDesc)
                    return Double.compare(usage2, usage1);

                return Double.compare(usage1, usage2);
            }
        });
    }

    public void sortQueryFPDiff(boolean flip) {
        if (mLastQuery == null) return;
        if(mLastQuery.Results == null) return;
        if(mSortMode == 3 && flip == true)
            mSortDirDesc = !mSortDirDesc;

        mSortMode = 3;
        Collections.sort(mLastQuery.Results, new java.util.Comparator<BasketballLineupMatrixStatLine>() {
            @Override
            public int compare(BasketballLineupMatrixStatLine t0, BasketballLineupMatrixStatLine t1) {
                BasketballLineupMatrixStatLine v1 = mLastQuery.getAllStatline(t0.PlayerId);
                BasketballLineupMatrixStatLine v2 = mLastQuery.getAllStatline(t1.PlayerId);

                double usage1 = 0, usage2 = 0;

                if (v1 != null)
                    usage1 = v1.getFP(1);
                if (v2 != null)
                    usage2 = v2.getFP(1);

                // The diff is the all value minus this row's value. When mSortDirDesc is true the
                // comparison is ascending on it, so a row at 30 against an all line of 25 (diff
                // -5) sorts ahead of one at 20 against 22 (diff 2).
                usage1 = usage1 - t0.getFP(1);
                usage2 = usage2 - t1.getFP(1);

                if (mSortDirDesc)
                    return Double.compare(usage1, usage2);

                return Double.compare(usage2, usage1);
            }
        });
    }

    public void sortQueryByUsageDiff(boolean flip) {
        if (mLastQuery == null) return;
        if(mLastQuery.Results == null) return;
        if(mSortMode == 1 && flip == true)
            mSortDirDesc = !mSortDirDesc;

        mSortMode = 1;
        Collections.sort(mLastQuery.Results, new java.util.Comparator<BasketballLineupMatrixStatLine>() {
            @Override
            public int compare(BasketballLineupMatrixStatLine t0, BasketballLineupMatrixStatLine t1) {
                BasketballLineupMatrixStatLine v1 = mLastQuery.getAllStatline(t0.PlayerId);
                BasketballLineupMatrixStatLine v2 = mLastQuery.getAllStatline(t1.PlayerId);

                double usage1 = 0, usage2 = 0;

                if (v1 != null)
                    usage1 = v1.UsageRate;
                if (v2 != null)
                    usage2 = v2.UsageRate;

                // Same diff as the FP variant, using usage rate: all line minus row, ascending
                // when mSortDirDesc is true. Rows whose own usage most exceeds the all line come
                // first.
                usage1 = usage1 - t0.UsageRate;
                usage2 = usage2 - t1.UsageRate;

                if (mSortDirDesc)
                    return Double.compare(usage1, usage2);

                return Double.compare(usage2, usage1);
            }
        });
    }

    public BasketballLineupMatrixStatLines getLastQuery() {
        return mLastQuery;
    }

    public BasketballLineupMatrixTeam getLastQueryTeam() {
        return mLastQueryTeam;
    }

    public String getLastQueryString() {
        return mLastQueryString;
    }

    public void setPlayers(BasketballLineupMatrixTeam teamQuery, List<BasketballLineupMatrixPlayer> players) {
        // Starters sort ahead of non-starters, and ties go by name, ignoring case. The caller's
        // list is sorted in place, and that same list object is stored.
        if (players != null && players.size() > 0) {
            java.util.Comparator<BasketballLineupMatrixPlayer> compare = new java.util.Comparator<BasketballLineupMatrixPlayer>() {
                public int compare(BasketballLineupMatrixPlayer obj1, BasketballLineupMatrixPlayer obj2) {
                    if (obj1.Starter && obj2.Starter == false)
                        return -1;
                    if (obj2.Starter && obj1.Starter == false)
                        return 1;

                    return obj1.Name.compareToIgnoreCase(obj2.Name);
                }
            };

            Collections.sort(players, compare);
        }
        // A null or empty list is still stored and replaces any earlier list for that team id.
        // teamQuery must not be null, since its TeamId is read.
        mPlayerMaps.put(teamQuery.TeamId, players);
        if (mCallback != null)
            mCallback.onPlayersUpdated();
    }

    public List<BasketballLineupMatrixPlayer> getPlayersFromTeam(BasketballLineupMatrixTeam team) {
        // Returns null both for a null team and for a team whose players were never set. Callers
        // cannot tell either case apart from a stored null list.
        if(team != null && mPlayerMaps.containsKey(team.TeamId))
            return mPlayerMaps.get(team.TeamId);
        return null;
    }

    public List<BasketballLineupMatrixPlayer> getPlayersFromSelectedTeam() {
        return getPlayersFromTeam(mSelectedTeam);
    }

    public int getSelectedTeamIndex() {
        if(mSelectedTeam == null || mMatrixTeams == null)
            return -1;

        // Matches by TeamId rather than by reference, so a selected team object from an older list
        // still finds its place in the current one.
        for(int i = 0; i < mMatrixTeams.size(); i++) {
            if(mMatrixTeams.get(i).TeamId == mSelectedTeam.TeamId)
                return i;
        }
        return -1;
    }

    public BasketballLineupMatrixTeam getSelectedTeam() {
        return mSelectedTeam;
    }

    public void setSelectedTeam(BasketballLineupMatrixTeam team) {
        // The callback fires on every call, even when the team is unchanged or null.
        mSelectedTeam = team;
        if (mCallback != null)
            mCallback.onTeamSelectionChanged(mSelectedTeam);
    }


    public void setMatrixTeams(List<BasketballLineupMatrixTeam> teams) {
        // Sorts the caller's list in place by abbreviation, ignoring case, before it is stored.
        if (teams != null && teams.size() > 0) {
                java.util.Comparator<BasketballLineupMatrixTeam> compare = new java.util.Comparator<BasketballLineupMatrixTeam>() {
                    public int compare(BasketballLineupMatrixTeam obj1, BasketballLineupMatrixTeam obj2) {
                        return obj1.Abbreviation.compareToIgnoreCase(obj2.Abbreviation);
                    }
                };

                Collections.sort(teams, compare);
            }

        mMatrixTeams = teams;
        // Select the first playing team if nothing is selected yet
        if (mSelectedTeam == null && teams != null) {
            for (BasketballLineupMatrixTeam tmp : teams) {
                if (tmp.IsPlaying == true) {
                    setSelectedTeam(tmp);
                    return;
                }
            }
        }
    }

    /**
     * Only one listener is held. A later call replaces it, and null stops notifications.
     */
    public void setCallback(MatrixContainerCallback parentCallback) {
        mCallback = parentCallback;
    }

    public List<BasketballLineupMatrixTeam> getMatrixTeams() {
        return mMatrixTeams;
    }

    public interface MatrixContainerCallback {
        void onPlayersUpdated();
        void onTeamSelectionChanged(BasketballLineupMatrixTeam team);
    }
}
