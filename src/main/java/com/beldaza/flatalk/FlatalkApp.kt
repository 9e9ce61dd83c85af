/*
 * Starts the Koin container with the app's main, core and extra modules, then runs the base
 * application's own setup, so injection is ready by then.
 */
package com.beldaza.flatalk

import com.beldaza.flatalk.di.AppModules
import jp.bralevio.android.core.base.BaseApplication
import jp.bralevio.android.core.di.CoreModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class FlatalkApp : BaseApplication() {

    override fun onCreate() {
        startKoin {
            androidContext(this@FlatalkApp)
            modules(listOf(AppModules.mainModule()) + CoreModules.coreModule() + AppModules.extraModule())
        }
        super.onCreate()
    }
}
