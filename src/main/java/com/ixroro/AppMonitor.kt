package com.ixroro

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Injected into App; nothing in the app uses it yet.
 */
@Singleton
class AppMonitor @Inject constructor()
