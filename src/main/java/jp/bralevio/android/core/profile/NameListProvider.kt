package jp.bralevio.android.core.profile

/**
 * Supplies a fixed list of display names for selection.
 */
interface NameListProvider {
    fun getNames(): List<String>

    /** The view models' name of [getNames] for the places. */
    fun prefectures(): List<String> = getNames()
}
