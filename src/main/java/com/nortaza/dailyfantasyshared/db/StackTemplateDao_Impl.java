/*
 * Persists stack templates in stackTemplateEntity and reads them back, filtered by sport, mode and
 * the SlateId column. Each method runs its SQL through Room's DBUtil.performBlocking on the
 * database handed to the constructor, so calls block until the work finishes. Writes run in a
 * transaction, and reads use a read-only connection. The insert adapter and the three readers
 * share one column mapping: the entity field SiteId is stored in the SlateId column, and
 * StackFinderJson is stored in the Json column. Any change to that mapping must be made in bind
 * and in every reader alike. Inserts return SQLite row ids, and delete takes an id.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class StackTemplateDao_Impl extends StackTemplateDao {
  // The database every statement runs on; it is set once by the constructor.
  private final RoomDatabase __db;

  // A single adapter reused by insert and insertAll, so both bind the seven columns in the same
  // order.
  private final EntityInsertAdapter<StackTemplateEntity> __insertAdapterOfStackTemplateEntity;
  @SuppressWarnings("unchecked")
  public StackTemplateDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfStackTemplateEntity = new EntityInsertAdapter<StackTemplateEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The seven placeholders are filled in this column order by bind below. nullif(?, 0)
        // stores NULL for an Id of 0, while a nonzero Id such as 4 is written as given, and OR
        // REPLACE then overwrites any row that conflicts on a unique key.
        return "INSERT OR REPLACE INTO `stackTemplateEntity` (`Id`,`CreatedAt`,`SlateId`,`Sport`,`PeriodId`,`Mode`,`Json`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final StackTemplateEntity entity) {
        statement.bindLong(1, entity.Id);
        statement.bindLong(2, entity.CreatedAt);
        // SiteId fills placeholder 3, the SlateId column, which is the same column the readers
        // read it back from.
        statement.bindLong(3, entity.SiteId);
        statement.bindLong(4, entity.Sport);
        statement.bindLong(5, entity.PeriodId);
        statement.bindLong(6, entity.Mode);
        // A null StackFinderJson is bound as SQL NULL, so readers restore it as null.
        if (entity.StackFinderJson == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.StackFinderJson);
        }
      }
    };
  }

  @Override
  public long[] insertAll(final StackTemplateEntity... stacks) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Returns one row id per template in argument order, with all of them inserted in one
      // transaction.
      return __insertAdapterOfStackTemplateEntity.insertAndReturnIdsArray(_connection, stacks);
    });
  }

  @Override
  public long insert(final StackTemplateEntity stack) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Returns the row id SQLite reports for this insert.
      return __insertAdapterOfStackTemplateEntity.insertAndReturnId(_connection, stack);
    });
  }

  @Override
  @NonNull
  public List<StackTemplateEntity> getAll() {
    // Returns every template unfiltered, or an empty list when the table has no rows.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM stackTemplateEntity";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are resolved by name before the loop, so the column order of SELECT * does not
        // matter; a missing column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedAt");
        // The SiteId field is read from the SlateId column, mirroring the binding used on insert.
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SlateId");
        final int _columnIndexOfSport = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Sport");
        final int _columnIndexOfPeriodId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PeriodId");
        final int _columnIndexOfMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Mode");
        final int _columnIndexOfStackFinderJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Json");
        final List<StackTemplateEntity> _result = new ArrayList<StackTemplateEntity>();
        while (_stmt.step()) {
          final StackTemplateEntity _item;
          _item = new StackTemplateEntity();
          _item.Id = _stmt.getLong(_columnIndexOfId);
          _item.CreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          // Integer columns are read as long and narrowed to the int fields, while Id and
          // CreatedAt stay long.
          _item.SiteId = (int) (_stmt.getLong(_columnIndexOfSiteId));
          _item.Sport = (int) (_stmt.getLong(_columnIndexOfSport));
          _item.PeriodId = (int) (_stmt.getLong(_columnIndexOfPeriodId));
          _item.Mode = (int) (_stmt.getLong(_columnIndexOfMode));
          // A NULL Json restores a null StackFinderJson instead of reading text.
          if (_stmt.isNull(_columnIndexOfStackFinderJson)) {
            _item.StackFinderJson = null;
          } else {
            _item.StackFinderJson = _stmt.getText(_columnIndexOfStackFinderJson);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public List<StackTemplateEntity> getAllForSport(final int sport, final int mode,
      final int siteId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // All three conditions must match. For sport 2, mode 1 and siteId 5, only rows with Sport=2,
      // Mode=1 and SlateId=5 are returned.
      final String _sql = "SELECT * FROM stackTemplateEntity WHERE Sport=? AND Mode=? AND SlateId=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Arguments are bound in the order the placeholders appear: sport, then mode, then siteId,
        // which is tested against SlateId.
        _stmt.bindLong(_argIndex, sport);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, mode);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, siteId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedAt");
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SlateId");
        final int _columnIndexOfSport = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Sport");
        final int _columnIndexOfPeriodId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PeriodId");
        final int _columnIndexOfMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Mode");
        final int _columnIndexOfStackFinderJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Json");
        final List<StackTemplateEntity> _result = new ArrayList<StackTemplateEntity>();
        while (_stmt.step()) {
          final StackTemplateEntity _item;
          _item = new StackTemplateEntity();
          _item.Id = _stmt.getLong(_columnIndexOfId);
          _item.CreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          _item.SiteId = (int) (_stmt.getLong(_columnIndexOfSiteId));
          _item.Sport = (int) (_stmt.getLong(_columnIndexOfSport));
          _item.PeriodId = (int) (_stmt.getLong(_columnIndexOfPeriodId));
          _item.Mode = (int) (_stmt.getLong(_columnIndexOfMode));
          if (_stmt.isNull(_columnIndexOfStackFinderJson)) {
            _item.StackFinderJson = null;
          } else {
            _item.StackFinderJson = _stmt.getText(_columnIndexOfStackFinderJson);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public List<StackTemplateEntity> getAllWhere(final int sport, final int siteId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Works like getAllForSport without the Mode test, so templates of every mode for that sport
      // and SlateId are returned.
      final String _sql = "SELECT * FROM stackTemplateEntity WHERE Sport=? AND SlateId=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sport);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, siteId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedAt");
        final int _columnIndexOfSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SlateId");
        final int _columnIndexOfSport = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Sport");
        final int _columnIndexOfPeriodId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PeriodId");
        final int _columnIndexOfMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Mode");
        final int _columnIndexOfStackFinderJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Json");
        final List<StackTemplateEntity> _result = new ArrayList<StackTemplateEntity>();
        while (_stmt.step()) {
          final StackTemplateEntity _item;
          _item = new StackTemplateEntity();
          _item.Id = _stmt.getLong(_columnIndexOfId);
          _item.CreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          _item.SiteId = (int) (_stmt.getLong(_columnIndexOfSiteId));
          _item.Sport = (int) (_stmt.getLong(_columnIndexOfSport));
          _item.PeriodId = (int) (_stmt.getLong(_columnIndexOfPeriodId));
          _item.Mode = (int) (_stmt.getLong(_columnIndexOfMode));
          if (_stmt.isNull(_columnIndexOfStackFinderJson)) {
            _item.StackFinderJson = null;
          } else {
            _item.StackFinderJson = _stmt.getText(_columnIndexOfStackFinderJson);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteallWhere(final int sport) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes every template of the sport regardless of mode or SlateId; a sport with no rows
      // leaves the table unchanged.
      final String _sql = "DELETE FROM stackTemplateEntity WHERE Sport=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sport);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void delete(final long id) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Matches on the long Id column, so ids returned by insert or insertAll can be passed
      // straight in.
      final String _sql = "DELETE FROM stackTemplateEntity WHERE Id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // Deletes at most the rows whose Id matches; an unknown id changes nothing and raises no
        // error.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Reports that no type converters are needed, since bind and the readers handle only long, int
    // and String values.
    return Collections.emptyList();
  }
}
