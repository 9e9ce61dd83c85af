/*
 * Callbacks the profile settings screen sends for clicks, text edits, gender changes, saving and
 * chosen images.
 */
package jp.bralevio.android.core.setting.profile

interface ProfileSettingsPresenter {
  fun onIconClick()
  fun onBiographyChanged(text: String)
  fun onBasicInfoChanged()
  fun onAgeClick()
  fun onGenderChanged()
  fun onPlaceClick()
  fun onActionMenuClick()
  fun onImageSelected(imageUri: String)
}
