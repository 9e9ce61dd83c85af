/*
 * Renders one activity-feed row: a round icon, a message and a relative timestamp. bind hands the
 * item to bindIcon, bindText and bindTime, and each of them reads activity.type to pick its
 * resources. initialize wires the row and icon click callbacks given to the constructor. A type
 * with no message case gets null text. A type outside the icon cases falls back to the user's
 * avatar, loaded through the injected ImageLoader.
 */
package jp.bralevio.android.core.activities

import android.content.Context
import android.graphics.Typeface
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.TextView
import app.ui.drawable.OvalDrawable
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.model.Activity
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.text.applySpans
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.getTintedIcon
import kotlinx.android.synthetic.main.core_item_activity.*

class ActivityAdapter(private val imageLoader: ImageLoader,
                      private val onItemIconClick: (Activity) -> Unit,
                      private val onItemClick: (Activity) -> Unit)
    : ItemBinding<Activity>(LayoutRes.core_item_activity) {

  override fun accepts(item: Any): Boolean {
    return item is Activity
  }

  // Row taps go to onItemClick and icon taps go to onItemIconClick. Both are attached here, once,
  // rather than on every bind.
  override fun initialize() {
    itemView.bindClick(onItemClick)

    containerView.imageIcon.bindClick(onItemIconClick)
  }

  override fun bind(item: Activity) {
    val icon = containerView.imageIcon
    bindIcon(icon, item)

    val text = containerView.textText
    bindText(text, item)

    val time = containerView.textTime
    bindTime(time, item)
  }

  // Returns the localized text for the entry, or null when activity.type has no case. A missing
  // user gives an empty nickname. For example, a like with likesCount 3 gives count 3, single
  // false and plusCount 2, so the multiple-likers string receives the nickname and 2.
  private fun buildMessage(context: Context, activity: Activity): CharSequence? {
    val nickname = activity.user?.nickname ?: ""

    // Grouped likes and follows report how many users are behind one entry
    val count = when (activity.type) {
      "like" -> activity.toPost?.likesCount ?: 1
      "follow" -> activity.followers?.size ?: 1
      else -> 1
    }

    // A count of 0 (for example likesCount 0) also counts as single, so plusCount is used only
    // when it is at least 1.
    val single = count <= 1

    val plusCount = count - 1

    val message = when (activity.type) {
      "profile_screenshot" -> context.getString(StringResources.core_activity_screenshot, nickname)
      "reply" -> context.getString(StringResources.core_activity_reply, nickname)
      "follow_request" -> context.getString(StringResources.core_activity_follow_request, nickname)
      "follow_accepted" -> context.getString(StringResources.core_activity_follow_accept, nickname)
      "id_check_success" -> context.getString(StringResources.id_card_check_status_success_message, context.getString(StringResources.core_app_name))
      "id_check_failed" -> context.getString(StringResources.id_card_check_status_failed_message)
      "id_check_checking" -> context.getString(StringResources.id_card_check_status_checking_message)
      "follow" -> {
        if (single) {
          context.getString(StringResources.core_activity_followed_by_single, nickname)
        } else {
          context.getString(StringResources.core_activity_followed_by_multiple, nickname, plusCount)
        }
      }
      "like" -> {
        if (single) {
          context.getString(StringResources.core_activity_post_liked_by_single, nickname)
        } else {
          context.getString(StringResources.core_activity_post_liked_by_multiple, nickname, plusCount)
        }
      }
      else -> null
    }

    // Null passes through unchanged; any text is passed to applySpans with a bold StyleSpan.
    return message?.let {
      it.applySpans(listOf(StyleSpan(Typeface.BOLD)))
    }
  }

  // Every type sets both the background and the image. ID-check types get a status-coloured oval
  // with a card icon. Follow types get a primary-tinted user-star icon on a surface oval with a
  // divider border. All other types get the user's avatar on that same bordered oval.
  private fun bindIcon(view: ImageView, activity: Activity) {
    val resources = view.resources

    val background = when (activity.type) {
      "id_check_success" -> OvalDrawable(resources, ColorRes.core_id_card_check_status_success)
      "id_check_checking" -> OvalDrawable(resources, ColorRes.core_id_card_check_status_checking)
      "id_check_failed" -> OvalDrawable(resources, ColorRes.core_id_card_check_status_failed)
      else -> {
        // This bordered surface oval is shared by the follow types and by every avatar type.
        val surfaceColor = ColorRes.core_surface
        val borderColor = ColorRes.core_divider
        OvalDrawable(resources, surfaceColor, strokeColorRes = borderColor)
      }
    }
    view.background = background

    when (activity.type) {
      "follow" -> {
        view.setImageDrawable(view.context.getTintedIcon(DrawableResources.core_ic_user_star, ColorRes.core_primary))
      }
      "follow_request" -> {
        view.setImageDrawable(view.context.getTintedIcon(DrawableResources.core_ic_user_star, ColorRes.core_primary))
      }
      "follow_accepted" -> {
        view.setImageDrawable(view.context.getTintedIcon(DrawableResources.core_ic_user_star, ColorRes.core_primary))
      }
      "id_check_success", "id_check_checking", "id_check_failed" -> {
        view.setImageDrawable(view.context.getTintedIcon(DrawableResources.core_ic_id_card_check, ColorRes.core_ic_on_dark))
      }
      else -> {
        val user = activity.user

        // activity.user may be null and is passed to loadAvatar unchanged.
        imageLoader.loadAvatar(user, view)
      }
    }
  }

  private fun bindText(view: TextView, activity: Activity) {
    // For unhandled types the message is null, which leaves the text view empty.
    view.text = buildMessage(view.context, activity)
  }

  // createdAt is multiplied by 1000 because getRelativeTimeSpanString takes epoch milliseconds,
  // which are compared against the current clock.
  private fun bindTime(view: TextView, activity: Activity) {
    // 1 shl 19 is DateUtils.FORMAT_ABBREV_RELATIVE
    view.text = DateUtils.getRelativeTimeSpanString(activity.createdAt * 1000, System.currentTimeMillis(), 0, 1 shl 19)
  }

}
