/*
 * Turns the survey render response into the core Survey model. Result.toCore scans a flat
 * SurveyItem list for the intro, rating and feedback entries and fills any gaps with defaults, so
 * the Survey is reached through the nullable result.
 */
package com.ixroro.network.feedback

import com.ixroro.models.survey.Feedback
import com.ixroro.models.survey.FeedbackRatingType
import com.ixroro.models.survey.Header
import com.ixroro.models.survey.Rating
import com.ixroro.models.survey.RenderState
import com.ixroro.models.survey.Survey
import com.ixroro.network.Codable

data class FetchSurveyResponse(
    val result: Result? = null,
    val token_expiry: Long? = null,
) {
    data class Result(
        val survey: List<SurveyItem>? = emptyList(),
        val renderstate: String? = null,
    ) : Codable<Survey> {
        override fun toCore(): Survey {
            val renderState = RenderState.fromString(renderstate)
            // Intro is found by key, while rating and feedback are found by name; with duplicates
            // the first match wins.
            val header = Header(title = survey?.firstOrNull { it.key == "intro" }?.value ?: "What did you think?")
            val ratingRaw = survey?.firstOrNull { it.name == "rating" }
            val feedbackRaw = survey?.firstOrNull { it.name == "feedback" }
            val rating = Rating(
                type = FeedbackRatingType.fromString(ratingRaw?.value),
                isRequired = ratingRaw?.required ?: true,
            )
            // No feedback item yields null; a present one gets empty text for a missing value or
            // placeholder.
            val feedback = feedbackRaw?.let { Feedback(it.value ?: "", it.placeholder ?: "", it.required) }

            return Survey(
                renderState = renderState,
                header = header,
                rating = rating,
                feedback = feedback,
            )
        }
    }

    data class SurveyItem(
        val name: String? = null,
        val placeholder: String? = null,
        val type: String? = null,
        val value: String? = null,
        val required: Boolean = false,
        val key: String? = null,
    )
}
