package config

import jp.bralevio.android.core.R

/**
 * The view settings of the app's view-model generation screens, one for the app (the chat room
 * list reads its image loader, empty image and toolbar).
 */
class ViewConfig {
    /** The Koin name of the lists' image loader. */
    val qualifier: String = "circle_image_loader"
    val emptyImage: Int = R.drawable.my_img_empty_chatroom
    val toolbarLogoText: Int = R.string.my_navigation_talk
    val settingsMenuTitle: Int = R.string.chat_settings_menu_title
    val drawableMatchCallButtonIcon: Int = R.drawable.my_ic_settings
    val colorMatchCallButtonTint: Int = R.color.core_ic_on_dark
}
