/*
 * Shows a post's reply details in a popup anchored below a given view. showReplyPopup inflates a
 * layout, fills the avatar, nickname, status, text and relative time from the post, and wraps the
 * result in a PopupWindow. It sets two click targets, each of which dismisses the popup before
 * calling its callback. animateReveal then plays a circular reveal once the content is laid out.
 */
package jp.bralevio.android.core.custom

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import app.logging.DeviceInfo
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.extension.statusText
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.contextDpToPx
import jp.bralevio.android.utils.view.onClick

class PostReplyPopup(private val context: Context,
                     private val device: DeviceInfo,
                     private val featureConfig: FeatureFlags,
                     private val imageLoader: ImageLoader,
                     private val onPostUserClick: (Post) -> Unit,
                     private val onPostItemClick: (Post) -> Unit) {

    fun showReplyPopup(post: Post, fromView: View) {
        val replyInfoView = View.inflate(context, LayoutRes.core_part_post_reply_info, null)
                .apply {

                    findViewById<ImageView>(ViewResourceIds.imageAvatar)
                            .apply { imageLoader.loadAvatar(post.user, this) }

                    // Nickname and status are filled only when the post has a user; the avatar
                    // load above gets post.user either way.
                    post.user?.also { user ->
                        findViewById<TextView>(ViewResourceIds.textNickname)
                                .apply { text = user.nickname }

                        findViewById<TextView>(ViewResourceIds.textStatus)
                                .apply { text = user.statusText(this@PostReplyPopup.context.resources, featureConfig) }
                    }

                    findViewById<TextView>(ViewResourceIds.textText)
                            .apply { text = post.text }

                    findViewById<TextView>(ViewResourceIds.textTime)
                            .apply {
                                // createdAt is multiplied by 1000 to turn seconds into the
                                // milliseconds getRelativeTimeSpanString expects, so a createdAt
                                // of 90 becomes 90000 ms; FORMAT_ABBREV_RELATIVE asks for
                                // abbreviated wording.
                                text = DateUtils.getRelativeTimeSpanString(post.createdAt * 1000, System.currentTimeMillis(), 0, DateUtils.FORMAT_ABBREV_RELATIVE)
                            }
                }


        // The width is the screen width less 32dp; for example, a 1080 px screen at density 3
        // gives 1080 − 96 = 984 px.
        val replyPopup = PopupWindow(
                replyInfoView,
                device.screenSize.width - context.contextDpToPx(32f),
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The avatar has its own listener, so tapping it opens the user rather than the post.
        replyInfoView.findViewById<ImageView>(ViewResourceIds.imageAvatar)
                .onClick {
                    replyPopup.dismiss()
                    onPostUserClick(post)
                }

        replyInfoView
                .onClick {
                    replyPopup.dismiss()
                    onPostItemClick(post)
                }

        replyPopup.apply {
            isOutsideTouchable = true
        }
        replyPopup.showAsDropDown(fromView)

        animateReveal(replyInfoView)
    }

    private fun animateReveal(view: View) {
        // The reveal starts on the first layout pass, when the view is attached and sized. The
        // listener removes itself so it runs only once. The circle grows from the top-left corner
        // out to a radius equal to the screen width over 300 ms.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                view.removeOnLayoutChangeListener(this)
                view.visibility = View.INVISIBLE
                val circularReveal = ViewAnimationUtils.createCircularReveal(view, 0, 0, 0f, device.screenSize.width.toFloat()).apply {
                    duration = 300
                }
                view.visibility = View.VISIBLE
                circularReveal.start()
            }
        })
    }
}
