/*
 * Full-screen activity that shows one image from a URL passed in its intent, with pinch-zoom
 * through PhotoView. onCreate reads the arguments, sets the window flags and wires the close
 * button. onResume loads the bitmap off the main thread, then shows it and hides the progress bar.
 * A blank URL or a failed load closes the screen.
 */
package jp.bralevio.android.core.profile

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import android.widget.ImageView
import android.widget.ProgressBar
import app.logging.ArgsBundler
import jp.bralevio.android.core.utils.ImageLoader
import com.github.chrisbanes.photoview.PhotoView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.utils.view.createLazy
import jp.bralevio.android.utils.view.setClickAction

class ImageViewerActivity : BaseActivity() {

    /**
     * Parsed lazily from the launching intent on first use; the non-null assertion throws if the
     * intent is null.
     */
    private val args by createLazy { ArgsBundler.fromIntent<Args>(intent!!) }

    private val imageLoader by createLazy { ImageLoader.of(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.core_activity_imageviewer)
        window.setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN)
        // Keeps the shown image out of screenshots and recent-apps previews
        if (args.isSecure) {
            window.setFlags(FLAG_SECURE, FLAG_SECURE)
        }
        supportActionBar?.hide()
        val closeButton = findViewById<ImageView>(ViewResourceIds.closeButton)
        closeButton.setClickAction { finish() }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so coming back to the screen loads the image again; each
        // subscription is registered through addDisposable.
        if (args.imageUrl.isNotBlank()) {
            imageLoader.loadBitmapSingle(args.imageUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bitmap ->
                    findViewById<PhotoView>(ViewResourceIds.imageView).setImageBitmap(bitmap)
                    findViewById<ProgressBar>(ViewResourceIds.progressBar).visibility = View.INVISIBLE
                }, {
                    // Any load error closes the viewer instead of showing a message.
                    finish()
                }).let { addDisposable(it) }
        } else {
            finish()
        }
    }


    /**
     * Passed to the activity through the intent; the parcel holds imageUrl first, then isSecure
     * stored as 1 or 0.
     */
    class Args(val imageUrl: String, val isSecure: Boolean) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(imageUrl)
            writeInt(if (isSecure) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = ArgsCreator()
        }

        class ArgsCreator : Parcelable.Creator<Args> {
            /**
             * Reads the fields in the same order writeToParcel wrote them; changing the order on
             * either side corrupts the data.
             */
            override fun createFromParcel(source: Parcel) = source.run {
                Args(
                    imageUrl = readString()!!,
                    isSecure = readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
        }

    }
}
