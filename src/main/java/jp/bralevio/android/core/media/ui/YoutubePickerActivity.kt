/*
 * Lets the user browse mobile YouTube in an embedded WebView and returns the id of the video page
 * they stop on. Each time a page finishes loading, the chrome client parses the current URL into
 * youtubeId and refreshes the select button, which is shown only while an id is known. Tapping the
 * button sets an OK result carrying the id and finishes the activity. The back key and the up
 * arrow both step through WebView history before leaving.
 */
package jp.bralevio.android.core.media.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.databinding.CoreActivityYoutubePickerBinding
import jp.bralevio.common.view.onClick
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.koin.android.ext.android.inject
import service.YoutubeService

class YoutubePickerActivity : BaseActivity() {

    private val youtube: YoutubeService by inject()

    /**
     * Null until a loaded page yields an id. It is reassigned on every completed load, so moving
     * to a non-video page clears it and hides the button.
     */
    private var youtubeId: String? = null

    private val binding by lazy { CoreActivityYoutubePickerBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setTitle(R.string.video_select_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        initWebView()
        initButton()
        // Hides the button at start, because youtubeId begins null.
        updateButton()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Sends the up arrow through the back handling so that it also walks WebView history.
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun initButton() {
        binding.buttonSelect onClick {
            // A tap with no id does nothing.
            youtubeId?.also { id ->
                setResultOk(Intent().putExtra(EXTRA_VIDEO_ID, id))
                finish()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        binding.webView.apply {
            settings.javaScriptEnabled = true
            webViewClient = YoutubeWebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    if (newProgress == 100) {
                        // Uses the WebView's current URL; a null URL yields a null id.
                        youtubeId = url?.let { url ->
                            // The injected service is resolved before the loaded URL is parsed.
                            youtube.let {
                                when {
                                    // Short links carry the video id as the first path segment.
                                    url.startsWith("https://youtu.be/") -> {
                                        url.toHttpUrl()
                                            .pathSegments
                                            .firstOrNull()
                                    }
                                    // Watch pages carry the video id in the "v" query parameter.
                                    url.startsWith("https://youtube.com/") ||
                                            url.startsWith("https://m.youtube.com/watch?v=") -> {
                                        url.toHttpUrl()
                                            .queryParameter("v")
                                    }
                                    else -> null
                                }
                            }
                        }
                        updateButton()
                    }
                    super.onProgressChanged(view, newProgress)
                }
            }
            // Starting page. Links stay inside this WebView because the client returns false.
            loadUrl("https://m.youtube.com/")
        }
    }

    private fun updateButton() {
        binding.buttonSelect.isVisible = youtubeId != null
    }

    @Suppress("OverridingDeprecatedMember")
    override fun onBackPressed() {
        binding.run {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                super.onBackPressed()
            }
        }
    }

    class YoutubeWebViewClient : WebViewClient() {

        /**
         * Returning false lets the WebView load every link itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return false
        }
    }

    companion object {

        /**
         * Key for the chosen id in the result Intent.
         */
        private const val EXTRA_VIDEO_ID = "video_id"
    }
}
