package jp.bralevio.agora

/** The user's group call under the name the music settings give it. */
typealias AgoraCall = jp.bralevio.android.core.call.MyCall
