/*
 * Builds a table indexed by CardType ordinal that maps InsuranceDoc to 1, InsuranceCard to 2, and
 * every other constant to the default 0.
 */
package app.card;

public final class InsuranceTypeSwitchMap {
    public static final int[] $SwitchMap$app$card$InsuranceType;
    
    static {
        $SwitchMap$app$card$InsuranceType = new int[CardType.values().length];
        InsuranceTypeSwitchMap.$SwitchMap$app$card$InsuranceType[CardType.InsuranceDoc.ordinal()] = 1;
        InsuranceTypeSwitchMap.$SwitchMap$app$card$InsuranceType[CardType.InsuranceCard.ordinal()] = 2;
    }
}
