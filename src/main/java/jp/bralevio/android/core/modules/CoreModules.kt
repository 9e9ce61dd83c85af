/*
 * Builds the app's Koin dependency graph and hands it out through getModules. Several modules take
 * their definitions from separate declaration functions, and the rest declare singletons,
 * factories and view models inline. Definitions find each other by type through get() only when
 * first requested, so their order in the list does not matter. Every type asked for must still be
 * declared in some loaded module.
 */
package jp.bralevio.android.core.modules

import android.app.Activity
import app.logging.DeviceInfo
import io.realm.Realm
import io.realm.RealmConfiguration
import jp.bralevio.android.ads.adloader.InFeedAdLoader
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.DimenIds
import jp.bralevio.android.core.ads.AdsConfig
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.call.CallManager
import jp.bralevio.android.core.call.CallSession2
import jp.bralevio.android.core.call.callcategory.CallCategoryViewModel
import jp.bralevio.android.core.call.invite.CallInviteViewModel
import jp.bralevio.android.core.config.CallButtonStyle
import org.koin.androidx.viewmodel.dsl.viewModel
import jp.bralevio.agora.AgoraEngine
import jp.bralevio.android.core.matchcall.MatchCallManager
import jp.bralevio.android.core.storage.DataStore
import jp.bralevio.android.core.storage.FileStore
import jp.bralevio.android.core.storage.RealmChatRepository
import jp.bralevio.android.core.storage.AppRealmMigration
import jp.bralevio.android.core.call.MyCall
import jp.bralevio.android.utils.view.isDarkMode
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * With createdAtStart = false, the singletons declared by CoreModuleConfig.registerDefinitions are
 * built lazily on first request rather than when Koin starts.
 */
private val networkModule = module(createdAtStart = false, override = false, moduleDeclaration = CoreModuleConfig::registerDefinitions)

private val accountModule = module(createdAtStart = false, override = false, moduleDeclaration = GsonModuleConfig::registerDefinitions)

private val contactModule = module(createdAtStart = false, override = false, moduleDeclaration = ContactModule)

private val analyticModule = module {
    single {
        AnalyticsDispatcher(
            userInteractor = get(),
            intents = get(),
            sinks = get(
                qualifier = CoreQualifiers.analyticsProviders
            )
        )
    }
}

private val storageModule = module {
    // The repository is bound only as DataStore<*>, so consumers must request that star type to
    // receive the Realm-backed instance.
    single<DataStore<*>> {
        // Realm must be initialised with a Context before any RealmConfiguration.Builder is
        // created, so this call has to come first.
        Realm.init(get())
        val config = get<AppConfig>()
        val realmConfiguration = RealmConfiguration.Builder()
            .name(config.databaseName)
            .schemaVersion(9)
            .migration(AppRealmMigration())
            .build()
        RealmChatRepository(realmConfiguration)
    }
    single { FileStore(get()) }
    single {
        // initialize() runs once, when the singleton is first built, so every consumer receives
        // prepared preferences.
        CorePreferences(get()).apply {
            initialize()
        }
    }
}

private val callModule = module {
    single { CallSession2() }
    single { MyCall(get()) }
    single {
        // The eight arguments are each resolved by the constructor's parameter types, not by
        // position.
        CallManager(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    single {
        MatchCallManager(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    single { AgoraEngine(get(), get()) }
    // The view-model generation's call screens; parameters as the fragments pass them
    viewModel { (isVideo: Boolean?, config: CallButtonStyle) -> CallCategoryViewModel(isVideo, config, get(), get(), get(), get()) }
    viewModel { CallInviteViewModel(get(), get(), get(), get(), get()) }
}

private val notificationModule =
    module(createdAtStart = false, override = false, moduleDeclaration = CoreServicesModuleConfig::registerDefinitions)

private val adLoaderModule = module {
    single {
        AdsManager(
            context = get(),
            device = get(),
            adsConfig = get(),
            corePreferences = get(),
            userInteractor = get()
        )
    }
    // A new loader is built on every request, and the Activity must be passed as the first
    // definition parameter.
    factory { (activity: Activity) ->
        val adsConfig = get<AdsConfig>()
        InFeedAdLoader(
            activity,
            if (activity.resources.isDarkMode()) adsConfig.fiveInFeedDarkModeSlotId else adsConfig.fiveInFeedSlotId,
            get<DeviceInfo>().screenSize.width - activity.resources.getDimensionPixelSize(DimenIds.core_native_ad_margin) * 2
        )
    }
}

private val featureModule = module(createdAtStart = false, override = false, moduleDeclaration = FeatureModule)

private val idCardCheckModule = module(createdAtStart = false, override = false, moduleDeclaration = IdCardCheckModule)

private val settingsModule = module(createdAtStart = false, override = false, moduleDeclaration = SettingsModule)

private val modules: List<Module> = listOf(
    analyticModule, callModule, accountModule, contactModule, storageModule, notificationModule,
    featureModule, idCardCheckModule, networkModule, adLoaderModule, settingsModule
)

/**
 * Returns the same list instance on every call.
 */
fun getModules(): List<Module> = modules
