// Stand-in for Google Play services' GcmPubSub (gcm): keeps the topics each token is subscribed to in the app's
// SharedPreferences.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public final class GcmPubSub {

    private static final String PREFS = "com.google.android.gms.gcm.pubsub";

    private final SharedPreferences prefs;

    private GcmPubSub(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Its state lives in the app's SharedPreferences, so every instance is the same one.
     */
    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    /**
     * The topic is stored only locally; Play services sends the subscription to the server.
     */
    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        synchronized (GcmPubSub.class) {
            Set<String> topics = getTopics(registrationToken);
            topics.add(topic);
            if (!prefs.edit().putStringSet(registrationToken, topics).commit()) {
                throw new IOException("could not store the subscription");
            }
        }
    }

    /**
     * The topics the token is subscribed to (host accessor, for tests).
     */
    public Set<String> getTopics(String registrationToken) {
        synchronized (GcmPubSub.class) {
            return new HashSet<String>(prefs.getStringSet(registrationToken, new HashSet<String>()));
        }
    }
}
