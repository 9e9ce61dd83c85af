package jp.bralevio.android.core.call

/** The user's group call under the name the group call screens give it. */
typealias MyCallManager = MyCall
