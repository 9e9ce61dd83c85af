/*
 * Contract for the card check screen's presenter: the state the view reads, and the calls that
 * move between steps.
 */
package jp.bralevio.android.core.idcardcheck.submit

import jp.bralevio.android.idcardcheck.IdCardType
import app.util.date.CheckableDate

interface IdCardCheckPresenter {
    val selectedIdCardType: IdCardType?

    var birthDate: CheckableDate
    val isPhotoConfirmed: Boolean

    val currentStep: IdCardCheckStep

    fun start()
    fun setImageFilePath(imageFilePath: String)
    fun setPhotoConfirmed(confirmed: Boolean)
    fun next()
    fun back(): Boolean
}
