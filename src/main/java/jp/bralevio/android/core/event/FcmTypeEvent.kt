/*
 * Takes a NotificationType, but the parameter is not a property, so no instance keeps it.
 */
package jp.bralevio.android.core.event

import jp.bralevio.android.core.fcm.NotificationType

class FcmTypeEvent(type: NotificationType)
