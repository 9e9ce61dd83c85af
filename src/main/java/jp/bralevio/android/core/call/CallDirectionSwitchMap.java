package jp.bralevio.android.core.call;

/** Maps enum ordinals to switch case indices. */
public final class CallDirectionSwitchMap {
    /**
     * Only OUTGOING and INCOMING map to cases; all other statuses read 0 and go to default.
     */
    public static final int[] $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus = new int[CallSession.CallStatus.values().length];

    static {
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus[CallSession.CallStatus.OUTGOING.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus[CallSession.CallStatus.INCOMING.ordinal()] = 2;
    }
}
