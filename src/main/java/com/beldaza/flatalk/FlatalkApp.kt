package com.beldaza.flatalk

import jp.bralevio.android.core.BaseApplication
import jp.bralevio.android.core.di.CoreModules
import org.koin.android.ext.android.startKoin

class FlatalkApp : BaseApplication() {

    override fun onCreate() {
        // Koin is started before super.onCreate so that the base application can already resolve
        // dependencies from these modules.
        startKoin(
                this,
                listOf(AppModules.mainModule()) + CoreModules.coreModule() + AppModules.extraModule()
        )
        super.onCreate()
    }
}
