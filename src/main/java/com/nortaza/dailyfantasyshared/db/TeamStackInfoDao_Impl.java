/*
 * Stores and reads per-team stack rows in the teamStackInfoEntity table and implements the
 * abstract TeamStackInfoDao. Each call goes through DBUtil.performBlocking on the shared
 * RoomDatabase and blocks its caller. Inserts and deletes run on a writable connection inside a
 * transaction, and selects run read-only. The constructor builds one insert adapter used by both
 * insert methods. The three select methods share the same row mapping and differ only in their
 * WHERE filters on Sport, SlateId and StackTemplateId. Rows are removed singly by Id or in bulk by
 * CreatedAt age.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TeamStackInfoDao_Impl extends TeamStackInfoDao {
  /**
   * The database shared by every method. It is assigned once in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Turns one entity into the bound INSERT OR REPLACE statement. Using it on both insert paths
   * keeps the column order identical.
   */
  private final EntityInsertAdapter<TeamStackInfoEntity> __insertAdapterOfTeamStackInfoEntity;

  public TeamStackInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTeamStackInfoEntity = new EntityInsertAdapter<TeamStackInfoEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final TeamStackInfoEntity entity) {
        // Placeholders 1 to 11 match the column list in createQuery position by position. Adding
        // or reordering a column means changing both places together.
        statement.bindLong(1, entity.Id);
        statement.bindLong(2, entity.CreatedAt);
        statement.bindLong(3, entity.SlateId);
        statement.bindLong(4, entity.Sport);
        statement.bindLong(5, entity.GameId);
        statement.bindLong(6, entity.TeamId);
        statement.bindLong(7, entity.OwnershipPercentPrimary);
        statement.bindLong(8, entity.OwnershipPercentSecondary);
        // SQLite has no boolean type, so Excluded is stored as 1 for true and 0 for false. The
        // select methods decode it again when reading.
        final int _tmp = entity.Excluded ? 1 : 0;
        statement.bindLong(9, _tmp);
        // StackTemplateId is a long field and is bound without narrowing. The three-argument
        // getAllWhere filters on this value.
        statement.bindLong(10, entity.StackTemplateId);
        statement.bindLong(11, entity.GlobalExposure);
      }

      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an Id of 0 into NULL, and a nonzero Id is kept. OR REPLACE deletes
        // any row that conflicts on a unique key and then inserts this one, so re-inserting a
        // conflicting entity overwrites the stored row instead of throwing.
        return "INSERT OR REPLACE INTO `teamStackInfoEntity` (`Id`,`CreatedAt`,`SlateId`,`Sport`,`GameId`,`TeamId`,`OwnershipPercentPrimary`,`OwnershipPercentSecondary`,`Excluded`,`StackTemplateId`,`GlobalExposure`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public long[] insertAll(final TeamStackInfoEntity... tasks) {
    // The writable transaction means an exception rolls back the whole array rather than leaving
    // part of it stored. The ids come back in the same order as tasks.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfTeamStackInfoEntity.insertAndReturnIdsArray(_connection, tasks);
    });
  }

  @Override
  public long insert(final TeamStackInfoEntity task) {
    // Uses the same adapter and transaction setup as insertAll for one entity. Returns the row id
    // SQLite reports for the insert.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfTeamStackInfoEntity.insertAndReturnId(_connection, task);
    });
  }

  @Override
  public List<TeamStackInfoEntity> getAll() {
    final String _sql = "SELECT * FROM teamStackInfoEntity";
    // The arguments true, false mean read-only with no transaction. The finally block closes the
    // statement whether the loop finishes or a lookup throws.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Positions are resolved by column name once, before stepping, so the column order of
        // SELECT * does not matter. A missing column makes getColumnIndexOrThrow throw and ends
        // the call.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedAt");
        final int _columnIndexOfSlateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SlateId");
        final int _columnIndexOfSport = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Sport");
        final int _columnIndexOfGameId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "GameId");
        final int _columnIndexOfTeamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "TeamId");
        final int _columnIndexOfOwnershipPercentPrimary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "OwnershipPercentPrimary");
        final int _columnIndexOfOwnershipPercentSecondary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "OwnershipPercentSecondary");
        final int _columnIndexOfExcluded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Excluded");
        final int _columnIndexOfStackTemplateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "StackTemplateId");
        final int _columnIndexOfGlobalExposure = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "GlobalExposure");
        final List<TeamStackInfoEntity> _result = new ArrayList<TeamStackInfoEntity>();
        // step returns false after the last row, so an empty table produces an empty list rather
        // than null.
        while (_stmt.step()) {
          final TeamStackInfoEntity _item;
          _item = new TeamStackInfoEntity();
          _item.Id = _stmt.getLong(_columnIndexOfId);
          _item.CreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          // Int fields are filled through a narrowing cast from getLong. A stored 4294967297 would
          // therefore read as 1.
          _item.SlateId = (int) (_stmt.getLong(_columnIndexOfSlateId));
          _item.Sport = (int) (_stmt.getLong(_columnIndexOfSport));
          _item.GameId = (int) (_stmt.getLong(_columnIndexOfGameId));
          _item.TeamId = (int) (_stmt.getLong(_columnIndexOfTeamId));
          _item.OwnershipPercentPrimary = (int) (_stmt.getLong(_columnIndexOfOwnershipPercentPrimary));
          _item.OwnershipPercentSecondary = (int) (_stmt.getLong(_columnIndexOfOwnershipPercentSecondary));
          final int _tmp;
          // Any nonzero stored value counts as excluded. For example, 2 gives true, and only 0
          // gives false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfExcluded));
          _item.Excluded = _tmp != 0;
          // Read as a full long with no cast, matching how it was bound on insert.
          _item.StackTemplateId = _stmt.getLong(_columnIndexOfStackTemplateId);
          _item.GlobalExposure = (int) (_stmt.getLong(_columnIndexOfGlobalExposure));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<TeamStackInfoEntity> getAllWhere(final int sportId, final int slateId) {
    // Both filters must match. With sportId 1 and slateId 5, a row for sport 1 on slate 6 is left
    // out. Without ORDER BY, rows come back in no guaranteed order.
    final String _sql = "SELECT * FROM teamStackInfoEntity WHERE Sport=? AND SlateId=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Arguments bind by 1-based position in the order the placeholders appear, so sport goes
        // first and slate second. Swapping them would compare sport with SlateId.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sportId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, slateId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedAt");
        final int _columnIndexOfSlateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SlateId");
        final int _columnIndexOfSport = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Sport");
        final int _columnIndexOfGameId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "GameId");
        final int _columnIndexOfTeamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "TeamId");
        final int _columnIndexOfOwnershipPercentPrimary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "OwnershipPercentPrimary");
        final int _columnIndexOfOwnershipPercentSecondary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "OwnershipPercentSecondary");
        final int _columnIndexOfExcluded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Excluded");
        final int _columnIndexOfStackTemplateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "StackTemplateId");
        final int _columnIndexOfGlobalExposure = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "GlobalExposure");
        final List<TeamStackInfoEntity> _result = new ArrayList<TeamStackInfoEntity>();
        while (_stmt.step()) {
          final TeamStackInfoEntity _item;
          _item = new TeamStackInfoEntity();
          _item.Id = _stmt.getLong(_columnIndexOfId);
          _item.CreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          _item.SlateId = (int) (_stmt.getLong(_columnIndexOfSlateId));
          _item.Sport = (int) (_stmt.getLong(_columnIndexOfSport));
          _item.GameId = (int) (_stmt.getLong(_columnIndexOfGameId));
          _item.TeamId = (int) (_stmt.getLong(_columnIndexOfTeamId));
          _item.OwnershipPercentPrimary = (int) (_stmt.getLong(_columnIndexOfOwnershipPercentPrimary));
          _item.OwnershipPercentSecondary = (int) (_stmt.getLong(_columnIndexOfOwnershipPercentSecondary));
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfExcluded));
          _item.Excluded = _tmp != 0;
          _item.StackTemplateId = _stmt.getLong(_columnIndexOfStackTemplateId);
          _item.GlobalExposure = (int) (_stmt.getLong(_columnIndexOfGlobalExposure));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<TeamStackInfoEntity> getAllWhere(final int sportId, final int slateId,
      final long stackInfoTemplateId) {
    // Narrows the two-argument query to a single StackTemplateId. A slate holding rows for several
    // templates returns only the rows of the requested one.
    final String _sql = "SELECT * FROM teamStackInfoEntity WHERE Sport=? AND SlateId=? AND StackTemplateId=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sportId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, slateId);
        _argIndex = 3;
        // Bound as a long, the same width as the StackTemplateId field, so template ids beyond the
        // int range still match.
        _stmt.bindLong(_argIndex, stackInfoTemplateId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedAt");
        final int _columnIndexOfSlateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SlateId");
        final int _columnIndexOfSport = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Sport");
        final int _columnIndexOfGameId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "GameId");
        final int _columnIndexOfTeamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "TeamId");
        final int _columnIndexOfOwnershipPercentPrimary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "OwnershipPercentPrimary");
        final int _columnIndexOfOwnershipPercentSecondary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "OwnershipPercentSecondary");
        final int _columnIndexOfExcluded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Excluded");
        final int _columnIndexOfStackTemplateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "StackTemplateId");
        final int _columnIndexOfGlobalExposure = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "GlobalExposure");
        final List<TeamStackInfoEntity> _result = new ArrayList<TeamStackInfoEntity>();
        while (_stmt.step()) {
          final TeamStackInfoEntity _item;
          _item = new TeamStackInfoEntity();
          _item.Id = _stmt.getLong(_columnIndexOfId);
          _item.CreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          _item.SlateId = (int) (_stmt.getLong(_columnIndexOfSlateId));
          _item.Sport = (int) (_stmt.getLong(_columnIndexOfSport));
          _item.GameId = (int) (_stmt.getLong(_columnIndexOfGameId));
          _item.TeamId = (int) (_stmt.getLong(_columnIndexOfTeamId));
          _item.OwnershipPercentPrimary = (int) (_stmt.getLong(_columnIndexOfOwnershipPercentPrimary));
          _item.OwnershipPercentSecondary = (int) (_stmt.getLong(_columnIndexOfOwnershipPercentSecondary));
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfExcluded));
          _item.Excluded = _tmp != 0;
          _item.StackTemplateId = _stmt.getLong(_columnIndexOfStackTemplateId);
          _item.GlobalExposure = (int) (_stmt.getLong(_columnIndexOfGlobalExposure));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void purgeOldData(final long olderThanThis) {
    // Deletes rows whose CreatedAt is strictly below the cutoff. With olderThanThis 500, a row
    // with CreatedAt 499 is removed but one with 500 stays. The cutoff must use the same unit in
    // which CreatedAt was written.
    final String _sql = "DELETE FROM teamStackInfoEntity WHERE CreatedAt < ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, olderThanThis);
        // Stepping once executes the DELETE. No row count is returned to the caller, so a purge
        // that removed nothing looks the same as one that removed many.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void delete(final long uid) {
    // Deletes rows whose Id equals uid. An unknown uid changes nothing and raises no error.
    final String _sql = "DELETE FROM teamStackInfoEntity WHERE Id=?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, uid);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
