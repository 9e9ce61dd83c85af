package jp.bralevio.android.core

/**
 * The name the app's region handling uses for the feature switches.
 */
typealias FeatureConfig = FeatureFlags
