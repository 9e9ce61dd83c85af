// Stand-in for CameraX (androidx.camera, not served on Maven Central; there is no camera under the JVM host): the
// capture use case. A bound capture takes a plain grey frame from the stand-in camera, crops it to the crop aspect
// ratio and saves it as a JPEG to the output file; the callback runs on the given executor.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Rational
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executor

class ImageCapture private constructor(builder: Builder) : UseCase() {
    internal val captureMode = builder.captureMode
    internal val flashMode = builder.flashMode
    private var cropAspectRatio: Rational? = null

    fun setCropAspectRatio(aspectRatio: Rational) {
        cropAspectRatio = aspectRatio
    }

    fun takePicture(outputFileOptions: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        if (camera == null) {
            executor.execute {
                callback.onError(ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera [$this]", null))
            }
            return
        }
        // The frame is encoded and written on the calling thread before takePicture returns, and
        // only the callback goes to the executor; in CameraX the capture and the save happen
        // asynchronously.
        val file = outputFileOptions.file
        try {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { out ->
                val frame = frame()
                if (!frame.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw IOException("Failed to encode the frame")
            }
        } catch (e: IOException) {
            executor.execute { callback.onError(ImageCaptureException(ERROR_FILE_IO, "Failed to write or close the file", e)) }
            return
        }
        executor.execute { callback.onImageSaved(OutputFileResults(Uri.fromFile(file))) }
    }

    /** A frame of the stand-in camera, cropped to the crop aspect ratio around its centre. */
    private fun frame(): Bitmap {
        // Always 640x480 here, whatever target aspect ratio was set, unlike CameraX, which picks
        // its capture resolution from it; a 1:1 crop then gives 480x480.
        var width = Preview.FRAME_WIDTH
        var height = Preview.FRAME_HEIGHT
        cropAspectRatio?.takeIf { it.numerator > 0 && it.denominator > 0 }?.let { ratio ->
            if (width * ratio.denominator > height * ratio.numerator) {
                width = height * ratio.numerator / ratio.denominator
            } else {
                height = width * ratio.denominator / ratio.numerator
            }
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
    }

    class Builder {
        internal var captureMode = CAPTURE_MODE_MINIMIZE_LATENCY
        internal var flashMode = FLASH_MODE_OFF
        internal var targetAspectRatio = 0
        internal var targetRotation = 0

        fun setCaptureMode(captureMode: Int) = apply { this.captureMode = captureMode }

        fun setFlashMode(flashMode: Int) = apply { this.flashMode = flashMode }

        fun setTargetAspectRatio(aspectRatio: Int) = apply { targetAspectRatio = aspectRatio }

        fun setTargetRotation(rotation: Int) = apply { targetRotation = rotation }

        fun build() = ImageCapture(this)
    }

    class OutputFileOptions private constructor(internal val file: File, internal val metadata: Metadata) {
        class Builder(private val file: File) {
            private var metadata = Metadata()

            fun setMetadata(metadata: Metadata) = apply { this.metadata = metadata }

            fun build() = OutputFileOptions(file, metadata)
        }
    }

    class Metadata

    class OutputFileResults internal constructor(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)

        fun onError(exception: ImageCaptureException)
    }

    companion object {
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
        const val ERROR_FILE_IO = 1
        const val ERROR_INVALID_CAMERA = 4
    }
}
