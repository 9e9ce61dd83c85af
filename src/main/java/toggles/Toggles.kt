package toggles

import feature.FeatureToggle

/** Whether the feature of [toggle] is on. */
fun isEnabled(toggle: FeatureToggle.Toggle): Boolean = toggle.isEnabled
