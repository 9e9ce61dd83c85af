/*
 * Declares a class extending com.bumptech.glide.d.a_2, adding no members of its own.
 */
package jp.bralevio.android.core

class GlideModule: com.bumptech.glide.d.a_2()
