/*
 * Holds two case-number tables over IdCardCheckStep, both indexed by ordinal() and both as long as
 * values(). The first numbers only CardPhoto (1) and BirthDate (2). The second gets its array
 * inside the static block and covers four steps.
 */
package jp.bralevio.android.core.idcardcheck.submit;

/** Maps enum ordinals to switch case indices. */
public final class IdCardFormStepFallbackSwitchMap {
    public static final int[] $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep = new int[IdCardCheckStep.values().length];
    public static final int[] $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$;

    static {
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep[IdCardCheckStep.CardPhoto.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep[IdCardCheckStep.BirthDate.ordinal()] = 2;
        // CardType 1, CardPhoto 2, BirthDate 3, Confirm 4. CardPhoto reads 2 here but 1 in the
        // first table, so each table must be read with its own numbering.
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$ = new int[IdCardCheckStep.values().length];
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$[IdCardCheckStep.CardType.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$[IdCardCheckStep.CardPhoto.ordinal()] = 2;
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$[IdCardCheckStep.BirthDate.ordinal()] = 3;
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$[IdCardCheckStep.Confirm.ordinal()] = 4;
    }
}
