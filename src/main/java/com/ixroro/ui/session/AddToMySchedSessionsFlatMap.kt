package com.ixroro.ui.session

import com.ixroro.models.session.MySchedItem
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal class AddToMySchedSessionsFlatMap(val viewModel: SessionDetailsViewModel)
    : Function<MySchedItem, CompletableSource> {
    /**
     * Reloads the stored sessions and saves them back, completing when that save completes.
     */
    override fun apply(it: MySchedItem): Completable {
        return viewModel.sessionsRepository
                .fetchMySessions()
                .flatMapCompletable(SaveMySessionsFunction(this))
    }
}
