/*
 * Lists the verification prompts a chat screen can show, each fixing the colour, title, message
 * and button text resources used to draw it. The icon is the only value not stored on each entry:
 * getIconRes takes it from the supplied IdCardCheckIcons for the two ID-card states and uses a
 * fixed drawable for the phone check.
 */
package jp.bralevio.android.core.chat

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.bralevio.android.core.R
import jp.bralevio.android.core.config.IdCardCheckIcons

enum class ChatCheckType(
    @ColorRes
    private val colorRes: Int,
    @StringRes
    private val titleRes: Int,
    @StringRes
    private val messageRes: Int,
    @StringRes
    private val buttonTextRes: Int
) {
    IdCardCheckRequired(
        R.color.core_primary,
        R.string.id_card_check_chat_required_title_required,
        R.string.id_card_check_chat_required_message_required,
        R.string.id_card_check_common_verify
    ),
    /**
     * This entry's button text resource is given as 0, and getButtonTextRes returns that 0
     * unchanged.
     */
    IdCardCheckChecking(
        R.color.core_id_card_check_status_checking,
        R.string.id_card_check_chat_required_title_checking,
        R.string.id_card_check_chat_required_message_checking,
        0
    ),
    PhoneNumberCheck(
        R.color.core_primary,
        R.string.features_phone_number_check_chat_required_title,
        R.string.features_phone_number_check_chat_required_dialog_message,
        R.string.features_phone_number_check_verify
    );

    /**
     * The when is exhaustive with no else branch, so adding a new entry will not compile until a
     * branch is added here.
     */
    @DrawableRes
    fun getIconRes(config: IdCardCheckIcons): Int =
        when (this) {
            IdCardCheckRequired -> config.successRes
            IdCardCheckChecking -> config.checkingRes
            PhoneNumberCheck -> R.drawable.features_img_phone_checked
        }

    @ColorRes
    fun getColorRes(): Int = colorRes

    @StringRes
    fun getTitleRes(): Int = titleRes

    @StringRes
    fun getMessageRes(): Int = messageRes

    @StringRes
    fun getButtonTextRes(): Int = buttonTextRes
}
