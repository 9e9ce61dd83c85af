/*
 * Holds three ordinal-indexed tables over IdCardCheckStep, each sized by values() so that every
 * step has a slot. Only the first is created at its declaration. The static block creates and
 * fills the other two in the order shown. A step a table leaves out reads 0.
 */
package jp.bralevio.android.core.idcardcheck.submit;

/** Maps enum ordinals to switch case indices. */
public final class IdCardFormStepSwitchMap {
    public static final int[] $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep = new int[IdCardCheckStep.values().length];
    public static final int[] $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$;
    public static final int[] $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$$;

    static {
        // First table: CardPhoto 1, CardType 2, BirthDate 3, Confirm 4.
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep[IdCardCheckStep.CardPhoto.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep[IdCardCheckStep.CardType.ordinal()] = 2;
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep[IdCardCheckStep.BirthDate.ordinal()] = 3;
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep[IdCardCheckStep.Confirm.ordinal()] = 4;
        // Second table leaves Confirm out, so Confirm reads 0 here, while CardType, CardPhoto and
        // BirthDate read 1 to 3.
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$ = new int[IdCardCheckStep.values().length];
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$[IdCardCheckStep.CardType.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$[IdCardCheckStep.CardPhoto.ordinal()] = 2;
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$[IdCardCheckStep.BirthDate.ordinal()] = 3;
        // Third table keeps just CardType (1) and BirthDate (2), and every other step reads 0.
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$$ = new int[IdCardCheckStep.values().length];
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$$[IdCardCheckStep.CardType.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$idcardcheck$submit$IdCardFormStep$$[IdCardCheckStep.BirthDate.ordinal()] = 2;
    }
}
