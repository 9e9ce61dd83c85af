package jp.bralevio.agora

/** The user's group call under the name the call invite gives it. */
typealias CallManager = jp.bralevio.android.core.call.MyCall
