/*
 * Maps FloatCallViewService.CallMode ordinals to case numbers: ONE_TO_ONE reads 1, MATCH reads 2,
 * and any other mode reads 0. Sizing by values() keeps every ordinal in range.
 */
package jp.bralevio.android.core.call.floatingbutton;

/** Maps enum ordinals to switch case indices. */
public final class CallModeSwitchMap {
    public static final int[] $SwitchMap$jp$bralevio$android$core$call$floatingbutton$FloatCallViewService$CallMode = new int[FloatCallViewService.CallMode.values().length];

    static {
        $SwitchMap$jp$bralevio$android$core$call$floatingbutton$FloatCallViewService$CallMode[FloatCallViewService.CallMode.ONE_TO_ONE.ordinal()] = 1;
        $SwitchMap$jp$bralevio$android$core$call$floatingbutton$FloatCallViewService$CallMode[FloatCallViewService.CallMode.MATCH.ordinal()] = 2;
    }
}
