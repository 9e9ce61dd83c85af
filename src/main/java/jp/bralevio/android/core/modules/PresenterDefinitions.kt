/*
 * Koin definition objects, each a function from a Scope and DefinitionParameters to one presenter
 * or store. Screen-supplied values are read by position with params.get<T>(index), so callers must
 * pass them in the order each KDoc lists. A missing or mistyped argument fails when the definition
 * is resolved. Some definitions resolve other definitions and forward parameters to them:
 * UserBlockController receives the same view, and ChatStarter receives the ScreenView passed
 * alongside. Every other constructor argument comes from the graph by type.
 */
package jp.bralevio.android.core.modules

import app.logging.DeviceInfo
import io.realm.RealmObject
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.base.PostListView
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.call.CallManager
import jp.bralevio.android.core.chat.ChatPresenter
import jp.bralevio.android.core.chat.ChatStarter
import jp.bralevio.android.core.chat.ChatView
import jp.bralevio.android.core.chat.roomlist.ChatRoomListPresenter
import jp.bralevio.android.core.chat.roomlist.ChatRoomView
import jp.bralevio.android.core.common.BanWordChecker
import jp.bralevio.android.core.common.LoginGate
import jp.bralevio.android.core.common.PostActionPresenter
import jp.bralevio.android.core.common.UserBlockController
import jp.bralevio.android.core.config.TimelineAdapterFactory
import jp.bralevio.android.core.idcardcheck.IdCardCheckPresenter
import jp.bralevio.android.core.maintenance.FeatureMaintenance
import jp.bralevio.android.core.matchcall.MatchCallManager
import jp.bralevio.android.core.matchcall.MatchCallPresenterImpl
import jp.bralevio.android.core.matchcall.MatchCallView
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.newsetting.account.AccountSettingPresenter
import jp.bralevio.android.core.newsetting.account.AccountSettingView
import jp.bralevio.android.core.newsetting.account.AccountSettings
import jp.bralevio.android.core.post.PostSubmitter
import jp.bralevio.android.core.profile.NameListProvider
import jp.bralevio.android.core.search.SelectableUserView
import jp.bralevio.android.core.search.UserListView
import jp.bralevio.android.core.search.UserSearchPresenterImpl
import jp.bralevio.android.core.setting.privacy.PrivacyPresenter
import jp.bralevio.android.core.setting.privacy.PrivacySettingPresenter
import jp.bralevio.android.core.setting.privacy.PrivacyView
import jp.bralevio.android.core.setting.profile.ProfileSettingPresenter
import jp.bralevio.android.core.setting.profile.ProfileSettingsView
import jp.bralevio.android.core.settings.SettingsPresenterImpl
import jp.bralevio.android.core.settings.SettingsView
import jp.bralevio.android.core.settings.userprofile.UserProfileStore
import jp.bralevio.android.core.storage.DataStore
import jp.bralevio.android.core.timeline.TimelineLoadingView
import jp.bralevio.android.core.timeline.TimelinePresenter
import jp.bralevio.android.core.timeline.TimelineType
import jp.bralevio.android.core.user.ChatInteractor
import jp.bralevio.android.core.user.IdCardCheckPolicy
import jp.bralevio.android.core.user.PostRepository
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.matchcall2.MatchCallRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/*
 * The presenter definitions that CoreModuleConfig registers. Each takes the parameters its screen
 * passes to inject (the screen as the view first) and the rest from the graph.
 */

/** Parameters: the screen. */
object ChatSessionDefinition : (Scope, DefinitionParameters) -> ChatStarter {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        // Koin finds definitions by class, so the type argument of DataStore is erased and the
        // store is looked up as a plain DataStore.
        ChatStarter(params.get<ScreenView>(0), get(), get(), get<ChatInteractor>(), get(), get(), get(),
            get<DataStore<in RealmObject>>())
    }
}

/** Parameters: the chat room list. */
object ChatCacheDefinition : (Scope, DefinitionParameters) -> ChatRoomListPresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        // The room list at index 0 is the only screen value; the other six arguments come from the
        // graph.
        ChatRoomListPresenter(params.get<ChatRoomView>(0), get<CallManager>(), get(), get(), get(), get(), get())
    }
}

/** Parameters: the chat screen and its room id. */
object ChatListDefinition : (Scope, DefinitionParameters) -> ChatPresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        val view = params.get<ChatView>(0)
        // The room id must be passed as a Long. A boxed Int at index 1 fails the cast in
        // params.get<Long>.
        ChatPresenter(view, params.get<Long>(1), get<CallManager>(), get<AdsManager>(), get<DeviceInfo>(),
            get<AppApi>(), get<ChatInteractor>(), get<UserRepository>(), get<IdCardCheckPolicy>(),
            get<UserBlockController> { parametersOf(view) }, get<DataStore<in RealmObject>>(),
            get<CorePreferences>(), get<AnalyticsDispatcher>(), get<FeatureMaintenance>(),
            get<BanWordChecker>(), get<FeatureFlags>())
    }
}

