/*
 * Shows a user's avatar, nickname and status text inside one view that is inflated when the object
 * is built, with no parent, and exposed as containerView. Each setter looks up its child view by
 * id on every call and writes straight into that same view. bindUser and setAvatarOnClick both
 * target the avatar image, but neither depends on the other having run.
 */
package jp.bralevio.android.core.common

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.model.extension.statusText
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.setOnClick
import kotlinx.android.extensions.LayoutContainer

/**
 * Dialog View
 *
 * @param context [Context]
 * @param imageLoader [ImageLoader]
 */
class UserInfoMessageView(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val featureConfig: FeatureFlags
) : LayoutContainer {

    /**
     * Inflated with a null root, so the view belongs to no parent until the caller attaches it,
     * for example to a dialog.
     */
    val view = View.inflate(context, LayoutRes.core_part_dialog_user_info_message, null)

    /**
     * Returns the same inflated view every time, so every lookup in this class works on one
     * instance.
     */
    override val containerView: View
        get() = view

    /**
     * Set Message
     *
     * @param message [String]
     */
    fun setMessage(message: String) {
        containerView.findViewById<TextView>(ViewResourceIds.textMessage)
            .text = message
    }

    /**
     * Set Avatar Clickable
     *
     * @param action [() -> Unit]
     */
    fun setAvatarOnClick(action: () -> Unit) {
        containerView.findViewById<ImageView>(ViewResourceIds.imageAvatar).setOnClick(action)
    }

    /**
     * Bind User Info
     *
     * @param user [User]
     */
    fun bindUser(user: User) {
        // Avatar loading is handed to imageLoader together with the target ImageView.
        imageLoader.loadAvatar(user, containerView.findViewById<ImageView>(ViewResourceIds.imageAvatar))
        containerView.findViewById<TextView>(ViewResourceIds.textNickname)
            .text = user.nickname
        // The status string depends on both the resources and the feature flags, so the same user
        // can show different text when the flags differ.
        containerView.findViewById<TextView>(ViewResourceIds.textStatus).text =
            user.statusText(context.resources, featureConfig)
    }
}
