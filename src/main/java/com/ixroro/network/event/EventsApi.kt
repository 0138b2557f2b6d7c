package com.ixroro.network.event

import com.ixroro.network.ApiConstants
import com.ixroro.network.config.EventConfigResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * EventsApi : Contains the web endpoints for downloading the [Event] models
 *
 * @see EventConfigResponse
 */
interface EventsApi {

    /**
     * GET :  The network call to build the [Event] models
     *
     * @param time    is the modified time stamp sent as the "modified" query parameter
     * @return the response which contains the models needed to build [Event]
     */
    @GET("api/v2.0/site/sync")
    fun fetchEventConfig(@Query("modified") time: Long = 0L): Single<EventConfigResponse>

    /**
     * Retrofit leaves out a null query value, so a null query sends no query parameter. Unlike the
     * sync call, this call carries the UseBaseUrl header.
     */
    @GET("api/site/search")
    @Headers(ApiConstants.HEADER_USE_BASE_URL)
    fun getEventSearch(@Query("query") query: String?): Single<EventSearchResponse>

    /**
     * A null appId likewise leaves out app_id.
     */
    @GET("api/site/apps")
    @Headers(ApiConstants.HEADER_USE_BASE_URL)
    fun fetchEventList(@Query(ApiConstants.APP_ID_PARAM) appId: String?): Single<EventListResponse>

}
