package jp.bralevio.android.core.utils

import androidx.fragment.app.FragmentManager
import app.card.CardType

class MediaChooser(fragmentManager: FragmentManager) {
    interface MediaChooserListener {
        fun onImageChosen(targetId: Int, path: String)
    }

    /**
     * Reuses a fragment already added under this tag so that only one exists per manager.
     */
    private val mediaChooser = run {
        val selfTag: String = MediaChooserFragment::class.java.name

        (fragmentManager.findFragmentByTag(selfTag) as? MediaChooserFragment) ?: MediaChooserFragment().also {
            fragmentManager.beginTransaction().apply {
                add(it, selfTag)
                // The add is committed right away, so the fragment is ready before any request
                // below.
                commitNow()
            }
        }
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
