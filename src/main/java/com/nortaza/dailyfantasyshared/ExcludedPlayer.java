package com.nortaza.dailyfantasyshared;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A player left out of lineups on one slate. PeriodDate is the epoch-millis date used to purge old
 * rows.
 */
@Entity(tableName = "excludedPlayer")
public class ExcludedPlayer {
    @PrimaryKey(autoGenerate = true)
    public int Id;
    public int SalaryId;
    public int SportId;
    public int SlateId;
    public long PeriodDate;
}
