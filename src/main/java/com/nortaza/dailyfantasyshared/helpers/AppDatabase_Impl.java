/*
 * Builds and checks the app's SQLite schema through the Room library, and hands out lazily built
 * DAO objects that work against it. createOpenDelegate returns a delegate that Room drives through
 * the database's life: it creates eight entity tables plus Room's bookkeeping table on a new
 * database, drops them on request, starts the invalidation tracker whenever a connection opens,
 * and on open compares each live table with the shape expected at schema version 19. The same
 * eight table names recur in creation, dropping, invalidation tracking and clearing, so adding or
 * renaming a table means changing every one of those lists. The eight DAO getters use this
 * instance as their lock and cache each DAO in a volatile field.
 */
package com.nortaza.dailyfantasyshared.helpers;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.nortaza.dailyfantasyshared.ExcludedPlayerDao;
import com.nortaza.dailyfantasyshared.ExcludedPlayerDao_Impl;
import com.nortaza.dailyfantasyshared.db.ChatTopicLastReadDao;
import com.nortaza.dailyfantasyshared.db.ChatTopicLastReadDao_Impl;
import com.nortaza.dailyfantasyshared.db.LineupSetDao;
import com.nortaza.dailyfantasyshared.db.LineupSetDao_Impl;
import com.nortaza.dailyfantasyshared.db.PromoBannerShownDao;
import com.nortaza.dailyfantasyshared.db.PromoBannerShownDao_Impl;
import com.nortaza.dailyfantasyshared.db.SavedFilterDao;
import com.nortaza.dailyfantasyshared.db.SavedFilterDao_Impl;
import com.nortaza.dailyfantasyshared.db.StackTemplateDao;
import com.nortaza.dailyfantasyshared.db.StackTemplateDao_Impl;
import com.nortaza.dailyfantasyshared.db.StackTypeDao;
import com.nortaza.dailyfantasyshared.db.StackTypeDao_Impl;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoDao;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final subclass of AppDatabase; Room's lifecycle calls the overridden hooks below, and callers
 * reach data only through the DAO getters at the end.
 */
