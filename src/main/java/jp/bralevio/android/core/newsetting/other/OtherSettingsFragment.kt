/*
 * Builds the "other settings" screen as a RecyclerView of two ContentItem rows: a language row and
 * a theme-mode row, each showing its current value from CorePreferences. Tapping the language row
 * logs an event and navigates to language settings. Tapping the theme row opens a list dialog with
 * one entry per ThemeMode. Choosing an entry saves it, applies it to the host activity and calls
 * refresh, which rebuilds and resubmits the rows so the shown value tracks the saved preference.
 * The first refresh runs in onViewCreated.
 */
package jp.bralevio.android.core.newsetting.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binder.ContentItemBinder
import content.ContentItem
import ui.DialogButton
import ui.DialogListItem
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.DividerItemDecoration
import jp.bralevio.common.view.ThemeMode
import jp.bralevio.common.view.applyThemeMode
import jp.bralevio.common.view.showListDialog
import tracking.AnalyticsEvent
import ui.getName
import org.koin.android.ext.android.get

class OtherSettingsFragment : BaseFragment() {
    private val corePreferences: CorePreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<CorePreferences>()
    }
    private val adapter = BindingAdapter(::ContentItemBinder)

    private fun getItems(): List<ContentItem> {
        // Both value texts are given as functions rather than strings, so they are read from
        // preferences whenever the binder calls them, not frozen when the item is built.
        return listOf(
                ContentItem(
                        getString(R.string.language),
                        textValueGetter = ::getCurrentSupportLanguageTitle,
                        action = {
                            analytics.logEvent(AnalyticsEvent.LANGUAGE_SETTINGS)
                            navigator.openLanguageSettings()
                        }
                ), ContentItem(
                getString(R.string.web_browser),
                { getString(corePreferences.themeMode().getName()) },
                action = ::showDarkThemeDialog
        )
        )
    }

    /**
     * Shows the stored language's name in that same locale, so a stored French locale gives
     * "français". A null language falls back to the use-default string.
     */
    fun getCurrentSupportLanguageTitle(): String {
        return corePreferences.supportLanguage().language?.let { it.getDisplayLanguage(it) }
                ?: getString(R.string.use_default)
    }

    private fun refresh() {
        adapter.submitList(getItems())
    }

    private fun showDarkThemeDialog() {
        dialog.showListDialog(
                titleId = R.string.web_browser,
                listItems = ThemeMode.values().map {
                    // One button is created per ThemeMode constant, in declaration order.
                    DialogListItem(DialogButton(it.getName()) {
                        // The mode is saved before refresh, so the rebuilt row's getter reads the
                        // new value. The cast assumes the host activity is a BaseActivity; any
                        // other host throws ClassCastException.
                        corePreferences.saveThemeMode(it)
                        (requireActivity() as BaseActivity).applyThemeMode(it)
                        refresh()
                    })
                })
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return RecyclerView(requireContext()).apply {
            adapter = this@OtherSettingsFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(R.color.divider, 1f))
            setHasFixedSize(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.nav_other_settings)
        refresh()
    }
}
