package com.ixroro.utils

/**
 * A value that may be absent, for streams such as RxJava 2's Single, which cannot emit null.
 */
sealed class Optional<out T : Any> {

    data class Value<out T : Any>(val value: T) : Optional<T>()

    object NoValue : Optional<Nothing>()

    fun hasValue(): Boolean = this is Value

    fun readValue(): T? = (this as? Value)?.value

    /**
     * Throws NoSuchElementException on NoValue, so call it only after hasValue().
     */
    fun readValueSafe(): T = readValue() ?: throw NoSuchElementException("Optional has no value")

    companion object {
        fun <T : Any> of(value: T): Optional<T> = Value(value)

        fun <T : Any> empty(): Optional<T> = NoValue
    }
}
