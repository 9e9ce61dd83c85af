// Stand-in for CameraX (androidx.camera, not served on Maven Central; there is no camera under the JVM host): picks
// the back or the front camera of the stand-in device.
package androidx.camera.core

class CameraSelector private constructor(internal val lensFacing: Int) {
    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1

        @JvmField
        val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)

        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
    }
}
