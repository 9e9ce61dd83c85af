/*
 * Lets the current user edit their nickname, age, place, biography, gender and profile picture,
 * acting as the ProfileSettingView for a ProfilePresenter. init loads the stored user, fills the
 * fields and subscribes to their changes. Each change calls refreshSaveButton, which enables the
 * save menu item only while hasChanges finds the fields differ from the stored user. Saving,
 * permission requests, camera and gallery, the age list and the biography count go to the
 * presenter. The presenter reads the fields through the view properties and calls back into
 * showLoading, onImageSelected, showError or onFinish.
 */
package jp.bralevio.android.core.setting.profile

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import common.ui.view.click.debounce.debouncedOnClick
import io.reactivex.Observable
import io.realm.RealmModel
import jp.bralevio.android.core.R
import jp.bralevio.android.core.api.error.AppError
import jp.bralevio.android.core.api.resource.UserApi
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.custom.GenderSelectionView
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.datastore.RealmStore
import jp.bralevio.android.core.profile.PrefectureSource
import jp.bralevio.android.core.utils.CurrentUserHelper
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.utils.normalizedMultiline
import jp.bralevio.android.core.utils.normalizedSingleLine
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit
import org.koin.core.qualifier.named

/**
 * プロフィール設定画面
 */
class ProfileSettingActivity : BaseActivity(), ProfileSettingView {

    private val dataStore: RealmStore<RealmModel> by inject()
    private val prefectureSource: PrefectureSource by inject()
    /**
     * Built at construction with this activity as its view. get resolves UserApi at once, and
     * passing prefectureSource reads the injected value at the same moment.
     */
    private val presenter = ProfilePresenter(this, get<UserApi>(), prefectureSource)
    private val imageLoader: ImageLoader by inject(named("default"))

    /**
     * Assigned in init. getGender and updateProfileIcon read it, so they must not run before init.
     */
    private lateinit var viewGenderSelection: GenderSelectionView
    /**
     * Null until onCreateOptionsMenu runs, so save-button refreshes before then do nothing.
     */
    private var saveMenuItem: MenuItem? = null
    private var progressDialog: ProgressDialog? = null


    /**
     * Set in init. Null marks a new user, see isNewUser, and then hasChanges looks only at the
     * nickname.
     */
    private var user: User? = null
    private var selectedImageUri: String? = null
    /**
     * Once true, updateProfileIcon shows selectedImageUri instead of the stored thumbnail, and
     * hasChanges reports a change.
     */
    private var imageChanged: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is set before setContentView so that the inflated views use it.
        setTheme(R.style.ProfileSettingActivityTheme)
        setContentView(R.layout.activity_profile_setting)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.run {
            title = getString(R.string.profile_setting_title)
            setDisplayHomeAsUpEnabled(true)
        }

