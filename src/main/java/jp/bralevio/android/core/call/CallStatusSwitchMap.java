/*
 * Holds four lookup tables, each sized to CallManager.CallState.values() and read with a state's
 * ordinal() to get a case number. The static block fills them in the order shown. The three fields
 * without an initializer get their arrays only inside that block, so all four are ready once the
 * class finishes initializing. A state that a table does not list reads 0, which matches none of
 * its case numbers.
 */
package jp.bralevio.android.core.call;

/** Maps enum ordinals to switch case indices. */
public final class CallStatusSwitchMap {
    public static final int[] $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus = new int[CallManager.CallState.values().length];
    public static final int[] $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$;
    public static final int[] $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$$;
    public static final int[] $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$$$;

    static {
        // First table: CONNECTED gives 1, JOINED 2, IDLE 3, and any other state, such as INCOMING,
        // reads 0.
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus[CallManager.CallState.CONNECTED.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus[CallManager.CallState.JOINED.ordinal()] = 2;
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus[CallManager.CallState.IDLE.ordinal()] = 3;
        // Second table numbers six states, INCOMING 1 through JOINED 6. Any state outside those
        // six reads 0.
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$ = new int[CallManager.CallState.values().length];
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$[CallManager.CallState.INCOMING.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$[CallManager.CallState.OUTGOING.ordinal()] = 2;
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$[CallManager.CallState.JOINING.ordinal()] = 3;
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$[CallManager.CallState.IDLE.ordinal()] = 4;
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$[CallManager.CallState.CONNECTED.ordinal()] = 5;
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$[CallManager.CallState.JOINED.ordinal()] = 6;
        // Third table only tells INCOMING (1) and IDLE (2) apart from the rest.
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$$ = new int[CallManager.CallState.values().length];
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$$[CallManager.CallState.INCOMING.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$$[CallManager.CallState.IDLE.ordinal()] = 2;
        // Fourth table repeats the first table's CONNECTED, JOINED, IDLE numbering in a separate
        // array.
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$$$ = new int[CallManager.CallState.values().length];
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$$$[CallManager.CallState.CONNECTED.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$$$[CallManager.CallState.JOINED.ordinal()] = 2;
        $SwitchMap$jp$bralevio$android$core$call$CallSession$CallStatus$$$[CallManager.CallState.IDLE.ordinal()] = 3;
    }
}
