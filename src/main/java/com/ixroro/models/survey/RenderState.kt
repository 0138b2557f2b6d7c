package com.ixroro.models.survey

/**
 * state is the survey's renderstate: new before the user answered it, completed after.
 */
enum class RenderState(val state: String) {
    NEW("new"),
    COMPLETED("completed");

    companion object {
        fun fromString(state: String?): RenderState = values().firstOrNull { it.state == state } ?: NEW
    }
}
