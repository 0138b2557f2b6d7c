/*
 * Category record tied to confId, carrying sortOrder, a letter, color and its Subtype list.
 */
package com.ixroro.models

data class Type(
    val id: String,
    val confId: String,
    val name: String,
    val letter: String,
    val sortOrder: Int,
    val num: Int,
    val subtypes: List<Subtype>,
    val color: String
)
