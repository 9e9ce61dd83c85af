/*
 * Maps IdCardCheckStatusActivity.CheckStatus ordinals to case numbers: Checking 1, Success 2,
 * Failed 3. The length equals values().length, so every status has a slot, and an unlisted status
 * reads 0.
 */
package jp.bralevio.android.core.idcardcheck;

/** Maps enum ordinals to switch case indices. */
public final class IdCardStatusSwitchMap {
    public static final int[] $SwitchMap$jp$bralevio$android$core$idcardcheck$IdCardCheckStatusActivity$Status = new int[IdCardCheckStatusActivity.CheckStatus.values().length];

    static {
        $SwitchMap$jp$bralevio$android$core$idcardcheck$IdCardCheckStatusActivity$Status[IdCardCheckStatusActivity.CheckStatus.Checking.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$idcardcheck$IdCardCheckStatusActivity$Status[IdCardCheckStatusActivity.CheckStatus.Success.ordinal()] = 2;
        $SwitchMap$jp$bralevio$android$core$idcardcheck$IdCardCheckStatusActivity$Status[IdCardCheckStatusActivity.CheckStatus.Failed.ordinal()] = 3;
    }
}
