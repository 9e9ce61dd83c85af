/*
 * Stores one Parcelable under the shared key "args" in an Intent, Bundle or Fragment and reads it
 * back with an unchecked cast. Reading throws when the key is absent, and a wrong type argument
 * fails only where the value is used.
 */
package app.logging

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment

/**
 * Intentから引数を取得する。
 */
@Suppress("UNCHECKED_CAST")
fun <T : Parcelable> Intent.getArgs(): T =
    getParcelableExtra<Parcelable>("args")!! as T

/**
 * Bundleから引数を取得する。
 */
@Suppress("UNCHECKED_CAST")
fun <T : Parcelable> Bundle.getArgs(): T =
    getParcelable("args")!!

/**
 * Intentに引数を付ける。
 */
@Suppress("unused")
fun Intent.putArgs(args: Parcelable): Intent =
    putExtra("args", args)

fun Intent.withArgs(args: Parcelable): Intent = putArgs(args)

/**
 * Bundleに引数を付ける。
 */
fun Bundle.putArgs(args: Parcelable) {
    putParcelable("args", args)
}

/**
 * Fragmentに引数を設定し、型を保ったまま自身を返す。
 */
@Suppress("unused")
fun <T : Fragment> T.withArgs(args: Parcelable): T {
    // Replaces any arguments the fragment already had.
    arguments = Bundle().apply {
        putArgs(args)
    }
    return this
}
