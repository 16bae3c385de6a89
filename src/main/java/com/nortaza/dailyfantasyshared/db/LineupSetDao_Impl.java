/*
 * Stores saved lineup sets in the lineupSetEntity table, and reads and deletes them. Each row
 * carries remote, auto and local ids, the lineup text, a generation time, a model, a slate, a
 * period, a sport and a set name. Every method runs synchronously through DBUtil.performBlocking:
 * queries run on a read-only connection, and writes run inside a transaction. One insert adapter
 * serves both insert methods and hands back row ids. getAll and getAllWhere map rows identically
 * and differ only in the Sport and PeriodId filter. Rows are removed either by age through
 * GeneratedAt or by LocalId.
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
public final class LineupSetDao_Impl extends LineupSetDao {
  // The database every query and write runs against. It is fixed at construction.
  private final RoomDatabase __db;

  // Shared by insert and insertAll, so both write rows with the same SQL, conflict rule and
  // binding order.
  private final EntityInsertAdapter<LineupSetEntity> __insertAdapterOfLineupSetEntity;

  public LineupSetDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLineupSetEntity = new EntityInsertAdapter<LineupSetEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an AutoId of 0 into NULL instead of storing 0. A nonzero AutoId is
        // written as given, and OR REPLACE then overwrites any existing row whose key collides.
        return "INSERT OR REPLACE INTO `lineupSetEntity` (`RemoteId`,`AutoId`,`LocalId`,`LineupString`,`GeneratedAt`,`Model`,`SlateId`,`PeriodId`,`Sport`,`SetName`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LineupSetEntity entity) {
        // Bind positions 1 to 10 must match the column list in the INSERT text exactly.
        statement.bindLong(1, entity.RemoteId);
        statement.bindLong(2, entity.AutoId);
        statement.bindLong(3, entity.LocalId);
        // The nullable text columns are bound as SQL NULL when the field is null; other values go
        // through bindText.
        if (entity.LineupString == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.LineupString);
        }
        statement.bindLong(5, entity.GeneratedAt);
        statement.bindLong(6, entity.Model);
        statement.bindLong(7, entity.SlateId);
        statement.bindLong(8, entity.PeriodId);
        statement.bindLong(9, entity.Sport);
        if (entity.SetName == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.SetName);
        }
      }
    };
  }

  @Override
  public long[] insertAll(@NonNull final LineupSetEntity... lineupSetEntitys) {
    // Returns one row id per entity, in argument order. The whole batch shares one transaction, so
    // an exception rolls back every row of the call.
    return DBUtil.performBlocking(__db, false, true, (_connection) ->     __insertAdapterOfLineupSetEntity.insertAndReturnIdsArray(_connection, lineupSetEntitys));
  }

  @Override
  public long insert(@NonNull final LineupSetEntity lineupSetEntity) {
    // Returns the id of the single row just written by the replace-on-conflict insert.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> __insertAdapterOfLineupSetEntity.insertAndReturnId(_connection, lineupSetEntity));
  }

  @Override
  @NonNull
  public List<LineupSetEntity> getAll() {
    final String _sql = "SELECT * FROM lineupSetEntity";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are resolved by column name, so the mapping does not depend on the column order
        // of SELECT *. A renamed or missing column throws.
        final int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "RemoteId");
        final int _columnIndexOfAutoId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "AutoId");
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "LocalId");
        final int _columnIndexOfLineupString = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "LineupString");
        final int _columnIndexOfGeneratedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "GeneratedAt");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Model");
        final int _columnIndexOfSlateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SlateId");
        final int _columnIndexOfPeriodId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PeriodId");
        final int _columnIndexOfSport = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Sport");
        final int _columnIndexOfSetName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SetName");
        final List<LineupSetEntity> _result = new ArrayList<LineupSetEntity>();
        while (_stmt.step()) {
          final LineupSetEntity _item;
          _item = new LineupSetEntity();
          _item.RemoteId = _stmt.getLong(_columnIndexOfRemoteId);
          // RemoteId, AutoId and GeneratedAt are read as full longs. LocalId, Model, SlateId,
          // PeriodId and Sport are narrowed to int below.
          _item.AutoId = _stmt.getLong(_columnIndexOfAutoId);
          _item.LocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          // The NULL check comes first, so a NULL column becomes a null field without getText
          // being called on it.
          if (_stmt.isNull(_columnIndexOfLineupString)) {
            _item.LineupString = null;
          } else {
            _item.LineupString = _stmt.getText(_columnIndexOfLineupString);
          }
          _item.GeneratedAt = _stmt.getLong(_columnIndexOfGeneratedAt);
          _item.Model = (int) (_stmt.getLong(_columnIndexOfModel));
          _item.SlateId = (int) (_stmt.getLong(_columnIndexOfSlateId));
          _item.PeriodId = (int) (_stmt.getLong(_columnIndexOfPeriodId));
          _item.Sport = (int) (_stmt.getLong(_columnIndexOfSport));
          if (_stmt.isNull(_columnIndexOfSetName)) {
            _item.SetName = null;
          } else {
            _item.SetName = _stmt.getText(_columnIndexOfSetName);
          }
          _result.add(_item);
        }
        // An empty table gives an empty list, never null.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public List<LineupSetEntity> getAllWhere(final int sportType, final int periodId) {
    // Both filters must match exactly. When no row matches, the returned list is empty, not null.
    final String _sql = "SELECT * FROM lineupSetEntity WHERE Sport=? AND PeriodId=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Arguments follow the placeholder order: sport binds to position 1 and period to position
        // 2.
        _stmt.bindLong(_argIndex, sportType);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, periodId);
        final int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "RemoteId");
        final int _columnIndexOfAutoId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "AutoId");
        final int _columnIndexOfLocalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "LocalId");
        final int _columnIndexOfLineupString = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "LineupString");
        final int _columnIndexOfGeneratedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "GeneratedAt");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Model");
        final int _columnIndexOfSlateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SlateId");
        final int _columnIndexOfPeriodId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PeriodId");
        final int _columnIndexOfSport = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Sport");
        final int _columnIndexOfSetName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SetName");
        final List<LineupSetEntity> _result = new ArrayList<LineupSetEntity>();
        // Each row maps to entity fields the same way getAll does, so a schema change must be
        // applied to both loops.
        while (_stmt.step()) {
          final LineupSetEntity _item;
          _item = new LineupSetEntity();
          _item.RemoteId = _stmt.getLong(_columnIndexOfRemoteId);
          _item.AutoId = _stmt.getLong(_columnIndexOfAutoId);
          _item.LocalId = (int) (_stmt.getLong(_columnIndexOfLocalId));
          if (_stmt.isNull(_columnIndexOfLineupString)) {
            _item.LineupString = null;
          } else {
            _item.LineupString = _stmt.getText(_columnIndexOfLineupString);
          }
          _item.GeneratedAt = _stmt.getLong(_columnIndexOfGeneratedAt);
          _item.Model = (int) (_stmt.getLong(_columnIndexOfModel));
          _item.SlateId = (int) (_stmt.getLong(_columnIndexOfSlateId));
          _item.PeriodId = (int) (_stmt.getLong(_columnIndexOfPeriodId));
          _item.Sport = (int) (_stmt.getLong(_columnIndexOfSport));
          if (_stmt.isNull(_columnIndexOfSetName)) {
            _item.SetName = null;
          } else {
            _item.SetName = _stmt.getText(_columnIndexOfSetName);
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
  public void purgeOldData(final long olderThanThis) {
    // Deletes rows generated strictly before the cutoff. The cutoff must use the same units that
    // were stored in GeneratedAt.
    final String _sql = "DELETE FROM lineupSetEntity WHERE GeneratedAt < ?";
    // The delete runs inside a write transaction. Nothing is returned, so callers do not learn how
    // many rows were removed.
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

  @Override
  public void delete(final long localId) {
    // The match is on LocalId, not AutoId or RemoteId, so every row holding that LocalId is
    // removed. The parameter is a long, although LocalId is read back through an int cast.
    final String _sql = "DELETE FROM lineupSetEntity WHERE LocalId=?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, localId);
        // A single step runs the DELETE, and a LocalId that matches no row leaves the table
        // unchanged.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Every column maps to a primitive or to String, so no type converters are required.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
