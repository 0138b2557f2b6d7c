/*
 * Lets a disposable be added with the + operator, as in disposables + subscription.
 */
package com.ixroro.utils.extensions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

operator fun CompositeDisposable.plus(disposable: Disposable) {
    add(disposable)
}
