/*
 * Builds the app-information screen as a list of setting rows inside a RecyclerView that is
 * created in code, with no layout inflated. onCreateView attaches the fragment's adapter, a
 * vertical layout manager and a divider. onViewCreated then sets the activity title and fills the
 * adapter from buildSettingItems, so the rows are rebuilt each time the view is created. Each row
 * holds a click lambda that calls a method on appSettings, and every row except the news row also
 * logs an analytics event first. onDestroyView detaches the adapter from the old view.
 */
package jp.bralevio.android.core.appinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.setting.SettingItem
import jp.bralevio.android.core.setting.holder.SettingItemHolder
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.DividerDecoration
import org.koin.android.ext.android.inject

/**
 * App information screen listing news, terms of use, privacy policy, app review and app sharing entries.
 */
class AppInfoFragment : BaseFragment() {
  /**
   * Koin's inject() is lazy, so appCore is resolved only when the share row is first clicked.
   */
  private val appCore: AppConfig by inject()
  private val preferences: CorePreferences by inject()

  private fun buildSettingItems(): List<SettingItem> {
    // A null newsUrl becomes an empty string, and an empty string drops the news row below.
    val releaseNotesUrl = preferences.newsUrl ?: ""
    val releaseNotes = releaseNotesUrl
    // listOfNotNull removes the null left when there is no news URL, so the list has four or five
    // rows.
    return listOfNotNull(
      // Release notes, only listed when a URL is available.
      if (releaseNotes.isNotEmpty())
        SettingItem(
          title = getString(StringResources.core_setting_news),
          checked = true,
          onClick = { appSettings.openWebPage(releaseNotes) }
        )
      else
        null,
      // Terms of use.
      SettingItem(
        title = getString(StringResources.common_terms_of_use),
        checked = true,
        onClick = {
          analytics.trackScreen("setting_toc_click")
          appSettings.openSignIn()
        }
      ),
      // Privacy policy.
      SettingItem(
        title = getString(StringResources.common_privacy_policy),
        checked = true,
        onClick = {
          analytics.trackScreen("setting_privacy_policy_click")
          appSettings.openHomeScreen()
        }
      ),
      // Review this app.
      SettingItem(
        title = getString(StringResources.core_setting_review_app),
        checked = true,
        onClick = {
          analytics.trackScreen("setting_app_review_click")
          appSettings.openMarketPage()
        }
      ),
      // Share this app.
      SettingItem(
        title = getString(StringResources.core_setting_share_app, getString(StringResources.core_app_name)),
        checked = true,
        onClick = {
          analytics.trackScreen("setting_share_click")
          appSettings.shareReviewLink(appCore.appSharingUrl)
        }
      )
    )
  }

  /**
   * The adapter belongs to the fragment, not the view, so the same instance serves every
   * RecyclerView this fragment creates.
   */
  private val adapter = BindingAdapter(::SettingItemHolder)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return RecyclerView(requireContext()).apply {
      adapter = this@AppInfoFragment.adapter
      layoutManager = LinearLayoutManager(context)
      addItemDecoration(DividerDecoration(ColorRes.core_divider, 1f))
      setHasFixedSize(true)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireActivity().setTitle(StringResources.core_setting_app_info)
    // The rows are built here rather than at construction because getString needs the fragment
    // attached to a context.
    adapter.items = buildSettingItems()
  }

  /**
   * This runs before super, so the old RecyclerView is unhooked from the adapter, which the
   * fragment keeps across view recreation.
   */
  override fun onDestroyView() {
    (view as? RecyclerView)?.adapter = null
    super.onDestroyView()
  }
}