@SuppressWarnings({"unchecked", "deprecation", "KotlinInternal", "KotlinInternalInJava", "cast", "ClassName"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is filled at most once by its getter. It is volatile so a
  // thread that reads it outside the lock sees either null or a fully built DAO, never a
  // half-constructed one.
  private volatile ExcludedPlayerDao _excludedPlayerDao;

  private volatile PromoBannerShownDao _promoBannerShownDao;

  private volatile ChatTopicLastReadDao _chatTopicLastReadDao;

  private volatile SavedFilterDao _savedFilterDao;

  private volatile LineupSetDao _lineupSetDao;

  private volatile StackTypeDao _stackTypeDao;

  private volatile TeamStackInfoDao _teamStackInfoDao;

  // Filled by teamTemplateDao, the getter that returns a StackTemplateDao.
  private volatile StackTemplateDao _stackTemplateDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first constructor argument is the schema version, 19. The second is the identity hash,
    // and it must equal the string written into room_master_table in createAllTables; both read
    // the same here.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(19, "3f3da058fc9da3decc3d5acff677a376", "b230fbaa7904b285e0d3a84813d50497") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Every statement uses CREATE TABLE IF NOT EXISTS, so running them against a database that
        // already has some of the tables does not fail. With AUTOINCREMENT on Id, SQLite does not
        // reuse the id of a deleted row for a later insert.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `excludedPlayer` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `SalaryId` INTEGER NOT NULL, `SportId` INTEGER NOT NULL, `SlateId` INTEGER NOT NULL, `PeriodDate` INTEGER NOT NULL)");
        // LocalResourceId is a plain INTEGER primary key without AUTOINCREMENT, so the caller
        // supplies the key, and a second row with the same LocalResourceId breaks the key
        // constraint unless the DAO uses replace semantics.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `promoBannerShownEntity` (`LocalResourceId` INTEGER NOT NULL, `Visible` INTEGER NOT NULL, PRIMARY KEY(`LocalResourceId`))");
        // TopicId is a caller-supplied primary key, so each topic has at most one row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `chatTopicLastReadEntity` (`TopicId` INTEGER NOT NULL, `LastMessageId` INTEGER NOT NULL, `DateSet` INTEGER NOT NULL, PRIMARY KEY(`TopicId`))");
        // Json is the only column here that may be NULL; Id and Sport are NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `savedFilterEntity` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Json` TEXT, `Sport` INTEGER NOT NULL)");
        // AutoId is the primary key even though RemoteId is declared first; RemoteId and LocalId
        // are ordinary NOT NULL integers with no uniqueness, so duplicates of either are allowed.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `lineupSetEntity` (`RemoteId` INTEGER NOT NULL, `AutoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `LocalId` INTEGER NOT NULL, `LineupString` TEXT, `GeneratedAt` INTEGER NOT NULL, `Model` INTEGER NOT NULL, `SlateId` INTEGER NOT NULL, `PeriodId` INTEGER NOT NULL, `Sport` INTEGER NOT NULL, `SetName` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `stackTypeEntity` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CreatedAt` INTEGER NOT NULL, `SlateId` INTEGER NOT NULL, `Sport` INTEGER NOT NULL, `Stack1` INTEGER NOT NULL, `Stack2` INTEGER NOT NULL, `Stack3` INTEGER NOT NULL, `Exposure` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `teamStackInfoEntity` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CreatedAt` INTEGER NOT NULL, `SlateId` INTEGER NOT NULL, `Sport` INTEGER NOT NULL, `GameId` INTEGER NOT NULL, `TeamId` INTEGER NOT NULL, `OwnershipPercentPrimary` INTEGER NOT NULL, `OwnershipPercentSecondary` INTEGER NOT NULL, `Excluded` INTEGER NOT NULL, `StackTemplateId` INTEGER NOT NULL, `GlobalExposure` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `stackTemplateEntity` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CreatedAt` INTEGER NOT NULL, `SlateId` INTEGER NOT NULL, `Sport` INTEGER NOT NULL, `PeriodId` INTEGER NOT NULL, `Mode` INTEGER NOT NULL, `Json` TEXT)");
        // Room's bookkeeping table is created together with the entity tables and holds one row
        // with the schema identity hash, which Room reads on later opens to confirm the stored
        // schema matches this code.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps exactly one row, overwriting any earlier hash
        // instead of failing on the key.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f3da058fc9da3decc3d5acff677a376')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops only the eight entity tables and leaves room_master_table alone. Order does not
        // matter, because no table declares a foreign key.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `excludedPlayer`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `promoBannerShownEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `chatTopicLastReadEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `savedFilterEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `lineupSetEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `stackTypeEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `teamStackInfoEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `stackTemplateEntity`");
      }

      // Room calls this once after createAllTables on a new database; nothing extra is done at
      // that point.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Must run on every open, not only at creation, so the invalidation tracker is wired to
        // the new connection and observers of the eight tables are notified of writes made through
        // it.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before any migration step and removes FTS sync triggers, so migrations that alter
        // tables are not blocked by triggers that depend on the old layout.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // No work is needed after migrations finish.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Checks the tables one at a time in a fixed order and returns at the first mismatch, so the
      // failure message names only the first bad table even when several differ.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // TableInfo.Column takes name, SQL type, NOT NULL flag, position in the primary key (0
        // means not part of it), default value and source. Here Id is NOT NULL with key position 1
        // and every other column has position 0.
        final Map<String, TableInfo.Column> _columnsExcludedPlayer = new HashMap<String, TableInfo.Column>(5);
        _columnsExcludedPlayer.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExcludedPlayer.put("SalaryId", new TableInfo.Column("SalaryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExcludedPlayer.put("SportId", new TableInfo.Column("SportId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExcludedPlayer.put("SlateId", new TableInfo.Column("SlateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExcludedPlayer.put("PeriodDate", new TableInfo.Column("PeriodDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because this table has no foreign keys or indices; an index or
        // foreign key found in the live table would make the comparison below fail.
        final Set<TableInfo.ForeignKey> _foreignKeysExcludedPlayer = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesExcludedPlayer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExcludedPlayer = new TableInfo("excludedPlayer", _columnsExcludedPlayer, _foreignKeysExcludedPlayer, _indicesExcludedPlayer);
        // Reads the actual layout of the table from the open connection so it can be compared
        // field by field with the expected layout built above.
        final TableInfo _existingExcludedPlayer = TableInfo.read(connection, "excludedPlayer");
        // TableInfo.equals compares the table name, columns, foreign keys and indices. On a
        // mismatch the result carries false plus an expected-versus-found dump that lets the
        // caller see which column differs.
        if (!_infoExcludedPlayer.equals(_existingExcludedPlayer)) {
          return new RoomOpenDelegate.ValidationResult(false, "excludedPlayer(com.nortaza.dailyfantasyshared.ExcludedPlayer).\n"
                  + " Expected:\n" + _infoExcludedPlayer + "\n"
                  + " Found:\n" + _existingExcludedPlayer);
        }
        // LocalResourceId carries key position 1 and Visible position 0; both must be NOT NULL to
        // match the CREATE statement.
        final Map<String, TableInfo.Column> _columnsPromoBannerShownEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsPromoBannerShownEntity.put("LocalResourceId", new TableInfo.Column("LocalResourceId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromoBannerShownEntity.put("Visible", new TableInfo.Column("Visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPromoBannerShownEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPromoBannerShownEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromoBannerShownEntity = new TableInfo("promoBannerShownEntity", _columnsPromoBannerShownEntity, _foreignKeysPromoBannerShownEntity, _indicesPromoBannerShownEntity);
        final TableInfo _existingPromoBannerShownEntity = TableInfo.read(connection, "promoBannerShownEntity");
        if (!_infoPromoBannerShownEntity.equals(_existingPromoBannerShownEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "promoBannerShownEntity(com.nortaza.dailyfantasyshared.db.PromoBannerShownEntity).\n"
                  + " Expected:\n" + _infoPromoBannerShownEntity + "\n"
                  + " Found:\n" + _existingPromoBannerShownEntity);
        }
        // TopicId is the key column; LastMessageId and DateSet must both be NOT NULL.
        final Map<String, TableInfo.Column> _columnsChatTopicLastReadEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsChatTopicLastReadEntity.put("TopicId", new TableInfo.Column("TopicId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTopicLastReadEntity.put("LastMessageId", new TableInfo.Column("LastMessageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatTopicLastReadEntity.put("DateSet", new TableInfo.Column("DateSet", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysChatTopicLastReadEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesChatTopicLastReadEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatTopicLastReadEntity = new TableInfo("chatTopicLastReadEntity", _columnsChatTopicLastReadEntity, _foreignKeysChatTopicLastReadEntity, _indicesChatTopicLastReadEntity);
        final TableInfo _existingChatTopicLastReadEntity = TableInfo.read(connection, "chatTopicLastReadEntity");
        if (!_infoChatTopicLastReadEntity.equals(_existingChatTopicLastReadEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "chatTopicLastReadEntity(com.nortaza.dailyfantasyshared.db.ChatTopicLastReadEntity).\n"
                  + " Expected:\n" + _infoChatTopicLastReadEntity + "\n"
                  + " Found:\n" + _existingChatTopicLastReadEntity);
        }
        // Json is the single nullable column (NOT NULL flag false); if the live column were NOT
        // NULL the comparison would fail.
        final Map<String, TableInfo.Column> _columnsSavedFilterEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsSavedFilterEntity.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFilterEntity.put("Json", new TableInfo.Column("Json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedFilterEntity.put("Sport", new TableInfo.Column("Sport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysSavedFilterEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSavedFilterEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedFilterEntity = new TableInfo("savedFilterEntity", _columnsSavedFilterEntity, _foreignKeysSavedFilterEntity, _indicesSavedFilterEntity);
        final TableInfo _existingSavedFilterEntity = TableInfo.read(connection, "savedFilterEntity");
        if (!_infoSavedFilterEntity.equals(_existingSavedFilterEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "savedFilterEntity(com.nortaza.dailyfantasyshared.db.SavedFilterEntity).\n"
                  + " Expected:\n" + _infoSavedFilterEntity + "\n"
                  + " Found:\n" + _existingSavedFilterEntity);
        }
        // Columns sit in a HashMap keyed by name, so the order of put calls does not affect
        // equality. AutoId alone has key position 1, matching the CREATE statement where it comes
        // second in the list.
        final Map<String, TableInfo.Column> _columnsLineupSetEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsLineupSetEntity.put("RemoteId", new TableInfo.Column("RemoteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLineupSetEntity.put("AutoId", new TableInfo.Column("AutoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLineupSetEntity.put("LocalId", new TableInfo.Column("LocalId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // LineupString and SetName are the two nullable TEXT columns in this table; the other
        // eight are NOT NULL integers.
        _columnsLineupSetEntity.put("LineupString", new TableInfo.Column("LineupString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLineupSetEntity.put("GeneratedAt", new TableInfo.Column("GeneratedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLineupSetEntity.put("Model", new TableInfo.Column("Model", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLineupSetEntity.put("SlateId", new TableInfo.Column("SlateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLineupSetEntity.put("PeriodId", new TableInfo.Column("PeriodId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLineupSetEntity.put("Sport", new TableInfo.Column("Sport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLineupSetEntity.put("SetName", new TableInfo.Column("SetName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLineupSetEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLineupSetEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLineupSetEntity = new TableInfo("lineupSetEntity", _columnsLineupSetEntity, _foreignKeysLineupSetEntity, _indicesLineupSetEntity);
        final TableInfo _existingLineupSetEntity = TableInfo.read(connection, "lineupSetEntity");
        if (!_infoLineupSetEntity.equals(_existingLineupSetEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "lineupSetEntity(com.nortaza.dailyfantasyshared.db.LineupSetEntity).\n"
                  + " Expected:\n" + _infoLineupSetEntity + "\n"
                  + " Found:\n" + _existingLineupSetEntity);
        }
        // Eight columns, all NOT NULL integers, with Id as the only key column; Stack1, Stack2 and
        // Stack3 are separate columns rather than a child table.
        final Map<String, TableInfo.Column> _columnsStackTypeEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsStackTypeEntity.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStackTypeEntity.put("CreatedAt", new TableInfo.Column("CreatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStackTypeEntity.put("SlateId", new TableInfo.Column("SlateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStackTypeEntity.put("Sport", new TableInfo.Column("Sport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStackTypeEntity.put("Stack1", new TableInfo.Column("Stack1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStackTypeEntity.put("Stack2", new TableInfo.Column("Stack2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStackTypeEntity.put("Stack3", new TableInfo.Column("Stack3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStackTypeEntity.put("Exposure", new TableInfo.Column("Exposure", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysStackTypeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesStackTypeEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStackTypeEntity = new TableInfo("stackTypeEntity", _columnsStackTypeEntity, _foreignKeysStackTypeEntity, _indicesStackTypeEntity);
        final TableInfo _existingStackTypeEntity = TableInfo.read(connection, "stackTypeEntity");
        if (!_infoStackTypeEntity.equals(_existingStackTypeEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "stackTypeEntity(com.nortaza.dailyfantasyshared.db.StackTypeEntity).\n"
                  + " Expected:\n" + _infoStackTypeEntity + "\n"
                  + " Found:\n" + _existingStackTypeEntity);
        }
        // Eleven NOT NULL integer columns. StackTemplateId is a plain integer here: no foreign key
        // is declared, so the database does not check it against stackTemplateEntity.
        final Map<String, TableInfo.Column> _columnsTeamStackInfoEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsTeamStackInfoEntity.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamStackInfoEntity.put("CreatedAt", new TableInfo.Column("CreatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamStackInfoEntity.put("SlateId", new TableInfo.Column("SlateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamStackInfoEntity.put("Sport", new TableInfo.Column("Sport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamStackInfoEntity.put("GameId", new TableInfo.Column("GameId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamStackInfoEntity.put("TeamId", new TableInfo.Column("TeamId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamStackInfoEntity.put("OwnershipPercentPrimary", new TableInfo.Column("OwnershipPercentPrimary", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamStackInfoEntity.put("OwnershipPercentSecondary", new TableInfo.Column("OwnershipPercentSecondary", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamStackInfoEntity.put("Excluded", new TableInfo.Column("Excluded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamStackInfoEntity.put("StackTemplateId", new TableInfo.Column("StackTemplateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeamStackInfoEntity.put("GlobalExposure", new TableInfo.Column("GlobalExposure", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTeamStackInfoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTeamStackInfoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTeamStackInfoEntity = new TableInfo("teamStackInfoEntity", _columnsTeamStackInfoEntity, _foreignKeysTeamStackInfoEntity, _indicesTeamStackInfoEntity);
        final TableInfo _existingTeamStackInfoEntity = TableInfo.read(connection, "teamStackInfoEntity");
        if (!_infoTeamStackInfoEntity.equals(_existingTeamStackInfoEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "teamStackInfoEntity(com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity).\n"
                  + " Expected:\n" + _infoTeamStackInfoEntity + "\n"
                  + " Found:\n" + _existingTeamStackInfoEntity);
        }
        // Json is the one nullable column; Id, CreatedAt, SlateId, Sport, PeriodId and Mode are
        // NOT NULL integers.
        final Map<String, TableInfo.Column> _columnsStackTemplateEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsStackTemplateEntity.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStackTemplateEntity.put("CreatedAt", new TableInfo.Column("CreatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStackTemplateEntity.put("SlateId", new TableInfo.Column("SlateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStackTemplateEntity.put("Sport", new TableInfo.Column("Sport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStackTemplateEntity.put("PeriodId", new TableInfo.Column("PeriodId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStackTemplateEntity.put("Mode", new TableInfo.Column("Mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStackTemplateEntity.put("Json", new TableInfo.Column("Json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysStackTemplateEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesStackTemplateEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStackTemplateEntity = new TableInfo("stackTemplateEntity", _columnsStackTemplateEntity, _foreignKeysStackTemplateEntity, _indicesStackTemplateEntity);
        final TableInfo _existingStackTemplateEntity = TableInfo.read(connection, "stackTemplateEntity");
        if (!_infoStackTemplateEntity.equals(_existingStackTemplateEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "stackTemplateEntity(com.nortaza.dailyfantasyshared.db.StackTemplateEntity).\n"
                  + " Expected:\n" + _infoStackTemplateEntity + "\n"
                  + " Found:\n" + _existingStackTemplateEntity);
        }
        // Reached only when all eight tables matched; the message is null because there is nothing
        // to report.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table has shadow tables and there are no views, so the
    // tracker watches the eight named tables directly.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A table left out of this list would never signal observers when it changes, so this list
    // must match the tables created in createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "excludedPlayer","promoBannerShownEntity","chatTopicLastReadEntity","savedFilterEntity","lineupSetEntity","stackTypeEntity","teamStackInfoEntity","stackTemplateEntity");
  }

  @Override
  public void clearAllTables() {
    // Removes all rows from the eight tables while keeping the tables themselves. The false
    // argument tells Room there are no foreign keys to take into account, which matches the empty
    // foreign key sets in onValidateSchema.
    super.performClear(false, "excludedPlayer","promoBannerShownEntity","chatTopicLastReadEntity","savedFilterEntity","lineupSetEntity","stackTypeEntity","teamStackInfoEntity","stackTemplateEntity");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports needing, so Room
    // can check those converters are registered when the database is built.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ExcludedPlayerDao.class, ExcludedPlayerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PromoBannerShownDao.class, PromoBannerShownDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatTopicLastReadDao.class, ChatTopicLastReadDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SavedFilterDao.class, SavedFilterDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LineupSetDao.class, LineupSetDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StackTypeDao.class, StackTypeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TeamStackInfoDao.class, TeamStackInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StackTemplateDao.class, StackTemplateDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @NonNull
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns a new empty set on each call, so this database declares no auto-migration spec
    // classes.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @NonNull
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Ignores the specs it is given and returns a new empty list, so no auto-migrations are
    // registered from here.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ExcludedPlayerDao excludedPlayerDao() {
    // Double-checked locking: the first read skips the lock once the DAO exists. Inside the lock
    // the field is checked again, because another thread may have built the DAO between the first
    // check and acquiring the lock; without the second check two instances could be made and one
    // of them lost.
    if (_excludedPlayerDao != null) {
      return _excludedPlayerDao;
    } else {
      // All eight getters lock on this same database object, so building one DAO briefly holds up
      // first-time calls to the others.
      synchronized(this) {
        if(_excludedPlayerDao == null) {
          // The DAO gets this database as its constructor argument and keeps using it, so the DAO
          // works only with this instance.
          _excludedPlayerDao = new ExcludedPlayerDao_Impl(this);
        }
        return _excludedPlayerDao;
      }
    }
  }

  @Override
  public PromoBannerShownDao promoBannerShownDao() {
    // Same lazy, build-once pattern as excludedPlayerDao, caching into _promoBannerShownDao.
    if (_promoBannerShownDao != null) {
      return _promoBannerShownDao;
    } else {
      synchronized(this) {
        if(_promoBannerShownDao == null) {
          _promoBannerShownDao = new PromoBannerShownDao_Impl(this);
        }
        return _promoBannerShownDao;
      }
    }
  }

  @Override
  public ChatTopicLastReadDao chatTopicLastReadDao() {
    // Same pattern, caching into _chatTopicLastReadDao; later calls return the same instance.
    if (_chatTopicLastReadDao != null) {
      return _chatTopicLastReadDao;
    } else {
      synchronized(this) {
        if(_chatTopicLastReadDao == null) {
          _chatTopicLastReadDao = new ChatTopicLastReadDao_Impl(this);
        }
        return _chatTopicLastReadDao;
      }
    }
  }

  @Override
  public SavedFilterDao savedFilterDao() {
    // Same pattern for the saved filter DAO.
    if (_savedFilterDao != null) {
      return _savedFilterDao;
    } else {
      synchronized(this) {
        if(_savedFilterDao == null) {
          _savedFilterDao = new SavedFilterDao_Impl(this);
        }
        return _savedFilterDao;
      }
    }
  }

  @Override
  public LineupSetDao lineupSetDao() {
    // Same pattern for the lineup set DAO.
    if (_lineupSetDao != null) {
      return _lineupSetDao;
    } else {
      synchronized(this) {
        if(_lineupSetDao == null) {
          _lineupSetDao = new LineupSetDao_Impl(this);
        }
        return _lineupSetDao;
      }
    }
  }

  @Override
  public StackTypeDao stackTypeDao() {
    // Same pattern for the stack type DAO.
    if (_stackTypeDao != null) {
      return _stackTypeDao;
    } else {
      synchronized(this) {
        if(_stackTypeDao == null) {
          _stackTypeDao = new StackTypeDao_Impl(this);
        }
        return _stackTypeDao;
      }
    }
  }

  @Override
  public TeamStackInfoDao teamStackDao() {
    // Returns a TeamStackInfoDao cached in _teamStackInfoDao, built once with the same
    // double-checked locking.
    if (_teamStackInfoDao != null) {
      return _teamStackInfoDao;
    } else {
      synchronized(this) {
        if(_teamStackInfoDao == null) {
          _teamStackInfoDao = new TeamStackInfoDao_Impl(this);
        }
        return _teamStackInfoDao;
      }
    }
  }

  @Override
  public StackTemplateDao teamTemplateDao() {
    // Returns a StackTemplateDao cached in _stackTemplateDao; it is the only getter for that DAO,
    // built once with the same double-checked locking.
    if (_stackTemplateDao != null) {
      return _stackTemplateDao;
    } else {
      synchronized(this) {
        if(_stackTemplateDao == null) {
          _stackTemplateDao = new StackTemplateDao_Impl(this);
        }
        return _stackTemplateDao;
      }
    }
  }
}
