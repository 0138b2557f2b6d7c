package com.ixroro.models.survey

/**
 * A session's feedback survey: its title, the rating given so far and, where the survey asks for
 * one, the message.
 */
data class Survey(
    val renderState: RenderState,
    val header: Header,
    val rating: Rating,
    val feedback: Feedback?
)

data class Header(val title: String)

data class Rating(val type: FeedbackRatingType, val isRequired: Boolean)

data class Feedback(val message: String, val placeholder: String, val isRequired: Boolean)
