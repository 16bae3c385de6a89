package com.nortaza.dailyfantasyshared.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.nortaza.dailyfantasyshared.SportType;

import java.util.Date;

/**
 * A team stack shape (players from the first, second and third team) with its exposure percent,
 * saved per sport and salary site (stored in the SlateId column).
 */
@Entity(tableName = "stackTypeEntity")
public class StackTypeEntity {
    @PrimaryKey(autoGenerate = true)
    public long Id;
    public long CreatedAt;
    @ColumnInfo(name = "SlateId")
    public int SiteId;
    public int Sport;
    @ColumnInfo(name = "Stack1")
    public int mTeam1Size;
    @ColumnInfo(name = "Stack2")
    public int mTeam2Size;
    @ColumnInfo(name = "Stack3")
    public int mTeam3Size;
    @ColumnInfo(name = "Exposure")
    public int mExposure;

    public StackTypeEntity() {
    }

    @Ignore
    public StackTypeEntity(SportType sport, int siteId, int team1Size, int team2Size, int team3Size) {
        CreatedAt = new Date().getTime();
        SiteId = siteId;
        Sport = sport.getValue();
        mTeam1Size = team1Size;
        mTeam2Size = team2Size;
        mTeam3Size = team3Size;
    }

    public void setStackPercent(int percent) {
        mExposure = percent;
    }

    /**
     * The team sizes joined by dashes, empty teams left out: (4,2,0) gives "4-2".
     */
    public String getDescription() {
        String desc = String.valueOf(mTeam1Size);
        if (mTeam2Size > 0)
            desc += "-" + mTeam2Size;
        if (mTeam3Size > 0)
            desc += "-" + mTeam3Size;
        return desc;
    }

    public StackTypeEntity createCopy() {
        StackTypeEntity copy = new StackTypeEntity();
        copy.Id = Id;
        copy.CreatedAt = CreatedAt;
        copy.SiteId = SiteId;
        copy.Sport = Sport;
        copy.mTeam1Size = mTeam1Size;
        copy.mTeam2Size = mTeam2Size;
        copy.mTeam3Size = mTeam3Size;
        copy.mExposure = mExposure;
        return copy;
    }
}
