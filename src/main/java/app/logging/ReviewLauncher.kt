/*
 * Builds Intents without starting them: a store page view for a package and a plain-text share.
 */
package app.logging

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Intentの生成
 */
object ReviewLauncher {
    fun createPlayStoreIntent(context: Context, packageName: String = context.packageName): Intent =
        try {
            // ActivityNotFoundExceptionの場合はURLを開く
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        } catch (exception: ActivityNotFoundException) {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        }

    /**
     * テキストを共有
     */
    fun createShareTextIntent(text: String): Intent =
        Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
}
