/*
 * Builds the timeline card for one conference call and keeps its icon animation in step with the
 * lifecycle. The constructor inflates the binding, and init then sizes the views, sets the title,
 * subtitle and icon, and fills the member grid. All of these choices come from the call's active,
 * full and locked flags, and a null call counts as inactive, not full and not locked. As a
 * LifecycleObserver the class tracks whether it is resumed, and the looping icon animation runs
 * only while isAnimating and isResumed are both true.
 */
package jp.bralevio.android.core.timeline

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import conferencecall.iconRes
import conferencecall.textCallIconColor
import format.DurationFormatter
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.R
import jp.bralevio.android.core.databinding.CoreViewPostItemCallBinding
import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.SpaceItemDecoration
import jp.bralevio.common.view.colorState
import jp.bralevio.common.view.colorStateList
import jp.bralevio.common.view.setDebounceOnClickListener
import strings.DurationStrings
import tuple.Trio
import java.util.concurrent.TimeUnit

class PostItemCallViewHolder(
  parent: ViewGroup,
  private val imageLoader: ImageLoader,
  private val conferenceCall: ConferenceCall?,
  private val onClick: () -> Unit
) : LifecycleObserver {

  /**
   * isAnimating says whether the icon should animate at all, and isResumed mirrors the lifecycle;
   * checkAnimation needs both to be true.
   */
  private var isAnimating = false
  private var isResumed = false

  private val context: Context = parent.context

  private val callAnimation = AnimatorInflater.loadAnimator(context, R.animator.anim_call_icon)

  private val maxRowCount = 6

  private val isActive = conferenceCall?.active == true
  private val isFull = conferenceCall?.isFull ?: false
  private val isLocked = conferenceCall?.locked ?: false

  /**
   * This flag decides whether the root and each member item get onClick, so a full or ended call
   * ignores taps.
   */
  private val canJoinCall = isActive && !isFull

  val binding = CoreViewPostItemCallBinding.inflate(LayoutInflater.from(context), parent, false).apply {
    if (canJoinCall) {
      root.setDebounceOnClickListener(click = onClick)
    }
  }

  /**
   * initViewSize must run first. It installs the GridLayoutManager and BindingAdapter, and
   * initParticipants reads the span count from one and casts the other.
   */
  init {
    initViewSize()
    initTitleAndSubtitle()
    initIcon()
    initParticipants()
  }

  /**
   * Three cases. An active full call gets a fixed message, an active call gets its member count
   * with a plural label, and an ended call also gets its duration. That duration is given in
   * seconds and turned into milliseconds, so 90 becomes 90000.
   */
  private fun getSubtitle(): String {
    val callMemberCount = conferenceCall?.participantCount ?: 0
    return if (isActive && isFull) {
      context.getString(R.string.core_timeline_message_call_full)
    } else if (isActive) {
      val memberLabel = context.resources.getQuantityString(R.plurals.core_timeline_label_member, callMemberCount)
      context.getString(R.string.core_timeline_message_call_active, callMemberCount, memberLabel)
    } else {
      val duration = DurationFormatter.format(TimeUnit.SECONDS.toMillis(conferenceCall?.duration ?: 0L), DurationStrings(context.resources))
      val memberLabel = context.resources.getQuantityString(R.plurals.core_timeline_label_member, callMemberCount)
      context.getString(R.string.core_timeline_message_call_duration, duration, callMemberCount, memberLabel)
    }
  }

  @StringRes
  private fun getTitleId(): Int {
    val (fullTitle, activeTitle, unactiveTitle) = if (conferenceCall?.isVideo == true) {
      Trio(R.string.core_timeline_title_call_video_full, R.string.core_timeline_title_call_video_active, R.string.core_timeline_title_call_video_unactive)
    } else {
      Trio(R.string.core_timeline_title_call_voice_full, R.string.core_timeline_title_call_voice_active, R.string.core_timeline_title_call_voice_unactive)
    }
    // The locked case is checked first, so a call that is active, locked and full shows the locked
    // title rather than the full title.
    return when {
      isActive && isLocked -> R.string.core_timeline_title_call_locked
      isActive && isFull -> fullTitle
      isActive -> activeTitle
      else -> unactiveTitle
    }
  }

  private fun initIcon() {
    with(binding.imageCallIcon) {
      backgroundTintList = colorStateList(colorState(textCallIconColor(conferenceCall), view = this))
      setImageResource(conferenceCall.iconRes)
      // An active call that is full or locked is shown at half opacity and does not animate.
      alpha = if (isActive && (isFull || isLocked)) 0.5f else 1.0f
      isAnimating = isActive && !isFull && !isLocked
      checkAnimation()
    }
  }

  private fun checkAnimation() {
    // Cancelling first clears the restart listener, so resuming never attaches a second one to the
    // shared animator.
    pauseAnimation()
    if (isAnimating && isResumed) {
      resumeAnimation()
    }
  }

  private fun initParticipants() {
    val call = conferenceCall ?: return
    val conferenceParticipantCount = call.participantCount
    // Each participantCount slot gets one item, and slots past the loaded users hold null. For
    // example, a count of 5 with 3 loaded users gives 3 user items and 2 null items.
    val participants = (0 until conferenceParticipantCount).map { index ->
      call.conferenceCallUsers.getOrNull(index)
    }.map { MemberItem.UserItem(it) }
    with(binding.recyclerMembers) {
      // The span count is maxRowCount, 6, so capacity is 36: 40 participants show 35 items, and 30
      // participants show all 30.
      val spanCount = (layoutManager as? GridLayoutManager)?.spanCount ?: 1
      // Cap at the grid's capacity, one short when there are more participants
      (adapter as BindingAdapter).submitList(participants.take(if (participants.size > spanCount * maxRowCount) spanCount * maxRowCount - 1 else participants.size))
    }
  }

  private fun initTitleAndSubtitle() {
    with(binding) {
      textCallTitle.setTextColor(colorStateList(colorState(R.color.core_call_title_text, view = textCallTitle), activated = colorState(R.color.core_call_title_text_activated, view = textCallTitle)))
      textCallTitle.isActivated = isActive && !isFull
      textCallTitle.setText(getTitleId())
      textCallSubtitle.text = getSubtitle()
    }
  }

  private fun initViewSize() {
    // The same pixel size is used for the call icon and for every member avatar in the grid.
    val iconSize = context.resources.getDimensionPixelSize(R.dimen.timeline_item_call_icon)
    binding.imageCallIcon.updateLayoutParams<ViewGroup.LayoutParams> {
      width = iconSize
      height = iconSize
    }
    binding.textCallTitle.setTextSize(13.0f)
    binding.textCallSubtitle.setTextSize(11.0f)
    with(binding.recyclerMembers) {
      layoutManager = GridLayoutManager(context, maxRowCount)
      adapter = BindingAdapter(factories = arrayOf(
          { MemberItem(iconSize, imageLoader, if (canJoinCall) onClick else null) }
      ))
      addItemDecoration(SpaceItemDecoration(6.0f, false))
      addItemDecoration(SpaceItemDecoration(6.0f, horizontal = true))
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private fun onResume() {
    isResumed = true
    checkAnimation()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private fun onPause() {
    isResumed = false
    pauseAnimation()
  }

  private fun pauseAnimation() {
    // Rotation is reset so that an icon cancelled partway through a spin returns to rest.
    binding.imageCallIcon.rotation = 0.0f
    // Listeners are removed before cancel because Animator.cancel calls onAnimationEnd, and the
    // listener attached there would otherwise start the animation again.
    callAnimation.removeAllListeners()
    callAnimation.cancel()
  }

  private fun resumeAnimation() {
    // Restarting on every end makes the animation loop until pauseAnimation removes this listener.
    callAnimation.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        callAnimation.start()
      }
    })
    callAnimation.setTarget(binding.imageCallIcon)
    callAnimation.start()
  }

  /**
   * Clearing isAnimating keeps later ON_RESUME events from restarting the animation.
   */
  fun stopAnimation() {
    isAnimating = false
    pauseAnimation()
  }
}
