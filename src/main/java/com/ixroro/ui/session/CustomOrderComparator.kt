/*
 * Sorts Person values by ascending customOrder, and compareValues places a null customOrder first.
 */
package com.ixroro.ui.session

import com.ixroro.models.user.Person
import kotlin.comparisons.compareValues

class CustomOrderComparator: Comparator<Person> {
    override fun compare(p1: Person, p2: Person): Int = compareValues(p1.customOrder, p2.customOrder)
}
