/*
 * Acts as the Timber tree for the app and sends errors to Crashlytics. Console output through
 * Logger happens only when shouldLogToConsole returns true, and as written it returns false. So
 * the d overloads produce nothing, and each e call only reaches Crashlytics: first a request path,
 * then the message, then the throwable.
 */
package com.ixroro

import com.crashlytics.android.Crashlytics
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.ixroro.network.error.RetrofitException

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

/**
 * Singleton scope keeps the init block to one Logger adapter per graph; each new instance would
 * add another adapter.
 */
@Singleton
class LoggingTree @Inject
constructor() : Timber.Tree() {

    init {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .methodCount(5)
            .tag("com.ixroro")
            .build()
        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
    }

    private fun shouldLogToConsole(): Boolean = false

    override fun d(error: Throwable?) {
        if (shouldLogToConsole()) {
            Logger.e(error, error?.message)
        }
    }

    override fun d(message: String?, vararg args: Any?) {
        if (shouldLogToConsole()) {
            Logger.d(message)
        }
    }

    // Delegates with an empty message, so the Crashlytics path below is shared by both e
    // overloads.
    override fun e(error: Throwable?) {
        e(error, "")
    }

    override fun e(error: Throwable?, message: String?, vararg args: Any?) {
        if (shouldLogToConsole()) {
            Logger.e(error, message, args)
        }
        // Runs before logException so the request path key is already set when the exception is
        // recorded.
        setRequestUrlForCrash(error)
        // A null message is logged as an empty string, because Crashlytics.log takes a non-null
        // String.
        Crashlytics.log(message ?: "")
        Crashlytics.logException(error)
    }

    // Records a path only for a RetrofitException whose getFullPath is non-null; any later such
    // error overwrites the same key.
    private fun setRequestUrlForCrash(error: Throwable?) {
        if (error is RetrofitException) {
            error.getFullPath()?.let {
                Crashlytics.setString("Last api request", it)
            }
        }
    }
}
