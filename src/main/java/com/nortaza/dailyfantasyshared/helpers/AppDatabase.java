/*
 * Declares the app's Room database. Room generates the schema for the eight listed entity tables
 * and an implementation of each abstract DAO getter, which callers use to reach each table. A
 * change to any listed entity's columns needs the version number raised, or Room refuses to open
 * an existing database.
 */
package com.nortaza.dailyfantasyshared.helpers;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.nortaza.dailyfantasyshared.ExcludedPlayer;
import com.nortaza.dailyfantasyshared.ExcludedPlayerDao;
import com.nortaza.dailyfantasyshared.db.ChatTopicLastReadDao;
import com.nortaza.dailyfantasyshared.db.ChatTopicLastReadEntity;
import com.nortaza.dailyfantasyshared.db.LineupSetDao;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.db.PromoBannerShownDao;
import com.nortaza.dailyfantasyshared.db.PromoBannerShownEntity;
import com.nortaza.dailyfantasyshared.db.SavedFilterDao;
import com.nortaza.dailyfantasyshared.db.SavedFilterEntity;
import com.nortaza.dailyfantasyshared.db.StackTemplateDao;
import com.nortaza.dailyfantasyshared.db.StackTemplateEntity;
import com.nortaza.dailyfantasyshared.db.StackTypeDao;
import com.nortaza.dailyfantasyshared.db.StackTypeEntity;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoDao;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;

/**
 * The local "linestardb" database. Room's generated AppDatabase_Impl supplies the schema and DAOs.
 */
@Database(entities = {ExcludedPlayer.class, PromoBannerShownEntity.class, ChatTopicLastReadEntity.class,
        SavedFilterEntity.class, LineupSetEntity.class, StackTypeEntity.class, TeamStackInfoEntity.class,
        StackTemplateEntity.class}, version = 19, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // Each getter returns a Room-generated DAO; getter names are used as they stand and do not
    // always match the DAO type, for example teamTemplateDao returns StackTemplateDao.
    public abstract ExcludedPlayerDao excludedPlayerDao();
    public abstract PromoBannerShownDao promoBannerShownDao();
    public abstract ChatTopicLastReadDao chatTopicLastReadDao();
    public abstract SavedFilterDao savedFilterDao();
    public abstract LineupSetDao lineupSetDao();
    public abstract StackTypeDao stackTypeDao();
    public abstract TeamStackInfoDao teamStackDao();
    public abstract StackTemplateDao teamTemplateDao();
}
