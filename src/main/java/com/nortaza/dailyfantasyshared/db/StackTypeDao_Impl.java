/*
 * Stores and reads stack-type rows in the stackTypeEntity table and implements the abstract
 * StackTypeDao. Every method runs its SQL through DBUtil.performBlocking on the shared
 * RoomDatabase, so the calling thread waits for the result. Writes run in a transaction, and reads
 * are flagged read-only. The constructor builds one insert adapter that both insert methods use.
 * Each query and delete prepares, binds, steps and closes its own statement.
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

public final class StackTypeDao_Impl extends StackTypeDao {
  /**
   * The database whose connections every method borrows through DBUtil.performBlocking. It is set
   * once in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Binds one entity to the INSERT OR REPLACE statement. Sharing it between insert and insertAll
   * keeps their column order identical.
   */
  private final EntityInsertAdapter<StackTypeEntity> __insertAdapterOfStackTypeEntity;

  public StackTypeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfStackTypeEntity = new EntityInsertAdapter<StackTypeEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final StackTypeEntity entity) {
        // Placeholders are 1-based and follow createQuery's column list by position. SiteId goes
        // to SlateId, and mTeam1Size to mTeam3Size go to Stack1 to Stack3, so reordering either
        // side shifts values into the wrong columns.
        statement.bindLong(1, entity.Id);
        statement.bindLong(2, entity.CreatedAt);
        statement.bindLong(3, entity.SiteId);
        statement.bindLong(4, entity.Sport);
        statement.bindLong(5, entity.mTeam1Size);
        statement.bindLong(6, entity.mTeam2Size);
        statement.bindLong(7, entity.mTeam3Size);
        statement.bindLong(8, entity.mExposure);
      }

      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) sends an Id of 0 as NULL, and a nonzero Id is kept as given. With OR
        // REPLACE, a row that clashes on a unique key is deleted and replaced instead of failing
        // the insert.
        return "INSERT OR REPLACE INTO `stackTypeEntity` (`Id`,`CreatedAt`,`SlateId`,`Sport`,`Stack1`,`Stack2`,`Stack3`,`Exposure`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }
    };
  }

  @Override
  public long[] insertAll(final StackTypeEntity... tasks) {
    // The arguments false, true give a writable connection inside a transaction, so an exception
    // rolls back the whole batch. The returned ids follow the order of tasks.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfStackTypeEntity.insertAndReturnIdsArray(_connection, tasks);
    });
  }

  @Override
  public long insert(final StackTypeEntity task) {
    // Returns the row id SQLite reports for the inserted row.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfStackTypeEntity.insertAndReturnId(_connection, task);
    });
  }

  @Override
  public List<StackTypeEntity> getAll() {
    final String _sql = "SELECT * FROM stackTypeEntity";
    // The arguments true, false mean read-only with no transaction. The finally block closes the
    // statement even if a column lookup throws.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Each column index is looked up by name once, before the loop. getColumnIndexOrThrow
        // fails the call if any of these columns is absent.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedAt");
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SlateId");
        final int _columnIndexOfSport = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Sport");
        final int _columnIndexOfTeam1Size = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Stack1");
        final int _columnIndexOfTeam2Size = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Stack2");
        final int _columnIndexOfTeam3Size = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Stack3");
        final int _columnIndexOfExposure = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Exposure");
        // An empty table yields an empty list, not null.
        final List<StackTypeEntity> _result = new ArrayList<StackTypeEntity>();
        while (_stmt.step()) {
          final StackTypeEntity _item;
          _item = new StackTypeEntity();
          _item.Id = _stmt.getLong(_columnIndexOfId);
          _item.CreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          // Integer columns are narrowed with an int cast, so a stored value outside the int range
          // wraps. For example, 4294967297 reads as 1.
          _item.SiteId = (int) (_stmt.getLong(_columnIndexOfSiteId));
          _item.Sport = (int) (_stmt.getLong(_columnIndexOfSport));
          _item.mTeam1Size = (int) (_stmt.getLong(_columnIndexOfTeam1Size));
          _item.mTeam2Size = (int) (_stmt.getLong(_columnIndexOfTeam2Size));
          _item.mTeam3Size = (int) (_stmt.getLong(_columnIndexOfTeam3Size));
          _item.mExposure = (int) (_stmt.getLong(_columnIndexOfExposure));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<StackTypeEntity> getAllWhere(final int sportId, final int siteId) {
    // siteId is compared with the SlateId column. With sportId 2 and siteId 7, only rows holding
    // both values come back, in no guaranteed order.
    final String _sql = "SELECT * FROM stackTypeEntity WHERE Sport=? AND SlateId=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sportId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, siteId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedAt");
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SlateId");
        final int _columnIndexOfSport = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Sport");
        final int _columnIndexOfTeam1Size = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Stack1");
        final int _columnIndexOfTeam2Size = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Stack2");
        final int _columnIndexOfTeam3Size = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Stack3");
        final int _columnIndexOfExposure = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Exposure");
        final List<StackTypeEntity> _result = new ArrayList<StackTypeEntity>();
        while (_stmt.step()) {
          final StackTypeEntity _item;
          _item = new StackTypeEntity();
          _item.Id = _stmt.getLong(_columnIndexOfId);
          _item.CreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          _item.SiteId = (int) (_stmt.getLong(_columnIndexOfSiteId));
          _item.Sport = (int) (_stmt.getLong(_columnIndexOfSport));
          _item.mTeam1Size = (int) (_stmt.getLong(_columnIndexOfTeam1Size));
          _item.mTeam2Size = (int) (_stmt.getLong(_columnIndexOfTeam2Size));
          _item.mTeam3Size = (int) (_stmt.getLong(_columnIndexOfTeam3Size));
          _item.mExposure = (int) (_stmt.getLong(_columnIndexOfExposure));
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
    // The comparison is a strict less-than. With olderThanThis 1000, a row with CreatedAt 999 is
    // deleted and one with 1000 is kept.
    final String _sql = "DELETE FROM stackTypeEntity WHERE CreatedAt < ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, olderThanThis);
        // A single step executes the DELETE. Matching no rows is not an error.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteallWhere(final int sportId, final int siteId) {
    // sportId binds to ?1 and siteId to ?2, so the sport's rows for other sites (SlateId) are kept.
    final String _sql = "DELETE FROM stackTypeEntity WHERE Sport=? AND SlateId=?";
    // Runs on a writable connection in a transaction, and the one statement removes every row of
    // that sport and slate pair.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sportId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, siteId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void delete(final long uid) {
    // Deletes rows whose Id equals uid. An unknown uid deletes nothing.
    final String _sql = "DELETE FROM stackTypeEntity WHERE Id=?";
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
