/*
 * Reads and writes rows of the promoBannerShownEntity table, where each row pairs an integer
 * LocalResourceId with a Visible flag. Every method runs its SQL through Room's
 * DBUtil.performBlocking on the RoomDatabase passed to the constructor, so each call blocks the
 * calling thread until the work is done. Writes run inside a transaction, and reads use a
 * read-only connection. Both insert methods share one adapter that replaces conflicting rows, and
 * reads rebuild entities column by column, turning the stored 0 or 1 back into a boolean.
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
public final class PromoBannerShownDao_Impl extends PromoBannerShownDao {
  // The database every statement runs against; it is supplied once by the constructor and never
  // replaced.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<PromoBannerShownEntity> __insertAdapterOfPromoBannerShownEntity;
  @SuppressWarnings("unchecked")
  public PromoBannerShownDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused by insert and insertAll, so both bind the two columns in the same
    // order.
    this.__insertAdapterOfPromoBannerShownEntity = new EntityInsertAdapter<PromoBannerShownEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a second insert that conflicts on a unique key overwrite the stored row
        // instead of failing. For example, inserting resource 12 twice keeps only the latest
        // Visible value.
        return "INSERT OR REPLACE INTO `promoBannerShownEntity` (`LocalResourceId`,`Visible`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PromoBannerShownEntity entity) {
        statement.bindLong(1, entity.LocalResourceId);
        // The flag is stored as an integer: true becomes 1 and false becomes 0.
        final int _tmp = entity.Visible ? 1 : 0;
        statement.bindLong(2, _tmp);
      }
    };
  }

  @Override
  public void insertAll(final PromoBannerShownEntity... bannersShown) {
    // The flags ask for a writable connection inside a transaction, so the whole varargs batch
    // commits together, or not at all if one insert throws.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPromoBannerShownEntity.insert(_connection, bannersShown);
      return null;
    });
  }

  @Override
  public void insert(final PromoBannerShownEntity banner) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPromoBannerShownEntity.insert(_connection, banner);
      return null;
    });
  }

  @Override
  @NonNull
  public List<PromoBannerShownEntity> getAll() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM promoBannerShownEntity";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are looked up by name because SELECT * fixes no column order here; a column
        // missing from the result throws instead of reading the wrong value.
        final int _columnIndexOfLocalResourceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "LocalResourceId");
        final int _columnIndexOfVisible = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Visible");
        final List<PromoBannerShownEntity> _result = new ArrayList<PromoBannerShownEntity>();
        while (_stmt.step()) {
          final PromoBannerShownEntity _item;
          _item = new PromoBannerShownEntity();
          _item.LocalResourceId = (int) (_stmt.getLong(_columnIndexOfLocalResourceId));
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfVisible));
          // Any nonzero value reads as visible, which matches the 1 written by bind.
          _item.Visible = _tmp != 0;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public PromoBannerShownEntity getFromResId(final int resId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM promoBannerShownEntity WHERE LocalResourceId=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, resId);
        final int _columnIndexOfLocalResourceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "LocalResourceId");
        final int _columnIndexOfVisible = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Visible");
        final PromoBannerShownEntity _result;
        // Only the first matching row is read, and with no match the method returns null, so
        // callers must check the result.
        if (_stmt.step()) {
          _result = new PromoBannerShownEntity();
          _result.LocalResourceId = (int) (_stmt.getLong(_columnIndexOfLocalResourceId));
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfVisible));
          _result.Visible = _tmp != 0;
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
  public void setAllNotVisible() {
    // One step runs the UPDATE over every row; no count of changed rows is returned.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE promoBannerShownEntity SET Visible=0";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
