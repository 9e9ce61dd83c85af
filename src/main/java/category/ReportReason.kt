package category

/** A report's reason, as analytics names it, is its category. */
typealias ReportReason = jp.bralevio.android.core.report.ReportCategory
