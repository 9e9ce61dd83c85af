/*
 * Runs one image request from start to end and hands the resulting file path to a listener.
 * requestImage or startIdCardCheck first stores Args as the fragment's arguments, and every later
 * step reads those arguments. The gallery-or-camera chooser sends its result to the crop screen.
 * The crop output, or the ID-card camera's result, goes through an optional QR check, is saved as
 * a compressed JPEG in the file store, and is reported with its targetId. imageUri holds the
 * camera's output location between those calls and survives state saving.
 */
package jp.bralevio.android.core.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import app.card.CardType
import app.logging.ArgsBundler
import app.logging.DeviceInfo
import app.logging.putArgs
import app.image.ImageUtils
import app.image.QrDecoder
import app.util.date.ActionThrottler
import com.yalantis.ucrop.UCrop
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.core.storage.FileStore
import jp.bralevio.android.idcardcheck.camera.IdCardCheckCameraActivity
import jp.bralevio.android.utils.view.getFragmentColor
import org.koin.android.ext.android.inject

class MediaChooserFragment : BaseFragment() {
    companion object {
        /**
         * Key under which onSaveInstanceState keeps imageUri and onCreate reads it back.
         */
        private const val BUNDLE_IMAGE_URI = "BUNDLE_IMAGE_URI"

        private fun createGetContentIntent(): Intent {
            return Intent().apply {
                action = Intent.ACTION_GET_CONTENT
                type = "image/*"
                addCategory(Intent.CATEGORY_OPENABLE)
            }
        }
    }

    private val fileStore: FileStore by inject()
    /**
     * Used only for hasCamera, before a camera intent is built.
     */
    private val cameraSupport: DeviceInfo by inject()

    /**
     * The parcel writes the fields in order and the creator reads them in the same order, so
     * Args(7, 4, 3, true) becomes the ints 7, 4, 3, 1 and reads back equal; any non-zero flag
     * reads back as true.
     */
    private class Args(val targetId: Int, val aspectRatioX: Int, val aspectRatioY: Int, val checkQr: Boolean) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeInt(targetId)
                writeInt(aspectRatioX)
                writeInt(aspectRatioY)
                writeInt(if (checkQr) 1 else 0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        private class ArgsCreator : Parcelable.Creator<Args> {
            override fun createFromParcel(parcel: Parcel): Args {
                return Args(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Args?> {
                return kotlin.arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Args> = ArgsCreator()
        }
    }

    /**
     * requestImage does its work only through this throttler's runIfAllowed.
     */
    private val pendingRunner = ActionThrottler()
    /**
     * String form of the URI the camera was told to write to. It is set only when the chooser
     * offered a camera, and it is the crop source when the GET_IMAGE result carries no data.
     */
    private var imageUri: String? = null

    /**
     * The result returns to this fragment under UCrop.REQUEST_CROP, because start is given the
     * fragment. The output goes to the file store's temp image file.
     */
    private fun startCrop(uri: Uri) {
        UCrop.of(uri, fileStore.tempImageFile.toUri())
                .withOptions(UCrop.Options().apply {
                    setStatusBarColor(getFragmentColor(R.color.core_primary_dark))
                    setToolbarWidgetColor(getFragmentColor(R.color.core_text_1_on_dark))
                    setToolbarColor(getFragmentColor(R.color.core_bg_bar))
                    setActiveControlsWidgetColor(getFragmentColor(R.color.core_primary))

                    setToolbarTitle(getString(R.string.core_image_chooser_edit_photo))
                })
                .withAspectRatio(aspectRatioX.toFloat(), aspectRatioY.toFloat())
                .start(requireContext(), this)
    }

    /**
     * requireArguments throws until requestImage or startIdCardCheck has set arguments, so
     * anything reading Args depends on one of them running first.
     */
    private fun getArgs() = ArgsBundler.getArgs<Args>(requireArguments())

    /**
     * Looks first at the fragment's own listener, then the parent fragment, then the host
     * activity. The !! throws when none of them is a MediaChooserListener.
     */
    private fun getCallback(): MediaChooser.MediaChooserListener =
            (listener ?: (parentFragment as? MediaChooser.MediaChooserListener) ?: (activity as? MediaChooser.MediaChooserListener))!!

    /** The chooser's own listener, when the screen that owns it is none (the chat screen). */
    var listener: MediaChooser.MediaChooserListener? = null

    /**
     * Returns null after a toast when the device has no camera. Otherwise the capture intent
     * carries a FileProvider content URI for the file store's camera file, under the store's
     * authority, as the place to write the photo.
     */
    private fun createCameraIntent(): Intent? {
        // Check Camera
        if (!cameraSupport.hasCamera()) {
            Toast.makeText(context, "Camera not available", Toast.LENGTH_SHORT).show()
            return null
        }
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireContext(), fileStore.authority, fileStore.cameraFile()))
        }
    }

    private val aspectRatioX: Int
        get() = getArgs().aspectRatioX

    private val aspectRatioY: Int
        get() = getArgs().aspectRatioY

