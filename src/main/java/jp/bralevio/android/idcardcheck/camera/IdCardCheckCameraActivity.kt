/*
 * Shows a back-camera preview locked to portrait, with a hint for the card type when one is given,
 * and saves one photo to a file path chosen by the caller. The caller passes Args, a file path and
 * an optional CardType, in the launching intent. onCreate inflates the layout, sets the hint,
 * starts CameraX and wires the capture button. startCamera binds preview and capture
 * asynchronously and stores imageCapture, which onCaptureClick needs before it can shoot. After a
 * successful save, the activity returns the file path as a result extra, which callers turn back
 * into a Uri with getResultUri.
 */
package jp.bralevio.android.idcardcheck.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.util.Rational
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat

import app.card.CardType
import app.card.Layouts
import app.card.ViewIds
import app.logging.ArgsBundler
import app.logging.Logger

import java.io.File

import jp.bralevio.android.utils.view.lazyValue
import jp.bralevio.android.utils.view.setOnClick

/**
 * Camera module
 */
class IdCardCheckCameraActivity : AppCompatActivity() {
    companion object {
        /**
         * Reads the extra written by returnResultFile and returns null when the intent has no such
         * extra. The key string must stay identical in both places.
         */
        fun getResultUri(data: Intent): Uri? {
            return data.getStringExtra("result_image_file_path")?.let {
                Uri.fromFile(File(it))
            }
        }
    }

    /**
     * Launch arguments, flattened by hand: the file path, then an int flag (1 or 0) saying whether
     * a card type name follows.
     */
    class Args(val filePath: String, val cardType: CardType?) : Parcelable {
        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR = Creator()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(filePath)
            cardType?.let {
                dest.writeInt(1)
                dest.writeString(it.name)
            } ?: run {
                dest.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<Args> {
            /**
             * Reads the fields in the exact order writeToParcel writes them, so changing one side
             * without the other misreads the parcel. A null path throws through !!, and
             * CardType.valueOf throws IllegalArgumentException for a name that matches no enum
             * constant.
             */
            override fun createFromParcel(source: Parcel): Args {
                return Args(
                    source.readString()!!,
                    if (source.readInt() != 0) {
                        CardType.valueOf(source.readString()!!)
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<Args?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parses Args from the launching intent; intent!! throws if no intent is set.
     */
    private val argsLazy = lazyValue {
        ArgsBundler.fromIntent<Args>(intent!!)
    }

    /**
     * Hands the saved file's absolute path back under the key getResultUri reads, marks the result
     * OK and closes the activity.
     */
    private fun returnResultFile(imageFile: File) {
        val data = Intent().
            putExtra("result_image_file_path", imageFile.absolutePath)
        setResult(
            Activity.RESULT_OK,
            data
        )
        finish()
    }

    /**
     * The provider future completes later, and its listener runs on the main executor. Until it
     * runs, imageCapture stays null and capture taps are only logged.
     */
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(Runnable {
            val preview = Preview.Builder()
                .apply {
                    setTargetAspectRatio(0)
                    setTargetRotation(0)
                }
                .build()
            val imageCapture =
                ImageCapture.Builder()
                    .setCaptureMode(1)
                    .setTargetAspectRatio(0)
                    .setTargetRotation(0)
                    .build().also {
                        // Saved images are cropped to a square.
                        it.setCropAspectRatio(Rational(1, 1))
                    }
            // Stored before binding, so it is set even when bindToLifecycle below fails.
            this.imageCapture = imageCapture
            // Binding to this activity's lifecycle ties the camera's opening and closing to it.
            // Any failure here is only logged, and the screen stays open without a preview.
            try {
                val llp = cameraProviderFuture.get()
                    .bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
                preview.setSurfaceProvider(
                    findViewById<PreviewView>(ViewIds.cameraPreview).createSurfaceProvider(llp.cameraInfo))
            } catch (ex: Exception) {
                if (Logger.level() >= 1) {
                    Log.e(Logger.tag(this), Logger.message("Binding failed: $ex"))
                }
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private var imageCapture: ImageCapture? = null

    /**
     * With no card type, or one whose hintImageRes is 0, the text hint is hidden and the image
     * view is given resource 0.
     */
    private fun updateHint() {
        val cardType = args.cardType
        val hintRes = cardType?.hintImageRes ?: 0
        findViewById<TextView>(ViewIds.textHint).visibility = if (hintRes == 0) { View.GONE } else { View.VISIBLE }
        findViewById<ImageView>(ViewIds.imageHint).setImageResource(hintRes)
    }

    private fun onCaptureClick() {
        // Local copy so the mutable nullable field can be smart-cast.
        val imageCapture = imageCapture
        if (imageCapture != null) {
            // Create output options object that contains file and metadata
            val file = File(args.filePath)
            val outputFileOptions = ImageCapture.OutputFileOptions
                .Builder(file)
                .setMetadata(ImageCapture.Metadata())
                .build()

            // The callbacks run on the main thread, so returnResultFile can finish the activity
            // directly.
            imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(this), object :
                ImageCapture.OnImageSavedCallback {

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    returnResultFile(file)
                }

                // On failure no result is set and the activity stays open, so the user can tap
                // again.
                override fun onError(exception: ImageCaptureException) {
                    if (Logger.level() >= 1) {
                        Log.e(Logger.tag(this), Logger.message("Image save failed: ${exception.message}"))
                    }
                }
            })
        } else {
            if (Logger.level() >= 2) {
                Log.d(Logger.tag(this), Logger.message("ImageCapture not ready"))
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before updateHint and the click wiring look up views by ID.
        setContentView(Layouts.id_card_check_activity_id_card_check_camera)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        updateHint()
        startCamera()
        findViewById<ImageView>(ViewIds.imageCamera).setOnClick(this::onCaptureClick)
    }

    private val args: Args
        get() { return argsLazy.value }
}
