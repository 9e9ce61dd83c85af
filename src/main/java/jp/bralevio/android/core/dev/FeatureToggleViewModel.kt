/*
 * Backs the feature toggle screen by exposing the app config and feature toggle, and closes the
 * screen when back is pressed.
 */
package jp.bralevio.android.core.dev

import jp.bralevio.android.core.AppConfig
import jp.bralevio.common.viewmodel.BaseViewModel
import feature.FeatureToggle

internal class FeatureToggleViewModel(
    val appConfig: AppConfig,
    val featureToggle: FeatureToggle
) : BaseViewModel<Unit>(Unit) {

    override fun onBackClick() {
        closeScreen()
    }
}
