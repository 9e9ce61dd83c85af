/*
 * Builds a dialog that thanks the match-call opponent and offers to start a chat. The opponent
 * arrives as JSON in the Args parcelable and is parsed lazily into targetUser. onCreateDialog
 * fills a user info view with avatar, nickname, status and an example message, puts it into the
 * shared alert layout, hides the parts it does not use and wires the action button. A click tracks
 * an analytics event and sends a preset message through ChatStartViewModel; once the chat room
 * exists, goChatRoomAndDismiss opens it and closes the dialog.
 */
package jp.bralevio.android.core.call.match

import android.app.Dialog
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.gson.JsonSyntaxException
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.config.ActionSheetStyle as BottomSheetViewConfig
import fh.JsonUtils
import app.logging.getArgs
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.chat.ChatStartViewModel
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.databinding.CoreDialogAlertBinding
import jp.bralevio.android.core.databinding.CorePartDialogUserInfoMessageBinding
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.view.bindAction
import jp.bralevio.common.view.bindClick
import com.google.gson.reflect.TypeToken
import jp.bralevio.android.core.model.extension.statusText as asInfoDialogStatus
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import feature.FeatureConfig
import tracking.AnalyticsEvent

class ThankYouDialogFragment : BaseFragment() {
    /**
     * Only userJson is written to the parcel, and createFromParcel reads that one string back and
     * asserts that it is non-null.
     */
    class Args(val userJson: String) : Parcelable {
        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<Args> = ArgsCreator()
        }

        /**
         * Returns 0 because the parcel carries only a string and no file descriptors.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(userJson)
        }

        class ArgsCreator : Parcelable.Creator<Args> {
            override fun newArray(size: Int): Array<Args?> {
                return arrayOfNulls<Args>(size)
            }

            override fun createFromParcel(source: Parcel): Args {
                return Args(source.readString()!!)
            }
        }
    }


    private val viewConfig: BottomSheetViewConfig by inject<BottomSheetViewConfig>()
    /**
     * Resolved without synchronization on first use; the named qualifier picks the circle image
     * loader, with this fragment passed as its parameter.
     */
    private val imageLoader: ImageLoader by lazy(LazyThreadSafetyMode.NONE) {
        // The view config is resolved before the image loader
        viewConfig
        get<ImageLoader>(named("circle_image_loader")) { parametersOf(this@ThankYouDialogFragment) }
    }
    private val featureConfig: FeatureConfig by inject<FeatureConfig>()
    /**
     * Parsed once from the arguments on first access; a JsonSyntaxException becomes null and is
     * then asserted non-null.
     */
    private val targetUser: User by lazy(LazyThreadSafetyMode.NONE) {
        val userJson = requireArguments().getArgs<Args>().userJson
        val gson = JsonUtils.gsonBuilder(false).create()
        val user: User? = try {
            gson.fromJson<User>(userJson, object : TypeToken<User>() {}.type)
        } catch (e: JsonSyntaxException) {
            null
        }
        user!!
    }
    override val vm: ChatStartViewModel by viewModel()

    /**
     * Passed as the onChatRoomCreated callback; the destination is built from the navigator's
     * activity and current user id, and dismissal allows state loss so it also works after the
     * state has been saved.
     */
    internal fun goChatRoomAndDismiss(chatRoomId: Long) {
        navigator.navigate(Navigator.ChatRoomDestination.create(navigator.activity, navigator.currentUserId(), chatRoomId))
        dismissAllowingStateLoss()
    }

    /**
     * The click is tracked before the message is sent, and the message text is the chat button
     * string.
     */
    internal fun onActionButtonClick() {
        analytics.track(
            AnalyticsEvent.MATCH_CALL_THANK_YOU_ACTION_CLICK
        )
        vm.sendMessage(
            user = targetUser,
            message = getString(R.string.feed_button_chat),
            onMessageSent = ::goChatRoomAndDismiss,
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        val context = requireContext()
        val imageLoader = imageLoader
        val featureConfig = featureConfig

        // Inflated without a parent because it is added to layoutContent further down.
        val infoMessageBinding = CorePartDialogUserInfoMessageBinding.inflate(LayoutInflater.from(context))
        val user = targetUser
        imageLoader.loadAvatar(user, infoMessageBinding.imageAvatar)
        infoMessageBinding.textNickname.text = user.nickname
        infoMessageBinding.textStatus.text = user.asInfoDialogStatus(context.resources, featureConfig)
        infoMessageBinding.textMessage.text = getString(R.string.match_call_feedback_second_message_example)
        // Tapping the avatar opens the opponent's profile; no second argument is passed.
        infoMessageBinding.imageAvatar.bindClick { navigator.openUserProfile(targetUser.id, null) }
        val userInfoMessageView = infoMessageBinding.root

        // with(viewConfig) brings styleButton into scope for the first action button.
        with(viewConfig) {
            // The content view must be set before dialog_contents can be found and bound.
            dialog.setContentView(R.layout.core_dialog_alert)
            with(CoreDialogAlertBinding.bind(dialog.findViewById(R.id.dialog_contents))) {
                progress.isVisible = false
                textBottom.isVisible = false

                val dialogContext = dialog.context
                dialog.window?.decorView?.background?.setTint(ContextCompat.getColor(dialogContext, 2131099909))
                styleConfirmButton(buttonAction1)
                layoutContent.addView(userInfoMessageView)
                layoutContent.isVisible = userInfoMessageView != null
                textTitle.setText(R.string.match_call_feedback_second_title)
                buttonAction1.setText(R.string.match_call_feedback_second_button_text)
                buttonAction1.bindAction { onActionButtonClick() }
                // Hiding these leaves only the title, the user info block and one action button
                // visible.
                listOf(
                    textMessage,
                    imageIcon,
                    buttonAction2,
                    buttonAction3,
                    buttonAction4,
                ).forEach { it.visibility = View.GONE }
            }
        }
        return dialog
    }
}
