/*
 * Holds an editable copy of the signed-in user's profile for the profile screen. Each text field
 * and the avatar state live in behavior subjects that the screen observes and changes through
 * updateField, while one-shot signals such as cropping, save failure and leaving go through
 * publish subjects. The stored account is read once at construction and pushed into the subjects
 * by setPerson, which also keeps it as the baseline for edit detection. Saving validates the
 * fields and sends them, with optional avatar bytes, to the profile repository. It then writes the
 * returned user into the saved user map and the account manager before telling the screen to
 * close.
 */
package com.ixroro.ui.user.profile

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.ixroro.analytics.AnalyticsEvent
import com.ixroro.analytics.AnalyticsManager
import com.ixroro.analytics.PerformanceTrackerName
import com.ixroro.manager.AccountManager
import com.ixroro.models.user.Person
import com.ixroro.network.error.RetrofitException
import com.ixroro.repositories.ProfileRepository
import com.ixroro.repositories.RolesRepository
import com.ixroro.ui.widget.ImageHelper
import com.ixroro.utils.PerformanceTracker
import com.ixroro.utils.extensions.getInitials
import com.ixroro.utils.extensions.isEmail
import com.ixroro.utils.extensions.plus
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.FileNotFoundException
import javax.inject.Inject
import timber.log.Timber

