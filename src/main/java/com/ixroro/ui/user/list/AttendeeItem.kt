package com.ixroro.ui.user.list

import android.view.View
import com.ixroro.models.user.Person
import io.reactivex.disposables.CompositeDisposable

/**
 * Row for one attendee (attendee_row): a UserItem, taking its arguments in SessionAdapter's order.
 */
class AttendeeItem(
    clickAction: ((Person) -> Unit)?,
    disposables: CompositeDisposable,
    rootView: View
) : UserItem(disposables, clickAction, rootView) {

    fun bindData(data: UserListItemData.AttendeeItemData) = bindData(UserListItemData.UserItemData(data.person))
}
