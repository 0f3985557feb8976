// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: records subscribed topics
// (read with getSubscribedTopics()).
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public static synchronized Set<String> getSubscribedTopics() {
        return new LinkedHashSet<>(topics);
    }

    /**
     * The topic is only recorded locally, whereas real FCM subscribes server-side and returns a
     * Task.
     */
    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
