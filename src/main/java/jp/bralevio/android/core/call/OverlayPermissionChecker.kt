package jp.bralevio.android.core.call

import android.content.Context
import android.provider.Settings

/** Whether the floating call button may show over other apps, and whom a one-to-one call is with. */
object OverlayPermissionChecker {

    /** The app may draw over others and the user is in a call. */
    fun canShowFloatCall(context: Context, call: MyCall): Boolean =
        Settings.canDrawOverlays(context) && call.callState.isActive

    /** The other member of a call: the first one in it who is not the user. */
    fun opponentUserId(session: MyCall.Session): String? = session.participantIds.firstOrNull { it != session.myId }
}

/** The account of the other member of a two-member call, null while alone. */
fun MyCall.Session.remoteUid(): String? = OverlayPermissionChecker.opponentUserId(this)
