package com.beldaza.flatalk.di

import android.app.Application
import android.content.Context
import com.beldaza.flatalk.navigation.AppNavigator
import com.beldaza.flatalk.prefs.RegionPreferences
import jp.bralevio.android.core.FeatureConfig
import jp.bralevio.android.core.analytic.AnalyticsSink
import jp.bralevio.android.core.analytic.AppsFlyerSink
import jp.bralevio.android.core.analytic.FirebaseSink
import jp.bralevio.android.core.api.LanguageHeaderSource
import jp.bralevio.android.core.common.AppNavigator.IntentFactory
import jp.bralevio.android.core.model.Region
import jp.bralevio.android.core.modules.AnalyticsSinks
import jp.bralevio.android.core.profile.EmptyNameList
import jp.bralevio.android.core.profile.NameListProvider
import jp.bralevio.android.core.profile.RegionNameList
import com.beldaza.flatalk.di.RegionChangeHandler
import org.koin.dsl.module

val appModule = module {
    factory<List<AnalyticsSink>>(AnalyticsSinks.sink) {
        // listOfNotNull drops the trailing null, so the list holds only the constructed sinks.
        listOfNotNull(
            FirebaseSink(get<Context>()),
            AppsFlyerSink(get<Application>(), "YOUR_APPSFLYER_DEV_KEY"),
            null
        )
    }
    factory<NameListProvider> {
        // Re-read on each resolution because this is a factory, so a region change takes effect
        // for later injections without a restart.
        if (get<RegionPreferences>().region == Region.JAPAN) {
            RegionNameList
        } else {
            EmptyNameList
        }
    }
    single<IntentFactory> { AppNavigator() }
    // The preferences object is captured once at creation; the region itself is still read on
    // every call.
    single<LanguageHeaderSource> {
        val regionPrefs = get<RegionPreferences>()
        object : LanguageHeaderSource {
            override fun getLanguageHeader(): String {
                // An unset region yields an empty header rather than null, so callers always
                // receive a String.
                return regionPrefs.region?.languageCode ?: ""
            }
        }
    }
    // Single instance so every consumer shares one SharedPreferences-backed store.
    single {
        RegionPreferences(
            get<Context>().getSharedPreferences(
                "com.beldaza.flatalk.FlatalkPreferences",
                Context.MODE_PRIVATE
            )
        )
    }
    single<RegionChangeHandler> {
        object : RegionChangeHandler {
            override fun onRegionChanged(featureConfig: FeatureConfig, region: Region) {
                // Badge and tutorial are the only flags inverted relative to the others.
                val isJapan = region == Region.JAPAN
                featureConfig.showNotifications = isJapan
                featureConfig.showAds = isJapan
                featureConfig.showPromotion = isJapan
                featureConfig.showBadge = !isJapan
                featureConfig.showTutorial = !isJapan
                featureConfig.showRating = isJapan
                featureConfig.showDebug = isJapan
                // The preferences are resolved from the definition's scope on every change
                get<RegionPreferences>().region = region
            }
        }
    }
}
