/*
 * Registers the core screen-level objects as Koin factories, so every lookup builds a new instance
 * and none of these objects is shared between screens. Most bindings hand over a named definition
 * object. The inline bindings take runtime values that the caller supplies through parametersOf,
 * and fill the remaining arguments from other definitions resolved in the same container. Two
 * inline bindings return a concrete class under a different declared type, so callers must resolve
 * SettingsRepository and ChatSettingsPresenter, not SettingPresenter or PrivacySettingsPresenter.
 */
package jp.bralevio.android.core.modules

import android.content.Context
import app.logging.DeviceInfo
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.DebugMenuController
import jp.bralevio.android.core.chat.ChatNavigator
import jp.bralevio.android.core.chat.ChatStarter
import jp.bralevio.android.core.chat.privacy.ChatSettingsPresenter
import jp.bralevio.android.core.chat.privacy.ChatSettingsView
import jp.bralevio.android.core.chat.privacy.PrivacySettingsPresenter
import jp.bralevio.android.core.chat.roomlist.ChatRoomListener
import jp.bralevio.android.core.common.CommonDialogs
import jp.bralevio.android.core.common.PostActionPresenter
import jp.bralevio.android.core.common.UserBlockController
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import jp.bralevio.android.core.idcardcheck.IdCardCheckPresenter
import jp.bralevio.android.core.matchcall.MatchCallPresenter
import jp.bralevio.android.core.newsetting.account.AccountSettings
import jp.bralevio.android.core.search.SelectableUserView
import jp.bralevio.android.core.setting.SettingPresenter
import jp.bralevio.android.core.setting.SettingsRepository
import jp.bralevio.android.core.setting.SettingsView
import jp.bralevio.android.core.setting.profile.ProfileSettingsPresenter
import jp.bralevio.android.core.settings.SettingsPresenter
import jp.bralevio.android.core.setting.privacy.PrivacyPresenter
import jp.bralevio.android.core.settings.userprofile.UserProfileStore
import jp.bralevio.android.core.timeline.TimelineView
import jp.bralevio.android.core.user.UserRepository
import org.koin.core.module.Module

object CoreModuleConfig {
    /**
     * Only adds definitions. Factories are never created eagerly, so the order of these calls, and
     * the order in which modules are loaded, does not matter as long as everything is loaded
     * before the first lookup.
     */
    fun registerDefinitions(receiver: Module) {
        // The type argument sets the key that callers resolve by, whatever the definition object
        // builds.
        receiver.factory<ChatStarter>(definition = ChatSessionDefinition)
        receiver.factory<ChatRoomListener>(definition = ChatCacheDefinition)
        receiver.factory<ChatNavigator>(definition = ChatListDefinition)
        // Parameters: the screen's context and the screen (BaseActivity and BaseFragment pass them)
        receiver.factory { (context: Context, view: ScreenView) -> CommonDialogs(context, view, get(), get(), get(), get()) }
        // Parameter: the debug build's screen whose keys open the developer panel (BaseActivity)
        receiver.factory { (activity: BaseActivity) -> DebugMenuController(activity, get(), get(), get(), emptyList()) }
        // The two inline factories above read their parameters by position, so the caller's
        // parametersOf must list them in the declared order. DebugMenuController gets an empty
        // list as its last argument on every build.
        receiver.factory<MatchCallPresenter>(definition = MatchCallDefinition)
        receiver.factory<TimelineView>(definition = TimelineDefinition)
        receiver.factory<SelectableUserView>(definition = AppSettingsDefinition)
        receiver.factory<ProfileSettingsPresenter>(definition = ProfileSettingsDefinition)
        // Parameters: the settings view and the id card check presenter
        receiver.factory<SettingsRepository> { (view: SettingsView, checkPresenter: IdCardCheckPresenter) ->
            SettingPresenter(
                get<AppConfig>(
                    AppConfig::class,
                    null,
                    null
                ),
                get<DeviceInfo>(DeviceInfo::class, null, null),
                get<FeatureFlags>(
                    FeatureFlags::class,
                    null,
                    null
                ),
                get<CorePreferences>(
                    CorePreferences::class,
                    null,
                    null
                ),
                get<UserRepository>(
                    UserRepository::class,
                    null,
                    null
                ),
                get<AnalyticsDispatcher>(
                    AnalyticsDispatcher::class,
                    null,
                    null
                ),
                IdCardCheckNavigator(checkPresenter),
                view
            )
        }
        // Parameters: the chat settings view and the id card check presenter
        receiver.factory<ChatSettingsPresenter> { (view: ChatSettingsView, checker: IdCardCheckPresenter) ->
            PrivacySettingsPresenter(
                get<FeatureFlags>(
                    FeatureFlags::class,
                    null,
                    null
                ),
                get<UserRepository>(
                    UserRepository::class,
                    null,
                    null
                ),
                get<AnalyticsDispatcher>(
                    AnalyticsDispatcher::class,
                    null,
                    null
                ),
                checker,
                view
            )
        }
        // The two inline factories above are keyed by their declared types. The SettingsRepository
        // factory wraps the passed IdCardCheckPresenter in a new IdCardCheckNavigator each time it
        // resolves, while the ChatSettingsPresenter factory passes the presenter on unchanged.
        receiver.factory<UserBlockController>(definition = CommonPreferencesDefinition)
        receiver.factory<PostActionPresenter>(definition = CommonHelperDefinition)
        receiver.factory<SettingsPresenter>(definition = UserSessionDefinition)
        receiver.factory<UserProfileStore>(definition = UserProfileDefinition)
        receiver.factory<PrivacyPresenter>(definition = UserRepositoryDefinition)
        // Like all the entries here, this is a factory, so holders must keep their own reference
        // if they need the same instance again.
        receiver.factory<AccountSettings>(definition = AccountSettingsDefinition)
    }
}
