/*
 * Wraps a Glide RequestManager to load images into ImageViews with optional placeholder, error
 * icon, fixed size and crop transformations, or to fetch Bitmaps directly. Callers get an instance
 * from the companion factories, which tie the RequestManager to a Context, Fragment or
 * FragmentActivity. Each public load method builds a RequestBuilder from a URL or File and chains
 * the private extension helpers. The helpers return the builder unchanged when their argument is
 * null. clear cancels the request bound to a view and empties it.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.logging.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import io.reactivex.Single
import jp.bralevio.android.utils.view.getTintedIcon
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.ExecutionException

class ImageLoader private constructor(private val requestManager: RequestManager) {

    /**
     * Blocks the calling thread until Glide finishes the load, decoding to a size-by-size bitmap.
     * When isAsPng is true, a circle crop is applied. Returns null only for the two caught
     * exception types; any other exception propagates to the caller.
     */
    fun getBitmapFromUrl(url: String, isAsPng: Boolean, size: Int): Bitmap? {
        try {

            return requestManager.asBitmap().apply {
                load(url)

                if (isAsPng) {
                    apply(RequestOptions.bitmapTransform(CircleCrop()))
                }
            }
                .submit(size, size).get()
        } catch (e: FileNotFoundException) {
            Logger.e(this, "getBitmapFromUrl error $e")
        } catch (e: ExecutionException) {
            Logger.e(this, "getBitmapFromUrl error $e")
        }
        return null
    }

    /**
     * Lazy: nothing loads until subscription, and the blocking get runs on whichever scheduler the
     * subscriber uses. A failed load reaches the subscriber as an error. No size is given, so the
     * loaded size is left to Glide.
     */
    fun loadBitmapSingle(url: String): Single<Bitmap> {
        return Single.fromCallable {
            requestManager.asBitmap().apply {
                load(url)
            }
                .submit().get()
        }
    }

    /**
     * CenterCrop runs before CircleCrop, so the image is first cut to fill the bounds and then
     * masked to a circle.
     */
    fun loadImage(target: ImageView, url: String?, placeholder: Int? = null, error: Int? = null) {
        val request = createRequest(target, url, placeholder, error)
        request
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    CircleCrop()
                )
            )
            .into(target)
    }

    /**
     * Unlike loadImage, no crop is applied here. When transform is non-null, it only attaches a
     * listener to the request.
     */
    fun loadImageWithOptions(
        target: ImageView,
        url: String?,
        placeholder: Int? = null,
        error: Int? = null,
        width: Int? = null,
        height: Int? = null,
        transform: Transform? = null
    ) {
        val request = createRequest(url)
        request.applyOverrideSize(width, height)
            .applyPlaceholder(target.context, placeholder)
            .applyError(target.context, error)
            .applyTransform(transform)
            .into(target)
    }

    /**
     * Uses the same chain as loadRoundedImage, but takes a local File instead of a URL and applies
     * its placeholder and error icons inline.
     */
    fun loadFile(
        target: ImageView,
        file: File,
        radius: Int,
        placeholder: Int?,
        error: Int?,
        width: Int?,
        height: Int?
    ) {
        requestManager.load(file)
            .applyPlaceholder(target.context, placeholder)
            .applyError(target.context, error)
            .applyOverrideSize(width, height)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(radius)
                )
            )
            .into(target)
    }

    fun loadRoundedImage(
        target: ImageView,
        url: String?,
        radius: Int,
        placeholder: Int?,
        error: Int?,
        width: Int?,
        height: Int?
    ) {
        val request = createRequest(target, url, placeholder, error)
        request.applyOverrideSize(width, height)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))
            .into(target)
    }

    /**
     * Resolves placeholder and error as drawable resource ids through getTintedIcon on the view's
     * context.
     */
    private fun createRequest(target: ImageView, url: String?, placeholder: Int?, error: Int?): RequestBuilder<Drawable> {
        return requestManager.load(url).applyPlaceholder(target.context, placeholder).applyError(target.context, error)
    }

    private fun createRequest(url: String?): RequestBuilder<Drawable> {
        return requestManager.load(url)
    }

    /**
     * Overrides the decode size only when both dimensions are given. For example, width 200 with
     * height null leaves the size to Glide.
     */
    private fun <T> RequestBuilder<T>.applyOverrideSize(width: Int?, height: Int?): RequestBuilder<T> {
        if (width != null && height != null) {
            return this.override(width, height)
        }
        return this
    }

    /**
     * A null placeholder leaves the builder as it is.
     */
    private fun <T> RequestBuilder<T>.applyPlaceholder(context: Context, placeholder: Int?): RequestBuilder<T> {
        return placeholder?.let {
            this.placeholder(context.getTintedIcon(it))
        } ?: this
    }

    private fun <T> RequestBuilder<T>.applyError(context: Context, error: Int?): RequestBuilder<T> {
        return error?.let {
            this.error(context.getTintedIcon(it))
        } ?: this
    }

    /**
     * Returns the same builder either way. When transform is non-null, a listener is attached
     * first.
     */
    private fun RequestBuilder<Drawable>.applyTransform(transform: Transform?): RequestBuilder<Drawable> {
        transform?.let {
            this.listener(transform.getTransformation())
            return this
        }
        return this
    }

    /**
     * Clearing cancels any pending load for the view. Setting a null drawable keeps a previously
     * loaded image from staying visible.
     */
    fun clear(imageView: ImageView) {
        requestManager.clear(imageView)
        imageView.setImageDrawable(null)
    }

    /**
     * Open so that callers can subclass it. getTransformation is final and returns a
     * DrawableListener.
     */
    open class Transform {
        fun getTransformation(): DrawableListener {
            return DrawableListener()
        }
    }

    companion object {
        fun withContext(context: Context): ImageLoader {
            return ImageLoader(Glide.with(context))
        }

        fun withFragment(fragment: Fragment): ImageLoader {
            return ImageLoader(Glide.with(fragment))
        }

        fun withActivity(activity: FragmentActivity): ImageLoader {
            return ImageLoader(Glide.with(activity))
        }

        /**
         * The order of checks matters: FragmentActivity is itself a Context, so it must be tested
         * before the Context branch, or it would bind to the plain Context instead of the
         * activity. Any other type throws.
         */
        fun withLifetime(lifetime: Any): ImageLoader {
            return when (lifetime) {
                is Fragment -> withFragment(lifetime)
                is FragmentActivity -> withActivity(lifetime)
                is Context -> withContext(lifetime)
                else -> throw IllegalArgumentException("Unknown lifetime $lifetime")
            }
        }
    }

    /**
     * Both callbacks return false. Under Glide's listener contract, this lets the target handle
     * the failure or the resource as usual.
     */
    class DrawableListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }
}
