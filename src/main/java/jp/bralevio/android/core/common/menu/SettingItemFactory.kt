/*
 * Builds menu parts for settings: a small secondary text style, and a button whose click saves a
 * notification setting through the user repository and then reports back on the main thread.
 */
package jp.bralevio.android.core.common.menu

import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.DimenIds
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.common.titleId
import jp.bralevio.android.core.settings.notification.NotificationSetting
import jp.bralevio.android.core.user.UserRepository

object SettingItemFactory {

  fun createTextStyle(text: Int) = TextStyle(
      text,
      sizeResId = DimenIds.core_text_size_xxs,
      colorResId = ColorRes.core_text_2,
      paddingEnd = 12f,
      paddingBottom = 24f
  )

  /**
   * The click sends !closeOnClick as the new value, so closeOnClick false stores true.
   * onSettingChange runs only when the save succeeds. The subscription is handed to the view so
   * the view can dispose it.
   */
  fun createSettingItem(
      view: ScreenView,
      priority: Int = 0,
      userInteractor: UserRepository,
      setting: NotificationSetting,
      enabled: Boolean = true,
      closeOnClick: Boolean,
      onSettingChange: () -> Unit
  ) = ButtonItem(
      itemId = setting.titleId(),
      priority = priority,
      enabled = enabled,
      closeOnClick = closeOnClick,
      onClick = {
        val subscription = userInteractor.setAdditionalSetting(setting, !closeOnClick)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSettingChange() }, { })
        view.addDisposable(subscription)
      }
  )
}
