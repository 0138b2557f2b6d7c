package com.ixroro.ui.session

import com.ixroro.models.session.MySchedItem
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal class RemoveFromMySchedSessionsFlatMap(val viewModel: SessionDetailsViewModel)
    : Function<MySchedItem, CompletableSource> {
    /**
     * Fetches the user's My Sched from the server and stores it, completing when that save
     * completes.
     */
    override fun apply(mySchedItem: MySchedItem): Completable {
        return viewModel.sessionsRepository
                .fetchMySessions()
                .flatMapCompletable(RemoveSaveMySessionsFunction(this))
    }
}