    /**
     * Passes 1200, 1200, JPEG and quality 80 to ImageUtils, writes to the temp image file, then
     * reports that file's path with the stored targetId.
     */
    private fun saveResizedImage(uri: Uri) {
        val destinationFile = fileStore.tempImageFile
        ImageUtils.saveCompressedImage(requireContext(), uri, destinationFile, 1200, 1200, Bitmap.CompressFormat.JPEG, 80)
        getCallback().onImageChosen(getArgs().targetId, destinationFile.path)
    }

    /**
     * Deletes the remembered camera output through the content resolver and clears it, so a second
     * call does nothing.
     */
    private fun deleteTempImage() {
        imageUri?.let {
            requireContext().contentResolver.delete(it.toUri(), null, null)

            imageUri = null
        }
    }

    /**
     * A decode error becomes an empty string, so a failed decode counts as no QR. Decoding runs on
     * the io scheduler and the result is handled on the main thread. When text is found, a dialog
     * is shown and the image is not reported.
     */
    private fun checkQrAndSave(uri: Uri) {
        if (getArgs().checkQr) {
            addDisposable(QrDecoder
                    .decodeUriText(requireContext().contentResolver, uri)
                    .onErrorReturnItem("")
                    .map { it.isNotEmpty() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { foundQr ->
                        if (foundQr) {
                            AlertDialog.Builder(requireContext()).apply {
                                setMessage(R.string.core_image_chooser_has_qr_dialog_message)
                                setPositiveButton(R.string.common_gotit, null)
                                show()
                            }
                        } else {
                            saveResizedImage(uri)
                        }
                    })
        } else {
            saveResizedImage(uri)
        }
    }

    /**
     * Returns the camera's output URI so the caller can remember where a photo will land. Returns
     * null when the camera is excluded or unavailable, and then only the gallery chooser opens.
     */
    private fun openChooser(includeCamera: Boolean): Uri? {
        var output: Uri? = null

        val intent = Intent.createChooser(createGetContentIntent(), getString(R.string.core_image_chooser_choose_photo))
        val cameraIntent = if (includeCamera) createCameraIntent() else null
        if (cameraIntent != null) {
            // Reads back the FileProvider URI that createCameraIntent put under EXTRA_OUTPUT.
            output = cameraIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))
        }

        startActivityForResult(intent, RequestCode.GET_IMAGE.code)

        return output
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RequestCode.GET_IMAGE.code) {
            if (resultCode == Activity.RESULT_OK) {
                // A gallery pick returns the picked URI as data. A capture given EXTRA_OUTPUT is
                // handled as having none, so the remembered imageUri becomes the source.
                if (data?.data != null) {
                    analytics.trackScreen("media_image_gallery_selected")

                    startCrop(data.data!!)
                } else {
                    // Expects openChooser to have set imageUri; the !! throws when it is null.
                    with(imageUri!!.toUri()) {
                        analytics.trackScreen("media_image_camera_taken")

                        startCrop(this)
                    }
                }
            } else {
                // Delete the temporary camera image
                deleteTempImage()
            }
        } else if (requestCode == RequestCode.ID_CARD_CHECK_CAMERA.code) {
            // The ID-card photo is not cropped; it goes straight to the QR check and save.
            if (resultCode == Activity.RESULT_OK && data != null) {
                IdCardCheckCameraActivity.getResultUri(data)?.let {
                    checkQrAndSave(it)
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // The crop output is handled first. The camera source file is then deleted whether or
            // not the crop produced output.
            data?.let {
                UCrop.getOutput(it)?.let {
                    checkQrAndSave(it)
                }
            }

            // Clear Source URI
            deleteTempImage()
        }
    }

    /**
     * Restoring imageUri lets a camera result that arrives after the fragment is recreated still
     * find its source file.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageUri = savedInstanceState?.getString(BUNDLE_IMAGE_URI)
        // Keep this fragment instance across configuration changes
        retainInstance = true
    }

    /**
     * The key is written only when imageUri is set, so a missing key restores as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageUri?.let {
            outState.putString(BUNDLE_IMAGE_URI, it)
        }
    }

    /**
     * Zero ratios and a false QR flag mean checkQrAndSave saves the ID-card photo directly. The
     * camera activity gets the camera file's absolute path and the card type.
     */
    fun startIdCardCheck(targetId: Int, cardType: CardType) {
        val bundle = Bundle().apply {
            putArgs(Args(targetId, 0, 0, false))
        }
        arguments = bundle
        val intent = ArgsBundler.putArgsToIntent(
                Intent(context, IdCardCheckCameraActivity::class.java),
                IdCardCheckCameraActivity.Args(fileStore.cameraFile().absolutePath, cardType))
        startActivityForResult(intent, RequestCode.ID_CARD_CHECK_CAMERA.code)
    }

    /**
     * Arguments are set before the chooser opens so that every later result reads this request's
     * Args. When no camera output is returned, imageUri keeps its previous value.
     */
    fun requestImage(targetId: Int, aspectRatioX: Int, aspectRatioY: Int, checkQr: Boolean, includeCamera: Boolean) {
        pendingRunner.runIfAllowed {
            val bundle = Bundle().apply {
                putArgs(Args(targetId, aspectRatioX, aspectRatioY, checkQr))
            }
            arguments = bundle

            openChooser(includeCamera)?.let {
                imageUri = it.toString()
            }
        }
    }
}
