/*
 * Builds the settings screen as a vertical list of views inside listLayout, and rebuilds that list
 * on every resume. buildItems picks the entries from the logged-in user and a feature flag.
 * populateList turns each entry into a header, a switch row or a tappable row; switch rows and
 * tappable rows share the layout made by createActionView. onCreate must set the content view
 * first, because populateList looks up listLayout in it.
 */
package jp.bralevio.android.core.setting

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import common.ui.view.click.debounce.debouncedOnClick
import io.realm.RealmModel
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.datastore.RealmStore
import jp.bralevio.android.core.setting.item.ActivityLinkItem
import jp.bralevio.android.core.setting.item.AccountTakeoverItem
import jp.bralevio.android.core.setting.item.ContactItem
import jp.bralevio.android.core.setting.item.DeleteAccountItem
import jp.bralevio.android.core.setting.item.NotificationToggleItem
import jp.bralevio.android.core.setting.item.PrivacyPolicyItem
import jp.bralevio.android.core.setting.item.ProfileView
import jp.bralevio.android.core.setting.item.ReviewAppItem
import jp.bralevio.android.core.setting.item.ShareAppItem
import jp.bralevio.android.core.setting.item.VersionItem
import jp.bralevio.android.core.setting.item.base.ActionItem
import jp.bralevio.android.core.setting.item.base.HeaderItem
import jp.bralevio.android.core.setting.item.base.SettingItem
import jp.bralevio.android.core.setting.item.base.SwitchItem
import jp.bralevio.android.core.setting.block.BlockingActivity
import jp.bralevio.android.core.setting.profile.ProfileSettingsActivity
import jp.bralevio.android.core.utils.CurrentUserHelper
import org.koin.android.ext.android.inject

/**
 * 設定画面
 */
class SettingActivity : BaseActivity() {

    /**
     * Passed with realm to CurrentUserHelper to look up the logged-in user each time the list is
     * built.
     */
    private val dataStore: RealmStore<RealmModel> by inject()
    /**
     * Only showMatchCall is read here, and it decides whether the phone row appears.
     */
    private val config: FeatureFlags by inject()

    private fun populateList() {
        // Clear all views
        findViewById<LinearLayout>(R.id.listLayout).removeAllViews()

        // The when has no else branch, so an item of none of these three types adds no view.
        // SwitchItem must be matched before ActionItem, because switch items are passed to
        // createActionView, which takes an ActionItem. With the order swapped, switch items would
        // get the click handler instead of a bound switch.
        buildItems().forEach { item ->
            when (item) {
                is HeaderItem -> {
                    // Inflated with listLayout as the parent so its layout params fit, but not
                    // attached; addView below attaches it.
                    val view = layoutInflater.inflate(R.layout.setting_list_item_header, findViewById<LinearLayout>(R.id.listLayout), false) as TextView
                    view.text = item.text
                    findViewById<LinearLayout>(R.id.listLayout).addView(view)
                }
                is SwitchItem -> {
                    val view = createActionView(item)
                    // Switch rows always hide the disclosure arrow, whatever hasIcon says.
                    view.findViewById<ImageView>(R.id.disclosureIcon).visibility = View.GONE

                    //switch view
                    val switch = view.findViewById<Switch>(R.id.settingSwitch)
                    // The item wires the switch itself; this activity sets no listener on it.
                    item.bindViewHolder(this, switch)

                    findViewById<LinearLayout>(R.id.listLayout).addView(view)
                }
                is ActionItem -> {
                    val view = createActionView(item)
                    view.findViewById<Switch>(R.id.settingSwitch).visibility = View.GONE

                    //Button
                    val button = view.findViewById<LinearLayout>(R.id.layoutButton)
                    // After the item's action runs, the row is shown as pressed for 250 ms and
                    // then released, as visible feedback for the tap.
                    button.debouncedOnClick {
                        item.action(button.context)
                        button.isPressed = true

                        Handler().postDelayed({
                            button.isPressed = false
                        }, 250)
                    }

                    findViewById<LinearLayout>(R.id.listLayout).addView(view)
                }
            }
        }
    }

    private fun buildItems(): List<SettingItem> {
        // Header Account

        val user = CurrentUserHelper.loggedInUser(dataStore, realm)

        // When no logged-in user is found, the blocking link, notification toggle, phone row,
        // data-delete header and delete-account row are all left out.
        val isLoggedIn = user != null

        // listOfNotNull drops the null placeholders, so the remaining order is the on-screen
        // order. Example: when logged out, the list is the account header, profile, account
        // takeover, language, info header, review, share, version, privacy policy and contact. For
        // the notification toggle, user?.pushNotification == true turns a missing value into
        // false.
        return listOfNotNull(

                HeaderItem(getString(R.string.setting_account)),

                ActivityLinkItem(getString(R.string.setting_profile), ProfileSettingsActivity::class.java),

                if (isLoggedIn) ActivityLinkItem(getString(R.string.setting_blocking), BlockingActivity::class.java) else null,

                AccountTakeoverItem(getString(R.string.account_data_takeover)),

                if (isLoggedIn) NotificationToggleItem(getString(R.string.setting_notification), user?.pushNotification == true) else null,

                if (isLoggedIn && config.showMatchCall) ProfileView(getString(R.string.setting_phone), user?.phoneOn == true) else null,

                ActivityLinkItem(getString(R.string.setting_language), LanguageSettingActivity::class.java),

                // Header App Info
                HeaderItem(getString(R.string.setting_info)),

                ReviewAppItem(getString(R.string.setting_review_app)),

                ShareAppItem(getString(R.string.setting_share_app, getString(R.string.app_name))),

                // Version
                VersionItem(resources),


                // Privacy Policy
                PrivacyPolicyItem(getString(R.string.privacy_policy)),

                // Contact
                ContactItem(getString(R.string.setting_contact)),

                // Header User Data
                if (isLoggedIn) HeaderItem(getString(R.string.setting_data_delete)) else null,

                // Delete Account
                if (isLoggedIn) DeleteAccountItem(getString(R.string.setting_account_delete)) else null
        )
    }

    private fun createActionView(item: ActionItem): View {
        // Shared by switch rows and tappable rows. hasIcon false hides the disclosure arrow, and
        // the caller hides whichever control the row does not use.
        val view = layoutInflater.inflate(R.layout.setting_list_item, findViewById<LinearLayout>(R.id.listLayout), false)
        val textView = view.findViewById<TextView>(R.id.settingTitle)

        //text
        textView.text = item.text

        //disclosure icon
        if (!item.hasIcon)
            view.findViewById<ImageView>(R.id.disclosureIcon).visibility = View.GONE

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.setting)
    }

    override fun onResume() {
        super.onResume()

        // Rebuilding here rather than in onCreate means that returning from another screen shows
        // the current login state and user values. populateList clears listLayout first, so rows
        // are not duplicated.
        populateList()
    }
}
