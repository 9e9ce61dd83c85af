/*
 * Drives the identity-card check screen through four steps: card type, photo, birth date and
 * confirm. The view calls start, next, back and the setters. The presenter keeps the chosen card
 * type, image path, birth date and photo flag, moves currentStep along the steps list and asks the
 * view to refresh after changes. At the Confirm step, next() runs submit, an Rx chain that builds
 * a watermark, writes the upload file, sends it and records the submission in preferences.
 */
package jp.bralevio.android.core.idcardcheck.submit

import io.reactivex.Single
import java.util.concurrent.TimeUnit
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.common.menu.TextItem
import jp.bralevio.android.core.user.UserRepository
import app.card.CardSelectDialog
import jp.bralevio.android.idcardcheck.IdCardType
import app.card.SubmitUseCase
import app.card.WatermarkBuilder
import app.util.date.CheckableDate
import app.util.date.DateHelper
import jp.bralevio.android.utils.text.SpannableTextUtils
import kotlin.properties.Delegates
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class SubmitIdCardCheckPresenter(
    private val view: IdCardCheckView,
    private val config: AppConfig,
    private val corePreferences: CorePreferences,
    private val userIdentityChecker: SubmitUseCase,
    private val api: AppApi,
    private val userInteractor: UserRepository,
    private val appAnalytics: AnalyticsDispatcher
) : IdCardCheckPresenter {
    /**
     * This list, not the enum, defines navigation order. It must stay declared above the init
     * block, because Kotlin runs initializers in textual order and init reads it.
     */
    private val steps = listOf(
        IdCardCheckStep.CardType,
        IdCardCheckStep.CardPhoto,
        IdCardCheckStep.BirthDate,
        IdCardCheckStep.Confirm
    )

    /**
     * Offered to the card selection dialog: every IdCardType except StudentCard.
     */
    val cardTypes = IdCardType.values()
        .filter { it != IdCardType.StudentCard }

    /**
     * Delegates.observable refreshes the view on every assignment, even when the same type is set
     * again.
     */
    override var selectedIdCardType: IdCardType? by Delegates.observable(null) { _, _, _ ->
        view.refresh()
    }

    override var birthDate: CheckableDate = CheckableDate("", "", "")
        set(birthDate) {
            field = birthDate

            view.refresh()
        }
    /**
     * True when the user chose the camera rather than the gallery; it is also passed into the
     * WatermarkBuilder.
     */
    private var photoConfirmed = false

    override val isPhotoConfirmed
        get() = photoConfirmed

    /**
     * Only the init block and the two move helpers assign this, so it is always an element of
     * steps.
     */
    override var currentStep: IdCardCheckStep
        private set
    private var imageFilePath: String? = null

    init {
        currentStep = steps.first()
    }

    override fun start() {
        // The anonymous CardSelectDialog routes its dialogs through the view's error handler and
        // stores the chosen type. Picking a type does not change the step.
        object : CardSelectDialog(cardTypes) {
            override fun showDialog(
                title: Int,
                message: Int,
                actionText1: Int,
                actionText2: Int,
                cardName: Int,
                actionColor1: Int,
                actionColor2: Int,
                onAction1Click: () -> Unit,
                onAction2Click: () -> Unit,
                onCancelClick: () -> Unit
            ) {
                view.errorHandler.showDialogFromResources(
                    titleRes = title,
                    messageRes = message,
                    positiveButtonRes = cardName,
                    items = listOf(
                        TextItem(styleResId = actionText1, colorResId = actionColor1, onClick = onAction1Click),
                        TextItem(styleResId = actionText2, colorResId = actionColor2, onClick = onAction2Click)
                    ),
                    onPositiveButtonClick = onCancelClick
                )
            }

            override fun showOptions(items: List<Pair<Int, () -> Unit>>) {
                view.errorHandler.showDialogFromResources(
                    titleRes = 0,
                    items = items.map { (textRes, callback) -> TextItem(styleResId = textRes, onClick = callback) }
                )
            }

            override fun onCardTypeSelected(cardType: IdCardType) {
                selectedIdCardType = cardType
            }
        }
            .start()
    }

    override fun setPhotoConfirmed(confirmed: Boolean) {
        appAnalytics.trackScreen("id_check_confirm_photo")

        photoConfirmed = confirmed

        // The camera path needs a selected card type, or checkNotNull throws
        // IllegalStateException. The gallery path first shows a dialog whose positive button opens
        // the gallery.
        if (isPhotoConfirmed) {
            view.openCamera(checkNotNull(selectedIdCardType))
        } else {
            view.errorHandler.showDialogFromResources(
                messageRes = StringResources.id_card_check_photo_from_gallery_confirm_dialog_message,
                positiveButtonRes = StringResources.core_image_chooser_choose_photo,
                onPositiveButtonClick = view::chooseImageFromGallery
            )
        }
    }

    override fun setImageFilePath(imageFilePath: String) {
        // A path that arrives before a card type is chosen is dropped, and the step stays
        // unchanged.
        if (selectedIdCardType == null) { return }

        this.imageFilePath = imageFilePath

        view.showImage(imageFilePath)
        moveToNextStep()
    }

    override fun next() {
        when (currentStep) {
            IdCardCheckStep.CardType -> view.showCardTypeSelection()
            // The photo itself advances through setImageFilePath; this only moves on once a photo is kept.
            IdCardCheckStep.CardPhoto -> if (imageFilePath != null) moveToNextStep()
            IdCardCheckStep.BirthDate -> {
                view.showBirthDatePicker()
                moveToNextStep()
            }
            IdCardCheckStep.Confirm -> submit()
        }
    }

    override fun back(): Boolean {
        when (currentStep) {
            // Going back to CardPhoto shows the kept image again. This throws
            // IllegalStateException if no path is stored.
            IdCardCheckStep.BirthDate -> view.showImage(checkNotNull(imageFilePath))
            IdCardCheckStep.CardPhoto -> {
                // Going back to CardType discards the photo, so next() at CardPhoto waits for a
                // new one.
                imageFilePath = null
                
                view.clearImage()
            }
            else -> Unit
        }

        // A false result means the user was already on CardType and no earlier step exists.
        return moveToPreviousStep()
    }

    private fun moveToNextStep() {
        // At BirthDate (index 2) this picks Confirm (index 3). At Confirm, getOrNull(4) is null,
        // so the step and the view stay unchanged.
        val position = steps.indexOf(currentStep)
        val newStepEntry = steps.getOrNull(position + 1)

        if (newStepEntry != null) {
            currentStep = newStepEntry

            view.refresh()
        }
    }

    private fun moveToPreviousStep(): Boolean {
        val position = steps.indexOf(currentStep)
        val newStepEntry = steps.getOrNull(position - 1)

        if (newStepEntry != null) {
            currentStep = newStepEntry

            view.refresh()
        }

        return newStepEntry != null
    }

    private fun submit() {
        // All inputs are checked before any network call. A missing birth date, card type, current
        // user uuid or image path throws IllegalStateException here, outside the chain's error
        // handler.
        val birthDate = checkNotNull(birthDate.date?.time)
        val cardType = checkNotNull(selectedIdCardType)
        val uuid = checkNotNull(userInteractor.currentUser?.uuid)
        val imageFilePath = checkNotNull(imageFilePath)

        view.showMessage(view.requireContext().getString(StringResources.common_loading))

        // The steps run in order: request the check, zip the auuid source with the server
        // timestamp into a WatermarkBuilder, write the upload file, submit it, create the checking
        // activity, wait 500 ms, then fetch the check request.
        view.addDisposable(
            api.requestIdCardCheck(false)
                .andThen(
                    Single.zip(
                        userIdentityChecker.auuidSource,
                        api.getTimestamp().map { it.time },
                        { auuid, timestamp ->

                            val s = config.idCheckAppName
                            // Signed over the app name, the secret key, the user's uuid and the timestamp
                            WatermarkBuilder(s, auuid, timestamp,
                                SpannableTextUtils.hash(s +
                                    config.idCheckSecretKey + uuid + timestamp),
                                isPhotoConfirmed
                            )
                        }
                    )
                )
                .flatMap {
                    // fromCallable turns a FileNotFoundException from createUploadFile into a
                    // stream error, which reaches view.showError.
                    Single.fromCallable ({
                        view.createUploadFile(imageFilePath, it)
                    })
                }
                .flatMap {
                    userIdentityChecker.submitIdCardImage(cardType, birthDate, it, uuid)
                }
                .flatMapCompletable {
                    api.createIdCardCheckingActivity()
                }
                .delay(500, TimeUnit.MILLISECONDS)
                .andThen(userInteractor.fetchIdCardCheckRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.hideProgress() }
                .subscribe({
                    // This runs on the main thread because of observeOn, and records when a
                    // submission succeeded and how many have.
                    corePreferences.lastIdCardCheckSubmitTime = DateHelper.currentTimeMillis()
                    corePreferences.idCardCheckSubmittedCount++

                    view.showSuccess()
                }, {
                    // An error from any step in the chain ends here and leaves the stored submit
                    // time and count unchanged.
                    view.showError(it)
                })
        )
    }
}
