/*
 * Pairs a fixed MySchedItem with each map of session results it receives, the item first and the
 * map second.
 */
package com.ixroro.ui.session

import com.ixroro.models.session.MySchedItem
import com.ixroro.models.session.SessionResult
import io.reactivex.functions.Function

internal class AddToMySchedPairFunction(val mySchedItem: MySchedItem)
    : Function<Map<String, SessionResult>, Pair<MySchedItem, Map<String, SessionResult>>> {
    /**
     * The map goes into the pair as given, with no lookup or filtering by the item.
     */
    override fun apply(sessions: Map<String, SessionResult>): Pair<MySchedItem, Map<String, SessionResult>> {
        return Pair(mySchedItem, sessions)
    }
}
