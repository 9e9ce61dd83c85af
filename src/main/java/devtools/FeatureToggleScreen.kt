package devtools

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import jp.bralevio.android.core.dev.FeatureToggleViewModel

/**
 * The developer screen of the feature toggles. Compose UI is a stand-in here (see the README):
 * the screen is a plain column in its ComposeView, one switch for each toggle of the view model's
 * FeatureToggle, named after it; flipping one saves it.
 */
@Composable
internal fun FeatureToggleScreen(model: FeatureToggleViewModel) {
    val host = LocalView.current as ViewGroup
    val column = LinearLayout(host.context).apply { orientation = LinearLayout.VERTICAL }
    model.featureToggle.toggles.forEach { toggle ->
        column.addView(SwitchCompat(host.context).apply {
            text = toggle.name
            isChecked = toggle.isEnabled
            setOnCheckedChangeListener { _, checked -> toggle.set(checked) }
        })
    }
    host.addView(column)
}
