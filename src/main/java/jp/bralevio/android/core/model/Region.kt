package jp.bralevio.android.core.model

import androidx.annotation.StringRes
import jp.bralevio.android.core.StringResources

/**
 * The regions a user can pick; each has its label and the language code sent in the
 * Accept-Language header.
 */
enum class Region(@StringRes val stringId: Int, val languageCode: String) {
    JAPAN(StringResources.core_region_japan, "ja"),
    THAILAND(StringResources.core_region_thailand, "th"),
    CHINA(StringResources.core_region_china, "zh"),
    INDONESIA(StringResources.core_region_indonesia, "id"),
    MALAYSIA(StringResources.core_region_malaysia, "ms"),
    RUSSIA(StringResources.core_region_russia, "ru"),
    OTHER(StringResources.core_region_other, "en")
}
