/*
 * A custom page's caption, content and raw status, which CustomPageStatus.CHANGED matches.
 */
package com.ixroro.models

data class CustomPage(
    val status: String,
    val caption: String,
    val content: String
)
