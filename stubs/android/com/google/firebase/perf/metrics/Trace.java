// Stand-in for Firebase Performance Monitoring's trace (see FirebasePerformance).
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class Trace {
    private final String name;
    private final Map<String, String> attributes = new TreeMap<>();
    private long startedAt = -1;

    public Trace(String name) {
        this.name = name;
    }

    /**
     * Stored without checks, whereas the real trace drops attributes over its count or length
     * limits.
     */
    public void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
        Log.i("FirebasePerformance", "trace " + name + " started " + attributes);
    }

    public void stop() {
        if (startedAt < 0) {
            return;
        }
        Log.i("FirebasePerformance", "trace " + name + " stopped after "
                + (SystemClock.elapsedRealtime() - startedAt) + " ms");
        startedAt = -1;
    }
}
