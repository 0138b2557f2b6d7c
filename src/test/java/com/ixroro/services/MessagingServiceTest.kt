/*
 * Drives the push service as the messaging library would, by starting MessagingService with a
 * messaging-event intent whose extras hold the message. It then reads back what the app posted
 * through Robolectric's notification manager shadow. One test follows a data message from delivery
 * to the posted notification, then taps it through ResultActivity into HomeActivity on the
 * notifications tab. The other checks which payloads are dropped, and that a body-only
 * notification payload gets a default title.
 */
package com.ixroro.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.google.firebase.messaging.FirebaseMessagingService
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.persistence.PrefManager
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.info.ResultActivity
import com.ixroro.ui.navigation.NavItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Delivers a message as the messaging service does: MessagingService started with the message in its extras. */
internal fun deliverPush(vararg message: Pair<String, String>) {
    val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
    message.forEach { (key, value) -> intent.putExtra(key, value) }
    // create then startCommand runs the service's start path once, with flags 0 and start id 1;
    // the service is not destroyed afterwards.
    Robolectric.buildService(MessagingService::class.java, intent).create().startCommand(0, 1)
}

/** The notifications the app has posted, newest last. */
internal fun postedNotifications(): List<Notification> {
    val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // allNotifications spans every notification posted in this test's application, so single()
    // fails if a second one appears.
    return shadowOf(manager).allNotifications
}

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    private val api = FakeApi()
    private val driver = AppDriver()
    /**
     * The same Robolectric application the service and activities run in, so its shared
     * preferences show what they wrote.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = api.shutdown()

    /**
     * Title and text are read from the notification's extras, giving null when a field is unset.
     */
    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    @Test
    fun aPushMessagePostsANotificationThatOpensTheNotificationsTab() {
        // Launching and following to HomeActivity first imports the event, so the app has an event
        // when the push arrives.
        driver.start(driver.launcherIntent())
        driver.followNext() as HomeActivity

        deliverPush("from" to "/topics/event_announcement_conf1", "title" to "Room change", "text" to "Keynote moves to Hall B")

        // Besides posting, the service must set the stored NOTIFICATION flag to true.
        assertTrue(app.getSharedPreferences(PrefManager.PREFS_FILENAME, 0).getBoolean(PrefManager.Keys.NOTIFICATION.name, false))
        val posted = postedNotifications().single()
        assertEquals("Room change", posted.title())
        assertEquals("Keynote moves to Hall B", posted.text())
        assertEquals(app.getString(R.string.default_notification_channel_id), posted.channelId)
        assertEquals(R.drawable.ic_sched, posted.smallIcon.resId)

        // The content intent is a PendingIntent; its saved intent is started directly and must
        // open ResultActivity, which in turn starts HomeActivity.
        driver.start(shadowOf(posted.contentIntent).savedIntent) as ResultActivity
        val home = driver.followNext() as HomeActivity

        // Home must open on the notifications tab and, once loaded, show the text "Schedule is
        // live".
        assertEquals(NavItem.Notification.index, home.findViewById<AHBottomNavigation>(R.id.navigation_bottom).currentItem)
        assertTrue(driver.runUntil { driver.visibleTexts(home).contains("Schedule is live") })
    }

    @Test
    fun aPayloadWithoutTitleOrTextPostsNothingAndANotificationPayloadDefaultsItsTitle() {
        // A title with no text, a text of a single space, and a text with no title all post
        // nothing, so blank text counts as missing.
        deliverPush("title" to "Room change")
        deliverPush("title" to "Room change", "text" to " ")
        deliverPush("text" to "Keynote moves to Hall B")
        assertEquals(emptyList<Notification>(), postedNotifications())

        // A notification.body extra with no title is still posted, under the default title checked
        // below.
        deliverPush("notification.body" to "Keynote moves to Hall B")

        val posted = postedNotifications().single()
        assertEquals("Event Schedule", posted.title())
        assertEquals("Keynote moves to Hall B", posted.text())
    }
}