/** Parameters: the match-call screen. */
object MatchCallDefinition : (Scope, DefinitionParameters) -> MatchCallPresenterImpl {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        val view = params.get<MatchCallView>(0)
        // As in the chat presenter, the match-call view is forwarded to the nested
        // UserBlockController.
        MatchCallPresenterImpl(view, get<MatchCallRepository>(), get(),
            get<UserBlockController> { parametersOf(view) }, get<MatchCallManager>(), get())
    }
}

/** Parameters: the timeline screen, its type, the conversation's post, the hashtag and the post actions. */
object TimelineDefinition : (Scope, DefinitionParameters) -> TimelinePresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        // The conversation's post and the hashtag may be null, but all five positions must be
        // passed because each is read by its index.
        TimelinePresenter(params.get<TimelineLoadingView>(0), params.get<TimelineType>(1), params.get<Post?>(2),
            params.get<String?>(3), params.get<PostActionPresenter>(4), get<UserRepository>(),
            get<PostRepository>(), get<PostSubmitter>())
    }
}

/** Parameters: the user list and its activity (the screen that starts chats). */
object AppSettingsDefinition : (Scope, DefinitionParameters) -> SelectableUserView {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        val view = params.get<UserListView>(0)
        // The ScreenView at index 1 is forwarded as index 0 of the ChatStarter definition, while
        // the list view goes to the presenter and the UserBlockController.
        UserSearchPresenterImpl(view, get<AppApi>(), get(), get<UserBlockController> { parametersOf(view) },
            get<ChatStarter> { parametersOf(params.get<ScreenView>(1)) }, get(), get(), get())
    }
}

/** Parameters: the profile-settings screen. */
object ProfileSettingsDefinition : (Scope, DefinitionParameters) -> ProfileSettingPresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        ProfileSettingPresenter(params.get<ProfileSettingsView>(0), get<AppConfig>(), get<FeatureFlags>(),
            get<PostSubmitter>(), get<UserRepository>(), get<NameListProvider>(), get<AnalyticsDispatcher>(),
            get<BanWordChecker>())
    }
}

/** Parameters: the screen whose user is blocked. */
object CommonPreferencesDefinition : (Scope, DefinitionParameters) -> UserBlockController {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        // The screen at index 0 is the view that the blocking reports to.
        UserBlockController(params.get<ScreenView>(0), get<ChatInteractor>(), get())
    }
}

/** Parameters: the post list, its activity and whether the list shows ads. */
object CommonHelperDefinition : (Scope, DefinitionParameters) -> PostActionPresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        // Index 1 is the ScreenView handed to ChatStarter, and index 2 is the Boolean that tells
        // whether the list shows ads. The chat presenter's post-list view stays at index 0.
        PostActionPresenter(params.get<PostListView>(0), get(), get(), get(), get<IdCardCheckPolicy>(),
            get<ChatStarter> { parametersOf(params.get<ScreenView>(1)) }, get<PostRepository>(), get<AdsManager>(),
            get<PostSubmitter>(), get(), params.get<Boolean>(2), get<TimelineAdapterFactory>(), get())
    }
}

/** Parameters: the settings screen. */
object UserSessionDefinition : (Scope, DefinitionParameters) -> SettingsPresenterImpl {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        val view = params.get<SettingsView>(0)
        // The analytics dispatcher and the user repository are resolved once, so the LoginGate and
        // the presenter share the same instances.
        val analytics = get<AnalyticsDispatcher>()
        val userRepository = get<UserRepository>()
        SettingsPresenterImpl(view, get<DeviceInfo>(),
            LoginGate(userRepository) { view.errorHandler.showAccountRequiredDialog(analytics) },
            userRepository, analytics, get<FeatureFlags>())
    }
}

/** No screen reads a member of the store; the definition keeps the type resolvable. */
object UserProfileDefinition : (Scope, DefinitionParameters) -> UserProfileStore {
    /**
     * The parameters are ignored, and each resolution returns a new empty implementation.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) = object : UserProfileStore {}
}

/** Parameters: the privacy-settings screen. */
object UserRepositoryDefinition : (Scope, DefinitionParameters) -> PrivacyPresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        PrivacySettingPresenter(params.get<PrivacyView>(0), get(), get())
    }
}

/** Parameters: the account-settings screen and its ID-card check presenter. */
object AccountSettingsDefinition : (Scope, DefinitionParameters) -> AccountSettings {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        // The IdCardCheckPresenter comes from parameter index 1, not from the graph. In the graph,
        // IdCardCheckModule registers it as a factory, so resolving it there would build a new
        // presenter instead of the screen's own.
        AccountSettingPresenter(params.get<AccountSettingView>(0), get(), get(),
            params.get<IdCardCheckPresenter>(1), get())
    }
}
