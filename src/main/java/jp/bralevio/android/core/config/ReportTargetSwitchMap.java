/*
 * Maps BottomMenuItem ordinals to case numbers 1 to 4: POST_REMOVE, POST_REPORT, PROFILE_BLOCK,
 * PROFILE_REPORT in that order. Any other menu item reads 0, and sizing by values() keeps every
 * ordinal in range.
 */
package jp.bralevio.android.core.config;

import jp.bralevio.android.core.common.BottomMenuItem;

/** Maps enum ordinals to switch case indices. */
public final class ReportTargetSwitchMap {
    public static final int[] $SwitchMap$jp$bralevio$android$core$common$ContentAction = new int[BottomMenuItem.values().length];

    static {
        $SwitchMap$jp$bralevio$android$core$common$ContentAction[BottomMenuItem.POST_REMOVE.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$common$ContentAction[BottomMenuItem.POST_REPORT.ordinal()] = 2;
        $SwitchMap$jp$bralevio$android$core$common$ContentAction[BottomMenuItem.PROFILE_BLOCK.ordinal()] = 3;
        $SwitchMap$jp$bralevio$android$core$common$ContentAction[BottomMenuItem.PROFILE_REPORT.ordinal()] = 4;
    }
}
