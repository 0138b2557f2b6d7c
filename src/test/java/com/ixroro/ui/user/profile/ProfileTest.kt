/*
 * Robolectric checks of the profile editor. Saving sends a user-mod form and keeps the new values
 * on the phone, invalid fields block sending, and photos pass from a gallery or camera through a
 * crop screen. The avatar can also be deleted, and closing with edits asks first. Activities
 * started for a result are played by hand: startedForResult takes the request, and receiveResult
 * feeds an answer back, so each step waits on the one before. Native graphics mode lets real
 * images be encoded and decoded.
 */
package com.ixroro.ui.user.profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.ixroro.AppDriver
import com.ixroro.CoreGraph
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.ui.auth.dialog
import com.ixroro.ui.auth.fieldError
import com.ixroro.fixture
import com.ixroro.form
import com.ixroro.onABusyPhone
import com.ixroro.ui.auth.keepGraceLoggedIn
import com.ixroro.ui.auth.message
import com.ixroro.ui.auth.press
import com.ixroro.ui.auth.type
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    /**
     * The profile screen of the user kept on the phone, with its fields filled: after the app has
     * loaded its event, or [fresh] in a new run of the app whose stored user loads slowly, as when
     * Android brings the app back on this screen on a busy phone.
     */
    private fun openProfile(fresh: Boolean = false): ProfileActivity {
        // Stores the user before anything starts, so the screen has someone to load.
        api.keepGraceLoggedIn()
        if (!fresh) {
            // The launcher route loads the event; draining requests afterwards leaves only the
            // profile's own calls for the checks.
            driver.start(driver.launcherIntent())
            driver.followNext()
            api.requests()
        }
        // Kept as a lambda so the same start can run either directly or inside onABusyPhone.
        val open = { driver.start(Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java)) as ProfileActivity }
        val profile = if (fresh) onABusyPhone(block = open) else open()
        // The stored email filling its field is the sign that loading has finished and typing can
        // begin.
        assertTrue(driver.runUntil { profile.text(R.id.input_email) == "grace@example.org" })
        return profile
    }

    private fun Activity.text(id: Int) = findViewById<EditText>(id).text.toString()

    /** The form fields the app sent to change the user, decoded. */
    private fun sentForm(): Map<String, String> = api.requests().single { api.endpoint(it) == "user-mod" }.form()

    /**
     * user-mod replies with the user-get fixture, a plain successful answer to the save.
     */
    private fun serveSavedUser() {
        api.responses["user-mod"] = FakeApi.json(api.fixture("user-get"))
    }

    /** The activity [activity] started for a result next, once it has started one. */
    private fun startedForResult(activity: Activity) = shadowOf(activity).let { shadow ->
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // nextStartedActivityForResult removes the entry it returns, so the first non-null one is
        // captured in started instead of being read again.
        driver.runUntil { shadow.nextStartedActivityForResult.also { started = it } != null }
        started!!
    }

    /** A phone app that answers [intent], such as its camera or gallery. */
    private fun installAppFor(intent: Intent) = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .addResolveInfoForIntent(intent, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.photos"; name = "Photos" } })

    @Test
    fun savingSendsTheChangesKeepsThemInTheAppAndClosesWithOk() {
        serveSavedUser()
        val profile = openProfile()
        assertEquals("Grace Hopper", profile.text(R.id.input_name))

        profile.type(R.id.input_name, "Grace B. Hopper")
        profile.type(R.id.input_company, "Navy")
        driver.press(profile, R.id.button_save)

        assertTrue(driver.runUntil { profile.isFinishing })
        // RESULT_OK tells the caller the profile was saved.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).resultCode)
        val form = sentForm()
        assertEquals(listOf("Grace B. Hopper", "grace@example.org", "Navy"), listOf(form["full_name"], form["email"], form["company"]))
        // Without any photo action the avatar field is left out entirely, unlike a deletion, which
        // sends it empty.
        assertFalse(form.containsKey("avatar"))
        // A new CoreGraph reads the user back from prefs, so the change outlives this activity.
        val kept = CoreGraph().prefs.loggedInUser.blockingGet().readValueSafe()
        assertEquals("Grace B. Hopper" to "Navy", kept.name to kept.company)
    }

    @Test
    fun aBlankNameAndABlankOrMalformedEmailAreMarkedAndNothingIsSent() {
        val profile = openProfile(fresh = true)

        // A single space counts as blank and "grace@" fails the format check; both errors show
        // after one press.
        profile.type(R.id.input_name, " ")
        profile.type(R.id.input_email, "grace@")
        driver.press(profile, R.id.button_save)
        assertEquals("Name must not be blank", profile.fieldError(R.id.container_name))
        assertEquals("Please use a valid email format", profile.fieldError(R.id.container_email))
        // An empty email gets the blank message, not the format one.
        profile.type(R.id.input_email, "")
        driver.press(profile, R.id.button_save)

        assertEquals("Email must not be blank", profile.fieldError(R.id.container_email))
        // Nothing reached the server, and the fresh start made no requests while loading either.
        assertEquals(emptyList<Any>(), api.requests())
    }

    @Test
    fun aChosenPhotoIsCroppedAndSentAsAJpegDataUrl() {
        serveSavedUser()
        val profile = openProfile()
        installAppFor(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
        val photo = File(profile.cacheDir, "picked.jpg")
        photo.outputStream().use {
            // An 800 by 600 red JPEG in the app's cache is what the gallery returns.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }

        // Tapping the user item opens the photo dialog, whose buttons are found through its
        // window.
        driver.press(profile, R.id.user_item)
        driver.press(driver.dialog().window!!.decorView, R.id.button_select_photo)
        val gallery = startedForResult(profile)
        // Answering the gallery with the file's URI makes the app start the crop screen next.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val cropRequest = startedForResult(profile)
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, cropRequest.requestCode)
        // The crop screen runs for real, and its result is handed back by hand, as Robolectric
        // does not pass results between activities on its own.
        val crop = driver.start(cropRequest.intent) as CropImageActivity
        driver.runUntil { crop.isFinishing }
        shadowOf(profile).receiveResult(cropRequest.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        driver.press(profile, R.id.button_save)

        assertTrue(driver.runUntil { profile.isFinishing })
        val avatar = sentForm().getValue("avatar")
        assertTrue(avatar.startsWith("data:image/jpeg;base64,"))
        val bytes = Base64.decode(avatar.substringAfter(","), Base64.DEFAULT)
        val sent = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // The 800 by 600 pick arrives as 500 by 500, as the crop request produces it, JPEG-encoded
        // after the data URL prefix.
        assertEquals(500 to 500, sent.width to sent.height)
    }

    @Test
    fun aTakenPhotoGoesToTheCropStepAlsoWhenTheScreenWasRecreatedMeanwhile() {
        val profile = openProfile(fresh = true)
        // A camera app for ACTION_IMAGE_CAPTURE.
        installAppFor(Intent(MediaStore.ACTION_IMAGE_CAPTURE))

        driver.press(profile, R.id.user_item)
        driver.press(driver.dialog().window!!.decorView, R.id.button_take_photo)
        val camera = startedForResult(profile)
        // The URI the camera is told to write into.
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The phone is turned while the camera is in front.
        val recreated = driver.recreate()
        // No data intent, as a camera writing to EXTRA_OUTPUT returns none, so the recreated
        // screen must still know the output URI itself.
        shadowOf(recreated).receiveResult(camera.intent, Activity.RESULT_OK, null)

        val crop = startedForResult(recreated)
        assertEquals(CropImageActivity::class.java.name, crop.intent.component!!.className)
        // The crop's source is that same URI, so it survived recreation.
        assertEquals(output, crop.intent.getParcelableExtra<Uri>("CROP_IMAGE_EXTRA_SOURCE"))
        // A content URI, since Android from version 7 refuses to hand file URIs to other apps.
        assertEquals("content", output.scheme)
    }

    @Test
    fun deletingTheAvatarSendsItEmptyAndKeepsTheUserWithout() {
        // Inserts an avatar URL before the role key, so the stored user starts with a photo to
        // delete.
        api.responses["user-get"] = FakeApi.json(api.fixture("user-get").replace("\"role\"", "\"avatar\": \"${api.base}/img/grace.png\", \"role\""))
        serveSavedUser()
        val profile = openProfile()

        driver.press(profile, R.id.user_item)
        driver.press(driver.dialog().window!!.decorView, R.id.button_delete_photo)
        driver.press(profile, R.id.button_save)

        assertTrue(driver.runUntil { profile.isFinishing })
        // Deletion sends avatar as an empty string, and the kept user's avatarUrl is emptied too.
        assertEquals("", sentForm()["avatar"])
        assertEquals("", CoreGraph().prefs.loggedInUser.blockingGet().readValueSafe().avatarUrl)
    }

    @Test
    fun closingWithUnsavedChangesAsksToStayOrExit() {
        val profile = openProfile(fresh = true)
        // The toolbar's only ImageButton is the close button; single fails if there is none or
        // more than one.
        val close = profile.findViewById<Toolbar>(R.id.toolbar_profile).let { bar ->
            (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<ImageButton>().single()
        }
        profile.type(R.id.input_name, "Amazing Grace")

        close.performClick()
        val ask = driver.dialog() as AlertDialog
        assertEquals("You have unsaved changes. Are you sure you want to exit?", ask.message())
        // The positive button means stay: the dialog closes and the screen remains.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(driver.runUntil { !ask.isShowing })
        assertFalse(profile.isFinishing)
        close.performClick()
        (driver.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // The negative button exits with RESULT_CANCELED, and no request is sent.
        assertTrue(driver.runUntil { profile.isFinishing })
        assertEquals(Activity.RESULT_CANCELED, shadowOf(profile).resultCode)
        assertEquals(emptyList<Any>(), api.requests())
    }
}
