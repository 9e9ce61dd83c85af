package toggle

import feature.FeatureToggle

/** Whether the rollout switch is on (the view models' import of the toggle's own member). */
fun FeatureToggle.Toggle.isEnabled(): Boolean = isEnabled
