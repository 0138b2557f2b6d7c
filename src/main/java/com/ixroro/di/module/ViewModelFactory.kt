/*
 * Resolves a view model class to the Dagger provider bound for it in a map, so screens get
 * injected view models through ViewModelProvider. Each screen module's ViewModelKey binding adds
 * one map entry.
 */
package com.ixroro.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.MapKey
import javax.inject.Inject
import javax.inject.Provider
import kotlin.reflect.KClass

/**
 * Builds each view model bound into the map by a screen's module under its ViewModelKey.
 */
class ViewModelFactory @Inject constructor(
    private val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    /**
     * The lookup uses the exact class asked for, and each call goes through that provider's get. A
     * class with no entry throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        viewModels[modelClass]?.get() as? T
            ?: throw IllegalArgumentException("No view model bound for $modelClass")

    @MustBeDocumented
    @Target(AnnotationTarget.FUNCTION)
    @Retention(AnnotationRetention.RUNTIME)
    @MapKey
    annotation class ViewModelKey(val key: KClass<out ViewModel>)
}
