// Stand-in for CameraX (androidx.camera, not served on Maven Central; there is no camera under the JVM host): what a
// use case is bound to. The stand-in device is a camera that is always there and gives plain frames.
package androidx.camera.core

abstract class UseCase {
    /** The camera this use case is bound to, null while unbound. */
    internal var camera: Camera? = null
        set(value) {
            field = value
            onCameraChanged()
        }

    internal open fun onCameraChanged() {}
}
