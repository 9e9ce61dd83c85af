/*
 * Wraps a single image loader component name as a read-only value.
 */
package jp.bralevio.android.core.config

/**
 * ImageLoaderのコンポーネント名を保持する
 */
class ImageLoaderTag(imageLoaderComponentName: String) {
    val imageLoaderComponentName: String = imageLoaderComponentName
}
