package com.beldaza.flatalk.navigation

import android.content.Context
import android.content.Intent
import app.logging.ArgsBundler
import com.beldaza.flatalk.R
import com.beldaza.flatalk.main.MainActivity
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.common.AppNavigator.IntentFactory
import jp.bralevio.android.core.common.AppNavigator.MainTab
import jp.bralevio.android.core.common.WebActivity

/**
 * Flatalk's screens for the core navigator: the main screen, and the terms-of-use and privacy
 * pages that the core opens through getSignInIntent and getRegionIntent.
 */
class AppNavigator : IntentFactory {

    /**
     * The terms of use; asked for a result, the page shows Accept, which answers RESULT_OK.
     */
    override fun getSignInIntent(context: Context, startResult: Boolean): Intent =
        ArgsBundler.putArgs(
            Intent(context, WebActivity::class.java),
            WebActivity.Args(
                context.getString(R.string.terms_of_use_url),
                StringResources.common_terms_of_use,
                if (startResult) StringResources.common_accept else null
            )
        )

    override fun getRegionIntent(context: Context): Intent =
        ArgsBundler.putArgs(
            Intent(context, WebActivity::class.java),
            WebActivity.Args(context.getString(R.string.privacy_policy_url), StringResources.common_privacy_policy, null)
        )

    /**
     * An open main screen is brought to the front and gets the tab through onNewIntent.
     */
    override fun getMainIntent(context: Context, tab: MainTab): Intent =
        ArgsBundler.putArgs(Intent(context, MainActivity::class.java), MainActivity.Args(tab))
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

    /**
     * Flatalk has no blocking screen.
     */
    override fun getBlockingIntent(context: Context): Intent? = null
}
