/*
 * Shows a floating overlay while a call runs, with a call icon and up to four avatars. Tapping the
 * overlay opens the activity for the call's CallMode. onStartCommand reads Args from the start
 * Intent, builds and stores the overlay, and watches call states so that the first inactive state
 * stops the service. Stopping the service reaches onDestroy, which dismisses the overlay.
 */
package jp.bralevio.android.core.call

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import jp.bralevio.android.core.utils.ImageLoader as AvatarLoader
import jp.bralevio.agora.CallManager
import jp.bralevio.agora.CallState
import jp.bralevio.android.core.R
import jp.bralevio.android.core.call.match.MatchCallActivity
import jp.bralevio.android.core.common.callIconColorRes
import jp.bralevio.android.core.common.callIconRes
import jp.bralevio.android.core.databinding.CoreViewFloatCallBinding
import jp.bralevio.android.core.fcm.PushNotifier
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.utils.view.FloatView as FloatingView
import jp.bralevio.common.view.colorStateListOf
import jp.bralevio.common.view.lazyInit
import jp.bralevio.common.view.resolveColor
import jp.bralevio.common.view.resolveViewColor
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import jp.bralevio.android.core.config.ImageLoaderTag as AvatarLoaderSettings
import util.keepAlive
import app.logging.getArgs as readArgs
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable

class FloatCallViewService : Service() {
    /**
     * Kept so that onDestroy can dismiss it. Each start command replaces it.
     */
    private var overlayView: FloatingView? = null

    private var callEndSubscription: Disposable? = null

    /**
     * Its qualifierName selects which AvatarLoader the Koin container returns.
     */
    private val callRepository: AvatarLoaderSettings by inject()

    /**
     * Maps the mode to an activity class and launches it by sending a PendingIntent with request
     * code 0, using the flags from PushNotifier.
     */
    private fun startCallActivity(mode: CallMode) {
        val activityClass = when (mode) {
            CallMode.Voice -> VoiceActivity::class.java
            CallMode.Video -> VideoActivity::class.java
            CallMode.Match -> MatchCallActivity::class.java
            CallMode.GroupVoice -> GroupVoiceCallActivity::class.java
            CallMode.GroupVideo -> GroupVideoCallActivity::class.java
        }
        PendingIntent.getActivity(
            this, 0,
            Intent(this, activityClass),
            PushNotifier.pendingIntentFlags()
        ).send()
    }

    /**
     * Inflates the layout into a new FloatingView. It tints the call icon by the video flag and
     * tints the avatar container.
     */
    private fun buildAvatarView(
        isVideo: Boolean, gender: Gender, avatarUrls: List<String?>
    ): FloatingView {
        val ctx = applicationContext
        return FloatingView(ctx).let {
            val v = CoreViewFloatCallBinding.inflate(
                LayoutInflater.from(ctx), it, true
            )

            v.imageCallIcon.apply {
                backgroundTintList = colorStateListOf(
                    resolveColor(ctx, callIconColorRes(isVideo))
                )
                setImageResource(callIconRes(isVideo))
            }

            v.layoutAvatars.root.apply {
                backgroundTintList = colorStateListOf(
                    resolveViewColor(this, R.color.float_call_avatars_background)
                )
                // Cuts the avatar images to the container's outline.
                clipToOutline = true
            }
            // One avatar slot per icon URL, the rest are hidden
            listOf(
                v.layoutAvatars.imageAvatar1,
                v.layoutAvatars.imageAvatar2,
                v.layoutAvatars.imageAvatar3,
                v.layoutAvatars.imageAvatar4
            ).forEachIndexed { i, view ->
                view.visibility =
                    if (i < avatarUrls.size) View.VISIBLE
                    else View.GONE
                // Every slot gets a load call, even a hidden one. getOrNull passes null past the
                // list's end, so with two URLs, slots 3 and 4 receive null.
                avatarLoader.loadAvatar(
                    avatarUrls.getOrNull(i),
                    gender,
                    view
                )
            }
            // The FloatingView is returned, with the binding already attached inside it.
            it
        }
    }

    /**
     * Built through lazyInit from createAvatarLoader, which needs callRepository and
     * applicationContext.
     */
    private val avatarLoader: AvatarLoader by lazyInit { createAvatarLoader() }
    private fun createAvatarLoader(): AvatarLoader {
        val qualifier = named(callRepository.imageLoaderComponentName)
        return get(qualifier) { parametersOf(applicationContext) }
    }

    /**
     * The service is only started and never bound.
     */
    override fun onBind(intent: Intent): IBinder? = null

    /**
     * Dismisses the overlay before the service is torn down, so no window outlives the service.
     */
    override fun onDestroy() {
        overlayView?.hide()
        overlayView = null
        callEndSubscription?.dispose()
        callEndSubscription = null
        super.onDestroy()
    }

    private val agoraEngine: CallManager by inject()
    private fun launchCallFromArgs(args: Args) {
        startCallActivity(args.mode)
    }


    /**
     * The Intent must carry Args, because a null intent or missing args makes args!! throw. A null
     * iconId falls back to Gender.NONE.value. START_NOT_STICKY means the system does not recreate
     * the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val args = intent?.readArgs() as Args?
        val view =
            buildAvatarView(
                isVideo = args!!.hasVideo,
                gender = Gender.valueOf(args.iconId ?: Gender.NONE.value),
                avatarUrls = args.userIconUrls
            ).apply { show { launchCallFromArgs(args) } }
        overlayView?.hide()
        overlayView = view

        // Subscribes again on every start command.
        observeCallEnd()

        return START_NOT_STICKY
    }

    // Stops the service once the call is no longer active
    private fun observeCallEnd() {
        // The predicate given to C is !isActive, so only inactive states reach stopOnEvent.
        callEndSubscription?.dispose()
        agoraEngine.callStates()
            .observeOn(Schedulers.io())
            .filter { !it.isActive }
            .subscribe(::stopOnEvent)
            .also { callEndSubscription = it }
            .keepAlive()
    }

    /**
     * The event itself is ignored, so any delivered state stops the service.
     */
    private fun stopOnEvent(event: CallState?) {
        stopSelf()
    }

    /**
     * Parcelled by hand, so the write order in writeToParcel must match the read order in
     * createFromParcel exactly.
     */
    data class Args(
        val mode: CallMode,
        val userIconUrls: List<String?>,
        val iconId: Int?,
        val hasVideo: Boolean
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Args> = ArgsCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The mode is stored by name and read back with valueOf, so renaming a constant breaks
            // existing parcels.
            dest.writeString(mode.name)
            dest.writeStringList(userIconUrls)
            // Presence flag first, then the value when present
            if (iconId == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // An iconId of 5 writes 1 and then 5. A null iconId writes only 0.
                dest.writeInt(iconId)
            }
            dest.writeInt(if (hasVideo) 1 else 0)
        }

        private class ArgsCreator : Parcelable.Creator<Args> {
            override fun createFromParcel(source: Parcel): Args {
                // The arguments are evaluated left to right, so the reads follow the write order.
                // The presence int is read before the optional iconId.
                return Args(
                    CallMode.valueOf(source.readString()!!),
                    source.createStringArrayList()!!,
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readInt() != 0
                )
            }

            /**
             * Required by Parcelable.Creator, this method returns an array of nulls of the given
             * size.
             */
            override fun newArray(size: Int): Array<Args?> {
                return arrayOfNulls(size)
            }
        }

    }


    /**
     * Selects the activity in startCallActivity.
     */
    enum class CallMode {
        Voice, Video, Match, GroupVoice, GroupVideo
    }
}
