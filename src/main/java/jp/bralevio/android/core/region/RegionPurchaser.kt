package jp.bralevio.android.core.region

import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.model.Region

/**
 * Takes the region picked on SelectRegionActivity and applies it to the feature switches.
 */
interface RegionPurchaser {
    fun purchase(featureFlags: FeatureFlags, region: Region)
}
