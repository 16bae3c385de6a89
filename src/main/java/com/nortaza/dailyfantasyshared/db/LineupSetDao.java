/*
 * Room access to saved lineup sets: queried by sport and period, purged by generation time, and
 * deleted by LocalId.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class LineupSetDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertAll(LineupSetEntity... lineupSetEntitys);

    /**
     * Conflicts are judged on the AutoId key only, so rows sharing a LocalId all stay; the
     * returned long is the new AutoId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(LineupSetEntity lineupSetEntity);

    @Query("SELECT * FROM lineupSetEntity")
    public abstract List<LineupSetEntity> getAll();

    @Query("SELECT * FROM lineupSetEntity WHERE Sport=:sportType AND PeriodId=:periodId")
    public abstract List<LineupSetEntity> getAllWhere(int sportType, int periodId);

    /**
     * Both the cutoff and GeneratedAt are epoch millis, and the comparison is strict.
     */
    @Query("DELETE FROM lineupSetEntity WHERE GeneratedAt < :olderThanThis")
    public abstract void purgeOldData(long olderThanThis);

    @Query("DELETE FROM lineupSetEntity WHERE LocalId=:localId")
    public abstract void delete(long localId);

    /**
     * Removes every stored row of the set (all rows with its LocalId).
     */
    public void deleteSet(LineupSetEntity set) {
        delete(set.LocalId);
    }
}
