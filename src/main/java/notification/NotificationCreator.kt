package notification

/** The chat screen's name for the app's notifications. */
typealias NotificationCreator = jp.bralevio.android.core.fcm.PushNotifier
