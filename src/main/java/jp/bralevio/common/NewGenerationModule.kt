package jp.bralevio.common

import android.content.Context
import feature.FeatureConfig
import feature.FeatureToggle
import interactor.PostInteractor
import interactor.UserInteractor
import de.greenrobot.event.EventBus
import jp.bralevio.android.core.followrequest.FollowRequestsViewModel
import jp.bralevio.android.core.himausers.HimaUsersViewModel
import jp.bralevio.android.core.profile.FollowViewModel
import jp.bralevio.android.core.modules.CoreQualifiers
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import permission.PermissionsChecker
import resource.StringSource
import tracking.Analytics
import ui.DialogManager

/**
 * The app-wide objects of the view-model generation. The activity provider starts with Koin, so
 * it sees the first activity; the rest come on first use. The navigator and the sign-in gate,
 * which open screens, are in navigatorModule.
 */
val newGenerationModule = module {
    single(createdAtStart = true) { ActivityProvider(androidApplication()) }
    single { StringSource(androidContext()) }
    single { Analytics(get(qualifier = CoreQualifiers.analyticsProviders)) }
    single { UserInteractor(get(), get(), get()) }
    single { PostInteractor(get(), get()) }
    single {
        FeatureToggle(androidContext().getSharedPreferences("feature_toggles", Context.MODE_PRIVATE), get())
    }
    single { FeatureConfig(get()) }
    single { DialogManager(get()) }
    single { PermissionsChecker(get()) }

    // Profiles, follows, search and notifications
    viewModel { HimaUsersViewModel(get(), get(), get()) }
    single { EventBus.getDefault() }
    viewModel { FollowViewModel(get(), get(), get(), get()) }
    viewModel { FollowRequestsViewModel(get(), get(), get(), get(), get()) }
}
