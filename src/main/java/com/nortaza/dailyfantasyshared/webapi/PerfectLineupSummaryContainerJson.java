/*
 * Models a perfect-lineup summary as Gson reads it. The container holds slate coverage data,
 * position requirements, and lists of teams, players and per-summary breakdowns, all built from
 * the nested classes declared here. PerfectItemCount is the shared base: it supplies the name,
 * count and percentage columns through GenericColInterface's item getters, and the player,
 * position, team and stack classes extend it. Fields marked transient are skipped by Gson, so they
 * keep their defaults until code assigns them after parsing.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.GenericColInterface;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PerfectLineupSummaryContainerJson {
    @SerializedName("LastUpdated")
    public String LastUpdated;
    @SerializedName("DaysCovered")
    public int DaysCovered;
    @SerializedName("Periods")
    public int Periods;
    @SerializedName("TeamsCount")
    public int TeamsCount;
    @SerializedName("StartTime")
    public String StartTime;
    @SerializedName("EndTime")
    public String EndTime;
    @SerializedName("TimeSpan")
    public String TimeSpan;
    @SerializedName("UniquePositions")
    public List<String> UniquePositions;
    @SerializedName("Positions")
    public List<PositionRequirement> Positions;
    @SerializedName("TopPerfectTeams")
    public List<PerfectLineupSummaryTeam> TopPerfectTeams;
    @SerializedName("TopPerfectPlayers")
    public List<PerfectLineupSummaryPlayer> TopPerfectPlayers;
    @SerializedName("TopOpposingPerfectTeams")
    public List<PerfectLineupSummaryTeam> TopOpposingPerfectTeams;
    @SerializedName("Summaries")
    public List<PerfectLineupSummary> Summaries;
    /**
     * These are never filled from JSON, so they read 0 and null after parsing until assigned.
     */
    public transient int ForPeriodId;
    public transient SportType ForSport;

    /**
     * A named count shown as four text columns: the name, the count, the count as a percentage of
     * Total, and an always-empty fourth column.
     */
    public class PerfectItemCount extends GenericColInterface {
        @SerializedName("Id")
        public int Id;
        @SerializedName("Name")
        public String Name;
        @SerializedName("Count")
        public int Count;
        /**
         * Stays 0 after parsing, so the percentage column shows 0% until code sets it.
         */
        public transient int Total;
        @Override
        public String getItem1() {
            return Name;
        }

        @Override
        public String getItem2() {
            return String.format("%d", Count);
        }

        @Override
        public String getItem3() {
            // Truncates rather than rounds: Count 3 of Total 8 gives 37.5, which is cast to 37 and
            // shown as "37%". A Total of 0 or less yields "0%" instead of dividing by zero.
            return String.format("%d%%", (Total > 0 ? (int)((double)Count/(double)Total * 100.0) : 0));
        }

        @Override
        public String getItem4() {
            return "";
        }

    }

    /**
     * Team and Position have no SerializedName, so Gson matches them by their field names.
     */
    public class PerfectLineupSummaryPlayer extends PerfectItemCount {
        public String Team;
        public String Position;
    }

    /**
     * FlexPosList nests entries of this same type, so position data can form a tree.
     */
    public class PerfectLineupSummaryPosition extends PerfectItemCount {
        @SerializedName("PositionName")
        public String PositionName;
        @SerializedName("AverageSalary")
        public int AverageSalary;
        @SerializedName("AverageSalaryPercentile")
        public double AverageSalaryPercentile;
        @SerializedName("MinSalary")
        public int MinSalary;
        @SerializedName("MinSalaryPercentile")
        public double MinSalaryPercentile;
        @SerializedName("MaxSalary")
        public int MaxSalary;
        @SerializedName("MaxSalaryPercentile")
        public double MaxSalaryPercentile;
        @SerializedName("AverageScored")
        public double AverageScored;
        @SerializedName("FlexPosList")
        public List<PerfectLineupSummaryPosition> FlexPosList;
        @SerializedName("IsFlex")
        public boolean IsFlex;
    }

    public class PerfectLineupSummaryTeam extends PerfectItemCount {
        public List<PerfectLineupSummaryPosition> PerPosition;
        /**
         * Linear, case-sensitive search that compares pos with the inherited Name, not
         * PositionName. It returns the first match, or null when PerPosition is null or nothing
         * matches.
         */
        public PerfectLineupSummaryPosition FindPosition(String pos) {
            PerfectLineupSummaryPosition result = null;
            if (PerPosition != null) {
                for (PerfectLineupSummaryPosition p : PerPosition) {
                    if (p.Name != null && p.Name.equals(pos)) {
                        result = p;
                        break;
                    }
                }
            }
            return result;
        }

    }

    /**
     * PositionTeamStackCount reuses PerfectItemCount, so its entries get the same column rendering
     * and the same Total rule for percentages.
     */
    public class PerfectLineupStackInfo extends PerfectItemCount {
        @SerializedName("LineupsWithTeamStack")
        public int LineupsWithTeamStack;
        @SerializedName("LineupsWithNoTeamStack")
        public int LineupsWithNoTeamStack;
        @SerializedName("LineupsWithTwoTeamates")
        public int LineupsWithTwoTeamates;
        @SerializedName("LineupsWithThreeTeammates")
        public int LineupsWithThreeTeammates;
        @SerializedName("LineupsWithFourTeammates")
        public int LineupsWithFourTeammates;
        @SerializedName("LineupsWithFiveTeammates")
        public int LineupsWithFiveTeammates;
        @SerializedName("TotalPositionComboCount")
        public int TotalPositionComboCount;
        @SerializedName("PositionTeamStackCount")
        public List<PerfectItemCount> PositionTeamStackCount;
        @SerializedName("MultiTeamStackThreeThree")
        public int MultiTeamStackThreeThree;
        @SerializedName("MultiTeamStackThreeTwo")
        public int MultiTeamStackThreeTwo;
        @SerializedName("MultiTeamStackFourThree")
        public int MultiTeamStackFourThree;
        @SerializedName("MultiTeamStackFiveThree")
        public int MultiTeamStackFiveThree;
        @SerializedName("MultiTeamStackFourFour")
        public int MultiTeamStackFourFour;
        @SerializedName("MultiTeamStackFiveTwo")
        public int MultiTeamStackFiveTwo;
        @SerializedName("MultiTeamStackTwoTwoTwo")
        public int MultiTeamStackTwoTwoTwo;
        @SerializedName("MultiTeamStackThreeTwoTwo")
        public int MultiTeamStackThreeTwoTwo;
        @SerializedName("MultiTeamStackThreeThreeTwo")
        public int MultiTeamStackThreeThreeTwo;
        @SerializedName("MultiTeamStackTwoTwo")
        public int MultiTeamStackTwoTwo;
        @SerializedName("LineupsWithMultiTeamStack")
        public int LineupsWithMultiTeamStack;
    }

    public class PerfectLineupSummary {
        @SerializedName("SlateSizeMin")
        public int SlateSizeMin;
        @SerializedName("SlateSizeMax")
        public int SlateSizeMax;
        @SerializedName("SummaryName")
        public String SummaryName;
        @SerializedName("Name")
        public String Name;
        @SerializedName("AveragePositionData")
        public List<PerfectLineupSummaryPosition> AveragePositionData;
        @SerializedName("Totals")
        public PerfectLineupSummaryPosition Totals;
        @SerializedName("StackInfo")
        public PerfectLineupStackInfo StackInfo;

        /**
         * Returning Name lets any code that calls toString show the summary by that name; a
         * summary without a Name gives null.
         */
        @Override
        public String toString() {
            return Name;
        }
    }

}
