/*
 * The view side of the report form, driven by the presenter, which shows the reported user or
 * post, the categories, the image slots and the results.
 */
package jp.bralevio.android.core.report

import androidx.annotation.StringRes
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.model.realm.User

interface ReportView : ScreenView {
    fun showUser(user: User)
    fun showCategories(categories: List<ReportCategory>)
    /**
     * Description text, the user's biography or the post text, empty when absent.
     */
    fun setDescription(description: String)
    fun setTitleRes(@StringRes titleRes: Int)
    fun showImageUris(uris: List<String>)
    fun setSubmitEnabled(enabled: Boolean)
    fun showCategory(category: ReportCategory)
    fun showImagePicker()
    fun setResult()
    /**
     * Called for impersonation reports, with the category label as topic and the entered reason as
     * text.
     */
    fun showLineInquiry(@StringRes topicRes: Int, text: String)
}
