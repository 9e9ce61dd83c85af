/*
 * Picks the text for a locale's language from per-language fields, defaulting to English.
 */
package jp.bralevio.features.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Locale

@Keep
class LocalizedString(
  val en: String?,
  val ja: String?,
  val id: String?,
  val th: String?,
  @SerializedName("zh-hans") val zhHans: String?,
  @SerializedName("zh-hant") val zhHant: String?,
  val ko: String?,
) {
  fun getString(locale: Locale): String {
    // Any Chinese locale outside country CN, such as zh-TW, goes to the traditional variant.
    val languageCode =
      when (locale.language) {
        "in" -> "id"
        "iw" -> "he"
        "ji" -> "yi"
        "zh" -> if (locale.country == "CN") "zh-cn" else "zh-hk"
        else -> locale.language
      }

    // Unlisted codes, including he and yi, fall back to en, and a null choice becomes an empty
    // string.
    return when (languageCode) {
        "ja" -> ja
        "zh-cn" -> zhHans
        "zh-hk" -> zhHant
        "id" -> id
        "th" -> th
        "ko" -> ko
        else -> en
      }
      .orEmpty()
  }
}
