/*
 * Decides whether an app version meets a minimum, and answers true when either version can't be
 * parsed.
 */
package app.logging

/**
 * バージョン番号の比較を行う
 * （1.2.3 のようなドット区切りのバージョン番号を先頭3つまで比較する）
 */
object VersionComparator {
    /**
     * @param currentVersion 現在のバージョン
     * @param minSupportVersion 最低サポートバージョン
     * @return 現在のバージョンが最低サポートバージョンを満たしていればtrue
     */
    fun isVersionAtLeast(
        currentVersion: String,
        minSupportVersion: String
    ): Boolean {
        try {
            val minParts = minSupportVersion.split(".").map { it.trim().toInt() }
            val thisParts = currentVersion.split(".").map { it.trim().toInt() }
            // Missing fields count as 0 and later fields are ignored. "1.10" against "1.9.5"
            // returns true at the second field, and "2" against "2.0.1" returns false at the
            // third.
            for (i in 0..2) {
                val minVersionPart = minParts.getOrElse(i) { 0 }
                val thisVersionPart = thisParts.getOrElse(i) { 0 }
                if (thisVersionPart == minVersionPart) continue
                return thisVersionPart > minVersionPart
            }
        } catch (e: NumberFormatException) {
            // 比較に失敗したら無条件でtrue
            return true
        }

        return true
    }
}
