package com.ixroro.network.error

import com.squareup.moshi.JsonQualifier

/**
 * Marks a List<String> that the API sends as a string when it is empty; IgnoreStringForArrays
 * reads anything but an array as an empty list.
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class IgnoreJsonArrayError
