/*
 * Room access to per-team stack settings, read per sport and slate either for every template or
 * for one StackTemplateId, and purged by creation time.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class TeamStackInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertAll(TeamStackInfoEntity... tasks);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(TeamStackInfoEntity task);

    @Query("SELECT * FROM teamStackInfoEntity")
    public abstract List<TeamStackInfoEntity> getAll();

    @Query("SELECT * FROM teamStackInfoEntity WHERE Sport=:sportId AND SlateId=:slateId")
    public abstract List<TeamStackInfoEntity> getAllWhere(int sportId, int slateId);

    /**
     * Pass -1 as the template id to get the general settings rather than one template's.
     */
    @Query("SELECT * FROM teamStackInfoEntity WHERE Sport=:sportId AND SlateId=:slateId AND StackTemplateId=:stackInfoTemplateId")
    public abstract List<TeamStackInfoEntity> getAllWhere(int sportId, int slateId, long stackInfoTemplateId);

    /**
     * The cutoff is compared strictly with CreatedAt, so pass it in the same time unit the rows
     * were stamped in.
     */
    @Query("DELETE FROM teamStackInfoEntity WHERE CreatedAt < :olderThanThis")
    public abstract void purgeOldData(long olderThanThis);

    @Query("DELETE FROM teamStackInfoEntity WHERE Id=:uid")
    public abstract void delete(long uid);

    /**
     * Inserts the list in one transaction and gives each entity its row id, so saving the same
     * list again replaces its rows instead of adding new ones.
     */
    public long[] insertAll(List<TeamStackInfoEntity> items) {
        // ids[i] belongs to items.get(i), since Room returns ids in argument order.
        long[] ids = insertAll(items.toArray(new TeamStackInfoEntity[0]));
        for (int i = 0; i < ids.length; i++) {
            items.get(i).Id = ids[i];
        }
        return ids;
    }
}
