/*
 * Report categories, each with its label resource and the numeric id sent to the report API.
 */
package jp.bralevio.android.core.report

import androidx.annotation.StringRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.model.ApiEnum

enum class ReportCategory(@StringRes val labelRes: Int) : ApiEnum {
    UNPLEASANT_CONTENT(StringResources.core_report_category_unpleasant_content),
    SPAM(StringResources.core_report_category_spam),
    ILLEGAL_CONDUCT(StringResources.core_report_category_illegal),
    IMPERSONATION(StringResources.core_report_category_impersonation),
    OTHER(StringResources.core_report_category_other);

    val isImpersonation: Boolean get() = this == IMPERSONATION

    /**
     * IMPERSONATION has no id, and reading it throws IllegalStateException; the presenter sends
     * that category to a LINE inquiry instead.
     */
    override val apiId: Long
        get() = when (this) {
            UNPLEASANT_CONTENT -> 0
            SPAM -> 1
            ILLEGAL_CONDUCT -> 2
            IMPERSONATION -> error("Should never be sent to API")
            OTHER -> 3
        }

    /**
     * fromCode throws NoSuchElementException when no category carries the given label resource.
     */
    companion object {
        /** The category whose label is [labelRes], the code a report to support carries. */
        fun fromCode(@StringRes labelRes: Int): ReportCategory = values().first { it.labelRes == labelRes }
    }
}
