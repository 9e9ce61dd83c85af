/*
 * Holds an image loader component name, optional placeholder and maximum count.
 */
package jp.bralevio.android.core.activities

class ImageLoaderOptions(
  val imageLoaderComponentName: String,
  val placeholderRes: Int?,
  val maxCount: Int
)
