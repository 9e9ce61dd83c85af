/*
 * Chooses gender placeholder icons and sends user-icon loads to the subclass's loadIcon. Plain
 * URL, file and clear requests go straight to the injected DefaultImageLoader.
 */
package jp.bralevio.android.core.base

import android.widget.ImageView
import java.io.File
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.realm.User
import shared.android.common.ui.image.DefaultImageLoader

abstract class UserImageLoader(
        private val defaultImageLoader: DefaultImageLoader,
        private val maleIconRes: Int,
        private val femaleIconRes: Int,
        private val defaultIconRes: Int
) : jp.bralevio.android.core.utils.ImageLoader {

    override fun getGenderIconRes(gender: Gender?): Int {
        // Both null and NONE fall to the else branch and get defaultIconRes.
        return when (gender) {
            Gender.MALE -> maleIconRes
            Gender.FEMALE -> femaleIconRes
            else -> defaultIconRes
        }
    }

    override fun loadUserIcon(user: User?, target: ImageView, rounded: Boolean) {
        // A null user, or a null gender string, is replaced by NONE's value, which ends as
        // defaultIconRes. The user's profileIconThumbnail is passed as the URL, which may be null.
        loadIcon(user?.profileIconThumbnail, getGenderIconRes(Gender.valueOf(user?.gender ?: Gender.NONE.value)),
                rounded, target)
    }

    override fun loadIconForGender(url: String?, gender: Gender?, target: ImageView, rounded: Boolean) {
        loadIcon(url, getGenderIconRes(gender ?: Gender.NONE), rounded, target)
    }

    abstract fun loadIcon(url: String?, iconRes: Int, rounded: Boolean, target: ImageView)

    override fun loadUrl(url: String?, placeholder: Int, width: Int?, height: Int?, target: ImageView) {
        // The image always goes through loadRoundedImage, with no options for the two null
        // arguments.
        defaultImageLoader.loadRoundedImage(target, url, placeholder, null, null, width, height)
    }

    override fun loadFile(file: File, placeholder: Int, width: Int?, height: Int?, target: ImageView) {
        defaultImageLoader.loadFile(target, file, placeholder, null, null, width, height)
    }

    override fun clearImage(target: ImageView) {
        defaultImageLoader.clear(target)
    }

    protected fun getImageLoader(): DefaultImageLoader {
        return defaultImageLoader
    }
}
