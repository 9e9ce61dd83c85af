/*
 * Declares Koin bindings for the newer screens. A single is built once, on first request, and then
 * shared. A viewModel is kept in the ViewModelStore of the owner that asks for it. A factory
 * builds a new object on every request. Each get() is resolved by the type of its constructor
 * parameter when the definition runs, so a type with no binding fails only then, not at startup.
 * Screen values arrive by position from parametersOf, so the caller's order must match each
 * destructured lambda.
 */
package jp.bralevio.common

import alert.GiftDialog
import android.content.Context
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import jp.bralevio.android.core.post.VideoPlayback
import service.YoutubeService
import videoeditor.VideoEditor
import jp.bralevio.android.core.media.VideoTrimViewModel
import config.ViewConfig
import config.VipViewConfig
import feature.FeatureConfig
import feature.FeatureToggle
import gift.GiftNavigator
import interactor.PostInteractor
import interactor.UserInteractor
import jp.bralevio.android.core.chat.settings.ChatSettingsViewModel
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import shared.EventBus
import jp.bralevio.android.core.common.BlockUserViewModel
import jp.bralevio.android.core.follow.FollowUsersViewModel
import jp.bralevio.android.core.followrequest.FollowRequestsViewModel
import jp.bralevio.android.core.postliker.PostLikersViewModel
import jp.bralevio.android.core.common.PostViewModel
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.timeline.TimelineViewModel
import org.koin.core.parameter.parametersOf
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.himausers.HimaUsersViewModel
import jp.bralevio.android.core.horizontalusers.HorizontalHimaUsersViewModel
import jp.bralevio.android.core.chat.ChatStartViewModel
import eh.UserItemConfig
import jp.bralevio.android.core.profile.FollowViewModel
import jp.bralevio.android.core.notification.footprint.FootprintViewModel
import jp.bralevio.android.core.dev.FeatureToggleViewModel
import jp.bralevio.android.core.modules.CoreQualifiers
import jp.bralevio.android.core.search.dialog.SearchUserViewModel
import jp.bralevio.android.core.newsetting.NewSettingsViewModel
import jp.bralevio.android.core.newsetting.account.AccountSettingsViewModel
import jp.bralevio.android.core.setting.SettingsViewModel
import jp.bralevio.android.core.report.Reporter
import jp.bralevio.android.core.report.ReportViewModel
import jp.bralevio.android.core.newsetting.privacy.PrivacySettingsViewModel
import jp.bralevio.android.core.setting.block.BlockedUsersViewModel
import jp.bralevio.android.core.newsetting.pushnotification.PushNotificationViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import permission.PermissionsChecker
import resource.StringSource
import tracking.Analytics
import ui.DialogManager
import viewconfig.NotificationsViewConfig

/**
 * The app-wide objects of the view-model generation. The activity provider starts with Koin, so
 * it sees the first activity; the rest come on first use. The navigator and the sign-in gate,
 * which open screens, are in navigatorModule.
 */
