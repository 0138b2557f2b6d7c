package com.ixroro.network

/**
 * Compile-time constant, so it can be used in annotation arguments.
 */
object Urls {
    /**
     * Base url of the APIs
     */
    const val BASE_SCHED_URL = "https://api-host.example"
}
