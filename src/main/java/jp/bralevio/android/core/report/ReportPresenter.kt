/*
 * Contract for the report form: loading, category choice, image attachments, reason text and
 * submission.
 */
package jp.bralevio.android.core.report

interface ReportPresenter {

    val hasReason: Boolean

    fun loadForm()
    fun loadCategories()
    fun selectCategory(category: ReportCategory)
    fun addImage(uri: String)
    fun deleteImage(uri: String)
    fun updateReason(reason: String)
    fun submit()
}
