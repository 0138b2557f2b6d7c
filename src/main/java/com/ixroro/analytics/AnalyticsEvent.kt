/*
 * Groups the string keys AnalyticsManager and its callers send to Firebase Analytics. Name holds
 * event names passed to logEvent, Param holds parameter keys and values, and Category holds values
 * stored under the item category parameter by buildBundle.
 */
package com.ixroro.analytics

object AnalyticsEvent {

    /**
     * Custom event names; recordSearchSelection uses EVENT_SEARCH_SELECTION as its event.
     */
    object Name {
        const val SESSION_ADD_TO_MY_SCHED = "add_to_schedule"
        const val SESSION_REMOVE_FROM_MY_SCHED = "remove_from_schedule"
        const val SESSION_SUBMIT_FEEDBACK = "answered_survey"
        const val SHARE_SESSION = "social_sharing"
        const val VIEW_MY_SCHED_LIST = "view_my_sched_list"
        const val VIEW_SCHEDULE_LIST = "view_schedule_list"
        const val EVENT_SEARCH_SELECTION = "select_event_search_results"
        const val ACCOUNT_CHANGE_EVENT = "account_change_event"
        const val ACCOUNT_VIEW_MY_SCHED = "account_view_schedule"
        const val PROFILE_UPDATE = "update_profile"
        const val REFRESH_DATA = "refresh_event_data"
        const val SCHEDULE_JUMP_TO_NOW = "jump_to_now"
        const val VIEW_TWITTER = "view_twitter"
    }

    /**
     * NUMBER_OF_RESULTS and FEEDBACK_TYPE are bundle keys, while the three FEEDBACK_TYPE_ values
     * are meant as values under FEEDBACK_TYPE.
     */
    object Param {
        const val NUMBER_OF_RESULTS = "number_of_results"
        const val FEEDBACK_TYPE = "feedback_type"
        const val FEEDBACK_TYPE_POSITIVE = "positive"
        const val FEEDBACK_TYPE_NEGATIVE = "negative"
        const val FEEDBACK_TYPE_NEUTRAL = "neutral"
    }

    /**
     * Each public record method in AnalyticsManager except recordEvent passes one of these as the
     * category.
     */
    object Category {
        const val VIEW = "view"
        const val SEARCH = "search"
        const val SCREEN = "screen"
        const val INTERACTION = "interaction"
    }
}
