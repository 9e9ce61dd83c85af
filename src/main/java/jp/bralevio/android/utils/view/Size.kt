/*
 * An immutable width and height pair in integer units.
 */
package jp.bralevio.android.utils.view

data class Size(val width: Int, val height: Int)
