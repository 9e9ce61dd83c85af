/*
 * Global logging switches and helpers. logLevel gates output (0 none, 1 errors, 2 also debug), and
 * prefix becomes the tag; the short-named functions are aliases of the same few helpers.
 */
package app.logging

import android.util.Log

/**
 * ログ出力の補助
 */
object Logger {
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

    /**
     * The same helpers under the names the callers use: level 1 lets errors through, level 2 also
     * debug output.
     */
    val level: Int get() = logLevel

    fun level(): Int = logLevel

    fun logLevel(): Int = logLevel

    fun setLevel(level: Int) {
        logLevel = level
    }

    fun setTag(tag: String) {
        prefix = tag
    }

    fun tag(obj: Any): String = describeObject(obj)

    fun tagOf(obj: Any): String = describeObject(obj)

    fun getTag(obj: Any): String = describeObject(obj)

    fun format(message: String): String = formatMessage(message)

    fun message(message: String): String = formatMessage(message)

    fun msg(message: String): String = formatMessage(message)

    fun debug(message: String) {
        if (logLevel >= 2) Log.d(prefix, formatMessage(message))
    }

    fun error(message: String) {
        if (logLevel >= 1) Log.e(prefix, formatMessage(message))
    }

    /**
     * Unlike error, this tags the line with the object's description instead of the bare prefix.
     */
    fun e(obj: Any, message: String) {
        if (logLevel >= 1) Log.e(describeObject(obj), formatMessage(message))
    }
}
