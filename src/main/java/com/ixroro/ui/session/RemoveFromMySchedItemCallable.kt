/*
 * Returns the MySchedItem passed at construction, the same instance on every call, without
 * changing it.
 */
package com.ixroro.ui.session

import com.ixroro.models.session.MySchedItem
import java.util.concurrent.Callable

internal class RemoveFromMySchedItemCallable(private val mySchedItem: MySchedItem)
    : Callable<MySchedItem> {
    override fun call(): MySchedItem = mySchedItem
}
