package jp.bralevio.android.core.common

/**
 * Reopens the main screen so that it shows what a changed setting (region, terms) allows.
 */
fun AppNavigator.refresh() = openMainScreen()

/** Opens the image at [position] of [images] in the image viewer. */
fun Navigator.navigateToImageViewer(images: List<jp.bralevio.android.core.profile.ImageData>, position: Int) =
    openImageViewer(listOf(images[position]))
