package com.ixroro.network.assets

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface AssetsApi {

    /**
     * The page comes back with status "changed" when it changed after the given modified time.
     */
    @GET("api/v2.0/site/custompage")
    fun fetchCustomPage(@Query("modified") modified: Long): Single<CustomPageResponse>

    /**
     * GeoJSON of the sessions' or the venues' locations; type is MapType.type.
     */
    @GET("api/v2.0/site/geomap")
    fun fetchMap(@Query("type") type: String): Single<GeoMapResponse>
}
