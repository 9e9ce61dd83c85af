package ui

/** The chat screen's name for the ban-word check. */
typealias BanWordChecker = jp.bralevio.android.core.common.BanWordChecker
