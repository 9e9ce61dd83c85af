/*
 * Sends a support inquiry that describes the app, device, user and problem, preferring LINE and
 * falling back to email. sendInquiry builds a plain-text body of "key: value" lines from
 * Japanese-localized resources, then checks whether any app resolves the LINE deep link. If one
 * does, the user confirms in a dialog before it opens. Otherwise an email intent to the configured
 * support address is started if some app can handle it.
 */
package jp.bralevio.android.core.report

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import androidx.annotation.StringRes
import app.logging.DeviceInfo
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.api.interceptor.HeaderInterceptor
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.UserRepository
import java.net.URLEncoder
import java.util.Locale

private typealias Entry = Pair<String, String>

class InquirySender(
    private val config: AppConfig,
    private val device: DeviceInfo,
    private val userInteractor: UserRepository,
    private val headerInterceptor: HeaderInterceptor
) {

    fun sendInquiry(context: Context, view: ScreenView, @StringRes topicRes: Int, errorCode: Int, inquiry: String) {
        // Labels and topic are read from a Japanese-locale context, so the body and the email
        // subject use Japanese strings where the resources provide them, whatever the device
        // locale.
        val localizedContext: Context = context.japaneseContext
        val body: String  = buildBody(localizedContext, topicRes, errorCode, inquiry)

        val lineIntent: Intent = buildLineIntent(body)
        if (lineIntent.canResolve(context)) {
            view.showLineConfirm { context.startActivity(lineIntent) }
        } else {
            val subject: String = "${localizedContext.appLabelWithVersion}: ${localizedContext.getString(topicRes)}"
            val emailIntent: Intent = buildEmailIntent(subject, body)
            // Starts nothing when no app handles the email intent.
            context.startFirstResolvable(emailIntent)
        }
    }

    private fun buildLineIntent(body: String): Intent {
        val lineId: String = config.supportLineId
        // URLEncoder uses form encoding, which turns spaces into "+", so each "+" is rewritten to
        // "%20": "a b" becomes "a+b", then "a%20b". A literal "+" is already encoded as "%2B", so
        // it is unaffected.
        val message: String = body
                .encodeMessage
                .run { URLEncoder.encode(this, "UTF-8") }
                .replace("+", "%20")
        return Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("line://oaMessage/@$lineId/?$message")
        }
    }

    private fun buildEmailIntent(subject: String, text: String): Intent =
            Intent(Intent.ACTION_SENDTO)
                    .setData(Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(config.supportEmail))
                    .putExtra(Intent.EXTRA_SUBJECT, subject)
                    .putExtra(Intent.EXTRA_TEXT, text)

    // Entries keep this order, one "key: value" per line; the error code line appears only for a
    // non-zero code.
    private fun buildBody(context: Context, @StringRes topicRes: Int, errorCode: Int, inquiry: String): String =
        (appEntries(context) + topicEntries(context, topicRes) + deviceEntries()
            + userEntries(userInteractor.currentUser) + errorCodeEntries(errorCode) + inquiryEntries(inquiry))
            .joinToString(separator = "\n") { (k, v) -> "$k: $v" }

    // A null current user still yields both entries, with empty values.
    private fun userEntries(user: User?): List<Entry> = listOf("UserID" to (user?.id?.toString().orEmpty()), "UserName" to (user?.nickname.orEmpty()))

    private fun appEntries(context: Context): List<Entry> = listOf("App" to context.appLabelWithVersion)

    private fun topicEntries(context: Context, @StringRes topicRes: Int): List<Entry> = listOf("トピック" to context.getString(topicRes))

    private fun deviceEntries(): List<Entry> = listOf(
        "Device" to device.model,
        "OS" to device.osVersion,
        "UUID" to device.uuid(),
        "IP Address" to headerInterceptor.clientIp
    )

    private fun errorCodeEntries(errorCode: Int): List<Entry> = if (errorCode == 0) emptyList() else listOf("ErrorCode" to errorCode.toString())

    private fun inquiryEntries(inquiry: String): List<Entry> = listOf("お問い合わせ内容" to inquiry)

    private fun ScreenView.showLineConfirm(onConfirm: () -> Unit) {
        errorHandler.showDialogFromResources(
            titleRes = StringResources.core_report_detail_line_dialog_title,
            messageRes = StringResources.core_report_detail_line_dialog_message,
            positiveButtonRes = StringResources.common_send,
            negativeButtonRes = StringResources.common_cancel,
            onPositiveButtonClick = onConfirm
            )
    }

    private val Context.appLabelWithVersion: String get() = getString(applicationInfo.labelRes) + " ${device.appVersionName}"

    private val Context.japaneseContext: Context get() {
        // Copying the configuration leaves the original context's resources unchanged.
        val config = Configuration(resources.configuration)
        config.setLocale(Locale.JAPANESE)
        return createConfigurationContext(config)
    }

    // Starts the first intent that some app can handle and returns whether one was started.
    private fun Context.startFirstResolvable(vararg intent: Intent): Boolean =
        intent
            .firstOrNull { it.canResolve(this) }
            ?.apply { startActivity(this) } != null

    private val String.encodeMessage: String
        get() = replace('%', ' ')

    // True when some installed activity handles the intent.
    private fun Intent.canResolve(context: Context) = resolveActivity(context.packageManager) != null
}
