/*
 * Hosts an AccountInputFragment for the mode given in the intent and adds its save action to the
 * action bar. The fragment reports validity through onValidityChanged, which enables or disables
 * the menu item. Tapping the item calls the fragment's onSubmit, and onAccountInputDone closes the
 * activity. save finds the fragment by the tag "fragment", so that tag must match the one used in
 * the transaction.
 */
package jp.bralevio.android.core.setting.login

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.logging.ArgsBundler
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.setting.login.AccountInputFragment.AccountInputMode
import jp.bralevio.android.core.setting.login.AccountInputFragment.AccountInputMode.*
import jp.bralevio.android.utils.view.lazyValue
import jp.bralevio.android.utils.view.setOnMenuClick

class AccountInputActivity : BaseActivity(), AccountInputFragment.AccountInputListener {
    // Screen mode passed in the intent arguments
    private val mode: AccountInputMode by lazyValue {
        ArgsBundler.fromIntent<AccountInputFragment.Args>(intent).mode
    }
    /**
     * Null until the options menu is created; validity reports that arrive before then are
     * dropped.
     */
    private var saveMenuItem: MenuItem? = null

    private fun save() {
        val fragment = supportFragmentManager.findFragmentByTag("fragment") as? AccountInputFragment
        fragment?.onSubmit()
    }

    override fun onAccountInputDone() {
        finish()
    }

    override fun onValidityChanged(isEnabled: Boolean) {
        saveMenuItem?.isEnabled = isEnabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.core_activity_container)

        // The title and the save item both live in the action bar, so without one the screen
        // closes at once.
        if (supportActionBar == null) {
            finish()
            return
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(mode.titleRes)

        val fragment = AccountInputFragment()
        ArgsBundler.fromArguments(fragment, AccountInputFragment.Args(mode))
        // commitNow attaches the fragment synchronously, so it can be found by tag as soon as
        // onCreate returns.
        supportFragmentManager.beginTransaction().replace(ViewResourceIds.container, fragment, "fragment").commitNow()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(StringResources.common_save).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuClick(::save)

            setTitle(when (mode) {
                LOGIN_EMAIL -> StringResources.common_confirm
                SAVE_EMAIL -> StringResources.core_account_register
                UPDATE_ID,
                UPDATE_EMAIL,
                UPDATE_PASSWORD -> StringResources.common_save
                FORGOT_PASSWORD -> StringResources.common_send
            })
            // Only FORGOT_PASSWORD starts enabled; every other mode waits for the fragment to
            // report valid input.
            isEnabled = (mode == FORGOT_PASSWORD)
            saveMenuItem = this
        }
        return super.onCreateOptionsMenu(menu)
    }
}
