package com.ixroro.network

/**
 * Maps the response classes from the network layer to core models.
 */
interface Codable<out T> {
    /**
     * Each response class names its own core type through T.
     */
    fun toCore(): T
}
