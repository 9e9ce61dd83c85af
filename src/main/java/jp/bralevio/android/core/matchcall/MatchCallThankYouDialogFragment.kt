/*
 * Shows a post-call dialog for a user rebuilt from a JSON string in the fragment arguments. Its
 * only visible button sends a fixed thank-you direct message through ChatStarter. When the
 * callback supplies a chat room id, the dialog opens that room and dismisses itself. Tapping the
 * avatar opens the user's profile. Dependencies come lazily from Koin, so none are resolved before
 * first use.
 */
package jp.bralevio.android.core.matchcall

import android.app.Dialog
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.DialogFragment
import app.logging.ArgsBundler
import com.google.gson.JsonSyntaxException
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.chat.ChatStarter
import jp.bralevio.android.core.common.AlertDialogViews
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.common.UserInfoMessageView
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.utils.gsonForRealm
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.release
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class MatchCallThankYouDialogFragment : DialogFragment() {

  /**
   * The user travels as a single JSON string. createFromParcel requires that string to be
   * non-null.
   */
  class Args(val userJson: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(userJson)
    }

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<Args> {
        override fun createFromParcel(parcel: Parcel): Args = Args(parcel.readString()!!)

        override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
      }
    }
  }

  private val commonViewConfig: ActionSheetStyle by inject()
  /**
   * Resolved on first use, which requires the hosting activity to implement ScreenView or the cast
   * throws.
   */
  private val chatRouter: ChatStarter by inject { parametersOf(requireActivity() as ScreenView) }
  private val imageLoader: ImageLoader by release {
    // The loader implementation is picked by the name that commonViewConfig gives, with this
    // fragment passed as its parameter.
    get<ImageLoader>(named(commonViewConfig.imageLoaderComponentName)) {
      parametersOf(this@MatchCallThankYouDialogFragment)
    }
  }
  private val featureConfig: FeatureFlags by inject()
  /**
   * Serves both the chat room and profile navigation below.
   */
  private val matchCallPresenter: AppNavigator by release {
    AppNavigator(get(), get(), featureConfig, this)
  }
  /**
   * Parsed once on first access and then reused by onCreateDialog, the avatar click and the send
   * action.
   */
  private val opponentUser: User by release {
    val userJson = ArgsBundler.fromBundle<Args>(requireArguments()).userJson
    // 不正なJSONはnullとして扱う
    val user = try {
      gsonForRealm(false).fromJson(userJson, User::class.java)
    } catch (e: JsonSyntaxException) {
      null
    }
    user!!
  }

  /**
   * Dismissal happens only inside the callback, so the dialog stays open until a chat room id is
   * delivered.
   */
  private fun onActionButtonClick() {
    chatRouter.sendDirectMessage(
      opponentUser,
      getString(StringResources.core_call_match_thank_you_chat_message)
    ) { chatRoomId ->
      goChatRoomAndDismiss(chatRoomId)
    }
  }

  private fun goChatRoomAndDismiss(roomId: Long) {
    matchCallPresenter.openChat(roomId)
    // The state-loss variant avoids an exception when this runs after the fragment's state has
    // been saved, as can happen with an asynchronous callback.
    dismissAllowingStateLoss()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The base dialog from DialogFragment is filled in by AlertDialogViews with the user info
    // container.
    val dialog = super.onCreateDialog(savedInstanceState)
    val dialogBuilder = UserInfoMessageView(requireContext(), imageLoader, featureConfig)
    dialogBuilder.bindUser(opponentUser)
    dialogBuilder.setMessage(getString(StringResources.core_call_match_thank_you_dialog_message))
    dialogBuilder.setAvatarOnClick {
      matchCallPresenter.openProfileById(opponentUser.id)
    }
    val viewHolder = AlertDialogViews(dialog, commonViewConfig, dialogBuilder.containerView)
    viewHolder.titleView.setText(StringResources.core_call_match_thank_you_dialog_title)
    viewHolder.buttonAction1.setText(StringResources.core_call_match_thank_you_dialog_button)
    viewHolder.buttonAction1.onClick { onActionButtonClick() }
    // Only buttonAction1 remains visible.
    viewHolder.buttonAction2.visibility = View.GONE
    viewHolder.buttonAction3.visibility = View.GONE
    viewHolder.buttonAction4.visibility = View.GONE
    return dialog
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
