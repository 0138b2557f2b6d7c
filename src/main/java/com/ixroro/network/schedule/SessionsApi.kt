/*
 * Declares Retrofit GET calls, each returning an RxJava Single: the session export and the
 * personal schedule share one query string of fields, while add and delete take a session id.
 */
package com.ixroro.network.schedule

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface SessionsApi {

    @GET("api/v2.0/session/export$GET_SESSIONS_URL")
    fun fetchSessions(): Single<ScheduleResponse>

    // user to add some session into personal schedule OR use del to remove sessions
    @GET("api/v2.0/going/add")
    fun addSession(
        @Query("by") by: String = "id",
        @Query("sessions") sessionId: String
    ): Single<SingleMySchedResponse>

    /**
     * Mirrors addSession; with by left at its default, sessionId is sent as a session id.
     */
    @GET("api/v2.0/going/del")
    fun deleteSession(
        @Query("by") by: String = "id",
        @Query("sessions") sessionId: String
    ): Single<SingleMySchedResponse>

    // user to view his or her personal schedule
    @GET("api/v2.0/going/schedule$GET_SESSIONS_URL")
    fun fetchMySessions(@Query("ignore_in_session") ignore: String = "Y"): Single<MySchedResponse>

    companion object {
        // It is pasted into the paths, and limit=20000 with status=active caps each reply at 20000
        // active sessions.
        private const val GET_SESSIONS_URL =
            "?custom_data=Y&fields=id,event_type_sort,event_type,event_subtype,name,venue,address," +
                    "description,speakers,artists,sponsors,volunteers,exhibitors,seats,moderators,rsvp_url," +
                    "company,audience,subject,geo_area,tags,start,end,start_date_group,time_compiled,files," +
                    "media_url,lat,lon,shortlink&format=json&limit=20000&status=active"
    }
}
