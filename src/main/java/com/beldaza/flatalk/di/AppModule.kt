/*
 * Koin definitions that wire the app's shared services, and the style and resource specs the core
 * screens need. A region stored in RegionPreferences drives three things: the feature switches
 * through RegionChangeHandler, the choice of name list, and the language header.
 * RegionPreferences, the switches object and the handler are singles, so every consumer shares the
 * same state. Building the switches object can also build the preferences and the handler, and the
 * handler writes each region it receives back to the preferences. The second module's image
 * loaders are factories keyed by name, and each one takes an optional owner parameter.
 */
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
import jp.bralevio.android.core.region.RegionPurchaser
import android.content.res.Resources
import com.beldaza.flatalk.R
import com.beldaza.flatalk.style.DefaultAdapterImpl
import com.beldaza.flatalk.style.DefaultServiceImpl
import com.beldaza.flatalk.style.PrimaryProviderImpl
import com.beldaza.flatalk.style.ResourceViewImpl
import com.beldaza.flatalk.style.SecondaryProviderImpl
import com.beldaza.flatalk.style.SquareCircleImageLoader
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.activities.ImageLoaderOptions
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.config.BubbleStyle
import jp.bralevio.android.core.config.CallButtonStyle
import jp.bralevio.android.core.config.IdCardCheckIcons
import jp.bralevio.android.core.config.ImageLoaderDefaultSpec
import jp.bralevio.android.core.config.ImageLoaderFallbackSpec
import jp.bralevio.android.core.config.ImageLoaderIconSpec
import jp.bralevio.android.core.config.ImageLoaderTag
import jp.bralevio.android.core.config.ProfileViewFactory
import jp.bralevio.android.core.config.TimelineAdapterFactory
import config.TimelineViewConfig
import jp.bralevio.android.core.config.TutorialPages
import jp.bralevio.android.core.config.UserListItemFactory
import jp.bralevio.android.core.model.TutorialPage
import jp.bralevio.android.utils.view.BindingAdapter
import org.koin.core.module.Module
import jp.bralevio.android.core.utils.ImageLoader
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

