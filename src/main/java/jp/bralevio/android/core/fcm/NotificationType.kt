/*
 * Kinds of push notification, whose names are used as notification tags.
 */
package jp.bralevio.android.core.fcm

enum class NotificationType {
  UNKNOWN, MESSAGE, REPLY, LIKE, ACTIVITY, FOOTPRINT, WEBRTC_CALL, FOLLOW, FOLLOW_REQUEST, FOLLOW_ACCEPTED
}
