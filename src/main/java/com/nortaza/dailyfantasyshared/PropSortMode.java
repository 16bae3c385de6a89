package com.nortaza.dailyfantasyshared;

/**
 * Sort modes of the props list. The description is the stored id of a mode (filter rows, min/max
 * maps) and its label.
 */
public enum PropSortMode {
    SortByOULine("O/U Line"),
    SortByProj("Projection"),
    SortByAlertX("AlertX"),
    SortByEdgePct("Edge Pct"),
    SortByEdgeDiff("Edge Diff"),
    SortByBestLine("Best Line"),
    SortByConsensus("Consensus"),
    SortByChat("Chat"),
    SortByLast10("Last 10"),
    SortByLast5("Last 5"),
    SortBySeason("Season"),
    SortByOverVote("Over Votes"),
    SortByUnderVote("Under Votes"),
    SortByLastGame("Last Game"),
    SortByLast5Avg("Last 5 Avg"),
    SortByLast10Avg("Last 10 Avg"),
    SortBySeasonAvg("Season Avg"),
    SortByConsensusProj("Consensus Proj"),
    SortByConsensusEdge("Consensus Diff"),
    SortByConsensusEdgePct("Consensus Pct Diff"),
    SortByEdgeScored("Final Diff"),
    SortByDFS("DFS Stat");

    private final String description;

    PropSortMode(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    private static PropSortMode find(String value) {
        if (value != null) {
            for (PropSortMode m : values()) {
                if (m.description.equalsIgnoreCase(value) || m.name().equalsIgnoreCase(value)) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Accepts a description or a constant name, ignoring case. Anything else gives SortByProj.
     */
    public static PropSortMode fromDescription(String value) {
        PropSortMode m = find(value);
        return m != null ? m : SortByProj;
    }

    /**
     * The form stored in filters: the description of the matching mode, or the text unchanged
     * when no mode matches.
     */
    public static String exportCompatible(String value) {
        PropSortMode m = find(value);
        return m != null ? m.getDescription() : value;
    }
}
