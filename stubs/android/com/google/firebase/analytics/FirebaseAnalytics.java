// Stand-in for Firebase Analytics, whose service this machine cannot reach: it writes each event,
// user id and user property to the log under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static final class Event {
        public static final String VIEW_ITEM = "view_item";
        public static final String SELECT_CONTENT = "select_content";
        public static final String VIEW_ITEM_LIST = "view_item_list";
        public static final String VIEW_SEARCH_RESULTS = "view_search_results";
    }

    public static final class Param {
        public static final String ITEM_VARIANT = "item_variant";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_NAME = "item_name";
        public static final String SEARCH_TERM = "search_term";
        public static final String INDEX = "index";
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        Log.i(TAG, "user id: " + id);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + ": " + value);
    }

    /** Logs e.g. "event view_item {item_category=screen, item_name=Schedule}", keys sorted. */
    public void logEvent(String name, Bundle params) {
        // Only logs: unlike Firebase, nothing is queued for upload, and the name and parameters
        // are not checked against Analytics' naming rules.
        StringBuilder text = new StringBuilder("event ").append(name).append(" {");
        if (params != null) {
            String separator = "";
            for (String key : new TreeSet<>(params.keySet())) {
                text.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
        }
        Log.i(TAG, text.append('}').toString());
    }
}
