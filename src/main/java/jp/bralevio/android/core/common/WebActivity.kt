/*
 * Loads a URL in a WebView with JavaScript on, under a toolbar titled from an optional string
 * resource. With menuRes set, back is swallowed and the navigation icon removed. A single menu
 * item then finishes the activity with RESULT_OK. Without menuRes, back and the navigation icon
 * simply finish it.
 */
package jp.bralevio.android.core.common

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import app.logging.ArgsBundler
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.utils.view.setMenuItemClick
import jp.bralevio.android.utils.view.unsafeLazy
import jp.bralevio.android.utils.web.AppWebViewClient
import kotlinx.android.parcel.Parcelize

class WebActivity : BaseActivity() {

    private val args by unsafeLazy { ArgsBundler.fromIntent<Args>(intent) }

    @Parcelize
    internal class Args(
        val url: String,
        val titleRes: Int?,
        val menuRes: Int?
    ) : Parcelable

    /**
     * While a menu item is shown, back does nothing, so that item is the only way out.
     */
    override fun onBackPressed() {
        if (args.menuRes == null) {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_activity_web)
        // With no title resource the title is empty.
        findViewById<Toolbar>(R.id.toolbar).title = args.titleRes?.let(this::getString) ?: ""
        args.menuRes?.let { menu ->
            findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
            // menuRes is used as the item's title string resource.
            findViewById<Toolbar>(R.id.toolbar).menu.add(menu).run {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setMenuItemClick {
                    // Only this exit reports RESULT_OK; leaving any other way keeps the default
                    // canceled result.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        } ?: run {
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                finish()
            }
        }
        findViewById<WebView>(R.id.webView).webViewClient = AppWebViewClient()
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).loadUrl(args.url)
    }
}
