/*
 * Named entry with a number; Type keeps a list of these as its subtypes.
 */
package com.ixroro.models

data class Subtype(
    val name: String,
    val num: Int
)
