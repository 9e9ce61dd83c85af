/*
 * Drives a four-step identity check: picking an ID card type, supplying a photo from the camera or
 * gallery, entering a birth date, and confirming. User actions arrive through onApplyClick, onBack
 * and the picker callbacks, which move a step cursor along a fixed list. Every move or input
 * change calls updateView, which publishes the apply button's label and enabled flag through the
 * shared State. One-shot view requests, such as opening the camera or reloading the photo, are
 * sent as Event values copied into that same State. On confirm, submit gets a server timestamp,
 * burns the strokes and a text stamp into the photo, uploads it with the birth date, then
 * refreshes the user and reloads the request before recording success.
 */
package jp.bralevio.android.core.idcardcheck.submit

import tracking.Analytics
import tracking.AnalyticsEvent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextPaint
import androidx.annotation.StringRes
import ui.DialogButton
import component.DialogButtonItem
import date.BirthDate
import date.currentTimestamp
import ui.DialogManager
import jp.bralevio.common.viewmodel.Event
import feature.FeatureConfig
import idcardcheck.ApplyProperty
import idcardcheck.HintTypeSelector
import idcardcheck.UserIdentityChecker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.IdCardCheckRequestResponse
import jp.bralevio.android.core.api.UserTimestampResponse
import jp.bralevio.common.viewmodel.BaseViewModel
import jp.bralevio.common.viewmodel.ProgressDialogState
import jp.bralevio.android.idcardcheck.IdCardType
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckStatusResponse
import jp.bralevio.android.core.idcardcheck.submit.IdCardCheckStep as Step
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import permission.PermissionType
import permission.PermissionsChecker
import jp.bralevio.android.core.user.PostRepository
import jp.bralevio.android.core.storage.FileStore
import interactor.UserInteractor
import resource.StringSource
import util.createHash
import validation.validateBirthDate
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

