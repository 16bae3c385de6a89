/*
 * Keeps one last-read row per chat topic in Room. The convenience insert stamps a row with the
 * current time, and REPLACE on the TopicId key overwrites any earlier row for that topic.
 * purgeOldData then drops rows by that stamp.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.Date;
import java.util.List;

@Dao
public abstract class ChatTopicLastReadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(ChatTopicLastReadEntity... chatTopicLastReadEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(ChatTopicLastReadEntity chatTopicLastReadEntity);

    @Query("SELECT * FROM chatTopicLastReadEntity")
    public abstract List<ChatTopicLastReadEntity> getAll();

    /**
     * Room returns null here when the topic has no row.
     */
    @Query("SELECT * FROM chatTopicLastReadEntity WHERE TopicId=:chatTopicId")
    public abstract ChatTopicLastReadEntity getEntity(int chatTopicId);

    /**
     * The cutoff is in epoch millis, like DateSet; rows stamped exactly at the cutoff stay.
     */
    @Query("DELETE FROM chatTopicLastReadEntity WHERE DateSet < :dateSet")
    public abstract void purgeOldData(long dateSet);

    /**
     * Stores the last message read in a topic, stamped now; it replaces the topic's earlier row.
     */
    public void insert(int topicId, int lastMessageId) {
        ChatTopicLastReadEntity entity = new ChatTopicLastReadEntity();
        entity.TopicId = topicId;
        entity.LastMessageId = lastMessageId;
        entity.DateSet = new Date().getTime();
        insert(entity);
    }
}
