package media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.logging.DeviceInfo
import com.yalantis.ucrop.UCrop
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.storage.FileStore

/**
 * Picks images from the system photo picker and crops one, each copied into [fileStore]'s files,
 * and hands their paths to [listener]. [attach] registers the picker and the crop screen with the
 * activity's results.
 */
class MediaChooser(
    private val activity: BaseActivity,
    private val fileStore: FileStore,
    @Suppress("UNUSED_PARAMETER") deviceInfo: DeviceInfo,
    private val listener: (MediaFilePaths) -> Unit,
) {
    /** The paths of the files chosen at once. */
    class MediaFilePaths(val paths: List<String>)

    /** False lets the picker take several images. */
    var isSingleImageMode = true

    var multipleImagesLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
        private set

    private var cropLauncher: ActivityResultLauncher<Intent>? = null

    fun attach(activity: Activity) {
        val registry = this.activity.activityResultRegistry
        multipleImagesLauncher = registry.register("${javaClass.name}.pick", ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
            if (uris.isNotEmpty()) listener(MediaFilePaths(uris.map { copy(activity, it) }))
        }
        cropLauncher = registry.register("${javaClass.name}.crop", ActivityResultContracts.StartActivityForResult()) {
            onActivityResult(UCrop.REQUEST_CROP, it.resultCode, it.data)
        }
    }

    /** Opens the crop screen for [uri]; its result comes back as one path. */
    fun cropImage(uri: Uri) {
        val output = Uri.fromFile(fileStore.newTempFile())
        cropLauncher?.launch(UCrop.of(uri, output).getIntent(activity))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != UCrop.REQUEST_CROP || resultCode != Activity.RESULT_OK || data == null) return
        UCrop.getOutput(data)?.path?.let { listener(MediaFilePaths(listOf(it))) }
    }

    private fun copy(activity: Activity, uri: Uri): String {
        val file = fileStore.newTempFile()
        activity.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.path
    }
}
