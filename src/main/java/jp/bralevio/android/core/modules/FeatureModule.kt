package jp.bralevio.android.core.modules

import org.koin.core.module.Module

/**
 * The HTTP clients of the app server, the features API and the config server.
 */
object FeatureModule : (Module) -> Unit {
    override fun invoke(receiver: Module) {
        NetworkModuleConfig.registerDefinitions(receiver)
    }
}