val appModule = module {
    // Each of these configs is a single, so it is built on first request and the same instance is
    // shared afterwards; get() resolves whatever parameter type each AppConfigs function declares.
    single { AppConfigs.appConfig(get()) }
    single { AppConfigs.adsConfig(get()) }
    single { AppConfigs.apiConfig() }
    // The stored region's rule is applied once, when the switches are first built.
    single {
        // Because of also, the switches object itself is what gets registered; when no region is
        // stored, the values from AppConfigs.featureFlags() stay untouched, and when one is stored
        // the handler also writes that same region back to the preferences.
        AppConfigs.featureFlags().also { flags ->
            get<RegionPreferences>().region?.let { get<RegionChangeHandler>().onRegionChanged(flags, it) }
        }
    }
    // RegionPurchaser resolves to the very RegionChangeHandler single, so this only compiles
    // because the handler type is a subtype of RegionPurchaser.
    single<RegionPurchaser> { get<RegionChangeHandler>() }
    // The policy is whatever the FeatureFlags definition resolves to, so FeatureFlags must be a
    // subtype of GenderVisibilityPolicy.
    single<jp.bralevio.android.core.profile.GenderVisibilityPolicy> { get<FeatureFlags>() }
    // Being a factory under the AnalyticsSinks.sink qualifier, each request builds a new list with
    // new sink objects; listOfNotNull drops the trailing null, leaving the Firebase and AppsFlyer
    // sinks in that order.
    factory<List<AnalyticsSink>>(AnalyticsSinks.sink) {
        listOfNotNull(
            FirebaseSink(get<Context>()),
            AppsFlyerSink(get<Application>(), "YOUR_APPSFLYER_DEV_KEY"),
            null
        )
    }
    // The region is re-read on every resolve: JAPAN gives RegionNameList, while any other region
    // or no stored region gives EmptyNameList.
    factory<NameListProvider> {
        if (get<RegionPreferences>().region == Region.JAPAN) {
            RegionNameList
        } else {
            EmptyNameList
        }
    }
    single<IntentFactory> { AppNavigator() }
    // The preferences object is captured once, but its region is read on each call, so the header
    // follows later region changes and is an empty string while none is stored.
    single<LanguageHeaderSource> {
        val regionPrefs = get<RegionPreferences>()
        object : LanguageHeaderSource {
            override fun getLanguageHeader(): String {
                return regionPrefs.region?.languageCode ?: ""
            }
        }
    }
    // One shared RegionPreferences over a private SharedPreferences file; every region read and
    // write in this module goes through it.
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
                // For example, JAPAN turns on notifications, ads, promotion, rating and debug and
                // turns off badge and tutorial; any other region inverts all seven switches.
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

/**
 * Style and resource bindings, all factories, so every request builds a fresh object.
 */
val module: Module = module {
    factory<ImageLoaderOptions> {
        ImageLoaderOptions(
            imageLoaderComponentName = "circle_image_loader",
            placeholderRes = R.drawable.my_img_empty_activity,
            maxCount = R.string.my_empty_activity_title
        )
    }
    factory<ImageLoaderIconSpec> {
        ImageLoaderIconSpec(
            imageLoaderComponentName = "circle_image_loader",
            placeholderResId = R.drawable.my_img_empty_block
        )
    }
    // The two names given here must match the qualifiers of the image loader factories below.
    factory<CallButtonStyle> { SquareCircleImageLoader("square_image_loader", "circle_image_loader") }
    factory<ImageLoaderFallbackSpec> {
        ImageLoaderFallbackSpec(
            imageLoaderComponentName = "circle_image_loader",
            placeholderResId = R.drawable.my_img_empty_chatroom
        )
    }
    factory<BubbleStyle> { PrimaryProviderImpl() }
    factory<ActionSheetStyle> { SecondaryProviderImpl() }
    factory<ImageLoaderTag> { ImageLoaderTag("circle_image_loader") }
    factory<ImageLoaderDefaultSpec> {
        ImageLoaderDefaultSpec(
            imageLoaderComponentName = "circle_image_loader",
            placeholderResId = R.drawable.my_img_empty_footprint
        )
    }
    // The pages are handed over in display order together with the feature switches; only the
    // first page carries a heading item.
    factory<TutorialPages> {
        val featureFlags = get<FeatureFlags>()
        TutorialPages(
            featureFlags,
            TutorialPage(
                imageResId = R.drawable.core_tutorial_img_wireless_earphones,
                titleResId = R.string.core_tutorial_talk_now_title,
                descriptionResId = R.string.core_tutorial_talk_now_description,
                headingItemResIds = listOf(R.string.core_app_name),
            ),
            TutorialPage(
                imageResId = R.drawable.core_tutorial_img_two_hands,
                titleResId = R.string.core_tutorial_chat_anytime_title,
                descriptionResId = R.string.core_tutorial_chat_anytime_description,
                headingItemResIds = emptyList(),
            ),
            TutorialPage(
                imageResId = R.drawable.core_tutorial_img_three_smart_phones,
                titleResId = R.string.core_tutorial_call_easy_title,
                descriptionResId = R.string.core_tutorial_call_easy_description,
                headingItemResIds = emptyList(),
            ),
        )
    }
    factory<IdCardCheckIcons> {
        IdCardCheckIcons(
            checkingRes = R.drawable.my_img_id_card_check_status_checking,
            successRes = R.drawable.my_img_id_card_check_status_success,
            failedRes = R.drawable.my_img_id_card_check_status_failed,
            step2OverlayRes = R.drawable.my_img_id_card_check_step2_overlay,
            step3OverlayRes = R.drawable.my_img_id_card_check_step3_overlay
        )
    }
    factory<TimelineAdapterFactory> { DefaultServiceImpl() }
    // get() fills the first constructor argument from the container; the two string resources
    // label the tab for all posts and the tab for followed posts.
    factory { TimelineViewConfig(get(), R.string.my_timeline_tab_all, R.string.my_timeline_tab_following) }
    factory<ProfileViewFactory> { DefaultAdapterImpl() }
    // The caller must pass Resources and then BindingAdapter as parameters, in that order; the
    // third argument comes from the container.
    factory<UserListItemFactory> { (resources: Resources, adapter: BindingAdapter) ->
        ResourceViewImpl(
            resources,
            adapter,
            get()
        )
    }
    // The loaders that the styles and screens name; the parameter is the Fragment, Activity or
    // Context that the requests live with (the application when none is given).
    factory<ImageLoader>(named("circle_image_loader")) { ImageLoader(lifetimeOf(it), circle = true) }
    // The only difference between these loaders is the circle flag, and "default" leaves it at the
    // constructor's own default.
    factory<ImageLoader>(named("square_image_loader")) { ImageLoader(lifetimeOf(it), circle = false) }
    // Configured the same as "square_image_loader", but registered under a separate name.
    factory<ImageLoader>(named("square")) { ImageLoader(lifetimeOf(it), circle = false) }
    factory<ImageLoader>(named("default")) { ImageLoader(lifetimeOf(it)) }
}

/**
 * Only the first parameter is read and any extra parameters are ignored; for example, a fragment
 * passed as the first parameter becomes the owner, while passing no parameters falls back to the
 * container's Context.
 */
private fun Scope.lifetimeOf(params: DefinitionParameters): Any =
    if (params.size() > 0) params.get<Any>(0) else get<Context>()

