/*
 * Actions the presenter drives on the profile settings screen, such as updating fields, the icon,
 * progress and the save button, plus read-only values holding the form's current contents.
 */
package jp.bralevio.android.core.setting.profile

import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.model.Gender

interface ProfileSettingsView : ScreenView {
  fun showBiographyLength(length: Int)
  fun setAge(ageString: String)
  fun setPlace(placeString: String)
  fun setProfileIconUri(imageUriString: String)
  fun requestMediaPermissions()
  fun updateSaveButton()
  fun updateProfileIcon()
  fun onFinish()
  fun showProgress()
  
  val isNewUser: Boolean
  val nickname: String
  val age: Int
  val place: String
  val biography: String
  val gender: Gender
  val imageUri: String?
}
