/*
 * Room access to saved stack shapes, listed, cleared and purged per sport and salary site. A list
 * insert writes the row ids back into the entities.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class StackTypeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertAll(StackTypeEntity... tasks);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(StackTypeEntity task);

    @Query("SELECT * FROM stackTypeEntity")
    public abstract List<StackTypeEntity> getAll();

    @Query("SELECT * FROM stackTypeEntity WHERE Sport=:sportId AND SlateId=:siteId")
    public abstract List<StackTypeEntity> getAllWhere(int sportId, int siteId);

    /**
     * CreatedAt is set in epoch millis by StackTypeEntity's sport constructor; rows older than the
     * cutoff are removed.
     */
    @Query("DELETE FROM stackTypeEntity WHERE CreatedAt < :olderThanThis")
    public abstract void purgeOldData(long olderThanThis);

    @Query("DELETE FROM stackTypeEntity WHERE Sport=:sportId AND SlateId=:siteId")
    public abstract void deleteallWhere(int sportId, int siteId);

    @Query("DELETE FROM stackTypeEntity WHERE Id=:uid")
    public abstract void delete(long uid);

    /**
     * Inserts the list in one transaction and gives each entity its row id.
     */
    public long[] insertAll(List<StackTypeEntity> items) {
        // Room returns the ids in argument order, so ids[i] belongs to items.get(i). An entity
        // whose Id is already set replaces its row under REPLACE.
        long[] ids = insertAll(items.toArray(new StackTypeEntity[0]));
        for (int i = 0; i < ids.length; i++) {
            items.get(i).Id = ids[i];
        }
        return ids;
    }
}
