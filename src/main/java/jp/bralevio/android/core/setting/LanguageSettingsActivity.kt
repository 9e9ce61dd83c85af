/*
 * Shows a screen where the user picks an app language from a fixed list of radio rows and confirms
 * it with an Apply action in the toolbar. The chosen language lives in selectedLanguage, which
 * starts as the current language and changes on each row click. A click updates the field, rebinds
 * every row so only the matching radio button stays checked, and re-evaluates whether Apply is
 * enabled. Apply passes the latest selection to changeLanguage. The menu item exists only after
 * onCreateOptionsMenu, so applyItem may still be null when rows are clicked.
 */
package jp.bralevio.android.core.setting

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import app.logging.LocaleManager.SupportLanguage
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.DividerDecoration
import jp.bralevio.android.utils.view.ItemBinding
import jp.bralevio.android.utils.view.setOnMenuClick
import kotlinx.android.synthetic.main.core_activity_language_setting.*
import kotlinx.android.synthetic.main.core_item_language_setting.*

class LanguageSettingsActivity : BaseActivity() {

    private var selectedLanguage: SupportLanguage = SupportLanguage.AUTO
    private var applyItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_activity_language_setting)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.core_setting_language)

        // Seeding from the current language makes its row checked at first and leaves Apply
        // disabled until the user picks a different row.
        selectedLanguage = currentSupportLanguage()

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(
            DividerDecoration(
                R.color.core_divider,
                1f
            )
        )

        // The selection check is a lambda that reads selectedLanguage each time a row is bound, so
        // rebinding always reflects the latest click.
        val adapter = BindingAdapter({
            LanguageAdapter(
                ::onLanguageClick,
                { it == selectedLanguage }
            )
        })
        // Rows appear in this order, with AUTO at the top.
        adapter.items = (listOf(
            SupportLanguage.AUTO,
            SupportLanguage.ENGLISH,
            SupportLanguage.JAPANESE,
            SupportLanguage.THAI,
            SupportLanguage.INDONESIAN,
            SupportLanguage.RUSSIAN,
            SupportLanguage.SIMPLIFIED_CHINESE
        ))
        recyclerView.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val applyItem = menu.add(R.string.common_apply)
        applyItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // selectedLanguage is read when Apply is tapped, not when the menu is built.
        applyItem.setOnMenuClick { changeLanguage(selectedLanguage) }
        this.applyItem = applyItem
        // If the menu is rebuilt after a selection, this restores the right enabled state instead
        // of leaving the item enabled by default.
        updateApplyItem()
        return true
    }

    private fun onLanguageClick(language: SupportLanguage) {
        selectedLanguage = language
        // The radio buttons are in separate rows rather than one group, so the old row unchecks
        // only when every row is rebound.
        recyclerView.adapter?.notifyDataSetChanged()
        updateApplyItem()
    }

    // The apply action is only enabled when the selection differs from the current language
    private fun updateApplyItem() {
        applyItem?.isEnabled = selectedLanguage != currentSupportLanguage()
    }

    private class LanguageAdapter(
        private val onItemClick: (SupportLanguage) -> Unit,
        private val isItemSelected: (SupportLanguage) -> Boolean
    ) : ItemBinding<SupportLanguage>(R.layout.core_item_language_setting) {

        override fun accepts(item: Any): Boolean {
            return item is SupportLanguage
        }

        override fun initialize() {
            itemView.bindClick(onItemClick)

        }

        override fun bind(item: SupportLanguage) {
            val locale = item.locale
            val button: RadioButton = itemView.radioButton
            button.isChecked = isItemSelected(item)
            // A language with a null locale gets the system default label; any other shows its
            // name in its own language, for example Japanese as 日本語.
            button.text = locale?.let { it.getDisplayLanguage(it) }
                ?: button.resources.getString(R.string.common_system_default)
        }
    }

}
