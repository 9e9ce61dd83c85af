package jp.bralevio.android.core.call

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import jp.bralevio.android.core.R
import jp.bralevio.android.core.config.CallButtonStyle
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.common.view.BindingItem

/**
 * A member's tile in a call: avatar and nickname, the video view when the member sends video, a
 * mute mark when the member sends no sound, and a ring that follows the voice. It is a grid cell
 * of the voice rooms or stands alone in a video screen's container. A tap hands its model to
 * [onClick].
 */
class UserItemHolder(
    private val imageLoader: ImageLoader,
    private val viewConfig: CallButtonStyle,
    private val onClick: (UserItemModel) -> Unit,
) : BindingItem<UserItemHolder.UserItemModel>() {

    /**
     * What a tile shows: [user], whether the member sends sound and video, whether it is a voice
     * room's cell, a video room's tile or the tile that waits for others, whether it is the host's
     * (or the user's own) tile, how many members there are, and whether the tile's corner mark is hidden.
     */
    data class UserItemModel(
        val user: User,
        val isAudioPublished: Boolean,
        val isVideoPublished: Boolean,
        val isVoiceCell: Boolean,
        val isVideoTile: Boolean,
        val isWaiting: Boolean,
        val isOwner: Boolean,
        val userCount: Int = 0,
        val isMarkHidden: Boolean = true,
    )

    /** The container a standalone tile is made in. */
    var container: ViewGroup? = null

    var model: UserItemModel? = null
        private set

    var videoView: View? = null
        private set

    val userId: String? get() = model?.user?.id?.toString()

    private lateinit var frame: FrameLayout
    private lateinit var avatar: ImageView
    private lateinit var name: TextView
    private lateinit var mute: ImageView
    private lateinit var volume: View

    override fun createBinding(): ViewBinding {
        frame = FrameLayout(context())
        avatar = ImageView(context())
        name = TextView(context())
        mute = ImageView(context()).apply { setImageResource(jp.bralevio.android.core.DrawableResources.core_ic_mic_off_active) }
        volume = View(context()).apply {
            setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.mainGreen))
            alpha = 0f
        }
        val column = LinearLayout(context()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(volume, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8))
            addView(avatar)
            addView(name)
            addView(mute)
        }
        frame.addView(column)
        frame.setOnClickListener { model?.let(onClick) }
        return ViewBinding { frame }
    }

    override fun matches(item: Any) = item is UserItemModel

    override fun bind(item: UserItemModel) {
        model = item
        imageLoader.loadAvatar(item.user, avatar)
        viewConfig.applyImageStyle(avatar)
        name.text = if (item.isWaiting) name.context.getString(R.string.core_call_connecting) else item.user.nickname
        mute.visibility = if (item.isAudioPublished) View.GONE else View.VISIBLE
        videoView?.visibility = if (item.isVideoPublished) View.VISIBLE else View.GONE
    }

    /** A louder voice shows a stronger ring; [publishing] false shows none. */
    fun updateVolume(volumeUnitRatio: Float, publishing: Boolean) {
        volume.alpha = if (publishing) volumeUnitRatio.coerceIn(0f, 1f) else 0f
    }

    /** Builds the tile's views in [container] (not added to it). */
    fun createView() {
        create(checkNotNull(container).context)
    }

    fun initialize(container: ViewGroup) {
        this.container = container
        createView()
    }

    fun inflate(container: ViewGroup) = initialize(container)

    fun requireBinding(): ViewBinding = binding

    /** The member's video, shown under the tile's marks. */
    fun setVideoView(view: View) {
        videoView = view
        frame.addView(view, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view.visibility = if (model?.isVideoPublished != false) View.VISIBLE else View.GONE
    }
}
