package com.ixroro.models.survey

/**
 * key is the rating the survey sends and returns; NONE is no rating yet.
 */
enum class FeedbackRatingType(val key: String) {
    YES("yes"),
    NEUTRAL("neutral"),
    NO("no"),
    NONE("");

    companion object {
        fun fromString(key: String?): FeedbackRatingType = values().firstOrNull { it.key == key } ?: NONE
    }
}
