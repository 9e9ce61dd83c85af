package jp.bralevio.android.core.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.Single
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.realm.User
import java.io.File
import app.image.ImageLoader as GlideImageLoader

/**
 * Loads user avatars and images for one screen. [lifetime] is the Fragment, Activity or Context
 * the requests live with; the Koin definitions hand it in through parametersOf. [circle] crops
 * avatars to a circle, else to a square; [placeholders] gives the placeholder shown per gender.
 */
open class ImageLoader(
    private val lifetime: Any,
    private val circle: Boolean = true,
    private val placeholders: Map<Gender, Int> = emptyMap()
) {

    private val loader by lazy { GlideImageLoader.withLifetime(lifetime) }

    /** The avatar of [user]: its thumbnail, with the placeholder of its gender. */
    fun loadAvatar(user: User?, view: ImageView, setGlideTarget: Boolean = true) {
        val gender = user?.gender?.let { Gender.valueOf(it) } ?: Gender.NONE
        loadAvatar(user?.profileIconThumbnail, gender, view, setGlideTarget)
    }

    /**
     * The avatar at [url]. With [setGlideTarget] false the request does not take the view as its
     * target, so a later request on the same view does not cancel it.
     */
    fun loadAvatar(url: String?, gender: Gender, view: ImageView, setGlideTarget: Boolean = true) {
        @DrawableRes val placeholder = placeholders[gender]
        val request = Glide.with(view).load(url)
            .let { if (circle) it.transform(CenterCrop(), CircleCrop()) else it.centerCrop() }
            .let { if (placeholder != null) it.placeholder(placeholder).error(placeholder) else it }
        if (setGlideTarget) {
            request.into(view)
        } else {
            request.into(object : CustomViewTarget<ImageView, Drawable>(view) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    view.setImageDrawable(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    view.setImageDrawable(errorDrawable)
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    view.setImageDrawable(placeholder)
                }
            })
        }
    }

    /** The placeholder drawable of [gender], 0 when it has none. */
    @DrawableRes
    fun getGenderPlaceholderRes(gender: Gender): Int = placeholders[gender] ?: 0

    /** Cancels the view's request and clears its image. */
    fun clear(view: ImageView) = Glide.with(view).clear(view)

    fun loadRounded(url: String, radius: Int, width: Int, height: Int, view: ImageView) =
        loader.loadRoundedImage(view, url, radius, null, null, width, height)

    fun loadImage(file: File, radius: Int, imageView: ImageView) =
        loader.loadFile(imageView, file, radius, null, null, null, null)

    /** Shows the image [file] in [view], at most [maxSize] pixels on a side. */
    fun load(file: File, maxSize: Int, view: ImageView) = loader.loadFile(view, file, 0, null, null, maxSize, maxSize)

    fun loadBitmapSingle(url: String): Single<Bitmap> = loader.loadBitmapSingle(url)

    fun loadInto(view: ImageView, url: String) = loader.loadImage(view, url)

    /** Shows [url] in [view]; a [placeholder] of 0 is none, as [getGenderPlaceholderRes] gives it. */
    fun load(view: ImageView, url: String?, @DrawableRes placeholder: Int) =
        placeholder.takeIf { it != 0 }.let { loader.loadImage(view, url, it, it) }

    companion object {
        fun of(lifetime: Any) = ImageLoader(lifetime)
    }
}
