package com.nortaza.dailyfantasyshared.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.nortaza.dailyfantasyshared.LineupGenerationMethod;

import java.util.Date;
import java.util.Random;

/**
 * A saved lineup set. LocalId identifies the set on this device (0 = none yet), RemoteId on the
 * server; AutoId is only the row key. GeneratedAt is in epoch millis.
 */
@Entity(tableName = "lineupSetEntity")
public class LineupSetEntity {
    public long RemoteId;
    @PrimaryKey(autoGenerate = true)
    public long AutoId;
    public int LocalId;
    public String LineupString;
    public long GeneratedAt;
    public int Model;
    public int SlateId;
    public int PeriodId;
    public int Sport;
    public String SetName;

    public void generateRandomLocalId() {
        LocalId = new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
    }

    public LineupGenerationMethod getModel() {
        return LineupGenerationMethod.fromInteger(Model);
    }

    public Date getTime() {
        return new Date(GeneratedAt);
    }
}
