/*
 * Shows a floating on-screen button with the call partner's avatar and opens the matching call
 * screen when it is tapped. `onStartCommand` reads `Args` from the intent through `ArgsBundler`
 * and maps the gender value to a `Gender`. It then builds and shows a `FloatView` whose tap
 * handler is chosen by `CallMode`. The new view is kept in `currentView` so that a later start or
 * `onDestroy` can hide it. The service refuses binding and runs only through start commands.
 */
package jp.bralevio.android.core.call.floatingbutton

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import app.logging.ArgsBundler
import jp.bralevio.android.core.R
import jp.bralevio.android.core.call.CallActivity
import jp.bralevio.android.core.config.ImageLoaderTag
import jp.bralevio.android.core.matchcall.MatchCallActivity
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.FloatView
import jp.bralevio.android.utils.view.unsafeLazy
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class FloatCallViewService : Service() {

  /**
   * Parcel layout is the mode name as a string, then the opponent id, then an int presence flag
   * followed by the gender int only when present; `createFromParcel` reads in this exact order, so
   * both sides must change together.
   */
  class Args(
    val mode: CallMode,
    val opponentId: String?,
    val genderValue: Int?
  ) : Parcelable {
    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Args> = ArgsCreator()
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(mode.name)
      dest.writeString(opponentId)
      // A presence flag precedes the nullable gender value
      if (genderValue != null) {
        dest.writeInt(1)
        dest.writeInt(genderValue)
      } else {
        dest.writeInt(0)
      }
    }

    class ArgsCreator : Parcelable.Creator<Args> {
      override fun createFromParcel(input: Parcel): Args {
        // The mode string must be non-null and name a `CallMode` constant. For example, gender 2
        // is written as 1 then 2 and read back as 2, while null is written as a single 0 and read
        // back as null.
        return Args(CallMode.valueOf(input.readString()!!),
          input.readString(),
          if (input.readInt() != 0) input.readInt() else null)
      }

      override fun newArray(size: Int): Array<Args?> {
        return arrayOfNulls(size)
      }
    }
  }

  private var currentView: FloatView? = null

  private val callRepository: ImageLoaderTag by inject()

  /**
   * Resolved from Koin on first use, under the qualifier named by `imageLoaderComponentName`, with
   * the application context as its parameter.
   */
  private val avatarLoader: ImageLoader by unsafeLazy {
    get<ImageLoader>(named(callRepository.imageLoaderComponentName)) { parametersOf(applicationContext) }
  }

  private fun createFloatView(opponentId: String?, gender: Gender): FloatView {
    val ctx: Context = applicationContext
    val floatView = FloatView(ctx)
    // The layout is inflated with `floatView` as its parent, so the avatar `ImageView` is looked
    // up inside the floating view.
    View.inflate(ctx, R.layout.core_view_float_call, floatView).let { layout ->
      avatarLoader.loadAvatar(opponentId, gender,
        layout.findViewById<ImageView>(R.id.imageOpponentAvatar), false)
    }
    return floatView
  }

  private fun goCall() {
    // Request code 0 with `FLAG_UPDATE_CURRENT` reuses and updates a matching PendingIntent, and
    // `send()` launches the activity at once.
    PendingIntent.getActivity(this, 0, Intent(this, CallActivity::class.java),
      PendingIntent.FLAG_UPDATE_CURRENT).send()
  }

  private fun goMatchCall() {
    PendingIntent.getActivity(this, 0, Intent(this, MatchCallActivity::class.java),
      PendingIntent.FLAG_UPDATE_CURRENT).send()
  }

  override fun onBind(intent: Intent?): IBinder? {
    return null
  }

  /**
   * Hides the stored view so that no floating button stays on screen after the service stops.
   */
  override fun onDestroy() {
    currentView?.hide()
    currentView = null
    super.onDestroy()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    val args = intent?.let { ArgsBundler.readArgs<Args>(it) }!!
    // A missing gender falls back to `Gender.NONE.value` before the lookup.
    val gender = Gender.valueOf(args.genderValue ?: Gender.NONE.value)
    val floatView = createFloatView(args.opponentId, gender)
    // The function reference passed here runs when the view is tapped: `goCall` for one-to-one
    // calls, `goMatchCall` for match calls.
    floatView.show(when (args.mode) {
      CallMode.ONE_TO_ONE -> ::goCall
      CallMode.MATCH -> ::goMatchCall
    })
    // Dismisses an earlier view before replacing the stored reference, so a second start leaves
    // only one view on screen.
    this.currentView?.hide()
    this.currentView = floatView
    // `START_NOT_STICKY` means the system does not recreate the service on its own after the
    // process is killed.
    return Service.START_NOT_STICKY
  }

  enum class CallMode { ONE_TO_ONE, MATCH }

}
