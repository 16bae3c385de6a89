/*
 * Implements ExcludedPlayerDao on a Room database, reading and writing rows of the excludedPlayer
 * table, each with an Id, SalaryId, SportId, SlateId and PeriodDate. The constructor builds two
 * statement adapters once: one for inserts and one for deletes by Id. The two entity-based write
 * methods reuse these adapters. Every method goes through DBUtil.performBlocking, so each call
 * blocks its thread until the database work finishes. Writes run inside a transaction and the two
 * queries run read-only. Result rows are copied into new ExcludedPlayer objects field by field.
 */
package com.nortaza.dailyfantasyshared;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExcludedPlayerDao_Impl implements ExcludedPlayerDao {
  // Database whose connections every method borrows through performBlocking.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ExcludedPlayer> __insertAdapterOfExcludedPlayer;

  private final EntityDeleteOrUpdateAdapter<ExcludedPlayer> __deleteAdapterOfExcludedPlayer;

  public ExcludedPlayerDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfExcludedPlayer = new EntityInsertAdapter<ExcludedPlayer>() {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores an Id of 0 as NULL rather than a literal 0. INSERT OR ABORT makes a
        // constraint conflict abort the statement and raise an error instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `excludedPlayer` (`Id`,`SalaryId`,`SportId`,`SlateId`,`PeriodDate`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ExcludedPlayer entity) {
        // Bind indexes are 1-based and follow the column order in the query above, so a change to
        // either must be matched in the other.
        statement.bindLong(1, entity.Id);
        statement.bindLong(2, entity.SalaryId);
        statement.bindLong(3, entity.SportId);
        statement.bindLong(4, entity.SlateId);
        statement.bindLong(5, entity.PeriodDate);
      }
    };
    this.__deleteAdapterOfExcludedPlayer = new EntityDeleteOrUpdateAdapter<ExcludedPlayer>() {
      @Override
      protected String createQuery() {
        // Matches on Id alone, so the entity passed to delete needs its stored Id; its other
        // fields are ignored.
        return "DELETE FROM `excludedPlayer` WHERE `Id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ExcludedPlayer entity) {
        statement.bindLong(1, entity.Id);
      }
    };
  }

  @Override
  public void insertAll(final ExcludedPlayer... users) {
    // The flags ask for a writable connection inside a transaction, so if one insert in users
    // aborts, none of the batch remains.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfExcludedPlayer.insert(_connection, users);
      return null;
    });
  }

  @Override
  public void delete(final ExcludedPlayer user) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfExcludedPlayer.handle(_connection, user);
      return null;
    });
  }

  @Override
  public List<ExcludedPlayer> getAll() {
    final String _sql = "SELECT * FROM excludedplayer";
    // Read-only and outside a transaction; the statement is closed in finally whether stepping
    // succeeds or throws.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop; a missing column throws
        // instead of letting a field read from the wrong position.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfSalaryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SalaryId");
        final int _columnIndexOfSportId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SportId");
        final int _columnIndexOfSlateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SlateId");
        final int _columnIndexOfPeriodDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PeriodDate");
        final List<ExcludedPlayer> _result = new ArrayList<ExcludedPlayer>();
        while (_stmt.step()) {
          final ExcludedPlayer _item;
          _item = new ExcludedPlayer();
          // Integer columns come back as long and are narrowed to int, so a stored value outside
          // the int range would wrap; PeriodDate stays a long.
          _item.Id = (int) (_stmt.getLong(_columnIndexOfId));
          _item.SalaryId = (int) (_stmt.getLong(_columnIndexOfSalaryId));
          _item.SportId = (int) (_stmt.getLong(_columnIndexOfSportId));
          _item.SlateId = (int) (_stmt.getLong(_columnIndexOfSlateId));
          _item.PeriodDate = _stmt.getLong(_columnIndexOfPeriodDate);
          _result.add(_item);
        }
        // An empty table yields an empty list, never null.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<ExcludedPlayer> getAllFromSlate(final int sportId, final int slateId) {
    // sportId binds to the first placeholder and slateId to the second; SQL column names are
    // case-insensitive, so SportID matches the SportId column.
    final String _sql = "SELECT * FROM excludedplayer WHERE SportID=? AND SlateId=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sportId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, slateId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfSalaryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SalaryId");
        final int _columnIndexOfSportId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SportId");
        final int _columnIndexOfSlateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SlateId");
        final int _columnIndexOfPeriodDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PeriodDate");
        final List<ExcludedPlayer> _result = new ArrayList<ExcludedPlayer>();
        while (_stmt.step()) {
          final ExcludedPlayer _item;
          _item = new ExcludedPlayer();
          _item.Id = (int) (_stmt.getLong(_columnIndexOfId));
          _item.SalaryId = (int) (_stmt.getLong(_columnIndexOfSalaryId));
          _item.SportId = (int) (_stmt.getLong(_columnIndexOfSportId));
          _item.SlateId = (int) (_stmt.getLong(_columnIndexOfSlateId));
          _item.PeriodDate = _stmt.getLong(_columnIndexOfPeriodDate);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delete(final int sportId, final int salaryId, final int slateId) {
    // Placeholder order is sport, slate, salary, which differs from the parameter order, so the
    // binds below follow the SQL and put salaryId third. Every matching row is removed, and no
    // match is not an error.
    final String _sql = "DELETE FROM excludedplayer WHERE SportID=? AND SlateId=? AND SalaryID=?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sportId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, slateId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, salaryId);
        // A DELETE yields no rows, so a single step runs it to completion.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void purgeOldData(final long olderThanThis) {
    // Strict less-than: with a cutoff of 100, a row dated 99 is deleted while a row dated 100
    // stays.
    final String _sql = "DELETE FROM excludedplayer WHERE PeriodDate < ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, olderThanThis);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
