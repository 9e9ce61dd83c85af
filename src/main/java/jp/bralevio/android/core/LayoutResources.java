package jp.bralevio.android.core;

/** Names of the app's layout resources that the code reads through this table; the numbers are those of R. */
public final class LayoutResources {
    private LayoutResources() {
    }

    public static final int core_item_transaction_act_content = R.layout.core_item_transaction_act_content;
}
