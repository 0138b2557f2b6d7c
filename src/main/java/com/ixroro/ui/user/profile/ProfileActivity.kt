/*
 * Lets the user edit their profile, and keeps almost no state of its own: it passes each action to
 * the injected view model and draws what the view model emits. onCreate restores the camera URI,
 * inflates the layout and subscribes to each view model stream on the main thread, collecting
 * every subscription in one CompositeDisposable. A new avatar moves from the camera or gallery to
 * the view model, which emits a crop event that opens the CropImage activity; every one of these
 * results comes back through onActivityResult. Field text moves both ways: view model values are
 * written into the edit texts, and user edits go back through updateField. The leave-screen stream
 * sets RESULT_OK or RESULT_CANCELED before finishing.
 */
package com.ixroro.ui.user.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.ui.widget.CircleOutlineProvider
import com.ixroro.ui.widget.ImageHelper
import com.ixroro.utils.extensions.canResolveActivity
import com.ixroro.utils.extensions.getColorCompat
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.showLongToast
import com.ixroro.utils.extensions.throttleClicks
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class ProfileActivity : BaseDaggerActivity() {

    /**
     * Set in launchCamera before the camera starts and read back for TAKE_PHOTO_REQUEST_CODE,
     * since the camera writes to this URI rather than returning the image in the result intent.
     * It is kept in the saved state, as the screen may be recreated while the camera is in front.
     */
    private var cameraUri: Uri? = null
    /**
     * Receives the screen's subscriptions through the plus extension, including the inner
     * composite of each open avatar dialog.
     */
    private val disposables = CompositeDisposable()

    /**
     * Used from onCreate onward, so injection must be done by the time super.onCreate returns or
     * the lateinit access throws.
     */
    @Inject
    lateinit var viewModel: ProfileActivityViewModel

    /**
     * Supplies the temporary file, and its URI, that the camera writes the photo to.
     */
    @Inject
    lateinit var imageHelper: ImageHelper

    override val analyticsScreen: Screens = Screens.Profile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything else, so a camera result delivered to a recreated activity can
        // still find the file it wrote.
        cameraUri = savedInstanceState?.getParcelable(CAMERA_URI)

        setContentView(R.layout.edit_profile_activity)

        setUpToolbar()
        setUpAvatar()

        observeAvatarUrl()
        observeIsLoading()
        observeInputFieldErrors()
        observeCropImageEvents()
        observeNoChangesEvents()
        observeSaveFailEvents()
        observeShowUploadAvatarEvents()
        observeShowLeaveDialogEvents()
        observeLeaveScreenEvents()
        // Field values are pushed into the edit texts before the change listeners start, and those
        // listeners skip the text already present when they subscribe.
        observeFieldValues()
        observeFieldInputChanges()
        observeSaveButtonClicks()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The camera returns no image in data; the photo is read from cameraUri, and nothing
            // happens if that URI is null.
            TAKE_PHOTO_REQUEST_CODE -> { // From camera
                if (resultCode == Activity.RESULT_OK) {
                    cameraUri?.let { viewModel.onPhotoCaptured(it) }
                }
            }
            GALLERY_PICKER_REQUEST_CODE -> { // From gallery
                // The gallery returns a content URI in data.data; a missing intent or URI is
                // ignored.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    data.data?.let { viewModel.onPhotoSelected(it) }
                }
            }
            // For RESULT_CANCELED neither branch runs, so backing out of the cropper leaves the
            // avatar as it was.
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                val result = CropImage.getActivityResult(data)
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val resultUri = result.uri
                        viewModel.onImageProcessed(resultUri)
                    }
                    CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                        val error = result.error
                        showLongToast(error.message)
                        Timber.e(error, "Error cropping image in edit profile")
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null cameraUri is stored as null and restored as null.
        outState.putParcelable(CAMERA_URI, cameraUri)
    }

    override fun onDestroy() {
        // Disposing here releases every subscription added below, including those of an avatar
        // dialog still open.
        disposables.dispose()
        super.onDestroy()
    }

    private fun setUpToolbar() {
        with(findViewById<Toolbar>(R.id.toolbar_profile)) {
            title = "Edit Profile"
            setNavigationIcon(R.drawable.ic_close_black_24dp)
            // The close icon goes through the view model instead of calling finish, so the view
            // model can choose between the unsaved-changes dialog and a leave event.
            setNavigationOnClickListener { viewModel.handleLeaveScreen() }
        }
    }

    private fun setUpAvatar() {
        val avatarImageView = findViewById<View>(R.id.user_item).findViewById<ImageView>(R.id.image_avatar)
        // A circular outline plus clipToOutline shows the avatar view as a circle whatever it
        // displays.
        avatarImageView.outlineProvider = CircleOutlineProvider()
        avatarImageView.clipToOutline = true

        // Clicks on the whole user item only ask the view model; the picker dialog opens when it
        // answers on observeShowUploadAvatarActionEvents.
        findViewById<View>(R.id.user_item)
            .throttleClicks()
            .subscribe { viewModel.handleUploadAvatar() }
            .let { disposables.plus(it) }
    }

    private fun observeAvatarUrl() {
        viewModel.observeAvatarData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                when {
                    data.uri != null -> {
                        findViewById<View>(R.id.user_item).findViewById<TextView>(R.id.text_initials).visibility = View.GONE
                        Glide.with(this).load(data.uri).circleCrop().into(findViewById<View>(R.id.user_item).findViewById<ImageView>(R.id.image_avatar))
                    }
                    data.url.isNotBlank() -> {
                        findViewById<View>(R.id.user_item).findViewById<TextView>(R.id.text_initials).visibility = View.GONE
                        Glide.with(this).load(data.url).circleCrop().into(findViewById<View>(R.id.user_item).findViewById<ImageView>(R.id.image_avatar))
                    }
                    else -> {
                        with(findViewById<View>(R.id.user_item).findViewById<TextView>(R.id.text_initials)) {
                            visibility = View.VISIBLE
                            text = data.userInitials
                        }
                        with(findViewById<View>(R.id.user_item).findViewById<ImageView>(R.id.image_avatar)) {
                            // Clearing the drawable keeps an earlier avatar from staying under the
                            // initials.
                            setImageDrawable(null)
                            setBackgroundColor(getColorCompat(R.color.light_gray))
                        }
                    }
                }
            }
            .let { disposables.plus(it) }
    }

    private fun observeIsLoading() {
        viewModel
            .observeIsLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isLoading ->
                findViewById<View>(R.id.progress_container).visibility = if (isLoading) View.VISIBLE else View.GONE
            }
            .let { disposables.plus(it) }
    }

    private fun observeInputFieldErrors() {
        viewModel
            .observeInputFieldErrors()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { errors ->
                checkNameFieldErrors(errors)
                checkEmailFieldErrors(errors)
            }
            .let { disposables.plus(it) }
    }

    private fun observeCropImageEvents() {
        viewModel.observeCropImageEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { uri ->
                CropImage.activity(uri)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setAspectRatio(1, 1)
                    .setFixAspectRatio(true)
                    .setMinCropResultSize(200, 200)
                    .setRequestedSize(500, 500, CropImageView.RequestSizeOptions.SAMPLING)
                    .setOutputCompressQuality(80)
                    .start(this)
            }
            .let { disposables.plus(it) }
    }

    private fun observeNoChangesEvents() {
        viewModel.observeNoChangesEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showLongToast("There are no changes to save")
            }
            .let { disposables.plus(it) }
    }

    private fun observeSaveFailEvents() {
        viewModel.observeSaveFailEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showLongToast("There was an unexpected error trying to save the profile. Please try again at a later time.")
            }
            .let { disposables.plus(it) }
    }

    private fun observeShowLeaveDialogEvents() {
        viewModel.observeShowLeaveDialogEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Cancelable, so back or a tap outside acts like Stay. Exit finishes without
                // calling setResult on this path.
                with(AlertDialog.Builder(this)) {
                    setMessage("You have unsaved changes. Are you sure you want to exit?")
                    setCancelable(true)
                    setPositiveButton("Stay") { d, _ -> d.dismiss() }
                    setNegativeButton("Exit") { d, _ ->
                        d.dismiss()
                        finish()
                    }
                    create().show()
                }
            }
            .let { disposables.plus(it) }
    }

    private fun observeShowUploadAvatarEvents() {
        viewModel.observeShowUploadAvatarActionEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { hasAvatar ->
                val dialog = AlertDialog.Builder(this).create()
                val dialogView = LayoutInflater.from(this).inflate(R.layout.avatar_picker_dialog, null, false)
                dialog.setView(dialogView)
                // The buttons' subscriptions end when the dialog goes.
                val dialogDisposables = CompositeDisposable().also { disposables.plus(it) }
                // CompositeDisposable.remove in RxJava 2 also disposes what it removes, which ends
                // the button subscriptions.
                dialog.setOnDismissListener { disposables.remove(dialogDisposables) }

                with(dialogView) {
                    with(findViewById<TextView>(R.id.button_delete_photo)) {
                        visibility = if (!hasAvatar) View.GONE else View.VISIBLE
                    }
                    findViewById<TextView>(R.id.button_take_photo)
                        .throttleClicks()
                        .subscribe {
                            // launchCamera only starts creating the file in the background, so the
                            // dialog closes before the camera appears.
                            launchCamera()
                            dialog.dismiss()
                        }
                        .let { dialogDisposables.plus(it) }

                    findViewById<TextView>(R.id.button_select_photo)
                        .throttleClicks()
                        .subscribe { _ ->
                            launchGallery()
                            dialog.dismiss()
                        }
                        .let { dialogDisposables.plus(it) }

                    findViewById<TextView>(R.id.button_delete_photo)
                        .throttleClicks()
                        .subscribe {
                            viewModel.deleteAvatar()
                            dialog.dismiss()
                        }
                        .let { dialogDisposables.plus(it) }
                }

                dialog.show()
            }
            .let { disposables.plus(it) }
    }

    private fun observeLeaveScreenEvents() {
        viewModel.observeLeaveScreenEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { madeEdits ->
                if (madeEdits) setResult(Activity.RESULT_OK) else setResult(Activity.RESULT_CANCELED)
                finish()
            }
            .let { disposables.plus(it) }
    }

    /**
     * One value subscription per field, seven in total, each matched to its ProfileFieldType.
     */
    private fun observeFieldValues() {
        observeFieldValue(findViewById<TextInputEditText>(R.id.input_name), ProfileFieldType.NAME)
        observeFieldValue(findViewById<TextInputEditText>(R.id.input_email), ProfileFieldType.EMAIL)
        observeFieldValue(findViewById<TextInputEditText>(R.id.input_company), ProfileFieldType.COMPANY)
        observeFieldValue(findViewById<TextInputEditText>(R.id.input_position), ProfileFieldType.POSITION)
        observeFieldValue(findViewById<TextInputEditText>(R.id.input_location), ProfileFieldType.LOCATION)
        observeFieldValue(findViewById<TextInputEditText>(R.id.input_website), ProfileFieldType.WEBSITE)
        observeFieldValue(findViewById<TextInputEditText>(R.id.input_about), ProfileFieldType.ABOUT)
    }

    private fun observeFieldInputChanges() {
        observeInputChanges(findViewById<TextInputEditText>(R.id.input_name), ProfileFieldType.NAME)
        observeInputChanges(findViewById<TextInputEditText>(R.id.input_email), ProfileFieldType.EMAIL)
        observeInputChanges(findViewById<TextInputEditText>(R.id.input_company), ProfileFieldType.COMPANY)
        observeInputChanges(findViewById<TextInputEditText>(R.id.input_position), ProfileFieldType.POSITION)
        observeInputChanges(findViewById<TextInputEditText>(R.id.input_location), ProfileFieldType.LOCATION)
        observeInputChanges(findViewById<TextInputEditText>(R.id.input_website), ProfileFieldType.WEBSITE)
        observeInputChanges(findViewById<TextInputEditText>(R.id.input_about), ProfileFieldType.ABOUT)
    }

    private fun observeSaveButtonClicks() {
        findViewById<Button>(R.id.button_save)
            .throttleClicks()
            .subscribe { viewModel.saveChanges() }
            .let { disposables.plus(it) }
    }

    private fun checkNameFieldErrors(errors: List<ProfileErrorType>) {
        when (errors.contains(ProfileErrorType.BLANK_NAME)) {
            true -> displayError(findViewById(R.id.container_name), "Name must not be blank")
            else -> hideError(findViewById(R.id.container_name))
        }
    }

    /**
     * When both email errors are present, the invalid-format message is set last and is the one
     * shown. For example, [BLANK_EMAIL, INVALID_EMAIL] shows "Please use a valid email format".
     */
    private fun checkEmailFieldErrors(errors: List<ProfileErrorType>) {
        val isBlank: Boolean = errors.contains(ProfileErrorType.BLANK_EMAIL)
        val isInvalid: Boolean = errors.contains(ProfileErrorType.INVALID_EMAIL)
        if (isBlank) displayError(findViewById(R.id.container_email), "Email must not be blank")
        if (isInvalid) displayError(findViewById(R.id.container_email), "Please use a valid email format")
        if (!isBlank && !isInvalid) hideError(findViewById(R.id.container_email))
    }

    private fun observeFieldValue(editText: EditText, inputFieldType: ProfileFieldType) {
        // The when covers the enum with no else, so a new ProfileFieldType will not compile until
        // it gets a branch here.
        val fieldValueObservable: Observable<String> = when (inputFieldType) {
            ProfileFieldType.NAME -> viewModel.observeName()
            ProfileFieldType.EMAIL -> viewModel.observeEmail()
            ProfileFieldType.COMPANY -> viewModel.observeCompany()
            ProfileFieldType.POSITION -> viewModel.observePosition()
            ProfileFieldType.LOCATION -> viewModel.observeLocation()
            ProfileFieldType.WEBSITE -> viewModel.observeWebsite()
            ProfileFieldType.ABOUT -> viewModel.observeAbout()
        }
        fieldValueObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { value ->
                if (editText.text.toString() != value) {
                    editText.setText(value)
                }
            }
            .let { disposables.plus(it) }
    }

    /**
     * textChangeEvents emits the current text on subscribe; skipInitialValue stops that text from
     * reaching updateField as if the user had typed it.
     */
    private fun observeInputChanges(editText: EditText, inputFieldType: ProfileFieldType) {
        editText
            .textChangeEvents()
            .skipInitialValue()
            .subscribe { textChangeEvent ->
                viewModel.updateField(inputFieldType, textChangeEvent.text.toString())
            }
            .let { disposables.plus(it) }
    }

    private fun displayError(inputLayout: TextInputLayout, errorMessage: String) {
        inputLayout.error = errorMessage
        // Disabling the error also removes the space the layout keeps for the message, which
        // hideError relies on when it turns it off.
        inputLayout.isErrorEnabled = true
    }

    private fun hideError(inputLayout: TextInputLayout) {
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    /**
     * The temporary file is created on the io scheduler and the intent is started on the main
     * thread. cameraUri is set before the camera starts, so onActivityResult and
     * onSaveInstanceState can both see it.
     */
    fun launchCamera() {
        imageHelper
            .createTempImageFile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file ->
                cameraUri = imageHelper.getUriForFile(file)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // EXTRA_OUTPUT tells the camera app where to write the full image.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                // If the intent cannot be resolved, the second callback shows a toast instead of
                // starting an activity.
                canResolveActivity(intent, { startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE) }, {
                    showLongToast("No camera app detected")
                })
            }, { throwable ->
                showLongToast("Unable to start camera. Please try again.")
                Timber.e(throwable, "Unable to launch camera in avatar upload")
            })
            .let { disposables.plus(it) }
    }

    fun launchGallery() {
        Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
        }.also {
            canResolveActivity(it, { startActivityForResult(it, GALLERY_PICKER_REQUEST_CODE) }, {
                showLongToast("No gallery app detected")
            })
        }
    }

    /**
     * Each request code tells onActivityResult which flow a result belongs to, so none may equal
     * CropImage's own request code. EDIT_PROFILE_REQUEST_CODE is public for callers that start
     * this screen.
     */
    companion object {
        private const val TAKE_PHOTO_REQUEST_CODE = 26
        private const val GALLERY_PICKER_REQUEST_CODE = 48
        /**
         * Bundle key under which cameraUri is saved and restored.
         */
        private const val CAMERA_URI = "camera_uri"
        const val EDIT_PROFILE_REQUEST_CODE = 387
    }
}
