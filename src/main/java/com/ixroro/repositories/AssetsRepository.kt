/*
 * Pairs the custom page and each MapType's geo map with two sources: a network fetch through
 * AssetsApi that maps the response to the core model, and a PrefManager cache that can be read,
 * saved or deleted. Fetching stores nothing here, so a caller must pass the fetched value to the
 * matching save method to update the cache.
 */
package com.ixroro.repositories

import com.ixroro.models.CustomPage
import com.ixroro.models.map.GeoMap
import com.ixroro.models.map.MapType
import com.ixroro.network.assets.AssetsApi
import com.ixroro.persistence.PrefManager
import com.ixroro.utils.Optional
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class AssetsRepository @Inject constructor(
    private val prefManager: PrefManager,
    private val assetsApi: AssetsApi
) {

    // region Custom page

    fun fetchCustomPage(lastUpdatedTime: Long): Single<CustomPage> =
        assetsApi.fetchCustomPage(lastUpdatedTime)
            .map { it.result.toCore() }

    fun getCustomPage(): Single<Optional<CustomPage>> =
        prefManager.customPage

    fun saveCustomPage(page: CustomPage): Completable =
        prefManager.saveCustomPage(page)

    fun deleteCustomPage(): Completable =
        prefManager.deleteCustomPage()

    // endregion Custom page

    // region Map

    fun fetchMap(mapType: MapType): Single<GeoMap> =
        assetsApi.fetchMap(type = mapType.type)
            .map { it.toCore() }

    fun getMap(mapType: MapType): Single<Optional<GeoMap>> =
        prefManager.getMap(mapType)

    /**
     * A null map is passed straight to PrefManager, which decides how it is stored.
     */
    fun saveMap(mapType: MapType, map: GeoMap?): Completable =
        prefManager.saveMap(mapType, map)

    fun deleteMap(mapType: MapType): Completable =
        prefManager.deleteMap(mapType)

    // endregion Map

}
