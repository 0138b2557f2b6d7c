package com.ixroro.ui.feedback

/**
 * How a [FeedbackView] is shown: large icons that take a rating and a message, or small
 * display-only icons without the message.
 */
enum class FeedbackViewVariant {
    LARGE_ICONS_WITH_MESSAGE,
    SMALL_ICONS_NO_MESSAGE
}
