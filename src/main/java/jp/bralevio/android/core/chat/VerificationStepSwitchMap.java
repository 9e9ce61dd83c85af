/*
 * Maps ChatCheckType ordinals to case numbers: IdCardCheckRequired 1, IdCardCheckChecking 2,
 * PhoneNumberCheck 3, and any other type 0. The length equals values().length, so every ordinal is
 * in range.
 */
package jp.bralevio.android.core.chat;

/** Maps enum ordinals to switch case indices. */
public final class VerificationStepSwitchMap {
    public static final int[] $SwitchMap$jp$bralevio$android$core$chat$VerificationStep = new int[ChatCheckType.values().length];

    static {
        $SwitchMap$jp$bralevio$android$core$chat$VerificationStep[ChatCheckType.IdCardCheckRequired.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$chat$VerificationStep[ChatCheckType.IdCardCheckChecking.ordinal()] = 2;
        $SwitchMap$jp$bralevio$android$core$chat$VerificationStep[ChatCheckType.PhoneNumberCheck.ordinal()] = 3;
    }
}