class ProfileActivityViewModel @Inject constructor(
    private val performanceTracker: PerformanceTracker,
    private val accountManager: AccountManager,
    private val analyticsManager: AnalyticsManager,
    private val profileRepository: ProfileRepository,
    private val rolesRepository: RolesRepository,
    private val imageHelper: ImageHelper
): ViewModel() {
    /**
     * Set only by setPerson, once the stored account has loaded, so saveChanges and handleLeaveScreen
     * throw if no account was found and setPerson was never called. This is the baseline against
     * which edits are detected.
     */
    private lateinit var person: Person
    /**
     * The cropped local image waiting to be uploaded, set by onImageProcessed and cleared by
     * deleteAvatar; saveChanges reads image bytes only while it is non-null.
     */
    private var avatarUri: Uri? = null
    /**
     * True from deleteAvatar until a new image is processed; it is sent with the update and forces
     * the saved avatar URL to an empty string.
     */
    private var deletedAvatar = false

    /**
     * Every subscription started here is added so that onCleared disposes it, which also cancels a
     * save still in flight.
     */
    private val disposables = CompositeDisposable()

    /**
     * The text subjects start at the empty string, so they hold a value even before the account
     * loads, and new observers get the latest text at once.
     */
    private val name = BehaviorSubject.createDefault("")
    private val email = BehaviorSubject.createDefault("")
    private val company = BehaviorSubject.createDefault("")
    private val position = BehaviorSubject.createDefault("")
    private val location = BehaviorSubject.createDefault("")
    private val website = BehaviorSubject.createDefault("")
    private val about = BehaviorSubject.createDefault("")
    /**
     * These three have no default, so observers receive nothing until the first emission;
     * deleteAvatar and onImageProcessed emit nothing while avatarData is still empty.
     */
    private val avatarData = BehaviorSubject.create<AvatarData>()
    private val isLoading = BehaviorSubject.create<Boolean>()
    private val inputFieldErrors = BehaviorSubject.create<List<ProfileErrorType>>()
    /**
     * Publish subjects reach only current subscribers, so an event emitted while the screen is not
     * subscribed is lost.
     */
    private val cropImageEvents = PublishSubject.create<Uri>()
    private val noChangesEvents = PublishSubject.create<Unit>()
    private val saveFailEvents = PublishSubject.create<Unit>()
    private val showUploadAvatarActionEvents = PublishSubject.create<Boolean>()
    private val showLeaveDialogEvents = PublishSubject.create<Unit>()
    private val leaveScreenEvents = PublishSubject.create<Boolean>()

    init {
        // setPerson runs only when readValue returns a person; errors are only logged, and person
        // then stays unset.
        disposables + accountManager.observeInitialValue()
            .subscribe({ it.readValue()?.let { person -> setPerson(person) } }, { Timber.e(it) })
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun observeName(): Observable<String> {
        return name.hide()
    }

    fun observeEmail(): Observable<String> {
        return email.hide()
    }

    fun observeCompany(): Observable<String> {
        return company.hide()
    }

    fun observePosition(): Observable<String> {
        return position.hide()
    }

    fun observeLocation(): Observable<String> {
        return location.hide()
    }

    fun observeWebsite(): Observable<String> {
        return website.hide()
    }

    fun observeAbout(): Observable<String> {
        return about.hide()
    }

    fun observeAvatarData(): Observable<AvatarData> {
        return avatarData.hide()
    }

    fun observeIsLoading(): Observable<Boolean> {
        return isLoading.hide()
    }

    fun observeInputFieldErrors(): Observable<List<ProfileErrorType>> {
        return inputFieldErrors.hide()
    }

    fun observeCropImageEvents(): Observable<Uri> {
        return cropImageEvents.hide()
    }

    fun observeNoChangesEvents(): Observable<Unit> {
        return noChangesEvents.hide()
    }

    fun observeSaveFailEvents(): Observable<Unit> {
        return saveFailEvents.hide()
    }

    fun observeShowUploadAvatarActionEvents(): Observable<Boolean> {
        return showUploadAvatarActionEvents.hide()
    }

    fun observeShowLeaveDialogEvents(): Observable<Unit> {
        return showLeaveDialogEvents.hide()
    }

    fun observeLeaveScreenEvents(): Observable<Boolean> {
        return leaveScreenEvents.hide()
    }

    /**
     * Overwrites every field and the avatar with the saved values and clears any pending image
     * uri, so calling it again drops unsaved edits; avatarUri and deletedAvatar are left as they
     * were.
     */
    fun setPerson(person: Person) {
        name.onNext(person.name)
        email.onNext(person.email)
        company.onNext(person.company)
        position.onNext(person.position)
        location.onNext(person.location)
        website.onNext(person.url)
        about.onNext(person.about)
        avatarData.onNext(
            AvatarData(
                uri = null,
                url = person.avatarUrl,
                userInitials = person.username.getInitials()
            )
        )

        this.person = person
    }

    /**
     * The new value replaces the latest one in the matching subject, which both refreshes
     * observers and becomes the value that saveChanges reads.
     */
    fun updateField(inputField: ProfileFieldType, input: String) {
        when (inputField) {
            ProfileFieldType.NAME -> name.onNext(input)
            ProfileFieldType.EMAIL -> email.onNext(input)
            ProfileFieldType.COMPANY -> company.onNext(input)
            ProfileFieldType.POSITION -> position.onNext(input)
            ProfileFieldType.LOCATION -> location.onNext(input)
            ProfileFieldType.WEBSITE -> website.onNext(input)
            ProfileFieldType.ABOUT -> about.onNext(input)
        }
    }

    /**
     * Captured and selected photos take the same path: the uri goes out for cropping, and only the
     * cropped result comes back, through onImageProcessed.
     */
    fun onPhotoCaptured(uri: Uri) {
        cropImageEvents.onNext(uri)
    }

    fun onPhotoSelected(uri: Uri) {
        cropImageEvents.onNext(uri)
    }

    /**
     * An empty url marks the profile as edited when the person had an avatar URL; the initials
     * stay, so the screen can fall back to them.
     */
    fun deleteAvatar() {
        avatarUri = null
        deletedAvatar = true
        avatarData.value?.let {
            avatarData.onNext(it.copy(uri = null, url = ""))
        }
    }

    /**
     * Only uri is replaced and url is kept, while isProfileEdited treats any non-null uri as an
     * edit.
     */
    fun onImageProcessed(uri: Uri) {
        avatarUri = uri
        deletedAvatar = false
        avatarData.value?.let {
            avatarData.onNext(it.copy(uri = avatarUri))
        }
    }

    /**
     * Emits true only when there is an avatar to act on, either a pending image or a non-blank
     * URL; right after deleteAvatar both are empty, so it emits false.
     */
    fun handleUploadAvatar() {
        with (avatarData.value) {
            showUploadAvatarActionEvents.onNext(
                this != null && (uri != null || url.isNotBlank())
            )
        }
    }

    /**
     * False on leaveScreenEvents means nothing changed, whereas true follows a successful save.
     */
    fun handleLeaveScreen() {
        if (isProfileEdited()) {
            showLeaveDialogEvents.onNext(Unit)
        } else {
            leaveScreenEvents.onNext(false)
        }
    }

    /**
     * The avatar bytes are read synchronously before the request is built, so any exception thrown
     * there reaches the caller rather than saveFailEvents.
     */
    @Throws(FileNotFoundException::class)
    fun saveChanges() {
        when {
            // The no-change check comes first, so an unchanged profile only shows the notice; a
            // failed validation has already published its errors, so that branch does nothing
            // more.
            !isProfileEdited() -> noChangesEvents.onNext(Unit)
            !validateFields() -> {}
            else -> {
                // Values are captured here, so edits made while the request runs are not part of
                // what is sent.
                val name = name.value ?: ""
                val email = email.value ?: ""
                val company = company.value ?: ""
                val position = position.value ?: ""
                val location = location.value ?: ""
                val website = website.value ?: ""
                val about = about.value ?: ""
                val avatarBytes = avatarUri?.let { imageHelper.convertToBase64Bytes(it) }

                disposables + profileRepository
                    .updateUser(
                        ProfileRepository.UpdateProfileData(
                            name, email, company, position, location, website, about,
                            avatarBytes, deletedAvatar
                        )
                    )
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        // Loading and the analytics event happen once for each save attempt, when
                        // the request is subscribed.
                        isLoading.onNext(true)
                        analyticsManager.recordEvent(AnalyticsEvent.Name.PROFILE_UPDATE)
                    }
                    .flatMapCompletable { updatedPerson ->
                        val newAvatarUrl = updatedPerson.avatarUrl.ifBlank {
                            person.avatarUrl
                        }
                        val updatedUser = with (newAvatarUrl) {
                            createUpdatedUser(avatarUrl = if (deletedAvatar) "" else this)
                        }

                        // The user map is saved before the account manager is told; if the map
                        // save fails, the current user is not set and the error branch runs.
                        updateSavedUsers(updatedUser)
                            .andThen(accountManager.setCurrentUser(updatedUser))
                    }
                    .doOnEvent { isLoading.onNext(false) }
                    .subscribe(
                        { leaveScreenEvents.onNext(true) },
                        { e ->
                            saveFailEvents.onNext(Unit)
                            // Logs the error response message when the error is a
                            // RetrofitException that carries one, and a generic message otherwise.
                            Timber.e(
                                e,
                                (e as? RetrofitException)?.errorResponse?.message
                                    ?: "Caught exception while trying to save profile."
                            )
                        }
                    )
            }
        }
    }

    /**
     * Compares the subjects against the baseline set by setPerson and throws if it was never set.
     * Any pending uri counts as an edit, and the avatar url is compared directly: a baseline of
     * "x" changed to "" by deleteAvatar is an edit, but deleting when the baseline was already ""
     * is not.
     */
    private fun isProfileEdited(): Boolean {
        return (person.name != name.value ||
                person.email != email.value ||
                person.company != company.value ||
                person.position != position.value ||
                person.location != location.value ||
                person.url != website.value ||
                person.about != about.value ||
                avatarData.value?.uri != null ||
                person.avatarUrl != avatarData.value?.url)
    }

    /**
     * Copies the baseline, so fields not edited on this screen, such as username, keep their
     * stored values.
     */
    private fun createUpdatedUser(avatarUrl: String): Person {
        return person.copy(
            name = name.value ?: "",
            email = email.value ?: "",
            company = company.value ?: "",
            position = position.value ?: "",
            location = location.value ?: "",
            url = website.value ?: "",
            about = about.value ?: "",
            avatarUrl = avatarUrl
        )
    }

    /**
     * Name and email errors are gathered together, and INVALID_EMAIL is checked only for a
     * non-blank email, so a blank email yields only BLANK_EMAIL. An empty list is published too,
     * which clears earlier errors.
     */
    private fun validateFields(): Boolean {
        val errorList = mutableListOf<ProfileErrorType>()

        if (name.value.isNullOrBlank()) {
            errorList.add(ProfileErrorType.BLANK_NAME)
        }
        if (email.value.isNullOrBlank()) {
            errorList.add(ProfileErrorType.BLANK_EMAIL)
        }
        if (!email.value.isNullOrBlank()) {
            with(email.value ?: "") {
                if (!isEmail()) {
                    errorList.add(ProfileErrorType.INVALID_EMAIL)
                }
            }
        }

        inputFieldErrors.onNext(errorList)
        return errorList.isEmpty()
    }

    /**
     * Replaces the entry keyed by the baseline username in a copy of the stored map, adding it if
     * absent, and then saves that copy; tracking starts on subscribe and ends on completion.
     */
    private fun updateSavedUsers(updatedUser: Person): Completable {
        return rolesRepository.getUserMap()
            .doOnSubscribe { performanceTracker.startNewTracking(PerformanceTrackerName.UPDATE_USER) }
            .flatMapCompletable { userMap ->
                val updatedMap = userMap.toMutableMap()
                updatedMap[person.username] = updatedUser
                rolesRepository.saveUserMap(updatedMap)
            }
            .doOnComplete { performanceTracker.endTracking(PerformanceTrackerName.UPDATE_USER) }
    }

    /**
     * uri is a pending local image and url the stored remote one; userInitials comes from the
     * username.
     */
    data class AvatarData(val uri: Uri?, val url: String, val userInitials: String)
}
