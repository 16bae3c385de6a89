/*
 * Stores one last-read chat message marker per topic in the chatTopicLastReadEntity table, and
 * reads and purges those markers. Every method runs synchronously through DBUtil.performBlocking
 * on the supplied RoomDatabase. Reads use a read-only connection without a transaction, and writes
 * use a writable connection inside a transaction. Both insert methods share one adapter whose
 * INSERT OR REPLACE overwrites a row when its key collides with an existing one. Each prepared
 * statement is closed in a finally block, whether its work completes or throws.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatTopicLastReadDao_Impl extends ChatTopicLastReadDao {
  // The database whose connections every method borrows. It is held for the life of this object.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insert and insertAll, so the insert SQL and
  // binding order live in one place.
  private final EntityInsertAdapter<ChatTopicLastReadEntity> __insertAdapterOfChatTopicLastReadEntity;

  public ChatTopicLastReadDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfChatTopicLastReadEntity = new EntityInsertAdapter<ChatTopicLastReadEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `chatTopicLastReadEntity` (`TopicId`,`LastMessageId`,`DateSet`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ChatTopicLastReadEntity entity) {
        // Positions 1 to 3 must follow the column order in the INSERT text above. Reordering
        // either one without the other stores values in the wrong columns.
        statement.bindLong(1, entity.TopicId);
        statement.bindLong(2, entity.LastMessageId);
        statement.bindLong(3, entity.DateSet);
      }
    };
  }

  @Override
  public void insertAll(@NonNull final ChatTopicLastReadEntity... chatTopicLastReadEntity) {
    // All entities from one call share a single transaction, so an exception part way through
    // rolls back the whole batch.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfChatTopicLastReadEntity.insert(_connection, chatTopicLastReadEntity);
      return null;
    });
  }

  @Override
  public void insert(@NonNull final ChatTopicLastReadEntity chatTopicLastReadEntity) {
    // Performs the same replace-on-conflict write for one entity. Nothing is returned, so callers
    // cannot tell an insert from a replacement.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfChatTopicLastReadEntity.insert(_connection, chatTopicLastReadEntity);
      return null;
    });
  }

  @Override
  @NonNull
  public List<ChatTopicLastReadEntity> getAll() {
    final String _sql = "SELECT * FROM chatTopicLastReadEntity";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column indexes are looked up by name once before stepping, and a missing column throws
        // instead of reading the wrong field.
        final int _columnIndexOfTopicId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "TopicId");
        final int _columnIndexOfLastMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "LastMessageId");
        final int _columnIndexOfDateSet = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "DateSet");
        final List<ChatTopicLastReadEntity> _result = new ArrayList<ChatTopicLastReadEntity>();
        while (_stmt.step()) {
          final ChatTopicLastReadEntity _item;
          _item = new ChatTopicLastReadEntity();
          // TopicId and LastMessageId are narrowed from the stored 64-bit value to int, while
          // DateSet keeps its full long value.
          _item.TopicId = (int) (_stmt.getLong(_columnIndexOfTopicId));
          _item.LastMessageId = (int) (_stmt.getLong(_columnIndexOfLastMessageId));
          _item.DateSet = _stmt.getLong(_columnIndexOfDateSet);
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
  @Nullable
  public ChatTopicLastReadEntity getEntity(final int chatTopicId) {
    final String _sql = "SELECT * FROM chatTopicLastReadEntity WHERE TopicId=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The topic id is bound to the single placeholder at position 1.
        _stmt.bindLong(_argIndex, chatTopicId);
        final int _columnIndexOfTopicId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "TopicId");
        final int _columnIndexOfLastMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "LastMessageId");
        final int _columnIndexOfDateSet = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "DateSet");
        final ChatTopicLastReadEntity _result;
        // Only the first matching row is read. When no row matches, the method returns null.
        if (_stmt.step()) {
          _result = new ChatTopicLastReadEntity();
          _result.TopicId = (int) (_stmt.getLong(_columnIndexOfTopicId));
          _result.LastMessageId = (int) (_stmt.getLong(_columnIndexOfLastMessageId));
          _result.DateSet = _stmt.getLong(_columnIndexOfDateSet);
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
  public void purgeOldData(final long dateSet) {
    // Removes every row whose DateSet is strictly less than the argument, so a row equal to the
    // cutoff survives. The cutoff must use the same units that were written into DateSet.
    final String _sql = "DELETE FROM chatTopicLastReadEntity WHERE DateSet < ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, dateSet);
        // A single step runs the DELETE, which produces no result rows.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Every column maps to int or long, so the list of required converters is empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
