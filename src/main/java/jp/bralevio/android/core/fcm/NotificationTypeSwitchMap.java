/*
 * Builds four separate ordinal-to-case-number tables over NotificationType, each as long as
 * values(). The first field gets its array at its declaration. The other three get theirs only in
 * the static block, which runs once when the class is first used. Each table numbers just the
 * types it lists, and every other type reads 0.
 */
package jp.bralevio.android.core.fcm;

/** Maps enum ordinals to switch case indices. */
public final class NotificationTypeSwitchMap {
    public static final int[] $SwitchMap$jp$bralevio$android$core$fcm$NotificationType = new int[NotificationType.values().length];
    public static final int[] $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$;
    public static final int[] $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$$;
    public static final int[] $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$$$;

    static {
        // First table: MESSAGE 1, REPLY 2, FOOTPRINT 3.
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType[NotificationType.MESSAGE.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType[NotificationType.REPLY.ordinal()] = 2;
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType[NotificationType.FOOTPRINT.ordinal()] = 3;
        // Second table covers eight types. REPLY reads 1 here but 2 in the first table, so a
        // number is meaningful only within its own table.
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$ = new int[NotificationType.values().length];
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$[NotificationType.REPLY.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$[NotificationType.LIKE.ordinal()] = 2;
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$[NotificationType.MESSAGE.ordinal()] = 3;
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$[NotificationType.ACTIVITY.ordinal()] = 4;
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$[NotificationType.FOLLOW_ACCEPTED.ordinal()] = 5;
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$[NotificationType.FOOTPRINT.ordinal()] = 6;
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$[NotificationType.FOLLOW.ordinal()] = 7;
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$[NotificationType.FOLLOW_REQUEST.ordinal()] = 8;
        // Third table sets only MESSAGE, to 1, and every other type reads 0.
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$$ = new int[NotificationType.values().length];
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$$[NotificationType.MESSAGE.ordinal()] = 1;
        // Fourth table sets MESSAGE to 1 and WEBRTC_CALL to 2.
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$$$ = new int[NotificationType.values().length];
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$$$[NotificationType.MESSAGE.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$fcm$NotificationType$$$[NotificationType.WEBRTC_CALL.ordinal()] = 2;
    }
}
