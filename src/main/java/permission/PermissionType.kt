package permission

import android.Manifest

/**
 * A set of Android permissions that one action needs; [DrawOverlay] is the special "draw over
 * other apps" grant, which the settings screen gives, not a runtime prompt.
 */
class PermissionType private constructor(val permissions: List<String>, val isOverlay: Boolean = false) {

    companion object {
        val Camera = PermissionType(listOf(Manifest.permission.CAMERA))
        val Audio = PermissionType(listOf(Manifest.permission.RECORD_AUDIO))
        val Storage = PermissionType(listOf(Manifest.permission.READ_EXTERNAL_STORAGE))
        val DrawOverlay = PermissionType(emptyList(), isOverlay = true)

        /** A voice call needs the microphone; a video call the camera too. */
        fun forCall(video: Boolean): PermissionType =
            if (video) PermissionType(Audio.permissions + Camera.permissions) else Audio

        fun callPermissions(video: Boolean): PermissionType = forCall(video)
    }
}
