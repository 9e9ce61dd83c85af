/*
 * Shows the stored user's profile in editable fields and forwards every click, text edit and
 * gender change to an injected presenter, which reads the form back through the
 * ProfileSettingsView getters below. onCreate sets up the toolbar and MediaChooser, then
 * setupViews wires the handlers and fills the fields from userSession.currentUser. The presenter
 * calls back into methods such as updateSaveButton, which compares the getter values with the
 * stored user to decide whether saving is allowed. imageUri and imageChanged are shared state:
 * setProfileIconUri sets both, and updateProfileIcon shows the picked image only once imageChanged
 * is true.
 */
package jp.bralevio.android.core.setting.profile

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.jakewharton.rxbinding3.widget.textChanges
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.common.AgeRestrictDialog
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.custom.GenderSelectionTextView
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.profile.NameListProvider
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.utils.MediaChooser
import jp.bralevio.android.utils.text.removeIllegalSpaces
import jp.bralevio.android.utils.view.setOnClick
import jp.bralevio.android.utils.view.setOnMenuClick
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ProfileSettingsActivity : BaseActivity(), ProfileSettingsView, MediaChooser.MediaChooserListener {

  private val profileStore: ActionSheetStyle by inject()
  private val placeRepository: NameListProvider by inject()
  private val userSession: UserRepository by inject()
  /**
   * Koin builds the presenter with this activity passed as a parameter, so it can call back
   * through ProfileSettingsView.
   */
  private val presenter: ProfileSettingsPresenter by inject {
    parametersOf(this)
  }
  private val avatarLoader: ImageLoader by lazy {
    // The loader is resolved by a qualifier name read from the injected style config, and only on
    // first use.
    get<ImageLoader>(named(profileStore.imageLoaderComponentName)) { parametersOf(this) }
  }
  private val progressController by lazy {
    // Lazy, so onPause creates this dialog even if showProgress never ran, only to dismiss it.
    AgeRestrictDialog(requireContext(), appSettings, false, false)
  }

  private lateinit var viewGenderSelection: GenderSelectionTextView
  private lateinit var mediaChooser: MediaChooser
  /**
   * Written only by setProfileIconUri and null until an image is picked.
   */
  override var imageUri: String? = null
    private set
  /**
   * Becomes true when a new image is picked. It counts as an unsaved change and makes
   * updateProfileIcon use imageUri.
   */
  private var imageChanged = false
  /**
   * Stays null until the menu is built, so updateSaveButton does nothing before then.
   */
  private var saveMenuItem: MenuItem? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(LayoutRes.core_activity_profile_setting)
    val toolbar = findViewById<Toolbar>(ViewResourceIds.toolbar)
    setSupportActionBar(toolbar)
    val bar = supportActionBar
    if (bar != null) {
      bar.setTitle(getString(StringResources.core_profile_setting_title))
      bar.setDisplayHomeAsUpEnabled(true)
    }

    mediaChooser = MediaChooser(supportFragmentManager)

    setupViews()
  }

  override fun onPause() {
    super.onPause()
    progressController.dismiss()
  }

  /**
   * The index is ignored and only the URI reaches the presenter.
   */
  override fun onImageChosen(index: Int, imageUri: String) = presenter.onImageSelected(imageUri)

  override fun onFinish() {
    finish()
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    super.onCreateOptionsMenu(menu)
    val menuItem = menu.add(StringResources.common_save)
    // Starts disabled. updateSaveButton enables it once hasUnsavedChanges reports a difference.
    menuItem.setEnabled(false)
    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    menuItem.setOnMenuClick(presenter::onActionMenuClick)
    this.saveMenuItem = menuItem
    return true
  }

  private fun setupViews() {

    findViewById<LinearLayout>(ViewResourceIds.buttonProfileIcon).setOnClick(presenter::onIconClick)

    findViewById<EditText>(ViewResourceIds.editAge).setOnClick(presenter::onAgeClick)

    val containerPlace = findViewById<LinearLayout>(ViewResourceIds.containerPlace)
    // With no place names to choose from, the whole place row is hidden.
    val hasPlace = placeRepository.getNames().isNotEmpty()
    containerPlace.visibility = if (hasPlace) View.VISIBLE else View.GONE

    findViewById<EditText>(ViewResourceIds.editPlace).setOnClick(presenter::onPlaceClick)

    // Edits to the nickname, age and place fields all trigger the same presenter callback.
    // RxBinding's textChanges also emits the current text when subscribed.
    addDisposable(
        Observable.merge(
            findViewById<EditText>(ViewResourceIds.editNickname).textChanges(),
            findViewById<EditText>(ViewResourceIds.editAge).textChanges(),
            findViewById<EditText>(ViewResourceIds.editPlace).textChanges()
        ).subscribe { presenter.onBasicInfoChanged() })

    addDisposable(
        findViewById<EditText>(ViewResourceIds.editBiography)
            .textChanges()
            .subscribe { presenter.onBiographyChanged(it.toString()) })

    viewGenderSelection = findViewById(ViewResourceIds.viewGenderSelection)
    viewGenderSelection.setOnSelectedGenderChanged { presenter.onGenderChanged() }

    val savedUser = userSession.currentUser
    if (savedUser != null) {
      findViewById<EditText>(ViewResourceIds.editNickname).setText(savedUser.nickname)
      // The stored gender string is mapped to the enum by its constant name.
      savedUser.gender?.let { viewGenderSelection.selectedGender = Gender.valueOf(it) }
      savedUser.age?.let {
        // A stored age of 0 means unset and leaves the field blank, which matches the age getter
        // returning 0 for an empty field.
        if (it != 0) findViewById<EditText>(ViewResourceIds.editAge).setText(it.toString())
      }
      savedUser.place?.let {
        // A stored place that is missing from the current name list is shown as empty text.
        findViewById<EditText>(ViewResourceIds.editPlace).setText(if (!placeRepository.getNames().contains(it)) "" else it)
      }
      savedUser.biography?.let {
        findViewById<EditText>(ViewResourceIds.editBiography).setText(it)
      }
    }
    // This runs after the stored gender is applied, because the avatar loader is given the
    // selected gender.
    updateProfileIcon()
  }

  // The "do not set" placeholder text counts as an empty field
  private fun EditText.isFieldEmpty() : Boolean {
    return text.isEmpty() || text.toString() == getString(StringResources.core_profile_do_not_set)
  }

  override fun updateSaveButton() {
    saveMenuItem?.isEnabled = hasUnsavedChanges()
  }

  private fun hasUnsavedChanges(): Boolean {
    // For a new user, any non-blank nickname enables saving. Otherwise each field is compared with
    // the stored user. For example, a stored age of 0 and a blank age field both give 0 and count
    // as equal. The enum's value is compared against the stored gender.
    return if (isNewUser) {
      nickname.isNotEmpty()
    } else {
      with(userSession.currentUser) {
        this == null
            || (nickname != this@ProfileSettingsActivity.nickname
            || biography != this@ProfileSettingsActivity.biography
            || place != this@ProfileSettingsActivity.place
            || age != this@ProfileSettingsActivity.age
            || gender != this@ProfileSettingsActivity.gender.value)
            || imageChanged
      }
    }
  }

  @SuppressLint("SetTextI18n")
  override fun showBiographyLength(length: Int) {
    // For example, length 42 gives the label followed by " (42/100)".
    findViewById<TextView>(ViewResourceIds.textBiography).text =
        getString(StringResources.core_profile_self_introduction) + " (${length}/100)"
  }

  override fun showProgress() {
    progressController.show()
  }

  override fun setAge(ageString: String) = findViewById<EditText>(ViewResourceIds.editAge).setText(ageString)

  override fun setPlace(placeString: String) = findViewById<EditText>(ViewResourceIds.editPlace).setText(placeString)

  override fun setProfileIconUri(imageUriString: String) {
    imageUri = imageUriString
    // The flag is set before updateProfileIcon so the new URI is loaded instead of the stored
    // thumbnail.
    imageChanged = true
    updateProfileIcon()
    updateSaveButton()
  }

  override fun requestMediaPermissions() {
    // Camera and storage permissions are requested together, and the emitted flag is true only if
    // both are granted. If granted, the chooser opens with a square 1:1 crop. If not, a dialog
    // explains why the permissions are needed.
    addDisposable(RxPermissions(this)
        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe {
          if (it) {
            mediaChooser.openWithAspect(aspectRatioX = 1, aspectRatioY = 1)
          } else {
            AlertDialog.Builder(this)
                .setMessage(StringResources.core_permission_ask_permission_camera_and_storage)
                .setPositiveButton(StringResources.common_gotit, null)
                .show()
          }
        })
  }

  override fun updateProfileIcon() {
    // Example: before any pick this loads the stored thumbnail, which may be null, and after
    // setProfileIconUri("x") it loads "x".
    val iconUri = if (imageChanged) imageUri else userSession.currentUser?.profileIconThumbnail
    avatarLoader.loadAvatar(iconUri, viewGenderSelection.selectedGender, findViewById<ImageView>(ViewResourceIds.imageAvatar))
  }

  override val isNewUser: Boolean
    get() = userSession.currentUser == null

  override val nickname: String
    get() {
      // Line breaks become spaces and the ends are trimmed, so " a\nb " becomes "a b".
      val text = findViewById<EditText>(ViewResourceIds.editNickname).text.toString().replace("\n", " ")
      return text.trim()
    }

  override val age: Int
    get() {
      val editAge = findViewById<EditText>(ViewResourceIds.editAge)
      // A blank field or one showing the "do not set" text gives 0. Any other text is parsed as an
      // integer.
      return if (editAge.isFieldEmpty()) 0 else editAge.text.toString().toInt()
    }

  override val place: String
    get() {
      val editPlace = findViewById<EditText>(ViewResourceIds.editPlace)
      // The placeholder text is reported as an empty place, like a blank field.
      return if (editPlace.isFieldEmpty()) "" else editPlace.text.toString()
    }

  override val biography: String
    get() = findViewById<EditText>(ViewResourceIds.editBiography)
        .text.toString().removeIllegalSpaces()

  override val gender: Gender
    get() = viewGenderSelection.selectedGender
}
