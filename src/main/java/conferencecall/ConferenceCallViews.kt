package conferencecall

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import jp.bralevio.android.core.R
import jp.bralevio.android.core.model.realm.ConferenceCall

/** The call's icon: a camera for a video call, else a handset (no call: a voice call). */
@get:DrawableRes
val ConferenceCall?.iconRes: Int
    get() = if (this?.isVideo == true) R.drawable.ic_core_video else R.drawable.ic_core_audio_call

/** The icon's colour: live while the call is active, grey once it ended (or with no call). */
@ColorRes
fun textCallIconColor(call: ConferenceCall?): Int =
    if (call?.active == true) R.color.call_message_active_icon_color else R.color.call_message_finished_icon_color