        // Initialize
        init()
    }

    private fun init() {

        user = CurrentUserHelper.currentUser(dataStore, realm)

        // Icon click
        findViewById<LinearLayout>(R.id.buttonProfileIcon).debouncedOnClick {
            // Camera is the neutral button and album the positive one. Each asks the presenter for
            // its permission, and only the first callback opens the picker and closes the dialog;
            // the second callback passed is empty.
            AlertDialog.Builder(this)
                    .setNeutralButton(getString(R.string.take_photo)) { dialog, _ ->
                        presenter.requestPermission(Permission.CAMERA, { cameraPermissionListener ->
                            presenter.showCamera(cameraPermissionListener)

                            dialog.dismiss()
                        }, {})
                    }
                    .setPositiveButton(getString(R.string.choose_from_album)) { dialog, _ ->

                        presenter.requestPermission(Permission.READ_EXTERNAL_STORAGE, { storagePermissionListener ->
                            presenter.showGallery(storagePermissionListener)

                            dialog.dismiss()
                        }, {})
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
        }

        // Age click
        findViewById<EditText>(R.id.editAge).debouncedOnClick {
            AlertDialog.Builder(this)
                    .setTitle(R.string.profile_age_title)
                    .setItems(presenter.allAges.toTypedArray()) { dialog, which ->
                        val age = presenter.allAges[which]

                        // Choosing the do-not-set entry clears the field, so the age getter then
                        // returns null.
                        if (age == getString(R.string.profile_do_not_set)) {
                            findViewById<EditText>(R.id.editAge).text = SpannableStringBuilder("")
                        } else {
                            findViewById<EditText>(R.id.editAge).text = SpannableStringBuilder(age)
                        }

                        dialog.dismiss()
                    }
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
        }

        // Place area visibility
        findViewById<LinearLayout>(R.id.containerPlace).visibility = if (prefectureSource.getAll().isEmpty()) View.GONE else View.VISIBLE

        // Place click
        findViewById<EditText>(R.id.editPlace).debouncedOnClick {
            // Choices come from prefectureSource.getAll(). The section holding this field was
            // hidden just above when that list is empty.
            AlertDialog.Builder(this)
                    .setTitle(R.string.profile_place_title)
                    .setItems(prefectureSource.getAll().toTypedArray()) { dialog, position ->
                        findViewById<EditText>(R.id.editPlace).text = SpannableStringBuilder(prefectureSource.getAll()[position])
                        dialog.dismiss()
                    }
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
        }

        // Input field observing profile change

        addDisposable(Observable.merge(findViewById<EditText>(R.id.editNickname).textChanges(), findViewById<EditText>(R.id.editAge).textChanges(), findViewById<EditText>(R.id.editPlace).textChanges()).subscribe {
            // textChanges emits the field's current text as soon as it is subscribed. So this runs
            // once per field right away, again when the loaded values are set below, and after
            // every edit.
            refreshSaveButton()
        })

        addDisposable(findViewById<EditText>(R.id.editBiography).textChanges().subscribe { text ->
            refreshSaveButton()

            // Also called with the initial text, so the count label is filled before any edit.
            presenter.countBiography(text)
        })

        viewGenderSelection = findViewById(R.id.viewGenderSelection)
        viewGenderSelection.onSelectedGenderChanged = {
            refreshSaveButton()
        }

        // Set text fields
        this.user?.let { user ->
            findViewById<EditText>(R.id.editNickname).setText(user.nickname)
            user.gender?.let {
                // The stored string must be a Gender constant name; Gender.valueOf throws
                // otherwise.
                viewGenderSelection.selectedGender = Gender.valueOf(it)
            }

            user.age?.let {
                findViewById<EditText>(R.id.editAge).setText(it.toString())
            }

            user.place?.let {
                // A stored place that is not in prefectureSource is shown as empty. hasChanges
                // maps it to empty too, so it alone does not count as an edit. Example: stored
                // place outside the list, field empty, both sides compare as empty, and saving
                // stays disabled if nothing else differs.
                findViewById<EditText>(R.id.editPlace)
                        .setText(if (!prefectureSource.getAll().contains(it)) "" else it)
            }

            user.biography?.let {
                findViewById<EditText>(R.id.editBiography).setText(it)
            }

            // Runs after the gender is set, so the avatar loader receives the stored gender.
            updateProfileIcon()
        }
    }

    // region Private methods

    private fun isEmpty(editText: EditText): Boolean {

        // The do-not-set label counts as empty, just like blank text.
        return editText.text.isEmpty() || editText.text.toString() == getString(R.string.profile_do_not_set)
    }

    private fun hasChanges(): Boolean {

        // Has initialized user?
        if (isNewUser) {
            // For a new user, any nonempty nickname enables saving, and the other fields are not
            // compared.
            return nickname.isNotEmpty()
        }

        if (user == null) {
            return true
        }

        // Each stored value is normalized the way its getter is. A null biography becomes empty, a
        // null or unlisted place becomes empty, and gender is compared through its value. Any
        // difference, or a newly chosen image, gives true.
        return !(user!!.nickname == nickname &&
                (user!!.biography ?: "") == biography &&
                (user!!.place?.takeIf { prefectureSource.getAll().contains(it) } ?: "") == place &&
                user!!.age == age &&
                user!!.gender == getGender().value &&
                !imageChanged)
    }

    // endregion

    // region ProfileSettingView

    override val nickname: String
        get() = findViewById<EditText>(R.id.editNickname).text.toString().replace("\n", " ").normalizedSingleLine()

    /**
     * Empty text or the do-not-set label gives an empty string rather than null.
     */
    override val place: String
        get() {

            return if (isEmpty(findViewById(R.id.editPlace))) "" else findViewById<EditText>(R.id.editPlace).text.toString()
        }

    override val age: Int?
        get() {

            // Null when the field is empty; otherwise the text is parsed as a whole number.
            return if (isEmpty(findViewById(R.id.editAge))) null else Integer.parseInt(findViewById<EditText>(R.id.editAge).text.toString())
        }

    override val biography: String
        get() = findViewById<EditText>(R.id.editBiography).text.toString().normalizedMultiline()

    /**
     * Reads the selection widget directly, so it needs init to have run.
     */
    override fun getGender(): Gender = viewGenderSelection.selectedGender

    override fun setAge(ageString: String) {

        findViewById<EditText>(R.id.editAge).setText(ageString)
    }

    override val isNewUser: Boolean
        get() = user == null

    override val imageUri: String?
        get() = selectedImageUri

    @SuppressLint("SetTextI18n")
    override fun showBiographyCount(count: Int) {

        // Example: a count of 42 shows the self-introduction label followed by (42/100).
        findViewById<TextView>(R.id.textBiography).text = getString(R.string.profile_self_introduction) + " (" + count + "/100)"
    }

    override fun refreshSaveButton() {

        saveMenuItem?.isEnabled = hasChanges()
    }

    override fun setPlace(placeString: String) {

        findViewById<EditText>(R.id.editPlace).setText(placeString)
    }

    override fun onImageSelected(imageUriString: String) {

        // Marking the image as changed makes updateProfileIcon switch to this URI and makes
        // hasChanges true; the refresh below then enables saving.
        selectedImageUri = imageUriString
        imageChanged = true

        updateProfileIcon()
        refreshSaveButton()
    }

    override fun updateProfileIcon() {

        // Null when no image was chosen and there is no user or no stored thumbnail. It is passed
        // to loadAvatar as it is, together with the selected gender.
        val imageUrl = if (imageChanged) selectedImageUri else user?.profileIconThumbnail

        imageLoader.loadAvatar(imageUrl, viewGenderSelection.selectedGender, findViewById<ImageView>(R.id.imageProfileIcon))
    }

    override fun validateInput(): Boolean {

        var errorMessage: String? = null

        if (dataStore.containsBanWord(nickname)) {
            errorMessage = getString(R.string.profile_alert_ban_word_nickname)
        }

        // Both fields are checked. When both contain a ban word, this message replaces the
        // nickname one, so the single dialog names only the biography.
        if (dataStore.containsBanWord(biography)) {
            errorMessage = getString(R.string.profile_alert_ban_word_bio)
        }

        // Returns false after showing the dialog, which offers only an acknowledge button.
        if (errorMessage != null) {
            val builder = AlertDialog.Builder(this)
                    .setMessage(errorMessage)
                    .setPositiveButton(R.string.common_gotit, null)
            builder.show()

            return false
        }

        return true
    }

    override fun showLoading() {

        // Indeterminate and not cancelable, so the user cannot dismiss it; only hideLoading closes
        // it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.common_loading), true, false)
    }

    override fun hideLoading() {

        progressDialog?.dismiss()
    }

    override fun showError(throwable: Throwable) {

        AppError.showErrorDialog(this, throwable)
    }

    override fun onFinish() {

        finish()
    }

    // endregion

    // region Lifecycle methods

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.save, menu)
        saveMenuItem = menu.findItem(R.id.action_save)

        // throttleFirst passes the first tap and drops further taps within one second, so one
        // press cannot start several saves. The subscription is registered with addDisposable.
        addDisposable(saveMenuItem!!.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    presenter.save()
                });

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // After the base class sees the result, it is forwarded unchanged to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    // endregion
}
