/*
 * Declares a class extending Glide's AppGlideModule, adding no members of its own.
 */
package jp.bralevio.android.core

class GlideModule: com.bumptech.glide.module.AppGlideModule()
