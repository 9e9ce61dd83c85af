/*
 * Binds a video post into its inflated layout and hands that layout's views to VideoPlayableHolder
 * through the overridden properties. bind stores the post, shapes the player from the first
 * video's aspect ratio, loads the thumbnail and then calls updateView. onViewUpdated shows a
 * placeholder while the video is incomplete and the player once it is complete, and it refreshes
 * the view count. Clicks reach onClick only for completed videos.
 */
package jp.bralevio.android.core.timeline

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import io.reactivex.rxjava3.core.Observable
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.R
import jp.bralevio.android.core.databinding.CoreItemPostVideoBinding
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.post.PostMediaEmptyViewHolder
import jp.bralevio.android.core.post.VideoPlayableHolder
import jp.bralevio.android.core.post.VideoPlayback

class PostItemVideoViewHolder(
  context: Context,
  videoPlayback: VideoPlayback,
  videoDataSourceFactory: DataSource.Factory,
  focusedPostIdChanges: Observable<Long>?,
  private val imageLoader: ImageLoader,
  private val onClick: (videoInfo: VideoPlayback.VideoInfo, post: Post) -> Unit
) : VideoPlayableHolder(context, videoPlayback, videoDataSourceFactory, focusedPostIdChanges) {

  private val postMediaEmptyViewHolder = PostMediaEmptyViewHolder(context)

  val binding = CoreItemPostVideoBinding.inflate(LayoutInflater.from(context))

  override val view: View = binding.root
  override val videoImageMute: ImageView = binding.imageMute
  override val videoImagePlay: View = binding.imagePlay
  override val videoThumbnailPlay: View = binding.imageThumbnail
  override val videoPlayerView: PlayerView = binding.playerView
  override val videoPlayView: View = binding.viewPlay

  init {
    initClicks()
    binding.root.addView(postMediaEmptyViewHolder.view)
    postMediaEmptyViewHolder.binding.image.setImageResource(R.drawable.core_img_post_media_empty_white)
  }

  /**
   * The ratio is clamped to between 0.75 and 2.0. A 1920x1080 video gives about 1.78, a 1080x1920
   * video gives 0.5625 and is raised to 0.75, and no video or a zero dimension falls back to 1.0.
   */
  private fun Post.getVideoRatio(): Float {
    return videos.firstOrNull()?.let { video ->
      if (video.width > 0 && video.height > 0) video else null
    }?.let { video ->
      (video.width.toFloat() / video.height.toFloat()).coerceIn(0.75f, 2.0f)
    } ?: 1.0f
  }

  fun bind(post: Post) {
    this@PostItemVideoViewHolder.post = post
    binding.run {
      (playerView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = post.getVideoRatio().toString()
      if (video?.thumbnailUrl.isNullOrEmpty().not()) {
        imageLoader.loadInto(imageThumbnail, video?.thumbnailUrl.orEmpty())
      }
    }
    updateView()
  }

  override fun onViewUpdated() {
    // When video is null, both comparisons are false, so the placeholder and the player are both
    // hidden.
    postMediaEmptyViewHolder.view.visibility = if (video?.completed == false) View.VISIBLE else View.GONE
    binding.playerView.visibility = if (video?.completed == true) View.VISIBLE else View.GONE
    val viewCount = video?.viewsCount ?: 0
    binding.textViewCount.text = context.getString(jp.bralevio.android.core.R.string.core_label_post_view_count_format, viewCount, context.resources.getQuantityString(R.plurals.core_label_post_view_count, viewCount))
  }

  override fun onVideoClick(videoInfo: VideoPlayback.VideoInfo) {
    // Taps on a video that is still processing or missing are ignored.
    if (video?.completed == true) {
      onClick(videoInfo, post!!)
    }
  }

  override fun play() {
    play(videoInfo.normalVideoUrl)
  }
}
