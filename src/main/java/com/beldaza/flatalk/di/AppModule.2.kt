package com.beldaza.flatalk.di

import android.content.res.Resources
import com.beldaza.flatalk.R
import com.beldaza.flatalk.impl.DefaultAdapterImpl
import com.beldaza.flatalk.impl.DefaultServiceImpl
import com.beldaza.flatalk.impl.PrimaryProviderImpl
import com.beldaza.flatalk.impl.ResourceViewImpl
import com.beldaza.flatalk.impl.SecondaryProviderImpl
import com.beldaza.flatalk.impl.SquareCircleImageLoader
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
import jp.bralevio.android.core.config.TutorialPages
import jp.bralevio.android.core.config.UserListItemFactory
import jp.bralevio.android.core.model.TutorialPage
import jp.bralevio.android.utils.view.BindingAdapter
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Every binding here is a factory, so each lookup builds a new instance and nothing is shared
 * between callers.
 */
val module: Module = module {
    // Several specs and the tag below name "circle_image_loader". Renaming it in one place leaves
    // the others pointing at the old name.
    factory<ImageLoaderOptions> {
        ImageLoaderOptions(
            imageLoaderName = "circle_image_loader",
            emptyImageId = R.drawable.my_img_empty_activity,
            emptyTitleId = R.string.my_empty_activity_title
        )
    }
    factory<ImageLoaderIconSpec> {
        ImageLoaderIconSpec(
            imageLoaderName = "circle_image_loader",
            emptyImageId = R.drawable.my_img_empty_block
        )
    }
    // The two names are passed in a fixed order, square first and then circle. Swapping them
    // changes which loader each argument position receives.
    factory<CallButtonStyle> { SquareCircleImageLoader("square_image_loader", "circle_image_loader") }
    factory<ImageLoaderFallbackSpec> {
        ImageLoaderFallbackSpec(
            imageLoaderName = "circle_image_loader",
            fallbackImageId = R.drawable.my_img_empty_chatroom
        )
    }
    factory<BubbleStyle> { PrimaryProviderImpl() }
    factory<ActionSheetStyle> { SecondaryProviderImpl() }
    factory<ImageLoaderTag> { ImageLoaderTag("circle_image_loader") }
    factory<ImageLoaderDefaultSpec> {
        ImageLoaderDefaultSpec(
            imageLoaderName = "circle_image_loader",
            defaultImageId = R.drawable.my_img_empty_footprint
        )
    }
    factory<TutorialPages> {
        // FeatureFlags is not declared in this module, so it must be provided by another loaded
        // module. Otherwise this factory fails when resolved.
        val featureFlags = get<FeatureFlags>()
        // The pages are passed in display order. Only the first page has a heading item, and the
        // other two pass empty lists rather than null.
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
            checkingImgId = R.drawable.my_img_id_card_check_status_checking,
            successImgId = R.drawable.my_img_id_card_check_status_success,
            failedImgId = R.drawable.my_img_id_card_check_status_failed,
            step2overlayId = R.drawable.my_img_id_card_check_step2_overlay,
            step3overlayId = R.drawable.my_img_id_card_check_step3_overlay
        )
    }
    factory<TimelineAdapterFactory> { DefaultServiceImpl() }
    factory<ProfileViewFactory> { DefaultAdapterImpl() }
    // Resources and BindingAdapter come from the caller as parameters at lookup time, so they must
    // be passed through parametersOf in this order. The third argument is resolved from this
    // module's graph instead.
    factory<UserListItemFactory> { (resources: Resources, adapter: BindingAdapter) ->
        ResourceViewImpl(
            resources,
            adapter,
            get()
        )
    }
}
