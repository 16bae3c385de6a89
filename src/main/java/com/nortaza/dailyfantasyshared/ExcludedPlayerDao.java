/*
 * Room queries for the excludedPlayer table: read all rows or one sport's slate, insert, delete a
 * row or one sport, slate and salary id, and purge rows dated before a cutoff. Query parameters
 * bind by name, not by position.
 */
package com.nortaza.dailyfantasyshared;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ExcludedPlayerDao {
    @Query("SELECT * FROM excludedplayer")
    List<ExcludedPlayer> getAll();

    @Query("SELECT * FROM excludedplayer WHERE SportID=:sportId AND SlateId=:slateId")
    List<ExcludedPlayer> getAllFromSlate(int sportId, int slateId);

    @Insert
    void insertAll(ExcludedPlayer... users);

    @Delete
    void delete(ExcludedPlayer user);

    @Query("DELETE FROM excludedplayer WHERE SportID=:sportId AND SlateId=:slateId AND SalaryID=:salaryId")
    void delete(int sportId, int salaryId, int slateId);

    @Query("DELETE FROM excludedplayer WHERE PeriodDate < :olderThanThis")
    void purgeOldData(long olderThanThis);
}
