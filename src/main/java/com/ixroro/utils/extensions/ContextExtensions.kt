/*
 * Context helpers for compat color lookup, choosing an action by whether any activity can handle
 * an intent, and showing long toasts.
 */
package com.ixroro.utils.extensions

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.getColorCompat(@ColorRes id: Int) = ContextCompat.getColor(this, id)

fun Context.canResolveActivity(
    intent: Intent,
    resolutionAction: () -> Unit,
    noResolutionAction: () -> Unit
) {
    // resolveActivity returns null when no activity matches the intent, which selects
    // noResolutionAction.
    if (intent.resolveActivity(packageManager) != null) {
        resolutionAction()
    } else {
        noResolutionAction()
    }
}

fun Context.showLongToast(message: String?) {
    // A null message shows no toast.
    message?.let {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
