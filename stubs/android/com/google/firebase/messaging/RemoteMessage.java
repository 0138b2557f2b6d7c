// Stand-in for Firebase Cloud Messaging's message (see FirebaseMessaging). Its bundle holds the
// sender under "from", a notification payload under "notification.title" and "notification.body",
// and every other string as the data payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    public static final String KEY_FROM = "from";
    public static final String KEY_TITLE = "notification.title";
    public static final String KEY_BODY = "notification.body";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString(KEY_FROM);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Only "from" and "notification." keys are left out here, whereas the real message
            // also leaves out "google." and "gcm." keys, "message_type" and "collapse_key".
            if (value instanceof String && !key.equals(KEY_FROM) && !key.startsWith("notification.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        if (!bundle.containsKey(KEY_TITLE) && !bundle.containsKey(KEY_BODY)) {
            return null;
        }
        return new Notification(bundle.getString(KEY_TITLE), bundle.getString(KEY_BODY));
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
