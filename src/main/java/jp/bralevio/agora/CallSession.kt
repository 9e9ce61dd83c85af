package jp.bralevio.agora

/** A joined call under the names its screens give it. */
typealias CallSession = jp.bralevio.android.core.call.MyCall.Session
typealias CallState = jp.bralevio.android.core.call.MyCall.CallState
typealias SessionState = jp.bralevio.android.core.call.MyCall.Session
typealias Call = jp.bralevio.android.core.call.MyCall
typealias VideoEngine = AgoraEngine
typealias Session = jp.bralevio.android.core.call.MyCall.Session
