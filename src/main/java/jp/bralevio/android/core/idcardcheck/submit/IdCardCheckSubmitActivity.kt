/*
 * Runs a step-by-step identity card check screen whose state (current step, chosen card type,
 * birth date, photo confirmation) lives in the presenter, while the activity only renders it and
 * forwards input. The apply button, back key and up navigation call the presenter, and the
 * presenter calls back through the view methods here to ask for permissions, open the camera or
 * gallery, show the chosen image, build the upload file and report success. After any change,
 * refresh() re-reads the presenter's step and redraws layouts, hints, the hint icon, the button
 * and the title. The lazy view holders depend on onCreate having set the content view.
 */
package jp.bralevio.android.core.idcardcheck.submit

import android.Manifest
import android.app.Activity
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.io.FileNotFoundException
import java.text.DateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import app.card.DateInputView
import jp.bralevio.android.idcardcheck.IdCardType
import app.card.PhotoCardView
import app.card.SelectableItemView
import app.card.WatermarkBuilder
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.common.menu.TextItem
import jp.bralevio.android.core.storage.FileStore
import jp.bralevio.android.core.utils.MediaChooser
import app.ui.drawable.RippleStateDrawable
import app.image.ImageLoader
import app.util.date.CheckableDate
import app.util.date.DateHelper
import jp.bralevio.android.utils.view.getResourceColor
import jp.bralevio.android.utils.view.hideKeyboard
import jp.bralevio.android.utils.view.lazyInit
import jp.bralevio.android.utils.view.setOnClickAction
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class IdCardCheckSubmitActivity : BaseActivity(), IdCardCheckView, MediaChooser.MediaChooserListener {
    // View holders are created on first use, after setContentView()
    private val birthDateViews by lazyInit {
        DateInputView(
            textTitle = findViewById(R.id.textIdCardCheckDateTitle),
            yearEdit = findViewById(R.id.editIdCardCheckDateYear),
            monthEdit = findViewById(R.id.editIdCardCheckDateMonth),
            dayEdit = findViewById(R.id.editIdCardCheckDateDay),
            infoText = findViewById(R.id.textIdCardCheckDateInfo),
            titleRes = R.string.id_card_check_birthdate_enter,
            infoColor = R.color.core_text_2,
            errorColor = R.color.core_text_red
        )
    }
    /**
     * Because onClick is a bound reference to presenter::start, building this holder also forces
     * the presenter to be created.
     */
    private val cardTypeViews by lazyInit {
        SelectableItemView(
            textTitle = findViewById(R.id.textIdCardCheckCardTypeTitle),
            valueView = findViewById(R.id.textIdCardCheckCardTypeValue),
            titleRes = R.string.id_card_check_card_type_enter,
            normalColor = R.color.core_text_2,
            selectedColor = R.color.core_text_1,
            onClick = presenter::start
        )
    }
    private val imageFileStore by inject<FileStore>()
    /**
     * Receives this activity as its view, so callbacks such as refresh() and showSuccess() come
     * back here; core, preferences and analytics come from BaseActivity and the rest from Koin.
     */
    private val presenter: IdCardCheckPresenter by lazyInit {
        SubmitIdCardCheckPresenter(
            this, core, preferences,
            userIdentityChecker = get(),
            api = get(),
            userInteractor = get(),
            appAnalytics = analytics
        )
    }
    private val photoViews by lazyInit {
        PhotoCardView(
            headerText = findViewById(R.id.textIdCardCheckPhotoInfoHeader),
            footerText = findViewById(R.id.textIdCardCheckPhotoFooter),
            infoText = findViewById(R.id.textIdCardCheckPhotoInfo),
            undoView = findViewById(R.id.imageIdCardCheckPhotoUndo),
            photoImage = findViewById(R.id.imageIdCardCheckPhotoPhoto),
            drawView = findViewById(R.id.idCardCheckPhotoDrawView),
            hintImage = findViewById(R.id.imageIdCardCheckPhotoCardHint),
            imageLoader = ImageLoader.withContext(this)
        )
    }
    /**
     * Created in onCreate; openCamera and chooseImageFromGallery throw if called before that.
     */
    private lateinit var mediaChooser: MediaChooser

    /**
     * The source dialog is shown only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted;
     * otherwise only a message is shown. The camera item records true and the gallery item records
     * false through setPhotoConfirmed.
     */
    override fun showCardTypeSelection() {
        addDisposable(
            RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        errorHandler.showDialogFromResources(
                            titleRes = 0,
                            items = listOf(
                                TextItem(
                                    styleResId = R.string.id_card_check_photo_from_camera,
                                    onClick = { presenter.setPhotoConfirmed(true) }
                                ),
                                TextItem(
                                    styleResId = R.string.id_card_check_photo_from_gallery,
                                    onClick = { presenter.setPhotoConfirmed(false) }
                                )
                            )
                        )
                    } else {
                        errorHandler.showMessageResource(
                            R.string.core_permission_ask_permission_camera_and_storage
                        )
                    }
                }
        )
    }

    /**
     * The dialog cannot be cancelled, so it closes only through OK; its dismiss listener then
     * returns RESULT_OK and finishes the activity.
     */
    override fun showSuccess() {
        AlertDialog.Builder(this).apply {
            setCancelable(false)
            setTitle(R.string.id_card_check_confirm_dialog_title)
            setMessage(R.string.id_card_check_confirm_dialog_message)
            setPositiveButton(R.string.common_ok, null)
            setOnDismissListener {
                setResult(Activity.RESULT_OK)
                finish()
            }
            show()
        }
    }

    override fun showImage(imageFilePath: String) {
        photoViews.loadPhoto(imageFilePath)
    }

    override fun showBirthDatePicker() {
        hideKeyboard()
    }

    /**
     * Writes the photo with the given watermark applied into a new temp file from the injected
     * store and returns that file; the method declares FileNotFoundException.
     */
    @Throws(FileNotFoundException::class)
    override fun createUploadFile(imageFilePath: String, watermark: WatermarkBuilder): File {
        val dest = imageFileStore.newTempFile()
        photoViews.saveToFile(dest, imageFilePath, watermark)
        return dest
    }

    override fun clearImage() {
        photoViews.undoStroke()
    }

    /**
     * The index is ignored and the URI string is handed to the presenter as the image path.
     */
    override fun onImageChosen(index: Int, imageUri: String) {
        presenter.setImageFilePath(imageUri)
    }

    /**
     * presenter.back() returns true when it handled the press, for example by going to an earlier
     * step; only on false does the default back behaviour run.
     */
    override fun onBackPressed() {
        if (!presenter.back()) {
            super.onBackPressed()
        }
    }

    /**
     * Order matters here: the content view must exist before any lazy holder calls findViewById,
     * and refresh() runs last so the first step is drawn with the bound date.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_activity_id_card_check_submit)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mediaChooser = MediaChooser(supportFragmentManager)
        findViewById<TextView>(R.id.buttonApply).apply {
            background = RippleStateDrawable(
                resources,
                R.color.core_primary,
                cornerRadiusDp = 0f
            )
            setOnClickAction(presenter::next)
        }
        // Subscribes first so later edits reach the presenter, then fills the date fields from the
        // presenter's stored value.
        bindPresenter()
        refresh()
    }

    override fun onSupportNavigateUp(): Boolean {
        if (!presenter.back()) {
            return super.onSupportNavigateUp()
        }
        // Returns false when the presenter handled the up press, so the activity stays open.
        return false
    }

    override fun chooseImageFromGallery() {
        // A gallery photo of the card is checked for QR codes (the one chooser request that asks
        // for it); the camera has its own path (openCamera).
        mediaChooser.openWithAspect(
            aspectRatioX = 1,
            aspectRatioY = 1,
            checkQr = true,
            includeCamera = false
        )
    }

    /**
     * Only one step-specific layout is visible at a time, except that the photo layout is shared
     * by CardPhoto and Confirm, which differ only in the hints drawn by their when branch.
     */
    override fun refresh() {
        val step = presenter.currentStep
        findViewById<View>(R.id.layoutBirthDate).isVisible =
            step == IdCardCheckStep.BirthDate
        findViewById<View>(R.id.layoutCardType).isVisible =
            step == IdCardCheckStep.CardType
        findViewById<View>(R.id.layoutEditPhoto).isVisible =
            step == IdCardCheckStep.CardPhoto || step == IdCardCheckStep.Confirm
        when (step) {
            IdCardCheckStep.CardType -> showSelectedCardType()
            IdCardCheckStep.BirthDate -> showBirthDateHint()
            IdCardCheckStep.CardPhoto -> showExampleHints()
            IdCardCheckStep.Confirm -> showConfirmHints()
        }
        updateCardTypeIcon()
        updateApplyButton()
        setTitle(step.titleResId)
    }

    override fun openCamera(idCardType: IdCardType) {
        mediaChooser.startIdCardCheck(idCardType)
    }

    /**
     * Appends "(n) title", plus the colon string when value is non-null, as bold text, then the
     * value in the secondary text colour. Kotlin evaluates setSpan arguments left to right, so the
     * start offset `length` is read before the append. For an empty builder with lineNumber 1, the
     * span runs from 0 to 4 plus the title and colon lengths. INCLUSIVE_EXCLUSIVE keeps text
     * appended afterwards outside the span. An empty value still gets the colon; a null value ends
     * the line after the title.
     */
    private fun appendHintLine(
        hintText: SpannableStringBuilder,
        resources: Resources,
        lineNumber: Int,
        @StringRes titleRes: Int,
        value: String?
    ) = hintText.apply {
        setSpan(
            StyleSpan(Typeface.BOLD),
            length,
            append("($lineNumber) ").apply {
                append(resources.getString(titleRes))
                if (value != null) {
                    append(resources.getString(R.string.common_colon))
                }
            }.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (value != null) {
            val color = resources.getResourceColor(R.color.core_text_2)
            setSpan(
                ForegroundColorSpan(color),
                length,
                append(value).length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun bindPresenter() {
        addDisposable(birthDateViews.observeDate().subscribe { presenter.birthDate = it })
        birthDateViews.setDate(presenter.birthDate)
    }

    /**
     * A null return means the date passed; updateApplyButton relies on this. The range 18..100 is
     * passed as validYearRange, and the too-new message is formatted with the app name and "18".
     * The too-old case reuses the generic invalid-date text.
     */
    private fun buildBirthDateError(resources: Resources, birthDate: CheckableDate): String? {
        val allowedAge = 18..100
        return birthDate.validate(
            validYearRange = allowedAge,
            errorInvalid = resources.getString(R.string.id_card_check_common_date_error_invalid),
            errorTooNew = resources.getString(
                R.string.id_card_check_birthdate_error_forbidden_age,
                resources.getString(R.string.core_app_name),
                allowedAge.first.toString()
            ),
            errorTooOld = resources.getString(R.string.id_card_check_common_date_error_invalid)
        )
    }

    private fun showBirthDateHint() {
        val birthDate = presenter.birthDate
        birthDateViews.showInfo(
            getString(R.string.id_card_check_birthdate_hint),
            gregorianCalendar = birthDate.date,
            error = buildBirthDateError(resources, birthDate)
        )
    }

    /**
     * With no card type chosen, the placeholder title is shown in the unselected state.
     */
    private fun showSelectedCardType() {
        cardTypeViews.updateValue(
            presenter.selectedIdCardType?.titleRes ?: R.string.id_card_check_card_type_title,
            presenter.selectedIdCardType != null
        )
    }

    /**
     * Fills the confirm step's three numbered hint lines with the user's own answers and locks the
     * drawing layer so the photo can only be reviewed.
     */
    private fun showConfirmHints() {
        // Null when no date is set; appendHintLine then drops the colon and the value on the
        // second line. Otherwise the date is shown as a long localized date together with its
        // Japanese-format string.
        val birthDate = presenter.birthDate.date?.let {
            getString(
                R.string.id_card_check_photo_hint_date_value,
                DateFormat.getDateInstance(DateFormat.LONG)
                    .format(it.time),
                DateHelper.toJapaneseString(it).orEmpty()
            )
        }

        // Falls back to an empty string, so the first line keeps its colon with nothing after it.
        val cardTypeTitle = presenter.selectedIdCardType?.let {
            getString(it.titleRes)
        } ?: ""

        val included =
            getString(R.string.id_card_check_photo_hint_included)

        val (cardTypeTitleResId, cardTypeTitleValue) =
            R.string.id_card_check_photo_hint_card_type to cardTypeTitle
        val (birthDateTitleResId, birthDateValue) =
            R.string.id_card_check_photo_hint_birthdate to birthDate
        val (authorityTitleResId, authorityValue) =
            R.string.id_card_check_photo_hint_authority to included

        photoViews.setDrawingEnabled(false)
        photoViews.setPhotoInfo(
            headerTextId = R.string.id_card_check_confirm_hint,
            info = SpannableStringBuilder().run {
                appendHintLine(
                    this, resources, 1,
                    cardTypeTitleResId, cardTypeTitleValue
                )
                append("\n")
                appendHintLine(
                    this, resources, 2,
                    birthDateTitleResId, birthDateValue
                )
                append("\n")
                appendHintLine(
                    this, resources, 3,
                    authorityTitleResId, authorityValue
                )
            },
            footerTextId = 0
        )
    }

    /**
     * Shows the same three numbered lines as the confirm step, but filled with fixed examples: the
     * driver licence title, the date 1998-02-19 in long locale format, and an example authority.
     * Each is wrapped in the example template. Drawing is enabled here so the user can mark the
     * photo, and the footer shows the photo points text.
     */
    private fun showExampleHints() {
        val cardTypeTitle = getString(IdCardType.DriverLicense.titleRes).let { exampleCardType ->
            getString(
                R.string.id_card_check_photo_hint_example,
                exampleCardType
            )
        }

        val exampleDate = DateFormat.getDateInstance(DateFormat.LONG)
            .format(
                GregorianCalendar(
                    1998,
                    Calendar.FEBRUARY,
                    19
                ).time
            )
        val birthDateText = getString(R.string.id_card_check_photo_hint_example, exampleDate)

        val authorityText = getString(R.string.id_card_check_photo_hint_authority_example)
            .let { exampleAuthority ->
                getString(R.string.id_card_check_photo_hint_example, exampleAuthority)
            }

        val (cardTypeTitleResId, cardTypeTitleValue) =
            R.string.id_card_check_photo_hint_card_type to cardTypeTitle
        val (birthDateTitleResId, birthDateValue) =
            R.string.id_card_check_photo_hint_birthdate to birthDateText
        val (authorityTitleResId, authorityValue) =
            R.string.id_card_check_photo_hint_authority to authorityText

        photoViews.setDrawingEnabled(true)
        photoViews.setPhotoInfo(
            headerTextId = 0,
            info = SpannableStringBuilder().run {
                appendHintLine(
                    this, resources, 1,
                    cardTypeTitleResId, cardTypeTitleValue
                )
                append("\n")
                appendHintLine(
                    this, resources, 2,
                    birthDateTitleResId, birthDateValue
                )
                append("\n")
                appendHintLine(
                    this, resources, 3,
                    authorityTitleResId, authorityValue
                )
            },
            footerTextId = R.string.id_card_check_photo_hint_points
        )
    }

    /**
     * Sets the label for each step and gates the button. It is disabled only on CardType with no
     * selection, or on BirthDate when the date is missing or buildBirthDateError returns a
     * message. CardPhoto and Confirm always leave it enabled, for example a BirthDate step with a
     * valid date enables it.
     */
    private fun updateApplyButton() {
        val step = presenter.currentStep

        findViewById<TextView>(R.id.buttonApply)
            .run {
                setText(
                    when (step) {
                        IdCardCheckStep.BirthDate -> R.string.id_card_check_confirm_go
                        IdCardCheckStep.CardType -> R.string.id_card_check_photo_go_take_or_select
                        IdCardCheckStep.CardPhoto -> R.string.id_card_check_birthdate_go_enter
                        else -> R.string.id_card_check_common_verify
                    }
                )
                isEnabled =
                    (step != IdCardCheckStep.CardType || presenter.selectedIdCardType != null) &&
                    (step != IdCardCheckStep.BirthDate ||
                     (presenter.birthDate.date != null &&
                      buildBirthDateError(
                          resources,
                          presenter.birthDate
                      ) == null))
            }
    }

    /**
     * The card-specific hint image is shown only once a type is chosen and isPhotoConfirmed is
     * true; otherwise resource 0 is passed to clear it.
     */
    private fun updateCardTypeIcon() {
        val cardType = presenter.selectedIdCardType

        photoViews.setHintImageResource(
            if (cardType != null && presenter.isPhotoConfirmed) {
                cardType.hintImageRes
            } else {
                0
            })
    }
}
