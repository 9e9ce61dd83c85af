/*
 * Builds the screen's list in code, injects the account-settings presenter with this activity as
 * its view, and shows whatever rows the presenter pushes through setItems. The presenter loads
 * once in onCreate and refreshes on each restart and after each Twitter or LINE connection.
 */
package jp.bralevio.android.core.newsetting.account

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.base.SocialLoginActivity
import jp.bralevio.android.core.idcardcheck.IdCardCheckPresenter
import jp.bralevio.android.core.setting.holder.HeaderSettingHolder
import jp.bralevio.android.core.setting.holder.SettingItemHolder
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.DividerDecoration
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Hosts the account-settings rows (AppNavigator.openAccountSettings); Twitter and LINE are
 * connected through SocialLoginActivity, and the rows are rebuilt after each connection.
 */
class AccountSettingsActivity : SocialLoginActivity(), AccountSettingView {

    private val idCardCheck: IdCardCheckPresenter by inject { parametersOf(this) }

    /**
     * parametersOf runs inside the inject lambda, so idCardCheck is resolved when the presenter is
     * first read. The presenter and openIdCardCheck therefore use the same check presenter.
     */
    private val presenter: AccountSettings by inject { parametersOf(this, idCardCheck) }

    private val adapter = BindingAdapter({ HeaderSettingHolder() }, { SettingItemHolder() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(RecyclerView(this).also {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(DividerDecoration(ColorRes.core_divider, 1f))
        })
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(StringResources.common_account)
        // Runs after the list and adapter are attached, so the rows that load sends through
        // setItems appear at once.
        presenter.load()
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back from the profile or e-mail screens shows what they changed.
        presenter.refresh()
    }

    override fun setItems(items: List<Any?>) {
        // Rows that a feature flag hides arrive as nulls and are dropped here, so the adapter gets
        // only real rows. For example, [header, null, item] becomes [header, item].
        adapter.items = items.filterNotNull()
    }

    override fun openIdCardCheck() {
        // The check presenter gets this activity as the screen that opens the check.
        idCardCheck.loadStatusAndOpen(this)
    }

    override fun connectAccountWithTwitter() {
        connectTwitter()
    }

    override fun connectAccountWithLine() {
        connectLine()
    }

    override fun onTwitterConnected() {
        presenter.refresh()
    }

    override fun onLineConnected() {
        presenter.refresh()
    }

    override fun closeScreen() {
        finish()
    }
}
