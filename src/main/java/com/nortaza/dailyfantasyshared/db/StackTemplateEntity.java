package com.nortaza.dailyfantasyshared.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved stack finder template for a sport, salary site (SlateId column) and slate mode;
 * StackFinderJson (Json column) holds the template itself.
 */
@Entity(tableName = "stackTemplateEntity")
public class StackTemplateEntity {
    @PrimaryKey(autoGenerate = true)
    public long Id;
    public long CreatedAt;
    @ColumnInfo(name = "SlateId")
    public int SiteId;
    public int Sport;
    public int PeriodId;
    public int Mode;
    @ColumnInfo(name = "Json")
    public String StackFinderJson;
}
