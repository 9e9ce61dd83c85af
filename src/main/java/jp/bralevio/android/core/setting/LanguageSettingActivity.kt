/*
 * Lets the user pick an app language from a fixed list and apply it on demand. The choice lives in
 * selectedLanguage, which starts from LocaleManager's saved value. A row tap goes through
 * selectLanguage, which redraws the list and toggles the Apply menu item. Each row's radio button
 * asks back through a lambda whether its language is the selected one, so the adapter keeps no
 * selection state of its own. Apply saves the choice through LocaleManager and recreates the
 * activity. A per-id view cache avoids repeated findViewById calls.
 */
package jp.bralevio.android.core.setting

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RadioButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding3.view.clicks

import java.util.HashMap
import java.util.Locale

import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity

import shared.android.app.library.locale.LocaleManager
import shared.android.app.library.locale.LocaleManager.Language
import shared.android.app.library.recycler.ItemAdapter
import shared.android.app.library.recycler.ItemViewBinder
import shared.android.app.library.recycler.LineDivider

/**
 * 言語設定画面を表します。
 * 言語設定は選択している言語を自動的に適用しません。
 */
class LanguageSettingActivity : BaseActivity() {

    /**
     * 選択された言語を取得または設定します。
     */
    private var selectedLanguage: Language = Language.AUTO

    /**
     * 「適用」メニューのインスタンスを表します。
     */
    private var applyMenuItem: MenuItem? = null

    /**
     * 保存されている言語設定を取得します。
     * @return 言語種類
     */
    private fun loadSelectedLanguage(): Language {
        return LocaleManager.getSavedLanguage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_setting)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.setting_language)
        // Seeding from the saved value shows the saved language checked at first and keeps Apply
        // disabled until a different one is picked.
        selectedLanguage = loadSelectedLanguage()


        // 言語一覧を表示するRecyclerViewを初期化します。
        findCachedView(R.id.recyclerView).let {
            val recyclerView = it as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(this)
        }

        (findCachedView(R.id.recyclerView) as RecyclerView).setHasFixedSize(true)

        (findCachedView(R.id.recyclerView) as RecyclerView).addItemDecoration(LineDivider(R.color.grey_200, 1.5f))

        findCachedView(R.id.recyclerView).let {
            val recyclerView = it as RecyclerView
            // Binders get selectLanguage as the click handler and read selectedLanguage at bind
            // time, so a later notifyDataSetChanged shows the new choice.
            val adapter = ItemAdapter {
                LanguageItemBinder(::selectLanguage, { language -> language == selectedLanguage })
            }.apply {
                setItems(listOf(
                        Language.AUTO,
                        Language.ENGLISH,
                        Language.JAPANESE,
                        Language.THAI,
                        Language.INDONESIAN,
                        Language.RUSSIAN,
                        Language.SIMPLIFIED_CHINESE
                ))
            }
            recyclerView.adapter = adapter
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        (menu!!.add(R.string.common_apply)).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // Each click applies whatever language is selected at that moment, not the one
            // selected when the menu was built.
            clicks().subscribe {
                applyLanguage(selectedLanguage)
            }
            // Storing the item lets updateApplyButton toggle it later; before this point, the safe
            // call there does nothing.
            this@LanguageSettingActivity.applyMenuItem = this

            // メニューの状態を初期化します。
            this@LanguageSettingActivity.updateApplyButton()
        }
        return true

    }

    /**
     * 選択した言語を適用します。
     */
    private fun applyLanguage(language: Language) {
        LocaleManager.setLanguage(this, language)
        // Recreating reloads the screen in the new language; after that, the saved and selected
        // languages match, so Apply starts disabled.
        recreate()
    }

    /**
     * 言語設定を適用ボタンの状態を反映します。
     */
    private fun updateApplyButton() {
        // Enabled only while the pick differs from the stored language: with JAPANESE saved,
        // selecting THAI enables it and selecting JAPANESE again disables it.
        applyMenuItem?.isEnabled = selectedLanguage != loadSelectedLanguage()
    }

    private fun selectLanguage(language: Language) {
        selectedLanguage = language

        (findCachedView(R.id.recyclerView) as RecyclerView).let {
            // Every row is rebound so the previously checked radio button clears and the new one
            // checks.
            it.adapter?.notifyDataSetChanged()
        }

        updateApplyButton()
    }


    //====================================
    // View cache.
    //====================================

    private var viewCache: HashMap<Int, View>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // Each id is looked up once; a null result is stored, but a null entry reads as a miss, so
        // the lookup repeats on the next call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * 言語選択リストの項目を表します。
     */
    private class LanguageItemBinder(
            private val onItemClick: (Language) -> Unit,
            private val isItemSelected: (Language) -> Boolean
    ) : ItemViewBinder<Language>(R.layout.recycler_view_language_setting_item) {

        /**
         * Only Language items are handled by this binder.
         */
        override fun isBindable(item: Any): Boolean {
            return item is Language
        }

        override fun onViewCreated() {
            setItemClickListener(containerView, onItemClick)
        }

        override fun onBind(item: Language) {
            val locale: Locale? = item.locale
            val button = findCachedView(R.id.radioButton) as RadioButton
            button.isChecked = isItemSelected(item)
            // Rows without a locale show the common_auto string; others name the language in
            // itself, so a locale of ja is shown as 日本語.
            button.text = if (locale != null) locale.getDisplayLanguage(locale)
                    else button.resources.getString(R.string.common_auto)
        }

        private var viewCache: HashMap<Int, View>? = null

        fun findCachedView(id: Int): View? {
            if (viewCache == null) viewCache = HashMap()
            var view = viewCache!![id]
            if (view == null) {
                // With no container view yet, nothing is looked up or cached and null is returned.
                val root = containerView ?: return null
                view = root.findViewById<View>(id)
                viewCache!![id] = view
            }
            return view
        }
    }


}
