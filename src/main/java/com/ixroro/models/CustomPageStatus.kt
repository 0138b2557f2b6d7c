package com.ixroro.models

/**
 * status is the raw value of the custom page response; only a changed page is saved again.
 */
enum class CustomPageStatus(val status: String) {
    CHANGED("changed")
}
