/*
 * Forwards survey requests to FeedbackApi, sending the rating type's key instead of the enum. When
 * the fetch response has no result, a default FetchSurveyResponse.Result is converted instead. A
 * missing result or status on send becomes an empty string.
 */
package com.ixroro.repositories

import com.ixroro.models.survey.FeedbackRatingType
import com.ixroro.models.survey.Survey
import com.ixroro.network.feedback.FeedbackApi
import com.ixroro.network.feedback.FetchSurveyResponse
import io.reactivex.Single
import javax.inject.Inject

class FeedbackRepository @Inject constructor(
    private val feedbackApi: FeedbackApi
) {

    fun fetchSurvey(sessionId: String): Single<Survey> =
        feedbackApi.fetchSurvey(sessionId)
            .map { (it.result ?: FetchSurveyResponse.Result()).toCore() }

    fun sendSurvey(sessionId: String, ratingType: FeedbackRatingType, message: String): Single<String> =
        feedbackApi.sendSurvey(sessionId, ratingType.key, message)
            .map { it.result?.status ?: "" }

}
