/*
 * Exposes the feature-level and server-wide maintenance state stored in CorePreferences without
 * keeping a copy, so every check reads the preferences again. guardFeature builds on the same
 * membership check to either reload a screen or run the caller's action.
 */
package jp.bralevio.android.core.maintenance

import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.base.ScreenView

class FeatureMaintenance(
  private val corePreferences: CorePreferences
) {

  var features: List<Feature>
    get() = corePreferences.getMaintenanceFeatures()
    set(value) {
      corePreferences.setMaintenanceFeatures(value)
    }

  fun isFeatureMaintained(feature: Feature): Boolean {
    // Membership relies on Feature equality, and an empty list means no feature is maintained.
    return features.contains(feature)
  }

  fun isUnderMaintenance(feature: Feature): Boolean = isFeatureMaintained(feature)

  var isMaintenanceEnabled: Boolean
    get() = corePreferences.isServerMaintenancing
    set(value) {
      corePreferences.isServerMaintenancing = value
    }

  fun guardFeature(view: ScreenView, feature: Feature, doAfter: () -> Unit) {
    if (isFeatureMaintained(feature)) {
      view.reload()
    } else {
      doAfter()
    }
  }

  fun isMaintained(feature: Feature): Boolean = isFeatureMaintained(feature)
}
