/*
 * Saves a fetched list of MySchedItem through the view model's repository as a map keyed by id.
 */
package com.ixroro.ui.session

import com.ixroro.models.session.MySchedItem
import io.reactivex.Completable
import io.reactivex.functions.Function

internal class SaveMySessionsFunction(val parent: AddToMySchedSessionsFlatMap)
    : Function<List<MySchedItem>, Completable> {
    override fun apply(mySessions: List<MySchedItem>): Completable {
        // associateBy keeps the last item for each id, so duplicate ids collapse to one entry.
        return parent.viewModel.sessionsRepository.saveMySessions(
                mySessions.associateBy { s -> s.id })
    }
}
