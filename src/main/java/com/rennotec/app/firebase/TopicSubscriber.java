/*
 * Subscribes this app instance to the named Firebase messaging topic. The returned task is not
 * observed.
 */
package com.rennotec.app.firebase;

import com.google.firebase.messaging.FirebaseMessaging;

public class TopicSubscriber {

    public static void subscribe(String topicName) {
        FirebaseMessaging.getInstance().subscribeToTopic(topicName);
    }

}
