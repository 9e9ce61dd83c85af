package jp.bralevio.android.core.setting.report

import io.reactivex.functions.Consumer

/**
 * Enables the send action only while the detail text is not blank.
 */
class DetailTextObserver(private val activity: ReportActivity) : Consumer<Boolean> {
    override fun accept(hasText: Boolean) {
        activity.sendItem?.isEnabled = hasText
    }
}