class IdCardCheckSubmitViewModel(
    private val stringSource: StringSource,
    private val config: AppConfig,
    private val featureConfig: FeatureConfig,
    private val corePreferences: CorePreferences,
    private val userIdentityChecker: UserIdentityChecker,
    private val api: PostRepository,
    private val userInteractor: UserInteractor,
    private val analytics: Analytics,
    private val dialog: DialogManager,
    private val permissionsChecker: PermissionsChecker,
    private val fireStore: FileStore,
) : BaseViewModel<IdCardCheckSubmitViewModel.State>(IdCardCheckSubmitViewModel.State()) {

    /**
     * Fixed order of steps. goNextStep and goPreviousStep move by index in this list, so
     * reordering it changes both the flow and which button label each step shows.
     */
    private val steps = listOf<Step>(Step.CardType, Step.CardPhoto, Step.BirthDate, Step.Confirm)
    private var step: Step = steps.first()
    /**
     * Student cards are filtered out, so neither the picker nor getIdCardTypes ever offers them.
     */
    private val idCardTypes = IdCardType.values().filter { it != IdCardType.StudentCard }
    /**
     * Every assignment refreshes the apply button, even one that repeats the old value. On the
     * CardType step that button is enabled only once this is non-null.
     */
    var selectedIdCardType: IdCardType? by Delegates.observable<IdCardType?>(null) { _, _, _ -> updateView() }

    /**
     * Starts with empty parts, so the BirthDate step's button stays disabled until
     * onBirthDateChange supplies a date that has a calendar and passes validation.
     */
    private var birthDate: BirthDate = BirthDate("", "", "")

    /**
     * Path of the unmarked photo. Stepping back from BirthDate reloads it, and submit reads it to
     * build the upload.
     */
    private var originalImageFilePath: String? = null
    var isImageFromCamera: Boolean = false
        private set

    /**
     * Each command is an Event so the view handles it once. Updates always copy the current State,
     * so other pending fields survive.
     */
    data class State(
        val closeKeyboard: Event<Unit>? = null,
        val clearDrawStrokes: Event<Unit>? = null,
        val showSubmitSuccessAlert: Event<Unit>? = null,
        val chooseImageFromGallery: Event<Unit>? = null,
        val updateView: Event<Unit>? = null,
        val loadOriginalImage: Event<String>? = null,
        val showIdCardCheckCamera: Event<IdCardType>? = null,
        val applyButton: ApplyButton? = null,
    )

    data class ApplyButton(
        @StringRes val textId: Int,
        val enabled: Boolean,
    )

    companion object {
        private const val ID_CARD_CHECK_SALT = "ID_CARD_CHECK_SALT_PLACEHOLDER"
        /**
         * STAMP_PADDING_PX is the left margin of the stamp text. STAMP_TEXT_PADDING_PX is the
         * vertical gap above, between and below its two lines.
         */
        private const val STAMP_PADDING_PX = 16
        private const val STAMP_TEXT_PADDING_PX = 8
    }

    /**
     * Returns whether an earlier step existed, so false on CardType leaves the back press to the
     * caller. Leaving CardPhoto forgets the photo and clears the strokes. Leaving BirthDate
     * reloads the original photo and throws if no path was recorded.
     */
    fun onBack(): Boolean {
        when (step) {
            Step.CardPhoto -> {
                originalImageFilePath = null
                _state.value = _state.value.copy(clearDrawStrokes = Event(Unit))
            }
            Step.BirthDate -> checkNotNull(originalImageFilePath).also { path ->
                _state.value = _state.value.copy(loadOriginalImage = Event(path))
            }
            else -> Unit
        }
        return goPreviousStep()
    }

    /**
     * The property carries the drawing view and its strokes and is read only on the Confirm step.
     */
    fun onApplyClick(property: ApplyProperty? = null) {
        when (step) {
            Step.CardType -> showImageChooser()
            Step.CardPhoto -> goNextStep()
            Step.BirthDate -> {
                _state.value = _state.value.copy(closeKeyboard = Event(Unit))
                goNextStep()
            }
            Step.Confirm -> submit(property)
        }
    }

    /**
     * HintTypeSelector decides whether to show two options or a list. Any choice sets
     * selectedIdCardType, which in turn refreshes the button.
     */
    fun onSelectCardTypeClick() {
        val selector = object : HintTypeSelector(idCardTypes) {
            override fun select(type: IdCardType) {
                selectedIdCardType = type
            }

            override fun showOptions(
                titleId: Int,
                messageId: Int,
                firstItem: DialogButtonItem,
                secondItem: DialogButtonItem,
                button: DialogButton,
            ) {
                dialog.show(
                    titleId = titleId,
                    messageId = messageId,
                    button = button,
                    items = listOf<DialogButtonItem>(firstItem, secondItem),
                )
            }

            override fun showList(list: ArrayList<DialogButtonItem>) {
                dialog.show(items = list)
            }
        }
        selector.show()
    }

    /**
     * Ignored until a card type is chosen. Otherwise it records the path, asks the view to load it
     * and advances one step from the current one.
     */
    fun onImageFilePathGot(imageFilePath: String) {
        selectedIdCardType ?: return
        originalImageFilePath = imageFilePath
        _state.value = _state.value.copy(loadOriginalImage = Event(imageFilePath))
        goNextStep()
    }

    fun getStep(): Step = step

    fun getIdCardTypes(): List<IdCardType> = idCardTypes

    fun getBirthDate(): BirthDate = birthDate

    fun onBirthDateChange(birthDate: BirthDate) {
        this.birthDate = birthDate
        updateView()
    }

    /**
     * On the last step getOrNull returns null, so nothing changes. For example, from Confirm at
     * index 3, index 4 is out of range.
     */
    private fun goNextStep() {
        steps.getOrNull(steps.indexOf(step) + 1)?.also {
            this.step = it
            updateView()
        }
    }

    /**
     * From CardType at index 0, index -1 yields null, so the step stays and false is returned.
     */
    private fun goPreviousStep(): Boolean {
        val previousStep = steps.getOrNull(steps.indexOf(step) - 1)?.also {
            this.step = it
            updateView()
        }
        return previousStep != null
    }

    /**
     * Both source choices are offered only after camera permission is granted. A denial simply
     * does nothing.
     */
    private fun showImageChooser() {
        permissionsChecker.check(PermissionType.Camera) { granted ->
            if (!granted) return@check
            dialog.show(
                items = listOf(
                    DialogButtonItem(DialogButton(2131887156) {
                        onImageChooserTypeSelected(true)
                    }),
                    DialogButtonItem(DialogButton(2131887157) {
                        onImageChooserTypeSelected(false)
                    }),
                ),
            )
        }
    }

    /**
     * The choice is kept for the stamp's "camera" or "album" tag. The camera route throws if no
     * card type is selected. The gallery route first shows a dialog, and only its button emits
     * chooseImageFromGallery.
     */
    private fun onImageChooserTypeSelected(isCamera: Boolean) {
        analytics.logEvent(AnalyticsEvent.IdCardCheckImageSourceSelected)
        isImageFromCamera = isCamera
        if (isCamera) {
            val idCardType = checkNotNull(selectedIdCardType)
            _state.value = _state.value.copy(showIdCardCheckCamera = Event(idCardType))
            return
        }
        dialog.show(
            messageId = 2131887158,
            button = DialogButton(2131886633) {
                _state.value = _state.value.copy(chooseImageFromGallery = Event(Unit))
            },
        )
    }

    /**
     * All four inputs are checked first, so a missing one throws before the progress dialog
     * appears.
     */
    private fun submit(property: ApplyProperty?) {
        val birthDate = checkNotNull(birthDate.calendar?.time)
        val idCardType = checkNotNull(selectedIdCardType)
        val uuid = checkNotNull(userInteractor.userStore.currentUser()?.uuid)
        val path = checkNotNull(originalImageFilePath)

        updateProgressDialog(ProgressDialogState.Show())
        // Order: refresh the token, get the server time, build the stamped file, upload it,
        // refresh the user, wait 500 ms, then fetch the request. Work runs on io and results
        // arrive on the main thread. doFinally hides the progress dialog after either success or
        // error.
        api.refreshToken(false, "")
            .andThen(api.getTimestamp())
            .map<File> { response -> createStampedImage(uuid, property, path, response) }
            .flatMap { file ->
                sendIdCardCheckRequest(idCardType, birthDate, uuid, file)
            }.flatMapCompletable {
                mapStatusResponse(it)
            }.delay(
                500,
                TimeUnit.MILLISECONDS,
                Schedulers.computation(),
            )
            .andThen(userInteractor.getIdCardCheckRequest())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { updateProgressDialog(ProgressDialogState.Hide) }
            .subscribe(
                { onSubmitSuccess(it) },
                ::fail,
            ).let(::disposeOnCleared)
    }

    // Draws the strokes onto the photo and appends the user id and a signed timestamp below it.
    private fun createStampedImage(
        uuid: String,
        property: ApplyProperty?,
        path: String,
        response: UserTimestampResponse,
    ): File? {
        // The key joins the uuid and the server time, and createHash receives the salt constant
        // followed by that key. For example, uuid "u1" and time 100 give the key "u1100". The
        // stamp line reads time, hash and source, separated by bars.
        val timestamp = response.time
        val key = "$uuid$timestamp"
        val salt = createHash(ID_CARD_CHECK_SALT + key)
        val id = "flatalk|${userIdentityChecker.userId}"
        val stamp = "$timestamp|$salt|${if (isImageFromCamera) "camera" else "album"}"

        // Without a property, no file is written.
        property ?: return null
        val outputImage = fireStore.createFile("")
        val overlayWidth = property.view.width
        val overlayHeight = property.view.height
        // A mutable bitmap lets the Canvas draw strokes straight onto the decoded photo.
        val options = BitmapFactory.Options().apply { inMutable = true }
        var bitmap = BitmapFactory.decodeFile(path, options)
        // Strokes are in view coordinates, and the scale maps them onto bitmap pixels. For
        // example, a 500 px wide view over a 2000 px wide photo gives a factor of 4. A zero-sized
        // view skips the strokes and the stamp, and the photo is saved as decoded.
        if (overlayWidth > 0 && overlayHeight > 0) {
            val overlayCanvas = Canvas(bitmap).also {
                it.scale(
                    bitmap.width / overlayWidth.toFloat(),
                    bitmap.height / overlayHeight.toFloat(),
                )
            }
            property.strokes.draw(overlayCanvas)

            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            val paint = TextPaint().apply {
                isAntiAlias = true
                color = Color.BLACK
                textSize = 16f
            }

            // This is the height of one text line, taken from the font metrics.
            val textHeight = (paint.descent() - paint.ascent()).toInt()
            // The new bitmap adds two text lines plus three gaps to the photo's height. With a
            // textHeight of 19 that is 2*19 + 3*8 = 62 px. If the source has no config, ARGB_8888
            // is used.
            val newBitmap = bitmap.config?.let {
                Bitmap.createBitmap(
                    bitmapWidth,
                    bitmapHeight +
                        (textHeight * 2) +
                        (STAMP_TEXT_PADDING_PX * 3),
                    it,
                )
            } ?: Bitmap.createBitmap(
                bitmapWidth,
                bitmapHeight +
                    (textHeight * 2) +
                    (STAMP_TEXT_PADDING_PX * 3),
                Bitmap.Config.ARGB_8888,
            )
            Canvas(newBitmap).apply {
                drawColor(Color.WHITE)
                drawBitmap(bitmap, 0f, 0f, null)
                // The baseline is the line's top minus the ascent, and the ascent is negative.
                // This puts the top of the glyphs STAMP_TEXT_PADDING_PX below the photo.
                drawText(
                    id,
                    STAMP_PADDING_PX.toFloat(),
                    (bitmapHeight + STAMP_TEXT_PADDING_PX).toFloat() -
                        paint.ascent(),
                    paint,
                )
                // The second line sits one line height plus another gap below the first.
                drawText(
                    stamp,
                    STAMP_PADDING_PX.toFloat(),
                    (bitmapHeight + STAMP_TEXT_PADDING_PX * 2 + textHeight).toFloat() -
                        paint.ascent(),
                    paint,
                )
                // Once copied, the original is recycled and the variable points to the stamped
                // bitmap, which is the one compressed below.
                bitmap.recycle()
                bitmap = newBitmap
            }
        }
        // Saved as JPEG at quality 85. `use` closes the stream even if compression throws.
        FileOutputStream(outputImage).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it)
        }
        return outputImage
    }

    /**
     * The birth date is formatted as yyyy-MM-dd under a fixed locale, so the device's locale
     * cannot change its digits. The file is sent as image/jpeg.
     */
    private fun sendIdCardCheckRequest(
        idCardType: IdCardType,
        date: Date,
        uuid: String,
        file: File,
    ) = userIdentityChecker.service.api.submitIdCardImage(
        "flatalk",
        userIdentityChecker.userId,
        idCardType.value,
        SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).format(date),
        uuid,
        file.asRequestBody("image/jpeg".toMediaTypeOrNull()),
        null,
        null,
    )

    /**
     * Stores the time of the request and increments the request count before showing the success
     * alert.
     */
    private fun onSubmitSuccess(response: IdCardCheckRequestResponse) {
        corePreferences.idCardCheckRequestedAt = currentTimestamp()
        val numberOfIdCardCheckRequests = corePreferences.idCardCheckRequestCount
        corePreferences.idCardCheckRequestCount = numberOfIdCardCheckRequests + 1
        _state.value = _state.value.copy(showSubmitSuccessAlert = Event(Unit))
    }

    /**
     * Completes when refreshUser completes.
     */
    private fun mapStatusResponse(response: IdCardCheckStatusResponse) = api.refreshUser()

    /**
     * Picks the label resource and enabled flag for the current step. BirthDate is enabled only
     * when the calendar exists and validateBirthDate returns null.
     */
    private fun updateView() {
        val (text, enabled) = when (step) {
            Step.CardType -> 2131887160 to (selectedIdCardType != null)
            Step.CardPhoto -> 2131887107 to true
            Step.BirthDate -> 2131887129 to
                (birthDate.calendar != null && validateBirthDate(stringSource, birthDate) == null)
            Step.Confirm -> 2131887121 to true
        }
        _state.value = _state.value.copy(
            updateView = Event(Unit),
            applyButton = ApplyButton(text, enabled),
        )
    }
}
