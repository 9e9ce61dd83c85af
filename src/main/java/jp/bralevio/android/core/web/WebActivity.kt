/*
 * Shows a titled web page in a WebView. The companion's start helpers put "title", "url" and, for
 * terms of use, "button_title" extras into the intent, and onCreate reads them back. A missing url
 * closes the screen at once. A non-null button title switches on accept mode: no up arrow, back is
 * ignored, and a menu action clears preferences.shouldShowTerm and closes the screen.
 */
package jp.bralevio.android.core.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jakewharton.rxbinding3.view.clicks
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class WebActivity : BaseActivity() {
    companion object : KoinComponent {
        /**
         * Injected lazily through Koin, so the config is only resolved when startFaq or
         * startAdsPolicy first reads a URL from it.
         */
        private val appConfig: AppConfig by inject()

        fun startFaq(context: Context) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("title", "FAQ")
            intent.putExtra("url", appConfig.faqUrl)

            context.startActivity(intent)
        }

        fun startPrivacyPolicy(context: Context) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("title", context.getString(R.string.privacy_policy))
            intent.putExtra("url", context.getString(R.string.privacy_policy_url))

            context.startActivity(intent)
        }

        fun startAdsPolicy(context: Context) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("title", context.getString(R.string.privacy_policy_of_ads))
            intent.putExtra("url", appConfig.adsPrivacyPolicyUrl)

            context.startActivity(intent)
        }

        fun startTermsOfUse(context: Context, showAccept: Boolean = false) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("title", context.getString(R.string.term_of_use))
            intent.putExtra("url", context.getString(R.string.terms_of_use_url))
            // When showAccept is false, null is stored, so onCreate reads a null button title and
            // the screen acts as a plain viewer.
            intent.putExtra("button_title", if (showAccept) context.getString(R.string.common_accept) else null)

            context.startActivity(intent)
        }
    }

    /**
     * Null means plain viewer; a non-null value turns on accept mode in onBackPressed, onCreate
     * and onCreateOptionsMenu.
     */
    private var buttonTitle: String? = null

    // While an accept button is shown, the page can only be left through that button
    override fun onBackPressed() {
       if(buttonTitle != null) {
           return
       }

        super.onBackPressed()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_web)

        val bundle = intent.extras

        // Nothing can be loaded without a url, so the activity closes before touching the WebView;
        // buttonTitle is still null here, so back works normally.
        if (bundle == null || !bundle.containsKey("url")) {
            finish()
            return
        }

        val url = bundle.getString("url")
        buttonTitle = bundle.getString("button_title")

        // The up arrow is hidden in accept mode, so it cannot be used to skip the accept button.
        supportActionBar?.setDisplayHomeAsUpEnabled(buttonTitle == null)
        supportActionBar?.setTitle(bundle.getString("title", ""))

        findViewById<WebView>(R.id.webView).apply {
            // A plain WebViewClient keeps link navigation inside this WebView rather than opening
            // another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
        }.loadUrl(url)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        buttonTitle?.let {
            menu.add(it).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // Clicks are throttled to one per second
                addDisposable(clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
                    // Accepting clears this flag before closing, so the terms are not shown again.
                    preferences.shouldShowTerm = false
                    finish()
                })
            }
        }

        return super.onCreateOptionsMenu(menu)
    }
}
