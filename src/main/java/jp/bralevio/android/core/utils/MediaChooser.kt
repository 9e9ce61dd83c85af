package jp.bralevio.android.core.utils

import androidx.fragment.app.FragmentManager
import app.card.CardType
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.yalantis.ucrop.UCrop
import java.io.File
import app.logging.DeviceInfo
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.core.storage.FileStore

class MediaChooser(fragmentManager: FragmentManager) {
    interface MediaChooserListener {
        fun onImageChosen(targetId: Int, path: String)
    }

    /**
     * The view-model generation's chooser (the chat room, the picked images of a post): [listener] gets the paths of
     * the images chosen, taken or cropped in [activity].
     */
    constructor(activity: FragmentActivity, fileStore: FileStore, @Suppress("UNUSED_PARAMETER") deviceInfo: DeviceInfo, listener: (MediaFilePaths) -> Unit) :
        this(activity.supportFragmentManager) {
        this.activity = activity
        this.providerConfig = fileStore
        this.onImagesGot = listener
        ownListener = object : MediaChooserListener {
            override fun onImageChosen(targetId: Int, path: String) = listener(MediaFilePaths(listOf(path)))
        }
        // A chooser fragment that the manager kept from before (the screen was made again) gets the listener at once.
        activity.supportFragmentManager.findFragmentByTag(MediaChooserFragment::class.java.name)?.let { mediaChooser }
    }

    /** Chosen images' paths. */
    class MediaFilePaths(val paths: List<String>)

    /** Where the camera writes the photo that the screen asked for. */
    class CameraOutput(var uri: Uri? = null)

    lateinit var activity: Activity
    lateinit var providerConfig: FileStore
    private var onImagesGot: (MediaFilePaths) -> Unit = {}
    private var ownListener: MediaChooserListener? = null
    var fromCamera = false
    var cropEnabled = false
    var cropRatio: Pair<Float, Float>? = null
    val cameraOutput = CameraOutput()

    /** The screen whose results come back to [onActivityResult]. */
    fun register(activity: FragmentActivity) {
        this.activity = activity
    }

    /** Opens the gallery, cropping to [ratio]. */
    fun chooseFromGallery(ratio: Pair<Float, Float>) {
        fromCamera = false
        openWithAspect(0, ratio.first.toInt(), ratio.second.toInt(), includeCamera = false)
    }

    /** A photo that the camera took for [cameraOutput] is handed on as chosen. */
    fun onActivityResult(requestCode: Int, resultCode: Int, @Suppress("UNUSED_PARAMETER") data: Intent?) {
        val uri = cameraOutput.uri ?: return
        if (!fromCamera || requestCode != RequestCode.IMAGE_CAMERA.code) return
        cameraOutput.uri = null
        if (resultCode == Activity.RESULT_OK) {
            onImagesGot(MediaFilePaths(listOf(copy(uri, providerConfig.tempImageFile))))
        }
    }

    /** False lets the picker take several images. */
    var isSingleImageMode = true

    var multipleImagesLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
        private set

    private var cropLauncher: ActivityResultLauncher<Intent>? = null

    /** Registers the photo picker and the crop screen with [activity]'s results; each image is copied into the file store. */
    fun attach(activity: ComponentActivity) {
        val registry = activity.activityResultRegistry
        multipleImagesLauncher = registry.register("${javaClass.name}.pick", ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
            if (uris.isNotEmpty()) onImagesGot(MediaFilePaths(uris.map { copy(it, providerConfig.newTempFile()) }))
        }
        cropLauncher = registry.register("${javaClass.name}.crop", ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let(UCrop::getOutput)?.path?.let { onImagesGot(MediaFilePaths(listOf(it))) }
            }
        }
    }

    /** Opens the crop screen for [uri]; its result comes back as one path. */
    fun cropImage(uri: Uri) {
        cropLauncher?.launch(UCrop.of(uri, Uri.fromFile(providerConfig.newTempFile())).getIntent(activity))
    }

    /** Copies the image at [uri] into [file] and gives the file's path. */
    private fun copy(uri: Uri, file: File): String {
        activity.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.path
    }

    /**
     * Reuses a fragment already added under this tag so that only one exists per manager. It is added on first use,
     * as a screen may make the chooser while its fragment manager is executing transactions.
     */
    private val mediaChooser by lazy {
        val selfTag: String = MediaChooserFragment::class.java.name

        (fragmentManager.findFragmentByTag(selfTag) as? MediaChooserFragment) ?: MediaChooserFragment().also {
            fragmentManager.beginTransaction().apply {
                add(it, selfTag)
                // The add is committed right away, so the fragment is ready before any request
                // below.
                commitNow()
            }
        }.also { chooser -> ownListener?.let { chooser.listener = it } }
    }

    fun startIdCardCheck(cardType: CardType) {
        mediaChooser.startIdCardCheck(0, cardType)
    }

    fun openWithAspect(targetId: Int = 0, aspectRatioX: Int = 0, aspectRatioY: Int = 0, checkQr: Boolean = false, includeCamera: Boolean = true) {
        // Zero is allowed for both values, but negative ratios are rejected before any chooser
        // opens.
        require(aspectRatioX >= 0 && aspectRatioY >= 0) { "Negative ratio is not allowed" }
        mediaChooser.requestImage(targetId, aspectRatioX, aspectRatioY, checkQr, includeCamera)
    }
}