val newGenerationModule = module {
    // Built as Koin starts rather than on first get(), because its constructor registers the
    // lifecycle callbacks; an instance built later would miss the creation and resumption of
    // activities already on screen.
    single(createdAtStart = true) { ActivityProvider(androidApplication()) }
    single { StringSource(androidContext()) }
    // Asks for the binding registered under the analyticsProviders qualifier; a plain get() here
    // would look for an unqualified binding of that type instead.
    single { Analytics(get(qualifier = CoreQualifiers.analyticsProviders)) }
    // Parameter: the ID-card check navigator of the screen
    viewModel { (navigator: IdCardCheckNavigator) -> ChatSettingsViewModel(get(), get(), get(), navigator, get(), get()) }
    // The screen's navigator is the eighth constructor argument, and the rest are looked up by
    // type. A view model the asking owner already holds is returned as it is, so a later,
    // different navigator is not applied.
    viewModel { (navigator: IdCardCheckNavigator) ->
        SettingsViewModel(get(), get(), get(), get(), get(), get(), get(), navigator, get(), get(), get())
    }
    // Same pattern as above: only the navigator, sixth here, comes from the caller.
    viewModel { (navigator: IdCardCheckNavigator) ->
        AccountSettingsViewModel(get(), get(), get(), get(), get(), navigator, get(), get(), get())
    }
    single { UserInteractor(get(), get(), get()) }
    single { PostInteractor(get(), get()) }
    // The toggles live in the private preference file named feature_toggles. Within one process
    // Android returns the same preferences object for a given name, so other readers of that file
    // see the same values.
    single {
        FeatureToggle(androidContext().getSharedPreferences("feature_toggles", Context.MODE_PRIVATE), get())
    }
    single { FeatureConfig(get()) }
    single { DialogManager(get()) }
    single { PermissionsChecker(get()) }
    single { VideoPlayback(get()) }
    // Bound to the DataSource.Factory interface, so a player asking for that type gets this one.
    // DefaultDataSource reads local and content URIs itself and sends http and https requests
    // through the DefaultHttpDataSource factory.
    single<DataSource.Factory> { DefaultDataSource.Factory(androidContext(), DefaultHttpDataSource.Factory()) }
    single { YoutubeService() }
    single { VideoEditor() }
    // This view model and the settings view models below take no caller parameters; everything
    // they need comes by type.
    viewModel { VideoTrimViewModel(get(), get(), get(), get()) }
    viewModel { PushNotificationViewModel(get(), get(), get(), get(), get()) }
    viewModel {
        // Written with full package names instead of imports; the twelve get() calls follow the
        // constructor's parameter order.
        jp.bralevio.android.core.setting.profile.ProfileSettingsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    viewModel {
        jp.bralevio.android.core.idcardcheck.submit.IdCardCheckSubmitViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    viewModel { PrivacySettingsViewModel(get(), get(), get(), get()) }
    viewModel { BlockedUsersViewModel(get(), get(), get(), get()) }
    viewModel { FeatureToggleViewModel(get(), get()) }
    viewModel { NewSettingsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // Configuration and gift objects with no dependencies, each shared app-wide once built.
    single { GiftNavigator() }
    single { GiftDialog() }
    single { NotificationsViewConfig() }
    single { ViewConfig() }
    single { VipViewConfig() }
    single { Reporter(get(), get()) }
    viewModel { ReportViewModel(get(), get(), get(), get(), get()) }

    // Profiles, follows, search and notifications
    viewModel { HimaUsersViewModel(get(), get(), get()) }
    viewModel { HorizontalHimaUsersViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ChatStartViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    single { jp.bralevio.android.core.fcm.PushNotifier() }
    single { config.IdCardCheckViewConfig(get()) }
    // Parameter: the chat room shown
    viewModel { (roomId: Long) ->
        jp.bralevio.android.core.chat.messages.MessagesViewModel(get(), roomId, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    viewModel { jp.bralevio.android.core.chat.rooms.ChatRoomsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    single { UserItemConfig() }
    single { EventBus() }
    viewModel { FollowViewModel(get(), get(), get(), get()) }
    // isSelf is the seventh argument; callers pass a single Boolean with parametersOf.
    viewModel { (isSelf: Boolean) -> FootprintViewModel(get(), get(), get(), get(), get(), get(), isSelf, get(), get(), get()) }
    viewModel { FollowRequestsViewModel(get(), get(), get(), get(), get()) }
    viewModel { BlockUserViewModel(get(), get()) }
    single { viewconfig.SearchViewConfig() }
    viewModel { jp.bralevio.android.core.search.SearchViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { jp.bralevio.android.core.birthday.BirthdayListViewModel(get(), get(), get(), get(), get()) }
    viewModel { jp.bralevio.android.core.notification.activity.ActivityViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { SearchUserViewModel(get(), get(), get(), get(), get(), get(), get()) }
    // Parameters: followings (true) or followers, of whom
    viewModel { (isFollowing: Boolean, user: User?) -> FollowUsersViewModel(get(), get(), get(), get(), isFollowing, user, get()) }
    // Parameter: the post whose likers are listed
    viewModel { (postId: Long) -> PostLikersViewModel(get(), get(), get(), get(), get(), postId) }

    // Timelines. Parameters: the timeline, its conversation's post or hashtag, the screen's ID-card
    // check navigator; its posts' model is for the All timeline or a profile's.
    single { interactor.InterestInteractor(get(), get()) }
    viewModel { jp.bralevio.android.core.search.conditionsettings.SearchConditionSettingsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // A factory, not a viewModel, so each get() builds a fresh PostViewModel that no
    // ViewModelStore keeps; it lives as long as whatever holds it, such as a TimelineViewModel.
    // Parameters arrive in the order isAllTimeline, fromProfile, navigator.
    factory { (isAllTimeline: Boolean, fromProfile: Boolean, navigator: IdCardCheckNavigator) ->
        PostViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), isAllTimeline, get(), get(), get(), get(), navigator, get(), get(), fromProfile)
    }
    // Parameter: the picked images that the grid starts with
    viewModel { (images: List<jp.bralevio.android.core.post.ImageViewModel>) -> jp.bralevio.android.core.post.ShowSelectedImagesViewModel(images) }
    // Passes the screen's navigator on to two nested lookups. Example: type All gives
    // parametersOf(true, false, navigator), which is the shape the PostViewModel factory
    // destructures; any other type gives (false, false, navigator). So fromProfile is always false
    // from this definition.
    viewModel { (type: TimelineViewModel.TimelineType, post: Post?, hashtag: String?, navigator: IdCardCheckNavigator) ->
        TimelineViewModel(
            get(), get(), get { parametersOf(navigator) }, get { parametersOf(type == TimelineViewModel.TimelineType.All, false, navigator) },
            get(), get(), get(), get(), get(), get(), type, post, hashtag, get(), get(), get(), navigator, get(), get(), get(), get(), get(), get()
        )
    }

    // Group call rooms
    single { interactor.CallInteractor(get()) }
    // Call-screen helpers, each shared once built.
    single { interactor.GiftInteractor() }
    single { tooltip.TooltipManager(get()) }
    viewModel { jp.bralevio.android.core.call.GroupCallViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }

    // Parameter: the screen's ID-card check navigator (joining a call post's room)
    viewModel { (idCardCheckNavigator: jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator) -> jp.bralevio.android.core.call.GlobalCallViewModel(get(), idCardCheckNavigator, get(), get(), get(), get(), get(), get(), get(), get()) }
    // The match call and the one-to-one call screens
    viewModel { jp.bralevio.android.core.call.match.MatchCallViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // One sound player and one vibrator for the whole app, each built from the context given to
    // Koin.
    single { sound.CallSoundPlayer(androidContext()) }
    single { vibration.CallVibrator(androidContext()) }
}
