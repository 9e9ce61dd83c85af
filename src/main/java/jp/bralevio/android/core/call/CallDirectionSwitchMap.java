/*
 * Gives CallManager.CallState constants case numbers by ordinal: OUTGOING reads 1, INCOMING reads
 * 2, and every other state keeps the int default 0.
 */
package jp.bralevio.android.core.call;

/** Maps enum ordinals to switch case indices. */
public final class CallDirectionSwitchMap {
    public static final int[] $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus = new int[CallManager.CallState.values().length];

    static {
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus[CallManager.CallState.OUTGOING.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus[CallManager.CallState.INCOMING.ordinal()] = 2;
    }
}
