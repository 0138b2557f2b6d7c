/*
 * Plain record of a venue's name, address and a number, with value equality.
 */
package com.ixroro.models

data class Venue(
    val address: String,
    val name: String,
    val num: Int
)
