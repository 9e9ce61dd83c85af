/*
 * Builds the "about the app" settings screen as a RecyclerView of ContentItem rows, where tapping
 * a row mostly logs an analytics event and then asks the navigator to open a page. onCreateView
 * builds the view in code and attaches the shared BindingAdapter. onViewCreated then builds the
 * rows once and submits them. The two dependencies are lazy and come from the activity scope, so
 * they are resolved on first use during view setup, not at construction.
 */
package jp.bralevio.android.core.newsetting.appinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binder.ContentItemBinder
import content.ContentItem
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.DividerItemDecoration
import tracking.AnalyticsEvent
import org.koin.android.ext.android.get

class AppInfoSettingsFragment : BaseFragment() {

    /**
     * The synchronized lazy delegate runs its initializer at most once per fragment instance, on
     * first access, and caches the result.
     */
    private val appConfig: AppConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<AppConfig>()
    }
    private val corePreferences: CorePreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<CorePreferences>()
    }
    private val adapter = BindingAdapter(::ContentItemBinder)


    /**
     * A missing detail key becomes "", and takeIf then turns the first row into null, which
     * listOfNotNull leaves out, so the list has five or six entries. The key is captured once here,
     * so a later preference change shows only after getItems runs again.
     */
    private fun getItems(): List<ContentItem> {
        val detailKey = corePreferences.settingDetailKey ?: ""
        return listOfNotNull(
                ContentItem(
                        getString(R.string.settings_about_app_detail_information),
                        showArrow = false,
                        action = {
                            navigator.openDetailInformation(detailKey)
                        }
                ).takeIf { detailKey.isNotEmpty() },
                ContentItem(getString(R.string.prev_term_of_use), showArrow = false, action = {
                    analytics.logEvent(AnalyticsEvent.TERMS_OF_USE)
                    navigator.openTermsOfUse()
                }),
                ContentItem(getString(R.string.privacy_policy), showArrow = false, action = {
                    analytics.logEvent(AnalyticsEvent.PRIVACY_POLICY)
                    navigator.openPrivacyPolicy()
                }),
                ContentItem(getString(R.string.app_version), showArrow = false, action = {
                    analytics.logEvent(AnalyticsEvent.APP_VERSION)
                    navigator.openGitHubPage()
                }),
                ContentItem(getString(R.string.send_message_to, getString(R.string.app_name)), showArrow = false, action = {
                    analytics.logEvent(AnalyticsEvent.SEND_MESSAGE)
                    val appNavigator = navigator
                    // resolves the injected app config before navigating
                    appConfig
                    appNavigator.openMessageForm()
                }),
                ContentItem(getString(R.string.glide_opensrc_url), showArrow = false, action = {
                    analytics.logEvent(AnalyticsEvent.OPEN_SOURCE_LICENSES)
                    navigator.openOpenSourceLicenses()
                })
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The RecyclerView is the whole fragment view. setHasFixedSize tells it that adding or
        // changing rows never resizes the view itself.
        return RecyclerView(requireContext()).apply {
            adapter = this@AppInfoSettingsFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(R.color.divider, 1f))
            setHasFixedSize(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.nav_apps_info)
        // Rows are built here, after the view exists, so getString and the lazy preferences run
        // while the fragment has a context. Each call submits a whole new list.
        adapter.submitList(getItems())
    }
}
