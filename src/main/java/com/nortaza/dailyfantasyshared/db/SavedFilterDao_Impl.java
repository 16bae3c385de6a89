/*
 * Stores and loads saved filters in savedFilterEntity, where each row holds an Id, a nullable Json
 * text and an integer Sport. All methods run their SQL through Room's DBUtil.performBlocking on
 * the database given to the constructor, so they block the caller. Inserts and deletes run in a
 * write transaction, while lookups use a read-only connection. Inserts go through one shared
 * adapter and return the row ids SQLite reports, and reads copy each result row into a new
 * SavedFilterEntity, keeping a NULL Json as null.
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
public final class SavedFilterDao_Impl extends SavedFilterDao {
  // The database all statements run on; it is set once by the constructor.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<SavedFilterEntity> __insertAdapterOfSavedFilterEntity;
  @SuppressWarnings("unchecked")
  public SavedFilterDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSavedFilterEntity = new EntityInsertAdapter<SavedFilterEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an Id of 0 into NULL, so that filter is stored without an explicit
        // key. A filter with Id 7 is written with 7, and OR REPLACE overwrites any stored row that
        // conflicts on a unique key.
        return "INSERT OR REPLACE INTO `savedFilterEntity` (`Id`,`Json`,`Sport`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SavedFilterEntity entity) {
        statement.bindLong(1, entity.Id);
        // A null Json is bound as SQL NULL rather than as text, so readers restore it as null.
        if (entity.Json == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.Json);
        }
        statement.bindLong(3, entity.Sport);
      }
    };
  }

  @Override
  public long[] insertAll(final SavedFilterEntity... filters) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Returns one row id per filter, in argument order; all the inserts share one transaction.
      return __insertAdapterOfSavedFilterEntity.insertAndReturnIdsArray(_connection, filters);
    });
  }

  @Override
  public long insert(final SavedFilterEntity filter) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Returns the row id SQLite reports for this single insert.
      return __insertAdapterOfSavedFilterEntity.insertAndReturnId(_connection, filter);
    });
  }

  @Override
  @NonNull
  public List<SavedFilterEntity> getAll() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM savedFilterEntity";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are resolved by name once, before stepping, so the loop reuses them; a column
        // missing from the result throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Json");
        final int _columnIndexOfSport = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Sport");
        final List<SavedFilterEntity> _result = new ArrayList<SavedFilterEntity>();
        while (_stmt.step()) {
          final SavedFilterEntity _item;
          _item = new SavedFilterEntity();
          _item.Id = _stmt.getLong(_columnIndexOfId);
          // isNull is checked first, so a NULL Json reads back as null rather than as text.
          if (_stmt.isNull(_columnIndexOfJson)) {
            _item.Json = null;
          } else {
            _item.Json = _stmt.getText(_columnIndexOfJson);
          }
          _item.Sport = (int) (_stmt.getLong(_columnIndexOfSport));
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
  public List<SavedFilterEntity> getAllForSport(final int sport) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Matches the Sport integer exactly as stored; a sport with no rows yields an empty list,
      // never null.
      final String _sql = "SELECT * FROM savedFilterEntity WHERE Sport=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sport);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Json");
        final int _columnIndexOfSport = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Sport");
        final List<SavedFilterEntity> _result = new ArrayList<SavedFilterEntity>();
        while (_stmt.step()) {
          final SavedFilterEntity _item;
          _item = new SavedFilterEntity();
          _item.Id = _stmt.getLong(_columnIndexOfId);
          if (_stmt.isNull(_columnIndexOfJson)) {
            _item.Json = null;
          } else {
            _item.Json = _stmt.getText(_columnIndexOfJson);
          }
          _item.Sport = (int) (_stmt.getLong(_columnIndexOfSport));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public SavedFilterEntity getFromId(final int id) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM savedFilterEntity WHERE Id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int id is bound as a long to match the long Id read back below.
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Json");
        final int _columnIndexOfSport = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Sport");
        final SavedFilterEntity _result;
        // At most one row is read, and no match returns null.
        if (_stmt.step()) {
          _result = new SavedFilterEntity();
          _result.Id = _stmt.getLong(_columnIndexOfId);
          if (_stmt.isNull(_columnIndexOfJson)) {
            _result.Json = null;
          } else {
            _result.Json = _stmt.getText(_columnIndexOfJson);
          }
          _result.Sport = (int) (_stmt.getLong(_columnIndexOfSport));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delete(final long id) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM savedFilterEntity WHERE Id=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // Deleting an id that no row has changes nothing and raises no error.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Reports that these queries need no type converters, since every column maps to a long, int
    // or String field.
    return Collections.emptyList();
  }
}
