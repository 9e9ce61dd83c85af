package jp.bralevio.android.core.model

/**
 * An enum sent to the API as its numeric id (written by ApiEnumSerializer).
 */
interface ApiEnum {
    val apiId: Long
}
