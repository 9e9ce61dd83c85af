/*
 * Shows a YouTube link card for a timeline post. It fills the title and thumbnail from the post's
 * shared URL and reports taps with video details built from the current post. The click handler
 * set up in init reads the post field lazily through videoInfo, so a tap always uses the post
 * passed to the most recent bind call. When the flag passed in is off, bind hides the card and
 * loads nothing.
 */
package jp.bralevio.android.core.timeline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleObserver

import jp.bralevio.android.core.R as CoreR
import jp.bralevio.android.core.databinding.CoreItemPostYoutubeBinding
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.post.VideoPlayback
import jp.bralevio.common.view.bindClick
import jp.bralevio.android.core.utils.ImageLoader

class PostItemYoutubeViewHolder(
    parent: ViewGroup,
    private val imageLoader: ImageLoader,
    private val onClick: (VideoPlayback.VideoInfo, Post?) -> Unit,
    private val isYoutubePostEnabled: Boolean
) : LifecycleObserver {

    val binding: CoreItemPostYoutubeBinding =
        CoreItemPostYoutubeBinding.inflate(LayoutInflater.from(parent.context))

    private var post: Post? = null
    /**
     * Rebuilt on every read, so it follows whichever post was bound last. With no post or no
     * videos, the id is 0 and both strings are empty.
     */
    private val videoInfo: VideoPlayback.VideoInfo
        get() {
            val videoId = post?.videos?.firstOrNull()?.id ?: 0L
            val videoInfo = post?.videos?.firstOrNull()?.videoUrl ?: ""
            val hlsInfo = post?.sharedUrl?.url ?: ""

            return VideoPlayback.VideoInfo(
                normalVideoId = videoId,
                youtubeVideoUrl = hlsInfo,
                normalVideoUrl = videoInfo
            )
        }


    init {
        initClicks()
        binding.apply {
            // Lets the layout's outline clip its children, such as the thumbnail.
            layoutYoutube.clipToOutline=true
        }
    }

    private fun initClicks() {
        with(binding) {
            layoutYoutube.bindClick {
                onClick(videoInfo, post)
            }
        }
    }

    fun bind(post: Post) {
        // Stored before the flag check, so the click lambda sees this post even when the card is
        // hidden.
        this.post = post
        if (!isYoutubePostEnabled) {
            binding.layoutYoutube.visibility = View.GONE
        } else {
            binding.layoutYoutube.visibility = View.VISIBLE
            with(post) {
                binding.apply {
                    // Falls back to a fixed label when the post has no shared URL or that URL has
                    // no title.
                    textYoutubeTitle.text = sharedUrl?.title ?: "youtube.com"
                    val thumbnailUrl = sharedUrl?.imageUrl
                    imageLoader.load(
                        imageThumbnail,
                        thumbnailUrl,
                        CoreR.drawable.core_bg_video_thumb_placeholder
                    )
                }
            }
        }
    }
}
