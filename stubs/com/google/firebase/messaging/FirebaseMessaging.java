// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging needs Google Play services,
// which no machine here has; the firebase-messaging library is left out). It hands out this install's token and keeps
// the topic subscriptions; no message is ever delivered. Only the members the app calls, and getTopics() to see them.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging sInstance;
    private final String mToken = UUID.randomUUID().toString();
    private final Set<String> mTopics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(mToken);
    }

    public Task<Void> subscribeToTopic(String topic) {
        mTopics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        mTopics.remove(topic);
        return Tasks.forResult(null);
    }

    /** The topics this install is subscribed to. */
    public Set<String> getTopics() {
        return mTopics;
    }
}
