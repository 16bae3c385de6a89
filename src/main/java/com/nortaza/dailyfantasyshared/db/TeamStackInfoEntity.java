/*
 * Room row for one team's stack settings on a slate. It also holds runtime-only fields that Room
 * does not store: the team's abbreviation, its game, opposing players, defensive rank tables and
 * line-generation counters. createCopy duplicates all of them, stored and runtime alike.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.SalaryInfo;

/**
 * Stack settings of one team on a slate: exposure percents and exclusion, per stack template
 * (StackTemplateId -1 = the general settings). The @Ignore fields are filled at run time only.
 */
@Entity(tableName = "teamStackInfoEntity")
public class TeamStackInfoEntity {
    /**
     * Room assigns this on insert when it is 0; TeamStackInfoDao.insertAll writes it back so later
     * saves replace the row.
     */
    @PrimaryKey(autoGenerate = true)
    public long Id;
    /**
     * TeamStackInfoDao.purgeOldData compares its cutoff against this value.
     */
    public long CreatedAt;
    public int SlateId;
    public int Sport;
    public int GameId;
    public int TeamId;
    public int OwnershipPercentPrimary;
    public int OwnershipPercentSecondary;
    public boolean Excluded;
    /**
     * Matched by TeamStackInfoDao's three-argument getAllWhere.
     */
    public long StackTemplateId;
    public int GlobalExposure;

    @Ignore
    public String Abbrev;
    @Ignore
    public GameInfo Game;
    @Ignore
    public SalaryInfo mOpposingPitcher;
    @Ignore
    public SalaryInfo mOppGoalie;
    @Ignore
    public PitcherRank OpposingPitcherRanks;
    @Ignore
    public FootballRank FootballRanks;
    @Ignore
    public NbaRank mNbaRanks;
    @Ignore
    public WNbaRank mWnbaranks;
    /**
     * Lineups of the current generation run that use this team as a stack, and the cap on them.
     */
    @Ignore
    public int LineGenPrimaryLineupsCurrent;
    @Ignore
    public int LineGenPrimaryLineupsMax;

    /**
     * The rank classes only hold numbers; nothing in this class fills or reads them.
     */
    public static class PitcherRank {
        public int RankVersusLefties;
        public int RankVersusRighties;
        public int TotalRank;
    }

    public static class FootballRank {
        public int RankVersusQuarterbacks;
        public int RankVersusRunningBacks;
        public int RankVersusWideOuts;
    }

    public static class NbaRank {
        public int DefenseRank;
        public int PGRank;
        public int SGRank;
        public int SFRank;
        public int PFRank;
        public int CRank;
    }

    public static class WNbaRank {
        public int DefenseRank;
        public int GRank;
        public int FRank;
        public int CRank;
    }

    /**
     * A shallow copy: Game, the opposing players and the rank objects are shared with the
     * original, so a change made through one shows in the other. Id is kept as well, so saving the
     * copy replaces the original's row.
     */
    public TeamStackInfoEntity createCopy() {
        TeamStackInfoEntity copy = new TeamStackInfoEntity();
        copy.Id = Id;
        copy.CreatedAt = CreatedAt;
        copy.SlateId = SlateId;
        copy.Sport = Sport;
        copy.GameId = GameId;
        copy.TeamId = TeamId;
        copy.OwnershipPercentPrimary = OwnershipPercentPrimary;
        copy.OwnershipPercentSecondary = OwnershipPercentSecondary;
        copy.Excluded = Excluded;
        copy.StackTemplateId = StackTemplateId;
        copy.GlobalExposure = GlobalExposure;
        copy.Abbrev = Abbrev;
        copy.Game = Game;
        copy.mOpposingPitcher = mOpposingPitcher;
        copy.mOppGoalie = mOppGoalie;
        copy.OpposingPitcherRanks = OpposingPitcherRanks;
        copy.FootballRanks = FootballRanks;
        copy.mNbaRanks = mNbaRanks;
        copy.mWnbaranks = mWnbaranks;
        copy.LineGenPrimaryLineupsCurrent = LineGenPrimaryLineupsCurrent;
        copy.LineGenPrimaryLineupsMax = LineGenPrimaryLineupsMax;
        return copy;
    }
}
