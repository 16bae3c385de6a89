package com.nortaza.dailyfantasyshared.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored filter: Json is the Gson form of a FilterOptionsJson, Sport its sport value.
 */
@Entity(tableName = "savedFilterEntity")
public class SavedFilterEntity {
    @PrimaryKey(autoGenerate = true)
    public long Id;
    public String Json;
    public int Sport;
}
