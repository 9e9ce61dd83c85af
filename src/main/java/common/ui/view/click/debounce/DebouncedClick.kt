package common.ui.view.click.debounce

import android.view.View
import jp.bralevio.android.utils.view.onThrottledClick

/** The older screens' name for [onThrottledClick]: a second tap within the throttle window is dropped. */
fun View.debouncedOnClick(action: () -> Unit) = onThrottledClick(action)
