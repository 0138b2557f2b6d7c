/*
 * Logs any Throwable it receives at error level through Timber.
 */
package com.ixroro.ui.session

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object SupplySessionErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e)
    }
}
