package com.nortaza.dailyfantasyshared.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The highest chat message id read in one topic. DateSet (epoch millis) drives the purge.
 */
@Entity(tableName = "chatTopicLastReadEntity")
public class ChatTopicLastReadEntity {
    @PrimaryKey
    public int TopicId;
    public int LastMessageId;
    public long DateSet;
}
