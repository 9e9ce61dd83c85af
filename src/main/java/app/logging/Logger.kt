package app.logging

/**
 * ログ出力の補助
 */
object Logger {
    /**
     * Level 0 mutes the error logs gated on it, such as in LocaleManager.
     */
    var logLevel = 0

    var prefix: String = ""

    /**
     * メッセージの先頭にスレッド名を付ける
     */
    fun formatMessage(message: String): String =
        "${Thread.currentThread().name} $message"

    /**
     * プレフィックス・クラス名・ハッシュコードからタグを作る
     */
    fun describeObject(obj: Any): String =
        "${prefix}.${obj::class.java.simpleName}@${obj.hashCode().toString(16)}"
}
