/*
 * Assigns each listed NotificationSetting constant a distinct case number from 1 to 12, indexed by
 * the constant's ordinal(). A caller reads the table with setting.ordinal() and branches on the
 * number, so the numbering comes from the assignments below and not from the enum's declaration
 * order. Any setting not listed keeps the int default 0.
 */
package jp.bralevio.android.core.common;

import jp.bralevio.android.core.settings.notification.NotificationSetting;

/** Maps enum ordinals to switch case indices. */
public final class NotificationSettingSwitchMap {
    /**
     * The length is taken from values() when the class initializes, so adding constants to the
     * enum grows the table and leaves no ordinal out of range.
     */
    public static final int[] $SwitchMap$jp$bralevio$android$core$settings$model$NotificationSetting = new int[NotificationSetting.values().length];

    static {
        $SwitchMap$jp$bralevio$android$core$settings$model$NotificationSetting[NotificationSetting.NOTIFICATION_CHAT.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$settings$model$NotificationSetting[NotificationSetting.NOTIFICATION_FOLLOW.ordinal()] = 2;
        $SwitchMap$jp$bralevio$android$core$settings$model$NotificationSetting[NotificationSetting.NOTIFICATION_FOLLOW_ACCEPT.ordinal()] = 3;
        $SwitchMap$jp$bralevio$android$core$settings$model$NotificationSetting[NotificationSetting.NOTIFICATION_FOLLOW_REQUEST.ordinal()] = 4;
        $SwitchMap$jp$bralevio$android$core$settings$model$NotificationSetting[NotificationSetting.NOTIFICATION_FOOTPRINT.ordinal()] = 5;
        $SwitchMap$jp$bralevio$android$core$settings$model$NotificationSetting[NotificationSetting.NOTIFICATION_DAILY_SUMMARY.ordinal()] = 6;
        $SwitchMap$jp$bralevio$android$core$settings$model$NotificationSetting[NotificationSetting.NOTIFICATION_LIKE.ordinal()] = 7;
        $SwitchMap$jp$bralevio$android$core$settings$model$NotificationSetting[NotificationSetting.NOTIFICATION_PROFILE_SCREENSHOT.ordinal()] = 8;
        $SwitchMap$jp$bralevio$android$core$settings$model$NotificationSetting[NotificationSetting.NOTIFICATION_REPLY.ordinal()] = 9;
        $SwitchMap$jp$bralevio$android$core$settings$model$NotificationSetting[NotificationSetting.ALLOW_INCOMING_CALLS.ordinal()] = 10;
        $SwitchMap$jp$bralevio$android$core$settings$model$NotificationSetting[NotificationSetting.MUTUAL_CHAT.ordinal()] = 11;
        // Twelve entries in all. For example, VIP_INVISIBLE_FOOTPRINT reads 12 wherever it sits in
        // the enum.
        $SwitchMap$jp$bralevio$android$core$settings$model$NotificationSetting[NotificationSetting.VIP_INVISIBLE_FOOTPRINT.ordinal()] = 12;
    }
}
