package com.beldaza.flatalk.di

import jp.bralevio.android.core.FeatureConfig
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.model.Region
import jp.bralevio.android.core.region.RegionPurchaser

/**
 * Applies a newly picked region: switches the region's features on or off and saves the region.
 * The region screen's Apply reaches it as its RegionPurchaser.
 */
interface RegionChangeHandler : RegionPurchaser {
    fun onRegionChanged(featureConfig: FeatureConfig, region: Region)

    override fun purchase(featureFlags: FeatureFlags, region: Region) = onRegionChanged(featureFlags, region)
}
