/*
 * Declares the Retrofit GET calls that load a survey and save its answers, each keyed by session
 * ID and returned as an RxJava Single.
 */
package com.ixroro.network.feedback

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface FeedbackApi {
    @GET("api/v2.0/survey/render")
    fun fetchSurvey(
        @Query("sessionid") sessionId: String,
    ): Single<FetchSurveyResponse>

    @GET("api/v2.0/survey/save")
    fun sendSurvey(
        @Query("sessionid") sessionId: String,
        @Query("rating") rating: String,
        @Query("feedback") feedback: String,
    ): Single<SaveSurveyResponse>
}
