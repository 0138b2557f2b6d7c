/*
 * Keeps named Firebase Performance traces open between a start call and an end call.
 * startNewTracking creates a trace, tags it with the given attributes, stores it under its name
 * and starts it. endTracking stops the trace stored under that name and forgets it.
 */
package com.ixroro.utils

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

class PerformanceTracker {

    private val traces = mutableMapOf<String, Trace>()

    fun startNewTracking(name: String, params: Map<String, String> = emptyMap()) {
        val trace = FirebasePerformance.getInstance().newTrace(name)
        for (param in params.entries) {
            trace.putAttribute(param.key, param.value)
        }
        // A repeated name overwrites the map entry, so endTracking then stops only the latest
        // trace.
        traces[name] = trace
        trace.start()
    }

    fun endTracking(name: String) {
        // Ending a name that is not stored does nothing.
        traces[name]?.stop()
        traces.remove(name)
    }

}
