package com.beldaza.flatalk.splash

import android.content.Intent
import android.os.Bundle
import com.beldaza.flatalk.databinding.MyActivitySplashBinding
import com.beldaza.flatalk.prefs.RegionPreferences
import jp.bralevio.android.core.base.BaseSplashActivity
import jp.bralevio.android.core.common.AppNavigator.IntentFactory
import jp.bralevio.android.core.region.SelectRegionActivity
import org.koin.android.ext.android.inject

/**
 * The launcher: shows the splash image, then the open-app ad when one is due, then the main
 * screen, or the region choice on a first start (picking a region opens the main screen).
 */
class SplashActivity : BaseSplashActivity() {

    private val regionPreferences: RegionPreferences by inject()

    private val intents: IntentFactory by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(MyActivitySplashBinding.inflate(layoutInflater).root)
        navigateOrShowOpenAd()
    }

    override fun navigate() {
        if (regionPreferences.region == null) {
            startActivity(Intent(this, SelectRegionActivity::class.java))
        } else {
            startActivity(intents.getMainIntent(this))
        }
    }
}
