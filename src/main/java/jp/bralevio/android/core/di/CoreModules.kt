package jp.bralevio.android.core.di

import jp.bralevio.android.core.modules.ApiModuleConfig
import jp.bralevio.android.core.modules.getModules
import jp.bralevio.common.navigatorModule
import jp.bralevio.common.newGenerationModule
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The core library's Koin modules for the application's start: the modules of getModules() and
 * the data-access definitions of ApiModuleConfig, and the view-model generation's app-wide objects
 * with its navigator.
 */
object CoreModules {
    fun coreModule(): List<Module> =
        getModules() + module(moduleDeclaration = ApiModuleConfig::registerDefinitions) + newGenerationModule + navigatorModule
}
