package com.ixroro.di

import com.ixroro.network.error.IgnoreJsonArrayError
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * Moshi adapter for lists marked IgnoreJsonArrayError: an array is read as usual, any other
 * value (such as "") is skipped and read as an empty list.
 */
class IgnoreStringForArrays {

    @FromJson
    @IgnoreJsonArrayError
    fun fromJson(reader: JsonReader, delegate: JsonAdapter<List<String>>): List<String> =
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            delegate.fromJson(reader) ?: emptyList()
        } else {
            reader.skipValue()
            emptyList()
        }

    @ToJson
    fun toJson(writer: JsonWriter, @IgnoreJsonArrayError value: List<String>, delegate: JsonAdapter<List<String>>) {
        delegate.toJson(writer, value)
    }
}
