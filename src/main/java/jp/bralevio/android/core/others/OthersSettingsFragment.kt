/*
 * Shows two setting rows, app language and dark theme, in a RecyclerView that is built in code.
 * Each row's value is a lambda, so its text is read from corePreferences when the row asks for it.
 * The lambda is not a string fixed when the list is built. Choosing a mode in the dark-theme
 * dialog saves it, applies it through the activity's delegate and rebuilds the list with
 * refreshList, so the row shows the new mode. The language row only logs an event and hands
 * control to appSettings.
 */
package jp.bralevio.android.core.others

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.LocaleManager.SupportLanguage
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.common.menu.TextItem
import jp.bralevio.android.core.setting.SettingItem
import jp.bralevio.android.core.setting.holder.SettingItemHolder
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.DividerDecoration
import jp.bralevio.android.utils.view.NightMode
import jp.bralevio.android.utils.view.applyNightMode
import org.koin.android.ext.android.inject

/**
 * Other settings screen: app language and dark theme.
 */
class OthersSettingsFragment : BaseFragment() {
  private val corePreferences: CorePreferences by inject()

  private fun buildSettingItems(): List<SettingItem> {
    // None of the entries can be null, so both rows are always present.
    return listOfNotNull(
      // Change language.
      SettingItem(
        title = getString(StringResources.core_setting_language),
        value = ::getCurrentSupportLanguageTitle,
        onClick = {
          analytics.trackScreen("setting_language_click")
          appSettings.openLanguageSettings()
        }
      ),
      // Dark theme.
      SettingItem(
        title = getString(StringResources.common_dark_theme),
        value = { getString(corePreferences.darkThemeMode.titleRes) },
        onClick = ::showDarkThemeDialog
      )
    )
  }

  /**
   * This replaces the whole list. It runs on first display and again after each theme choice.
   */
  private fun refreshList() {
    adapter.items = buildSettingItems()
  }

  private fun getCurrentSupportLanguageTitle(): String {
    // The stored language is mapped to a SupportLanguage. A null locale on it selects the
    // system-default label.
    var lang = SupportLanguage.fromLanguageString(corePreferences.appLanguage)
    val language: String
    val customizedLang = lang.locale
    if (customizedLang != null) {
      // The name is shown in the language's own locale, so Japanese appears as 日本語 whatever the
      // current UI language is.
      language = customizedLang.getDisplayLanguage(customizedLang)
    } else {
      language = getString(StringResources.common_system_default)
    }

    return language
  }

  private fun showDarkThemeDialog() {
    // The dialog offers one item per NightMode value, in enum order, and labels each with its
    // titleRes.
    errorHandler.showDialogFromResources(
      titleRes = StringResources.common_dark_theme,
      items = NightMode.values().map { mode ->
        TextItem(
          styleResId = mode.titleRes,
          onClick = {
            corePreferences.darkThemeMode = mode
            val delegate = (requireActivity() as BaseActivity).delegate
            delegate.applyNightMode(mode)
            refreshList()
          }
        )
      }
    )
  }

  /**
   * The adapter is kept at fragment level and reused by each RecyclerView created in onCreateView.
   */
  private val adapter = BindingAdapter(::SettingItemHolder)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return RecyclerView(requireContext()).apply {
      adapter = this@OthersSettingsFragment.adapter
      layoutManager = LinearLayoutManager(context)
      addItemDecoration(DividerDecoration(ColorRes.core_divider, 1f))
      setHasFixedSize(true)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireActivity().setTitle(StringResources.core_setting_others)
    refreshList()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
