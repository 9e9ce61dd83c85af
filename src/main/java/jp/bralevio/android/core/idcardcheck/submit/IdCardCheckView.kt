/*
 * Lists the screen operations the presenter calls: opening the gallery or camera, showing or
 * clearing the chosen image, showing pickers or success, building the upload file and redrawing
 * through refresh.
 */
package jp.bralevio.android.core.idcardcheck.submit

import java.io.File
import java.io.FileNotFoundException
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.idcardcheck.IdCardType
import app.card.WatermarkBuilder

interface IdCardCheckView : ScreenView {
    fun chooseImageFromGallery()
    fun openCamera(cardType: IdCardType)

    fun showImage(imageFilePath: String)
    fun clearImage()

    fun showCardTypeSelection()
    fun showBirthDatePicker()

    fun showSuccess()

    @Throws(FileNotFoundException::class)
    fun createUploadFile(imageFilePath: String, watermarkBuilder: WatermarkBuilder): File

    fun refresh()
}
